package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql;

import org.apache.commons.lang.StringUtils;
import com.sollalia.util.properties.PropertiesUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.RepositoryPathsUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.DataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jmslistener.JMSListenerVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.webcontainer.DeployedWebappVO;

import java.util.List;

/**
 * Utility class that generates .properties file(s) from the definition of elements of a VDB. 
 */
public final class VQLPropertiesExtractorUtil {

	private static final char DOT = '.';

	// UTILITY CLASS
	private VQLPropertiesExtractorUtil(){
		//NOP
	}

	/**
	 * Obtains the variable name for a property of a datasource description 
	 * (example: {@code databases.vdp.folder.subfolder.datasources.type.x.multiplicationfactor}) 
	 *  
	 * @param dataBaseName database name ("vdp")
	 * @param vo datasource (x)
	 * @param property name of the property (example: "multiplicationfactor")
	 * @return the name of the variable in the .properties file
	 */
	public static String getVariableName(final String dataBaseName, final DataSourceVO vo, final String property) {
		// Example: database "VDP", folder "/a/b", type "jdbc", name "ds1", property "x" gives
		// databases.vdp.folder.a.folder.b.datasources.jdbc.ds1.x, for fragments that escaping
		// leaves unchanged. The type is appended as given, neither escaped nor lowercased. The
		// property keeps its case. A null dataBaseName throws NullPointerException at toLowerCase.
		StringBuilder resultBuilder;
		resultBuilder = new StringBuilder("databases").append(DOT)
				.append(PropertiesUtil.escapeVariableFragmentCharacters(dataBaseName.toLowerCase()))
				.append(DOT)
				.append(folderFragmentsForDataSource(vo, DOT))
				.append("datasources").append(DOT)
				.append(vo.getType()).append(DOT)
				.append(PropertiesUtil.escapeVariableFragmentCharacters(vo.getName()).toLowerCase()).append(DOT)
				.append(PropertiesUtil.escapeVariableCharacters(property));
		return resultBuilder.toString();
	}

	/**
	 * Obtains the variable name for a property of a JMS listener description 
	 * (example: {@code databases.vdp.folder.subfolder.listeners.x.activeDestination}) 
	 *  
	 * @param dataBaseName database name ("vdp")
	 * @param vo JMS listener (x)
	 * @param property name of the property (example: "activeDestination")
	 * @return the name of the variable in the .properties file
	 */
	public static String getVariableName(final String dataBaseName, final JMSListenerVO vo, final String property) {
		// Listener variables have no type segment:
		// databases.<db>.<folders>listeners.<name>.<property>. For example, "VDP", folder "/f",
		// listener "L1" and property "p" give databases.vdp.folder.f.listeners.l1.p.
		StringBuilder resultBuilder;
		resultBuilder = new StringBuilder("databases").append(DOT)
				.append(PropertiesUtil.escapeVariableFragmentCharacters(dataBaseName.toLowerCase())).append(DOT)
				.append(folderFragments(vo.getFolder(), DOT))
				.append("listeners").append(DOT)
				.append(PropertiesUtil.escapeVariableFragmentCharacters(vo.getName()).toLowerCase()).append(DOT)
				.append(PropertiesUtil.escapeVariableCharacters(property));
		return resultBuilder.toString();
	}

	/**
	 * Obtains the variable name for the property of a user description 
	 * (example: {@code users.x.alias}) 
	 *  
	 * @param vo user description (x)
	 * @param property property of the user (example: "alias")
	 * @return the name of the variable in the .properties file
	 */
	public static String getVariableName(final UserVO vo, final String property) {
		// User variables carry no database segment, so one user maps to the same variable in every
		// database. For example, user "Bob" and property "alias" give users.bob.alias.
		return new StringBuilder("users").append(DOT)
				.append(PropertiesUtil.escapeVariableFragmentCharacters(vo.getName().toLowerCase())).append(DOT)
				.append(PropertiesUtil.escapeVariableCharacters(property))
				.toString();
	}

