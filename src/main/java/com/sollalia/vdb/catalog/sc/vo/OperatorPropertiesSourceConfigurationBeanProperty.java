/*
 * Holds a list-of-strings option as its own class, separate from the plain list property; update
 * still swaps in the other property's whole list when it is non-null.
 */
package com.sollalia.vdb.catalog.sc.vo;

import java.util.List;

/**
 * A source configuration option whose value is the list of operator properties.
 */
public class OperatorPropertiesSourceConfigurationBeanProperty extends SourceConfigurationBeanProperty<List<String>> {

    public OperatorPropertiesSourceConfigurationBeanProperty(final List<String> value) {
        super(value);
    }
}
