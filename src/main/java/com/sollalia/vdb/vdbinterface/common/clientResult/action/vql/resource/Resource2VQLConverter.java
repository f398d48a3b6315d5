/*
 * Builds the VQL statements that create one resource of a given type. When altering, a DROP
 * RESOURCES statement comes first, followed by a single CREATE [OR REPLACE] RESOURCE statement
 * with the optional version, the name, the optional description and the content as a quoted
 * literal. The content is either an already encrypted string, which is followed by ENCRYPTED, or
 * raw bytes encoded to Base64; the bytes are taken from memory or read from a local file. The
 * static dropResourceSentence builds the drop statement here and can drop several resources at
 * once. A failure to read the content is logged and rethrown as InvalidVDBObjectException.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.resource;

import org.apache.commons.codec.binary.Base64;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.util.resource.ResourceUtil;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resource.ResourceVO;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * This class returns the vql sentence needed to create a Resource, them type of the Resource will be used to create the
 * resource by reading the content, 'encoding in Base64' and then adding the name, description and selecting the content
 * to be added as new resource.
 *
 */
public class Resource2VQLConverter implements VDBObject2VQLConverter {

    private static SollaliaLog logger = SollaliaLogger.getSollaliaLogger(Resource2VQLConverter.class.getName());

    /**
     * Delegates with null properties and a null database name; the seven-argument form does not
     * read either of them.
     */
    @Override
    public List<String> toVQL(VDBObject vdbObj, boolean alter,
                              boolean createOrReplace, boolean updateOwner, HashMap<String, String> configuration)
            throws InvalidVDBObjectException {
        return toVQL(vdbObj, alter, createOrReplace, updateOwner, configuration, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject vdbObj, boolean alter, boolean createOrReplace, boolean updateOwner,
                              HashMap<String, String> configuration, VQLPropertiesVO vqlProperties, String databaseName) throws InvalidVDBObjectException {
        // The caller must pass a ResourceVO; any other VDBObject fails here with a
        // ClassCastException.
        ResourceVO resourceVO = (ResourceVO) vdbObj;
        List<String> vqlStatementsList = new LinkedList<>();
        // This one configuration-derived flag is passed to every literal and identifier helper
        // below, and also to the drop sentence, so all the statements are quoted the same way.
        boolean useIdentifier = VDBObject2VQLConverterUtil.isGenerateProperties(configuration);
        // The drop is added to the list before the create, so a caller executing the list in order
        // removes the resource first and then recreates it.
        if (alter) {
            StringBuilder drop = dropResourceSentence(Collections.singleton(resourceVO), useIdentifier);
            // Put the drop sentence
            vqlStatementsList.add(drop.toString());
        }
        StringBuilder resource = new StringBuilder();
        resource.append("CREATE ");
        if (createOrReplace) {
            resource.append("OR REPLACE ");
        }

        // The type is upper-cased into keyword position; for example, type "abc" gives "CREATE
        // RESOURCE ABC".
        resource.append("RESOURCE ").append(resourceVO.getType().toUpperCase());

        // An empty version is treated like a missing one, so no VERSION clause is written for it.
        if (resourceVO.getVersion() != null && !resourceVO.getVersion().isEmpty()) {
            resource.append(" VERSION = ").append(UtilConverter.surroundAndEscapeLiteral(resourceVO.getVersion(), useIdentifier));
        }

        resource.append(" NAME = ")
                .append(UtilConverter.surroundAndEscapeLiteral(resourceVO.getName(), useIdentifier)).append(' ');

        // Only null skips the description; an empty string is still written as an empty literal.
        if (resourceVO.getDescription() != null) {
            resource.append(" DESCRIPTION ")
                    .append(UtilConverter.surroundAndEscapeLiteral(resourceVO.getDescription(), useIdentifier)).append(' ');
        }

        try {
            boolean isEncrypted = false;
            String content;
            // Encrypted content takes precedence over raw content. It goes through
            // VQLClientUtil.resetVQL instead of Base64, and the flag makes ENCRYPTED follow the
            // literal.
            if (resourceVO.getEncContent() != null && !resourceVO.getEncContent().isEmpty()) {
                // Use encrypted content directly
                content = VQLClientUtil.resetVQL(resourceVO.getEncContent());
                isEncrypted = true;
            } else {
                // Encode content
                byte[] bytes = resourceVO.getContent() != null ? resourceVO.getContent() :
                        ResourceUtil.getResourceContent(resourceVO.getLocalFile());
                // Standard Base64 without line breaks; for example, the three bytes of "abc"
                // become "YWJj".
                content = Base64.encodeBase64String(bytes);
            }

            resource.append(UtilConverter.surroundAndEscapeLiteral(content, useIdentifier));
            if (isEncrypted) {
                resource.append(" ENCRYPTED");
            }
        } catch (IOException e) {
            // The cause's message is copied into the exception text, so callers see why the read
            // failed without needing the log.
            logger.error("Error reading resource contents", e);
            throw new InvalidVDBObjectException(resourceVO, "Error reading resource file contents. " + e.getMessage());
        }

        vqlStatementsList.add(resource.toString());

        return vqlStatementsList;
    }

    /**
     * Joins each resource as TYPE [VERSION = v] NAME = n inside one parenthesised, comma-separated
     * list. For example, two resources give "DROP RESOURCES IF EXISTS (A NAME = 'x', B VERSION =
     * '1' NAME = 'y')". An empty collection yields "DROP RESOURCES IF EXISTS ()". The builder is
     * returned so callers can append to it.
     */
    public static StringBuilder dropResourceSentence(Collection<ResourceVO> resourceList, boolean properties) {

        StringBuilder drop = new StringBuilder("DROP RESOURCES IF EXISTS (");
        // Ensures that ", " is written only between entries, never before the first one.
        boolean first = true;
        for (ResourceVO resource : resourceList) {
            if (!first) {
                // Comma separator
                drop.append(", ");
            }

            drop.append(resource.getType().toUpperCase());

            if (resource.getVersion() != null && !resource.getVersion().isEmpty()) {
                drop.append(" VERSION = ").append(UtilConverter.surroundAndEscapeLiteral(resource.getVersion(), properties));
            }

            drop.append(" NAME = ")
                    .append(UtilConverter.surroundAndEscapeLiteral(resource.getName(), properties));

            first = false;
        }
        drop.append(')');
        return drop;
    }

}
