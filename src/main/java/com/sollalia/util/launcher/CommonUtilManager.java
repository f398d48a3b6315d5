package com.sollalia.util.launcher;

/**
 * Gives the launcher the information of the product a server belongs to.
 */
public interface CommonUtilManager {

    /**
     * @return the product name followed by its four version numbers (major, minor, maintenance
     *         and build), as decimal text
     */
    String[] getInfoValues();
}
