/*
 * Checks the CREATE DATASOURCE WS statement for a web-service source with certificate checking,
 * WSS digest authentication, a proxy and a connection limit.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ws;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.WSDataSourceVO;
import org.junit.jupiter.api.Test;

import java.util.EnumSet;

import static org.junit.jupiter.api.Assertions.assertEquals;

class WSObject2VQLTest {

    @Test
    void webServiceWithSecurityAndProxy() throws Exception {
        WSDataSourceVO ds = new WSDataSourceVO();
        ds.setName("w");
        ds.setWsdlLocation("http://h/s?wsdl");
        // The certificate flag prints as a bare CHECKCERTIFICATES keyword with no value.
        ds.setCheckHttpsCertificates(true);
        ds.setAuthenticationType(WSDataSourceVO.WSS_DIGEST_AUTHENTICATION);
        ds.setAuthenticationUser("u");
        ds.setAuthenticationPassword("cHc=");
        // The elements chosen in the EnumSet appear inside UTELEMENTS (...), here only NONCE,
        // within the one-line authentication block.
        ds.setAuthenticationUTElements(EnumSet.of(WSDataSourceVO.UTElement.NONCE));
        ds.setProxyHost("p");
        // A host and port alone give PROXY ON with HOST and PORT lines. The connection limit
        // follows as MAXTOTALCONNECTIONS = 5.
        ds.setProxyPort(3128);
        ds.setMaxTotalConnections(5);

        assertEquals("CREATE DATASOURCE WS w\n    WSDLURI = 'http://h/s?wsdl'\n    CHECKCERTIFICATES"
                + "\n    AUTHENTICATION WSS_DIGEST ( USER 'u' PASSWORD 'cHc=' ENCRYPTED UTELEMENTS (NONCE) )"
                + "\n    PROXY ON ( \n      HOST 'p'\n      PORT 3128 )\n    MAXTOTALCONNECTIONS = 5",
                VDBObject2VQLConverterUtil.toVQL(ds).get(0));
    }
}
