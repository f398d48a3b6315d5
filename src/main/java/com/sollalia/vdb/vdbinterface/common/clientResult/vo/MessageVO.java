/*
 * Abstract serializable root for message and description objects. It adds only a serial version,
 * shared with its subclasses.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo;

import java.io.Serializable;

/**
 * Common type of every message and description object that a server sends to its clients.
 */
public abstract class MessageVO implements Serializable {
    protected static final long serialVersionUID = 1L;
}
