package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.SourceConfigurationVO;

import java.util.LinkedList;

/**
 * Class that represents the configuration of a data source
 */
public abstract class DataSourceVO extends VDBObject {

    /**
     * Common base for data source descriptions; each concrete kind adds its own connection
     * settings.
     */
    protected static final long serialVersionUID = -534337158622648327L;

    public DataSourceVO() {
        super();
    }

    private String type = null;

    //Modified configuration of the Datasource
    private SourceConfigurationVO modifiedSourceConfigurationVO;

    //Configuration of the Datasource
    private SourceConfigurationVO sourceConfigurationVO;

    //Owner of the Datasource
    private String owner;

    //Description of the Datasource
    private String elementDescription;

    //Folder where the Datasource is stored
    private String folder = null;

    //Database the Datasource belongs to
    private String database = null;

    //Specific properties of the Datasource
    private ElementPropertiesVO elementProperties;

    /**
     * Defaults to DISABLED, so canBeDataMoveTarget() is false on a new instance.
     */
    private UseForQueryOptimization useForQueryOptimization = UseForQueryOptimization.DISABLED;


    /**
     * Rate at which the rows are sent from the source to perform data movement. Optional.
     */
    private Double transferRate;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Returns the Configuration of the Datasource
     * @return Configuration of the Datasource
     */
    public SourceConfigurationVO getSourceConfigurationVO() {
        return sourceConfigurationVO;
    }

    /**
     * Assigns the Configuration of the Datasource
     * @param sourceConfigurationVO
     */
    public void setSourceConfigurationVO(SourceConfigurationVO sourceConfigurationVO) {
        this.sourceConfigurationVO = sourceConfigurationVO;
    }

    /**
     * Returns the modified Configuration of the Datasource
     * @return modified Configuration of the Datasource
     */
    public SourceConfigurationVO getModifiedSourceConfigurationVO() {
        return modifiedSourceConfigurationVO;
    }

    /**
     * Assigns the modified Configuration of the Datasource
     * @param modifiedSourceConfigurationVO
     */
    public void setModifiedSourceConfigurationVO(SourceConfigurationVO modifiedSourceConfigurationVO) {
        this.modifiedSourceConfigurationVO = modifiedSourceConfigurationVO;
    }

    /**
     * Returns the Description of the Datasource
     * @return Description of the Datasource
     */
    public String getElementDescription() {
        return elementDescription;
    }

    /**
     * Assigns the Description of the Datasource
     * @param elementDescription
     */
    public void setElementDescription(String elementDescription) {
        this.elementDescription = elementDescription;
    }

    /**
     * Returns the specific properties of the Datasource
     * @return the specific properties of the Datasource
     */
    public ElementPropertiesVO getElementProperties() {
        return elementProperties;
    }

    /**
     * Assigns the specific properties of the Datasource
     * @param elementProperties
     */
    public void setElementProperties(ElementPropertiesVO elementProperties) {
        this.elementProperties = elementProperties;
    }

    /**
     * Returns the owner of the Datasource
     * @return Owner of the Datasource
     */
    public String getOwner() {
        return owner;
    }

    /**
     * Assigns the owner of the Datasource
     * @param owner
     */
    public void setOwner(String owner) {
        this.owner = owner;
    }


    /**
     * Gets the folder for the element
     *
     * @return <code>String</code> folder, may be <code>null</code>.
     */
    public String getFolder() {
        return folder;
    }


    /**
     * Sets the folder for the element
     *
     * @param folder <code>String</code> folder, may be <code>null</code>.
     */
    public void setFolder(String folder) {
        this.folder = folder;
    }


    /**
     * Always <code>null</code> here; subclasses may override.
     */
    public LinkedList<String> getJars() {
        // Callers must handle null from the base class; only overriding subclasses return a list.
        return null;
    }

    /**
     * Does nothing here; subclasses may override.
     */
    public void setJars(LinkedList<String> jarsPath) {
    }

    /**
     * Gets the database to which this element belongs
     *
     * @return <code>String</code> database, may be <code>null</code>.
     */
    public String getDatabase() {
        return database;
    }

