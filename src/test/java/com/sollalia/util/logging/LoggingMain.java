/*
 * Run in a child JVM by the logging tests; its printed summary and marker lines let them see which
 * implementation loaded, which levels pass and whether any line is written twice.
 */
package com.sollalia.util.logging;

/**
 * Logs through two logs of the same name, then raises the level by name.
 */
public class LoggingMain {

    public static void main(String[] args) {
        final SollaliaLog log = SollaliaLogger.getSollaliaLogger("test.log");
        final SollaliaLog sameName = SollaliaLogger.getSollaliaLogger("test.log");
        System.out.println("impl=" + log.getClass().getSimpleName() + " exists=" + SollaliaLogger.existsLog("test.log")
                + " debug=" + sameName.isDebugEnabled());
        log.warn("warn-line");
        log.debug("debug-line");
        log.trace("trace-line");
        // Set by name, not on an instance; the trace line that follows shows the change reached
        // this log too.
        SollaliaLogger.setLogLevel("test.log", "FINER");
        log.trace("trace-after-level");
        System.out.println("end");
    }
}
