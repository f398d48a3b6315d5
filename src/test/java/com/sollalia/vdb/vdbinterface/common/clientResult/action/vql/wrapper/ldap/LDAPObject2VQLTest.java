/*
 * Checks the CREATE DATASOURCE LDAP statement for one source and the CREATE WRAPPER LDAP statement
 * for a wrapper built on it. LDAP clauses are written as KEY=value with no spaces around the
 * equals sign. The wrapper is converted with db as the current database, which matches its
 * data-source database, so DATASOURCENAME=l stays unqualified.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ldap;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.LDAPDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LDAPWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class LDAPObject2VQLTest {

    @Test
    void dataSourceAndWrapper() throws Exception {
        LDAPDataSourceVO ds = new LDAPDataSourceVO();
        ds.setName("l");
        ds.setURI("ldap://h:389");
        ds.setUserName("cn=admin");
        // The password is copied as given and marked ENCRYPTED. Paging follows as USEPAGING=TRUE
        // and MAXPAGESIZE=100.
        ds.setUserPassword("cHc=");
        ds.setUsePaging(true);
        ds.setMaxPageSize(100);

        assertEquals("CREATE DATASOURCE LDAP l\n    URI='ldap://h:389'\n    USERNAME='cn=admin'\n    USERPASSWORD='cHc=' ENCRYPTED"
                + "\n    USEPAGING=TRUE\n    MAXPAGESIZE=100", VDBObject2VQLConverterUtil.toVQL(ds).get(0));

        LDAPWrapperVO w = new LDAPWrapperVO();
        w.setName("lw");
        w.setDataSourceDatabase("db");
        w.setDataSourceName("l");
        // Object classes print in list order, each single-quoted and separated by commas.
        w.setObjectClasses(Arrays.asList("person", "top"));
        w.setLdapExpression("(cn=@name)");
        Map<String, String> pairs = new LinkedHashMap<String, String>();
        pairs.put("name", "*");
        pairs.put("sn", "x");
        // Variable pairs follow the expression as name DEFAULTVALUE 'value', in the insertion
        // order the LinkedHashMap keeps. The pair sn is written even though the expression only
        // refers to @name.
        w.setLdapexpression_varpairs(pairs);
        w.setRecursiveSearch(true);
        WrapperMetaRegisterRawVO schema = new WrapperMetaRegisterRawVO();
        // The field is mapped to attribute cn, so it prints as cn = 'cn' : 'java.lang.String'.
        schema.add(new WrapperMetaSimpleRawVO("cn", "cn", true, 0, false, String.class, false, false, null, false, false));
        w.setMetadata(schema);

        assertEquals("CREATE WRAPPER LDAP lw\n    DATASOURCENAME=l\n    OBJECTCLASSES='person', 'top'"
                + "\n    LDAPEXPRESSION='(cn=@name)'  name DEFAULTVALUE '*', sn DEFAULTVALUE 'x' \n    RECURSIVESEARCH=TRUE"
                + "\n    OUTPUTSCHEMA (\n        cn = 'cn' : 'java.lang.String'\n    )",
                VDBObject2VQLConverterUtil.toVQL(w, false, false, false, null, null, "db").get(0));
    }
}
