/*
 * Immutable record of one installed update: its id and, when it is a hotfix, the id of the update
 * it depends on, or null otherwise. SollaliaPlatformUtil builds it only with a non-blank, trimmed
 * id.
 */
package com.sollalia.util.platform.vo;

import java.io.Serializable;

/**
 * An update installed on the platform: its id and, for a hotfix, the id of the update it is
 * installed on.
 */
public class UpdateVO implements Serializable {

    protected static final long serialVersionUID = 1L;

    private final String id;
    private final String depends;

    public UpdateVO(String id, String depends) {
        this.id = id;
        this.depends = depends;
    }

    public String getId() {
        return this.id;
    }

    /**
     * @return the id of the update this hotfix is installed on, or null if it is not a hotfix
     */
    public String getDepends() {
        return this.depends;
    }
}
