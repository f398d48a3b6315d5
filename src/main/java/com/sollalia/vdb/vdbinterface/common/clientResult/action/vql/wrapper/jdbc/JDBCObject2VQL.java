/*
 * Turns JDBC wrapper and JDBC data source descriptions into lists of VQL statements: an optional
 * DROP ... IF EXISTS ... CASCADE, one CREATE statement, and an optional CHOWN, in that order. The
 * interface entry point stores the VQL properties and database name in instance fields, reads the
 * option map, and dispatches by runtime type to the wrapper or data source overload. The wrapper
 * path builds a MessageFormat template whose numbered placeholders must line up with an argument
 * list filled in the same order, then appends schema, aliases, constraints and indexes after
 * formatting. The data source path appends clauses directly and hands the DATA_LOAD_CONFIGURATION
 * block to static helpers. When parameterization is on, values are routed through
 * VQLPropertiesExtractorUtil using the stored fields, so those fields are only filled once the
 * entry point has run.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.jdbc;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang.StringUtils;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common.Constraint2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common.Index2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.FK2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JDBCDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.bulkload.BulkLoadConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JDBCProcedureWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.JDBCWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperConstraintVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class JDBCObject2VQL implements VDBObject2VQLConverter {
	
	
	@Override
	public List<String> toVQL(VDBObject object, boolean dropIfExists, boolean replaceIfExists, boolean grantOwner, HashMap<String, String> options) throws InvalidVDBObjectException {
		// Delegates with null VQL properties and database name, which also resets the instance
		// fields that later parameterized lookups read.
		return toVQL(object, dropIfExists, replaceIfExists, grantOwner, options, null, null);
	}
	
	@Override
	public List<String> toVQL(VDBObject object, boolean dropIfExists, boolean replaceIfExists, boolean grantOwner, HashMap<String, String> options, VQLPropertiesVO vqlProperties, String vdbName) throws InvalidVDBObjectException {
		// These assignments overwrite the shared fields on every call, so the typed overloads
		// below always see the values of the latest call made through this method.
		this.vqlProperties = vqlProperties;
		this.vdbName = vdbName;

		List<String> listVQL = new ArrayList<String>();
		if (object instanceof JDBCWrapperVO) {
			// The last flag becomes the parametrizable argument: values are parameterized only
			// when properties are generated and JDBC wrapper properties are not excluded by the
			// options.
			listVQL.addAll(toVQL((JDBCWrapperVO) object, dropIfExists, replaceIfExists, grantOwner, 
					VDBObject2VQLConverterUtil.isWithDropTypesWrappers(options),
					VDBObject2VQLConverterUtil.isGenerateProperties(options) && !VDBObject2VQLConverterUtil.isExcludeJDBCWrapperProperties(options)));
		} else if (object instanceof JDBCDataSourceVO) {
			// Data sources use the generate-properties option alone; there is no separate
			// exclusion flag for them.
			listVQL.addAll(toVQL((JDBCDataSourceVO) object, dropIfExists, replaceIfExists, grantOwner,
					VDBObject2VQLConverterUtil.isGenerateProperties(options)));
		} else {
			// Any other object type is rejected rather than producing an empty list.
			throw new InvalidVDBObjectException(object, "Object not is a JDBCWrapperVO nor JDBCDataSourceVO object");
		}
		return listVQL;
	}
	
	
	
	
	
	/**
	 * @param VDPSourceDatabase force drop types
	 */
	public List<String> toVQL(JDBCWrapperVO obj, boolean dropIfExists, boolean replaceIfExists, boolean grantOwner, boolean VDPSourceDatabase) throws InvalidVDBObjectException {
		// Parameterization is off in this overload, so every value is written literally.
		return toVQL(obj, dropIfExists, replaceIfExists, grantOwner, VDPSourceDatabase, false);
	}

	/**
	 * @param VDPSourceDatabase force drop types
	 * @param parametrizable property values are parameterized
	 */
	public List<String> toVQL(JDBCWrapperVO obj, boolean dropIfExists, boolean replaceIfExists, boolean grantOwner, boolean VDPSourceDatabase, boolean parametrizable) throws InvalidVDBObjectException {
		// The list keeps statement order: the drop (if requested) comes first, then the create,
		// then the owner change.
		List<String> listVQL = new LinkedList<String>();

		// CASCADE lets the drop also remove dependent elements before the recreate that follows.
		if (dropIfExists) {
			StringBuilder sb = new StringBuilder("DROP WRAPPER JDBC IF EXISTS ");
			sb.append(UtilConverter.getIdentifier(obj.getName(), parametrizable));
			sb.append(" CASCADE");
			listVQL.add(sb.toString());
		}

		// Placeholder counter for the MessageFormat template; each placeholder appended must have
		// its argument added to args at the same position, e.g. name is {0} and its value is
		// args[0].
		int argumentIndex = 0;
		List<String> args = new ArrayList<String>();
		StringBuilder createVQL = new StringBuilder();

		createVQL.append("CREATE");
		if (replaceIfExists) {
			createVQL.append(" OR REPLACE");
		}

		// The post-increment writes {0} here and leaves the counter at 1 for the next clause.
		createVQL.append(" WRAPPER JDBC {").append(argumentIndex++).append('}');
		args.add(UtilConverter.getIdentifier(obj.getName(), parametrizable));

		// A null folder or the root folder "/" produces no FOLDER clause, and no placeholder is
		// consumed.
		if (obj.getFolder() != null && !"/".equals(obj.getFolder())) {
			/** Folder ***/
			createVQL.append('\n').append("    ").append("FOLDER = {").append(argumentIndex++).append('}');
			args.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(obj.getFolder(), parametrizable));
		}


		createVQL.append('\n').append("    ").append("DATASOURCENAME={").append(argumentIndex++).append('}');
		// DATASOURCENAME is always present, so in a wrapper without a folder it is {1}, and with a
		// folder it is {2}.
		args.add(UtilConverter.getDatasourceIdentifier(obj, vdbName, parametrizable));


		// Two modes: a relation-based wrapper with catalog/schema/relation clauses, or a
		// query-based wrapper with SQLSENTENCE; the relation name takes precedence when both are
		// set.
		if (obj.getRelationName() != null) {
			String value = null;
			if (obj.getCatalogName() != null) {
				// In parameterized mode the literal catalog is replaced by whatever the extractor
				// returns for the CATALOGNAME property of this wrapper.
				if(parametrizable) { value = VQLPropertiesExtractorUtil
						.getVariableAndExtractPropertyForWrapper(vdbName, obj.getType(), obj.getName(), obj.getFolder(),
								"CATALOGNAME", obj.getCatalogName(),
								vqlProperties);
				} else {
					value = obj.getCatalogName();
				}
				// Java evaluates arguments left to right, so the first argumentIndex++ gives the
				// value placeholder n and the second gives the ESCAPE placeholder n+1; e.g. after
				// DATASOURCENAME at {2}, this emits CATALOGNAME=''{3}'' {4}.
				appendVariableClause(createVQL, "CATALOGNAME", argumentIndex++, value, argumentIndex++, obj.isCatalogNameEscape(), args);
			}

			// Schema follows catalog and takes the next two placeholders; either clause is skipped
			// when its value is null.
			if (obj.getSchemaName() != null) {
				String value_schema=null;
				if(parametrizable) { value_schema = VQLPropertiesExtractorUtil
						.getVariableAndExtractPropertyForWrapper(vdbName, obj.getType(), obj.getName(), obj.getFolder(),
								"SCHEMANAME", obj.getSchemaName(),
								vqlProperties);
				} else{
					value_schema=obj.getSchemaName();
				}
				appendVariableClause(createVQL, "SCHEMANAME", argumentIndex++, value_schema, argumentIndex++, obj.isSchemaNameEscape(), args);
			}

			// Procedure wrappers add PACKAGENAME and then SPECIFICNAME, each only when non-null
			// and never with ESCAPE.
			if (obj instanceof JDBCProcedureWrapperVO) {
				String procedureFolder = ((JDBCProcedureWrapperVO) obj).getProcedureFolder();
				if (null != procedureFolder) {
					appendVariableClause(createVQL, "PACKAGENAME", argumentIndex++, procedureFolder, argumentIndex++, false, args);
				}
			}
			if (obj instanceof JDBCProcedureWrapperVO) {
				String specificName = ((JDBCProcedureWrapperVO) obj).getSpecificName();
				if (null != specificName) {
					appendVariableClause(createVQL, "SPECIFICNAME", argumentIndex++, specificName, argumentIndex++, false, args);
				}
			}

			// The same relation name is emitted as PROCEDURENAME for procedure wrappers and
			// RELATIONNAME otherwise, and always last among these clauses.
			if (obj instanceof JDBCProcedureWrapperVO) {
				appendVariableClause(createVQL, "PROCEDURENAME", argumentIndex++, obj.getRelationName(), argumentIndex++, obj.isRelationNameEscape(), args);
			} else {
				appendVariableClause(createVQL, "RELATIONNAME", argumentIndex++, obj.getRelationName(), argumentIndex++, obj.isRelationNameEscape(), args);
			}

		} else {
			// With neither a relation name nor an SQL sentence there is nothing to wrap, so the
			// object is rejected.
			if (obj.getSQLSentence() == null) {
				throw new InvalidVDBObjectException(obj, "Missing attributes (relationName, sqlSentence)");

			} else {
	//			----- SQLSENTENCE={0} {1} {2} {3}: 
				createVQL.append('\n').append("    ").append("SQLSENTENCE=''{").append(argumentIndex++).append("}''");

	//			----- SQLSENTENCE Variable Pairs: 
				createVQL.append(" {").append(argumentIndex++).append('}');
				
	//			----- ISPROCEDURE and WITHRESULTSET: 
				createVQL.append(" {").append(argumentIndex++).append('}');
				// No increment here because this is the last placeholder in the template; the four
				// placeholders of this branch are filled by exactly four args below.
				createVQL.append(" {").append(argumentIndex).append('}');

	//			----- SQLSENTENCE Variable-Pairs definitions and procedure flags

				args.add(UtilConverter.escapeSimpleQuote(obj.getSQLSentence(), parametrizable));
				// An empty or null variable-pair map still adds one empty argument so the
				// placeholder count stays aligned.
				if (MapUtils.isEmpty(obj.getSqlsentence_varpairs())) {
					args.add("");			// Don't write anything
				} else {
					StringBuilder definition = new StringBuilder();

					definition.append(' ');
					for (Map.Entry<String, String> entry : obj.getSqlsentence_varpairs().entrySet()) {
						// The builder starts with a single space, so the length check is false
						// only for the first entry; e.g. pairs a and b give " a DEFAULTVALUE 'x',
						// b DEFAULTVALUE 'y' " with one comma.
						if (definition.length() > 1) {
							definition.append(", ");
						}
						definition.append(entry.getKey()).append(" DEFAULTVALUE ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(entry.getValue()));
					}
					definition.append(' ');

					args.add(definition.toString());
				}
				// Both flag placeholders always receive an argument; WITHRESULTSET is written only
				// for procedures, and non-procedures get two empty strings.
				if(obj.getIsProcedure()){
					args.add("ISPROCEDURE");
					args.add(obj.isWithResultSet()?"WITHRESULTSET":"");
				}
				else{
					args.add("");
					args.add("");
				}
			}
		}
		StringBuilder sbVQL=new StringBuilder();
		// Formatting happens once all template placeholders have arguments; everything appended
		// after this point is plain text and is not parsed for braces or quotes by MessageFormat.
		sbVQL.append(MessageFormat.format(createVQL.toString(), args.toArray()));

		// Procedure wrappers always get a column section: OUTPUTSCHEMA from their procedure
		// columns, or an empty PROCEDURECOLUMNS () when none exist.
		if (obj instanceof JDBCProcedureWrapperVO) {
			/** Procedure Columns */
			WrapperMetaRegisterRawVO procedureColumns = ((JDBCProcedureWrapperVO) obj).getProcedureColumns();
			if (null != procedureColumns) {
				// The flag puts a comma before every column except the first, so the list has no
				// trailing comma.
				boolean firstRun = true;
				sbVQL.append('\n').append("    ").append("OUTPUTSCHEMA (");
				for (WrapperMetaRawValueVO column : procedureColumns.getMetaRawValues()) {
						if (!firstRun) {
							sbVQL.append(',');
						} else {
							firstRun = false;
						}
						String procedureColumnParameter = JDBCWrapperMetaRawValue2VQLVisitor.procedureColumn2VQL(column, (JDBCProcedureWrapperVO) obj, parametrizable, "        ");
						sbVQL.append('\n').append("        ").append(procedureColumnParameter);
				}
				sbVQL.append('\n').append("    ").append(')');
			} else {
				sbVQL.append('\n').append("    ").append("PROCEDURECOLUMNS ()");
			}
		} else if (obj.getMetadata() != null) {
				sbVQL.append('\n').append("    ").append("OUTPUTSCHEMA (");
				Iterator<WrapperMetaRawValueVO> iterator = obj.getMetadata().getMetaRawValues().iterator();
				WrapperMetaRawValueVO element;
				JDBCWrapperMetaRawValue2VQLVisitor visitor;

				while (iterator.hasNext()) {
					element = iterator.next();
					// A fresh visitor per element keeps each column's VQL separate, since getVQL
					// returns what that visitor collected.
					visitor = new JDBCWrapperMetaRawValue2VQLVisitor(parametrizable,"        ");
					element.accept(visitor);
					sbVQL.append('\n').append("        ").append(visitor.getVQL());
					// The comma is written only when another element follows, so the last column
					// has none.
					if (iterator.hasNext()) {
						sbVQL.append(',');
					}
				}
				sbVQL.append('\n').append("    ").append(')');
		}

		// ALIASES is written only when an SQL sentence is present and the alias map is not empty.
		if (obj.getSQLSentence() != null) {
			/** ALIASES *****/

			Map<String, String> aliases = obj.getAliases();
			if (MapUtils.isNotEmpty(aliases)) {
				sbVQL.append('\n').append("    ").append("ALIASES (");
				Iterator<Entry<String, String>> iterator = aliases.entrySet().iterator();
				Entry<String, String> element;
				String column, alias;

				while (iterator.hasNext()) {
					element = iterator.next();
					// Each entry maps a column name (key) to its alias (value), both rendered as
					// escaped literals joined by " = ".
					column = element.getKey();
					alias = element.getValue();
					sbVQL.append('\n').append("    ").append("    ")
					.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(column, parametrizable))
					.append(" = ")
					.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(alias, parametrizable));

					if (iterator.hasNext()) {
						sbVQL.append(',');
					}
				}
				sbVQL.append('\n').append("    ").append(')');
			}

			/** END: ALIASES **/
		}

		/** Source Configuration Property */
		sbVQL.append(SourceConfigurationVO2VQL.toVQL(obj.getModifiedSourceConfigurationVO()));

		/** VDP SOURCE DATABASE **/
		if(VDPSourceDatabase) {
			// This suffix follows the source configuration text and precedes primary key, foreign
			// key and index clauses.
			sbVQL.append(" WITH DROP TYPES WRAPPERS");
		}
		// Constraint, foreign key and index clauses are appended in that order, each only when
		// present.
		WrapperConstraintVO pk = obj.getPrimaryKey();
		if (pk != null) {
			sbVQL.append(Constraint2VQLConverter.toVQL(pk.getName(), pk.getColumns(), true, parametrizable));
		}
		if (!MapUtils.isEmpty(obj.getForeignKeys())) {
			sbVQL.append(FK2VQLConverter.toVQL(obj.getForeignKeys().values()));
		}
		if(!MapUtils.isEmpty(obj.getIndexes())) {
			sbVQL.append(Index2VQLConverter.toVQL(obj.getIndexes().values()));
		}

		listVQL.add(sbVQL.toString().replaceAll("    ", "    "));
		
		// The owner change is emitted only when requested and the owner is set and not the
		// no-owner marker (compared case-insensitively).
		if(grantOwner && obj.getOwner()!=null && !obj.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
			StringBuilder sb = new StringBuilder();
			sb.append("CHOWN ").append(UtilConverter.getIdentifier(obj.getOwner(), parametrizable));
			sb.append(" WRAPPER JDBC ").append(UtilConverter.getIdentifier(obj.getName(), parametrizable));
			// LASTMODIFICATIONUSER is added only when that user is set and also not the no-owner
			// marker.
			if(obj.getLastModificationUser()!=null && !obj.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")) {
				sb.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(obj.getLastModificationUser(), parametrizable));
			}
			listVQL.add(sb.toString());
		}
		return listVQL;
	}

	/**
	 * Helper method to append a variable  to the builder.
	 * @param varIndex Variable index
	 * @param argIndex Argument index
	 */
	private static void appendVariableClause(StringBuilder builder, String propertyName, int varIndex, String value, int argIndex, boolean escaped, List<String> args) {
		// Produces, e.g. for indices 3 and 4, the text "CATALOGNAME=''{3}'' {4}", which
		// MessageFormat turns into CATALOGNAME='value' followed by ESCAPE or nothing.
		builder.append('\n').append("    ").append(propertyName).append("=''{").append(varIndex).append("}'' {").append(argIndex).append('}');
		// The value is added at varIndex and the escape flag at argIndex, so callers must pass
		// consecutive indices in that order.
		args.add(UtilConverter.escapeSimpleQuote(value));
		args.add(escaped ? "ESCAPE" : "");
	}



	public List<String> toVQL(JDBCDataSourceVO obj, boolean dropIfExists, boolean replaceIfExists, boolean grantOwner) {
		// Parameterization is off in this overload, so every value is written literally.
		return toVQL(obj, dropIfExists, replaceIfExists, grantOwner, false);
	}

	public List<String> toVQL(JDBCDataSourceVO obj, boolean dropIfExists, boolean replaceIfExists, boolean grantOwner, boolean parametrizable) {
		List<String> listVQL = new LinkedList<String>();
		// Marker written after non-empty passwords; in parameterized mode it can be replaced by
		// the extracted property, and later Kerberos and keytab sections reuse and overwrite the
		// same variable.
		String passwordEncrypted="ENCRYPTED"; 

		if (dropIfExists) {
			StringBuilder sb = new StringBuilder("DROP DATASOURCE JDBC IF EXISTS ");
			sb.append(UtilConverter.getIdentifier(obj.getName(), parametrizable));
			sb.append(" CASCADE");
			listVQL.add(sb.toString());
		}

		StringBuilder createVQLBuilder = new StringBuilder();
		createVQLBuilder.append("CREATE");
		if (replaceIfExists) {
			createVQLBuilder.append(" OR REPLACE");
		}
		// Extra indent for nested clauses; it stays empty until a pass-through credentials or
		// Kerberos block opens, and is never reset afterwards.
		String indent = "";

		createVQLBuilder.append(" DATASOURCE JDBC ").append(UtilConverter.getIdentifier(obj.getName(), parametrizable));
		
		if(obj.getFolder()!=null && !"/".equals(obj.getFolder())) {
			/*** Folder **/
			createVQLBuilder.append('\n').append("    ").append(indent).append("FOLDER").append(" = ");
			createVQLBuilder.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(obj.getFolder(), parametrizable));
		}

		// DRIVERCLASSNAME is always written and never parameterized.
		createVQLBuilder.append('\n').append("    ").append(indent).append(UtilConverter.getStrKeyValuePair("DRIVERCLASSNAME", obj.getDriverClassName()));
		/** DBURI **/

		String databaseURI="";
		if(parametrizable) {
			databaseURI = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(vdbName, obj,
					"DATABASEURI", obj.getDbURI(), vqlProperties);
		} else {
			databaseURI=obj.getDbURI();
		}

		// DATABASEURI is always written, using the extracted property in parameterized mode.
		createVQLBuilder.append('\n').append("    ").append(indent)
		.append(UtilConverter.getStrKeyValuePair("DATABASEURI", databaseURI));
		
