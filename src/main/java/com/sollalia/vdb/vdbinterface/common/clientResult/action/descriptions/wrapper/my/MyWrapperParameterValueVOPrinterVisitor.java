/*
 * Builds the text of a "PARAMETERS ( ... )" clause, one visited parameter value at a time. Each
 * visite method turns its value into text and passes it to appendParameter, which adds the opening
 * header on the first call and a separator on later ones. getResult adds the closing parenthesis
 * and returns the whole buffer, so it belongs after every visite call. When env variables are
 * enabled, environment-dependent values are written through VQLPropertiesExtractorUtil with the
 * stored database, wrapper and properties context instead of their literal text.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my;

import org.apache.commons.lang.StringUtils;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterBooleanValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterDecimalValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterDoubleValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterFloatValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterIntegerValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterLongValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterRouteValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterStringValueVO;

/**
 * Visitor to print out the vql parameters part from a wrapper.
 */
public final class MyWrapperParameterValueVOPrinterVisitor implements MyWrapperParameterValueVOVisitor {

    /** The Constant ENCRYPTED_SUFFIX. */
    private static final String ENCRYPTED_SUFFIX = ".encrypted";
    
    /** The Constant ENCRYPTED_KEYWORD. */
    private static final String ENCRYPTED_KEYWORD = "ENCRYPTED";

    /** The use env variables. */
    private boolean useEnvVariables;
    
    /** The quote route values. */
    private boolean quoteRouteValues; 

    /** The properties. */
    private VQLPropertiesVO properties;

    /** The database name. */
    private String databaseName;

    /** The type of the wrapper or data source. */
    private String wrapperType;

    /** The name of the wrapper or data source. */
    private String wrapperName;

    /** The folder of the wrapper or data source. */
    private String wrapperFolder;

    /** Buffer to return the result. */
    private StringBuilder buffer;

    /** The open indent. */
    private final String openIndent;

    /** The inner indent. */
    private final String innerIndent;

    /** The param separator. */
    private final String paramSeparator;

    /** The close indent. */
    private final String closeIndent;

    /**
     * Instantiates a new my wrapper parameter value vo printer visitor.
     * @param multiline the multiline
     * @param useEnvVariables the use env variables
     * @param properties the properties
     * @param databaseName the database name
     * @param wrapperType the type of the wrapper or data source
     * @param wrapperName the name of the wrapper or data source
     * @param wrapperFolder the folder of the wrapper or data source
     * @param quoteRouteValues the quote route values
     */
    public MyWrapperParameterValueVOPrinterVisitor(final boolean multiline, final boolean useEnvVariables,
            final VQLPropertiesVO properties, final String databaseName, final String wrapperType, final String wrapperName, final String wrapperFolder,
            final boolean quoteRouteValues) {
        super();
        this.useEnvVariables = useEnvVariables;
        this.quoteRouteValues = quoteRouteValues;
        this.properties = properties;
        this.databaseName = databaseName;
        this.wrapperType = wrapperType;
        this.wrapperName = wrapperName;
        this.wrapperFolder = wrapperFolder;
        this.buffer = new StringBuilder();
        // The four layout strings fix the clause shape. Multiline with two parameters gives "\n
        // PARAMETERS (\n      a = x,\n      b = y\n    )". Single-line gives " PARAMETERS (a = x,
        // b = y)". Here a and b stand for the escaped name literals.
        if (multiline) {
            this.openIndent = "\n    ";
            this.innerIndent = "\n      ";
            this.paramSeparator = this.innerIndent;
            this.closeIndent = this.openIndent;
        } else {
            this.openIndent = " ";
            this.innerIndent = "";
            this.paramSeparator = this.openIndent;
            this.closeIndent = this.innerIndent;
        }
    }

    /**
     * Instantiates a new my wrapper parameter value vo printer visitor.
     * @param multiline the multiline
     */
    public MyWrapperParameterValueVOPrinterVisitor(final boolean multiline) {
        // Env variables are off, so every environment-dependent branch in the visite methods is
        // skipped and values are written literally. The properties and wrapper context are null,
        // and route values are not quoted.
        this(multiline, false, null, null, null, null, null, false);
    }

    /**
     * Checks for parameters.
     * @return true, if successful
     */
    private boolean hasParameters() {
        // The buffer stays empty until the first parameter is appended, so its length also tells
        // whether the "PARAMETERS (" header has already been written.
        return this.buffer.length() > 0;
    }

    /**
     * Append parameter.
     * @param name the name
     * @param value the value
     */
    private void appendParameter(final String name, final String value) {
        // The first parameter writes the header, and every later one writes a comma plus the
        // separator first. This keeps commas only between entries.
        if (hasParameters()) {
            this.buffer.append(",").append(this.paramSeparator);
        } else {
            this.buffer.append(this.openIndent) //
            .append("PARAMETERS (").append(this.innerIndent);
        }
        this.buffer.append(UtilConverter.surroundAndEscapeLiteral(name, this.useEnvVariables));
        this.buffer.append(" = ");
        this.buffer.append(value);
    }

