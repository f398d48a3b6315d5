/*
 * The long toVQL builds the DROP and CREATE statements itself and hands each inner type name to
 * typeReference. The short overload forwards with null properties and database, which the long one
 * ignores, just like chown. Names are quoted according to the generate-properties option.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.type;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Turns an array or register type into "[DROP TYPE IF EXISTS t CASCADE]" and
 * "CREATE [OR REPLACE] TYPE t AS ARRAY OF e" or "... AS REGISTER OF (a:int, b:text)". A type used
 * inside is qualified by its database when that differs from the type's. Types of the language
 * give no statements. Types have no owner, so no CHOWN is written.
 */
public class Type2VQLConverter implements VDBObject2VQLConverter {

    public List<String> toVQL(VDBObject vdbObject, boolean dropFirst, boolean orReplace, boolean chown,
            HashMap<String, String> options) throws InvalidVDBObjectException {
        return toVQL(vdbObject, dropFirst, orReplace, chown, options, null, null);
    }

    public List<String> toVQL(VDBObject vdbObject, boolean dropFirst, boolean orReplace, boolean chown,
            HashMap<String, String> options, VQLPropertiesVO vqlProperties, String databaseName)
            throws InvalidVDBObjectException {
        // The cast runs before the kind check. A non-TypeVO throws ClassCastException, while a
        // plain TypeVO gets the empty list.
        TypeVO type = (TypeVO) vdbObject;
        boolean quote = VDBObject2VQLConverterUtil.isGenerateProperties(options);
        List<String> vqls = new LinkedList<String>();
        if (!(type instanceof ArrayVO) && !(type instanceof RegisterVO)) {
            return vqls;
        }
        String name = UtilConverter.getIdentifier(type.getName(), quote);
        if (dropFirst) {
            vqls.add("DROP TYPE IF EXISTS " + name + " CASCADE");
        }
        // Example: array t of element e in the same database, with orReplace set, gives CREATE OR
        // REPLACE TYPE t AS ARRAY OF e, with names as getIdentifier writes them.
        StringBuilder create = new StringBuilder("CREATE").append(orReplace ? " OR REPLACE" : "");
        create.append(" TYPE ").append(name).append(" AS ");
        if (type instanceof ArrayVO) {
            // The array itself is passed as owner, so its database decides whether the element
            // type is prefixed.
            create.append("ARRAY OF ").append(typeReference(((ArrayVO) type).getArrayTypeVO(), type, quote));
        } else {
            create.append("REGISTER OF (");
            List<RegisterValueVO> elements = ((RegisterVO) type).getElements();
            // A null element list gives REGISTER OF () rather than an error.
            if (elements != null) {
                for (Iterator<RegisterValueVO> it = elements.iterator(); it.hasNext();) {
                    RegisterValueVO element = it.next();
                    // Each element is written as name:type, joined by a comma and space, e.g.
                    // a:int, b:text.
                    create.append(UtilConverter.getIdentifier(element.getName(), quote)).append(':')
                            .append(typeReference(element.getTypeVO(), type, quote));
                    if (it.hasNext()) {
                        create.append(", ");
                    }
                }
            }
            create.append(')');
        }
        vqls.add(create.toString());
        return vqls;
    }

    private static String typeReference(TypeVO used, TypeVO owner, boolean quote) {
        String reference = UtilConverter.getIdentifier(used.getName(), quote);
        // Both databases must be non-null and different. An element type in db2 inside a type of
        // db1 gives db2.e; if either database is null, the bare name is written.
        if (used.getDatabase() != null && owner.getDatabase() != null && !used.getDatabase().equals(owner.getDatabase())) {
            reference = UtilConverter.getIdentifier(used.getDatabase(), quote) + "." + reference;
        }
        return reference;
    }
}
