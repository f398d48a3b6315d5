/*
 * Common state of every wrapper description: its type string, folder, owner, last modifier, the
 * database and name of its data source, the schema as a root register, and the source options
 * changed from their defaults. Subclasses such as the OLAP and custom wrappers set the type in
 * their constructors and add their own settings. Every field is a plain getter and setter pair
 * with no checks.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.SourceConfigurationVO;

/**
 * Description of a wrapper: how a base view reads the data of a data source. Each kind of source
 * adds its own settings.
 */
public abstract class WrapperVO extends VDBObject {

    protected static final long serialVersionUID = 1L;

    /**
     * Set by each subclass constructor, e.g. "olap" or "custom", and can be set again afterwards.
     */
    private String type;

    private String folder;

    private String owner;

    private String lastModificationUser;

    /**
     * Database of the data source; equals the database of the wrapper when they are the same.
     */
    private String dataSourceDatabase;

    private String dataSourceName;

    /**
     * Root register of the schema. Nested values hang from it as simple values, registers and
     * arrays. Null until set.
     */
    private WrapperMetaRegisterRawVO metadata;

    /**
     * Stored as passed, with no copy; null until set.
     */
    private SourceConfigurationVO modifiedSourceConfigurationVO;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getLastModificationUser() {
        return lastModificationUser;
    }

    public void setLastModificationUser(String lastModificationUser) {
        this.lastModificationUser = lastModificationUser;
    }

    public String getDataSourceDatabase() {
        return dataSourceDatabase;
    }

    public void setDataSourceDatabase(String dataSourceDatabase) {
        this.dataSourceDatabase = dataSourceDatabase;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    /**
     * The schema of the wrapper.
     */
    public WrapperMetaRegisterRawVO getMetadata() {
        return metadata;
    }

    public void setMetadata(WrapperMetaRegisterRawVO metadata) {
        this.metadata = metadata;
    }

    /**
     * The source configuration options changed from their defaults.
     */
    public SourceConfigurationVO getModifiedSourceConfigurationVO() {
        return modifiedSourceConfigurationVO;
    }

    public void setModifiedSourceConfigurationVO(SourceConfigurationVO modifiedSourceConfigurationVO) {
        this.modifiedSourceConfigurationVO = modifiedSourceConfigurationVO;
    }
}
