/*
 * Extends the JDBC wrapper with the procedure's package, specific name and parameter list, all
 * plain mutable fields. It has no constructor of its own, so the implicit one runs the
 * JDBCWrapperVO constructor and the type is still "jdbc".
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * Wrapper over a stored procedure of a JDBC data source. The relation name is the procedure name.
 */
public class JDBCProcedureWrapperVO extends JDBCWrapperVO {

    protected static final long serialVersionUID = 1L;

    /**
     * Package of the procedure.
     */
    private String procedureFolder;

    private String specificName;

    private WrapperMetaRegisterRawVO procedureColumns;

    public String getProcedureFolder() {
        return procedureFolder;
    }

    public void setProcedureFolder(String procedureFolder) {
        this.procedureFolder = procedureFolder;
    }

    public String getSpecificName() {
        return specificName;
    }

    public void setSpecificName(String specificName) {
        this.specificName = specificName;
    }

    /**
     * The parameters of the procedure.
     */
    public WrapperMetaRegisterRawVO getProcedureColumns() {
        return procedureColumns;
    }

    public void setProcedureColumns(WrapperMetaRegisterRawVO procedureColumns) {
        this.procedureColumns = procedureColumns;
    }
}
