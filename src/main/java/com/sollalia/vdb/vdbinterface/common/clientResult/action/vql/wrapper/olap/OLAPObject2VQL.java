/*
 * Converts OLAP data-source and OLAP wrapper value objects into a list of VQL statement strings.
 * The list holds an optional DROP ... IF EXISTS ... CASCADE, then one multi-line CREATE statement,
 * then an optional CHOWN. The interface toVQL stores the properties VO and the variable context in
 * fields, then picks the data-source or wrapper overload by runtime type, reading its flags from
 * the options map. When generateProperties is true, the typed overloads read those fields to
 * resolve property values through VQLPropertiesExtractorUtil. A field value set by one call stays
 * for later calls on the same instance.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.olap;

import org.apache.commons.lang.StringUtils;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.OLAPDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.OLAPWrapperVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class OLAPObject2VQL implements VDBObject2VQLConverter{

	
	/**
	 * Passed to VQLPropertiesExtractorUtil only when generateProperties is true; it is set only by
	 * the seven-argument toVQL.
	 */
	private VQLPropertiesVO vqlProperties;
	
	/**
	 * Variable context handed to the extractor and to getDatasourceIdentifier; it is set alongside
	 * vqlProperties.
	 */
	private String variableContext;
	
	@Override
	public List<String> toVQL(VDBObject vo, boolean deleteIfExists,
			boolean orReplaceIfExsits, boolean withOwner, HashMap<String, String> options)
			throws InvalidVDBObjectException {
		
		// Passes null for both the properties VO and the context, so the seven-argument overload
		// stores nulls in the fields.
		return toVQL(vo, deleteIfExists, orReplaceIfExsits, withOwner, options, null, null);
	}



	@Override
	public List<String> toVQL(VDBObject vo, boolean deleteIfExists,
			boolean orReplaceIfExsits, boolean withOwner, HashMap<String, String> options, VQLPropertiesVO vqlProperties, String variableContext) throws InvalidVDBObjectException {
		
		// Set the vqlProperties
		this.vqlProperties = vqlProperties;
		// Both fields are assigned before dispatch because the typed overloads below read them
		// instead of taking them as parameters.
		this.variableContext = variableContext;
		
		List listaReturn = new ArrayList(); 
		
			
		// A null vo fails both instanceof tests and reaches the exception branch, as does any
		// other VDBObject type.
		if (vo instanceof OLAPDataSourceVO){
			listaReturn.addAll(toVQL((OLAPDataSourceVO)vo, deleteIfExists, orReplaceIfExsits, withOwner, VDBObject2VQLConverterUtil.isGenerateProperties(options) ) );
		}else if (vo instanceof OLAPWrapperVO){
			// Only the wrapper path reads the drop-types-wrappers option; both paths read the
			// generate-properties option.
			listaReturn.addAll(toVQL((OLAPWrapperVO)vo, deleteIfExists, orReplaceIfExsits, withOwner, VDBObject2VQLConverterUtil.isWithDropTypesWrappers(options), VDBObject2VQLConverterUtil.isGenerateProperties(options) ) );
		}else{
			throw new InvalidVDBObjectException(vo, "Object not is a OLAPDataSourceVO object");
		}		
		
		return listaReturn;
	}

	
	
	public List<String> toVQL(OLAPDataSourceVO vo, boolean deleteIfExists, boolean orReplaceIfExsits, boolean withOwner){
		return toVQL(vo, deleteIfExists, orReplaceIfExsits, withOwner,false);
	}
	
	
	/**
	 * Each clause of the CREATE statement is appended on its own line, indented by four spaces.
	 * Clauses whose values are absent are omitted, apart from XMLAURI and the password or secret
	 * clause, which are always written.
	 */
	public List<String> toVQL(OLAPDataSourceVO vo, boolean deleteIfExists, boolean orReplaceIfExsits, boolean withOwner,boolean generateProperties){
		List retorno = new LinkedList();
		
		if (deleteIfExists) retorno.add("DROP DATASOURCE OLAP IF EXISTS " + UtilConverter.getIdentifier(vo.getName(),generateProperties) + " CASCADE");
		String strAux = "";
		StringBuilder builder = new StringBuilder();
		// For example, with orReplaceIfExsits true and name n, the statement starts "CREATE OR
		// REPLACE DATASOURCE OLAP " followed by the identifier built from n.
		strAux = orReplaceIfExsits ? " OR REPLACE" : "";
		builder.append("CREATE").append(strAux).append(" DATASOURCE OLAP " +UtilConverter.getIdentifier(vo.getName(),generateProperties));
		// A null folder or the root "/" emits no FOLDER clause.
		if (vo.getFolder() != null && !"/".equals(vo.getFolder())) {
			builder.append('\n').append("    ").append("FOLDER = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getFolder(),generateProperties));
		}

		// DATABASEVERSION is written only together with a non-empty DATABASENAME, and neither
		// value is passed the generateProperties flag.
		if (StringUtils.isNotEmpty(vo.getDatabaseName())) {
			builder.append('\n').append("    ").append("DATABASENAME = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getDatabaseName()));
			builder.append('\n').append("    ").append("DATABASEVERSION = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getDatabaseVersion()));
		}

		String tmpValueToDefault = "";
		// With generateProperties, the text written is whatever the extractor returns for the
		// "XMLAURI" key and the object's current value. Otherwise the raw value is written.
		String auxXmlaUri = generateProperties ? tmpValueToDefault = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(variableContext, vo, "XMLAURI", vo.getXmlaUri(), vqlProperties) : vo.getXmlaUri();
		builder.append('\n').append("    ").append("XMLAURI = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(auxXmlaUri));
		
		// The Azure branch writes URI, SERVER_NAME, CLIENT_ID, TENANT_ID, CLIENT_SECRET and
		// optionally AZURE_ENV. The other branch writes USERNAME and USERPASSWORD.
		if(vo.isOlapAAS()){

			tmpValueToDefault = "";
			auxXmlaUri = generateProperties ? tmpValueToDefault = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(variableContext, vo, "URI", vo.getResourceURI(), vqlProperties) : vo.getResourceURI();
			builder.append('\n').append("    ").append("URI = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(auxXmlaUri));
			
			tmpValueToDefault = "";
			auxXmlaUri = generateProperties ? tmpValueToDefault = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(variableContext, vo, "SERVER_NAME", vo.getServerName(), vqlProperties) : vo.getServerName();
			builder.append('\n').append("    ").append("SERVER_NAME = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(auxXmlaUri));

			tmpValueToDefault = "";
			auxXmlaUri = generateProperties ? tmpValueToDefault = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(variableContext, vo, "CLIENT_ID", vo.getClientID(), vqlProperties) : vo.getClientID();
			builder.append('\n').append("    ").append("CLIENT_ID = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(auxXmlaUri));

			tmpValueToDefault = "";
			auxXmlaUri = generateProperties ? tmpValueToDefault = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(variableContext, vo, "TENANT_ID", vo.getTenantID(), vqlProperties) : vo.getTenantID();
			builder.append('\n').append("    ").append("TENANT_ID = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(auxXmlaUri));
			
			String auxPassword = vo.getUserPassword();
			// a non-empty password is passed through resetVQL; otherwise an empty value is used
			auxPassword = (auxPassword != null && !vo.isEmptyUserPassword()) ?  VQLClientUtil.resetVQL(auxPassword) :  "";
			// The flag text defaults to ENCRYPTED. With generateProperties, both the secret and
			// the flag go through the extractor under "CLIENT_SECRET" and
			// "CLIENT_SECRET.ENCRYPTED".
			String auxEncryptedFlag = "ENCRYPTED";
			if (generateProperties) {
				auxPassword = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(variableContext, vo, "CLIENT_SECRET", auxPassword, vqlProperties);
				auxEncryptedFlag = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(variableContext, vo, "CLIENT_SECRET.ENCRYPTED", auxEncryptedFlag, vqlProperties);
			}

			// The choice is made from the object's raw password, not from auxPassword. So an
			// extracted value is written only when the object has a non-empty password; otherwise
			// the literal '' is written with no flag.
			if(vo.getUserPassword() != null && !vo.isEmptyUserPassword())
				builder.append('\n').append("    ").append("CLIENT_SECRET = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(auxPassword)).append(" ").append(auxEncryptedFlag);
			else
				builder.append('\n').append("    ").append("CLIENT_SECRET = ''");

			// isNotBlank also skips a whitespace-only environment value.
			if(StringUtils.isNotBlank(vo.getAzureEnv())) {
				tmpValueToDefault = "";
				auxXmlaUri = generateProperties ? tmpValueToDefault = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(variableContext, vo, "AZURE_ENV", vo.getAzureEnv(), vqlProperties) : vo.getAzureEnv();
				builder.append('\n').append("    ").append("AZURE_ENV = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(auxXmlaUri));
			}
		} else {
			tmpValueToDefault = "";
			auxXmlaUri = generateProperties ? tmpValueToDefault = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(variableContext, vo, "USERNAME", vo.getUserName(), vqlProperties) : vo.getUserName();
			builder.append('\n').append("    ").append("USERNAME = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(auxXmlaUri));

			String auxPassword = vo.getUserPassword();
			// a non-empty password is passed through resetVQL; a null or empty one is kept as it is
			auxPassword = (auxPassword != null && !vo.isEmptyUserPassword()) ?  VQLClientUtil.resetVQL(auxPassword) :  auxPassword;
			String auxEncryptedFlag = "ENCRYPTED";
			if (generateProperties) {
				auxPassword = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(variableContext, vo, "USERPASSWORD", auxPassword, vqlProperties);
				auxEncryptedFlag = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(variableContext, vo, "USERPASSWORD.ENCRYPTED", auxEncryptedFlag, vqlProperties);
			}

			// The same rule as CLIENT_SECRET applies: a null or empty password yields USERPASSWORD
			// = '' even when generateProperties produced a value.
			if(vo.getUserPassword() != null && !vo.isEmptyUserPassword())
				builder.append('\n').append("    ").append("USERPASSWORD = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(auxPassword)).append(" ").append(auxEncryptedFlag);
			else
				builder.append('\n').append("    ").append("USERPASSWORD = ''");
		}


		// The size check guarantees that the first it.next() finds an element. Writing the first
		// pair before the loop puts ", " only between pairs, giving e.g. PROPERTIES (k1=v1, k2=v2)
		// in the map's key iteration order.
		if(vo.getProperties() != null && vo.getProperties().size() > 0){
			builder.append('\n').append("    ").append("PROPERTIES (");

			Iterator it = vo.getProperties().keySet().iterator();
			String key = (String) it.next();
			String value = vo.getProperties().get(key);
			// Keys are escaped without the generateProperties flag, while values receive it.
			builder.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(key)).append("=").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(value,generateProperties));

			while (it.hasNext()) {
				key   = (String) it.next();
				value = vo.getProperties().get(key);
				builder.append(", ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(key)).append("=").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(value,generateProperties));
			}

			builder.append(")");
		}

		// MAXACTIVE is emitted only when INITIALSIZE is present; both numbers are concatenated
		// directly, with no quoting.
		if (vo.getInitialSize() != null){
			builder.append('\n').append("    ").append("INITIALSIZE = " + vo.getInitialSize());
			builder.append('\n').append("    ").append("MAXACTIVE = " + vo.getMaxActive());
		}

		if (vo.getTransferRate() != null)
			builder.append('\n').append("    ").append("TRANSFER_RATE_FACTOR = " + vo.getTransferRate());
		
		// A null or zero-length description emits no DESCRIPTION clause.
		if (vo.getElementDescription() != null && vo.getElementDescription().length() > 0)
			builder.append('\n').append("    ").append("DESCRIPTION = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getElementDescription(),generateProperties));
		

		// append the modified source configuration
		builder.append(SourceConfigurationVO2VQL.toVQL(vo.getModifiedSourceConfigurationVO()));

		// The whole CREATE, newlines included, is a single list element placed after any DROP.
		retorno.add(builder.toString());

		// An owner equal to "**NO_OWNER**" in any letter case means no CHOWN is produced.
		// LASTMODIFICATIONUSER is added only inside a CHOWN, and only when the last modifier is
		// set and is not that same marker.
		if(withOwner && vo.getOwner() != null && !vo.getOwner().equalsIgnoreCase("**NO_OWNER**")){
			StringBuilder sbAux            = new StringBuilder();

			sbAux.append("CHOWN ").append(UtilConverter.getIdentifier(vo.getOwner(),generateProperties));
			sbAux.append(" DATASOURCE OLAP ").append(UtilConverter.getIdentifier(vo.getName(),generateProperties));
			if(withOwner && vo.getElementProperties().getLastUserModifier() != null && !vo.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**"))
				sbAux.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(vo.getElementProperties().getLastUserModifier(),generateProperties));

			retorno.add(sbAux.toString());
		}

		return retorno;
	}

	/**
	 * Delegates with generateProperties false, so the stored fields are not used by the extractor
	 * on this path.
	 */
	public List<String> toVQL(OLAPWrapperVO vo, boolean deleteIfExists, boolean orReplaceIfExsits, boolean withOwner, boolean withDropTypesWrappers){
		return toVQL(vo, deleteIfExists, orReplaceIfExsits, withOwner, withDropTypesWrappers,false);
	}
	
	public List<String> toVQL(OLAPWrapperVO vo, boolean deleteIfExists, boolean orReplaceIfExsits, boolean withOwner, boolean withDropTypesWrappers,boolean generateProperties){
		List retorno     = new LinkedList();
		
		if (deleteIfExists) retorno.add("DROP WRAPPER OLAP IF EXISTS " + UtilConverter.getIdentifier(vo.getName(),generateProperties) + " CASCADE");

		// i numbers the MessageFormat placeholders. Every "{n}" appended is paired with one
		// lstParams.add, so argument n lines up with placeholder n. For example, with no folder
		// and an MDX sentence, the name is {0}, DATASOURCENAME is {1} and MDXSENTENCE is {2}.
		int i = 0;
		List lstParams   = new ArrayList();
		StringBuilder builder = new StringBuilder();
		String strAux = orReplaceIfExsits ? " OR REPLACE" : "";
		builder.append("CREATE").append(strAux).append(" WRAPPER OLAP {"+(i++)+"}");
		lstParams.add(UtilConverter.getIdentifier(vo.getName(),generateProperties));
		if (vo.getFolder() != null && !"/".equals(vo.getFolder())) {
			builder.append('\n').append("    ").append("FOLDER = {"+(i++)+"}");
			lstParams.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getFolder(),generateProperties));
		}
		builder.append('\n').append("    ").append("DATASOURCENAME = {"+(i++)+"}");
		// The data source reference is built from the whole wrapper VO and the stored variable
		// context rather than from a plain name.
		lstParams.add(UtilConverter.getDatasourceIdentifier(vo,variableContext,generateProperties));

		// There are two modes. A non-empty MDX sentence writes MDXSENTENCE plus CATALOGNAME when
		// that is non-null. Otherwise CATALOGNAME, SCHEMANAME and CUBENAME are all written.
		if(vo.getMdxSentence() != null && !"".equals(vo.getMdxSentence())){
			builder.append('\n').append("    ").append("MDXSENTENCE = {"+(i++)+"}");
			lstParams.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getMdxSentence(),generateProperties));
			
			if(vo.getCatalogName() != null){
				builder.append('\n').append("    ").append("CATALOGNAME = {"+(i++)+"}");
				lstParams.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getCatalogName() != null ? vo.getCatalogName() : "",generateProperties));
			}
		}else{
			// A null catalog or schema is written as an escaped empty string rather than being
			// omitted.
			builder.append('\n').append("    ").append("CATALOGNAME = {"+(i++)+"}");
			lstParams.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getCatalogName() != null ? vo.getCatalogName() : "",generateProperties));

			builder.append('\n').append("    ").append("SCHEMANAME = {"+(i++)+"}");
			lstParams.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getSchemaName() != null ? vo.getSchemaName() : "",generateProperties));

			builder.append('\n').append("    ").append("CUBENAME = {"+(i++)+"}");
			lstParams.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vo.getCubeName(),generateProperties));
			
			// Each of these clauses is written only when it differs from the default.
			// Leaf-level-only therefore always prints TRUE, and include-empty-rows always prints
			// FALSE.
			if(vo.isLeafLevelsOnly()){
				builder.append('\n').append("    ").append("LEAF_LEVEL_MEMBERS_ONLY = {"+(i++)+"}");
				lstParams.add(vo.isLeafLevelsOnly() ? "TRUE":"FALSE");
			}
			
			if(!vo.isIncludeEmptyRows()){
				builder.append('\n').append("    ").append("INCLUDE_EMPTY_ROWS = {"+(i++)+"}");
				lstParams.add(vo.isIncludeEmptyRows() ? "TRUE":"FALSE");
			}
				
		}

		StringBuilder sbAux = new StringBuilder();
		// The template's literal text holds only keywords and placeholders, and the escaped values
		// go in as arguments. Quotes or braces inside those values are therefore inserted verbatim
		// instead of being parsed as MessageFormat syntax.
		sbAux.append(MessageFormat.format(builder.toString(),lstParams.toArray()));

		// OUTPUTSCHEMA is appended after formatting, so the visitor's text never passes through
		// MessageFormat.
		if (vo.getMetadata() != null) {
			sbAux.append('\n').append("    ") .append ("OUTPUTSCHEMA (");

			// The visitor receives the generateProperties flag and a four-space indent, and it
			// builds its text while the metadata tree is visited.
			OLAPWrapperMetaRawValue2VQLVisitor visitor = new OLAPWrapperMetaRawValue2VQLVisitor(generateProperties, "    ");
			vo.getMetadata().accept(visitor);

			sbAux.append(visitor.getVQL());

			sbAux.append('\n').append("    ") .append (")");
		}
		
		// append the modified source configuration
		sbAux.append(SourceConfigurationVO2VQL.toVQL(vo.getModifiedSourceConfigurationVO()));

		// This suffix goes after the source configuration, at the very end of the CREATE
		// statement.
		if(withDropTypesWrappers)
			sbAux.append(" WITH DROP TYPES WRAPPERS");
		
		retorno.add(sbAux.toString());

		// Same CHOWN rules as for data sources, but the last modifier is read from
		// getLastModificationUser on the wrapper itself.
		if(withOwner && vo.getOwner() != null && !vo.getOwner().equalsIgnoreCase("**NO_OWNER**")){
			sbAux = new StringBuilder();

			sbAux.append("CHOWN ").append(UtilConverter.getIdentifier(vo.getOwner(),generateProperties));
			sbAux.append(" WRAPPER OLAP ").append(UtilConverter.getIdentifier(vo.getName(),generateProperties));
			if(withOwner && vo.getLastModificationUser() != null && !vo.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**"))
				sbAux.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(vo.getLastModificationUser(),generateProperties));

			retorno.add(sbAux.toString());
		}

		return retorno;
	}

}
