/*
 * Checks how single property values are taken out of elements into a VQLPropertiesVO and replaced
 * by ${...} variable references. The variable lowercases names and escapes dots, while the map key
 * keeps the repository path as written. Keys keep the order in which they were first added.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jmslistener.JMSListenerVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer.DeployedWebappVO;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;

class VQLPropertiesExtractorUtilTest {

    @Test
    void propertiesAreStoredUnderTheElementPathAndReferencedByVariable() {
        VQLPropertiesVO properties = new VQLPropertiesVO();

        // Empty segments from the doubled and trailing slashes are dropped, and each folder is
        // prefixed with the word folder.
        assertEquals("${databases.vdp.folder.a\\.b.folder.c.datasources.jdbc.my\\.ds.URI}", VQLPropertiesExtractorUtil
                .getVariableAndExtractPropertyForDS("VDP", "jdbc", "My.DS", "/a.b//c/", "URI", "x'y", properties));
        // The single quote in the value is doubled when stored.
        assertEquals("x''y", properties.getPropertiesMap().get("databases/VDP/a.b/c/datasources/jdbc/My.DS")
                .getProperty("databases.vdp.folder.a\\.b.folder.c.datasources.jdbc.my\\.ds.URI"));

        JMSListenerVO listener = new JMSListenerVO("L1");
        listener.setFolder("/f");
        assertEquals("${databases.vdp.folder.f.listeners.l1.p}",
                VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForJMSListener("VDP", listener, "p", "v", properties));
        // Users sit outside databases, under users followed by their name.
        assertEquals("${users.bob.alias}",
                VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForUser(new UserVO("Bob"), "alias", "b", properties));
        assertEquals("${config.activationPort}",
                VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForConfiguration("activationPort", "1", properties));
        assertEquals("${databases.vdp.webcontainer.widgets.w.t}", VQLPropertiesExtractorUtil
                .getVariableAndExtractPropertyForDeployment("VDP", new DeployedWebappVO("W", true), "t", "v", properties));
        // A list value is stored as its items, single-quoted and comma-separated.
        assertEquals("${databases.vdp.datasources.json.j.ROUTE}", VQLPropertiesExtractorUtil
                .getVariableAndExtractPropertyListForDS("vdp", "json", "j", null, "ROUTE", Arrays.asList("a", "b"), properties));

        // The lowercase vdp passed above gives a separate key from the earlier VDP.
        assertEquals(Arrays.asList("databases/VDP/a.b/c/datasources/jdbc/My.DS", "databases/VDP/f/listeners/L1", "users/Bob", "config",
                "databases/VDP/webcontainer/widgets/W", "databases/vdp/datasources/json/j"),
                Arrays.asList(properties.getPropertiesMap().keySet().toArray()));
        assertEquals("'a', 'b'", properties.getAllProperties().getProperty("databases.vdp.datasources.json.j.ROUTE"));
        // A database's own path repeats its name.
        assertEquals("databases/admin/admin", VQLPropertiesExtractorUtil.getPath("admin"));
        // A slash inside a view name is escaped as %2F, so it does not add a path level.
        assertEquals("databases/db/views/a%2Fb", VQLPropertiesExtractorUtil.getPathForView("db", "a/b", null));
    }
}
