/*
 * Adds LDAP search settings to the common wrapper data as mutable fields, and sets the type to
 * "ldap" after the parent's constructor. The object-class list and the variable map start as null
 * and are kept as the caller's own objects.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import java.util.List;
import java.util.Map;

/**
 * Wrapper over an LDAP data source: the entries of some object classes that match an expression.
 */
public class LDAPWrapperVO extends WrapperVO {

    protected static final long serialVersionUID = 1L;

    private List<String> objectClasses;

    private String ldapExpression;

    /**
     * Variables of the expression and their default values.
     */
    private Map<String, String> ldapexpression_varpairs;

    /**
     * Boxed so that null can mean "not set", apart from true and false. Both Boolean flags start
     * as null, and unboxing one without a check throws NullPointerException.
     */
    private Boolean recursiveSearch;

    private Boolean singleValues;

    public LDAPWrapperVO() {
        super();
        setType("ldap");
    }

    public List<String> getObjectClasses() {
        return objectClasses;
    }

    public void setObjectClasses(List<String> objectClasses) {
        this.objectClasses = objectClasses;
    }

    public String getLdapExpression() {
        return ldapExpression;
    }

    public void setLdapExpression(String ldapExpression) {
        this.ldapExpression = ldapExpression;
    }

    public Map<String, String> getLdapexpression_varpairs() {
        return ldapexpression_varpairs;
    }

    public void setLdapexpression_varpairs(Map<String, String> ldapexpression_varpairs) {
        this.ldapexpression_varpairs = ldapexpression_varpairs;
    }

    public Boolean getRecursiveSearch() {
        return recursiveSearch;
    }

    public void setRecursiveSearch(Boolean recursiveSearch) {
        this.recursiveSearch = recursiveSearch;
    }

    public Boolean getSingleValues() {
        return singleValues;
    }

    public void setSingleValues(Boolean singleValues) {
        this.singleValues = singleValues;
    }
}
