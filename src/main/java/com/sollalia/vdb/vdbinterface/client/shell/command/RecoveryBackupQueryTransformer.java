package com.sollalia.vdb.vdbinterface.client.shell.command;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Rewrites the statements of a restore script before they run. DROP DATABASE statements get
 * CASCADE and are grouped, i18n map creation becomes CREATE OR REPLACE, i18n map drops are
 * removed, and cache status ON statements are removed so the cache stays off.
 */
public class RecoveryBackupQueryTransformer implements VQLQueryTransformer {

    private List<String> queries = new LinkedList<>();
    private boolean cacheStatusOn = false;
    private static String CACHE_STATUS_ON_QUERY = "SET 'com.sollalia.vdb.cache.cacheStatus' = 'ON'";
    
    @Override
    public List<String> getTransformedQueries(final List<String> sourceQueries) {
        // The list belongs to this instance and is returned as is, so the next call clears and
        // refills any list a caller got earlier.
        this.queries.clear();
        this.queries.addAll(sourceQueries);
        
        // Reset on every call so the flag reflects only the latest source queries.
        this.cacheStatusOn = false;
        // The OFF statement is inserted only after both steps have collected and used their
        // indices, so it shifts none of them.
        adjustDatabaseStatements();
        processI18nMaps();
        
        // The cache is switched off at the beginning, right after entering single user mode if the script does so
        boolean singleUser = !CollectionUtils.isEmpty(this.queries) 
                && this.queries.get(0).equalsIgnoreCase("ENTER SINGLE USER MODE");
        // The single user check is an exact, case-insensitive match of the whole first statement,
        // without trimming.
        this.queries.add(singleUser ? 1 : 0, "SET 'com.sollalia.vdb.cache.cacheStatus' = 'OFF'");

        return this.queries; 
    }
    
    // Apply CASCADE to DROP DATABASE queries, but only if there is more than one DROP DATABASE statement in the restore (reverse DROP operations)
    private void adjustDatabaseStatements() {
        List<Integer> dropDatabaseStatements = new LinkedList<>(); 
        String query;
        int index = 0;
        for (Iterator<String> it = this.queries.iterator(); it.hasNext(); ) {
            query = it.next();
            if (this.isDropDatabaseStatement(query)) {
                dropDatabaseStatements.add(index++);
            } else if (this.isCacheStatusOnStatement(query)) {
                // all the SET 'com.sollalia.vdb.cache.cacheStatus' = 'ON' statements are removed
                // here, before the drops are regrouped, so no stored index goes stale
                it.remove();
                this.cacheStatusOn = true;
            } else {
                index++;
            }
        }
        // Reverse DROP statemtents
        if (dropDatabaseStatements.size() > 1) {
            // Each later DROP DATABASE is moved to just after the previous one, so all end up
            // consecutive from the first one's position, in their original order. Example: drops
            // at 2, 5 and 8 end at 2, 3 and 4. Moving an element down leaves the positions above
            // it unchanged, so the remaining stored indices still point at the drops.
            int lastUpdatedIndex = -1; 
            for (Integer i : dropDatabaseStatements) {
                query = this.queries.get(i);
                // CASCADE is appended only if the trimmed statement does not already end with it.
                if (!StringUtils.endsWithIgnoreCase(query.trim(), " CASCADE")) {
                    this.queries.set(i, query + " CASCADE");
                } 
                if (lastUpdatedIndex == -1) {
                    lastUpdatedIndex = i;
                } else {
                    // We have more than one DROP DATABASE statement. Reverse them:
                    this.moveQuery(++lastUpdatedIndex, i);
                }
            }
        }
    }

    private boolean isCacheStatusOnStatement(final String query) {
        // All whitespace is stripped, so any spacing around the quotes and the equals sign
        // matches, but any extra text such as a trailing semicolon does not.
        return StringUtils.equalsIgnoreCase(query.replaceAll("\\s+", ""), "SET'com.sollalia.vdb.cache.cacheStatus'='ON'");
    }
    
    private boolean isDropDatabaseStatement(String query) {
        // Whitespace runs are collapsed to one space, so DROP and DATABASE may be separated by
        // tabs or line breaks; the trailing space in the prefix requires a following name.
        return StringUtils.startsWithIgnoreCase(query.trim().replaceAll("\\s+", " "), "DROP DATABASE ");
    }
    
