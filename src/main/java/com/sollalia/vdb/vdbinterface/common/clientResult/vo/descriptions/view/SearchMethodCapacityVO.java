/*
 * Describes what a search method accepts on one field: the operators, whether a condition is
 * obligatory, how many values it takes and the allowed values. All of it is fixed at construction.
 * Two static helpers turn the int codes into three-letter or word labels, sending unknown codes to
 * the last label.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;

import java.util.Collection;
import java.util.List;

/**
 * The constraint of a search method on one field: the operators it accepts, whether a condition
 * on the field is obligatory, how many values it takes and the values allowed.
 */
public class SearchMethodCapacityVO extends VDBObject {
    protected static final long serialVersionUID = 1L;

    /**
     * Obligatority: a condition is obligatory, optional, or not allowed (no operators).
     */
    public static final int OBLIGATORY = 0;
    public static final int OPTIONAL = 1;
    public static final int NOT_SEARCHABLE = 2;

    /**
     * Multiplicity: how many values a condition on the field takes.
     */
    public static final int ZERO = 0;
    /**
     * OBLIGATORY and ZERO share the value 0, and OPTIONAL and ONE share 1, so the two sets can
     * only be told apart by the field that holds the value.
     */
    public static final int ONE = 1;
    public static final int ANY = 2;

    private final FieldVO field;
    private final Collection<String> operators;
    /**
     * Stored without a range check, so values other than 0 to 2 are kept as given.
     */
    private final int obligatority;
    private final int multiplicity;
    /**
     * A List, unlike operators, so the allowed values keep their order.
     */
    private final List<String> values;

    public SearchMethodCapacityVO(FieldVO field, Collection<String> operators, int obligatority, int multiplicity,
            List<String> values) {
        this.field = field;
        this.operators = operators;
        this.obligatority = obligatority;
        this.multiplicity = multiplicity;
        this.values = values;
    }

    public FieldVO getField() {
        return field;
    }

    public Collection<String> getOperators() {
        return operators;
    }

    public int getObligatority() {
        return obligatority;
    }

    public int getMultiplicity() {
        return multiplicity;
    }

    /**
     * The values allowed, or null for any.
     */
    public List<String> getValues() {
        return values;
    }

    /**
     * "OBL", "OPT" or "NOS".
     */
    public static String toObligatorityString(int obligatority) {
        switch (obligatority) {
            case OBLIGATORY:
                return "OBL";
            case OPTIONAL:
                return "OPT";
            // Every code other than 0 and 1 falls here, so for example 2 and 7 both give NOS.
            default:
                return "NOS";
        }
    }

    /**
     * "ZERO", "ONE" or "ANY".
     */
    public static String toMultiplicityString(int multiplicity) {
        switch (multiplicity) {
            case ZERO:
                return "ZERO";
            case ONE:
                return "ONE";
            // Every code other than 0 and 1 falls here, so for example 2 and -1 both give ANY.
            default:
                return "ANY";
        }
    }
}
