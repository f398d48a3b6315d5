/*
 * Describes where a JDBC wrapper reads from, as plain mutable fields. The constructor sets the
 * wrapper type to "jdbc" after the parent's setup, and every other field starts as null or false
 * until a setter runs. The catalog, schema and relation names each have a matching escape flag
 * held separately, so changing a name leaves its flag untouched. The key, foreign-key, alias,
 * variable and index maps are stored and returned as given, with no copies made.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;

import java.util.Map;

/**
 * Wrapper over a JDBC data source: it reads a relation (catalog, schema and name) or the result of
 * a SQL sentence.
 */
public class JDBCWrapperVO extends WrapperVO {

    protected static final long serialVersionUID = 1L;

    private String catalogName;

    /**
     * Each escape flag starts false and changes only through its own setter, never together with
     * the name it belongs to.
     */
    private boolean catalogNameEscape;

    private String schemaName;

    private boolean schemaNameEscape;

    private String relationName;

    private boolean relationNameEscape;

    /**
     * Null until set. A wrapper can hold both a relation name and a SQL sentence, since nothing
     * here makes the two exclusive.
     */
    private String sqlSentence;

    /**
     * Variables of the SQL sentence and their default values.
     */
    private Map<String, String> sqlsentence_varpairs;

    private boolean isProcedure;

    private boolean withResultSet;

    /**
     * Aliases of the columns of the SQL sentence, by column.
     */
    private Map<String, String> aliases;

    /**
     * Starts as null, so getPrimaryKey returns null for a wrapper that has no key.
     */
    private WrapperConstraintVO primaryKey;

    private Map<String, WrapperForeignKeyVO> foreignKeys;

    /**
     * Unlike the index maps of ViewVO, this map starts as null, so callers must check before
     * iterating it.
     */
    private Map<String, IndexVO> indexes;

    public JDBCWrapperVO() {
        super();
        // Runs after super(), so it replaces whatever type the parent constructor may have set.
        setType("jdbc");
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public boolean isCatalogNameEscape() {
        return catalogNameEscape;
    }

    public void setCatalogNameEscape(boolean catalogNameEscape) {
        this.catalogNameEscape = catalogNameEscape;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public boolean isSchemaNameEscape() {
        return schemaNameEscape;
    }

    public void setSchemaNameEscape(boolean schemaNameEscape) {
        this.schemaNameEscape = schemaNameEscape;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public boolean isRelationNameEscape() {
        return relationNameEscape;
    }

    public void setRelationNameEscape(boolean relationNameEscape) {
        this.relationNameEscape = relationNameEscape;
    }

    public String getSQLSentence() {
        return sqlSentence;
    }

    public void setSQLSentence(String sqlSentence) {
        this.sqlSentence = sqlSentence;
    }

    public Map<String, String> getSqlsentence_varpairs() {
        return sqlsentence_varpairs;
    }

    public void setSqlsentence_varpairs(Map<String, String> sqlsentence_varpairs) {
        this.sqlsentence_varpairs = sqlsentence_varpairs;
    }

    public boolean getIsProcedure() {
        return isProcedure;
    }

    public void setIsProcedure(boolean isProcedure) {
        this.isProcedure = isProcedure;
    }

    public boolean isWithResultSet() {
        return withResultSet;
    }

    public void setWithResultSet(boolean withResultSet) {
        this.withResultSet = withResultSet;
    }

    public Map<String, String> getAliases() {
        return aliases;
    }

    public void setAliases(Map<String, String> aliases) {
        this.aliases = aliases;
    }

    public WrapperConstraintVO getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(WrapperConstraintVO primaryKey) {
        this.primaryKey = primaryKey;
    }

    public Map<String, WrapperForeignKeyVO> getForeignKeys() {
        return foreignKeys;
    }

    public void setForeignKeys(Map<String, WrapperForeignKeyVO> foreignKeys) {
        this.foreignKeys = foreignKeys;
    }

    public Map<String, IndexVO> getIndexes() {
        return indexes;
    }

    public void setIndexes(Map<String, IndexVO> indexes) {
        this.indexes = indexes;
    }
}
