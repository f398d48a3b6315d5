package com.sollalia.vdb.catalog.sc.vo;

/**
 * A source configuration option that SourceConfigurationBean.update merges into the option of the
 * same name of another bean.
 */
public interface UpdateableSourceConfigurationBeanProperty {

    /**
     * Takes the values of <code>property</code> into this property.
     *
     * @param property the property of the other bean, of the same kind as this one
     */
    void update(UpdateableSourceConfigurationBeanProperty property);
}
