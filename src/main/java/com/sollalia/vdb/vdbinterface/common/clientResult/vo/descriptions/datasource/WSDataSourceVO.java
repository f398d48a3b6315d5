/*
 * Describes a web-service data source on top of the shared data-source description. It holds the
 * WSDL location and endpoint, HTTP or WS-Security authentication given directly or through
 * variable names and values, proxy settings, HTTPS certificate checking and connection-pool
 * limits. The authentication type is an int taken from the constants below, and a set of UTElement
 * values prints as Nonce and Created. toString is the only method with logic: it builds an
 * authentication summary and a proxy summary, each choosing one case in a fixed order, and never
 * prints a password value.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import java.util.Set;

public class WSDataSourceVO extends DataSourceVO {
	

	/** serialVersionUID */
	protected static final long serialVersionUID = 3257008752451663924L;
	
	
	/**
	 * Authentication type codes kept in authenticationType: the HTTP codes run from 1 to 5 and the
	 * WS-Security codes are 10 and 11. HTTP_AUTHENTICATION is an alias equal to 1, so it compares
	 * equal to HTTP_BASIC_AUTHENTICATION everywhere.
	 */
	public static final int HTTP_BASIC_AUTHENTICATION			    = 1;
	//Deprecated. Use HTTP_BASIC_AUTHENTICATION instead
	@Deprecated public static final int HTTP_AUTHENTICATION    		= HTTP_BASIC_AUTHENTICATION;
	public static final int HTTP_DIGEST_AUTHENTICATION				= 2;
	public static final int HTTP_NTLM_AUTHENTICATION				= 3;
	public static final int HTTP_SPNEGO_AUTHENTICATION              = 4;
	public static final int HTTP_SPNEGO_AUTHENTICATION_WITH_SPNEGO_MECHANISM  = 5;
	public static final int WSS_BASIC_AUTHENTICATION				= 10;
	public static final int WSS_DIGEST_AUTHENTICATION				= 11;
	
	
	/**
	 * When true, this wins over any PAC URI or explicit host in the proxy summary.
	 */
	private boolean defaultProxyConfig = false;
    private String wsdlLocation;
    /**
     * Defaults to basic HTTP authentication even when no credentials are set.
     */
    private int authenticationType 						= HTTP_BASIC_AUTHENTICATION;
    private String authenticationUser		 			= null;
    private String authenticationPassword	 			= null;
    private String authenticationDomain					= null;
    private String proxyHost							= null;
    private Integer proxyPort							= null;
    private String proxyUser							= null;
    private String proxyPassword						= null;
    /**
     * A PAC URI takes precedence over proxyHost and proxyPort in the proxy summary.
     */
    private String proxyPacUri							= null;
    private boolean checkHttpsCertificates				= false;

    /**
     * When true, toString reports authentication as on even if no user or password is set.
     */
    protected boolean authenticationVariable  			= false;
    protected boolean authenticationPassThrough         = false;

    protected String endPoint;
    protected boolean endPointAsVariable                = false;
	private String authenticationUserVarName= null;
	private String authenticationPasswordVarName= null;
	private String authenticationDomainVarName= null;
	private String authenticationUserVarValue= null;
	private String authenticationPasswordVarValue = null;
	private String authenticationDomainVarValue= null;
    
    /**
     * These pool settings are boxed so that null can mean unset; no default is applied here.
     */
    protected Integer maxTotalConnections				= null;
    protected Integer connectionPoolTimeout				= null;
    protected Integer	connectionPoolReadTimeout		= null;  
	/**
	 * Null until set. The setter stores the caller's set itself rather than a copy, so later
	 * changes to that set show through.
	 */
	private Set<UTElement> authenticationUTElements     = null;
    
    /**
     * Constants print in mixed case: NONCE as Nonce and every other constant, i.e. CREATED, as
     * Created.
     */
    public enum UTElement {NONCE, CREATED;

		public String toString() {
			if (NONCE == this) {
				return "Nonce"; 
			}
			return "Created";
		}
    };


	public WSDataSourceVO() {
		super();
	}
		

	public String getWsdlLocation() {
		return wsdlLocation;
	}


	public void setWsdlLocation(String wsdlLocation) {
		this.wsdlLocation = wsdlLocation;
	}


	public String getAuthenticationUser() {
		return authenticationUser;
	}


	public void setAuthenticationUser(String authUser) {
		this.authenticationUser = authUser;
	}


	public String getAuthenticationPassword() {
		return authenticationPassword;
	}


	public void setAuthenticationPassword(String authPassword) {
		this.authenticationPassword = authPassword;
	}


	public String getAuthenticationDomain() {
		return authenticationDomain;
	}



	public void setAuthenticationDomain(String authenticationDomain) {
		this.authenticationDomain = authenticationDomain;
	}



	public String getProxyHost() {
		return proxyHost;
	}


	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}


	public Integer getProxyPort() {
		return proxyPort;
	}


	public void setProxyPort(Integer proxyPort) {
		this.proxyPort = proxyPort;
	}


	public String getProxyUser() {
		return proxyUser;
	}


	public void setProxyUser(String proxyUser) {
		this.proxyUser = proxyUser;
	}


	public String getProxyPassword() {
		return proxyPassword;
	}


	public void setProxyPassword(String proxyPassword) {
		this.proxyPassword = proxyPassword;
	}

	public boolean isDefaultProxyConfig() {
		return defaultProxyConfig;
	}

	public void setDefaultProxyConfig(boolean defaultProxyConfig) {
		this.defaultProxyConfig = defaultProxyConfig;
	}

	public String getProxyPacUri() {
		return proxyPacUri;
	}

	public void setProxyPacUri(String proxyPacUri) {
		this.proxyPacUri = proxyPacUri;
	}


	public int getAuthenticationType() {
		return authenticationType;
	}


	/**
	 * The value is not checked against the constants; an unknown code prints as WS-Security in
	 * toString.
	 */
	public void setAuthenticationType(int authenticationType) {
		this.authenticationType = authenticationType;
	}


	public boolean isCheckHttpsCertificates() {
		return checkHttpsCertificates;
	}


	public void setCheckHttpsCertificates(boolean checkHttpsCertificates) {
		this.checkHttpsCertificates = checkHttpsCertificates;
	}

	public boolean isAuthenticationVariable() {
		return authenticationVariable;
	}


	public void setAuthenticationVariable(boolean authenticationVariable) {
		this.authenticationVariable = authenticationVariable;
	}

	public String getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}

	public boolean isEndPointAsVariable() {
        return endPointAsVariable;
    }

	public void setEndPointAsVariable(boolean endPointAsVariable) {
        this.endPointAsVariable = endPointAsVariable;
    }


	public String getAuthenticationUserVarName() {
		return authenticationUserVarName;
	}

	public void setAuthenticationUserVarName(String authenticationUserVarName) {
		this.authenticationUserVarName = authenticationUserVarName;
	}

	public String getAuthenticationPasswordVarName() {
		return authenticationPasswordVarName;
	}

	public void setAuthenticationPasswordVarName(
			String authenticationPasswordVarName) {
		this.authenticationPasswordVarName = authenticationPasswordVarName;
	}

	public String getAuthenticationDomainVarName() {
		return authenticationDomainVarName;
	}

	public void setAuthenticationDomainVarName(String authenticationDomainVarName) {
		this.authenticationDomainVarName = authenticationDomainVarName;
	}

	public String getAuthenticationUserVarValue() {
		return authenticationUserVarValue;
	}

	public void setAuthenticationUserVarValue(String authenticationUserVarValue) {
		this.authenticationUserVarValue = authenticationUserVarValue;
	}

	public String getAuthenticationPasswordVarValue() {
		return authenticationPasswordVarValue;
	}

	public void setAuthenticationPasswordVarValue(
			String authenticationPasswordVarValue) {
		this.authenticationPasswordVarValue = authenticationPasswordVarValue;
	}

	public String getAuthenticationDomainVarValue() {
		return authenticationDomainVarValue;
	}

	public void setAuthenticationDomainVarValue(String authenticationDomainVarValue) {
		this.authenticationDomainVarValue = authenticationDomainVarValue;
	}
	
	public void setAuthenticationUTElements(
			Set<UTElement> authenticationUTElements) {
		this.authenticationUTElements = authenticationUTElements;
	}

	public Set<UTElement> getAuthenticationUTElements() {
		return authenticationUTElements;
	}	

	public Integer getMaxTotalConnections() {
		return maxTotalConnections;
	}

	public void setMaxTotalConnections(Integer maxTotalConnections) {
		this.maxTotalConnections = maxTotalConnections;
	}

	public Integer getConnectionPoolTimeout() {
		return connectionPoolTimeout;
	}

	public void setConnectionPoolTimeout(Integer connectionPoolTimeout) {
		this.connectionPoolTimeout = connectionPoolTimeout;
	}

	public Integer getConnectionPoolReadTimeout() {
		return connectionPoolReadTimeout;
	}

	public void setConnectionPoolReadTimeout(Integer connectionPoolReadTimeout) {
		this.connectionPoolReadTimeout = connectionPoolReadTimeout;
	}

	public boolean isAuthenticationPassThrough() {
		return authenticationPassThrough;
	}

	public void setAuthenticationPassThrough(boolean authenticationPassThrough) {
		this.authenticationPassThrough = authenticationPassThrough;
	}

	/**
	 * Joins, one per line, the name, the WSDL URI, an optional certificate-check marker, the
	 * authentication summary, the proxy summary and the source configuration. Authentication is
	 * reported only when both user and password are non-null or authenticationVariable is true;
	 * otherwise it reads OFF.
	 */
	@Override
	public String toString() {
		StringBuilder sbAuth = new StringBuilder();
		sbAuth.append("Authentication: ");
		// With authenticationVariable true and no user, this still takes the branch and prints
		// User = null.
		if ((authenticationUser != null && authenticationPassword != null) || authenticationVariable) {
			sbAuth.append("Type: ");
			// Codes 1 to 5 each get a name, and any other value, including 10 and 11, falls
			// through to WS-Security. For example, authenticationType 11 with a user and password
			// set gives Authentication: Type: WS-Security User = <user>, Password = ******.
			if (authenticationType == HTTP_BASIC_AUTHENTICATION) {
				sbAuth.append("BASIC");
			} else if (authenticationType == HTTP_DIGEST_AUTHENTICATION) {
				sbAuth.append("DIGEST");
			} else if (authenticationType == HTTP_NTLM_AUTHENTICATION) {
				sbAuth.append("NTLM");
			} else if (authenticationType == HTTP_SPNEGO_AUTHENTICATION) {
				sbAuth.append("SPNEGO");      
			} else if (authenticationType == HTTP_SPNEGO_AUTHENTICATION_WITH_SPNEGO_MECHANISM) {
                sbAuth.append("SPNEGO (SPNEGO Mechanism)");      
			} else {
				sbAuth.append("WS-Security");
			}
			// The password is always masked, whatever its value.
			sbAuth.append(" User = ").append(authenticationUser).append(", Password = ").append("******");
		} else {
			sbAuth.append("OFF");
		}
		StringBuilder sbProxy = new StringBuilder();
		sbProxy.append("Proxy: ");
		// Proxy cases are tried in this order: default, PAC URI, explicit host and port, then OFF.
		// For example, defaultProxyConfig true with a PAC URI set prints only Proxy: DEFAULT, and
		// a host without a port prints OFF.
		if (defaultProxyConfig) {
			sbProxy.append("DEFAULT");
		} else if (proxyPacUri != null) {
			sbProxy.append("AUTOMATIC ").append("Pac Uri = ").append(proxyPacUri);
		} else if (proxyHost != null && proxyPort != null) {
			// The proxy user prints as is; the password shows as ****** when set and as null when
			// not.
			sbProxy.append("Host = ").append(proxyHost).append(", Port = ").append(proxyPort).append(", User= ").append(proxyUser)
					.append(", Password= ").append(proxyPassword != null ? "******" : null);
		} else {
			sbProxy.append("OFF");
		}
		// This does not call super.toString(); only the name is taken from the superclass.
		return "DataSource name: '" + super.getName() + "'\n" +
			"WSDLURI: '" + wsdlLocation + "'\n" +
			(checkHttpsCertificates? "CHECKCERTIFICATES '" + "\n" : "") +
			sbAuth.toString() + "'\n" +
			sbProxy.toString() + "'\n" +
			"SourceConfiguration: '" + getSourceConfigurationVO() + "'\n";
	}
        
}
