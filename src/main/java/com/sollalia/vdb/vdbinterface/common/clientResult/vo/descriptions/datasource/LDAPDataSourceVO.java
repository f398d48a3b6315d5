/*
 * Describes an LDAP data source on top of the shared data-source description: server URI, bind
 * user and password, paging, connection pooling, and whether GSSAPI SASL authentication is used.
 * The optional settings are boxed so that null can stand for unset. toString prints each null flag
 * as false and a null page size as default, rather than printing null.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

public class LDAPDataSourceVO extends DataSourceVO {

	protected static final long serialVersionUID = -2376049788502352221L;
	
	public static final String		MAP_OBJECTCLASSES_TREE		= "OBJECT_CLASSES";
	public static final String		MAP_ATTRIBUTES_TREE			= "ATTRIBUTES";
	
	private String		uri							= null;
	private String		userName					= null;
	private String		userPassword				= null;
	private Boolean		usePaging;
	private Integer		maxPageSize;
	private Boolean		connectionPoolEnabled;
	private Boolean     useGSSAPISASLAuthMechanism;
	
	
	public LDAPDataSourceVO() {
		
	}

	
	public String getURI() {
		return uri;
	}

	
	public void setURI(String uri) {
		this.uri = uri;
	}

	
	public String getUserName() {
		return userName;
	}

	
	public void setUserName(String userName) {
		this.userName = userName;
	}

	
	public String getUserPassword() {
		return this.userPassword;
	}

	
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public Boolean getUsePaging() {
		return this.usePaging;
	}
	
	public void setUsePaging(Boolean usePaging) {
		this.usePaging = usePaging;
	}
	
	public Integer getMaxPageSize() {
		return this.maxPageSize;
	}
	
	public void setMaxPageSize(Integer maxPageSize) {
		this.maxPageSize = maxPageSize;
	}

	public Boolean getConnectionPoolEnabled() {
		return this.connectionPoolEnabled;
	}

	public void setConnectionPoolEnabled(Boolean connectionPoolEnabled) {
		this.connectionPoolEnabled = connectionPoolEnabled;
	}
	
	public Boolean getUseGSSAPISASLAuthMechanism() {
		return useGSSAPISASLAuthMechanism;
	}

	public void setUseGSSAPISASLAuthMechanism(Boolean useGSSAPISASLAuthMechanism) {
		this.useGSSAPISASLAuthMechanism = useGSSAPISASLAuthMechanism;
	}
	
	/**
	 * Builds a multi-line summary after the superclass text and never writes the password. A null
	 * user name prints as empty quotes. The max page size line appears only when usePaging is
	 * TRUE: usePaging=true with maxPageSize null gives Max page size ='default', while a null
	 * usePaging leaves the line out and shows Use paging='false'.
	 */
	public String toString() {
		StringBuilder	str = new StringBuilder();
		
		str.append(super.toString() + "\n");
		str.append("\tURI='" + this.uri + "'\n");
		str.append("\tUser name='" + (this.userName != null ? this.userName : "") + "'\n");
		str.append("\tUse paging='" + (this.usePaging != null ? this.usePaging : false) + "'\n");
		// The null check comes first so that unboxing a null usePaging cannot throw.
		if (this.usePaging != null && this.usePaging ) {
			str.append("\tMax page size ='" + (this.maxPageSize != null ? this.maxPageSize : "default") + "'\n");
		}
		
		str.append("\tUse GASSAPI SASL auth mechanism='" + (this.useGSSAPISASLAuthMechanism != null ? this.useGSSAPISASLAuthMechanism : false) + "'\n");
		str.append("\tConnection pool enabled='" + (this.connectionPoolEnabled != null ? this.connectionPoolEnabled : false) + "'\n");
		str.append("SourceConfiguration: " + getSourceConfigurationVO() + "\n");
		
		return str.toString();
	}
	
}
