/*
 * Extends the JDBC data-source description with an ODBC DSN and a free-form properties string,
 * both null until set.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

public class ODBCDataSourceVO extends JDBCDataSourceVO {
	
	
	protected static final long serialVersionUID = 3257291309776713524L;

	
	private String	properties			= null;	
	private String	dsn					= null;

	
	public String getProperties() {
		return properties;
	}

	public void setProperties(String properties) {
		this.properties = properties;
	}

	public String getDsn() {
		return dsn;
	}

	public void setDsn(String dsn) {
		this.dsn = dsn;
	}

	
	/**
	 * Appends the DSN and the properties after the JDBC text, each on its own line; unset values
	 * print as 'null'.
	 */
	public String toString() {
		StringBuilder strB = new StringBuilder();
		strB.append(super.toString());	
		strB.append("DSN: '" + this.dsn + "'\n");
		strB.append("Properties: '" + this.properties + "'\n");
		
		return strB.toString();		
	}	

}
