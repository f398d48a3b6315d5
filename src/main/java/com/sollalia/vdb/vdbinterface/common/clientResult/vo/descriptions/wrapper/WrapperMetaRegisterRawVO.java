/*
 * Schema node that groups named child values, keeping them both in a name-keyed map for lookup and
 * in a list for order; add writes to both. copy rebuilds the register through newInstance, so
 * subclasses keep their class, then adds a copy of every child in list order. toString(prefix)
 * prints each child on its own line, indented two spaces more than the register.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A register of a wrapper schema: named values kept in the order they were added. The schema of a
 * wrapper is a register.
 */
public class WrapperMetaRegisterRawVO extends AbstractWrapperMetaRawValueVO {

    protected static final long serialVersionUID = 1L;

    /**
     * Values by name.
     */
    protected Map metaRawValues = new LinkedHashMap();

    /**
     * Values in order.
     */
    protected List metaRawValueList = new LinkedList();

    public WrapperMetaRegisterRawVO() {
        super();
    }

    public WrapperMetaRegisterRawVO(String name, String mapping, boolean output, int index, boolean required) {
        this(name, mapping, output, false, index, required, false);
    }

    public WrapperMetaRegisterRawVO(String name, String mapping, boolean output, boolean primary, int index,
            boolean required, boolean unique) {
        super(name, mapping, output, primary, index, required, unique);
    }

    /**
     * Adds a value at the end; a value with the name of one already held replaces it in the map.
     */
    public void add(WrapperMetaRawValueVO value) {
        // LinkedHashMap accepts a null name. With a duplicate name, the map keeps only the new
        // value while the list keeps both, so getMetaRawValues returns two entries and
        // getMetaRawValue returns the later one.
        this.metaRawValues.put(value.getName(), value);
        this.metaRawValueList.add(value);
    }

    public List<WrapperMetaRawValueVO> getMetaRawValues() {
        // Returns the live list, not a copy. Values added to it directly skip the map, so
        // getMetaRawValue cannot find them by name.
        return this.metaRawValueList;
    }

    public WrapperMetaRawValueVO getMetaRawValue(String name) {
        return (WrapperMetaRawValueVO) this.metaRawValues.get(name);
    }

    /**
     * A blank register of the class of this one, that copy fills.
     */
    public WrapperMetaRegisterRawVO newInstance() {
        return new WrapperMetaRegisterRawVO();
    }

    @Override
    public void accept(WrapperMetaRawValueVOVisitor visitor) {
        visitor.visite(this);
    }

    @Override
    public Object copy() {
        final WrapperMetaRegisterRawVO copy = newInstance();
        copy.setName(getName());
        copy.setMapping(getMapping());
        copy.copyFlags(this);
        // Children are re-added through add, so the copy's map and list are rebuilt together and
        // keep the original order.
        for (WrapperMetaRawValueVO value : getMetaRawValues()) {
            copy.add((WrapperMetaRawValueVO) value.copy());
        }
        return copy;
    }

    @Override
    public String toString(String prefix) {
        final StringBuilder sb = new StringBuilder(prefix).append("REGISTER(")
                .append(getName() != null ? getName() : "").append("){\n");
        for (WrapperMetaRawValueVO value : getMetaRawValues()) {
            sb.append(value.toString(prefix + "  ")).append('\n');
        }
        return sb.append(prefix).append('}').toString();
    }

    @Override
    public String toString() {
        return toString("");
    }
}
