/*
 * Fills a message template by plain text replacement of numbered placeholders.
 */
package com.sollalia.vdb.vdbinterface.common.exception.messages;

/**
 * A message text whose placeholders {0}, {1}... are replaced by the parameters of each use. A
 * placeholder without parameter is left as it is.
 */
public class StringMessage {

    private final String text;

    public StringMessage(String text) {
        this.text = text;
    }

    public String format(String... parameters) {
        String result = this.text;
        if (parameters != null) {
            // Each parameter i replaces every "{i}". For example, "{0} of {1}" with ("a") gives "a
            // of {1}". A null parameter becomes "null", and a null array leaves the text
            // unchanged.
            for (int i = 0; i < parameters.length; i++) {
                result = result.replace("{" + i + "}", String.valueOf(parameters[i]));
            }
        }
        return result;
    }
}
