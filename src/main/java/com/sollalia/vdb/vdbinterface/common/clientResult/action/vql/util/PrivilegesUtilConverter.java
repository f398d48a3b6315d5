/*
 * Static helpers that append grant clauses to a StringBuilder the caller owns, so the clauses end
 * up inside the caller's statement. rolesToVQL writes one GRANT or REVOKE ROLE clause for all
 * roles, and toVQL writes one GRANT line per database.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.DatabasePrivilegesVO;

import java.util.Collection;
import java.util.Iterator;

/**
 * Writes the roles and the privileges granted to a role or a user, to append to its CREATE or
 * ALTER statement. Nothing is written when there is nothing to grant.
 */
public class PrivilegesUtilConverter {

    private PrivilegesUtilConverter() {
    }

    /**
     * Appends "[separator]GRANT ROLE r1, r2" (REVOKE when revoke is set).
     *
     * @param separator text written before the clause when separatorFirst is set
     * @param quote whether quotes are escaped as in VQL with properties
     */
    public static void rolesToVQL(StringBuilder sb, Collection<String> roles, String separator, boolean revoke,
            boolean separatorFirst, boolean quote) {
        // Null or empty roles append nothing, not even the separator.
        if (roles == null || roles.isEmpty()) {
            return;
        }
        if (separatorFirst) {
            // With separatorFirst false, the caller must put its own separator before the clause.
            sb.append(separator);
        }
        sb.append(revoke ? "REVOKE ROLE " : "GRANT ROLE ");
        for (Iterator<String> it = roles.iterator(); it.hasNext();) {
            sb.append(UtilConverter.getIdentifier(it.next(), quote));
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
    }

    /**
     * Appends "\nGRANT CONNECT, READ ON db" for each database with privileges. The privileges are
     * written the same way in migration compatibility mode.
     */
    public static void toVQL(StringBuilder sb, Collection<DatabasePrivilegesVO> databases, boolean quote,
            boolean migrationCompatibilityMode) {
        if (databases == null) {
            return;
        }
        for (DatabasePrivilegesVO database : databases) {
            // Databases with null or no privileges are skipped, so no empty GRANT line is written
            // for them.
            if (database.getPrivileges() == null || database.getPrivileges().isEmpty()) {
                continue;
            }
            sb.append("\nGRANT ");
            for (Iterator<String> it = database.getPrivileges().iterator(); it.hasNext();) {
                // Privileges are upper-cased, e.g. [connect, read] on sales gives a new line GRANT
                // CONNECT, READ ON sales.
                sb.append(it.next().toUpperCase());
                if (it.hasNext()) {
                    sb.append(", ");
                }
            }
            // Only the database name goes through getIdentifier; privilege names are written as
            // upper-cased text.
            sb.append(" ON ").append(UtilConverter.getIdentifier(database.getDatabase(), quote));
        }
    }
}
