/*
 * Holds one option value as a list of strings; update takes the other property's whole list in
 * place of this one and never merges the elements.
 */
package com.sollalia.vdb.catalog.sc.vo;

import java.util.List;

/**
 * A source configuration option whose value is a list of names (fields, operators or functions).
 */
public class ListSourceConfigurationBeanProperty extends SourceConfigurationBeanProperty<List<String>> {

    public ListSourceConfigurationBeanProperty(final List<String> value) {
        super(value);
    }
}
