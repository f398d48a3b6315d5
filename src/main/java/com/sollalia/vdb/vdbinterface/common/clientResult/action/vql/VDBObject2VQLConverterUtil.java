/*
 * Turns VDB value objects into lists of VQL command strings. It looks up a converter class
 * registered for the object's runtime class, or for its nearest registered superclass, creates a
 * fresh instance of it and hands the work to it. The static initializer loads the class-name table
 * into converterClasses once, when the class loads. A converter that fails to load is logged and
 * skipped, so objects of that type later raise InvalidVDBObjectException. Every single-object
 * toVQL overload funnels into the eight-argument one; the list overloads concatenate its results,
 * and toStringVQL joins them into one script. The remaining helpers build CHOWN and LAYOUT
 * statements, drop duplicate view statements, and read export flags from an options map or from
 * configuration parameters.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql;

import com.sollalia.util.Pair;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BoundsVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Utility class for generating the VQL definition of VDB objects
 */
public class VDBObject2VQLConverterUtil {

    /**
     * Used only by the static initializer, to report which converters were registered and which
     * failed to load.
     */
    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(
        VDBObject2VQLConverterUtil.class.getName());

    // Handler classes by VDB object class name
    private static Map<String, Class<VDBObject2VQLConverter>> converterClasses = new HashMap<String, Class<VDBObject2VQLConverter>>();

