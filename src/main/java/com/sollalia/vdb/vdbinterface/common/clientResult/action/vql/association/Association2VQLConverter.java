/*
 * Builds the statements for one association as separate list elements, in order: an optional drop,
 * the create statement assembled in a StringBuilder, and then optional layout and owner
 * statements. Identifiers and literals go through UtilConverter with a single flag taken from the
 * options. Mapping operands are written by a Function2VQLVisitor that the converter reuses. Its
 * database is set at the start of each toVQL, so a call must finish before the next one on the
 * same converter begins.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.association;

import com.sollalia.util.Pair;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.association.AssociationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.association.EndpointVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Turns an association into, in order:
 * <pre>
 * [DROP ASSOCIATION IF EXISTS a CASCADE]
 * CREATE [OR REPLACE] ASSOCIATION a [REFERENTIAL CONSTRAINT]
 *     [FOLDER = 'f']
 *     [DESCRIPTION = 'd']
 *     ENDPOINT role view [PRINCIPAL] (multiplicity)
 *     ENDPOINT role view [PRINCIPAL] (multiplicity)
 *     ADD MAPPING left=right ...
 * [ALTER ASSOCIATION a LAYOUT (...)]
 * [CHOWN owner ASSOCIATION a ...]
 * </pre>
 */
public class Association2VQLConverter implements VDBObject2VQLConverter {

    /**
     * One visitor is kept for the converter's lifetime; only its database changes from call to
     * call.
     */
    private final Function2VQLVisitor functionVisitor = new Function2VQLVisitor(true, true);

    public List<String> toVQL(VDBObject vdbObject, boolean dropFirst, boolean orReplace, boolean chown,
            HashMap<String, String> options) throws InvalidVDBObjectException {
        // Delegates with null VQL properties and a null database name.
        return toVQL(vdbObject, dropFirst, orReplace, chown, options, null, null);
    }

    public List<String> toVQL(VDBObject vdbObject, boolean dropFirst, boolean orReplace, boolean chown,
            HashMap<String, String> options, VQLPropertiesVO vqlProperties, String databaseName)
            throws InvalidVDBObjectException {
        // Any VDBObject other than an AssociationVO throws ClassCastException here.
        AssociationVO association = (AssociationVO) vdbObject;
        // This one flag is passed to every identifier, literal and operand writer below, so the
        // whole output follows the same convention.
        boolean quote = VDBObject2VQLConverterUtil.isGenerateProperties(options);
        // Must come before any mapping is written, so that fields from other databases are written
        // with their database.
        functionVisitor.setDatabase(association.getDatabaseName());
        String name = UtilConverter.getIdentifier(association.getName(), quote);
        List<String> vqls = new LinkedList<String>();
        if (dropFirst) {
            vqls.add("DROP ASSOCIATION IF EXISTS " + name + " CASCADE");
        }

        StringBuilder create = new StringBuilder("CREATE").append(orReplace ? " OR REPLACE" : "");
        create.append(" ASSOCIATION ").append(name);
        if (association.isReferentialConstraint()) {
            create.append(" REFERENTIAL CONSTRAINT");
        }
        // A null folder or the root "/" gives no FOLDER clause.
        if (association.getFolder() != null && !"/".equals(association.getFolder())) {
            create.append("\n    FOLDER = ").append(UtilConverter.surroundAndEscapeLiteral(association.getFolder(), quote));
        }
        // An empty description is left out, just like a null one.
        if (association.getDescription() != null && association.getDescription().length() > 0) {
            create.append("\n    DESCRIPTION = ")
                    .append(UtilConverter.surroundAndEscapeLiteral(association.getDescription(), quote));
        }
        // The left endpoint always comes before the right. Each clause starts with a newline and
        // four spaces like the others, and a null endpoint throws NullPointerException in
        // endpointToVQL.
        create.append(endpointToVQL(association.getLeftEndpoint(), quote));
        create.append(endpointToVQL(association.getRightEndpoint(), quote));
        // A null list gives no mappings, and an empty list also gives none. Each pair gives one
        // ADD MAPPING clause: the left operand, '=' and the right operand, with no spaces around
        // '='.
        if (association.getLeftRightMappings() != null) {
            for (Pair<FunctionParameterVO, FunctionParameterVO> mapping : association.getLeftRightMappings()) {
                create.append("\n    ADD MAPPING ").append(functionVisitor.toVQL(mapping.getFirst(), quote)).append('=')
                        .append(functionVisitor.toVQL(mapping.getSecond(), quote));
            }
        }
        // The create statement, with all its clauses, is a single list element.
        vqls.add(create.toString());

        String layout = VDBObject2VQLConverterUtil.getLayoutVQL(association.getLayout(), "ASSOCIATION", name, quote);
        // A null from getLayoutVQL means no layout statement is added.
        if (layout != null) {
            vqls.add(layout);
        }
        if (chown) {
            // This is given the raw association name, not the identifier built above.
            String chownSentence = VDBObject2VQLConverterUtil.getChownSentence(association.getElementProperties(),
                    association.getName(), "ASSOCIATION", null, quote);
            // An empty sentence adds no statement.
            if (chownSentence.length() > 0) {
                vqls.add(chownSentence);
            }
        }
        // The list is in the order in which the statements are meant to run.
        return vqls;
    }

    private static String endpointToVQL(EndpointVO endpoint, boolean quote) {
        // For plain names, role r, view v, a principal endpoint and multiplicity 1 give "ENDPOINT
        // r v PRINCIPAL (1)". The multiplicity is written through its string form.
        return "\n    ENDPOINT " + UtilConverter.getIdentifier(endpoint.getRoleName(), quote) + " "
                + UtilConverter.getIdentifier(endpoint.getViewName(), quote) + (endpoint.isPrincipal() ? " PRINCIPAL" : "")
                + " (" + endpoint.getMultiplicity() + ")";
    }
}
