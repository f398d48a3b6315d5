package com.sollalia.vdb.catalog.sc.vo;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.FieldGroupPropertySourceConfigurationVO;

/**
 * A source configuration option whose value is the options of one group of fields.
 */
public class FieldGroupPropertiesSourceConfigurationBeanProperty extends SourceConfigurationBeanProperty<FieldGroupPropertySourceConfigurationVO> {

    public FieldGroupPropertiesSourceConfigurationBeanProperty(final FieldGroupPropertySourceConfigurationVO value) {
        super(value);
    }
}