    // List of VDBObjects and their handler
    private static final String[][] converterClassNames = { { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JDBCWrapperVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.jdbc.JDBCObject2VQL" },

                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JDBCDataSourceVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.jdbc.JDBCObject2VQL" },

                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ODBCWrapperVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.odbc.ODBCObject2VQL" },

                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.ODBCDataSourceVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.odbc.ODBCObject2VQL" },

                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WSWrapperVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ws.WSObject2VQL" },

                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.WSDataSourceVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ws.WSObject2VQL" },

                                                             { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.ARNDataSourceVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.arn.ARNObject2VQL" },

                                                             { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.GSDataSourceVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.gs.GSObject2VQL" },

                                                           { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ARNWrapperVO",
                                                            "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.arn.ARNObject2VQL" },

                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.GSWrapperVO",
                                                            "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.gs.GSObject2VQL" },

                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.XMLWrapperVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.xml.XMLObject2VQL" },

                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JSONWrapperVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.json.JSONObject2VQL" },

                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LDAPWrapperVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ldap.LDAPObject2VQL" },

                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.XMLDataSourceVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.xml.XMLObject2VQL" },

                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.SAPERPDataSourceVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.saperp.SAPERPObject2VQL" },

                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SAPERPWrapperVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.saperp.SAPERPObject2VQL" },

                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.SAPBWBapiDataSourceVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.sapbwbapi.SAPBWBapiObject2VQL" },

                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SAPBWBapiWrapperVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.sapbwbapi.SAPBWBapiObject2VQL" },

                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.OLAPDataSourceVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.olap.OLAPObject2VQL" },

                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.OLAPWrapperVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.olap.OLAPObject2VQL" },

                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.EssbaseDataSourceVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.essbase.EssbaseObject2VQL" },

                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.EssbaseWrapperVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.essbase.EssbaseObject2VQL" },

                                                            // JSON data source
                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JSONDataSourceVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.json.JSONObject2VQL" },

                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.DFWrapperVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.df.DFObject2VQL" },

                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.DFDataSourceVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.df.DFObject2VQL" },

                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.MyWrapperVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.my.MyObject2VQL" },

                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.MyDataSourceVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.my.MyObject2VQL" },

                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.LDAPDataSourceVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ldap.LDAPObject2VQL" },

                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LDAPWrapperVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ldap.LDAPObject2VQL" },

                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.HTMLWrapperVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.html.HTMLObject2VQL" },

                                                            // Salesforce data source
                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.SalesforceDataSourceVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.salesforce.SalesforceObject2VQL" },
                                                            // Salesforce wrapper
                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SalesforceWrapperVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.salesforce.SalesforceObject2VQL" },

                                                            // Array
                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.type.Type2VQLConverter" },

                                                            // Precondition
                                                            {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.PreconditionVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.type.Type2VQLConverter" },

                                                            // Register
                                                            {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.type.Type2VQLConverter" },

                                                            // Base view
                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BaseViewVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view.BaseView2VQLConverter" },

                                                            // Database
                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DatabaseVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.database.Database2VQLConverter" },
                                                            // User
                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.user.User2VQLConverter" },
                                                            // User without privileges
                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserWithoutPrivilegesVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.user.User2VQLConverter" },
                                                            // User with privileges
                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.PrivilegesUserVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.user.User2VQLConverter" },
                                                            // Roles
                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.role.Role2VQLConverter" },

                                                            // Roles LDAP
                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.ListLDAPGroupVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.role.Role2VQLConverter" },

                                                            // Roles without privileges
                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleWithoutPrivilegesVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.role.Role2VQLConverter" },
                                                            // Role with privileges
                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.PrivilegesRoleVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.role.Role2VQLConverter" },

                                                            // Hierarchical view
                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.HierarchicalViewVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view.HierarchicalView2VQLConverter" },
                                                            // Container
                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.container.DescVQLContainer",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.container.DescVQLContainer2VQLConverter" },
                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.map.Map2VQLConverter" },
                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.PropertiesVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.properties.Properties2VQLConverter" },
                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlobjects.VQLCommentaryVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.vqlobjects.Comment2VQLConverter" },

                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlobjects.VQLCommandVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.vqlobjects.Command2VQLConverter" },
                                                            {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.WSConfigVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wsconfig.WSConfig2VQLConverter" },
                                                            {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig.AlterWSConfigVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wsconfig.AlterWSConfig2VQLConverter" },
                                                            {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig.WidgetConfigVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.widgetconfig.WidgetConfig2VQLConverter" },
                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer.DeployedWebappVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.webcontainer.DeployedWebApp2VQLConverter" },
                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer.UnDeployedWebappVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.webcontainer.UnDeployedWebApp2VQLConverter" },
                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.storedprocedure.StoredProcedure2VQLConverter" },
                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar.JarVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.jar.Jar2VQLConverter" },
                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jmslistener.JMSListenerVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.jmslistener.JMSListener2VQLConverter" },
                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.customcomponent.CustomComponentVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.customcomponent.CustomComponent2VQLConverter" },
                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar.CustomJarVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.jar.Jar2VQLConverter" },
                                                            {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LocalRouteVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.route.RouteObject2VQL" },
                                                            {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.FTPRouteVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.route.RouteObject2VQL" },
                                                            {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.HTTPRouteVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.route.RouteObject2VQL" },
                                                            {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.folder.FolderVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.folder.Folder2VQLConverter" },
                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.JDBCConnectionInfoVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common.JDBCConnectionInfoObject2VQL" },
                                                            {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.association.AssociationVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.association.Association2VQLConverter" },
                                                            // Function parameter
                                                            {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO",
                                                              "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor" },
                                                           { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.viewstats.ViewStatSummaryVO",
                                                             "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.viewstats.ViewStatSummary2VQLConverter" },
                                                           {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resourcemanager.ResourceManagerRuleVO",
                                                             "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.resourcemanager.ResourceManagerRule2VQLConverter" },
                                                           {"com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resourcemanager.ResourceManagerPlanVO",
                                                             "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.resourcemanager.ResourceManagerPlan2VQLConverter" },
                                                            { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.container.DependencyContainer",
                                                                "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.container.DependencyContainer2VQLConverter" },
                                                           { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.trigger.GlobalTriggerVO",
                                                             "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.trigger.GlobalTrigger2VQLConverter" },
                                                           { "com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resource.ResourceVO",
                                                             "com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.resource.Resource2VQLConverter" }
                                                         };

    /**
     * Maps a jar name to the name it should be exported under. Built in the static initializer and
     * read only through getMigration80JarName; names that are not keys pass through unchanged.
     */
    private static final Map<String,String> migration80JarNames;
    /**
     * Configuration key read by isMigrationCompabitilityMode; the mode is on when either this key
     * or the alternate key is true.
     */
    public static final String EXPORT_MIGRATION_COMPATIBILITY = "com.sollalia.vdb.catalog.exportMigrationCompatibility";
    /**
     * Second key for the same switch, checked before EXPORT_MIGRATION_COMPATIBILITY; either one
     * being true is enough.
     */
    public static final String EXPORT_MIGRATION_COMPATIBILITY_ALTERNATE = "com.sollalia.exportMigrationCompatibility";
    /**
     * Has an effect only when migration compatibility mode is on, because isExportOnlyResources
     * requires both conditions.
     */
    public static final String EXPORT_ONLY_RESOURCES = "com.sollalia.vdb.catalog.exportOnlyResources";

    static {
        // Each row of converterClassNames is a pair: column 0 is the value-object class name used
        // as the lookup key, and column 1 is the converter class to load for it.
        for (int i = 0; i < converterClassNames.length; i++) {
            String accessor = converterClassNames[i][0];
            String handler = converterClassNames[i][1];

            // The try sits inside the loop so that one converter class that is missing or broken
            // does not stop the rest from registering.
            try {
                // Class.forName loads and initializes the converter. The cast is unchecked, so
                // nothing here confirms that the class implements VDBObject2VQLConverter. A class
                // that does not would fail later, when toVQL assigns the new instance, and that
                // exception is turned into InvalidVDBObjectException there.
                Class<VDBObject2VQLConverter> clazz = (Class<VDBObject2VQLConverter>) Class.forName(handler);
                if (clazz != null) {
                    // HashMap.put replaces any earlier mapping for the same key, so for a
                    // duplicated value-object name the later row of the table wins.
                    converterClasses.put(accessor, clazz);
                    logger.debug("Loading vqlConverter handler for ... " + accessor);
                } else {
                    logger.warn("Error loading vqlConverter handler for ... " + accessor + ": className is null");
                }
            } catch (Exception | Error e) {
                // The stack trace is logged only at debug level; otherwise a one-line warning
                // names the value-object class that has no handler.
                if (logger.isDebugEnabled()) {
                    logger.debug("Error loading vqlConverter handler for ... " + accessor, e);
                } else {
                    logger.warn("Error loading vqlConverter handler for ... " + accessor + "");
                }
            }
        }
        // Each key is a jar name and each value is the name getMigration80JarName returns for it.
        // The map is fully populated before any static method can run.
        migration80JarNames = new HashMap<String, String>();
        migration80JarNames.put("sollalia-cloud-cache-load-bypass-7.0", "sollalia-cloud-cache-load-bypass");
        migration80JarNames.put("sollalia-cognos-tm1-customwrapper-7.0", "sollalia-cognos-tm1-customwrapper");
        migration80JarNames.put("sollalia-filesystem-customwrapper-7.0", "sollalia-filesystem-customwrapper");
        migration80JarNames.put("sollalia-google-sheets-custom-wrapper-7.0", "sollalia-google-sheets-custom-wrapper");
        migration80JarNames.put("sollalia-google-sheets-tool-stored-procedure-7.0", "sollalia-google-sheets-tool-stored-procedure");
        migration80JarNames.put("sollalia-hbase-customwrapper-7.0", "sollalia-hbase-customwrapper");
        migration80JarNames.put("sollalia-hdfs-customwrapper-7.0", "sollalia-dfs-customwrapper");
        migration80JarNames.put("sollalia-incremental-cache-load-7.0", "sollalia-incremental-cache-load");
        migration80JarNames.put("sollalia-kafka-customwrapper-7.0", "sollalia-kafka-customwrapper");
        migration80JarNames.put("sollalia-log-customwrapper-7.0", "sollalia-log-customwrapper");
        migration80JarNames.put("sollalia-mongodb-customwrapper-7.0", "sollalia-mongodb-customwrapper");
        migration80JarNames.put("sollalia-odata2-wrapper-7.0", "sollalia-odata2-wrapper");
        migration80JarNames.put("sollalia-odata4-wrapper-7.0", "sollalia-odata4-wrapper");
        migration80JarNames.put("sollalia-rfcreadtable-customwrapper-7.0", "sollalia-rfcreadtable-customwrapper");
        migration80JarNames.put("sollalia-sas-customwrapper-7.0", "sollalia-sas-customwrapper");
        migration80JarNames.put("sollalia-ssh-customwrapper-7.0", "sollalia-ssh-customwrapper");
        migration80JarNames.put("sollalia-xtrafuncs-itp-date-7.0", "sollalia-xtrafuncs-itp-date");
        migration80JarNames.put("sollalia-xtrafuncs-itp-email-7.0", "sollalia-xtrafuncs-itp-email");
        migration80JarNames.put("sollalia-xtrafuncs-itp-file-7.0", "sollalia-xtrafuncs-itp-file");
        migration80JarNames.put("sollalia-xtrafuncs-itp-string-7.0", "sollalia-xtrafuncs-itp-string");
        migration80JarNames.put("sollalia-xtrafuncs-vdp-date-7.0", "sollalia-xtrafuncs-vdp-date");
        migration80JarNames.put("sollalia-xtrafuncs-vdp-encryption-7.0", "sollalia-xtrafuncs-vdp-encryption");
        migration80JarNames.put("sollalia-xtrafuncs-vdp-spatial-7.0", "sollalia-xtrafuncs-vdp-spatial");
        migration80JarNames.put("sollalia-xtrafuncs-vdp-string-7.0", "sollalia-xtrafuncs-vdp-string");
    }

    // Element types
    public static final String ASSOCIATION = "ASSOCIATION";
    /**
     * These element-type keywords are written verbatim into generated statements such as CHOWN. In
     * this class only FOLDER is compared against a value.
     */
    public static final String DATASOURCE = "DATASOURCE";
    public static final String WRAPPER = "WRAPPER";
    public static final String PROCEDURE = "PROCEDURE";
    public static final String VIEW = "VIEW";
    public static final String WEBSERVICE = "WEBSERVICE";
    public static final String WIDGET = "WIDGET";
    /**
     * getChownSentence compares elementType with this constant to decide whether the element name
     * is written as a quoted literal instead of an identifier.
     */
    public static final String FOLDER = "FOLDER";

    /**
     * This function return the list of VQL command that define the specified VDB object.
     * <br></br> Be aware that if there is no VQL converter for this VDB Object, the method
     * thrown a InvalidVDBObjectException.
     *
     */
    public static List<String> toVQL(VDBObject object) throws InvalidVDBObjectException {
        // Shortest form: replace, recoverEnvElements and removeEnvElements are false, and options,
        // properties and prefix are null, so the converter runs with defaults.
        return toVQL(object, false, false, false, null);
    }

    /**
     * This function return the list of VQL command that define the specified VDB object.
     * <br></br> Be aware that if there is no VQL converter for this VDB Object, the method
     * thrown a InvalidVDBObjectException.
     *
     */
    public static List<String> toVQL(VDBObject object, boolean replace, boolean recoverEnvElements, boolean removeEnvElements, HashMap<String, String> options) throws InvalidVDBObjectException {
        // Passes null vqlProperties and prefix, so no properties are collected and no include
        // marker can be produced.
        return toVQL(object, replace, recoverEnvElements, removeEnvElements, options, null, null);
    }

    /**
     * This function return the list of VQL command that define the specified VDB object.
     * <br></br> Be aware that if there is no VQL converter for this VDB Object, the method
     * thrown a InvalidVDBObjectException.
     *
     */
    public static List<String> toVQL(VDBObject object, boolean replace, boolean recoverEnvElements, boolean removeEnvElements, HashMap<String, String> options, VQLPropertiesVO vqlProperties, String prefix) throws InvalidVDBObjectException {
        // generateInclude is false, so the properties-file marker is never prepended here even
        // when the converter adds properties.
        return toVQL(object, replace, recoverEnvElements, removeEnvElements, options, vqlProperties, prefix, false);
    }

    /**
     * The core conversion. A null object gives an empty list. Otherwise it resolves a converter
     * class, creates an instance and delegates to it. When generateInclude is set and the
     * converter added entries to vqlProperties, it prepends a comment line that marks the output
     * as needing a properties file.
     */
    public static List<String> toVQL(VDBObject object, boolean replace, boolean recoverEnvElements, boolean removeEnvElements, HashMap<String, String> options,
        VQLPropertiesVO vqlProperties, String prefix, boolean generateInclude) throws InvalidVDBObjectException {
        VDBObject2VQLConverter handler = null;
        List<String> vqlCommands;
        // A null object is not an error: it yields a new, mutable empty list, and no lookup or
        // exception happens.
        if (object == null) {
            return new LinkedList<String>();
        }
        // Exact match on the runtime class name is tried first, so a registered subclass takes
        // precedence over a registered superclass.
        Class<VDBObject2VQLConverter> clazz = converterClasses.get(object.getClass().getName());
        Class<?> superClass = object.getClass().getSuperclass();
        if (clazz == null) {
            // Walks up the superclass chain and stops before java.lang.Object, so Object is never
            // looked up. For example, an unregistered subclass of JDBCWrapperVO resolves to the
            // converter registered for JDBCWrapperVO. Interfaces are not consulted.
            while ((clazz == null) && !Object.class.equals(superClass)) {
                clazz = converterClasses.get(superClass.getName());
                superClass = superClass.getSuperclass();
            }
        }
        // Reached when neither the class nor any superclass below Object has a registered
        // converter, including value objects whose converter failed to load at startup.
        if (clazz == null) {
            throw new InvalidVDBObjectException(object, "Unknown handler for '" + object.getClass().getName() + " VDB object");
        }

        try {
            // A new converter instance is created per call, so no converter state carries over
            // between conversions. Class.newInstance needs an accessible no-argument constructor;
            // any failure, including a ClassCastException from the unchecked cast, is reported
            // with the same message as an unknown handler.
            handler = clazz.newInstance();
        } catch (Exception e) {
            throw new InvalidVDBObjectException(object, "Unknown handler for '" + object.getClass().getName() + " VDB object");
        }

        // Takes the property count before conversion so the code can later tell whether the
        // converter added entries to the shared vqlProperties map. Example: the map holds 2
        // entries before the call and the converter adds 1; the size becomes 3, which is greater
        // than 2, so hasInclude is true.
        int include = vqlProperties == null || vqlProperties.getPropertiesMap() == null ? 0 : vqlProperties.getPropertiesMap().size();
        // The converter may add entries to vqlProperties as a side effect; the before-and-after
        // size comparison depends on that mutation.
        vqlCommands = handler.toVQL(object, replace, recoverEnvElements, removeEnvElements, options, vqlProperties, prefix);

        // Only growth counts: if vqlProperties or its map is null, or the size did not increase,
        // no marker is added.
        boolean hasInclude = vqlProperties == null || vqlProperties.getPropertiesMap() == null ? false : vqlProperties.getPropertiesMap().size() > include;

        // Inserting at index 0 requires the list returned by the converter to support add(int, E);
        // an unmodifiable or fixed-size list would throw here.
        if (generateInclude && hasInclude) {
            // The marker text starts with "#", so toStringVQL treats it as a comment line and
            // appends no ";" after it. It ends with its own newline.
            vqlCommands.add(0, INCLUDE_PROPERTIES_WARN_COMM);
        }
        return vqlCommands;
    }

    /**
     * Returns the list of VQL needed to define the specified VDB Objects
     * When some vdb object is not valid or there is not a handler for this type of vdb object, the method throws a InvalidVDBObjectException.
     */
    public static List<String> toVQL(List<? extends VDBObject> objects, boolean replace) throws InvalidVDBObjectException {
        // Converts every object with environment flags off and no options, properties or prefix.
        return toVQL(objects, replace, false, false, null, null, null);
    }

    /**
     * Returns the list of VQL needed to define the specified VDB Objects.
     * When some vdb object is not valid or there is not a handler for this type of vdb object, the method throws a InvalidVDBObjectException.
     */
    public static List<String> toVQL(List<? extends VDBObject> objects, boolean replace, boolean recoverEnvElements, boolean removeEnvElements, HashMap<String, String> options,
        VQLPropertiesVO vqlProperties, String prefix) throws InvalidVDBObjectException {

        // Commands accumulate in the same order as the input objects, and each object's commands
        // stay together.
        List<String> vqlTransaction = new ArrayList<String>();

        // The list itself must not be null. A failing object stops the loop with
        // InvalidVDBObjectException and discards the commands gathered so far.
        for (VDBObject object : objects) {
            // Uses the seven-argument overload, so generateInclude is false for each element. Null
            // elements contribute nothing, because the single-object toVQL returns an empty list
            // for them.
            vqlTransaction.addAll(toVQL(object, replace, recoverEnvElements, removeEnvElements, options, vqlProperties, prefix));
        }
        return vqlTransaction;
    }

    /**
     * Returns the String containing the VQL which define the list of VDB objects.
     * <br></br> Each command is separate with a line with ';', and empty line adding the lines to easy the reading process.
     * When some vdb object is not valid or there is not a handler for this type of vdb object, the method throws a InvalidVDBObjectException.
     */
    public static String toStringVQL(VDBObject object, boolean replace) throws InvalidVDBObjectException {
        // Wraps the single object in a one-element list. A null object therefore yields an empty
        // string, not an exception.
        return toStringVQL(Arrays.asList(object), replace);
    }

    /**
     * Returns the String containing the VQL which define the list of VDB objects.
     * <br></br> Each command is separate with a line with ';', and empty line adding the lines to easy the reading process.
     * When some vdb object is not valid or there is not a handler for this type of vdb object, the method throws a InvalidVDBObjectException.
     */
    public static String toStringVQL(List<? extends VDBObject> objects) throws InvalidVDBObjectException {
        // Uses replace = false, so the commands are plain definitions rather than replacements.
        return toStringVQL(objects, false);
    }

    /**
     * Returns the String containing the VQL which define the list of VDB objects.
     * <br></br> Each command is separate with a line with ';', and empty line adding the lines to easy the reading process.
     * When some vdb object is not valid or there is not a handler for this type of vdb object, the method throws a InvalidVDBObjectException.
     */
    public static String toStringVQL(List<? extends VDBObject> objects, boolean replace) throws InvalidVDBObjectException {
        // Goes through the two-argument list overload, so no options or properties reach the
        // converters.
        List<String> vqlTransaction = toVQL(objects, replace);

        // Estimates the builder's capacity as each command's length plus 3 for the ";\n\n"
        // terminator. Example: commands "DROP X" (6 characters) and "# c\n" (4) give 9 + 7 = 16.
        // This is only a starting size; the builder grows if needed.
        int length = 0;
        for (String s : vqlTransaction) {
            length += s.length() + 3;
        }
        StringBuilder buffer = new StringBuilder(length);
        // empty line means separation among VQL commands
        for (String command : vqlTransaction) {

            buffer.append(command);
            // A command whose trimmed text begins with "#" is a comment line and gets no
            // terminator, so it must carry its own line break. Example: ["CREATE A", "# note\n",
            // "DROP B"] becomes "CREATE A;\n\n# note\nDROP B;\n\n".
            if (!command.trim().startsWith("#")) {
                if (vqlTransaction.size() > 0) {
                    buffer.append(";\n\n");
                } else {
                    buffer.append("\n\n");
                }
            }
        }

        // An empty command list gives an empty string; otherwise the result ends with the
        // terminator of the last non-comment command.
        return buffer.toString();
    }

    /**
     * Return the jarName if the jar name is not changed in VDP 8.0 or the new name if the jar is changed
     */
    public static String getMigration80JarName(String originalJarName) {
        // Names that are not keys, including null (HashMap allows null lookups), come back
        // unchanged, so the caller always gets a usable name or whatever it passed in.
        String newJarName = migration80JarNames.get(originalJarName);
        return newJarName == null ? originalJarName : newJarName;
    }

    /**
     * Builds "CHOWN <owner> <elementType> [<WRAPPERTYPE>] <name> [LASTMODIFICATIONUSER <user>]".
     * It returns an empty string, never null, when there is no owner to record, so callers can
     * test for emptiness.
     */
    public static String getChownSentence(ElementPropertiesVO elementProperties, String elementName,
            String elementType, String wrapperType, boolean escapeNames) {
        // No statement is built when properties are missing, the creator is null, the creator
        // equals the "**NO_OWNER**" marker in any letter case, or the owner is flagged as deleted.
        if (elementProperties == null || elementProperties.getUserCreator() == null
                || elementProperties.getUserCreator().equalsIgnoreCase("**NO_OWNER**")
                || elementProperties.isOwnerDeleted()) {
            return "";
        }
        new StringBuffer();
        // Owner and user names go through UtilConverter.getIdentifier, with escapeNames
        // controlling escaping.
        StringBuffer buffer = new StringBuffer();

        // CHOWN <user> <type> <element name>
        buffer.append("CHOWN ").append(UtilConverter.getIdentifier(elementProperties.getUserCreator(), escapeNames));

        // elementType is written as given and must not be null, because the FOLDER comparison
        // below calls equals on it.
        buffer.append(" ").append(elementType);
        // The wrapper type is upper-cased, so "jdbc" is written as "JDBC". Example: owner admin,
        // WRAPPER, "jdbc", name w1 gives "CHOWN admin WRAPPER JDBC w1", with the names in whatever
        // form getIdentifier returns.
        if (wrapperType != null) {
            buffer.append(" ").append(wrapperType.toUpperCase());
        }
        // Folder names are written as escaped literals through surroundAndEscapeLiteral; every
        // other element type writes its name as an identifier.
        if (!elementType.equals(FOLDER)) {
            buffer.append(" ").append(UtilConverter.getIdentifier(elementName, escapeNames));
        } else {
            buffer.append(" ").append(UtilConverter.surroundAndEscapeLiteral(elementName, escapeNames));
        }
        // The modifier clause is independent of the creator checks above: it is added whenever a
        // last modifier is set and is not the "**NO_OWNER**" marker in any letter case.
        if (elementProperties.getLastUserModifier() != null) {
            if (!elementProperties.getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
                buffer.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(elementProperties.getLastUserModifier(), escapeNames));
            }
        }
        return buffer.toString();
    }

    /**
     * Returns "ALTER <type> <elementName>\n LAYOUT (<id> = [x, y, width, height], ...)" or null
     * when there are no layouts. Callers must handle null. type and elementName are appended as
     * given, without the escaping applied to layout keys.
     */
    public static String getLayoutVQL(List<Pair<String, BoundsVO>> layouts, String type, String elementName, boolean escapeNames) {
        StringBuilder altering = null;

        // A null list and an empty list are treated the same way: both return null instead of an
        // empty LAYOUT clause.
        if (layouts != null && layouts.size() > 0) {
            altering = new StringBuilder();

            altering.append("ALTER ").append(type).append(" ").append(elementName).append("\n");
            altering.append(" LAYOUT (");

            // The flag puts ", " between entries but not before the first one.
            boolean first = true;

            for (Pair<String, BoundsVO> layout : layouts) {

                if (!first) {
                    altering.append(", ");
                } else {
                    first = false;
                }

                // Each entry's key is written through getIdentifier. Example: ("a", bounds
                // 10,20,100,50) followed by ("b", 0,0,5,5) gives "a = [10, 20, 100, 50], b = [0,
                // 0, 5, 5]". The BoundsVO in each pair must not be null.
                altering.append(UtilConverter.getIdentifier(layout.getFirst(), escapeNames)).append(" = [");
                altering.append(layout.getSecond().getX()).append(", ");
                altering.append(layout.getSecond().getY()).append(", ");
                altering.append(layout.getSecond().getWidth()).append(", ");
                altering.append(layout.getSecond().getHeight());
                altering.append("]");
            }

            // Closes the parenthesis opened by " LAYOUT (". The statement has no trailing ";";
            // toStringVQL adds one if the string later passes through it.
            altering.append(")");
            return altering.toString();
        } else {
            return null;
        }
    }

    /*
     *
     * @param vql list of vql commands to filter
     * @param replace  is a create or replace
     * @param checkDrop whether repeated DROP VIEW commands are filtered
     *
     * Only keeps the last CREATE VIEW (CREATE OR REPLACE VIEW if replace) and, if checkDrop,
     * the last DROP VIEW of the list. It also removes the ALTER VIEW commands placed before
     * the last CREATE VIEW, and all the ALTER TABLE commands.
     *
     * (intended to work only with list of vql commands that define the views in the same file)
     */
    public static List<String> getVQLStatementsToPreserve(List<String> vql, boolean replace, boolean checkDrop) {

        // Kept commands are collected while scanning backwards and reversed at the end, so they
        // come out in their original relative order.
        List<String> vqlTransaction = new ArrayList<String>();
        // Remains true until the scan meets the last CREATE VIEW-style command in the list. The
        // flag is not tied to a view name, so across the whole list only one create command
        // survives.
        boolean create = true;
        // Remains true until the last DROP VIEW-style command has been seen; this flag is used
        // only when checkDrop is set.
        boolean drop = true;
        boolean alter = true;

        // Scanning from the end means the first match found is the last one in the list, and that
        // is the one kept; earlier duplicates are dropped.
        for (int i = vql.size() - 1; i >= 0; i--) {
            // Starts each command as kept; the checks below can only switch it off.
            boolean alert = true;

            String command = vql.get(i);
            // replace chooses which create form is tracked. Matching is case-sensitive with no
            // leading whitespace allowed, so the other form, or a line with a leading space,
            // passes through untouched.
            if (replace) {
                if (command.startsWith("CREATE OR REPLACE VIEW ") || command.startsWith("CREATE OR REPLACE INTERFACE VIEW")) {
                    if (!create) {
                        alert = false;
                    }
                    create = false;
                }
            } else {
                if (command.startsWith("CREATE VIEW ") || command.startsWith("CREATE INTERFACE VIEW")) {
                    if (!create) {
                        alert = false;
                    }
                    create = false;
                }
            }

            // Without checkDrop, every DROP VIEW and DROP INTERFACE VIEW command is kept.
            if (checkDrop) {
                if (command.startsWith("DROP VIEW ") || command.startsWith("DROP INTERFACE VIEW")) {
                    if (!drop) {
                        alert = false;
                    }
                    drop = false;
                }
            }

            // An ALTER VIEW is dropped once a create has been seen in the backward scan, which
            // means it sits before the last create. Example: [CREATE v(1), ALTER v(2), CREATE
            // v(3), ALTER v(4), ALTER TABLE t] with replace false gives [CREATE v(3), ALTER v(4)].
            if (command.startsWith("ALTER VIEW ")) {
                if (!create) {
                    alert = false;
                }
            }

            // ALTER TABLE commands are dropped wherever they appear, whatever the flags.
            if (command.startsWith("ALTER TABLE")) {
                alert = false;
            }

            if (alert) {
                vqlTransaction.add(command);
            }
        }

        // Reverses the backward-collected list so the kept commands come out in their original
        // order.
        Collections.reverse(vqlTransaction);

        return vqlTransaction;
    }

    /**
     * Returns if the element to export includes only the select or call in the case of stored procedures
     */
    public static boolean includeOnlySelectOrCall(Map<String, String> options) {
        // Off by default: a null map, a missing key or any value other than "YES" in any letter
        // case gives false. For example, "yes" enables it, while "true" or "Y" do not.
        return options != null && options.containsKey("__includecallprocedureclause") && "YES".equalsIgnoreCase(options.get("__includecallprocedureclause"));
    }

    /**
     * Returns if the element to export includes jars
     */
    public static boolean includeJars(Map<String, String> options) {
        // Same off-by-default rule for the "includejars" key: only "YES", case-insensitive, turns
        // it on.
        return options != null && options.containsKey("includejars") && "YES".equalsIgnoreCase(options.get("includejars"));
    }

    /**
     * Returns if the element to export includes internationalization maps
     */
    public static boolean includeI18nMaps(Map<String, String> options) {
        // On by default: only the value "no", case-insensitive, turns it off. A null map, a
        // missing key, or values such as "false" or "N" all leave it true.
        return options == null || !options.containsKey("includei18nmaps") || !"no".equalsIgnoreCase(options.get("includei18nmaps"));
    }

    /**
     * Returns if the element to export includes statistics
     */
    public static boolean includeStatistics(Map<String, String> options) {
        // Off by default; only "YES" in the "includestatistics" entry turns it on.
        return options != null && options.containsKey("includestatistics") && "YES".equalsIgnoreCase(options.get("includestatistics"));
    }

    /**
     * Returns if the element to export includes user's privileges
     */
    public static boolean includeUserPrivileges(Map<String, String> options) {
        // Off by default; only "YES" in the "includeuserprivileges" entry turns it on.
        return options != null && options.containsKey("includeuserprivileges") && "YES".equalsIgnoreCase(options.get("includeuserprivileges"));
    }

    public static boolean includeCustomComponents(Map<String, String> options) {
        // Off by default; only "YES" in the "includecustomcomponents" entry turns it on.
        return options != null && options.containsKey("includecustomcomponents") && "YES".equalsIgnoreCase(options.get("includecustomcomponents"));
    }

    public static boolean includeCreateDB(Map<String, String> options) {
        // Off by default; only "YES" in the "includecreatedatabase" entry turns it on.
        return options != null && options.containsKey("includecreatedatabase") && "YES".equalsIgnoreCase(options.get("includecreatedatabase"));
    }


    /**
     * defaultValue chooses both the result and the one word that flips it. With default true, only
     * "no" gives false; with default false, only "YES" gives true. Example: default false and the
     * value "no" gives false, because "no" is not the flipping word. A null map returns the
     * default.
     */
    public static boolean includeDependencies(Map<String, String> options, boolean defaultValue) {
        if (options == null){
            return defaultValue;
        }
        // The word that flips the default: "no" when the default is on, "YES" when it is off. Both
        // are compared case-insensitively.
        String expectedValue = defaultValue == true ? "no" : "YES";
        // Returns the negated default only when the key exists and holds the flipping word; any
        // other value, or a missing key, leaves the default.
        return options.containsKey("includedependencies") && expectedValue.equalsIgnoreCase(options.get("includedependencies")) ? !defaultValue : defaultValue;
    }

    /**
     * Same default-flipping rule as includeDependencies, applied to the "includedeployments" key.
     */
    public static boolean includeDeployments(HashMap<String, String> options, boolean defaultValue) {
        if (options == null) {
            return defaultValue;
        }
        String expectedValue = defaultValue == true ? "no" : "YES";
        return options.containsKey("includedeployments") && expectedValue.equalsIgnoreCase(options.get("includedeployments")) ? !defaultValue : defaultValue;
    }

    public static boolean includeDeployments(HashMap<String, String> options) {
        // With default false, deployments are included only when "includedeployments" is "YES" in
        // any letter case.
        return includeDeployments(options, false);
    }

    public static boolean includeFolderContents(HashMap<String, String> options) {
        // Off by default; only "YES" in "includecontents" turns it on.
        return options != null && options.containsKey("includecontents") && "YES".equalsIgnoreCase(options.get("includecontents"));
    }

    public static boolean isCreateOrReplace(HashMap<String, String> options) {
        // Off by default; only "YES" in "replaceexistingelements" turns it on.
        return options != null && options.containsKey("replaceexistingelements") && "YES".equalsIgnoreCase(options.get("replaceexistingelements"));
    }

    public static boolean isDropElements(HashMap<String, String> options) {
        // On by default: drop statements stay enabled unless "dropelements" is "no" in any letter
        // case, including when the map is null.
        return options == null || !options.containsKey("dropelements") || !"no".equalsIgnoreCase(options.get("dropelements"));
    }

    public static boolean isDropUsersRoles(HashMap<String, String> options) {
        // Off by default; only "YES" in "dropusersroles" turns it on.
        return options != null && options.containsKey("dropusersroles") && "YES".equalsIgnoreCase(options.get("dropusersroles"));
    }

    public static boolean isNotSpecificElements(HashMap<String, String> options) {
        // Off by default; only "YES" in "includenonenvspecificelements" turns it on.
        return options != null && options.containsKey("includenonenvspecificelements") && "YES".equalsIgnoreCase(options.get("includenonenvspecificelements"));
    }

    public static boolean isSpecificElements(HashMap<String, String> options) {
        // Off by default; only "YES" in "includeenvspecificelements" turns it on.
        return options != null && options.containsKey("includeenvspecificelements") && "YES".equalsIgnoreCase(options.get("includeenvspecificelements"));
    }

    public static boolean isWithDropTypesWrappers(HashMap<String, String> options) {
        // Off by default; only "YES" in "withdroptypeswrappers" turns it on.
        return options != null && options.containsKey("withdroptypeswrappers") && "YES".equalsIgnoreCase(options.get("withdroptypeswrappers"));
    }

    public static boolean isGenerateProperties(HashMap<String, String> options) {
        // Off by default; only "YES" in "includeproperties" turns it on.
        return options != null && options.containsKey("includeproperties") && "YES".equalsIgnoreCase(options.get("includeproperties"));
    }

    public static boolean isIncludeVcsConfiguration(HashMap<String, String> options) {
        // On by default; only "no" in "includevcsconfiguration" turns it off.
        return options == null || !options.containsKey("includevcsconfiguration") || !"no".equalsIgnoreCase(options.get("includevcsconfiguration"));
    }

    public static boolean isRecursiveDependencies(HashMap<String, String> options) {
        // Off by default; only "YES" in "recursivedependencies" turns it on.
        return options != null && options.containsKey("recursivedependencies") && "YES".equalsIgnoreCase(options.get("recursivedependencies"));
    }

    public static boolean includeJMSListeners(HashMap<String, String> options) {
        // On by default; only "no" in "includejmslisteners" turns it off.
        return options == null || !options.containsKey("includejmslisteners") || !"no".equalsIgnoreCase(options.get("includejmslisteners"));
    }

    public static boolean includeDatabaseCacheMaintenanceProperties(HashMap<String, String> options) {
        // On by default; only "no" in "includedatabasecachemaintenanceproperties" turns it off.
        return options == null || !options.containsKey("includedatabasecachemaintenanceproperties") || !"no".equalsIgnoreCase(options.get("includedatabasecachemaintenanceproperties"));
    }

    /**
     * Retrieve cluster option value
     *
     * @param options list of options
     */
    public static boolean cluster(HashMap<String, String> options) {
        // Off by default; only "YES" in the "cluster" entry turns it on.
        return options != null && options.containsKey("cluster") && "YES".equalsIgnoreCase(options.get("cluster"));
    }

    public static boolean avoidGlobalElements(HashMap<String, String> options) {
        // Off by default; only "YES" in "avoidglobalelements" turns it on.
        return options != null && options.containsKey("avoidglobalelements") && "YES".equalsIgnoreCase(options.get("avoidglobalelements"));
      }

    public static boolean isIncludeVcsUndeployments(HashMap<String, String> options) {
        // Off by default; only "YES" in "includevcsundeployments" turns it on.
        return options != null && options.containsKey("includevcsundeployments") && "YES".equalsIgnoreCase(options.get("includevcsundeployments"));
    }

    public static boolean isExcludeVcsSynchronizedElements(HashMap<String, String> options) {
        // Off by default; only "YES" in "excludevcssynchronizedelements" turns it on.
        return options != null && options.containsKey("excludevcssynchronizedelements") && "YES".equalsIgnoreCase(options.get("excludevcssynchronizedelements"));
    }

    public static boolean isExcludeDatabaseElements(HashMap<String, String> options) {
        // Off by default; this key uses underscores, unlike most keys here, and must match
        // "exclude_database_elements" exactly, since map lookup is case-sensitive even though the
        // value check is not.
        return options != null && options.containsKey("exclude_database_elements") && "YES".equalsIgnoreCase(options.get("exclude_database_elements"));
    }


    public static boolean includeCreateWebservice(Map<String, String> options) {
        // Off by default; only "YES" in "includecreatewebservice" turns it on.
        return options != null && options.containsKey("includecreatewebservice") && "YES".equalsIgnoreCase(options.get("includecreatewebservice"));
    }

    public static boolean includeServerProperties(Map<String, String> options) {
        // Off by default; only "YES" in "includeserverproperties" turns it on.
        return options != null && options.containsKey("includeserverproperties") && "YES".equalsIgnoreCase(options.get("includeserverproperties"));
    }

    public static boolean includeWebContainerProperties(Map<String, String> options) {
        // Off by default; only "YES" in "includewebcontainerproperties" turns it on.
        return options != null && options.containsKey("includewebcontainerproperties") && "YES".equalsIgnoreCase(options.get("includewebcontainerproperties"));
    }

    public static boolean isExcludeJDBCWrapperProperties(HashMap<String, String> options) {
        // Off by default; only "YES" in "exclude_jdbc_wrapper_properties", with underscores, turns
        // it on.
        return options != null && options.containsKey("exclude_jdbc_wrapper_properties") && "YES".equalsIgnoreCase(options.get("exclude_jdbc_wrapper_properties"));
    }

    /**
     * Returns if we need to include dependencies from other databases.
     */
    public static boolean includeDependenciesFromAllDatabase(Map<String, String> options) {
        // Both conditions are needed: dependencies must be enabled (the default is true, so a
        // missing key counts) and the all-databases key must be "YES". Example:
        // {include_dependencies_from_all_databases=yes} gives true; adding includedependencies=no
        // gives false. A null map gives false.
        return VDBObject2VQLConverterUtil.includeDependencies(options, true) && options != null && options.containsKey("include_dependencies_from_all_databases") && "YES".equalsIgnoreCase(options.get("include_dependencies_from_all_databases"));
    }

    /**
     * Returns true if we are using the migration compatibility mode
     */
    public static boolean isMigrationCompabitilityMode() {
        // Reads the configuration on every call, with no caching, so a parameter change shows up
        // on the next call. Either key being true turns the mode on; both absent gives false.
        return ConfigurationParametersManager.getBooleanParameter(EXPORT_MIGRATION_COMPATIBILITY_ALTERNATE, false) ||
        ConfigurationParametersManager.getBooleanParameter(EXPORT_MIGRATION_COMPATIBILITY, false);
    }

    /**
     * Returns true if we are using the migration compatibility mode and we only want to export resources
     */
    public static boolean isExportOnlyResources() {
        // Only-resources has no effect on its own: it is reported true only while migration
        // compatibility mode is also on.
        return isMigrationCompabitilityMode() && ConfigurationParametersManager.getBooleanParameter(EXPORT_ONLY_RESOURCES, false);
    }

    /**
     * Marker texts. The _WARN forms are bare text; the _COMM forms add a leading "# ", so
     * toStringVQL treats them as comment lines and adds no ";". Each ends with its own newline.
     */
    public static final String ALLOW_INCOMPLETE_ELEMENTS_WARN = "ALLOW-INCOMPLETE-ELEMENTS - # Do not remove this comment!\n";

    public static final String ALLOW_INCOMPLETE_ELEMENTS_COMM = "# ALLOW-INCOMPLETE-ELEMENTS - # Do not remove this comment!\n";

    public static final String INCLUDE_PROPERTIES_WARN = "REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n";

    /**
     * This is the text toVQL prepends when the converter added properties and generateInclude is
     * true.
     */
    public static final String INCLUDE_PROPERTIES_WARN_COMM = "# REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n";

}
