/*
 * Exercises the container that turns described objects into an ordered list of VQL statements. The
 * tests cover building it from a list or from one object with options, inserting objects later,
 * moving statements, merging containers and converting a dependency container. getVQLStatements
 * gives the list, while toString gives the whole script. In that script, comment entries are
 * copied as they are and the CREATE statement gains ";\n\n".
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.container;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resource.ResourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlobjects.VQLCommentaryVO;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class DescVQLContainerTest {

    /**
     * Expected first header entry when the includeproperties option is YES; it comes before the
     * version comment.
     */
    private static final String PROPERTIES_COMMENT = "# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n";
    /**
     * Expected version header, which both of the first two tests find at the start of the
     * statements they build.
     */
    private static final String VERSION_COMMENT = "# Generated with Sollalia Platform 1.0.\n\n";

    /**
     * Builds a jar resource with three content bytes, so its CREATE RESOURCE statement carries
     * content.
     */
    private static ResourceVO resource(String name) {
        ResourceVO resource = new ResourceVO("jar", name);
        resource.setContent(new byte[] {1, 2, 3});
        return resource;
    }

    /**
     * Turns alternating key and value arguments into an options map; every call here passes pairs
     * or nothing, since an odd count would read past the end.
     */
    private static HashMap<String, String> options(String... keyValues) {
        HashMap<String, String> options = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            options.put(keyValues[i], keyValues[i + 1]);
        }
        return options;
    }

    @Test
    void scriptFromManyObjectsKeepsItsOptionsForLaterAdditions() {
        // With dropelements set to no and replaceexistingelements set to YES, no DROP is emitted
        // and the statement becomes CREATE OR REPLACE.
        DescVQLContainer container = new DescVQLContainer(Arrays.asList(resource("r1")), false,
                options("includeproperties", "YES", "dropelements", "no", "replaceexistingelements", "YES"), "db");
        assertEquals(Arrays.asList(PROPERTIES_COMMENT, VERSION_COMMENT,
                "CREATE OR REPLACE RESOURCE JAR NAME = 'r1' 'AQID'"), container.getVQLStatements());

        // inserted after both header comments, as the options ask for them
        container.addObjectList(0, Collections.singletonList(new VQLCommentaryVO("first")));
        // Index 0 counts from after the two headers, so the commentary lands at position 2 rather
        // than at the very start.
        assertEquals("# first\n", container.getVQLStatements().get(2));

        // The whole script joins the entries in order and adds ";\n\n" only after the CREATE
        // statement.
        assertEquals(PROPERTIES_COMMENT + VERSION_COMMENT + "# first\n"
                + "CREATE OR REPLACE RESOURCE JAR NAME = 'r1' 'AQID';\n\n", container.toString());
        // Removing the version comment leaves the properties comment, the commentary and the
        // CREATE statement, so four entries become three.
        container.removeVersionComment();
        assertEquals(3, container.getVQLStatements().size());
    }

    @Test
    void scriptFromOneObjectWithDefaults() {
        // With the two-argument constructor there is no properties header, and a DROP RESOURCES IF
        // EXISTS comes before a plain CREATE.
        DescVQLContainer container = new DescVQLContainer(resource("r1"), "db");
        assertEquals(Arrays.asList(VERSION_COMMENT, "DROP RESOURCES IF EXISTS (JAR NAME = 'r1')",
                "CREATE RESOURCE JAR NAME = 'r1' 'AQID'"), container.getVQLStatements());
    }

    @Test
    void movesAndMerges() {
        // setVQLStatements below replaces the list, so only these four statements take part in the
        // moves.
        DescVQLContainer container = new DescVQLContainer(false, false, options(), "db", true);
        container.setVQLStatements(new java.util.LinkedList<>(Arrays.asList(
                "CONNECT DATABASE db", "CREATE VIEW v", "ALTER DATABASE db CACHE ON", "CLOSE")));
        // Moves the ALTER DATABASE statement in front of the one matching "create view", which
        // matches without regard to case. The true flag also puts a DATABASE CONFIGURATION banner
        // comment ahead of it.
        container.moveBeforeStatement("ALTER DATABASE", "create view", true, null);
        assertEquals(Arrays.asList("CONNECT DATABASE db",
                "# #######################################\n# DATABASE CONFIGURATION\n# #######################################\n",
                "ALTER DATABASE db CACHE ON", "CREATE VIEW v", "CLOSE"), container.getVQLStatements());

        // Moves statements matching "create" to the end, behind a "# views" header. The list
        // becomes CONNECT, banner, ALTER, CLOSE, header and view, which puts the header at 4 and
        // the view at 5.
        container.moveStatementsToEnd("create", null, "# views");
        assertEquals("CREATE VIEW v", container.getVQLStatements().get(5));
        assertEquals("# views", container.getVQLStatements().get(4));

        DescVQLContainer other = new DescVQLContainer(true, false, options(), "db", true);
        // The repeated "A" shows that merging drops duplicate statements.
        other.setVQLStatements(Arrays.asList("A", "A", "B"));
        other.getVQLProperties().addProperty("p", "k", "v");
        DescVQLContainer merged = new DescVQLContainer(true, false, options(), "db", true);
        // Merging takes the other container's statements without the repeat, and also carries over
        // its properties.
        merged.addObjectList(other);
        assertEquals(Arrays.asList("A", "B"), merged.getVQLStatements());
        assertEquals("v", merged.getVQLProperties().getAllProperties().getProperty("k"));
    }

    @Test
    void dependencyContainerConvertsItsObjectsInOrder() throws Exception {
        // The objects added are converted in the order they were added, for the database given
        // here.
        DependencyContainer dependencies = new DependencyContainer("db");
        dependencies.addVBDObject(new VQLCommentaryVO("dependencies of v"));
        // The null entry adds no statement to the converted output.
        dependencies.addVBDObjects(Arrays.<VDBObject>asList(resource("r1"), null));
        // With these flags the CREATE RESOURCE has no DROP in front of it and no header comments.
        List<String> vql = VDBObject2VQLConverterUtil.toVQL(dependencies, false, false, false, null);
        assertEquals(Arrays.asList("# dependencies of v\n", "CREATE RESOURCE JAR NAME = 'r1' 'AQID'"), vql);
    }
}
