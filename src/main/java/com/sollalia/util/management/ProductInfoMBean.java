/*
 * JMX clients see one read-only attribute per getter: Name, MajorVersion, MinorVersion,
 * MaintenanceVersion and Build.
 */
package com.sollalia.util.management;

/**
 * The product information that {@link MBeansManager} publishes.
 */
public interface ProductInfoMBean {

    String getName();

    int getMajorVersion();

    int getMinorVersion();

    int getMaintenanceVersion();

    int getBuild();
}
