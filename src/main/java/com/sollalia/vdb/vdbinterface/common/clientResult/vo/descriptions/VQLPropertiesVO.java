/*
 * Collects variable=value pairs grouped by element path, keeps the paths in the order they first
 * appeared, and can merge all groups into one Properties.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Properties taken out of generated VQL, grouped by the path of the element they belong to.
 */
public class VQLPropertiesVO implements Serializable {
    protected static final long serialVersionUID = 1L;

    /**
     * getPropertiesMap returns this live map, not a copy, so changes made through it change this
     * object.
     */
    private final Map<String, Properties> propertiesMap = new LinkedHashMap<String, Properties>();

    /**
     * Stores variable=value under the path, creating the path's properties on first use.
     */
    public void addProperty(String path, String variable, String value) {
        Properties properties = propertiesMap.get(path);
        if (properties == null) {
            properties = new Properties();
            propertiesMap.put(path, properties);
        }
        // Setting the same variable twice under one path keeps only the last value, and Properties
        // throws NullPointerException for a null variable or value.
        properties.setProperty(variable, value);
    }

    public Map<String, Properties> getPropertiesMap() {
        return propertiesMap;
    }

    /**
     * All the properties of every path together.
     */
    public Properties getAllProperties() {
        Properties all = new Properties();
        for (Properties properties : propertiesMap.values()) {
            // Later paths overwrite earlier ones: path "a" with x=1, then path "b" with x=2,
            // yields x=2.
            all.putAll(properties);
        }
        return all;
    }
}
