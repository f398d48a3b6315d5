/*
 * Renders wrapper OUTPUTSCHEMA fields by visiting WrapperMetaRawValueVO trees, and every visite
 * appends to one internal buffer that getVQL returns. A register is rendered by making a fresh
 * visitor through fieldVisitor for each child, rendering the child and joining the results with
 * newlines and commas. Because nesting goes through fieldVisitor, a subclass that overrides it and
 * simpleOptions keeps its extra clauses at every depth. In schema mode, a visited register writes
 * only its fields. Otherwise it writes the field head followed by REGISTER OF.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;

import java.util.Iterator;

/**
 * Writes the OUTPUTSCHEMA fields of a wrapper. A field is written as
 * <pre>
 * name [= 'mapping'] : 'java.type' [(OBL)] [EXTERN] [DEFAULTVALUE 'v'] [('k'='v', ...)]
 * name [= 'mapping'] : REGISTER OF (fields)
 * name [= 'mapping'] : ARRAY OF REGISTER OF (fields)
 * </pre>
 * with the fields of a register one per line, indented one level past the register. A visitor that
 * writes a whole schema takes the schema register and writes its fields, each on its own line; one
 * that writes a field takes the field alone.
 */
public class WrapperMetaRawValue2VQLVisitor implements WrapperMetaRawValueVOVisitor {

    /**
     * One indentation level, added once per nesting depth.
     */
    private static final String TAB = "    ";

    /**
     * Passed to every UtilConverter call, so all identifiers and literals of one schema are
     * escaped the same way.
     */
    protected final boolean quote;

    /**
     * Fields of a nested register go one TAB past this, and the closing parenthesis of that
     * register aligns with it.
     */
    protected final String indent;

    /**
     * Read only in visite(WrapperMetaRegisterRawVO) to choose between writing bare fields and
     * writing a named REGISTER OF field.
     */
    private final boolean schema;

    /**
     * Accumulates across calls, so each visitor is used for one value, as fields() does.
     */
    private final StringBuilder vql = new StringBuilder();

    /**
     * @param quote whether quotes are escaped as in VQL with properties
     * @param indent indentation of the field, or of the schema clause for a schema visitor
     * @param schema whether the visitor writes the fields of a whole schema
     */
    protected WrapperMetaRawValue2VQLVisitor(boolean quote, String indent, boolean schema) {
        this.quote = quote;
        this.indent = indent;
        this.schema = schema;
    }

    /**
     * A visitor that writes one field at the given indentation; a kind of wrapper that adds
     * clauses to its fields gives one of its own.
     */
    protected WrapperMetaRawValue2VQLVisitor fieldVisitor(String fieldIndent) {
        // The child visitor is never in schema mode, so a register met inside a schema is written
        // as a named field with REGISTER OF.
        return new WrapperMetaRawValue2VQLVisitor(quote, fieldIndent, false);
    }

    public String getVQL() {
        return vql.toString();
    }

    @Override
    public void visite(WrapperMetaSimpleRawVO simple) {
        // The type is written as a quoted class name. When the type is null, null is passed to the
        // converter.
        vql.append(head(simple)).append(" : ")
                .append(UtilConverter.surroundAndEscapeLiteral(simple.getType() != null ? simple.getType().getName() : null, quote));
        // The clause order is fixed: OBL, EXTERN, DEFAULTVALUE, extension parameters, then the
        // subclass options.
        if (simple.isRequired()) {
            vql.append(" (OBL)");
        }
        if (simple.isExtern()) {
            vql.append(" EXTERN");
        }
        // The default value is written through its toString as a literal, whatever its runtime
        // type.
        if (simple.getDefaultValue() != null) {
            vql.append(" DEFAULTVALUE ").append(UtilConverter.surroundAndEscapeLiteral(simple.getDefaultValue().toString(), quote));
        }
        // A null or empty parameter map writes no parentheses.
        if (simple.getExtensionParameters() != null && !simple.getExtensionParameters().isEmpty()) {
            vql.append(" (").append(UtilConverter.getStrKeyValuePairMap(simple.getExtensionParameters(), ',', quote)).append(')');
        }
        vql.append(simpleOptions(simple));
    }

    @Override
    public void visite(WrapperMetaRegisterRawVO register) {
        // The root register has no name or mapping of its own to write, so only its children
        // appear.
        if (schema) {
            vql.append(fields(register, indent + TAB));
        } else {
            vql.append(head(register)).append(" : ").append(registerToVQL(register));
        }
    }

    @Override
    public void visite(WrapperMetaArrayRawVO array) {
        // An array is written as its head, followed by the register of its elements at the same
        // indentation as a plain register.
        vql.append(head(array)).append(" : ARRAY OF ").append(registerToVQL(array.getMetaRegister()));
    }

    /**
     * Clauses that a kind of wrapper adds to its simple fields; none by default.
     */
    protected String simpleOptions(WrapperMetaSimpleRawVO simple) {
        return "";
    }

    /**
     * The name is always written as an identifier. The mapping is added as a literal only when it
     * is set.
     */
    private String head(WrapperMetaRawValueVO value) {
        final StringBuilder head = new StringBuilder(UtilConverter.getIdentifier(value.getName(), quote));
        if (value.getMapping() != null) {
            head.append(" = ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(value.getMapping(), quote));
        }
        return head.toString();
    }

    private String registerToVQL(WrapperMetaRegisterRawVO register) {
        // For example, with indent "    " and fields a and b, this gives "REGISTER OF (\n        a
        // ...,\n        b ...\n    )". An empty register gives "REGISTER OF (\n    )".
        return "REGISTER OF (" + fields(register, indent + TAB) + '\n' + indent + ')';
    }

    /**
     * Each field on its own line, separated by commas.
     */
    private String fields(WrapperMetaRegisterRawVO register, String fieldIndent) {
        final StringBuilder fields = new StringBuilder();
        // Each child gets its own visitor because a visitor's buffer only grows.
        for (Iterator<WrapperMetaRawValueVO> it = register.getMetaRawValues().iterator(); it.hasNext();) {
            final WrapperMetaRawValue2VQLVisitor visitor = fieldVisitor(fieldIndent);
            it.next().accept(visitor);
            // Every field starts on a new line at fieldIndent. The comma goes after every field
            // but the last.
            fields.append('\n').append(fieldIndent).append(visitor.getVQL());
            if (it.hasNext()) {
                fields.append(',');
            }
        }
        return fields.toString();
    }
}
