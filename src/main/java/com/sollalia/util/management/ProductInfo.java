/*
 * Immutable holder of a product name and four version numbers, exposed read-only through
 * ProductInfoMBean so that MBeansManager can register it as a standard MBean. Standard MBean
 * registration requires the interface name to be this class's name plus the MBean suffix, so
 * renaming either type breaks registration.
 */
package com.sollalia.util.management;

import java.io.Serializable;

/**
 * The name and version numbers of a product.
 */
public class ProductInfo implements ProductInfoMBean, Serializable {

    protected static final long serialVersionUID = 1L;

    private final String name;
    private final int majorVersion;
    private final int minorVersion;
    private final int maintenanceVersion;
    private final int build;

    public ProductInfo(String name, int majorVersion, int minorVersion, int maintenanceVersion, int build) {
        this.name = name;
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.maintenanceVersion = maintenanceVersion;
        this.build = build;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public int getMajorVersion() {
        return this.majorVersion;
    }

    @Override
    public int getMinorVersion() {
        return this.minorVersion;
    }

    @Override
    public int getMaintenanceVersion() {
        return this.maintenanceVersion;
    }

    @Override
    public int getBuild() {
        return this.build;
    }
}
