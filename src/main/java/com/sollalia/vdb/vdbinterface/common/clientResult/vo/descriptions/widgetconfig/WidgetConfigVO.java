/*
 * Holds the configuration of a published widget: its naming, the element it publishes with that
 * element's database and type, result chunking and timeouts, connection pool settings, i18n and
 * help mode options, plus a list of WidgetTypeVO entries for the widget types it targets. Most
 * numeric settings are kept as strings and are not parsed or checked here. equals and hashCode
 * compare most of these fields but leave out folder, elementToPublishType and elementProperties.
 * clone goes through cloneConfig, which gives the copy its own elementProperties clone and its own
 * typesConfig list.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig;

import org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WidgetConfigVO extends VDBObject implements Cloneable {

    /** serialVersionUID. */
    protected static final long serialVersionUID = -5037692719082573369L;

    /**
     * Names matching the scalar settings below; typesConfig and elementProperties are not listed.
     * Arrays.asList gives a fixed-size list, so add or remove on it throws
     * UnsupportedOperationException.
     */
    public static final List<String> queryParameters = Arrays.asList(
	    "displayName", "description", "folder", "elementToPublish",
	    "elementToPublishDatabase", "elementToPublishType", "chunkSize", "chunkTimeout",
	    "queryTimeout", "poolEnabled", "poolInitSize", "poolMaxActive",
	    "i18n", "helpModeEnabled", "customizedHelpModeContents");

    public static final String PUBLIC_PORTLET_CACHE_SCOPE = "public";
    public static final String PRIVATE_PORTLET_CACHE_SCOPE = "private";

    public static final String PORTLET_JSR_168 = "PortletJSR168";
    /**
     * Same value as PortletJSR286TypeVO.PORTLET_JSR_286, the type name that class passes to its
     * base.
     */
    public static final String PORTLET_JSR_286 = "PortletJSR286";

    public static final String WEB_PART = "WebPart";
    
    public enum ElementToPublishType {VIEW, STOREDPROCEDURE}
    
    private String displayName;
    private String description;
    private String folder;
    /**
     * Null until addTypesConfig or setTypesConfig is called; the getter returns this list itself,
     * so callers can change it in place.
     */
    private List<WidgetTypeVO> typesConfig;
    private String elementToPublish;
    private String elementToPublishDatabase;
    private ElementToPublishType elementToPublishType;
    /**
     * chunkSize, chunkTimeout, queryTimeout, poolInitSize and poolMaxActive are strings; no format
     * or range is checked in this class.
     */
    private String chunkSize;
    private String chunkTimeout;
    private String queryTimeout;
    private boolean poolEnabled;
    private String poolInitSize;
    private String poolMaxActive;
    private String i18n;
    private boolean helpModeEnabled;
    private String customizedHelpModeContents;
    /**
     * Not part of equals, hashCode or toString, but cloned separately by cloneConfig.
     */
    private ElementPropertiesVO elementProperties;

    /**
     * Default constructor.
     */
    public WidgetConfigVO() {
	// Leaves both the name and the display name null.
	this(null, null);
    }

    /**
     * Constructor.
     * 
     * @param name
     *            the widget name.
     * @param displayName
     *            the widget display name.
     */
    public WidgetConfigVO(final String name,
	    final String displayName) {
	super();
	// The name lives in the base class and is read back through getName() by equals, hashCode and
	// toString.
	super.setName(name);
	this.displayName = displayName;
    }

    /**
     * @return the displayName
     */
    public String getDisplayName() {
        return this.displayName;
    }

    /**
     * @param displayName
     *            the displayName to set
     */
    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * @param description
     *            the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the typesConfig
     */
    public List<WidgetTypeVO> getTypesConfig() {
        return this.typesConfig;
    }

    /**
     * @param typesConfig
     *            the typesConfig to add
     */
    public void addTypesConfig(final WidgetTypeVO typesConfig) {
	// Creates the list lazily on the first add, so a config that never had a type added keeps a
	// null list rather than an empty one; equals treats null and empty as different.
	if (this.typesConfig == null) {
	    this.typesConfig = new ArrayList<WidgetTypeVO>();
	}

	// Duplicates and null entries are accepted as given.
	this.typesConfig.add(typesConfig);
    }

    /**
     * @param typesConfig
     *            the typesConfig to set
     */
    public void setTypesConfig(List<WidgetTypeVO> typesConfig) {
        // Stores the caller's list itself, not a copy; a later addTypesConfig appends to that same
        // list.
        this.typesConfig = typesConfig;
    }

    /**
     * @return the elementToPublish
     */
    public String getElementToPublish() {
	return this.elementToPublish;
    }

    /**
     * @param elementToPublish
     *            the elementToPublish to set
     */
    public void setElementToPublish(String elementToPublish) {
	this.elementToPublish = elementToPublish;
    }

    /**
     * @return the elementToPublishDatabase
     */
    public String getElementToPublishDatabase() {
        return this.elementToPublishDatabase;
    }

    /**
     * @param elementToPublishDatabase
     *            the elementToPublishDatabase to set
     */
    public void setElementToPublishDatabase(String elementToPublishDatabase) {
        this.elementToPublishDatabase = elementToPublishDatabase;
    }

    /**
     * @return the chunkSize
     */
    public String getChunkSize() {
	return this.chunkSize;
    }

    /**
     * @param chunkSize
     *            the chunkSize to set
     */
    public void setChunkSize(String chunkSize) {
	this.chunkSize = chunkSize;
    }

    /**
     * @return the chunkTimeout
     */
    public String getChunkTimeout() {
	return this.chunkTimeout;
    }

    /**
     * @param chunkTimeout
     *            the chunkTimeout to set
     */
    public void setChunkTimeout(String chunkTimeout) {
	this.chunkTimeout = chunkTimeout;
    }

    /**
     * @return the queryTimeout
     */
    public String getQueryTimeout() {
	return this.queryTimeout;
    }

    /**
     * @param queryTimeout
     *            the queryTimeout to set
     */
    public void setQueryTimeout(String queryTimeout) {
	this.queryTimeout = queryTimeout;
    }

    /**
     * @return the poolEnabled
     */
    public boolean getPoolEnabled() {
	return this.poolEnabled;
    }

    /**
     * @param poolEnabled
     *            the poolEnabled to set
     */
    public void setPoolEnabled(boolean poolEnabled) {
	this.poolEnabled = poolEnabled;
    }

    /**
     * @return the poolInitSize
     */
    public String getPoolInitSize() {
	return this.poolInitSize;
    }

    /**
     * @param poolInitSize
     *            the poolInitSize to set
     */
    public void setPoolInitSize(String poolInitSize) {
	this.poolInitSize = poolInitSize;
    }

    /**
     * @return the poolMaxActive
     */
    public String getPoolMaxActive() {
	return this.poolMaxActive;
    }

    /**
     * @param poolMaxActive
     *            the poolMaxActive to set
     */
    public void setPoolMaxActive(String poolMaxActive) {
	this.poolMaxActive = poolMaxActive;
    }

    /**
     * @return the i18n
     */
    public String getI18n() {
	return this.i18n;
    }

    /**
     * @param i18n
     *            the i18n to set
     */
    public void setI18n(String i18n) {
	this.i18n = i18n;
    }

    /**
     * @return the helpModeEnabled
     */
    public boolean getHelpModeEnabled() {
	return this.helpModeEnabled;
    }

    /**
     * @param helpModeEnabled
     *            the helpModeEnabled to set
     */
    public void setHelpModeEnabled(boolean helpModeEnabled) {
	this.helpModeEnabled = helpModeEnabled;
    }

    /**
     * @return the customizedHelpModeContents
     */
    public String getCustomizedHelpModeContents() {
	return this.customizedHelpModeContents;
    }

    /**
     * @param customizedHelpModeContents
     *            the customizedHelpModeContents to set
     */
    public void setCustomizedHelpModeContents(String customizedHelpModeContents) {
	this.customizedHelpModeContents = customizedHelpModeContents;
    }

    /**
     * @return the element to publish type
     */
    public ElementToPublishType getElementToPublishType() {
	return elementToPublishType;
    }

    /**
     * @param elementToPublishType the element to publish type to set
     */
    public void setElementToPublishType(ElementToPublishType elementToPublishType) {
	this.elementToPublishType = elementToPublishType;
    }

    /**
     * @return the elementProperties
     */
    public ElementPropertiesVO getElementProperties() {
        return this.elementProperties;
    }

    /**
     * @param elementProperties
     *            the elementProperties to set
     */
    public void setElementProperties(
            ElementPropertiesVO elementProperties) {
        this.elementProperties = elementProperties;
    }
    
    /**
     * @return the folder
     */
    public String getFolder() {
        return folder;
    }

    /**
     * @param folder the folder to set
     */
    public void setFolder(String folder) {
        this.folder = folder;
    }

    protected WidgetConfigVO cloneConfig() throws CloneNotSupportedException {
	// The base clone supplies the new object and its remaining fields; only the two references
	// below are then replaced, so the copy does not share them with this one.
	WidgetConfigVO target = (WidgetConfigVO) super.clone();

	/* Clone elementProperties. */
	if (this.elementProperties != null) {
	    target.setElementProperties(this.elementProperties.clone());
	}
	
	/* Copy the typesConfig list. */
	if (this.typesConfig != null) {
	    // A new ArrayList over the same elements: adding or removing types on either config leaves
	    // the other alone, but the WidgetTypeVO objects themselves are shared, so changing one,
	    // such as the flag of a PortletJSR286TypeVO, shows in both.
	    List<WidgetTypeVO> clonedTypesConfigs = new ArrayList<WidgetTypeVO>(
		    this.typesConfig);
	    target.setTypesConfig(clonedTypesConfigs);
	}

	return target;
    }

    @Override
    public int hashCode() {
	final int prime = 31;
	int result = 1;
	// Starting from 1, a non-null chunkSize with hash h gives 31 + h after this first step; each
	// later field multiplies the running value by 31 before adding its own hash, and a null field
	// adds 0.
	result = prime * result
		+ ((this.chunkSize == null) ? 0 : this.chunkSize.hashCode());
	result = prime
		* result
		+ ((this.chunkTimeout == null) ? 0 : this.chunkTimeout
			.hashCode());
	result = prime
		* result
		+ ((this.customizedHelpModeContents == null) ? 0
			: this.customizedHelpModeContents.hashCode());
	result = prime
		* result
		+ ((this.description == null) ? 0 : this.description.hashCode());
	result = prime * result
		+ ((this.displayName == null) ? 0 : this.displayName.hashCode());
	result = prime * result
		+ ((this.getName() == null) ? 0 : this.getName().hashCode());
	result = prime
		* result
		+ ((this.elementToPublish == null) ? 0 : this.elementToPublish
			.hashCode());
	result = prime
		* result
		+ ((this.elementToPublishDatabase == null) ? 0 : this.elementToPublishDatabase
			.hashCode());
	// 1231 and 1237 stand for true and false, as in Boolean.hashCode.
	result = prime * result
		+ (this.helpModeEnabled ? 1231 : 1237);
	result = prime * result
		+ ((this.i18n == null) ? 0 : this.i18n.hashCode());
	result = prime * result + (this.poolEnabled ? 1231 : 1237);
	result = prime
		* result
		+ ((this.poolInitSize == null) ? 0 : this.poolInitSize.hashCode());
	result = prime
		* result
		+ ((this.poolMaxActive == null) ? 0 : this.poolMaxActive.hashCode());
	result = prime * result
		+ ((this.queryTimeout == null) ? 0 : this.queryTimeout.hashCode());
	// List.hashCode depends on element order and on each WidgetTypeVO hashCode, matching the
	// order-sensitive List.equals used in equals.
	result = prime * result
		+ ((this.typesConfig == null) ? 0 : this.typesConfig.hashCode());

	return result;
    }

    @Override
    public boolean equals(Object obj) {
	if (this == obj) {
	    return true;
	}
	if (obj == null) {
	    return false;
	}
	// Exact class match, so a subclass instance never equals a plain WidgetConfigVO, even with
	// identical fields.
	if (getClass() != obj.getClass()) {
	    return false;
	}
	WidgetConfigVO other = (WidgetConfigVO) obj;
	// Each nullable field matches when both are null or when equals holds; the set of fields
	// compared is the same as in hashCode, so equal objects get equal hashes.
	if (this.chunkSize == null) {
	    if (other.chunkSize != null) {
		return false;
	    }
	} else if (!this.chunkSize.equals(other.chunkSize)) {
	    return false;
	}
	if (this.chunkTimeout == null) {
	    if (other.chunkTimeout != null) {
		return false;
	    }
	} else if (!this.chunkTimeout.equals(other.chunkTimeout)) {
	    return false;
	}
	if (this.customizedHelpModeContents == null) {
	    if (other.customizedHelpModeContents != null) {
		return false;
	    }
	} else if (!this.customizedHelpModeContents
		.equals(other.customizedHelpModeContents)) {
	    return false;
	}
	if (this.description == null) {
	    if (other.description != null) {
		return false;
	    }
	} else if (!this.description.equals(other.description)) {
	    return false;
	}
	if (this.displayName == null) {
	    if (other.displayName != null) {
		return false;
	    }
	} else if (!this.displayName.equals(other.displayName)) {
	    return false;
	}
	if (this.getName() == null) {
	    if (other.getName() != null) {
		return false;
	    }
	} else if (!this.getName().equals(other.getName())) {
	    return false;
	}
	if (this.elementToPublish == null) {
	    if (other.elementToPublish != null) {
		return false;
	    }
	} else if (!this.elementToPublish.equals(other.elementToPublish)) {
	    return false;
	}
	if (this.elementToPublishDatabase == null) {
	    if (other.elementToPublishDatabase != null) {
		return false;
	    }
	} else if (!this.elementToPublishDatabase.equals(other.elementToPublishDatabase)) {
	    return false;
	}
	if (this.helpModeEnabled != other.helpModeEnabled) {
	    return false;
	}
	if (this.i18n == null) {
	    if (other.i18n != null) {
		return false;
	    }
	} else if (!this.i18n.equals(other.i18n)) {
	    return false;
	}
	if (this.poolEnabled != other.poolEnabled) {
	    return false;
	}
	if (this.poolInitSize == null) {
	    if (other.poolInitSize != null) {
		return false;
	    }
	} else if (!this.poolInitSize.equals(other.poolInitSize)) {
	    return false;
	}
	if (this.poolMaxActive == null) {
	    if (other.poolMaxActive != null) {
		return false;
	    }
	} else if (!this.poolMaxActive.equals(other.poolMaxActive)) {
	    return false;
	}
	if (this.queryTimeout == null) {
	    if (other.queryTimeout != null) {
		return false;
	    }
	} else if (!this.queryTimeout.equals(other.queryTimeout)) {
	    return false;
	}
	// Needs the same elements in the same order; a null list and an empty list differ.
	if (this.typesConfig == null) {
	    if (other.typesConfig != null) {
		return false;
	    }
	} else if (!this.typesConfig.equals(other.typesConfig)) {
	    return false;
	}
	// folder, elementToPublishType and elementProperties are not compared, so configs that differ
	// only in them are equal.
	return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
	StringBuilder sb = new StringBuilder();

	// Lines appear in a fixed order; folder, elementToPublishDatabase and elementProperties are
	// not printed, and null values print as "null".
	sb.append("Name : ").append(this.getName()).append("\n");
	sb.append("Display name: ").append(this.displayName).append("\n");
	sb.append("Description: ").append(this.description).append("\n");
	sb.append("Element to publish: ").append(this.elementToPublish).append("\n");
	sb.append("Element to publish type: ").append(this.elementToPublishType).append("\n");
	sb.append("Chunk size: ").append(this.chunkSize).append("\n");
	sb.append("Chunk timeout: ").append(this.chunkTimeout).append("\n");
	sb.append("Query timeout: ").append(this.queryTimeout).append("\n");
	sb.append("Pool enabled: ").append(this.poolEnabled).append("\n");
	sb.append("Pool init Size: ").append(this.poolInitSize).append("\n");
	sb.append("Pool max active: ").append(this.poolMaxActive).append("\n");
	sb.append("I18N: ").append(this.i18n).append("\n");
	sb.append("Help mode enabled: ").append(this.helpModeEnabled)
		.append("\n");
	sb.append("Customized help mode contents: ").append(
		this.customizedHelpModeContents).append("\n");

	// CollectionUtils.isNotEmpty is false for both null and empty lists, so the Widget options
	// section appears only when at least one type is present.
	if (CollectionUtils.isNotEmpty(this.typesConfig)) {
	    sb.append("Widget options:").append("\n");
	    sb.append(PrintUtils.printList(this.typesConfig, "\n", "\t", ""));
	}

	return sb.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject#clone()
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return cloneConfig();
    }
}
