/*
 * Schema node for an array whose element shape is a single register. It takes part in the visitor
 * and copy scheme of the schema tree, sending itself to the array overload of visite.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * An array of a wrapper schema: each element is a register.
 */
public class WrapperMetaArrayRawVO extends AbstractWrapperMetaRawValueVO {

    protected static final long serialVersionUID = 1L;

    private WrapperMetaRegisterRawVO metaRegister;

    public WrapperMetaArrayRawVO() {
        super();
    }

    public WrapperMetaRegisterRawVO getMetaRegister() {
        return metaRegister;
    }

    public void setMetaRegister(WrapperMetaRegisterRawVO metaRegister) {
        this.metaRegister = metaRegister;
    }

    /**
     * A blank array of the class of this one.
     */
    public WrapperMetaArrayRawVO newInstance() {
        return new WrapperMetaArrayRawVO();
    }

    @Override
    public void accept(WrapperMetaRawValueVOVisitor visitor) {
        visitor.visite(this);
    }

    @Override
    public Object copy() {
        // Built with newInstance rather than a constructor, so a subclass that overrides it gets
        // copies of its own class.
        final WrapperMetaArrayRawVO copy = newInstance();
        copy.setName(getName());
        copy.setMapping(getMapping());
        copy.copyFlags(this);
        // An array without a register copies as one without. Otherwise the register is deep-copied
        // through its own newInstance, so the copy never shares the register object.
        if (metaRegister != null) {
            copy.setMetaRegister((WrapperMetaRegisterRawVO) metaRegister.copy());
        }
        return copy;
    }

    @Override
    public String toString(String prefix) {
        return prefix + "ARRAY(" + (getName() != null ? getName() : "") + ") "
                + (metaRegister != null ? metaRegister.toString(prefix) : "");
    }

    @Override
    public String toString() {
        return toString("");
    }
}
