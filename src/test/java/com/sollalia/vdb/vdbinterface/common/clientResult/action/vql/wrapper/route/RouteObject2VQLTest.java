/*
 * Checks that an FTP route passed on its own to the generic converter becomes a single-element
 * list. The element holds the route text without a leading ROUTE keyword, with its connection
 * filter appended.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.route;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ConnectionFilterParamVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ConnectionFilterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.FTPRouteVO;
import org.junit.jupiter.api.Test;

import java.util.Collections;

import static org.junit.jupiter.api.Assertions.assertEquals;

class RouteObject2VQLTest {

    @Test
    void ftpRouteWithDecryptFilter() throws Exception {
        ConnectionFilterParamVO password = new ConnectionFilterParamVO();
        password.setParamName("password");
        password.setParamValue("a2V5");
        // The parameter is flagged encrypted, so ENCRYPTED follows its value inside the filter.
        password.setEncrypted(true);
        ConnectionFilterVO decrypt = new ConnectionFilterVO();
        // The filter named by CRYPT_VQL_NAME prints as DECRYPT, and the parameter name password is
        // written in upper case as PASSWORD.
        decrypt.setVqlName(ConnectionFilterVO.CRYPT_VQL_NAME);
        decrypt.setParameters(Collections.singletonList(password));
        FTPRouteVO route = new FTPRouteVO();
        route.setConnectionClassName("ftp.Conn");
        route.setUrl("ftp://h/f.txt");
        route.setLogin("u");
        // The route password follows the login in quotes and is marked ENCRYPTED, before the
        // FILTER clause.
        route.setPassword("cHc=");
        route.setFiltersVO(Collections.singletonList(decrypt));

        assertEquals(Collections.singletonList("FTP 'ftp.Conn' 'ftp://h/f.txt' 'u' 'cHc=' ENCRYPTED FILTER (DECRYPT PASSWORD='a2V5' ENCRYPTED)"),
                VDBObject2VQLConverterUtil.toVQL(route));
    }
}
