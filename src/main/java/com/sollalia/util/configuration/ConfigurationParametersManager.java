/*
 * Loads the configuration once, when the class is initialised, from two properties files in the
 * home folder into static tables, and answers trimmed, typed lookups from those tables. The
 * runtime file is read after the main file and its entries are copied over the main ones, so a
 * value written at run time wins over the configured one. setIntParameter updates both tables and
 * rewrites the whole runtime file, which other processes read when they load this class. A missing
 * name either throws, falls back to a default or gives null, depending on the lookup used.
 */
package com.sollalia.util.configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import com.sollalia.util.platform.SollaliaPlatformUtil;

/**
 * The configuration parameters of the programs, read from the properties file
 * {@code conf/sollalia.properties} of the home folder (system property or environment variable
 * {@code SOLLALIA_HOME}, else the working folder). Values written at run time are kept in
 * {@code conf/sollalia.runtime.properties}, so that other processes (the stop command) read them.
 */
public final class ConfigurationParametersManager {

    private static final String CONFIGURATION_FILE = "conf/sollalia.properties";
    private static final String RUNTIME_FILE = "conf/sollalia.runtime.properties";

    /**
     * Every value known to this process: the main file's entries, with the runtime file's entries
     * laid on top.
     */
    private static final Properties parameters = new Properties();
    /**
     * Holds only the values set at run time. Only this table is written back, so the main file is
     * never rewritten.
     */
    private static final Properties runtimeParameters = new Properties();

    static {
        // A missing file is skipped. An unreadable one throws from load, which fails class
        // initialisation with ExceptionInInitializerError and leaves the class unusable.
        load(new File(getHome(), CONFIGURATION_FILE), parameters);
        load(new File(getHome(), RUNTIME_FILE), runtimeParameters);
        // A runtime value replaces a configured value with the same name.
        parameters.putAll(runtimeParameters);
    }

    private ConfigurationParametersManager() {
    }

    /**
     * @return the home folder of the programs
     */
    public static String getHome() {
        return SollaliaPlatformUtil.SollaliaHomeVariable.SOLLALIA_HOME.getFolder().getPath();
    }

    private static void load(File file, Properties properties) {
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("Unable to read " + file, e);
            }
        }
    }

    public static String getParameter(String name) throws MissingConfigurationParameterException {
        String value = parameters.getProperty(name);
        if (value == null) {
            throw new MissingConfigurationParameterException(name);
        }
        // The value is trimmed, so a trailing space in the file never reaches the caller.
        return value.trim();
    }

    public static String getParameter(String name, String defaultValue) {
        String value = parameters.getProperty(name);
        return value == null ? defaultValue : value.trim();
    }

    /**
     * @return the value of the parameter, or null if it is not defined
     */
    public static String getOptionalParameter(String name) {
        return getParameter(name, null);
    }

    public static int getIntParameter(String name) throws MissingConfigurationParameterException {
        // A defined but non-numeric value throws NumberFormatException, not the missing-parameter
        // exception. " 8080 " parses as 8080 because the value was trimmed first.
        return Integer.parseInt(getParameter(name));
    }

    public static int getIntParameter(String name, int defaultValue) {
        String value = getParameter(name, null);
        // The default covers only an absent name. A present value such as "abc" still throws
        // NumberFormatException.
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public static boolean getBooleanParameter(String name, boolean defaultValue) {
        String value = getParameter(name, null);
        // parseBoolean accepts "true" in any letter case. Any other present value, for example
        // "yes", gives false rather than the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    /**
     * Sets the parameter and stores it in the runtime file of the home folder.
     */
    public static synchronized void setIntParameter(String name, int value) {
        // The memory tables are updated first, so this process sees the new value even if the file
        // write below fails. The method is synchronized so that two writers cannot interleave
        // their rewrites of the file.
        parameters.setProperty(name, Integer.toString(value));
        runtimeParameters.setProperty(name, Integer.toString(value));
        File file = new File(getHome(), RUNTIME_FILE);
        // Creates the conf folder if it is absent. The file is then replaced with every runtime
        // value this process holds, so values set earlier in this process are kept.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            runtimeParameters.store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException("Unable to write " + file, e);
        }
    }
}