	/**
	 * Obtains the variable name for a server configuration property
	 * (example: {@code config.server.activationPort}) 
	 *  
	 * @param property name of the configuration property
	 * @return the name of the variable in the .properties file
	 */
	public static String getVariableName(final String property) {
		// Configuration variables are only prefixed with "config". The property is escaped but not
		// lowercased, so "activationPort" gives config.activationPort.
		return new StringBuilder("config").append(DOT)
				.append(PropertiesUtil.escapeVariableCharacters(property)).toString();
	}

	/**
	 * Obtains the variable name for a property of a Deployment description 
	 * (example: {@code databases.vdp.webcontainer.webservices.timetracks.defaultOutputType}) 
	 *
	 * @param deployment deployment description (x)
	 * @param dataBaseName database name ("vdp")
	 * @param property name of the property (example: "defaultOutputType")
	 * @return the name of the variable in the .properties file
	 */
	public static String getVariableNameForDeployment(final DeployedWebappVO deployment, final String dataBaseName, final String property) {
		// The segment after webcontainer is "widgets" when isWidget() is true and "webservices"
		// otherwise. Deployments get no folder fragments.
		StringBuilder result = new StringBuilder("databases").append(DOT)
				.append(PropertiesUtil.escapeVariableFragmentCharacters(dataBaseName.toLowerCase())).append(DOT)
				.append("webcontainer").append(DOT)
				.append(deployment.isWidget() ? "widgets" : "webservices").append(DOT)
				.append(PropertiesUtil.escapeVariableFragmentCharacters(deployment.getName().toLowerCase())).append(DOT)
				.append(PropertiesUtil.escapeVariableCharacters(property));
		return result.toString();
	}

	/**
	 * Obtains the variable name for a property of a datasource description
	 * (example: {@code databases.vdp.folder.subfolder.datasources.y.x.multiplicationfactor})
	 *
	 * @param dataBaseName database name ("vdp")
	 * @param dsType type of the datasource ("y")
	 * @param dsName name of the datasource ("x")
	 * @param property name of the property (example: "multiplicationfactor")
	 * @param folderValue value of the folder property
	 * @return the name of the variable in the .properties file
	 */
	public static String getVariableNameForDS(final String dataBaseName, final String dsType, final String dsName,
			final String property, String folderValue) {
		// Same layout as the DataSourceVO overload, but this one lowercases dsName before escaping
		// it rather than after. dsType is appended without escaping or lowercasing.
		final StringBuilder resultBuilder;
		resultBuilder = new StringBuilder("databases").append(DOT)
				.append(PropertiesUtil.escapeVariableFragmentCharacters(dataBaseName.toLowerCase())).append(DOT)
				.append(folderFragments(folderValue, DOT))
				.append("datasources").append(DOT)
				.append(dsType).append(DOT)
				.append(PropertiesUtil.escapeVariableFragmentCharacters(dsName.toLowerCase())).append(DOT)
				.append(PropertiesUtil.escapeVariableCharacters(property));
		return resultBuilder.toString();
	}

	/**
	 * Obtains the variable name for a property of a wrapper description
	 * (example: {@code databases.vdp.views.y.x.multiplicationfactor})
	 *
	 * @param dataBaseName database name ("vdp")
	 * @param wrapperType type of the wrapper ("y")
	 * @param wrapperName name of the wrapper ("x")
	 * @param property name of the property (example: "multiplicationfactor")
	 * @param folderValue value of the folder property
	 * @return the name of the variable in the .properties file
	 */
	public static String getVariableNameForWrapper(final String dataBaseName, final String wrapperType, final String wrapperName,
			final String property, String folderValue) {
		// Wrapper variables sit under a "views" segment followed by the wrapper type, which is
		// appended without escaping or lowercasing.
		final StringBuilder resultBuilder;
		resultBuilder = new StringBuilder("databases").append(DOT)
				.append(PropertiesUtil.escapeVariableFragmentCharacters(dataBaseName.toLowerCase())).append(DOT)
				.append(folderFragments(folderValue, DOT))
				.append("views").append(DOT)
				.append(wrapperType).append(DOT)
				.append(PropertiesUtil.escapeVariableFragmentCharacters(wrapperName.toLowerCase())).append(DOT)
				.append(PropertiesUtil.escapeVariableCharacters(property));
		return resultBuilder.toString();
	}

