/*
 * A static helper that picks the jar name to write into generated VQL, mapping it through
 * VDBObject2VQLConverterUtil.getMigration80JarName only in migration compatibility mode.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.jar;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;

/**
 * Names of the jars that data sources and stored procedures load.
 */
public class Jar2VQLConverter {

    /**
     * No instances: the class has only a static method.
     */
    private Jar2VQLConverter() {
    }

    /**
     * The name to write for a jar: in migration compatibility mode, the 8.0 name of a jar renamed
     * in that version; the name unchanged otherwise.
     */
    public static String processJarName(boolean migrationCompatibilityMode, String jarName) {
        return migrationCompatibilityMode ? VDBObject2VQLConverterUtil.getMigration80JarName(jarName) : jarName;
    }
}
