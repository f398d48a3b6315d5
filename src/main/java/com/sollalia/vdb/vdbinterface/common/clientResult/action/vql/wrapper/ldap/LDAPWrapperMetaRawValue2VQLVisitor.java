/*
 * Schema-mode visitor for LDAP wrappers. Given the schema register, it writes the fields one per
 * line with only the common clauses.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ldap;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.WrapperMetaRawValue2VQLVisitor;

/**
 * Writes the OUTPUTSCHEMA fields of a LDAP wrapper from its schema register.
 */
public class LDAPWrapperMetaRawValue2VQLVisitor extends WrapperMetaRawValue2VQLVisitor {

    public LDAPWrapperMetaRawValue2VQLVisitor(boolean quote, String indent) {
        super(quote, indent, true);
    }
}
