/*
 * Checks user conversion in two modes: a normal user written with its password hash and granted
 * roles, and the admin user, whose password moves into a properties object as placeholders when
 * property output is requested.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.user;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserVO;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import static org.junit.jupiter.api.Assertions.assertEquals;

class User2VQLConverterTest {

    @Test
    void userWithRolesAndItsPasswordInProperties() throws Exception {
        UserVO user = new UserVO("Bob");
        // The admin flag shows up as CREATE USER ADMIN; the hash is followed by ENCRYPTED HASH and
        // then by the quoted description.
        user.setAdminRole(true);
        user.setPasswordHash("aGFzaA==");
        user.setDescription("dev");
        user.setRoles(Collections.singletonList("r1"));
        HashMap<String, String> options = new HashMap<String, String>();
        // With this option set, the granted roles appear as a GRANT ROLE line after the CREATE
        // USER.
        options.put(VDBObject2VQLConverter.INCLUDE_USER_PRIVILEGES_PROPERTY, "yes");

        assertEquals(Arrays.asList("DROP USER IF EXISTS Bob", "CREATE USER ADMIN Bob 'aGFzaA==' ENCRYPTED HASH 'dev'\nGRANT ROLE r1"),
                VDBObject2VQLConverterUtil.toVQL(user, true, false, false, options));

        // INCLUDE_PROPERTIES turns the password and its ENCRYPTED marker into ${...} placeholders
        // and stores the real values in the VQLPropertiesVO that is passed in.
        options.put(VDBObject2VQLConverter.INCLUDE_PROPERTIES, "yes");
        options.remove(VDBObject2VQLConverter.INCLUDE_USER_PRIVILEGES_PROPERTY);
        VQLPropertiesVO properties = new VQLPropertiesVO();
        // A user named admin yields only an ALTER USER, even with the drop flag on.
        assertEquals(Collections.singletonList("ALTER USER admin '${users.admin.PASSWORD}' ${users.admin.PASSWORD.ENCRYPTED}"),
                VDBObject2VQLConverterUtil.toVQL(adminUser(), true, false, false, options, properties, null));
        // Values are grouped under the key users/admin, and the encryption marker is stored there
        // as ENCRYPTED HASH.
        assertEquals("ENCRYPTED HASH", properties.getPropertiesMap().get("users/admin").getProperty("users.admin.PASSWORD.ENCRYPTED"));
    }

    private static UserVO adminUser() {
        UserVO admin = new UserVO("admin");
        admin.setPasswordHash("aGFzaA==");
        return admin;
    }
}