	/**
	 * Obtains the variable name for a property of a database description
	 * (example: {@code databases.x.multiplicationFactor})
	 * 
	 * @param databaseName database name ("x")
	 * @param property name of the property (example: "multiplicationFactor")
	 * @return the name of the variable in the .properties file
	 */
	public static String getVariableNameForDB(final String databaseName, final String property) {
		final StringBuilder resultBuilder;
		// Example: database "Admin" and property "x" give databases.admin.x. There is no folder or
		// category segment.
		resultBuilder = new StringBuilder("databases").append(DOT)
				.append(PropertiesUtil.escapeVariableFragmentCharacters(databaseName.toLowerCase())).append(DOT)
				.append(PropertiesUtil.escapeVariableCharacters(property));
		return resultBuilder.toString();
	}

	/**
	 * Obtains the path inside the .properties files for a database description
	 * 
	 * @param databaseName database name ("x")
	 * @return the path inside the .properties file
	 */
	public static String getPath(final String databaseName) {
		// The database name is passed both as the database and as the element name.
		return RepositoryPathsUtil.getPath(databaseName, null, "databases", null, databaseName, true).toString();
	}

	/**
	 * Obtains the path inside the .properties files for a JMS listener description
	 * 
	 * @param dataBaseName database name ("vdp")
	 * @param vo JMSListenerVO object to be extracted to properties
	 * @return the path inside the .properties file
	 */
	public static String getPath(final String dataBaseName, final JMSListenerVO vo) {
		
		return RepositoryPathsUtil.getPath(dataBaseName, vo.getFolder(), "listeners", null, vo.getName(), true)
				.toString();
	}

	/**
	 * Obtains the path inside the .properties files for a user description
	 * 
	 * @param vo user description (x)
	 * @return the path inside the .properties file
	 */
	public static String getPath(final UserVO vo) {
		// Users are not scoped to a database or folder, so both arguments are null.
		return RepositoryPathsUtil.getPath(null, null, "users", null, vo.getName(), true).toString();
	}

	/**
	 * Obtains the path inside the .properties files for a Deployment description
	 *
	 * @param deployment deployment description (x)
	 * @param dataBaseName database name ("vdp")
	 * 
	 * @return the path inside the .properties file
	 */
	public static String getPath(final DeployedWebappVO deployment, final String dataBaseName) {
		// The category/type pair mirrors the widget/webservice choice made in
		// getVariableNameForDeployment.
		return RepositoryPathsUtil.getPath(dataBaseName, null, "webcontainer", deployment.isWidget()?"widgets":"webservices", deployment.getName(), true).toString();
	}

	/**
	 * Obtains the path inside the .properties files for a datasource description
	 *
	 * @param dataBaseName database name ("vdp")
	 * @param dsType type of the datasource ("y")
	 * @param dsName name of the datasource ("x")
	 * @param folderValue folder value ("the/folder")
	 * @return the path inside the .properties file
	 */
	public static String getPathForDS(final String dataBaseName, final String dsType, final String dsName, String folderValue) {
		return RepositoryPathsUtil.getPath(dataBaseName, folderValue, "datasources", dsType, dsName, true)
				.toString();
	}

	/**
	 * Obtains the path inside the .properties files for a wrapper description
	 *
	 * @param dataBaseName database name ("vdp")
	 * @param wrapperType type of the wrapper ("y")
	 * @param wrapperName name of the wrapper ("x")
	 * @param folderValue folder value ("the/folder")
	 * @return the path inside the .properties file
	 */
	public static String getPathForWrapper(final String dataBaseName, final String wrapperType, final String wrapperName,
			String folderValue) {
		return RepositoryPathsUtil
				.getPath(dataBaseName, folderValue, "wrapper", wrapperType, wrapperName, true).toString();
	}
	
