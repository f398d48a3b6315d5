/*
 * Checks the VQL generated for three JDBC objects: a data source with Kerberos settings, a
 * stored-procedure wrapper, and a SQL-sentence wrapper with aliases, keys and an index. The
 * data-source test only checks fragments with contains and endsWith, so the text between those
 * fragments is not fixed. The wrapper tests compare whole statements. The procedure wrapper goes
 * through JDBCObject2VQL directly. The sentence wrapper goes through the generic util with a
 * current database, and that database decides whether the data-source name gets qualified.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.jdbc;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.SourceConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JDBCDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JDBCProcedureWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JDBCWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperConstraintVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperForeignKeyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JDBCObject2VQLTest {

    @Test
    void dataSourceWithKerberosAndDriverProperties() throws Exception {
        JDBCDataSourceVO ds = new JDBCDataSourceVO();
        ds.setName("ds");
        ds.setDriverClassName("d.Driver");
        ds.setDbURI("jdbc:x://h");
        ds.setUserName("u");
        // The isolation level is given as the java.sql.Connection constant and appears by its
        // constant name, ISOLATIONLEVEL = TRANSACTION_READ_COMMITTED.
        ds.setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_COMMITTED);
        ds.setUseKerberos(true);
        ds.setKrbName("k@R");
        // The Kerberos password is written exactly as given and marked ENCRYPTED. The user
        // password is never set and appears as an empty quoted string.
        ds.setKrbPwd("a3Jidw==");
        ds.setKrbKeyTabRoute("/etc/k.keytab");
        // Driver Kerberos properties render as a KERBEROSPROPERTIES list of quoted 'key'='value'
        // pairs.
        Properties krb = new Properties();
        krb.setProperty("kdc", "host");
        ds.setDriverKerberosProperties(krb);
        // The apostrophe is doubled in the output, and the description must be the last clause, as
        // the endsWith assertion requires.
        ds.setElementDescription("it's");

        String vql = VDBObject2VQLConverterUtil.toVQL(ds).get(0);

        // The Kerberos block follows the user lines directly and is nested one indent deeper. The
        // vql message argument prints the whole statement if the check fails.
        assertTrue(vql.contains("\n    USERNAME = 'u'\n    USERPASSWORD = ''\n    USE_KERBEROS_AT_RUNTIME ( "
                + "\n        KRB_USERNAME = 'k@R'\n        KRB_USERPASSWORD = 'a3Jidw==' ENCRYPTED"
                + "\n        KRB_KEYTAB = '/etc/k.keytab'\n    ) "), vql);
        assertTrue(vql.contains("\n    ISOLATIONLEVEL = TRANSACTION_READ_COMMITTED\n"));
        assertTrue(vql.contains("\n    KERBEROSPROPERTIES ('kdc'='host')"));
        assertTrue(vql.endsWith("\n    DESCRIPTION = 'it''s'"), vql);
    }

    @Test
    void procedureWrapperWithColumnsAndSourceConfiguration() throws Exception {
        JDBCProcedureWrapperVO w = new JDBCProcedureWrapperVO();
        w.setName("p");
        w.setFolder("/f");
        // The data source is in database other, and no current database is given to this call, so
        // the name is written qualified as other.ds.
        w.setDataSourceDatabase("other");
        w.setDataSourceName("ds");
        w.setCatalogName("cat");
        // The escape flag adds ESCAPE after CATALOGNAME='cat'. The package line and the procedure
        // line each end with a trailing space in the expected text.
        w.setCatalogNameEscape(true);
        w.setProcedureFolder("pkg");
        w.setRelationName("PROC");
        WrapperMetaRegisterRawVO columns = new WrapperMetaRegisterRawVO();
        // These two columns come out as an obligatory input, a = 'A' ... (OBL) IN, and an output,
        // r = 'R' ... OUT. Column types print as full Java class names.
        columns.add(new WrapperMetaSimpleRawVO("a", "A", false, 0, true, Integer.class, false, false, null, false, false));
        columns.add(new WrapperMetaSimpleRawVO("r", "R", true, 1, false, String.class, false, false, null, true, false));
        w.setProcedureColumns(columns);
        // ALLOWDELETE, the one value set on this configuration, is the only entry inside
        // SOURCECONFIGURATION.
        SourceConfigurationVO sc = new SourceConfigurationVO(null, null, null);
        sc.setAllowDelete(false);
        w.setModifiedSourceConfigurationVO(sc);

        // This call's flags give a plain CREATE followed by the trailing WITH DROP TYPES WRAPPERS
        // clause.
        List<String> vql = new JDBCObject2VQL().toVQL(w, false, false, false, true);

        assertEquals("CREATE WRAPPER JDBC p\n    FOLDER = '/f'\n    DATASOURCENAME=other.ds\n    CATALOGNAME='cat' ESCAPE"
                + "\n    PACKAGENAME='pkg' \n    PROCEDURENAME='PROC' \n    OUTPUTSCHEMA ("
                + "\n        a = 'A' : 'java.lang.Integer' (OBL) IN,\n        r = 'R' : 'java.lang.String' OUT\n    )"
                + "\n    SOURCECONFIGURATION (\n        ALLOWDELETE = false\n    ) WITH DROP TYPES WRAPPERS", vql.get(0));
    }

    @Test
    void sentenceWrapperWithAliasesAndKeys() throws Exception {
        JDBCWrapperVO w = new JDBCWrapperVO();
        w.setName("w");
        w.setDataSourceDatabase("admin");
        w.setDataSourceName("ds");
        // The quotes around @v are doubled inside SQLSENTENCE. Each variable pair then follows as
        // name DEFAULTVALUE 'value', in the insertion order the LinkedHashMap keeps.
        w.setSQLSentence("SELECT * FROM t WHERE x = '@v'");
        Map<String, String> pairs = new LinkedHashMap<String, String>();
        pairs.put("v", "1");
        pairs.put("n", "2");
        w.setSqlsentence_varpairs(pairs);
        w.setAliases(Collections.singletonMap("X", "x"));
        // Constraint names and columns are single-quoted. The foreign key names its target table
        // and columns after REFERENCES.
        w.setPrimaryKey(new WrapperConstraintVO("pk", Arrays.asList("X")));
        w.setForeignKeys(Collections.singletonMap("fk",
                new WrapperForeignKeyVO("fk", Arrays.asList("Y"), "T2", Arrays.asList("Z"))));
        // The index declared on the wrapper is rendered in the index converter's DECLARE VIEW form
        // as the last clause.
        w.setIndexes(Collections.singletonMap("i", new IndexVO("i", IndexVO.IndexTarget.VIEW, IndexVO.IndexType.BTREE, Arrays.asList("X"))));

        // The current database admin equals the wrapper's data-source database, so DATASOURCENAME
        // is written unqualified as ds.
        String vql = VDBObject2VQLConverterUtil.toVQL(w, false, false, false, null, null, "admin").get(0);

        assertEquals("CREATE WRAPPER JDBC w\n    DATASOURCENAME=ds\n    SQLSENTENCE='SELECT * FROM t WHERE x = ''@v''"
                + "'  v DEFAULTVALUE '1', n DEFAULTVALUE '2'   \n    ALIASES (\n        'X' = 'x'\n    )"
                + "\n    CONSTRAINT 'pk' PRIMARY KEY ( 'X' )\n    CONSTRAINT 'fk' FOREIGN KEY ( 'Y' ) REFERENCES 'T2' ( 'Z' )"
                + "\n    DECLARE VIEW BTREE INDEX i ON (X)", vql);
    }
}
