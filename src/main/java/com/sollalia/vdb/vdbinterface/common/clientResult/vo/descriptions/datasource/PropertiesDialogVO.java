/*
 * Holds one name/value row for a properties dialog, with a flag that says whether the row's name
 * may be edited. The same flag also answers whether the row may be removed, and rows sort by name.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

public class PropertiesDialogVO implements Comparable<PropertiesDialogVO> {
		
    private String				name;
    private String				value;
    private boolean				propertyNameEditable;

    public PropertiesDialogVO(final String name, final String value, final boolean propertyNameEditable) {
        super();
        this.name = name;
        this.value = value;
        this.propertyNameEditable = propertyNameEditable;
    }

    /**
     * Rows built without the flag are both editable and removable.
     */
    public PropertiesDialogVO(final String name, final String value) {
        super();
        this.name = name;
        this.value = value;
        this.propertyNameEditable = true;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    public boolean isPropertyNameEditable() {
        return this.propertyNameEditable;
    }

    public boolean isRemovible() {
        return this.propertyNameEditable;
    }

    /**
     * Orders rows by String.compareTo on their names, which is case-sensitive, so Zeta sorts
     * before alpha. Both names must be non-null, or a NullPointerException is thrown.
     */
    @Override
    public int compareTo(final PropertiesDialogVO vo) {
        return this.name.compareTo(vo.getName());
    }

    @Override
    public String toString() {

        return getName() + "|" + getValue() + "|" + this.propertyNameEditable;
    }
}