	/**
	 * Obtains the path inside the .properties files for a view description
	 *
	 * @param dataBaseName database name ("vdp")
	 * @param viewName name of the view ("x")
	 * @param folderValue folder value ("the/folder")
	 * @return the path inside the .properties file
	 */
	public static String getPathForView(final String dataBaseName, final String viewName, final String folderValue) {
		return RepositoryPathsUtil
				.getPath(dataBaseName, folderValue, "views", null, viewName, true).toString();
	}

	private static String folderFragmentsForDataSource(final DataSourceVO vo, final char separator) {
		return folderFragments(vo.getFolder(), separator);
	}

	/**
	 * Builds one "folder.&lt;name&gt;" fragment per element of a '/'-separated folder path.
	 */
	private static String folderFragments(final String folderValue, final char separator) {
		// A null folder yields no fragments, so the variable goes straight from the database
		// segment to the category segment. StringUtils.split treats runs of '/' as one separator
		// and drops empty tokens: "/a//b/" gives ["a", "b"], and "" gives an empty array, so the
		// result is "".
		if (folderValue == null) {
			return "";
		}
		final StringBuilder result = new StringBuilder();
		final String fragments[] = StringUtils.split(folderValue, '/');
		for (String element : fragments) {
			// Every fragment, including the last, ends with the separator. Callers can then append
			// the next segment directly without adding a DOT.
			result.append("folder").append(DOT)
				  .append(PropertiesUtil.escapeVariableFragmentCharacters(element))
				  .append(separator);
		}
		return result.toString();
	}

	/**
	 * Get the String with the variable that must be extracted to the {@code VQLPropertiesVO} for a datasource property
	 * @param dataBaseName name of the database where the data source is stored
	 * @param dataSource datasource
	 * @param propertyName Name of the property
	 * @param propertyValue original value of the property (may have parameterized properties, that will be substituted)
	 * @param vqlProperties {@code VQLPropertiesVO} where the information is stored
	 * @return a String with the ${} needed for the generation of the property
	 */
	public static String getVariableAndExtractPropertyForDS(final String dataBaseName, final DataSourceVO dataSource, final String propertyName, final String propertyValue,
			final VQLPropertiesVO vqlProperties) {
		return getVariableAndExtractPropertyForDS(dataBaseName, dataSource.getType(), dataSource.getName(), dataSource.getFolder(), propertyName, propertyValue, vqlProperties);
	}

	/**
	 * Get the String with the variable that must be extracted to the {@code VQLPropertiesVO} for a datasource property
	 * @param dataBaseName name of the database where the data source is stored
	 * @param dsType Type of the datasource
	 * @param dsName Name of the datasource 
	 * @param dsFolder Folder value of the datasource
	 * @param propertyName Name of the property
	 * @param propertyValue original value of the property (may have parameterized properties, that will be substituted)
	 * @param propertiesVO {@code VQLPropertiesVO} where the information is stored
	 * @return a String with the ${} needed for the generation of the property
	 */
	public static String getVariableAndExtractPropertyForDS(final String dataBaseName, final String dsType, final String dsName, final String dsFolder, final String propertyName, final String propertyValue,
			final VQLPropertiesVO propertiesVO) {
		// The same variable name is used twice. It is stored as the key under the datasource's
		// path in the VO, together with the value after its single quotes are escaped. It is also
		// returned wrapped by PropertiesUtil.getVariable, so the VQL holds the reference instead
		// of the literal value.
		String var =  VQLPropertiesExtractorUtil.getVariableNameForDS(dataBaseName, dsType, dsName, propertyName, dsFolder);
		propertiesVO.addProperty(VQLPropertiesExtractorUtil.getPathForDS(dataBaseName, dsType, dsName, dsFolder),
				var, UtilConverter.escapeSimpleQuote(propertyValue));
		return PropertiesUtil.getVariable(var);
	}

