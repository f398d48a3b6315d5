/*
 * Immutable record of who created and last changed an element and whether its owner was deleted,
 * set once by the constructor and read through getters; clone gives a shallow copy, which shares
 * nothing mutable because every field is a String or a boolean.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

import java.io.Serializable;

/**
 * Ownership data of an element: who created it, who changed it last and whether the owner still
 * exists.
 */
public class ElementPropertiesVO implements Serializable, Cloneable {
    protected static final long serialVersionUID = 1L;

    private String userCreator;
    private String lastUserModifier;
    private boolean ownerDeleted;

    public ElementPropertiesVO(String userCreator, String lastUserModifier, boolean ownerDeleted) {
        this.userCreator = userCreator;
        this.lastUserModifier = lastUserModifier;
        this.ownerDeleted = ownerDeleted;
    }

    public String getUserCreator() {
        return userCreator;
    }

    public String getLastUserModifier() {
        return lastUserModifier;
    }

    public boolean isOwnerDeleted() {
        return ownerDeleted;
    }

    @Override
    public ElementPropertiesVO clone() {
        try {
            // The class implements Cloneable, so super.clone cannot throw here, and the covariant
            // return type spares callers a cast.
            return (ElementPropertiesVO) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
