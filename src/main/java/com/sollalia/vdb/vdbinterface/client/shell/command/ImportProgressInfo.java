/*
 * Mutable progress record that is filled in and handed to an import listener. The scalar fields
 * describe the current position (server, pass, statement) and are overwritten at every step, while
 * three arrays hold per-server counts. The arrays are sized once from the connection list, so each
 * per-server getter and setter takes a 0-based index below that size, unlike the current server
 * number, which counts from 1.
 */
package com.sollalia.vdb.vdbinterface.client.shell.command;

import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;

import java.util.List;

/**
 * Progress of an ImportVQL run, handed to its listener after each statement: the server and pass
 * being run, the current statement, and the counts of executed, failed and warned statements per
 * server (indexed as the connections given to ImportVQL.execute).
 */
public class ImportProgressInfo {

    /**
     * Fixed at construction; the same count applies to every server.
     */
    private final int totalJobs;
    private int currentServerNumber;
    private int currentIteration;
    private int currentDelayedQueries;
    /**
     * Null until setCurrentQuery is called.
     */
    private String currentQuery;
    private int currentQueryNumber;
    /**
     * These three arrays have the same length, one slot per connection in list order, and every
     * slot starts at zero.
     */
    private final int[] numOfExecutedJobsByServer;
    private final int[] numOfErrorJobsByServer;
    private final int[] numOfWarningJobsByServer;
    /**
     * Null until setResultsMessage is called.
     */
    private String resultsMessage;

    /**
     * @param connections the servers of the import
     * @param totalJobs the number of statements run on each server
     */
    public ImportProgressInfo(final List<VDBConnection> connections, final int totalJobs) {
        this.totalJobs = totalJobs;
        // A null connection list gives zero-length arrays, so any per-server get or set then
        // throws ArrayIndexOutOfBoundsException.
        final int numOfServers = connections == null ? 0 : connections.size();
        this.numOfExecutedJobsByServer = new int[numOfServers];
        this.numOfErrorJobsByServer = new int[numOfServers];
        this.numOfWarningJobsByServer = new int[numOfServers];
    }

    public int getTotalJobs() {
        return this.totalJobs;
    }

    /**
     * @return the server being imported, from 1
     */
    public int getCurrentServerNumber() {
        return this.currentServerNumber;
    }

    public void setCurrentServerNumber(final int currentServerNumber) {
        this.currentServerNumber = currentServerNumber;
    }

    /**
     * @return the pass over the statements, from 1; later passes retry the delayed statements
     */
    public int getCurrentIteration() {
        return this.currentIteration;
    }

    public void setCurrentIteration(final int currentIteration) {
        this.currentIteration = currentIteration;
    }

    /**
     * @return the statements delayed to the next pass so far
     */
    public int getCurrentDelayedQueries() {
        return this.currentDelayedQueries;
    }

    public void setCurrentDelayedQueries(final int currentDelayedQueries) {
        this.currentDelayedQueries = currentDelayedQueries;
    }

    public String getCurrentQuery() {
        return this.currentQuery;
    }

    public void setCurrentQuery(final String currentQuery) {
        this.currentQuery = currentQuery;
    }

    /**
     * @return the number of the current statement, from 1, or -1 in a retry pass
     */
    public int getCurrentQueryNumber() {
        return this.currentQueryNumber;
    }

    public void setCurrentQueryNumber(final int currentQueryNumber) {
        this.currentQueryNumber = currentQueryNumber;
    }

    /**
     * Takes a 0-based index, so the server that getCurrentServerNumber reports as 1 is slot 0.
     */
    public int getnumOfExecutedJobsByServer(final int server) {
        return this.numOfExecutedJobsByServer[server];
    }

    /**
     * Stores an absolute count, not an increment; the caller keeps the running total.
     */
    public void setNumOfExecutedJobsByServer(final int server, final int numOfExecutedJobs) {
        this.numOfExecutedJobsByServer[server] = numOfExecutedJobs;
    }

    public int getNumOfErrorJobsByServer(final int server) {
        return this.numOfErrorJobsByServer[server];
    }

    public void setNumOfErrorJobsByServer(final int server, final int numOfErrorJobs) {
        this.numOfErrorJobsByServer[server] = numOfErrorJobs;
    }

    public int getNumOfWarningJobsByServer(final int server) {
        return this.numOfWarningJobsByServer[server];
    }

    public void setNumOfWarningJobsByServer(final int server, final int numOfWarningJobs) {
        this.numOfWarningJobsByServer[server] = numOfWarningJobs;
    }

    /**
     * @return the statistics of the whole import, one line per server
     */
    public String getResultsMessage() {
        return this.resultsMessage;
    }

    public void setResultsMessage(final String resultsMessage) {
        this.resultsMessage = resultsMessage;
    }
}