    private void processI18nMaps() {
        List<Integer> dropI18nStatements = new LinkedList<>();
        List<Integer> createI18nStatements = new LinkedList<>();
        int index = 0;
        for (String query : this.queries) {
            if (this.isDropI18nMapStatement(query)) {
                dropI18nStatements.add(index);
            } else if (this.isCreateI18nMapStatement(query)) {
                createI18nStatements.add(index);
            }
            index++;
        }
        String query;
        for (Integer i : createI18nStatements) {
            query = this.queries.get(i);
            // replaceFirst touches only the first "create ", case-insensitively, which is the
            // leading keyword because the statement starts with it.
            this.queries.set(i, query.replaceFirst("(?i)create ", "CREATE OR REPLACE "));
        }
        if (dropI18nStatements.size() > 1) {
            Collections.reverse(dropI18nStatements);
        }
        // set() above does not shift positions, so the indices from the loop are still valid;
        // removal runs from the highest index down.
        for (Integer i : dropI18nStatements) {
            this.queries.remove((int) i);
        }
    }
    
    private boolean isDropI18nMapStatement(String query) {
        return StringUtils.startsWithIgnoreCase(query.trim().replaceAll("\\s+", " "), "DROP MAP i18n ");
    }
    
    private boolean isCreateI18nMapStatement(String query) {
        return StringUtils.startsWithIgnoreCase(query.trim().replaceAll("\\s+", " "), "CREATE MAP I18n ");
    }
    
    /**
     * moveTo is always lower than i here, so after the removal moveTo still points at the intended
     * slot.
     */
    private void moveQuery(int moveTo, int i) {
        String query = this.queries.get(i);
        this.queries.remove(i);
        this.queries.add(moveTo, query);
    }

    /**
     * Whether the source queries contained a statement setting the cache status to ON.
     */
    @Override
    public boolean isCacheStatusToOn() {
        return this.cacheStatusOn;
    }

    @Override
    public void executeSetCacheStatusOn(ImportVQL vql, ImportVQL.ImportProgressListener listener, int statementNumber,
            VDBConnection connection, boolean failedConnect) {
        
        // Runs the cache status ON statement that was stripped from the script; statementNumber is
        // used only for the header and progress info.
        String commandHeader = buildCommandHeader(statementNumber, CACHE_STATUS_ON_QUERY,
                vql.getOutputMessagesLogLevel(), vql.getMaxCommandLenthInResults());

        vql.getProgressInfo().setCurrentQuery(CACHE_STATUS_ON_QUERY);
        vql.getProgressInfo().setCurrentQueryNumber((statementNumber));
        listener.updateProgress(vql.getProgressInfo());
        StringBuilder outputStringBufferOne = new StringBuilder();
        StringBuilder outputStringBufferTwo = new StringBuilder();
        int executeResult = vql.executeCommand(CACHE_STATUS_ON_QUERY, outputStringBufferOne,
                outputStringBufferTwo, connection, failedConnect);

        // A negative result is reported as an error and a positive one as a warning with the first
        // output buffer; a successful run shows full output only at log level VER.
        if (executeResult < 0) {
            vql.saveOutput(commandHeader + "QUERY " + "ERROR" + "\n", ImportVQL.ERR, listener);
        } else if (executeResult > 0) {
            vql.saveOutput(commandHeader + "QUERY WARNING: " + outputStringBufferOne,
                    ImportVQL.WARN, listener);
        } else if (vql.getOutputMessagesLogLevel() == ImportVQL.VER) {
            vql.saveOutput(commandHeader + outputStringBufferOne.toString(),
                    ImportVQL.VER, listener);
        } else {
            vql.saveOutput(commandHeader, ImportVQL.INFO, listener);
        }
    }

    private String buildCommandHeader( int commandNumber, String currentQuery, int logLevel, int  maxCommandLenthInResults) {

        // Truncates only when the limit is positive and shorter than the query. Example: limit 10
        // gives the first 10 characters plus "...". Zero or negative disables truncation.
        String aux = 0 < maxCommandLenthInResults  && maxCommandLenthInResults < currentQuery.length()?
                currentQuery.substring(0,maxCommandLenthInResults) + "...":
                currentQuery;

        String result;
        // Log level VER gets a separator line and a two-line header; any other level gets a single
        // line.
        if (logLevel == ImportVQL.VER) {
            result = "--------------------------------------------------------------------------------\n" +
                    "Command #" + commandNumber + "\n" + "Statement: " + aux + "\n";
        } else {
            result = "Command #" + commandNumber + ": " + aux + "\n";
        }
        return result;
    }

}
