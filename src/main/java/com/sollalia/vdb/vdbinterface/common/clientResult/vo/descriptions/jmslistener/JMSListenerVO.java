/*
 * Names a JMS listener and carries the folder it belongs to.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jmslistener;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * A listener of JMS messages of a database.
 */
public class JMSListenerVO extends VDBObject {

    protected static final long serialVersionUID = 1L;

    /**
     * Null until setFolder is called; only the name is needed at construction.
     */
    private String folder;

    public JMSListenerVO(String name) {
        setName(name);
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }
}