	/**
	 * Get the String with the variable that must be extracted to the {@code VQLPropertiesVO} for a datasource property
	 * @param dataBaseName name of the database where the data source is stored
	 * @param dsType Type of the datasource
	 * @param dsName Name of the datasource 
	 * @param dsFolder Folder value of the datasource
	 * @param propertyName Name of the property
	 * @param list value of the property (may have parameterized properties, that will be substituted)
	 * @param propertiesVO {@code VQLPropertiesVO} where the information is stored
	 * @return a String with the ${} needed for the generation of the property
	 */
	public static String getVariableAndExtractPropertyListForDS(final String dataBaseName, final String dsType,
			final String dsName, final String dsFolder, final String propertyName, final List<String> list, final VQLPropertiesVO propertiesVO) {
				// The whole list becomes one literal through surroundAndEscapeLiteralList and is
				// stored under a single variable. It is not split into one variable per element.
				String var =  VQLPropertiesExtractorUtil.getVariableNameForDS(dataBaseName, dsType, dsName, propertyName, dsFolder);
				propertiesVO.addProperty(VQLPropertiesExtractorUtil.getPathForDS(dataBaseName, dsType, dsName, dsFolder),
						var, UtilConverter.surroundAndEscapeLiteralList(list));
				return PropertiesUtil.getVariable(var);
	}

	/**
	 * Get the String with the variable that must be extracted to the {@code VQLPropertiesVO} for a wrappers property
	 * @param dataBaseName name of the database where the wrapper is stored
	 * @param wrapperType Type of the wrapper
	 * @param wrapperName Name of the wrapper
	 * @param wrapperFolder Folder value of the wrapper
	 * @param propertyName Name of the property
	 * @param propertyValue value of the property (may have parameterized properties, that will be substituted)
	 * @param propertiesVO {@code VQLPropertiesVO} where the information is accumulated
	 * @return a String with the ${} needed for the generation of the property
	 */
	public static String getVariableAndExtractPropertyForWrapper(final String dataBaseName, final String wrapperType,
			final String wrapperName, final String wrapperFolder, final String propertyName, final String propertyValue, final VQLPropertiesVO propertiesVO) {

		// Stores the value, after its single quotes are escaped, under the wrapper's path in the
		// VO, and returns the reference to put in the VQL.
		String var =  VQLPropertiesExtractorUtil.getVariableNameForWrapper(dataBaseName, wrapperType, wrapperName, propertyName, wrapperFolder);
		propertiesVO.addProperty(VQLPropertiesExtractorUtil.getPathForWrapper(dataBaseName, wrapperType, wrapperName, wrapperFolder),
				var, UtilConverter.escapeSimpleQuote(propertyValue));
		return PropertiesUtil.getVariable(var);
	}

	/**
	 * Get the String with the variable that must be extracted to the {@code VQLPropertiesVO} for a JMS listener property
	 * @param dataBaseName name of the database where the JMS listener is stored
	 * @param jmsListener JMS Listener
	 * @param propertyName name of the property
	 * @param propertyValue Value of the property (can be parameterized. Their values will be substituted in the properties file)
	 * @param vqlProperties {@code VQLPropertiesVO} object where the properties will be stored
	 * @return a String with the ${} needed for the generation of the property
	 */
	public static String getVariableAndExtractPropertyForJMSListener(final String dataBaseName, final JMSListenerVO jmsListener,
			final String propertyName, final String propertyValue, final VQLPropertiesVO vqlProperties) {

		// Listener, user, config, database and deployment values are escaped with
		// escapeSimpleQuotesOfLiteral. Datasource and wrapper values use escapeSimpleQuote.
		String var = VQLPropertiesExtractorUtil.getVariableName(dataBaseName, jmsListener, propertyName);
		vqlProperties.addProperty(VQLPropertiesExtractorUtil.getPath(dataBaseName, jmsListener), var, UtilConverter.escapeSimpleQuotesOfLiteral(propertyValue));
		return PropertiesUtil.getVariable(var);
	}

