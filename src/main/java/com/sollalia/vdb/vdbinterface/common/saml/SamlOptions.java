/*
 * Immutable, serializable value that carries a server's SAML settings to a client; all four values
 * are fixed at construction and may be null.
 */
package com.sollalia.vdb.vdbinterface.common.saml;

import java.io.Serializable;

/**
 * The SAML settings of a server that a client needs before signing in with SAML: the identity
 * provider and the service provider the server is registered as.
 */
public class SamlOptions implements Serializable {

    protected static final long serialVersionUID = -8009517372361458716L;

    private final String idpMetadataURI;

    private final String idpEntityId;

    private final String spEntityId;

    private final String assertionConsumerURL;

    public SamlOptions(String idpMetadataURI, String idpEntityId, String spEntityId, String assertionConsumerURL) {
        this.idpMetadataURI = idpMetadataURI;
        this.idpEntityId = idpEntityId;
        this.spEntityId = spEntityId;
        this.assertionConsumerURL = assertionConsumerURL;
    }

    @Override
    public String toString() {
        return "idpMetadataURI=" + this.idpMetadataURI + ", idpEntityId=" + this.idpEntityId + ", spEntityId="
                + this.spEntityId + ", assertionConsumerURL=" + this.assertionConsumerURL;
    }
}
