/*
 * Describes a jar by its name and the names of the condition, aggregate and itp functions it
 * holds, with each kind in its own set.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Collections;
import java.util.Set;

/**
 * A jar of the server and the custom functions it holds, by kind. The sets are never null: a jar
 * with no function of a kind has an empty set.
 */
public class JarInfoVO extends VDBObject {

    protected static final long serialVersionUID = 1L;

    private final Set<String> conditionFunctions;

    private final Set<String> aggregateFunctions;

    private final Set<String> itpFunctions;

    public JarInfoVO(String name, Set<String> conditionFunctions, Set<String> aggregateFunctions, Set<String> itpFunctions) {
        setName(name);
        // A null set is replaced by Collections.emptySet(), which is immutable, so adding to that
        // getter's result throws UnsupportedOperationException. A non-null set is kept by
        // reference and stays mutable if it was, so the caller's later changes show through.
        this.conditionFunctions = conditionFunctions != null ? conditionFunctions : Collections.<String>emptySet();
        this.aggregateFunctions = aggregateFunctions != null ? aggregateFunctions : Collections.<String>emptySet();
        this.itpFunctions = itpFunctions != null ? itpFunctions : Collections.<String>emptySet();
    }

    public Set<String> getConditionFunctions() {
        return conditionFunctions;
    }

    public Set<String> getAggregateFunctions() {
        return aggregateFunctions;
    }

    public Set<String> getItpFunctions() {
        return itpFunctions;
    }
}
