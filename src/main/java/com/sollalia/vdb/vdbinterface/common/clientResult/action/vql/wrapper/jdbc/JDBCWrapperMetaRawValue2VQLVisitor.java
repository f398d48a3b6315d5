/*
 * Renders a single field of a JDBC wrapper in non-schema mode. procedureColumn2VQL renders a
 * procedure parameter with this visitor and then appends its direction.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.jdbc;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.WrapperMetaRawValue2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JDBCProcedureWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;

/**
 * Writes one OUTPUTSCHEMA field of a JDBC wrapper.
 */
public class JDBCWrapperMetaRawValue2VQLVisitor extends WrapperMetaRawValue2VQLVisitor {

    public JDBCWrapperMetaRawValue2VQLVisitor(boolean quote, String indent) {
        // Not in schema mode, so a register parameter is written as a named REGISTER OF field.
        super(quote, indent, false);
    }

    /**
     * Writes a parameter of the procedure of a wrapper: the field followed by its direction, IN
     * for a value that is not in the output, OUT for an output only value and INOUT otherwise.
     */
    public static String procedureColumn2VQL(WrapperMetaRawValueVO column, JDBCProcedureWrapperVO wrapper, boolean quote, String indent) {
        final JDBCWrapperMetaRawValue2VQLVisitor visitor = new JDBCWrapperMetaRawValue2VQLVisitor(quote, indent);
        // The field text is complete before the direction suffix is chosen.
        column.accept(visitor);
        final String direction;
        // The outcome follows from the flags. A non-output column gives IN. An output simple value
        // marked output-only gives OUT. Any other output column, including registers and arrays,
        // gives INOUT, because only simple values carry the output-only flag here.
        if (!column.isOutput()) {
            direction = " IN";
        } else if (column instanceof WrapperMetaSimpleRawVO && ((WrapperMetaSimpleRawVO) column).isOutputOnly()) {
            direction = " OUT";
        } else {
            direction = " INOUT";
        }
        return visitor.getVQL() + direction;
    }
}
