/*
 * Stores one option value of type T and merges another option into it. update overwrites the value
 * only when the other value is non-null, so merging a partly set option keeps every value it
 * leaves unset. toString gives the text null for an unset value.
 */
package com.sollalia.vdb.catalog.sc.vo;

/**
 * Base of the options held by a SourceConfigurationBean: one value, null while the option is not
 * set.
 *
 * @param <T> the type of the value
 */
public abstract class SourceConfigurationBeanProperty<T> implements UpdateableSourceConfigurationBeanProperty {

    private T value;

    protected SourceConfigurationBeanProperty(final T value) {
        this.value = value;
    }

    public T getValue() {
        return this.value;
    }

    /**
     * The value of the other property replaces this one's when it is set; an unset value there
     * leaves this one as it is.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void update(final UpdateableSourceConfigurationBeanProperty property) {
        // The check covers only the base class, not T, so the caller must pass a property holding
        // the same value type; any other kind of property is ignored.
        if (property instanceof SourceConfigurationBeanProperty) {
            final T newValue = ((SourceConfigurationBeanProperty<T>) property).getValue();
            if (newValue != null) {
                this.value = newValue;
            }
        }
    }

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}
