/*
 * Builds one statement string per user: an optional DROP, then a CREATE, or an ALTER for the admin
 * user, followed in the same string by any role and database grants from PrivilegesUtilConverter.
 * When generating properties, the password hash and the ENCRYPTED HASH token are replaced by what
 * VQLPropertiesExtractorUtil returns for them. The short overload forwards with null properties
 * and database.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.user;

import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.PrivilegesUtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Writes the VQL of a user:
 * <pre>
 * [DROP USER IF EXISTS &lt;id&gt;]
 * CREATE [OR REPLACE] USER [ADMIN] &lt;id&gt; '&lt;password hash&gt;' ENCRYPTED HASH ['&lt;description&gt;']
 * [GRANT ROLE r1, r2]
 * [GRANT CONNECT, ... ON db]
 * </pre>
 * The roles and privileges are written only with the option includeuserprivileges. The admin user
 * always exists: it is never dropped or created, only altered. With properties, the password and
 * its ENCRYPTED HASH keyword are taken out under the keys PASSWORD and PASSWORD.ENCRYPTED.
 */
public class User2VQLConverter implements VDBObject2VQLConverter {

    /**
     * Read once, when the converter is created, and passed to the database-privilege writer.
     */
    private final boolean migrationCompatibilityMode = VDBObject2VQLConverterUtil.isMigrationCompabitilityMode();

    @Override
    public List<String> toVQL(VDBObject newObject, boolean dropObjects, boolean replace, boolean chown, HashMap<String, String> options)
            throws InvalidVDBObjectException {
        return toVQL(newObject, dropObjects, replace, chown, options, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject newObject, boolean dropObjects, boolean replace, boolean chown, HashMap<String, String> options,
            VQLPropertiesVO vqlProperties, String databaseName) throws InvalidVDBObjectException {
        if (!(newObject instanceof UserVO)) {
            throw new InvalidVDBObjectException(newObject, "Object not is a UserVO object");
        }
        final UserVO user = (UserVO) newObject;
        final boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(options);
        // The name is compared with ADMIN_USER_NAME ignoring case; a match skips both the DROP and
        // the CREATE.
        final boolean admin = ADMIN_USER_NAME.equalsIgnoreCase(user.getName());
        List<String> result = new LinkedList<String>();
        if (dropObjects && !admin) {
            result.add("DROP USER IF EXISTS " + UtilConverter.getIdentifier(user.getName(), generateProperties));
        }

        StringBuilder vql = new StringBuilder();
        if (admin) {
            vql.append("ALTER USER ");
        } else {
            // The ADMIN keyword comes from the user's admin role, which is separate from being the
            // admin user. The ALTER never carries OR REPLACE.
            vql.append("CREATE ").append(replace ? "OR REPLACE " : "").append("USER ").append(user.getAdminRole() ? "ADMIN " : "");
        }
        vql.append(UtilConverter.getIdentifier(user.getName(), generateProperties));

        // The stored hash goes through VQLClientUtil.resetVQL. That value is used as is when
        // properties are not generated.
        String password = VQLClientUtil.resetVQL(user.getPasswordHash());
        String encrypted = ENCRYPTEDHASH_TOKEN;
        if (generateProperties) {
            // The current password and token are passed as defaults, and vqlProperties, null from
            // the short overload, is handed on unchanged.
            password = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForUser(user, "PASSWORD", password, vqlProperties);
            encrypted = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForUser(user, "PASSWORD.ENCRYPTED", encrypted, vqlProperties);
        }
        // Example without properties: user bob, not admin, with replace, gives CREATE OR REPLACE
        // USER bob, the quoted hash, the ENCRYPTEDHASH_TOKEN text and, if set, the quoted
        // description.
        vql.append(' ').append(UtilConverter.surroundAndEscapeLiteral(password, generateProperties)).append(' ').append(encrypted);
        if (user.getDescription() != null) {
            vql.append(' ').append(UtilConverter.surroundAndEscapeLiteral(user.getDescription(), generateProperties));
        }
        if (VDBObject2VQLConverterUtil.includeUserPrivileges(options)) {
            // Roles start on a new line because separatorFirst is true, and each database grant
            // then adds its own new line.
            PrivilegesUtilConverter.rolesToVQL(vql, user.getRoles(), "\n", false, true, generateProperties);
            PrivilegesUtilConverter.toVQL(vql, user.getDatabases(), generateProperties, migrationCompatibilityMode);
        }
        result.add(vql.toString());
        return result;
    }
}
