/*
 * Schema-mode visitor for custom wrappers. Given the schema register, it writes the fields one per
 * line with only the common clauses.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.my;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.WrapperMetaRawValue2VQLVisitor;

/**
 * Writes the OUTPUTSCHEMA fields of a custom wrapper from its schema register.
 */
public class MyWrapperMetaRawValue2VQLVisitor extends WrapperMetaRawValue2VQLVisitor {

    public MyWrapperMetaRawValue2VQLVisitor(boolean quote, String indent) {
        super(quote, indent, true);
    }
}
