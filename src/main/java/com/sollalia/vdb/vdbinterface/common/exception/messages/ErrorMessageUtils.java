/*
 * Loads error message texts once, at class initialization, and looks them up by numeric error
 * code. The constructor reads errormessages.properties, in which each key names a language and
 * each value is the path of that language's message file. Each of those files becomes a
 * LanguageMapping stored under its language name. The static getErrorDescription methods always
 * read the mapping stored as default. A loading failure is logged and rethrown during
 * initialization.
 */
package com.sollalia.vdb.vdbinterface.common.exception.messages;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class ErrorMessageUtils {

    private static final SollaliaLog LOG = SollaliaLogger.getSollaliaLogger(ErrorMessageUtils.class.getName());

    /**
     * Language name to its messages; filled only by the constructor and only read afterwards.
     */
    private Map<String, LanguageMapping> languageMappings = new HashMap<>();

    private static final String DEFAULT_LANGUAGE = "default";

    private static final String CODE_PROPERTY = "code";

    /**
     * Built eagerly when the class loads, so every static call sees the fully loaded messages.
     */
    private static ErrorMessageUtils INSTANCE = new ErrorMessageUtils();

    /**
     * Generic SQLState returned for every error code.
     */
    public static final String ERROR_SQLSTATE = "HY000";

    private ErrorMessageUtils() {
        loadMessageFiles();
    }

    public static ErrorMessageUtils instance() {
        return INSTANCE;
    }

    public static String getErrorDescription(int errorCode, String... parameters) {
        return getErrorDescription(errorCode, true, parameters);
    }

    public static String getErrorDescription(int errorCode, boolean showCode, String... parameters) {
        // Example: error code 1045 is looked up under the key "1045", and parameters are passed on
        // unchanged to getMessage.
        return ErrorMessageUtils.instance()
            .defaultMapping()
            .getMessage(String.valueOf(errorCode), parameters);
    }

    public static String getSQLState(int errorCode) {
        // Same SQLState for every code; errorCode is not consulted.
        return ERROR_SQLSTATE;
    }

    private void loadMessageFiles() {
        try {
            InputStream inputFile = this.getClass().getResource("errormessages.properties").openStream();
            Properties messageResources = new Properties();
            messageResources.load(inputFile);
            inputFile.close();

            // Iterate over each language and add that language
            Enumeration languages = messageResources.keys();

            while (languages.hasMoreElements()) {
                String languageName = (String) languages.nextElement();
                String messageFile = (String) messageResources.get(languageName);

                // Like the index file, this path resolves relative to this class's package unless
                // it starts with a slash.
                InputStream propFile = this.getClass().getResource(messageFile).openStream();
                Properties messagesProperties = new Properties();
                messagesProperties.load(propFile);
                propFile.close();
                addLanguage(languageName, messagesProperties);
            }
        } catch (Exception e) {
            LOG.error("Error in MessageManager:",e);
            throw new RuntimeException("Error loading message files");
        }
    }

    private void addLanguage(String language, Properties msgFile) {
        Enumeration messages = msgFile.keys();
        LanguageMapping currentLanguage = new LanguageMapping();
        // Add all the language messages to the mapping
        while (messages.hasMoreElements()) {
            String key = (String) messages.nextElement();
            String message = (String) msgFile.get(key);
            currentLanguage.addMessage(key, new StringMessage(message));
        }

        languageMappings.put(language, currentLanguage);
    }

    private LanguageMapping defaultMapping() {
        // Passing null skips the language match, so the result is always the default entry, or
        // null if the index names no default language.
        return getLanguageMapping(null);
    }

    private LanguageMapping getLanguageMapping(String language) {
        if (language != null && languageMappings.containsKey(language)) {
            return languageMappings.get(language);
        } else {
            return languageMappings.get(DEFAULT_LANGUAGE);
        }
    }
}
