/*
 * Checks the dispatcher that turns element descriptions into VQL statements. The optional drop,
 * the create or create-or-replace, and the ownership line come out as separate strings in that
 * order. With the properties option on, values move into a VQLPropertiesVO under the element's
 * repository path, and the statement refers to them through ${...} variables. A marker comment
 * comes first when something new was stored. toStringVQL joins statements into one script.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JDBCDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jmslistener.JMSListenerVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer.DeployedWebappVO;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VDBObject2VQLConverterUtilTest {

    /**
     * Builds a minimal JDBC source; the password is set as already encoded text, which the
     * converter prints with ENCRYPTED.
     */
    static JDBCDataSourceVO dataSource(String name) {
        JDBCDataSourceVO ds = new JDBCDataSourceVO();
        ds.setName(name);
        ds.setType("jdbc");
        ds.setDriverClassName("org.h2.Driver");
        ds.setDbURI("jdbc:h2:mem:" + name);
        ds.setUserName("sa");
        ds.setUserPwd("c2VjcmV0");
        ds.setTransactionIsolation(JDBCDataSourceVO.DEFAULT_TRANSACTION_ISOLATION);
        return ds;
    }

    @Test
    void dropReplaceAndOwnerGiveThreeStatementsInOrder() throws Exception {
        JDBCDataSourceVO ds = dataSource("ds1");
        ds.setOwner("owner1");
        ds.setElementProperties(new ElementPropertiesVO("owner1", "u2", false));

        // All three flags on give the drop, the create-or-replace and the CHOWN.
        List<String> vql = VDBObject2VQLConverterUtil.toVQL(ds, true, true, true, null);

        assertEquals(3, vql.size());
        assertEquals("DROP DATASOURCE JDBC IF EXISTS ds1 CASCADE", vql.get(0));
        // Each property sits on its own line, indented by four spaces.
        assertTrue(vql.get(1).startsWith("CREATE OR REPLACE DATASOURCE JDBC ds1\n    DRIVERCLASSNAME = 'org.h2.Driver'\n"), vql.get(1));
        assertTrue(vql.get(1).contains("\n    USERPASSWORD = 'c2VjcmV0' ENCRYPTED\n"));
        // The owner and the last modification user both come from the ElementPropertiesVO.
        assertEquals("CHOWN owner1 DATASOURCE JDBC ds1 LASTMODIFICATIONUSER u2", vql.get(2));
    }

    @Test
    void generatedPropertiesGoToTheVOUnderThePathAndMarkTheScript() throws Exception {
        HashMap<String, String> options = new HashMap<String, String>();
        options.put(VDBObject2VQLConverter.INCLUDE_PROPERTIES, "yes");
        VQLPropertiesVO properties = new VQLPropertiesVO();
        JDBCDataSourceVO ds = dataSource("Ds1");
        ds.setFolder("/f1");

        // Passing the properties VO, the database name and true sends the values to the VO, and
        // the statement holds variables in their place.
        List<String> vql = VDBObject2VQLConverterUtil.toVQL(ds, false, false, false, options, properties, "Admin", true);

        assertEquals(VDBObject2VQLConverterUtil.INCLUDE_PROPERTIES_WARN_COMM, vql.get(0));
        // The variable lowercases the database and element names and marks each folder with the
        // word folder.
        String var = "databases.admin.folder.f1.datasources.jdbc.ds1.";
        assertTrue(vql.get(1).contains("DATABASEURI = '${" + var + "DATABASEURI}'"), vql.get(1));
        assertTrue(vql.get(1).contains("USERPASSWORD = '${" + var + "USERPASSWORD}' ${" + var + "USERPASSWORD.ENCRYPTED}"));
        // The map key keeps the original case and plain folder names, unlike the variable.
        Properties stored = properties.getPropertiesMap().get("databases/Admin/f1/datasources/jdbc/Ds1");
        assertEquals("jdbc:h2:mem:Ds1", stored.getProperty(var + "DATABASEURI"));
        // The ENCRYPTED keyword becomes a property of its own, referenced after the password
        // variable.
        assertEquals("ENCRYPTED", stored.getProperty(var + "USERPASSWORD.ENCRYPTED"));

        // Nothing new to store: no marker.
        vql = VDBObject2VQLConverterUtil.toVQL(ds, false, false, false, options, properties, "Admin", true);
        // The same values are already in the VO, so the marker is left out and the create comes
        // first.
        assertTrue(vql.get(0).startsWith("CREATE DATASOURCE JDBC"));
    }

    @Test
    void scriptSeparatesStatementsAndKeepsComments() throws Exception {
        String script = VDBObject2VQLConverterUtil.toStringVQL(Arrays.asList(new RoleVO("r1"), new RoleVO("r2")));
        // Every statement, the last one included, ends with a semicolon and a blank line.
        assertEquals("CREATE ROLE r1;\n\nCREATE ROLE r2;\n\n", script);
    }

    @Test
    void listenersAndDeployedWebAppsHaveTheirConverters() throws Exception {
        JMSListenerVO listener = new JMSListenerVO("l1");
        listener.setFolder("/jms");
        // Without the owner flag there is no CHOWN, and the folder becomes a property line.
        assertEquals(Arrays.asList("DROP JMS LISTENER IF EXISTS l1 CASCADE", "CREATE OR REPLACE JMS LISTENER l1\n    FOLDER = '/jms'"),
                VDBObject2VQLConverterUtil.toVQL(listener, true, true, false, null));
        // The flag of DeployedWebappVO picks WIDGET when true and WEBSERVICE when false.
        assertEquals("DEPLOY WIDGET w;\n\nDEPLOY WEBSERVICE ws;\n\n", VDBObject2VQLConverterUtil.toStringVQL(
                Arrays.asList(new DeployedWebappVO("w", true), new DeployedWebappVO("ws", false))));
    }

    @Test
    void aVOWithNoConverterIsRejected() {
        InvalidVDBObjectException e = assertThrows(InvalidVDBObjectException.class,
                () -> VDBObject2VQLConverterUtil.toVQL(new VDBObject()));
        // The message names the class that has no converter.
        assertTrue(e.getMessage().startsWith("Unknown handler for '" + VDBObject.class.getName()));
    }
}
