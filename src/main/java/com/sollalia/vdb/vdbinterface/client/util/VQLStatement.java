/*
 * Holds a VQL query template with placeholders, fills them with single-quoted literal values, and
 * runs the filled query through a VDBResultSetIterator. Each setParameters call rebuilds
 * replacedQuery from the unchanged template, so repeated calls do not pile up. Positional
 * placeholders such as "?1" and "?2" come from a List, and named ones such as "?key" come from a
 * Map. The executeQuery overloads either open their own session from a user, password and URI, or
 * use the constructor's connection. They pass along any execution properties and throw
 * VDBConnectionException when execution reports failure.
 */
package com.sollalia.vdb.vdbinterface.client.util;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.client.printer.Printer;
import com.sollalia.vdb.vdbinterface.client.printer.standard.RowConverter;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardRowConverter;
import com.sollalia.vdb.vdbinterface.client.util.iterator.VDBResultSetIterator;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnectionException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VQLStatement {
	
	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.vdbinterface.client.util.VQLStatement");

	/**
	 * The template, never changed by setParameters, so parameters can always be applied again from
	 * scratch.
	 */
	private String preparedQuery;
    
    /**
     * The text every executeQuery sends; it equals the template until setParameters runs.
     */
    private String replacedQuery;
    private VDBConnection connection;
    private Properties executionProperties = null;
    
    private VQLStatement(String query) {
        
        this.preparedQuery = query;
        this.replacedQuery = query;
    }
    
    /**
     * Leaves both query fields null until setPreparedStatement is called.
     */
    public VQLStatement(VDBConnection connection) {
        this.connection = connection;
    }
    
    public void setPreparedStatement(String statement) {
        this.preparedQuery = statement;
        this.replacedQuery = statement;
    }
        
    /**
     * Counts every '?' in the template, including repeats and ones inside quoted text, so "?1 =
     * ?1" counts 2.
     */
    public int getNumOfParameters() {

        return countParameters(preparedQuery);
    }
    
    /**
     * Recurses once per '?' on the text after it: "a?b?" gives 1 + count("b?") = 1 + 1 + count("")
     * = 2.
     */
    private int countParameters(String query) {
    	
    	String nextParameter = "?";
    	int numParameters = 0;
    	
		if (query != null) {
			int pos = query.indexOf(nextParameter);
			
			if (pos != -1) {
				numParameters = 1 + countParameters(query.substring(pos + nextParameter.length()));
			}
		}
		
	    return numParameters;
	}
   
    public void setParameters(List parameters) {

        replacedQuery = new String(preparedQuery);
        
        // Placeholders are tried from the highest number down, so "?1" cannot match the start
        // of "?10", and all are replaced in one pass so inserted values are not scanned again.
        StringBuilder placeholders = new StringBuilder();
        // For three parameters this builds "\?3|\?2|\?1".
        for (int i = parameters.size(); i > 0; i--) {
            if (placeholders.length() > 0) {
                placeholders.append('|');
            }
            placeholders.append("\\?").append(i);
        }
        // An empty list leaves replacedQuery as an unchanged copy of the template.
        if (placeholders.length() == 0) {
            return;
        }
        Matcher matcher = Pattern.compile(placeholders.toString()).matcher(replacedQuery);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            // A match of "?2" gives 2, which reads list index 1; with only two parameters, "?12"
            // matches "?1" and leaves "2" as plain text.
            int i = Integer.parseInt(matcher.group().substring(1));
            String parameter = (String) parameters.get(i - 1);
            if (parameter != null) {
            	// Backslashes are doubled and single quotes backslash-escaped before the value is
            	// wrapped in quotes, so O'Neil becomes 'O\'Neil'; a null value becomes ''.
            	parameter = parameter.replace("\\", "\\\\").replace("'", "\\'");
            } else {
            	parameter = "";
            }
            // escapeReplacement stops appendReplacement from reading '$' or '\' in the value as
            // group references.
            matcher.appendReplacement(result, "'" + escapeReplacement(parameter) + "'");
        }
        matcher.appendTail(result);
        replacedQuery = result.toString();
    }

    
    public void setParameters(Map parameters) {
        
    	replacedQuery = new String(preparedQuery);
        Set keySet = parameters.keySet();
        List keys = new ArrayList(keySet);
        // Longest keys sort first, so "?idx" is not taken as "?id" followed by "x"; keys of equal
        // length keep the map's iteration order, since the sort is stable.
        Collections.sort(keys, new Comparator() {
            public int compare(Object a, Object b) {
                return ((String) b).length() - ((String) a).length();
            }
        });
        Iterator iterator = keys.iterator();
        
        // Keys are tried longest first and replaced in one pass, and
        // each key is used as regex text after a literal '?'.
        StringBuilder placeholders = new StringBuilder();
        while (iterator.hasNext()) {
            if (placeholders.length() > 0) {
                placeholders.append('|');
            }
            placeholders.append("\\?(?:").append((String) iterator.next()).append(')');
        }
        // An empty map leaves replacedQuery as the template.
        if (placeholders.length() == 0) {
            return;
        }
        Matcher matcher = Pattern.compile(placeholders.toString()).matcher(replacedQuery);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            // Finds which key produced this match by testing the keys against the matched text in
            // the same longest-first order.
            iterator = keys.iterator();
            String key = (String) iterator.next();
            while (!matcher.group().matches("\\?(?:" + key + ")") && iterator.hasNext()) {
                key = (String) iterator.next();
            }
            // The value gets the same quoting as in the List version, with null giving ''.
            String param = (String) parameters.get(key);
            
            if (param != null) {
            	param = param.replace("\\", "\\\\").replace("'", "\\'");
            } else {
            	param = "";
            }
            matcher.appendReplacement(result, "'" + escapeReplacement(param) + "'");
        }
        matcher.appendTail(result);
        replacedQuery = result.toString();
    }
    
    public String getReplacedQuery() {
        return replacedQuery;
    }
    
    public void setExecutionProperties(Properties properties) {
        this.executionProperties = properties;
    }
    
    /**
     * Passes 0 for both the row offset and the row count, with the standard row converter.
     */
    public VDBResultSetIterator executeQuery(String user, String password, String dbUri)
			throws VDBConnectionException {
    	return executeQuery(user, password, dbUri, 0, 0, new StandardRowConverter());
    }

    public VDBResultSetIterator executeQuery(String user, String password, String dbUri, long rowOffset, long numRows,
            RowConverter rowConverter) throws VDBConnectionException {
        
        VDBResultSetIterator iterator =
        		new VDBResultSetIterator(user, password, dbUri, replacedQuery, rowOffset, numRows, rowConverter);
        if (executionProperties != null) {
            iterator.setExecutionProperties(executionProperties);
        }
        // A false result from execute is reported as a failure to connect to the given URI.
        if ( iterator.execute() ) {
            return iterator; 
        } else {
            throw new VDBConnectionException("Unable to connect to server '" + dbUri + "'");
        }
    }

    public VDBResultSetIterator executeQuery(String user, String password, String dbUri, long rowOffset, long numRows, long maxRows,
            RowConverter rowConverter) throws VDBConnectionException {

        VDBResultSetIterator iterator =
                new VDBResultSetIterator(user, password, dbUri, replacedQuery, rowOffset, numRows, maxRows, rowConverter);
        if (executionProperties != null) {
            iterator.setExecutionProperties(executionProperties);
        }
        if ( iterator.execute() ) {
            return iterator;
        } else {
            throw new VDBConnectionException("Unable to connect to server '" + dbUri + "'");
        }
    }

    /**
     * Runs on the constructor's connection; when that connection is null, the error message leaves
     * out the URI.
     */
    public VDBResultSetIterator executeQuery(RowConverter rowConverter, Printer printer)
            throws VDBConnectionException {
        logger.debug("executing query: " + replacedQuery + " conn != null: " + (connection != null));

        VDBResultSetIterator iterator = new VDBResultSetIterator(connection, replacedQuery, rowConverter, printer);
        
        if (executionProperties != null) {
            iterator.setExecutionProperties(executionProperties);
        }
        if ( iterator.executeQuery() ) {
            return iterator; 
        } else {
        	if (connection != null) {
                throw new VDBConnectionException("Unable to connect to server '" + connection.getDbURI() + "'");        		
        	} else {
                throw new VDBConnectionException("Unable to connect to server");        		
        	}

        }
    }

    /**
     * Same as the printer overload, with no printer.
     */
    public VDBResultSetIterator executeQuery(RowConverter rowConverter)
    		throws VDBConnectionException {
    	
        logger.debug("executing query: " + replacedQuery + " conn != null: " + (connection != null));
        return executeQuery(rowConverter, null);
    }

    public VDBResultSetIterator executeQuery()
    		throws VDBConnectionException {
    	return executeQuery(new StandardRowConverter());
    }

    /**
     * For example, "a$1" becomes "a\$1"; strings with neither '\' nor '$' are returned as they
     * are.
     */
    private static String escapeReplacement(String string) {
        // Unescaped $ and \ cause problems with replaceAll, so they must be escaped
        
        if (string.indexOf('\\')==-1 && string.indexOf('$')==-1) {
            return string;
        }
        
        StringBuffer buffer = new StringBuffer() ;
        
        for (int i=0 ; i<string.length() ; i++) {
            char c = string.charAt(i) ;
            
            if (c=='\\') {
                buffer.append('\\') ;
                buffer.append ('\\') ;
            } else if (c=='$') {
                buffer.append('\\') ;
                buffer.append ('$') ;
            } else {
                buffer.append(c) ;
            }
        }
        return buffer.toString() ;
    }
}
