/*
 * Schema-mode visitor for JSON wrappers. Given the schema register, it writes the fields one per
 * line with only the common clauses.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.json;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.WrapperMetaRawValue2VQLVisitor;

/**
 * Writes the OUTPUTSCHEMA fields of a JSON wrapper from its schema register.
 */
public class JSONWrapperMetaRawValue2VQLVisitor extends WrapperMetaRawValue2VQLVisitor {

    public JSONWrapperMetaRawValue2VQLVisitor(boolean quote, String indent) {
        super(quote, indent, true);
    }
}
