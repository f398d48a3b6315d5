package com.sollalia.vdb.catalog.sc.vo;

/**
 * A source configuration option whose value is a boolean.
 */
public class BooleanSourceConfigurationBeanProperty extends SourceConfigurationBeanProperty<Boolean> {

    public BooleanSourceConfigurationBeanProperty(final Boolean value) {
        super(value);
    }
}
