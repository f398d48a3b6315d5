/*
 * Checks the CREATE DATASOURCE DF statement built for a delimited-file data source with a local
 * route and every delimiter option set. The statement is taken as the first entry from the generic
 * converter.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.df;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.DFDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LocalRouteVO;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class DFObject2VQLTest {

    @Test
    void delimitedFileDataSource() throws Exception {
        LocalRouteVO route = new LocalRouteVO();
        route.setConnectionClassName("local.Conn");
        route.setFileName("/data/f.csv");
        DFDataSourceVO ds = new DFDataSourceVO();
        ds.setName("d");
        ds.setDataRoute(route);
        ds.setColumnDelimiter(";");
        // The Java literal holds a backslash followed by n, not a line break, and the expected
        // text keeps those two characters inside the quotes.
        ds.setEolDelimiter("\\n");
        ds.setBeginDelimiter("BEGIN");
        // With the include flag set, BEGINDELIMITER ends with INCLUDE. The header and error flags
        // print as upper-case TRUE and FALSE, and a FALSE flag is still written.
        ds.setIncludeBeginDelimiter(true);
        ds.setHeader(true);
        ds.setIgnoreMatchingErrors(false);

        assertEquals("CREATE DATASOURCE DF d\n    ROUTE LOCAL 'local.Conn' '/data/f.csv'\n    COLUMNDELIMITER = ';'"
                + "\n    ENDOFLINEDELIMITER = '\\n'\n    BEGINDELIMITER = 'BEGIN' INCLUDE\n    HEADER = TRUE\n    IGNOREMATCHINGERRORS = FALSE",
                VDBObject2VQLConverterUtil.toVQL(ds).get(0));
    }
}