    /**
     * Gets the result.
     * @return the result
     */
    public String getResult() {
        // With no parameters the result is an empty string, not an empty "PARAMETERS ()". The
        // closing text is appended to the buffer itself rather than to a copy.
        if (hasParameters()) {
            this.buffer.append(this.closeIndent) //
            .append(")");
        }
        return this.buffer.toString();
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void visite(final MyWrapperParameterStringValueVO vo) {
        String value = vo.getValue();
        // A null or empty string value produces no parameter at all, not an empty literal.
        if (StringUtils.isNotEmpty(value)) {
            if (vo.isEncrypted()) {
                // Encrypted values are passed through VQLClientUtil.resetVQL before any other
                // formatting is applied.
                value = VQLClientUtil.resetVQL(value);
            }
            String parameter = null;
            // The value is replaced by a variable for the parameter name. If the parameter can be
            // encrypted, a second variable keyed by name plus ".encrypted" is added after a space.
            // That variable holds "ENCRYPTED" or "", so the encryption keyword is also taken from
            // the environment properties.
            if (vo.isEnvDependent() && this.useEnvVariables) {
                parameter = UtilConverter.surroundAndEscapeLiteral(VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapper(this.databaseName,
                        this.wrapperType, this.wrapperName, this.wrapperFolder, vo.getName(), value, this.properties));
                if (vo.canBeEncrypted()) {
                    final String booleanParam = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapper(this.databaseName, this.wrapperType,
                            this.wrapperName, this.wrapperFolder, vo.getName() + ENCRYPTED_SUFFIX, vo.isEncrypted() ? ENCRYPTED_KEYWORD : "", this.properties);
                    parameter = parameter + " " + booleanParam;
                }
            } else {
                // The value is written as a literal, and " ENCRYPTED" follows it only when the
                // value is encrypted.
                parameter = UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(value, this.useEnvVariables) + (vo.isEncrypted() ? " " + ENCRYPTED_KEYWORD : "");
            }
            appendParameter(vo.getName(), parameter);
        }
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void visite(final MyWrapperParameterRouteValueVO vo) {
        final RouteVO value = vo.getValue();
        // A null route is skipped. Otherwise the route is converted with the property key name
        // plus ".ROUTE" and a four-space indent, and the result is prefixed with "ROUTE ".
        if (value != null) {
            final String parameter = "ROUTE " + UtilConverter.toVQL(value, true, this.useEnvVariables, this.properties, this.databaseName, this.wrapperType,
                    this.wrapperName, vo.getName() + ".ROUTE", this.wrapperFolder, "    ", this.quoteRouteValues);
            appendParameter(vo.getName(), parameter);
        }
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void visite(final MyWrapperParameterBooleanValueVO vo) {
        // Unlike the string and route cases, the value is not checked for null and must be
        // non-null. The text is written unquoted, and the same rule applies to the integer, long,
        // float and double visits below.
        String booleanParam = vo.getValue().toString();
        if (vo.isEnvDependent() && this.useEnvVariables) {
            booleanParam = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapper(this.databaseName, this.wrapperType, this.wrapperName,
                    this.wrapperFolder, vo.getName(), vo.getValue().toString(), this.properties);
        }
        appendParameter(vo.getName(), booleanParam);
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void visite(final MyWrapperParameterIntegerValueVO vo) {
        // The text comes from toString on the value, or from an environment variable when the
        // value is environment dependent and env variables are enabled.
        String integerParam = vo.getValue().toString();
        if (vo.isEnvDependent() && this.useEnvVariables) {
            integerParam = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapper(this.databaseName, this.wrapperType, this.wrapperName,
                    this.wrapperFolder, vo.getName(), vo.getValue().toString(), this.properties);
        }
        appendParameter(vo.getName(), integerParam);
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void visite(final MyWrapperParameterLongValueVO vo) {
        // The same logic as the integer case, applied to long values.
        String longParam = vo.getValue().toString();
        if (vo.isEnvDependent() && this.useEnvVariables) {
            longParam = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapper(this.databaseName, this.wrapperType, this.wrapperName,
                    this.wrapperFolder, vo.getName(), vo.getValue().toString(), this.properties);
        }
        appendParameter(vo.getName(), longParam);
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void visite(final MyWrapperParameterFloatValueVO vo) {
        // Float and double values keep their toString form, so exponent notation from that method
        // is written as is.
        String floatParam = vo.getValue().toString();
        if (vo.isEnvDependent() && this.useEnvVariables) {
            floatParam = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapper(this.databaseName, this.wrapperType, this.wrapperName,
                    this.wrapperFolder, vo.getName(), vo.getValue().toString(), this.properties);
        }
        appendParameter(vo.getName(), floatParam);
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void visite(final MyWrapperParameterDoubleValueVO vo) {
        String doubleParam = vo.getValue().toString();
        if (vo.isEnvDependent() && this.useEnvVariables) {
            doubleParam = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapper(this.databaseName, this.wrapperType, this.wrapperName,
                    this.wrapperFolder, vo.getName(), vo.getValue().toString(), this.properties);
        }
        appendParameter(vo.getName(), doubleParam);
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void visite(final MyWrapperParameterDecimalValueVO vo) {
        // toPlainString writes the value without exponent notation, so 1E+3 becomes "1000". The
        // same plain text is given as the default value when a variable is used.
        String decimalParam = vo.getValue().toPlainString();
        if (vo.isEnvDependent() && this.useEnvVariables) {
            decimalParam = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapper(this.databaseName, this.wrapperType, this.wrapperName,
                    this.wrapperFolder, vo.getName(), vo.getValue().toPlainString(), this.properties);
        }
        appendParameter(vo.getName(), decimalParam);
    }
}