	/**
	 * Get the String with the variable that must be extracted to the {@code VQLPropertiesVO} for a user property
	 * @param user User related
	 * @param propertyName name of the property
	 * @param propertyValue Value of the property (can be parameterized. Their values will be substituted in the properties file)
	 * @param vqlProperties {@code VQLPropertiesVO} object where the properties will be stored
	 * @return a String with the ${} needed for the generation of the property
	 */
	public static String getVariableAndExtractPropertyForUser(final UserVO user, final String propertyName,
			final String propertyValue, final VQLPropertiesVO vqlProperties) {
		String var = getVariableName(user, propertyName);
		// The user path and variable depend only on the user name, so users with the same name
		// share a path and a variable.
		vqlProperties.addProperty(VQLPropertiesExtractorUtil.getPath(user), var, UtilConverter.escapeSimpleQuotesOfLiteral(propertyValue));
		return PropertiesUtil.getVariable(var);
	}

	/**
	 * Get the String with the variable that must be extracted to the {@code VQLPropertiesVO} for system property
	 * @param propertyName name of the property
	 * @param propertyValue Value of the property (can be parameterized. Their values will be substituted in the properties file)
	 * @param vqlProperties {@code VQLPropertiesVO} object where the properties will be stored
	 * @return a String with the ${} needed for the generation of the property
	 */
	public static String getVariableAndExtractPropertyForConfiguration(final String propertyName,
			final String propertyValue, final VQLPropertiesVO vqlProperties) {

		String var = VQLPropertiesExtractorUtil.getVariableName(propertyName);
		// Configuration properties are grouped under the fixed path "config" instead of a path
		// from RepositoryPathsUtil.
		vqlProperties.addProperty("config", var, UtilConverter.escapeSimpleQuotesOfLiteral(propertyValue));
		return PropertiesUtil.getVariable(var);
	}

	/**
	 * Get the String with the variable that must be extracted to the {@code VQLPropertiesVO} for a property of a database
	 * @param databaseName Name of the database
	 * @param propertyName name of the property
	 * @param propertyValue Value of the property (can be parameterized. Their values will be substituted in the properties file)
	 * @param vqlProperties {@code VQLPropertiesVO} object where the properties will be stored
	 * @return a String with the ${} needed for the generation of the property
	 */
	public static String getVariableAndExtractPropertyForDB(final String databaseName, final String propertyName,
			final String propertyValue, final VQLPropertiesVO vqlProperties) {
		String var = VQLPropertiesExtractorUtil.getVariableNameForDB(databaseName, propertyName);
		
		// The path is computed from the lowercased database name, so it matches the lowercased
		// database fragment in the variable name.
		vqlProperties.addProperty(VQLPropertiesExtractorUtil.getPath(databaseName.toLowerCase()), var, UtilConverter.escapeSimpleQuotesOfLiteral(propertyValue));
		return PropertiesUtil.getVariable(var);
	}

	/**
	 * Get the String with the variable that must be extracted to the {@code VQLPropertiesVO} for a property of a Deployment
	 * @param databaseName Name of the database
	 * @param deployment Deployment
	 * @param propertyName name of the property
	 * @param propertyValue Value of the property (can be parameterized. Their values will be substituted in the properties file)
	 * @param vqlProperties {@code VQLPropertiesVO} object where the properties will be stored
	 * @return a String with the ${} needed for the generation of the property
	 */
	public static String getVariableAndExtractPropertyForDeployment(final String databaseName, final DeployedWebappVO deployment,
			final String propertyName, final String propertyValue, final VQLPropertiesVO vqlProperties) {
		// Argument order differs from the other helpers: the deployment comes first and the
		// database name second, both here and in getPath.
		String var = VQLPropertiesExtractorUtil.getVariableNameForDeployment(deployment, databaseName, propertyName);
		vqlProperties.addProperty(VQLPropertiesExtractorUtil.getPath(deployment, databaseName), var, UtilConverter.escapeSimpleQuotesOfLiteral(propertyValue));
		return PropertiesUtil.getVariable(var);
	}


}
