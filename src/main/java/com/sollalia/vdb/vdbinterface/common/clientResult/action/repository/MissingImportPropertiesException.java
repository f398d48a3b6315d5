package com.sollalia.vdb.vdbinterface.common.clientResult.action.repository;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class MissingImportPropertiesException.
 * 
 */
public class MissingImportPropertiesException extends Exception {

    /**
     * Instantiates a new missing import properties exception.
     * 
     * @param pEnvName the environment name which we are trying to import
     */
    public MissingImportPropertiesException(final String pEnvName) {
        // A null list, unlike an empty one, marks the case where no properties file was found, so
        // callers must check for null.
        super(pEnvName);
        this.missingProperties = null;
    }

    /**
     * Instantiates a new missing import properties exception.
     * 
     * @param pEnvName the environment name which we are trying to import
     * @param pMissingProperties a list with the list of properties that are missing
     */
    public MissingImportPropertiesException(final String pEnvName, final List<String> pMissingProperties) {
        super(pEnvName);
        // The list is copied, so later changes to the caller's list do not show here. A null list
        // throws NullPointerException.
        this.missingProperties = new ArrayList<String>(pMissingProperties);
    }

    /**
     * Get the missing properties. May be null if the intent of showing this exception was to show that no properties files could be found at all
     * 
     * @return the missing properties
     */
    public List<String> getMissingProperties() {
        // Returns the internal list, so changes made by the caller alter this exception's state.
        return this.missingProperties;
    }

    /** The missing properties. */
    private final ArrayList<String> missingProperties;

    /** The Constant serialVersionUID. */
    protected static final long serialVersionUID = 6006161091392088472L;

}
