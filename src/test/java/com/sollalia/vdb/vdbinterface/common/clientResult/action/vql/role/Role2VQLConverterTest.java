/*
 * Checks role conversion: a full role with granted roles and database privileges, roles that
 * produce no statements, privilege-only roles that alter rather than create, roles converted
 * without their grants, and LDAP groups merged into one CREATE OR REPLACE ROLES statement.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.role;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.DatabasePrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.LDAPGroupVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.ListLDAPGroupVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.PrivilegesRoleVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleWithoutPrivilegesVO;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class Role2VQLConverterTest {

    @Test
    void roleWithGrantedRolesAndDatabasePrivileges() throws Exception {
        RoleVO role = new RoleVO("analyst");
        role.setDescription("reads");
        // The granted role named select is written in double quotes in the expected GRANT ROLE
        // line, while r1 is written bare.
        role.setRoles(Arrays.asList("r1", "select"));
        // LinkedHashSet keeps connect before read, and the expected GRANT line shows both
        // upper-cased in that order.
        role.setDatabases(Collections.singletonList(
                new DatabasePrivilegesVO("sales", new LinkedHashSet<String>(Arrays.asList("connect", "read")))));

        assertEquals(Arrays.asList("DROP ROLE IF EXISTS analyst",
                "CREATE OR REPLACE ROLE analyst 'reads'\nGRANT ROLE r1, \"select\"\nGRANT CONNECT, READ ON sales"),
                VDBObject2VQLConverterUtil.toVQL(role, true, true, true, null));
    }

    @Test
    void predefinedRolesPrivilegesOnlyAndLdapGroups() throws Exception {
        // A role named Connect yields no statements, and so does a privileges role with no granted
        // roles.
        assertTrue(VDBObject2VQLConverterUtil.toVQL(new RoleVO("Connect")).isEmpty());
        assertTrue(VDBObject2VQLConverterUtil.toVQL(new PrivilegesRoleVO("r")).isEmpty());

        PrivilegesRoleVO privileges = new PrivilegesRoleVO("serveradmin");
        privileges.setRoles(Collections.singletonList("r1"));
        // Once it has a granted role, the privileges role becomes ALTER ROLE plus a GRANT ROLE
        // line, not a CREATE.
        assertEquals(Collections.singletonList("ALTER ROLE serveradmin\nGRANT ROLE r1"), VDBObject2VQLConverterUtil.toVQL(privileges));

        RoleWithoutPrivilegesVO bare = new RoleWithoutPrivilegesVO("r2");
        bare.setRoles(Collections.singletonList("r1"));
        // This type leaves out the granted roles, so only the bare CREATE ROLE remains.
        assertEquals(Collections.singletonList("CREATE ROLE r2"), VDBObject2VQLConverterUtil.toVQL(bare));

        // The group named read is left out of the result; a null description adds no quoted text,
        // and the entries are joined by a comma and two spaces.
        ListLDAPGroupVO groups = new ListLDAPGroupVO(Arrays.asList(new LDAPGroupVO("g1", "first"), new LDAPGroupVO("read", null),
                new LDAPGroupVO("g2", null)), true);
        assertEquals(Collections.singletonList("CREATE OR REPLACE ROLES ( ROLE g1 'first',  ROLE g2)"),
                VDBObject2VQLConverterUtil.toVQL(groups));
    }
}
