/*
 * Converts role descriptions into VQL. toVQL dispatches on the runtime type: a RoleVO goes to
 * roleToVQL, a ListLDAPGroupVO goes to listLDAPGroupsToVQL, and any other object yields null.
 * Predefined roles are never created: a predefined role that is not a PrivilegesRoleVO produces an
 * empty list, and predefined LDAP groups are left out of the multi-role statement. Privilege
 * clauses come from PrivilegesUtilConverter and are appended either to a CREATE ROLE or to an
 * ALTER ROLE statement.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.role;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.PrivilegesUtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.LDAPGroupVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.ListLDAPGroupVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.PrivilegesRoleVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleWithoutPrivilegesVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class Role2VQLConverter implements VDBObject2VQLConverter {

    /**
     * Read once in the constructor and passed to the database-privilege rendering. A converter
     * keeps the value it saw when it was built.
     */
    private boolean migrationCompatibilityMode;

    public Role2VQLConverter() {
        super();
        this.migrationCompatibilityMode = VDBObject2VQLConverterUtil.isMigrationCompabitilityMode();
    }


    @Override
    public List<String> toVQL(VDBObject vdbObj, boolean alter,
                              boolean createOrReplace, boolean updateOwner, HashMap<String, String> configuration) throws InvalidVDBObjectException {
        // Delegates with a null VQLPropertiesVO and a null database name; roleToVQL receives both
        // but does not read them.
        return this.toVQL(vdbObj, alter, createOrReplace, updateOwner, configuration, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject vdbObj, boolean alter,
            boolean createOrReplace, boolean updateOwner, HashMap<String, String> configuration,
            VQLPropertiesVO vqlProperties, String databaseName) throws InvalidVDBObjectException {
        // Stays null when vdbObj is neither a RoleVO nor a ListLDAPGroupVO, so callers get null
        // rather than an empty list.
        List<String> vqlStatements = null;
        if (vdbObj instanceof RoleVO) {
            RoleVO role = (RoleVO) vdbObj;
            vqlStatements = roleToVQL(role, alter, createOrReplace, updateOwner, configuration, vqlProperties, databaseName);
        } else if (vdbObj instanceof ListLDAPGroupVO) {
            ListLDAPGroupVO listLDAPGroup = (ListLDAPGroupVO) vdbObj;
            vqlStatements = listLDAPGroupsToVQL(listLDAPGroup);
        }

        return vqlStatements;
    }


    /**
     * Always emits exactly one CREATE [OR REPLACE] ROLES statement. The replace choice comes from
     * the list object itself, not from the caller's flags, and no drop is ever produced. If the
     * list is empty or every group is predefined, the result is "CREATE ROLES ()".
     */
    private List<String> listLDAPGroupsToVQL(ListLDAPGroupVO listLDAPGroup) {
        List<String> vqlStatementsList = new LinkedList<String>();
        StringBuilder vqlStatement = new StringBuilder();
        vqlStatement.append("CREATE ");
        if(listLDAPGroup.isReplaces()) {
            vqlStatement.append("OR REPLACE ");
        }

        vqlStatement.append("ROLES (");

        // Becomes true only after a group has actually been written, so skipping a predefined
        // group never produces a stray leading comma.
        boolean notFirstLDAPGroup = false;
        for (LDAPGroupVO ldapGroup : listLDAPGroup.getListGroups()) {

            if (!RoleVO.isPredefinedRole(ldapGroup.getName())) {
                if (notFirstLDAPGroup) {
                    vqlStatement.append(", ");
                }
                vqlStatement.append(" ROLE ");
                // These helper overloads take no identifier flag, since this method receives no
                // configuration from which to derive one.
                vqlStatement.append(UtilConverter.getIdentifier(ldapGroup.getName()));

                if (ldapGroup.getGroupDescription() != null) {
                    vqlStatement.append(" " + UtilConverter.surroundAndEscapeLiteral(ldapGroup.getGroupDescription()));
                }
                notFirstLDAPGroup = true;
            }
        }
        vqlStatement.append(")");

        vqlStatementsList.add(vqlStatement.toString());
        return vqlStatementsList;
    }


    private List<String> roleToVQL(RoleVO role, boolean alter, boolean createOrReplace, boolean updateOwner,
            HashMap<String, String> configuration, VQLPropertiesVO vqlProperties, String databaseName) {
        boolean useIdentifier = VDBObject2VQLConverterUtil.isGenerateProperties(configuration);
        List<String> vqlStatementsList = new LinkedList<String>();
        // A plain predefined role already exists and has nothing to create, so the empty list is
        // returned before any statement is built.
        if (!(role instanceof PrivilegesRoleVO) && RoleVO.isPredefinedRole(role.getName())) {
            return vqlStatementsList;
        }
        StringBuilder vqlStatement = new StringBuilder();

        // Because of the early return above, a role that reaches this point and is not a
        // PrivilegesRoleVO is never predefined. The branch therefore depends only on whether the
        // role is a PrivilegesRoleVO.
        if (!(role instanceof PrivilegesRoleVO) && !RoleVO.isPredefinedRole(role.getName())) {
            // The DROP ROLE is listed before the CREATE, so executing the list in order recreates
            // the role.
            if (alter) {
                vqlStatementsList
                        .add("DROP ROLE IF EXISTS " + UtilConverter.getIdentifier(role.getName(), useIdentifier));
            }
            vqlStatement.append("CREATE ");
            if (createOrReplace) {
                vqlStatement.append("OR REPLACE ");
            }
            vqlStatement.append("ROLE ");
            vqlStatement.append(UtilConverter.getIdentifier(role.getName(), useIdentifier));
            if (role.getDescription() != null) {
                vqlStatement.append(" " + UtilConverter.surroundAndEscapeLiteral(role.getDescription(), useIdentifier));
            }

        } else {
            // A PrivilegesRoleVO, predefined or not, only changes privileges on a role that
            // already exists, so it is altered rather than created.
            vqlStatement.append("ALTER ROLE ");
            vqlStatement.append(UtilConverter.getIdentifier(role.getName(), useIdentifier));

        }

        //PRIVILEGES CASE

        StringBuilder privileges = new StringBuilder();

        // A RoleWithoutPrivilegesVO skips both renderers and leaves the privileges empty.
        // Otherwise, role-to-role grants are written first with "\n" as separator, followed by the
        // database privileges.
        if (!(role instanceof RoleWithoutPrivilegesVO)) {
            // ROLES2ROLES
            PrivilegesUtilConverter.rolesToVQL(privileges, role.getRoles(), "\n", false, true, useIdentifier);
            // DATABASES2ROLES
            PrivilegesUtilConverter.toVQL(privileges, role.getDatabases(), useIdentifier, migrationCompatibilityMode);
        }

        // The statement kind is detected from its text. An ALTER ROLE with no privileges would
        // change nothing, so it is dropped and the list may end up empty, whereas a CREATE ROLE is
        // always emitted.
        if(vqlStatement.indexOf("ALTER ROLE") >= 0) {
            if(privileges.length() > 0) {
                vqlStatement.append(privileges);
                vqlStatementsList.add(vqlStatement.toString());
            }
        } else {
            vqlStatement.append(privileges);
            vqlStatementsList.add(vqlStatement.toString());
        }

        return vqlStatementsList;
    }
}
