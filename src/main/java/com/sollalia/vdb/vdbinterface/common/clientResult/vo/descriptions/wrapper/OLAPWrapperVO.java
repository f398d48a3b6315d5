/*
 * Carries the settings of an OLAP wrapper: either an MDX sentence, or a catalog, schema and cube,
 * plus two row options. The constructor sets the type "olap" on the base class, and the strings
 * start null.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * Wrapper over an OLAP data source: an MDX sentence or a cube of a catalog and schema.
 */
public class OLAPWrapperVO extends WrapperVO {

    protected static final long serialVersionUID = 1L;

    /**
     * Held next to the catalog, schema and cube names. Nothing in this class chooses between the
     * two forms.
     */
    private String mdxSentence;

    private String catalogName;

    private String schemaName;

    private String cubeName;

    private boolean leafLevelsOnly;

    /**
     * Defaults to true, while leafLevelsOnly starts false, so a new instance keeps empty rows
     * until told otherwise.
     */
    private boolean includeEmptyRows = true;

    public OLAPWrapperVO() {
        super();
        // Set here so every instance reports "olap" through getType without the caller doing it.
        setType("olap");
    }

    public String getMdxSentence() {
        return mdxSentence;
    }

    public void setMdxSentence(String mdxSentence) {
        this.mdxSentence = mdxSentence;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public String getCubeName() {
        return cubeName;
    }

    public void setCubeName(String cubeName) {
        this.cubeName = cubeName;
    }

    public boolean isLeafLevelsOnly() {
        return leafLevelsOnly;
    }

    public void setLeafLevelsOnly(boolean leafLevelsOnly) {
        this.leafLevelsOnly = leafLevelsOnly;
    }

    public boolean isIncludeEmptyRows() {
        return includeEmptyRows;
    }

    public void setIncludeEmptyRows(boolean includeEmptyRows) {
        this.includeEmptyRows = includeEmptyRows;
    }
}
