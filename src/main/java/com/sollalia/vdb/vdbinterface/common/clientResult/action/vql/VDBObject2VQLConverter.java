/*
 * Defines the contract for turning a VDBObject descriptor into a list of VQL command strings, plus
 * constants shared by implementers: operation codes, lowercase string option keys, user-name
 * markers, indentation and encryption tokens. Two toVQL variants exist; the longer one adds a
 * VQLPropertiesVO and a database name to the shorter one's arguments.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;

import java.util.HashMap;
import java.util.List;

public interface VDBObject2VQLConverter {
    /**
     * Distinct operation codes 1, 2 and 3; they are plain ints, so any int can be passed where
     * these are expected.
     */
    int CREATE = 1;
    int DROP = 2;
    int ALTER = 3;

    String DELETED_USER_NAME = "**NO_OWNER**";
    String ADMIN_USER_NAME = "admin";

    /**
     * The key strings do not always follow the constant names: INCLUDE_VIEWSTATISTICS_PROPERTY is
     * "includestatistics", and a few keys use underscores. Match on the string value, not the
     * constant name.
     */
    String INCLUDE_SCANNERS_PROPERTY = "includescanners";
    String INCLUDE_JARS_PROPERTY = "includejars";
    String INCLUDE_I18NMAPS_PROPERTY = "includei18nmaps";
    String INCLUDE_USER_PRIVILEGES_PROPERTY = "includeuserprivileges";
    String INCLUDE_VIEWSTATISTICS_PROPERTY = "includestatistics";
    String INCLUDE_ENV_SPECIFIC_ELEMENTS = "includeenvspecificelements";
    String INCLUDE_NON_ENV_SPECIFIC_ELEMENTS = "includenonenvspecificelements";
    String INCLUDE_CUSTOM_COMPONENTS = "includecustomcomponents";
    String INCLUDE_CREATE_DATABASE = "includecreatedatabase";
    String INCLUDE_VCS_CONFIGURATION = "includevcsconfiguration";
    String INCLUDE_VCS_UNDEPLOYMENTS = "includevcsundeployments";
    String EXCLUDE_VCS_SYNCHRONIZED_ELEMENTS = "excludevcssynchronizedelements";
    String EXCLUDE_DATABASE_ELEMENTS = "exclude_database_elements";
    String AVOID_GLOBAL_ELEMENTS = "avoidglobalelements";
    String WARNING_KEY_LIST = "warningkeylist";

    String REPLACE_EXISTING_ELEMENTS = "replaceexistingelements";
    String INCLUDE_DEPENDENCIES = "includedependencies";
    String INCLUDE_DEPENDENCIES_FROM_ALL_DATABASES = "include_dependencies_from_all_databases";
    String INCLUDE_CONTENTS = "includecontents";
    String DROP_ELEMENTS = "dropelements";
    String DROP_USERS_ROLES = "dropusersroles";
    String WITH_DROP_TYPES_WRAPPERS = "withdroptypeswrappers";
    String INCLUDE_PROPERTIES = "includeproperties";
    String EXCLUDE_JDBC_WRAPPER_PROPERTIES = "exclude_jdbc_wrapper_properties";
    String INCLUDE_DEPLOYMENTS = "includedeployments";
    String LEGACY_REPOSITORY_LAYOUT = "legacyrepositorylayout";
    String RECURSIVE_DEPENDENCIES = "recursivedependencies";

    String INCLUDE_JMS_LISTENERS = "includejmslisteners";
    String INCLUDE_CREATE_WEBSERVICE = "includecreatewebservice";
    String INCLUDE_SERVER_PROPERTIES = "includeserverproperties";
    String INCLUDE_WEBCONTAINER_PROPERTIES = "includewebcontainerproperties";
    String INCLUDE_DB_CACHE_MAINTENANCE_PROPERTIES = "includedatabasecachemaintenanceproperties";

    /**
     * These three keys start with a double underscore, which sets them apart from the other option
     * keys.
     */
    String INCLUDE_CREATE_VIEW_CLAUSE = "__includecreateviewclause";
    String INCLUDE_ONLY_SELECT_CALL_CLAUSE = "__includecallprocedureclause";
    String CONTEXT_CLAUSE = "__contextclause";

    String CLUSTER_PROPERTY = "cluster";
    /**
     * YES is uppercase and NO is lowercase, so comparing against both with exact case gives
     * different results.
     */
    String YES = "YES";
    String NO = "no";

    /**
     * Four spaces; TABx2 is eight and TABx3 is twelve, all built by concatenation at compile time.
     */
    String TAB = "    ";
    String TABx2 = TAB + TAB;
    String TABx3 = TABx2 + TAB;
    String CASE_SENSITIVE = "casesensitive";

    String ENCRYPTED_TOKEN = "ENCRYPTED";
    /**
     * "ENCRYPTED HASH" begins with ENCRYPTED_TOKEN, so a prefix check for ENCRYPTED_TOKEN also
     * matches text that starts with this token.
     */
    String ENCRYPTEDHASH_TOKEN = "ENCRYPTED HASH";

    /**
     * A single '\n' char, not the platform line separator.
     */
    char EOL = '\n';

    /**
     * Converts a {@link VDBObject} object into a List of strings representing VQL commands.
     *
     * @param vDBObject    descriptor
     * @param generateUse  if true, a USE DATABASE cmd is generated
     * @param baseObject
     * @param includeLabel
     * @return the List of string with the VQL commands representing the object
     * @throws InvalidVDBObjectException Exception thrown when the object is invalid with a message describing the error
     */
    List<String> toVQL(VDBObject vDBObject, boolean generateUse, boolean baseObject, boolean includeLabel,
            HashMap<String, String> properties) throws InvalidVDBObjectException;

    /**
     * VQLPropertiesExtractorUtil in this document fills objects of this VQLPropertiesVO type
     * through addProperty and returns "${...}" variable references in place of literal values.
     */
    List<String> toVQL(VDBObject vDBObject, boolean generateUse, boolean baseObject, boolean includeLabel,
            HashMap<String, String> properties, VQLPropertiesVO vqlPropertyVO, String databaseName)
                    throws InvalidVDBObjectException;
}
