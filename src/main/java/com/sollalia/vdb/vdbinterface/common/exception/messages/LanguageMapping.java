/*
 * Stores the message templates of one language by error code and formats the one asked for with
 * the caller's parameters.
 */
package com.sollalia.vdb.vdbinterface.common.exception.messages;

import java.util.HashMap;
import java.util.Map;

/**
 * The error messages of one language, by key (the error code).
 */
public class LanguageMapping {

    private final Map<String, StringMessage> messages = new HashMap<>();

    public void addMessage(String key, StringMessage message) {
        // A second message for the same key replaces the first.
        this.messages.put(key, message);
    }

    /**
     * @return the message of the key with its parameters filled in, or null if the key has none
     */
    public String getMessage(String key, String... parameters) {
        StringMessage message = this.messages.get(key);
        return message == null ? null : message.format(parameters);
    }
}
