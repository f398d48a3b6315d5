/*
 * Backs SollaliaLog with java.util.logging. A static initializer sets up logging once, when the
 * class loads: either from a sollalia-logging.properties resource passed to the LogManager, or
 * from system properties that give the level, the log file and console output. The inner Manager
 * is reached through builder() and creates named JUL loggers. When no resource was found, it gives
 * each logger the shared level and attaches the shared handlers. Each logging method maps onto a
 * JUL level and turns throwables into their printed stack traces, joined to the message by ". ".
 */
package com.sollalia.util.logging;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class JULSollaliaLogImpl implements SollaliaLog {

	/**
	 * These names are looked up with System.getProperty, so they are JVM system properties set
	 * with -D, not environment variables.
	 */
	private static String LEVEL_PROPERTY = "SOLLALIA_LOG_LEVEL";
	private static String FILE_PROPERTY = "SOLLALIA_LOG_FILE";
	private static String CONSOLE_PROPERTY = "SOLLALIA_LOG_CONSOLE";
	private static String CONFIGURATION_FILE = "sollalia-logging.properties";

	/**
	 * Filled once by the static initializer and applied to every logger that configureLogger
	 * touches.
	 */
	private static Level level;
	private static String logFile;
	private static boolean console;

	/**
	 * When true, the fields below stay unset and configureLogger leaves loggers as the LogManager
	 * configured them.
	 */
	private static boolean hasConfigurationFile;
	
    private static LogManager logManager;

		/**
		 * Each handler is created once and shared by every configured logger, so all named logs
		 * write to the same file and console stream.
		 */
		private static FileHandler fileHandler;
		private static ConsoleHandler consoleHandler;

	static {

		// Stays OFF if SOLLALIA_LOG_LEVEL cannot be parsed.
		level = Level.OFF;

		// read the configuration file in advance, if it exists on the classpath
		InputStream is = null;
		try {
			is = ClassLoader.getSystemResourceAsStream(CONFIGURATION_FILE);
			// A read or parse failure in readConfiguration falls into the catch below and turns
			// this back to false, switching to the property-driven setup.
			hasConfigurationFile = (is != null);
			if (hasConfigurationFile) {
				LogManager.getLogManager().readConfiguration(is);	
			}
		} catch (Throwable t) {
			hasConfigurationFile = false;
		} finally {
			try {
				if (is != null) {
					is.close();	
				}
			} catch (Throwable t) {
				System.err.println("Error closing resource. " + t.getLocalizedMessage());
			}
		}

		if (!hasConfigurationFile) {
			try {
				// Level.parse takes a name such as "FINE" or a number such as "500". With the
				// property unset, "SEVERE" is used.
				level = Level.parse(System.getProperty(LEVEL_PROPERTY, "SEVERE"));	
			} catch (Throwable th) {
				System.err.println("Incorrect logging level, using OFF as default. " + th.getLocalizedMessage());
			}
			
			logFile = System.getProperty(FILE_PROPERTY);
			
			try {
				// Console output is always on when no file is set. With a file, it is on only if
				// SOLLALIA_LOG_CONSOLE is "true".
				console = ( logFile != null ? Boolean.parseBoolean(System.getProperty(CONSOLE_PROPERTY, "false")) : true);
			} catch (Throwable th) {
				System.err.println("Incorrect parameter value. " + th.getLocalizedMessage());
			}

			try {
				if (logFile != null) {
					// logFile is used as a FileHandler pattern. Each file holds up to 10*1000*1000
					// = 10,000,000 bytes, up to 10 files rotate, and existing files are appended
					// to.
					fileHandler = new FileHandler(logFile, 10*1000*1000, 10, true);
					fileHandler.setFormatter(new SimpleFormatter());	
				}
			} catch (Throwable th) {
				System.err.println("Error creating file handler for logging. " + th.getLocalizedMessage());
			}

			if (console) {
				consoleHandler = new ConsoleHandler();	
				// The loggers' levels decide what is written.
				consoleHandler.setLevel(Level.ALL);
			}
		}
	}

	private Logger innerLog;
	
	/**
	 * An instance built here has no logger, so only builder() may be called on it.
	 */
	public JULSollaliaLogImpl() {
	}
	
	private JULSollaliaLogImpl(Logger innerLog) {
		this.innerLog = innerLog;
	}
	
	@Override
	public Manager builder() {
		return new JULSollaliaLogManager();
	}

	@Override
	public void debug(String message) {
		innerLog.fine(message);
	}

	@Override
	public void debug(Throwable t) {
		innerLog.fine(throwableStackTraceToString(t));
	}

	@Override
	public void debug(String message, Throwable t) {
		innerLog.fine(message + ". " + throwableStackTraceToString(t));
	}

	@Override
	public void debug(Throwable t1, Throwable t2) {
		innerLog.fine(throwableStackTraceToString(t1) + ". " + throwableStackTraceToString(t2));
	}

	@Override
	public void trace(String message) {
		innerLog.finer(message);
	}

	@Override
	public void trace(String message, Throwable t) {
		innerLog.finer(message + ". " + throwableStackTraceToString(t));
	}

	@Override
	public void trace(Throwable t) {
		innerLog.finer(throwableStackTraceToString(t));
	}

	@Override
	public void trace(Throwable t1, Throwable t2) {
		innerLog.finer(throwableStackTraceToString(t1) + ". " + throwableStackTraceToString(t2));
	}

	@Override
	public void info(String message) {
		innerLog.info(message);
	}

	@Override
	public void info(String message, Throwable t) {
		innerLog.info(message + ". " + throwableStackTraceToString(t));
	}

	@Override
	public void info(Throwable t) {
		innerLog.info(throwableStackTraceToString(t));
	}

	@Override
	public void info(Throwable t1, Throwable t2) {
		innerLog.info(throwableStackTraceToString(t1) + ". " + throwableStackTraceToString(t2));
	}

	@Override
	public boolean isDebugEnabled() {
		return innerLog.isLoggable(Level.FINE);
	}

	@Override
	public boolean isErrorEnabled() {
		return innerLog.isLoggable(Level.SEVERE);
	}

	@Override
	public boolean isFatalEnabled() {
		return innerLog.isLoggable(Level.SEVERE);
	}

	@Override
	public boolean isInfoEnabled() {
		return innerLog.isLoggable(Level.INFO);
	}

	@Override
	public boolean isTraceEnabled() {
		return innerLog.isLoggable(Level.FINER);
	}

	@Override
	public boolean isWarnEnabled() {
		return innerLog.isLoggable(Level.WARNING);
	}

	@Override
	public void error(String message) {
		innerLog.severe(message);
	}

	@Override
	public void error(String message, Throwable t) {
		innerLog.severe(message + ". " + throwableStackTraceToString(t));
	}

	@Override
	public void fatal(Throwable t) {
		innerLog.severe(throwableStackTraceToString(t));
	}

	@Override
	public void fatal(Throwable t1, Throwable t2) {
		innerLog.severe(throwableStackTraceToString(t1) + ". " + throwableStackTraceToString(t2));
	}

	@Override
	public void fatal(String message) {
		innerLog.severe(message);
	}

	@Override
	public void fatal(String message, Throwable t) {
		innerLog.severe(message + ". " + throwableStackTraceToString(t));
	}

	@Override
	public void error(Throwable t) {
		innerLog.severe(throwableStackTraceToString(t));
	}

	@Override
	public void error(Throwable t1, Throwable t2) {
		innerLog.severe(throwableStackTraceToString(t1) + ". " + throwableStackTraceToString(t2));
	}

	@Override
	public void warn(String message) {
		innerLog.warning(message);
	}

	@Override
	public void warn(String message, Throwable t) {
		innerLog.warning(message + ". " + throwableStackTraceToString(t));
	}

	@Override
	public void warn(Throwable t1, Throwable t2) {
		innerLog.warning(throwableStackTraceToString(t1) + ". " + throwableStackTraceToString(t2));
	}

	@Override
	public void warn(Throwable t) {
		innerLog.warning(throwableStackTraceToString(t));
	}

	@Override
	public String getLevelName() {
		// Starts from this logger and climbs to the nearest ancestor with an explicit level. For
		// example, if "a.b" has no level and its parent root is at INFO, the result is "INFO".
		Logger logger = innerLog;
		while (logger.getLevel() == null && logger.getParent() != null) {
			logger = logger.getParent();
		}
		return logger.getLevel().getName();
	}

	private static String throwableStackTraceToString(Throwable t) {

		String result = "";

		// A null throwable yields "", so error("x", null) logs "x. ".
		if (t != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(baos);
			// printStackTrace writes the class, message, frames and any causes into the in-memory
			// buffer, which is then decoded as UTF-8.
			t.printStackTrace(ps);
			result = new String(baos.toByteArray(), StandardCharsets.UTF_8);
		}

		return result;
	}
	
	/**
	 * This is a non-static inner class, so it needs an enclosing instance; builder() supplies one.
	 */
	class JULSollaliaLogManager implements Manager {

		@Override
		public SollaliaLog newInstance(String name) {
			// Logger.getLogger returns the same logger for the same name, so calling this again
			// reconfigures that shared logger instead of making a new one.
			return new JULSollaliaLogImpl(configureLogger(Logger.getLogger(name)));
		}

		@Override
		public SollaliaLog newInstance(Class clazz) {
			return new JULSollaliaLogImpl(configureLogger(Logger.getLogger(clazz.getCanonicalName())));
		}

		@Override
		public boolean existsLog(String logName) {
			
			// Returns true for any name, including names never requested.
			return true;
		}
		
		@Override
		public void setLogLevel(String loggerName, String logLevel) {
			
			Logger logger = Logger.getLogger(loggerName);
			
			if (logger != null) {
			
				try {
					// An unknown level name makes Level.parse throw. The error is printed and the
					// logger keeps its old level. A later newInstance for this name resets the
					// level through configureLogger when no resource file is used.
					logger.setLevel(Level.parse(logLevel));	
				} catch (Exception e) {
					System.err.println("Error setting log level. " + e.getLocalizedMessage());
				}
			}
		}
		
		private Logger configureLogger(Logger logger) {
			
			if (!hasConfigurationFile) {

				logger.setLevel(level);
				// Only the handlers below write the records, each of them once.
				logger.setUseParentHandlers(false);
				if (console) {
					// Removing before adding keeps a single copy of the handler when the same
					// named logger is configured again; removing a handler that is absent does
					// nothing.
					logger.removeHandler(consoleHandler);
					logger.addHandler(consoleHandler);
				}
	
				// fileHandler stays null when its creation failed, and then only the console, if
				// enabled, receives records.
				if (logFile != null && fileHandler != null) {
					logger.removeHandler(fileHandler);
					logger.addHandler(fileHandler);
				}
			}
			
			return logger;
		}
	}
}
