/*
 * Holds one String option value that stays null until set; update keeps the old text when the
 * other property's text is null.
 */
package com.sollalia.vdb.catalog.sc.vo;

/**
 * A source configuration option whose value is a text.
 */
public class TextSourceConfigurationBeanProperty extends SourceConfigurationBeanProperty<String> {

    public TextSourceConfigurationBeanProperty(final String value) {
        super(value);
    }
}
