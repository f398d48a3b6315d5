/*
 * Immutable position and size in a layout, set once through the constructor and then only read
 * back.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import java.io.Serializable;

/**
 * Position and size of an element in a layout.
 */
public class BoundsVO implements Serializable {
    protected static final long serialVersionUID = 1L;

    private final int x;
    private final int y;
    private final int width;
    private final int height;

    /**
     * Nothing is checked, so negative or zero width and height are stored as given.
     */
    public BoundsVO(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
