/*
 * Runs one prepared statement on its own thread so that a caller can wait on it with a timeout.
 * The constructor prepares the statement, and run executes it and then closes it. On success, and
 * only if no timeout has fired, run wakes the waiting thread by interrupting it. The waiting side
 * calls timeoutExpired to stop the work and reads isFinished and isError afterwards. Preparation,
 * execution or close failures are logged and recorded in the error flag.
 */
package com.sollalia.vdb.jdbcdriver;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class QueryExecutionThread extends Thread {

	
    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(QueryExecutionThread.class);
    
    private Thread threadToNotify = null; 
	
	private boolean finished = false;

	private AtomicBoolean stop = new AtomicBoolean(false);

	private boolean error = false;
	
	private PreparedStatement preparedStatement = null;
	
	private boolean isQuery=true;

	public QueryExecutionThread(Thread threadToNotify, Connection connection, String query, boolean isQuery){


		this.isQuery=isQuery;
		this.threadToNotify = threadToNotify;
		try {
			this.preparedStatement = connection.prepareStatement(query);
			
		} catch (Exception e){
			this.error = true;
			log.error("Error creating prepared statement for testing connection", e);
		}
	}
	
	/**
	 * Setting stop first keeps run from interrupting the caller once it ends; the statement is
	 * cancelled only while finished is still false.
	 */
	public void timeoutExpired() {
		this.stop.set(true);
		if (this.preparedStatement !=null) {
			if (!finished) {
				try {
					this.preparedStatement.cancel();
				} catch (Exception e){
					log.warn("Error closing resources after a timeout reached testing connection",
							e);
				}
			}
		}
	}
	public boolean isFinished(){
		return this.finished;
	}
	
	public boolean isError() {
		return error;
	}

	public void run(){
		boolean executedQuery = false;
		// A preparation failure in the constructor leaves error set and preparedStatement null, so
		// execution is skipped.
		if (!this.error){
			if (!stop.get()){
				if (this.isQuery) {
					try(ResultSet rs = preparedStatement.executeQuery()) {
						// Only the first row is fetched; reaching it without an exception counts
						// as success.
						rs.next();
						executedQuery = true;
					} catch (Exception e){
						log.error("Error executing check query", e);
						this.error = true;
					} 
				} else {
					try {
						preparedStatement.execute();
						executedQuery = true;
					} catch (Exception e) {
						log.error("Error executing check query", e);
						this.error = true;
					}
				}
			}
		}
		
		try {
			if (this.preparedStatement!=null) {
				this.preparedStatement.close();
			}
		} catch (Exception e){
			log.error("Error closing closing prepared statement", e);
			this.error = true;
		}
		// finished reflects execution alone, so a failed close can leave both finished and error
		// true.
		this.finished = executedQuery;
		if (!stop.get()){
			threadToNotify.interrupt();
		}
		 
	}
}
