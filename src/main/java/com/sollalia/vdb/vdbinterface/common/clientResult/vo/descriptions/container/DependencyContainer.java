package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.container;

import org.apache.commons.collections4.CollectionUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds VDBObjects in insertion order, together with a database name. Null objects and null or
 * empty lists are ignored.
 */
public class DependencyContainer extends VDBObject {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(DependencyContainer.class);

    private static final long serialVersionUID = 1754192945667271165L;

    private List<VDBObject> container;

    private String dbName = null;

    /**
     * Constructor.
     * 
     * @param dbName
     *            the database name
     */
    public DependencyContainer(final String dbName) {
        super();
        this.dbName = dbName;
        this.container = new LinkedList<VDBObject>();
    }

    /**
     * Adds a list of {@link VDBObject}s to the container.
     * 
     * @param list
     *            the list of {@link VDBObject}s to add
     */
    public void addVBDObjects(final List<VDBObject> list) {
        // CollectionUtils.isNotEmpty treats null as empty, so a null list is a no-op.
        if (CollectionUtils.isNotEmpty(list)) {
            this.container.addAll(list);
        }
    }

    /**
     * Adds a {@link VDBObject} to the container.
     * 
     * @param vdbObject
     *            the {@link VDBObject} to add
     */
    public void addVBDObject(final VDBObject vdbObject) {
        if (vdbObject != null) {
            this.container.add(vdbObject);
        }
    }

    public String getDbName() {
        return this.dbName;
    }

    /**
     * Returns the internal list itself, so changes made through it change this container.
     */
    public List<VDBObject> getContainer() {
        return this.container;
    }

    public boolean hasElements() {
        return !this.container.isEmpty();
    }

}
