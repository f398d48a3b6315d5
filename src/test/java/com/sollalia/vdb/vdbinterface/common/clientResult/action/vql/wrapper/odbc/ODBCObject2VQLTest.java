/*
 * Checks that the generic converter turns an ODBC data source into a CREATE DATASOURCE ODBC
 * statement with DSN, user, password and properties lines.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.odbc;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.ODBCDataSourceVO;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ODBCObject2VQLTest {

    @Test
    void odbcSourceHasItsOwnConverterNotTheJdbcOne() throws Exception {
        ODBCDataSourceVO ds = new ODBCDataSourceVO();
        ds.setName("o");
        ds.setDsn("MyDSN");
        ds.setUserName("u");
        ds.setUserPwd("cHc=");
        // With the empty-password flag false, the given password is written and marked ENCRYPTED.
        // The properties string is copied as one quoted value.
        ds.setEmptyUserPwd(false);
        ds.setProperties("a=1;b=2");

        assertEquals("CREATE DATASOURCE ODBC o\n    DSN = 'MyDSN'\n    USERNAME = 'u'\n    USERPASSWORD = 'cHc=' ENCRYPTED"
                + "\n    PROPERTIES = 'a=1;b=2'", VDBObject2VQLConverterUtil.toVQL(ds).get(0));
    }
}
