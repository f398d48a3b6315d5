/*
 * Discards every log call and reports every level as disabled, so code that checks a level before
 * logging never builds the message. Its manager hands out one shared instance for any class or
 * logger name, ignores level changes and reports that no log exists.
 */
package com.sollalia.util.logging;

/**
 * Log that writes nothing: the default when SOLLALIA_LOGGING is not "true".
 */
public class NoopSollaliaLogImpl implements SollaliaLog {

	/**
	 * One shared instance is enough because no method keeps or changes any state.
	 */
	private static final NoopSollaliaLogImpl INSTANCE = new NoopSollaliaLogImpl();

	@Override
	public Manager builder() {
		// Returns a new manager on each call, but every manager returns this same shared INSTANCE.
		return new NoopSollaliaLogManager();
	}

	@Override
	public void debug(String message) {
	}

	@Override
	public void debug(Throwable t) {
	}

	@Override
	public void debug(String message, Throwable t) {
	}

	@Override
	public void debug(Throwable t1, Throwable t2) {
	}

	@Override
	public void error(String message) {
	}

	@Override
	public void error(Throwable t) {
	}

	@Override
	public void error(String message, Throwable t) {
	}

	@Override
	public void error(Throwable t1, Throwable t2) {
	}

	@Override
	public void info(String message) {
	}

	@Override
	public void info(Throwable t) {
	}

	@Override
	public void info(String message, Throwable t) {
	}

	@Override
	public void info(Throwable t1, Throwable t2) {
	}

	@Override
	public void fatal(String message) {
	}

	@Override
	public void fatal(Throwable t) {
	}

	@Override
	public void fatal(String message, Throwable t) {
	}

	@Override
	public void fatal(Throwable t1, Throwable t2) {
	}

	@Override
	public void trace(String message) {
	}

	@Override
	public void trace(Throwable t) {
	}

	@Override
	public void trace(String message, Throwable t) {
	}

	@Override
	public void trace(Throwable t1, Throwable t2) {
	}

	@Override
	public void warn(String message) {
	}

	@Override
	public void warn(Throwable t) {
	}

	@Override
	public void warn(String message, Throwable t) {
	}

	@Override
	public void warn(Throwable t1, Throwable t2) {
	}

	@Override
	public boolean isDebugEnabled() {
		// Because every level reports false, callers that test the level before logging do no
		// formatting work at all.
		return false;
	}

	@Override
	public boolean isErrorEnabled() {
		return false;
	}

	@Override
	public boolean isFatalEnabled() {
		return false;
	}

	@Override
	public boolean isInfoEnabled() {
		return false;
	}

	@Override
	public boolean isTraceEnabled() {
		return false;
	}

	@Override
	public boolean isWarnEnabled() {
		return false;
	}

	@Override
	public String getLevelName() {
		// Reports OFF, which matches every level being disabled.
		return "OFF";
	}

	/**
	 * A static nested class, so it reaches INSTANCE without needing an outer object.
	 */
	static class NoopSollaliaLogManager implements Manager {

		@Override
		public SollaliaLog newInstance(Class clazz) {
			// The class argument is ignored; every logger is this same no-op instance.
			return INSTANCE;
		}

		@Override
		public SollaliaLog newInstance(String loggerName) {
			return INSTANCE;
		}

		@Override
		public boolean existsLog(String logName) {
			// no log writes anything
			return false;
		}

		/**
		 * Level changes are dropped, so getLevelName keeps returning OFF.
		 */
		@Override
		public void setLogLevel(String loggerName, String logLevel) {
		}
	}
}
