/*
 * Checks that the navigational element's toString begins with the view name and appends the
 * description, associated views and filter condition only when each one is set.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;

class NavigationalElementInformationVOTest {

    @Test
    void toStringShowsEachPartThatIsSet() {
        // An empty description is left out just as a null one is, so only the view name remains.
        assertEquals("View name: v", new NavigationalElementInformationVO("v", "", null, null).toString());
        // Associated views print as database.name inside brackets, after the description.
        assertEquals("View name: v, description: d, associated views: [db.w]",
                new NavigationalElementInformationVO("v", "d", Arrays.asList(new ElementReferenceVO("w", "db")), null).toString());
        assertEquals("View name: v, filter condition: a > 1",
                new NavigationalElementInformationVO("v", null, null, "a > 1").toString());
    }
}
