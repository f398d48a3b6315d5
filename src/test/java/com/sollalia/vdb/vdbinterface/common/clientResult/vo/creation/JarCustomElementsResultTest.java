/*
 * Checks the toString of JarCustomElementsResult. It lists every set under a fixed label in a
 * fixed order, shows unset sets as null, and prints the removed elements through their own
 * toString.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.creation;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.RemovedElementsVO;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.TreeSet;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JarCustomElementsResultTest {

    @Test
    void toStringShowsTheSetsAndOnlyTheReportedDetails() {
        JarCustomElementsResult result = new JarCustomElementsResult();
        // The TreeSet keeps f1 before f2, so the printed order of the set is fixed.
        result.setConditionFunctions(new TreeSet<>(Arrays.asList("f1", "f2")));
        // Policies are set through setPolicies but appear under the label customPolicies.
        result.setPolicies(Collections.singleton("p"));
        result.setRemovedElementsVO(new RemovedElementsVO(Arrays.asList("w")));
        assertEquals("JarCustomElementsResult [conditionFunctions=[f1, f2], aggregateFunctions=null, itpFunctions=null,"
                + " customWrappers=null, storedProcedures=null, customPolicies=[p], customFilters=null,"
                + " removedElementsVO=RemovedElementsVO [elements=[w]]]", result.toString());
    }
}
