/*
 * Schema-mode visitor for OLAP wrappers. It overrides fieldVisitor, so every nested field is also
 * rendered by an OLAP visitor. It overrides simpleOptions, so each OLAP simple field gets its cube
 * clauses after the common ones.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.olap;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.WrapperMetaRawValue2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.olap.OLAPWrapperMetaSimpleRawVO;

/**
 * Writes the OUTPUTSCHEMA fields of an OLAP wrapper from its schema register. Its simple fields
 * add their role in the cube: [MEASURE] [NOAGGREGATE] [HIERARCHY = 'h'] [LEVELTYPE = 't']
 * [LEVELPOSITION = n] [ATTRIBUTE [OF 'level']].
 */
public class OLAPWrapperMetaRawValue2VQLVisitor extends WrapperMetaRawValue2VQLVisitor {

    public OLAPWrapperMetaRawValue2VQLVisitor(boolean quote, String indent) {
        // Public entry point for a whole schema.
        super(quote, indent, true);
    }

    /**
     * Used only by fieldVisitor, to make non-schema OLAP visitors for individual fields.
     */
    private OLAPWrapperMetaRawValue2VQLVisitor(boolean quote, String indent, boolean schema) {
        super(quote, indent, schema);
    }

    @Override
    protected WrapperMetaRawValue2VQLVisitor fieldVisitor(String fieldIndent) {
        // Without this override, nested fields would be rendered by the base visitor and lose
        // their OLAP clauses.
        return new OLAPWrapperMetaRawValue2VQLVisitor(quote, fieldIndent, false);
    }

    @Override
    protected String simpleOptions(WrapperMetaSimpleRawVO simple) {
        // A plain simple value inside an OLAP schema gets no extra clauses.
        if (!(simple instanceof OLAPWrapperMetaSimpleRawVO)) {
            return "";
        }
        final OLAPWrapperMetaSimpleRawVO olap = (OLAPWrapperMetaSimpleRawVO) simple;
        final StringBuilder options = new StringBuilder();
        if (olap.isMeasure()) {
            options.append(" MEASURE");
        }
        // Boolean.TRUE.equals treats a null flag as false.
        if (Boolean.TRUE.equals(olap.getNoAggregate())) {
            options.append(" NOAGGREGATE");
        }
        if (olap.getHierarchyName() != null) {
            options.append(" HIERARCHY = ").append(UtilConverter.surroundAndEscapeLiteral(olap.getHierarchyName(), quote));
        }
        if (olap.getLevelType() != null) {
            options.append(" LEVELTYPE = ").append(UtilConverter.surroundAndEscapeLiteral(olap.getLevelType(), quote));
        }
        if (olap.getLevelPosition() != null) {
            // The level position is appended as is, without quotes.
            options.append(" LEVELPOSITION = ").append(olap.getLevelPosition());
        }
        if (Boolean.TRUE.equals(olap.getAttribute())) {
            options.append(" ATTRIBUTE");
            // OF is written only after ATTRIBUTE, so a level name without the attribute flag
            // writes nothing. For example, attribute true and level name Year give " ATTRIBUTE OF
            // " followed by Year as a literal.
            if (olap.getLevelAttrName() != null) {
                options.append(" OF ").append(UtilConverter.surroundAndEscapeLiteral(olap.getLevelAttrName(), quote));
            }
        }
        return options.toString();
    }
}
