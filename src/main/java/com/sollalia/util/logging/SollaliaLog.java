package com.sollalia.util.logging;

/**
 * Logging facade with four overloads per level. In the JUL implementation DEBUG maps to FINE,
 * TRACE to FINER, WARN to WARNING, and both ERROR and FATAL to SEVERE. A throwable is written as
 * stack-trace text inside the message, joined to the message or to the other throwable by ". ".
 */
public interface SollaliaLog {

	/**
	 * Get Builder
	 * 
	 * @return builder
	 */
	Manager builder();
	
	/**
	 * Log at level DEBUG with the given message
	 * 
	 * @param message message
	 */
	void debug(String message);
	
	/**
	 * Log at level DEBUG the exception stack trace
	 * 
	 * @param t throwable
	 */
	void debug(Throwable t);

	/**
	 * Log at level DEBUG the message and exception stack trace
	 * 
	 * @param message message
	 * @param t throwable
	 */
	void debug(String message, Throwable t);
	
	/**
	 * Log at level DEBUG the stack traces of both exceptions
	 * 
	 * @param t1 first throwable
	 * @param t2 second throwable
	 */
	void debug(Throwable t1, Throwable t2);

	/**
	 * Log an error at level ERROR with the given message
	 * 
	 * @param message message
	 */
	void error(String message);
	
	/**
	 * Log an error at level ERROR with the given message and exception stack
	 * trace
	 * 
	 * @param message message
	 * @param t throwable
	 */
	void error(String message, Throwable t);
	
	/**
	 * Log an error at level ERROR with the exception stack trace
	 * 
	 * @param t throwable
	 */
	void error(Throwable t);
	
	/**
	 * Log at level ERROR the stack traces of both exceptions
	 * 
	 * @param t1 first throwable
	 * @param t2 second throwable
	 */
	void error(Throwable t1, Throwable t2);

	/**
	 * Log a message (informational message) at level INFO
	 * 
	 * @param message message
	 */
	void info(String message);
	
	/**
	 * Log a message (informational message) at level INFO with exception stack
	 * trace
	 * 
	 * @param message message
	 * @param t throwable
	 */
	void info(String message, Throwable t);
	
	/**
	 * Log an information at level INFO with the exception stack trace
	 * 
	 * @param t throwable
	 */
	void info(Throwable t);
	
	/**
	 * Log at level INFO the stack traces of both exceptions
	 * 
	 * @param t1 first throwable
	 * @param t2 second throwable
	 */
	void info(Throwable t1, Throwable t2);

	/**
	 * Check whether log level "DEBUG" is enabled
	 * 
	 * @return true if log level "DEBUG" is enabled
	 */
	boolean isDebugEnabled();

	/**
	 * Check whether log level "ERROR" is enabled
	 * 
	 * @return true if log level "ERROR" is enabled
	 */
	boolean isErrorEnabled();

	/**
	 * Check whether log level "FATAL" is enabled
	 * 
	 * @return true if log level "FATAL" is enabled
	 */
	boolean isFatalEnabled();

	/**
	 * Check whether log level "INFO" is enabled
	 * 
	 * @return true if log level "INFO" is enabled
	 */
	boolean isInfoEnabled();

	/**
	 * Check whether log level "TRACE" is enabled
	 * 
	 * @return true if log level "TRACE" is enabled
	 */
	boolean isTraceEnabled();

	/**
	 * Check whether log level "WARN" is enabled
	 * 
	 * @return true if log level "WARN" is enabled
	 */
	boolean isWarnEnabled();

	/**
	 * Log at level FATAL with the given message
	 * 
	 * @param message message
	 */
	void fatal(String message);
	
	/**
	 * Log at level FATAL with the given message and exception stack trace
	 * 
	 * @param message message
	 * @param t throwable
	 */
	void fatal(String message, Throwable t);
	
	/**
	 * Log at level FATAL the exception stack trace
	 * 
	 * @param t throwable
	 */
	void fatal(Throwable t);
	
	/**
	 * Log at level FATAL the stack traces of both exceptions
	 * 
	 * @param t1 first throwable
	 * @param t2 second throwable
	 */
	void fatal(Throwable t1, Throwable t2);
	
	/**
	 * Log a trace at level TRACE with the given message
	 * 
	 * @param message message
	 */
	void trace(String message);
	
	/**
	 * Log a trace at level TRACE with the given message and exception stack
	 * trace
	 * 
	 * @param message message
	 * @param t throwable
	 */
	void trace(String message, Throwable t);
	
	/**
	 * Log a trace at level TRACE the exception stack trace
	 * 
	 * @param t throwable
	 */
	void trace(Throwable t);
	
	/**
	 * Log at level TRACE the stack traces of both exceptions
	 * 
	 * @param t1 first throwable
	 * @param t2 second throwable
	 */
	void trace(Throwable t1, Throwable t2);

	/**
	 * Log a warning at level WARN with the given message
	 * 
	 * @param message message
	 */
	void warn(String message);

	/**
	 * Log a warning at level WARN with the given message and exception stack
	 * trace
	 * 
	 * @param message message
	 * @param t throwable
	 */
	void warn(String message, Throwable t);
	
	/**
	 * Log a warning at level WARN with the stack traces of both exceptions
	 * 
	 * @param t1 first exception
	 * @param t2 second exception
	 */
	void warn(Throwable t1, Throwable t2);
	
	/**
	 * Log a warning at level WARN with the exception stack trace
	 * 
	 * @param t exception
	 */
	void warn(Throwable t);
	/**
	 * Obtain the log level name
	 * 
	 * @return The log level name
	 */
	String getLevelName();
	
	/**
	 * Creates logs and changes levels by logger name. It is reached through builder() on any
	 * instance, so an implementation may be created only to obtain its Manager; SollaliaLogger does
	 * this and never logs through that instance. Levels set by name apply to every log sharing
	 * that name.
	 */
	public interface Manager {
		/**
		 * Returns a {@link SollaliaLog} instance named after the given class.
		 * 
		 * @param clazz class whose canonical name names the log
		 * @return an instance of Log.
		 */
		SollaliaLog newInstance(Class clazz);
		
		/**
		 * Unlike the Class overload, the name is used exactly as given.
		 */
		SollaliaLog newInstance(String loggerName);
		
		/**
		 * Check if the specified log exists.
		 * 
		 * @param logName - log name to check
		 * @return true if log exist
		 */
		boolean existsLog(String logName);
		
		/**
		 * Set log level of the specified logger
		 * 
		 * @param loggerName logger name
		 * @param logLevel level name
		 */
		void setLogLevel(String loggerName, String logLevel);
	}
}
