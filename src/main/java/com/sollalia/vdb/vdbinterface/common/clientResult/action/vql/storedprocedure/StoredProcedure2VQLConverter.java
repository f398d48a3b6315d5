/*
 * Builds the VQL for a stored procedure backed by a Java class. When altering, a DROP PROCEDURE
 * ... CASCADE comes first. Next is a CREATE [OR REPLACE] PROCEDURE statement with CLASSNAME,
 * followed by optional CLASSPATH, JARS, type-mapping, FOLDER and DESCRIPTION clauses, each on its
 * own indented line. Finally, when ownership updates are requested, a CHOWN statement may follow.
 * Jar names pass through Jar2VQLConverter.processJarName together with the migration compatibility
 * flag read once in the constructor.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.storedprocedure;

import org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.jar.Jar2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class StoredProcedure2VQLConverter implements VDBObject2VQLConverter {

    private boolean migrationCompatibilityMode;

    public StoredProcedure2VQLConverter() {
        this.migrationCompatibilityMode = VDBObject2VQLConverterUtil.isMigrationCompabitilityMode();
    }

    @Override
    @SuppressWarnings("rawtypes")
    public List toVQL(VDBObject vdbObj, boolean alter, boolean createOrReplace, boolean updateOwner,
            HashMap<String, String> configuration) throws InvalidVDBObjectException {
        // Delegates with nulls for the properties and the database name; the seven-argument form
        // does not read them.
        return this.toVQL(vdbObj, alter, createOrReplace, updateOwner, configuration, null, null);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public List toVQL(VDBObject vdbObj, boolean alter, boolean createOrReplace, boolean updateOwner,
            HashMap<String, String> configuration, VQLPropertiesVO vqlProperties, String databaseName) throws InvalidVDBObjectException {

        boolean useIdentifier = VDBObject2VQLConverterUtil.isGenerateProperties(configuration);
        // The caller must pass a StoredProcedureVO, otherwise this cast throws a
        // ClassCastException.
        StoredProcedureVO storedproc = (StoredProcedureVO) vdbObj;
        List<String> sentences = new LinkedList<String>();
        LinkedList<String> sentencesCreate = new LinkedList<String>();
        // The drop goes first in the list; CASCADE is part of the statement, so the drop is not
        // limited to the procedure alone.
        if (alter) {
            sentences.add("DROP PROCEDURE IF EXISTS " + UtilConverter.getIdentifier(storedproc.getName(), useIdentifier) + " CASCADE");
        }

        StringBuffer procedure = new StringBuffer();
        procedure.append("CREATE ");
        if (createOrReplace) {
            procedure.append("OR REPLACE ");
        }

        procedure.append("PROCEDURE " + UtilConverter.getIdentifier(storedproc.getName(), useIdentifier));
        procedure.append("\n    CLASSNAME=");
        procedure.append(UtilConverter.surroundAndEscapeLiteral(storedproc.getClassName(), useIdentifier));

        // CollectionUtils.isNotEmpty treats a null list like an empty one, so CLASSPATH is written
        // only when there is at least one entry. The space-separated rendering is not given the
        // identifier flag.
        if(CollectionUtils.isNotEmpty(storedproc.getClassPathList())) {
            procedure.append('\n').append("    ").append("CLASSPATH=");
            procedure.append(UtilConverter.surroundAndEscapeLiteralListWithSpaces(storedproc.getClassPathList()));
        }
        // JARS
        LinkedList<String> jarList = storedproc.getJars();
        if (jarList != null && !jarList.isEmpty()) {
            procedure.append("\n    JARS ");
            // The non-empty check above guarantees that the first next() succeeds. Writing the
            // first jar outside the loop puts ", " only between names; for example, jars a and b
            // give JARS 'a', 'b' after processing and quoting.
            Iterator<String> it = jarList.iterator();
            procedure.append(UtilConverter.surroundAndEscapeLiteral(
                    Jar2VQLConverter.processJarName(this.migrationCompatibilityMode, it.next()), useIdentifier));
            while (it.hasNext()) {
                procedure.append(", ");
                procedure.append(UtilConverter.surroundAndEscapeLiteral(
                        Jar2VQLConverter.processJarName(this.migrationCompatibilityMode, it.next()), useIdentifier));
            }
        }

        // Boolean.TRUE.equals treats null and false alike, so this clause only ever appears as "=
        // true".
        if(Boolean.TRUE.equals(storedproc.getUse60TypeMapping())) {
            procedure.append("\n    USE_SOLLALIA_6_0_TYPE_MAPPING = " + storedproc.getUse60TypeMapping());
        }

        // Both null and the root folder "/" omit the FOLDER clause; a folder such as "/x" is
        // written.
        if (storedproc.getFolder() != null && !"/".equals(storedproc.getFolder())) {
            procedure.append("\n    FOLDER = " + UtilConverter.surroundAndEscapeLiteral(storedproc.getFolder(), useIdentifier));
        }

        if (storedproc.getDescription() != null && !storedproc.getDescription().isEmpty()) {
            procedure.append("\n    DESCRIPTION = " + UtilConverter.surroundAndEscapeLiteral(storedproc.getDescription(), useIdentifier));
        }

        sentences.add(procedure.toString());

        sentences.addAll(sentencesCreate);

        // Ownership is written only when updateOwner is set and element properties exist. A null
        // creator, or one equal to "**NO_OWNER**" in any letter case, produces no statement, and
        // so does an owner marked as deleted.
        if (storedproc.getElementProperties() != null && updateOwner) {
            if (storedproc.getElementProperties().getUserCreator() == null
                    || storedproc.getElementProperties().getUserCreator().equalsIgnoreCase("**NO_OWNER**")) {

            } else {
                if (!storedproc.getElementProperties().isOwnerDeleted()) {
                    @SuppressWarnings("unused")
                    StringBuffer stringBuffer = new StringBuffer();
                    StringBuffer chown = new StringBuffer();
                    chown.append("CHOWN ").append(
                            UtilConverter.getIdentifier(storedproc.getElementProperties().getUserCreator(), useIdentifier));
                    chown.append(" PROCEDURE ").append(UtilConverter.getIdentifier(storedproc.getName(), useIdentifier));
                    // The modifier is appended under the same marker rule as the creator. For
                    // example, creator u1 and modifier u2 on procedure p give CHOWN u1 PROCEDURE p
                    // LASTMODIFICATIONUSER u2.
                    if (storedproc.getElementProperties().getLastUserModifier() != null
                            && !storedproc.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {

                        chown.append(" LASTMODIFICATIONUSER ").append(
                                UtilConverter.getIdentifier(storedproc.getElementProperties().getLastUserModifier(), useIdentifier));
                    }
                    sentences.add(chown.toString());
                }
            }
        }

        // Statements are returned in execution order: the optional drop, the create, then the
        // optional CHOWN.
        return sentences;
    }
}