//		Whether the pass-through credentials clause is closed on a new line
		boolean withUserCredentialsOnInit = obj.isUseKerberosAtIntrospection()
				&& obj.getKerberosPassThroughTargetPrincipal() == null
				&& !StringUtils.isNotEmpty(obj.getConstrainedDelegationPropertyName())
				&& (!obj.isWithUserCredentials() || !obj.isUseKerberos()) ? false : true;

		// The opening parenthesis is closed later in the pass-through block, so both checks must
		// stay in sync.
		if (obj.isWithUserCredentials()) { 
			createVQLBuilder.append('\n').append("    ").append("WITH PASS-THROUGH SESSION CREDENTIALS ( ");
			indent = "    ";
		}
		/** Source User **/

		String dbUserName="";
		if(parametrizable) {
			dbUserName = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(vdbName, obj,
					"USERNAME", obj.getUserName(),
					vqlProperties);
		}
		else{
			dbUserName=obj.getUserName();
		}
		// USERNAME is omitted only when Kerberos at introspection and pass-through credentials are
		// both on; in every other combination it is written.
		if(!obj.isUseKerberosAtIntrospection() || !obj.isWithUserCredentials()) { 
			createVQLBuilder.append('\n').append("    ").append(indent)
			.append(UtilConverter.getStrKeyValuePair("USERNAME", dbUserName));
		}
		
		String dbUserPassword=null;

		// A null password becomes an empty string so the parameterized lookup below never receives
		// null.
		if (obj.getUserPwd() != null) {
			dbUserPassword=VQLClientUtil.resetVQL(obj.getUserPwd());
		} else {
			dbUserPassword="";
		}
		if (parametrizable){
			dbUserPassword=VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(vdbName, obj, "USERPASSWORD", dbUserPassword, vqlProperties);
			passwordEncrypted=VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(vdbName, obj, "USERPASSWORD.ENCRYPTED", "ENCRYPTED", vqlProperties);
					}
		// The password follows the same omission rule as USERNAME; otherwise it is written with
		// the encryption marker, or as an empty literal when absent or flagged empty.
		if(!obj.isUseKerberosAtIntrospection() || !obj.isWithUserCredentials()) { 
			if (obj.getUserPwd() != null && !obj.isEmptyUserPwd()) {
			createVQLBuilder.append('\n').append("    ").append(indent)
			.append(UtilConverter.getStrKeyValuePair("USERPASSWORD", dbUserPassword)).append(' ').append(passwordEncrypted);
		} else {
			createVQLBuilder.append('\n').append("    ").append(indent).append("USERPASSWORD = ''");
		}
		}

		/***************
		 *  USE_KERBEROS *
		 ***************/
		if(obj.isWithUserCredentials()) {
			// USE_KERBEROS inside the pass-through block marks runtime Kerberos for session
			// credentials.
			if(obj.isUseKerberos()) {
				createVQLBuilder.append('\n').append("    ").append(indent).append("USE_KERBEROS");
			}
			
			/***************
			 *  PASS-THROUGH_KERBEROS_TARGET_PRINCIPAL *
			 ***************/
			if(obj.isWithUserCredentials() && obj.getKerberosPassThroughTargetPrincipal()!=null) {
				createVQLBuilder.append('\n').append("    ").append(indent)
						.append(UtilConverter.getStrKeyValuePair("PASS-THROUGH_KERBEROS_TARGET_PRINCIPAL", obj.getKerberosPassThroughTargetPrincipal()));

			} else if(obj.isWithUserCredentials() && StringUtils.isNotEmpty(obj.getConstrainedDelegationPropertyName())){
				createVQLBuilder.append('\n').append("    ").append(indent)
						.append(UtilConverter.getStrKeyValuePair("CONSTRAINED_DELEGATION_PROPERTY_NAME", obj.getConstrainedDelegationPropertyName()));
			}
			
			if (withUserCredentialsOnInit) {
				createVQLBuilder.append('\n').append("    ");
			}
			
			// Closes the parenthesis opened for WITH PASS-THROUGH SESSION CREDENTIALS.
			createVQLBuilder.append(") ");
		}
		
		/**** USE_KERBEROS with user credentials on introspector ****/
		if((!obj.isWithUserCredentials() && obj.isUseKerberos()) || obj.isUseKerberosAtIntrospection()) {
			String enviromentMode = "USE_KERBEROS";
			
			// Mode choice: runtime only gives USE_KERBEROS_AT_RUNTIME; introspection with
			// credentials or without runtime Kerberos gives USE_KERBEROS_AT_INTROSPECTION; runtime
			// plus introspection without credentials keeps USE_KERBEROS.
			if(obj.isUseKerberos() && !obj.isUseKerberosAtIntrospection()) {
				enviromentMode = "USE_KERBEROS_AT_RUNTIME";
			} else if((obj.isWithUserCredentials() || !obj.isUseKerberos()) && obj.isUseKerberosAtIntrospection()) {
				enviromentMode = "USE_KERBEROS_AT_INTROSPECTION";
			}
			
			createVQLBuilder.append('\n').append("    ").append(enviromentMode + " ( ");
			indent = "    ";
			
			String userNameKrb="";
			if(parametrizable) {
				userNameKrb=VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(vdbName, obj, "KRB_USERNAME", obj.getKrbName(), vqlProperties);
			} else {
				userNameKrb=obj.getKrbName();  
			}

			createVQLBuilder.append('\n').append("    ").append(indent)
					.append(UtilConverter.getStrKeyValuePair("KRB_USERNAME", userNameKrb));
			// KRB_USERPASSWORD is emitted only when a Kerberos password string exists; a password
			// flagged empty is written as an empty literal.
			if (StringUtils.isNotEmpty(obj.getKrbPwd())) {
				String userKrbPassword= VQLClientUtil.resetVQL(obj.getKrbPwd());
				if(parametrizable) {
					userKrbPassword = VQLPropertiesExtractorUtil
					.getVariableAndExtractPropertyForDS(vdbName, obj, "KRB_USERPASSWORD",userKrbPassword , vqlProperties);
					passwordEncrypted = VQLPropertiesExtractorUtil
					.getVariableAndExtractPropertyForDS(vdbName, obj, "KRB_USERPASSWORD.ENCRYPTED","ENCRYPTED", vqlProperties);
				}
				
				if (userKrbPassword != null && !obj.isEmptyKrbPwd()) {
					createVQLBuilder.append('\n').append("    ").append(indent)
							.append(UtilConverter.getStrKeyValuePair("KRB_USERPASSWORD", userKrbPassword)).append(' ')
							.append(passwordEncrypted);
				} else {
					createVQLBuilder.append('\n').append("    ").append(indent).append("KRB_USERPASSWORD = ''");
				}
			}
			String krbContents = "";
			// The keytab contents are written only in migration compatibility mode; otherwise a
			// keytab route, when set, is written instead as KRB_KEYTAB.
			if (StringUtils.isNotBlank(obj.getKrbKeyTabContents())
					&& VDBObject2VQLConverterUtil.isMigrationCompabitilityMode()) {
				// Migration compatibility
				krbContents = VQLClientUtil.resetVQL(obj.getKrbKeyTabContents());
				// Resets the marker shared with the password clauses so earlier parameterized
				// values do not carry over into the keytab clause.
				passwordEncrypted = "ENCRYPTED";

				if (parametrizable) {
					krbContents = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(vdbName, obj,
							"KRB_KEYTAB_FILE", krbContents,
							vqlProperties);
					passwordEncrypted = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(vdbName, obj,
							"KRB_KEYTAB_FILE.ENCRYPTED", passwordEncrypted,
							vqlProperties);
				}

				createVQLBuilder.append('\n').append("    ").append(indent)
						.append(UtilConverter.getStrKeyValuePair("KRB_KEYTAB_FILE", krbContents));
				// The keyword appended is always the literal ENCRYPTED, and only when the possibly
				// parameterized marker is non-empty.
				if (!passwordEncrypted.isEmpty()) {
					createVQLBuilder.append(' ').append("ENCRYPTED");

				}
			} else if (StringUtils.isNotEmpty(obj.getKrbKeyTabRoute())) {
				if (parametrizable) {
					krbContents = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(vdbName, obj,
							"KRB_KEYTAB", obj.getKrbKeyTabRoute(), vqlProperties);
				} else {
					krbContents = obj.getKrbKeyTabRoute();
				}

				createVQLBuilder.append('\n').append("    ").append(indent)
						.append(UtilConverter.getStrKeyValuePair("KRB_KEYTAB", krbContents));
			}
			
			// Closes the parenthesis opened with the Kerberos mode keyword.
			createVQLBuilder.append('\n').append("    ").append(") ");
			
		}
		
		/** Proxy Connections **/

		if (obj.isProxyConnections()) {
			createVQLBuilder.append('\n').append("    ").append("WITH PROXY_CONNECTIONS").append(' ');
		}

		// Classpath entries are each escaped as literals and separated by single spaces, e.g. two
		// entries give CLASSPATH = 'a' 'b'.
		if (obj.getClasspath() != null && obj.getClasspathList().size() > 0) {
			StringBuilder classpathValue=new StringBuilder();
			Iterator<String> iterator = obj.getClasspathList().iterator();
			while (iterator.hasNext()) {
				String classpath = iterator.next();
				classpathValue.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(classpath, parametrizable));
				if (iterator.hasNext()) {
					classpathValue.append(' ');
				}
		}
			createVQLBuilder.append('\n').append("    ")
					.append("CLASSPATH = ").append(classpathValue);
		}
		

		// Database name and version are written together or not at all; UNICODE is appended only
		// on this line.
		if (obj.getDatabaseName() != null && obj.getDatabaseVersion() != null) {
			createVQLBuilder.append('\n').append("    ")
					.append(UtilConverter.getStrKeyValuePair("DATABASENAME", obj.getDatabaseName(), parametrizable));
			createVQLBuilder.append('\n').append("    ")
					.append(UtilConverter.getStrKeyValuePair("DATABASEVERSION", obj.getDatabaseVersion(), parametrizable));
			if (obj.isUnicode()) {
				createVQLBuilder.append(" UNICODE");
			}
		}

		int level = obj.getTransactionIsolation();
		// Without an isolation level the clause is omitted.
		if (level != JDBCDataSourceVO.DEFAULT_TRANSACTION_ISOLATION) {
			createVQLBuilder.append('\n').append("    ").append("ISOLATIONLEVEL")
					.append(" = ").append(UtilConverter.getTransactionIsolationAsText(level));
		}

		if (obj.isIgnoreTrailingSpaces()) {
			createVQLBuilder.append('\n').append("    ").append("IGNORETRAILINGSPACES").append(" = ")
					.append("TRUE");
		}

		// FETCHSIZE is optional and written only when a value is present.
		if (obj.getFetchSize() != null) {
			createVQLBuilder.append('\n').append("    ").append("FETCHSIZE").append(" = ").append(obj.getFetchSize());
		}

		/** Pooling Properties */
		
		String pingQuery = obj.getPingQuery();
		// A null ping query still produces VALIDATIONQUERY with an empty value, since this clause
		// is always emitted.
		if(pingQuery == null) {
			pingQuery = "";
		}
		createVQLBuilder.append('\n').append("    ")
				.append(UtilConverter.getStrKeyValuePair("VALIDATIONQUERY", pingQuery, parametrizable));
		
		// Every pooling value is written unconditionally, so each one appears in the output even
		// when left at its default.
		createVQLBuilder.append('\n').append("    ").append("INITIALSIZE = ").append(obj.getInitialSize());
		createVQLBuilder.append('\n').append("    ").append("MAXIDLE = ").append(obj.getMaxIdle());
		createVQLBuilder.append('\n').append("    ").append("MINIDLE = ").append(obj.getMinIdle());
		createVQLBuilder.append('\n').append("    ").append("MAXACTIVE = ").append(obj.getMaxActive());
		createVQLBuilder.append('\n').append("    ").append("EXHAUSTEDACTION = ")
				.append(obj.getWhenExhaustedAction());
		createVQLBuilder.append('\n').append("    ").append("TESTONBORROW = ").append(obj.isTestOnBorrow());
		createVQLBuilder.append('\n').append("    ").append("TESTONRETURN = ").append(obj.isTestOnReturn());
		createVQLBuilder.append('\n').append("    ").append("TESTWHILEIDLE = ").append(obj.isTestWhileIdle());
		createVQLBuilder.append('\n').append("    ").append("TIMEBETWEENEVICTION = ")
				.append(obj.getTimeBetweenEvictionRunsMillis());
		createVQLBuilder.append('\n').append("    ").append("NUMTESTPEREVICTION = ")
				.append(obj.getNumTestsPerEvictionRun());
		createVQLBuilder.append('\n').append("    ").append("MINEVICTABLETIME = ")
				.append(obj.getMinEvictableIdleTimeMillis());
		createVQLBuilder.append('\n').append("    ").append("POOLPREPAREDSTATEMENTS = ")
				.append(obj.isPoolPreparedStatements());
		createVQLBuilder.append('\n').append("    ").append("MAXSLEEPINGPS = ")
				.append(obj.getMaxSleepingPreparedStatements());
		createVQLBuilder.append('\n').append("    ").append("INITIALCAPACITYPS = ")
				.append(obj.getInitialCapacityPreparedStatements());

		/** Driver Properties */
		if (MapUtils.isNotEmpty(obj.getDriverProperties())) {
			// Driver properties are written as key=value pairs joined by ", " on a single line,
			// both sides escaped as literals.
			createVQLBuilder.append('\n').append("    ").append("PROPERTIES").append(" (");
			Iterator<Entry<String, String>> iterator = obj.getDriverProperties().entrySet().iterator();
			Entry<String, String> element;

			while (iterator.hasNext()) {
				element = iterator.next();

				createVQLBuilder.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(element.getKey(), parametrizable)).append('=')
						.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(element.getValue(), parametrizable));
				if (iterator.hasNext()) {
					createVQLBuilder.append(", ");
				}
			}
			createVQLBuilder.append(')');
		}

		/** Driver Kerberos Properties */
		if (MapUtils.isNotEmpty(obj.getDriverKerberosProperties())) {
			createVQLBuilder.append('\n').append("    ").append("KERBEROSPROPERTIES").append(" (");
			// Kerberos property keys and values are typed as Object and converted with toString
			// before escaping.
			Iterator<Entry<Object, Object>> iterator = obj.getDriverKerberosProperties().entrySet().iterator();
			Entry<Object, Object> element;

			while (iterator.hasNext()) {
				element = iterator.next();

				createVQLBuilder.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(element.getKey().toString(), parametrizable)).append('=')
						.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(element.getValue().toString(), parametrizable));
				if (iterator.hasNext()) {
					createVQLBuilder.append(", ");
				}
			}
			createVQLBuilder.append(')');
		}

		/** Advanced Properties */
		
		
		createVQLBuilder.append(buildDataLoadConfiguration(vdbName, obj, parametrizable, vqlProperties));
		
		// Each advanced value is written only when non-null.
		if (obj.getTransferRate() != null) {
			createVQLBuilder.append('\n').append("    ").append("TRANSFER_RATE_FACTOR" + " = " + obj.getTransferRate());
		}

		if (obj.getNumProcessingUnits() != null) {
			createVQLBuilder.append('\n').append("    ")
					.append("PROCESSING_UNITS" + " = " + obj.getNumProcessingUnits());
		}

		if (obj.getNumCPUsPerProcessingUnit() != null) {
			createVQLBuilder.append('\n').append("    ")
					.append("CPUS_PER_PROCESSING_UNIT" + " = " + obj.getNumCPUsPerProcessingUnit());
		}

		if (obj.getInternalTransferRate() != null) {
			createVQLBuilder.append('\n').append("    ")
					.append("INTERNAL_TRANSFER_RATE" + " = " + obj.getInternalTransferRate());
		}

		/** Others Properties */
		
		if (StringUtils.isNotEmpty(obj.getElementDescription())) {
			createVQLBuilder.append('\n').append("    ")
			.append(UtilConverter.getStrKeyValuePair("DESCRIPTION", obj.getElementDescription(), parametrizable));
		}

		/** Source Configuration Properties */
		
		createVQLBuilder.append(SourceConfigurationVO2VQL.toVQL(obj.getModifiedSourceConfigurationVO()));


		// DELIMITER_IDENTIFIER is written only for the database name "generic" (any case) and a
		// non-blank identifier.
		if (StringUtils.isNotBlank(obj.getDelimiterIdentifier())
				&& "generic".equalsIgnoreCase(obj.getDatabaseName())) {
			createVQLBuilder.append('\n').append("    ")
					.append(UtilConverter.getStrKeyValuePair("DELIMITER_IDENTIFIER", obj.getDelimiterIdentifier(), parametrizable));
		}

		listVQL.add(createVQLBuilder.toString());

		if (grantOwner && obj.getOwner() != null && !obj.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
			StringBuilder sb = new StringBuilder();
			sb.append("CHOWN ").append(UtilConverter.getIdentifier(obj.getOwner(), parametrizable));
			sb.append(" DATASOURCE JDBC ").append(UtilConverter.getIdentifier(obj.getName(), parametrizable));

			// For data sources the last modifier comes from the element properties, unlike
			// wrappers, which read it directly from the object.
			if (obj.getElementProperties().getLastUserModifier() != null
					&& !obj.getElementProperties().getLastUserModifier()
							.equalsIgnoreCase("**NO_OWNER**")) {
				sb.append(" LASTMODIFICATIONUSER ").append(UtilConverter
						.getIdentifier(obj.getElementProperties().getLastUserModifier(), parametrizable));
			}
			listVQL.add(sb.toString());
		}
		
		return listVQL;
	}
	
	/**
	 * Builds the DATA_LOAD_CONFIGURATION clause.
	 * 
	 * @param vdbName          VDP database name. Used to build parameterized values (see parametrizable param).
	 * @param dataSource       JDBC data source
	 * @param parametrizable   If true, property values will be parameterized. This requires passing these values inside
	 *                         vqlProperties.
	 * @param vqlProperties    VQL properties vo to extract each property value.
	 */
	private static String buildDataLoadConfiguration(String vdbName, JDBCDataSourceVO dataSource, boolean parametrizable, VQLPropertiesVO vqlProperties) {
		// Collects the inner settings first; the outer DATA_LOAD_CONFIGURATION wrapper is added
		// only if something was collected.
		StringBuilder sb = new StringBuilder();
		String nested = "        ";

		// USE_FOR_QUERY_OPTIMIZATION appears only for data sources that can be data move targets,
		// using the enum constant name.
		if (dataSource.canBeDataMoveTarget()) {
			sb.append('\n').append(nested)
				.append("USE_FOR_QUERY_OPTIMIZATION").append(" = ")
				.append(dataSource.getUseForQueryOptimization().name());
		}

		if (dataSource.getBatchInsertSize() != null) {
			sb.append('\n').append(nested).append("BATCHINSERTSIZE").append(" = ").append(dataSource.getBatchInsertSize());
		}
		
		// Inner sections are appended in a fixed order: bulk load, target catalog/schema, then
		// external tables.
		sb.append(bulkLoadClause(vdbName, dataSource, parametrizable, vqlProperties));
		sb.append(customIduConfiguration(dataSource));
		sb.append(externalTablesClause(dataSource));
		
		String result = sb.toString();
		
		// Every inner section starts with a newline followed by text, so the result is blank only
		// when nothing was added and then stays empty.
		if (StringUtils.isNotBlank(result)) {
			result = new StringBuilder()
					.append('\n').append("    ")
					.append("DATA_LOAD_CONFIGURATION").append(" (")
					.append(result)
					.append('\n').append("    ")
					.append(')')
					.toString();
		}
		
		return result;
	}
	
	private static StringBuilder externalTablesClause(JDBCDataSourceVO dataSource) {
		StringBuilder sb = new StringBuilder();
		String nested = "        ";
		String doubleNested = "            ";
		
		// The whole USEEXTERNALTABLES block is skipped unless at least one of the four flags is
		// true.
		if (dataSource.getUseExternalTablesOnRead() 
				|| dataSource.getUseExternalTablesOnWrite() 
				|| dataSource.getUseExternalTablesOnMovementRead()
				|| dataSource.getUseExternalTablesOnMovementWrite()) {
			sb.append('\n').append(nested)
					.append("USEEXTERNALTABLES").append(" ( ");

			// ONREAD and ONWRITE appear only when true, each ending with a comma because the two
			// movement entries always follow.
			if (dataSource.getUseExternalTablesOnRead()) {
				sb.append('\n');
				sb.append(doubleNested)
						.append("ONREAD").append(" = ")
						.append(dataSource.getUseExternalTablesOnRead())
						.append(',');
			}

			if (dataSource.getUseExternalTablesOnWrite()) {
				sb.append('\n');
				sb.append(doubleNested)
						.append("ONWRITE").append(" = ")
						.append(dataSource.getUseExternalTablesOnWrite())
						.append(',');
			}

			// ONMOVEREAD and ONMOVEWRITE are always written once the block is entered; e.g. only
			// write enabled gives ONWRITE = true, ONMOVEREAD = false, ONMOVEWRITE = false.
			sb.append('\n');
			sb.append(doubleNested)
					.append("ONMOVEREAD").append(" = ")
					.append(dataSource.getUseExternalTablesOnMovementRead());
			sb.append(',');
			sb.append('\n');
			sb.append(doubleNested)
					.append("ONMOVEWRITE").append(" = ")
					.append(dataSource.getUseExternalTablesOnMovementWrite());

			sb.append('\n').append(nested)
					.append(')');
		}

		return sb;
	}


	private static StringBuilder bulkLoadClause(String vdbName, JDBCDataSourceVO dataSource, boolean parametrizable, VQLPropertiesVO vqlProperties) {
		StringBuilder sb = new StringBuilder();
		String nested = "        ";
		String doubleNested = "            ";
		
		// Without a bulk load configuration this returns an empty builder.
		if(dataSource.getBulkLoadConfiguration() != null) {
			StringBuilder bulkLoadSb = new StringBuilder();
			BulkLoadConfigurationVO bulkLoadConfigVO = dataSource.getBulkLoadConfiguration();
			if (bulkLoadConfigVO.getWorkDir() != null) {
				bulkLoadSb.append('\n').append(doubleNested).append("WORK_DIR").append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(bulkLoadConfigVO.getWorkDir()));
			}
			// The database name is dereferenced with equals here, so it must be non-null whenever
			// a bulk load configuration exists; the two names tested here take the cloud storage
			// branch.
			if(!dataSource.getDatabaseName().equals("redshift")
					&& !"athena".equals(dataSource.getDatabaseName())) {
				// Each remaining name selects one executable-location clause; a name matching none
				// of them gets only WORK_DIR, if set.
				if(dataSource.getDatabaseName().equals("impala")
				|| dataSource.getDatabaseName().equals("hive")
				|| dataSource.getDatabaseName().equals("spark")
				|| dataSource.getDatabaseName().equals("presto")) {

					bulkLoadSb.append('\n').append(doubleNested).append("HADOOP_EXECUTABLE_LOCATION").append(" = ")
						.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(bulkLoadConfigVO.getHadoopExecutableLocation()));
					bulkLoadSb.append('\n').append(doubleNested).append("HDFS_URI").append(" = ")
						.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(bulkLoadConfigVO.getHdfsUri()));

					// The server time zone and table format are optional within this group of
					// names; the executable location and HDFS URI are always written.
					if(StringUtils.isNotBlank(bulkLoadConfigVO.getServerTimeZone())) {
						bulkLoadSb.append('\n').append(doubleNested).append("SERVER_TIMEZONE").append(" = ")
						.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(bulkLoadConfigVO.getServerTimeZone()));
					}


					if (bulkLoadConfigVO.getTableFormatName() != null) {
						bulkLoadSb.append('\n').append(doubleNested).append("TABLE_FORMAT").append(" = ")
							.append(bulkLoadConfigVO.getTableFormatName());
					}
				} else if (dataSource.getDatabaseName().equals("oracle")) {
					bulkLoadSb.append('\n').append(doubleNested).append("SQLLDR_EXECUTABLE_LOCATION").append(" = ")
							.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(bulkLoadConfigVO.getSqlldrExecutableLocation()));
				} else if(dataSource.getDatabaseName().equals("sqlserver")
						|| dataSource.getDatabaseName().equals("azuresqldw")) {
					bulkLoadSb.append('\n').append(doubleNested).append("BCP_EXECUTABLE_LOCATION").append(" = ")
							.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(bulkLoadConfigVO.getBcpExecutableLocation()));
				} else if(dataSource.getDatabaseName().equals("db2")) {
					bulkLoadSb.append('\n').append(doubleNested).append("DB2_EXECUTABLES_LOCATION").append(" = ")
					.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(bulkLoadConfigVO.getDb2ExecutablesLocation()));
					// The database name for this branch is written only when not blank.
					if (StringUtils.isNotBlank(bulkLoadConfigVO.getDb2DatabaseName())) {
						bulkLoadSb.append('\n').append(doubleNested).append("DB2_DATABASE_NAME").append(" = ")
								.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(bulkLoadConfigVO.getDb2DatabaseName()));
					}
				} else if(dataSource.getDatabaseName().equals("postgresql")) {
					bulkLoadSb.append('\n').append(doubleNested).append("POSTGRESQL_EXECUTABLES_LOCATION").append(" = ")
					.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(bulkLoadConfigVO.getPostgreSQLExecutablesLocation()));
				} else if(dataSource.getDatabaseName().equals("yellowbrick")) {
					bulkLoadSb.append('\n').append(doubleNested).append("YELLOWBRICK_EXECUTABLE_LOCATION").append(" = ")
						.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(bulkLoadConfigVO.getYellowbrickExecutableLocation()));
				}
			} else {
				appendCloudStorageSettings(bulkLoadSb, bulkLoadConfigVO, vdbName, dataSource, parametrizable, vqlProperties, doubleNested);
			}
			
			// The BULK_LOAD_CONFIGURATION block is written only when at least one inner setting
			// was produced.
			if(StringUtils.isNotBlank(bulkLoadSb.toString())){
				sb.append('\n').append(nested).append("BULK_LOAD_CONFIGURATION").append(" (");
				
				sb.append(bulkLoadSb.toString());
				sb.append('\n').append(nested).append(")");
			}
		}

		return sb;
	
	}


	/**
	 * Appends the cloud storage settings to a {@link StringBuilder}
	 */
	private static void appendCloudStorageSettings(StringBuilder sb, BulkLoadConfigurationVO bulkLoadConfigVO,
				String vdbName, JDBCDataSourceVO dataSource, boolean parametrizable, VQLPropertiesVO vqlProperties,
				String nested) {
		String accessKeyId;
		// The access key ID is always written, parameterized or literal.
		if(parametrizable) {
			accessKeyId = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(vdbName, dataSource,
					"AWS_ACCESS_KEY_ID",
					bulkLoadConfigVO.getAwsAccessKeyId(), vqlProperties);
		} else {
			accessKeyId = bulkLoadConfigVO.getAwsAccessKeyId();
		}
		sb.append('\n').append(nested).append(UtilConverter.getStrKeyValuePair("AWS_ACCESS_KEY_ID", accessKeyId));
		String secretAccess;
		String encrypted;
		// The stored secret is reset only when it is present and flagged encrypted, which also
		// sets the ENCRYPTED marker; otherwise it is written as stored with an empty marker.
		if(bulkLoadConfigVO.getAwsSecretAccessKey() != null && bulkLoadConfigVO.isAwsSecretAccessKeyEncrypted()) {
			secretAccess =  VQLClientUtil.resetVQL(bulkLoadConfigVO.getAwsSecretAccessKey());
			encrypted = "ENCRYPTED"; 

		} else {
			secretAccess =  bulkLoadConfigVO.getAwsSecretAccessKey();
			encrypted = StringUtils.EMPTY;
		}

		if(parametrizable) {
			secretAccess = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(vdbName, dataSource,
					"AWS_SECRET_ACCESS_KEY",
					secretAccess, vqlProperties);
			encrypted = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(vdbName, dataSource,
					"AWS_SECRET_ACCESS_KEY.ENCRYPTED",
					encrypted, vqlProperties);
		}

		// The marker follows a space even when empty, so an unencrypted secret leaves a trailing
		// space.
		sb.append('\n').append(nested).append(UtilConverter.getStrKeyValuePair("AWS_SECRET_ACCESS_KEY",
			secretAccess)
		).append(' ').append(encrypted);

		// The first of the two cloud names gets a bucket name and optional SSH settings; the other
		// gets S3_LOCATION only when it is not blank.
		if(dataSource.getDatabaseName().equals("redshift")) {
			String s3BucketName;
			if(parametrizable) {
				s3BucketName = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(vdbName, dataSource,
						"S3_BUCKET_NAME",
						bulkLoadConfigVO.getS3BucketName(), vqlProperties);
			} else {
				s3BucketName =  bulkLoadConfigVO.getS3BucketName();
			}
			sb.append('\n').append(nested).append(UtilConverter.getStrKeyValuePair("S3_BUCKET_NAME",
					s3BucketName)
				);

			// SSH_WORK_DIR is written whenever an SSH endpoint exists; user name and public key
			// are added only when non-null.
			if(bulkLoadConfigVO.getSshEndpoint() != null){
				String sshEndPoint;
				if(parametrizable) {
					sshEndPoint = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(vdbName, dataSource,
							"SSH_ENDPOINT",
							bulkLoadConfigVO.getSshEndpoint(), vqlProperties);
				} else {
					sshEndPoint =  bulkLoadConfigVO.getSshEndpoint();
				}

				sb.append('\n').append(nested).append(UtilConverter.getStrKeyValuePair("SSH_ENDPOINT",
						sshEndPoint)
					);
				sb.append('\n').append(nested).append("SSH_WORK_DIR").append(" = ")
						.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(bulkLoadConfigVO.getSshWorkDir()));
				if(bulkLoadConfigVO.getSshUsername() != null) {
					String sshUserName;
					if(parametrizable) {
						sshUserName = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(vdbName, dataSource,
										"SSH_USERNAME",
										bulkLoadConfigVO.getSshUsername(), vqlProperties);
					} else {
						sshUserName = bulkLoadConfigVO.getSshUsername();
					}

					sb.append('\n').append(nested).append(UtilConverter.getStrKeyValuePair("SSH_USERNAME",
							sshUserName)
						);
				}
				if(bulkLoadConfigVO.getSshPublicKey() != null) {
					String sshPublicKey;
					if(parametrizable) {
						sshPublicKey = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(vdbName, dataSource,
								"SSH_PUBLIC_KEY",
								bulkLoadConfigVO.getSshPublicKey(), vqlProperties);
					} else {
						sshPublicKey = bulkLoadConfigVO.getSshPublicKey();
					}

					sb.append('\n').append(nested).append(UtilConverter.getStrKeyValuePair("SSH_PUBLIC_KEY",
							sshPublicKey)
						);
				}
			}

		} else if(StringUtils.isNotBlank(bulkLoadConfigVO.getS3Location())) {
			String s3Location;
			if(parametrizable) {
				s3Location = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(vdbName, dataSource,
						"S3_LOCATION",
						bulkLoadConfigVO.getS3Location(), vqlProperties);
			} else {
				s3Location = bulkLoadConfigVO.getS3Location();
			}
			sb.append('\n').append(nested).append(UtilConverter.getStrKeyValuePair("S3_LOCATION",
					s3Location)
			);
		}
	}

	/**
	 * Target catalog and schema are each written only when non-empty, with ESCAPE appended when
	 * their escape flag is set; the text is indented to the nesting level of the data load block.
	 */
	public static StringBuilder customIduConfiguration(JDBCDataSourceVO obj) {
		StringBuilder sb = new StringBuilder();
		if (StringUtils.isNotEmpty(obj.getTargetCatalog())) {
			sb.append('\n').append("    ").append("    ")
					.append(UtilConverter.getStrKeyValuePair("TARGET_CATALOG", obj.getTargetCatalog()));
			if (obj.getEscapeTargetCatalog()) {
				sb.append(" ESCAPE");
			}
		}

		if (StringUtils.isNotEmpty(obj.getTargetSchema())) {
			sb.append('\n').append("    ").append("    ")
					.append(UtilConverter.getStrKeyValuePair("TARGET_SCHEMA", obj.getTargetSchema()));
			if (obj.getEscapeTargetSchema()) {
				sb.append(" ESCAPE");
			}
		}

		return sb;
	}

	/**
	 * Set by the seven-argument toVQL and read by the data source and wrapper overloads for
	 * parameterized lookups and the data source identifier; null until that method runs.
	 */
	private VQLPropertiesVO vqlProperties;
	private String vdbName;
}
