/*
 * Checks that a stored procedure with a class name, two classpath entries, a jar, a folder and an
 * owner becomes a DROP with CASCADE, a multi-line CREATE PROCEDURE without OR REPLACE, and a CHOWN
 * statement.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.storedprocedure;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure.StoredProcedureVO;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.LinkedList;

import static org.junit.jupiter.api.Assertions.assertEquals;

class StoredProcedure2VQLConverterTest {

    @Test
    void procedureWithJarsFolderAndOwner() throws Exception {
        StoredProcedureVO procedure = new StoredProcedureVO("p", "com.x.Proc");
        procedure.setClassPathList(Arrays.asList("/a", "/b"));
        procedure.setJars(new LinkedList<String>(Arrays.asList("sollalia-hdfs-customwrapper-7.0")));
        procedure.setFolder("/procs");
        procedure.setElementProperties(new ElementPropertiesVO("o", "m", false));

        // Each classpath entry is quoted and the entries are separated by a space; the CHOWN line
        // gives the owner and, after LASTMODIFICATIONUSER, the last modification user from the
        // element properties.
        assertEquals(Arrays.asList("DROP PROCEDURE IF EXISTS p CASCADE",
                "CREATE PROCEDURE p\n    CLASSNAME='com.x.Proc'\n    CLASSPATH='/a' '/b'\n    JARS 'sollalia-hdfs-customwrapper-7.0'"
                        + "\n    FOLDER = '/procs'",
                "CHOWN o PROCEDURE p LASTMODIFICATIONUSER m"), VDBObject2VQLConverterUtil.toVQL(procedure, true, false, true, null));
    }
}
