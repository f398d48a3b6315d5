package com.sollalia.util.logging;

/**
 * Common logging class
 * 
 */
public final class SollaliaLogger {

	// Sollalia property to read in order to use the integrated logging mechanism
	private static String ENABLE_JDBC_LOG = "SOLLALIA_LOGGING";

	/**
	 * Chosen once when the class loads and fixed afterwards, so SOLLALIA_LOGGING must be set before
	 * the first call into this class.
	 */
	private static SollaliaLog.Manager sollaliaLogBuilder;

	static {
		// Any Throwable, including a failing JUL static setup, falls back to the no-op logs, so
		// logging setup never stops the caller from loading.
		try {
			// Only "true" in any letter case enables logging; an absent or other value selects
			// no-op logs.
			boolean useLogging = Boolean.parseBoolean(System.getProperty(ENABLE_JDBC_LOG, "false"));
			if (useLogging) {
				sollaliaLogBuilder = new JULSollaliaLogImpl().builder();
			} else {
				//use NoopLog implementation by default
				sollaliaLogBuilder = new NoopSollaliaLogImpl().builder();	
			}
		} catch (Throwable t) {
			//use NoopLog implementation by default
			System.err.println("Logging configuration not loaded. " + t.getMessage());
			sollaliaLogBuilder = new NoopSollaliaLogImpl().builder();
		}
	}

	private SollaliaLogger() {
	}

	public static SollaliaLog getSollaliaLogger(Class clazz) {
		return sollaliaLogBuilder.newInstance(clazz);
	}

	public static SollaliaLog getSollaliaLogger(String logName) {
		return sollaliaLogBuilder.newInstance(logName);
	}
	
	public static boolean existsLog(String logName) {
		return sollaliaLogBuilder.existsLog(logName);
	}
	
	public static void setLogLevel(String loggerName, String logLevel) {
		sollaliaLogBuilder.setLogLevel(loggerName, logLevel);
	}
}