    /**
     * Sets the database to which this element belongs
     *
     * @param database <code>String</code> database, may be <code>null</code>.
     */
    public void setDatabase(String database) {
        this.database = database;
    }

    /**
     * Whether this data source can be target database of data movement queries,
     * that is, whether its query optimization use is not disabled.
     *
     * @see #setCanBeDataMoveTarget(Boolean)
     *
     * @return whether this data source can be target database of data movement queries.
     */
    public Boolean canBeDataMoveTarget() {
        // Any value other than DISABLED counts as true, so PARALLEL_PROCESSING also makes this
        // return true. If null was passed to setUseForQueryOptimization, this call throws
        // NullPointerException.
        return !getUseForQueryOptimization().equals(UseForQueryOptimization.DISABLED);
    }

    /**
     * Sets whether this data source can be target database of data movement queries.
     *
     * @param canBeDataMoveTarget whether this data source can be target database of data movement queries.
     */
    public void setCanBeDataMoveTarget(Boolean canBeDataMoveTarget) {
        // Both null and FALSE map to DISABLED, and TRUE maps to DATA_MOVEMENT. Passing TRUE
        // therefore overwrites PARALLEL_PROCESSING: set PARALLEL_PROCESSING, then
        // setCanBeDataMoveTarget(true), and the result is DATA_MOVEMENT.
        useForQueryOptimization = canBeDataMoveTarget != null && canBeDataMoveTarget ? UseForQueryOptimization.DATA_MOVEMENT : UseForQueryOptimization.DISABLED;
    }

    /**
     * Returns whether this data source can be used in an execution plan where parallel processing or data movement is being used.
     *
     * @return whether this data source can be used in an execution plan where parallel processing or data movement is being used.
     */
    public UseForQueryOptimization getUseForQueryOptimization() {
        return useForQueryOptimization;
    }

    /**
     * Sets whether this data source can be used in an execution plan where parallel processing or data movement is being used.
     *
     * @param useForQueryOptimization whether this data source can be used in an execution plan where parallel processing or data movement is being used.
     */
    public void setUseForQueryOptimization(UseForQueryOptimization useForQueryOptimization) {
        // Accepts null with no check; canBeDataMoveTarget() fails on a null value.
        this.useForQueryOptimization = useForQueryOptimization;
    }

    /**
     * Sets the rate at which the rows are sent from the source to perform data movement.
     *
     * @param transferRate the rate at which the rows are sent from the source to perform data movement.
     */
    public void setTransferRate(Double transferRate) {
        this.transferRate = transferRate;
    }

    /**
     * The rate at which the rows are sent from the source to perform data movement.
     *
     * @return the rate at which the rows are sent from the source to perform data movement.
     */
    public Double getTransferRate() {
        return transferRate;
    }

    /**
     *
     * @return A string representation of the object
     */
    @Override
    public String toString() {
        // The line break falls before the quote that closes the name, for example "Datasource
        // name: 'ds1\n' type: 'jdbc'".
        return "Datasource name: '" + getName() + "\n' type: '" + getType() + "'";
    }

    /**
     * <p>
     * Defines the options of query optimization available for the data source:
     * <ul>
     * <li><code>DISABLED</code> - neither parallel processing, nor data movement</li>
     * <li><code>DATA_MOVEMENT</code> - data movement only</li>
     * <li><code>PARALLEL_PROCESSING</code> - parallel processing</li>
     * </ul>
     * </p>
     */
    public enum UseForQueryOptimization {
        /**
         * Constant names and toString() labels differ. Parse with valueOf(name()), because
         * valueOf("False") throws IllegalArgumentException.
         */
        DISABLED, DATA_MOVEMENT, PARALLEL_PROCESSING;

        /**
         * Returns display labels only. Every constant other than DISABLED and DATA_MOVEMENT falls
         * into the last branch.
         */
        @Override
        public String toString() {
            if (DISABLED == this) {
                return "False";
            } else if (DATA_MOVEMENT == this) {
                return "Data Movement only";
            } else {
                return "Parallel Processing";
            }

        }
    }

}
