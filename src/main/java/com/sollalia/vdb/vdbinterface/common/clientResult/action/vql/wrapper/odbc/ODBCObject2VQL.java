/*
 * Writes the body of an ODBC data source statement for DataSourceObject2VQL as indented key/value
 * lines. The DSN, user name, password and ENCRYPTED token go through the base value helper under
 * their own keys, so properties mode can take them out. Other clauses are written only when their
 * values are present.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.odbc;

import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.DataSourceObject2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.ODBCDataSourceVO;

/**
 * Writes the VQL of an ODBC data source:
 * <pre>
 * CREATE [OR REPLACE] DATASOURCE ODBC &lt;id&gt;
 *     [FOLDER = '..']
 *     DSN = '..'
 *     [USERNAME = '..'
 *     USERPASSWORD = '..' ENCRYPTED | USERPASSWORD = '']
 *     [PROPERTIES = '..']
 *     [DATABASENAME = '..'
 *     DATABASEVERSION = '..']
 *     [TRANSFER_RATE_FACTOR = x] [DESCRIPTION = '..']&lt;SC&gt;
 * </pre>
 * preceded by its DROP and followed by its CHOWN when asked, as the JDBC data source is. With
 * properties, the DSN, the user name and the password are taken out as the JDBC ones are.
 */
public class ODBCObject2VQL extends DataSourceObject2VQL<ODBCDataSourceVO> {

    public ODBCObject2VQL() {
        // Passes the value-object class and the keyword ODBC to the shared data source writer.
        super(ODBCDataSourceVO.class, "ODBC");
    }

    @Override
    protected void appendBody(StringBuilder query, ODBCDataSourceVO object, boolean generateProperties) {
        // The DSN is always written, even when null.
        query.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("DSN", value(object, "DSN", object.getDsn(), generateProperties)));
        // Password clauses depend on a user name. Without one, neither USERNAME nor USERPASSWORD
        // is written.
        if (object.getUserName() != null) {
            query.append('\n').append("    ")
                    .append(UtilConverter.getStrKeyValuePair("USERNAME", value(object, "USERNAME", object.getUserName(), generateProperties)));
            // A password flagged as empty is written as an empty literal, without ENCRYPTED.
            if (object.getUserPwd() != null && !object.isEmptyUserPwd()) {
                // The stored password is passed through VQLClientUtil.resetVQL before value
                // handles it.
                String password = value(object, "USERPASSWORD", VQLClientUtil.resetVQL(object.getUserPwd()), generateProperties);
                // The ENCRYPTED keyword goes through value under its own key
                // USERPASSWORD.ENCRYPTED, so properties mode can treat it apart from the password.
                query.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("USERPASSWORD", password)).append(' ')
                        .append(value(object, "USERPASSWORD.ENCRYPTED", ENCRYPTED_TOKEN, generateProperties));
            } else {
                // This branch is reached when the password is null or flagged as empty.
                query.append('\n').append("    ").append("USERPASSWORD = ''");
            }
        }
        // Properties bypass value and pass generateProperties straight to the converter.
        if (object.getProperties() != null) {
            query.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("PROPERTIES", object.getProperties(), generateProperties));
        }
        // Name and version are written as a pair. If only one of them is set, both are left out.
        if (object.getDatabaseName() != null && object.getDatabaseVersion() != null) {
            query.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("DATABASENAME", object.getDatabaseName(), generateProperties));
            query.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("DATABASEVERSION", object.getDatabaseVersion(), generateProperties));
        }
        appendNumber(query, "TRANSFER_RATE_FACTOR", object.getTransferRate());
        // Unlike the other writers, the description is written here directly, and an empty string
        // is skipped like null.
        if (object.getElementDescription() != null && object.getElementDescription().length() > 0) {
            query.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("DESCRIPTION", object.getElementDescription(), generateProperties));
        }
    }
}
