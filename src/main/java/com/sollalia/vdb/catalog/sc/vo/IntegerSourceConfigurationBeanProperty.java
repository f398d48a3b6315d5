/*
 * Holds one Integer option value that stays null until set; the base class's update replaces it
 * only with a non-null value.
 */
package com.sollalia.vdb.catalog.sc.vo;

/**
 * A source configuration option whose value is an integer.
 */
public class IntegerSourceConfigurationBeanProperty extends SourceConfigurationBeanProperty<Integer> {

    public IntegerSourceConfigurationBeanProperty(final Integer value) {
        super(value);
    }
}
