/*
 * Abstract base for every node of a view tree. It holds the node's metadata as plain mutable
 * fields with getters and setters, and leaves getType to each subclass. Links to other views are
 * ViewWrapperVO references rather than view objects: the WITH clause is kept in
 * commonTableExpressions and the set-operation branches in subViewWrapperNames. Getters hand out
 * the stored collections themselves and setters keep the caller's reference, so a change made
 * through any holder is seen by all of them. The index checks are the only derived results; every
 * other value is read back exactly as it was set.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.util.Pair;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.constraint.ConstraintVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.OrderByFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.trigger.TriggerVO;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A view, or a node of a view's tree. Named views are public; the anonymous nodes inside a view
 * are not, and their names start with "_". The nodes reach the views they read through
 * ViewWrapperVOs.
 */
public abstract class ViewVO extends VDBObject {
    protected static final long serialVersionUID = 1L;

    /**
     * How the statistics of a view are gathered. toString gives the clause written in the view's
     * VQL.
     */
    public enum StatsMode {
        /**
         * Each constant carries its VQL clause. name() still gives the bare constant, such as
         * AUTOMATIC, while toString gives the full clause, such as "STATS AUTOMATIC".
         */
        AUTOMATIC("STATS AUTOMATIC"), MANUAL("STATS MANUAL"), OFF("STATS OFF");

        private final String vql;

        StatsMode(String vql) {
            this.vql = vql;
        }

        @Override
        public String toString() {
            return vql;
        }
    }

    private String database;
    /**
     * A new node is public until setPublic(false) is called, as it is for an anonymous inner node.
     */
    private boolean publicView = true;
    private boolean commonTableExpression = false;
    private boolean subViewFrom = false;
    private String folder;
    private String elementDescription;
    /**
     * Starts as a properties object built from (null, null, false) rather than as null, so
     * getElementProperties returns a non-null value until a caller stores null.
     */
    private ElementPropertiesVO elementProperties = new ElementPropertiesVO(null, null, false);
    private String i18n;
    private boolean defaultI18n = true;
    /**
     * layoutBounds, parameters, fieldPropertiesMap and orderByFields start as null, unlike the
     * collections further down, so callers must check for null before iterating them.
     */
    private List<Pair<String, BoundsVO>> layoutBounds;
    private List<ViewParameterVO> parameters;
    private Map<String, List<TableFieldPropertyVO>> fieldPropertiesMap;
    private boolean distinct;
    private boolean formattedVQL;
    private String expresion;
    /**
     * Read as described at getCheckOption. The default of 0 falls under "any other value", so a
     * new view has no check option.
     */
    private int checkOption;
    private List<OrderByFieldVO> orderByFields;
    /**
     * The LinkedHashMap keeps aliases in insertion order, which is the order of the WITH clause.
     * Putting an alias that already exists replaces its view but keeps its original position.
     */
    private Map<String, ViewWrapperVO> commonTableExpressions = new LinkedHashMap<String, ViewWrapperVO>();
    /**
     * Starts empty rather than null, so a node with no branches can be iterated directly.
     * UnionViewVO exposes this same list as its branches.
     */
    private List<ViewWrapperVO> subViewWrapperNames = new LinkedList<ViewWrapperVO>();
    private ConstraintVO primaryKey;
    private TriggerVO trigger;
    /**
     * The three plans start as null and are only ever set by callers. Nothing here derives one
     * plan from another.
     */
    private QueryExecutionPlanVO queryPlan;
    private DataMovementExecutionPlan dataMovementPlan;
    private DataMovementExecutionPlan mppMovementPlan;
    /**
     * 0 by default, which getCacheMode reads as caching OFF.
     */
    private int cacheMode;
    /**
     * All the boolean cache flags start false, so a new node has no exact, preloaded or
     * incremental caching.
     */
    private boolean cacheExact;
    private boolean cacheExplicit;
    private boolean cacheIncremental;
    private String cacheIncrementalQueryCondition;
    /**
     * Starts true, so incremental cache conditions are delegated unless a caller turns this off.
     */
    private boolean cacheIncrementalDelegateConditionsToSource = true;
    /**
     * Boxed so that null (none) can be told apart from 0 (default size). It starts as null.
     */
    private Long batchSizeInCache;
    /**
     * Starts at 0, which reads as DEFAULT. -1 means NOEXPIRE, and a value such as 3600 means 3600
     * seconds.
     */
    private long ttlInCache;
    /**
     * Free text that starts as "DEFAULT". No value is checked when it is set.
     */
    private String swapStatus = "DEFAULT";
    private long swapMaxSize;
    /**
     * A boxed Long that starts at 0, but setResultMaxSize accepts null, so callers that unbox it
     * must handle null.
     */
    private Long resultMaxSize = 0L;
    private String customCreateCacheTableDDL;
    private boolean delegateStatsQuery = true;
    private Boolean checkViewRestrictionAlways;
    /**
     * Both index maps start as empty LinkedHashMaps that keep names in insertion order. Their
     * setters may replace them with null, which the index checks allow for.
     */
    private Map<String, IndexVO> indexes = new LinkedHashMap<String, IndexVO>();
    private Map<String, IndexVO> cacheIndexes = new LinkedHashMap<String, IndexVO>();

    /**
     * The kind of node: "SELECT", "PROJECT", "GROUPBY", "JOIN", "UNION", "MINUS", "INTERSECT",
     * "FLATTEN", "INTERFACE", "BASE" or "STOREDPROCEDURE".
     */
    public abstract String getType();

    public boolean isBaseView() {
        // Always false here. A subclass may override it to mark a base view.
        return false;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public boolean isPublic() {
        return publicView;
    }

    public void setPublic(boolean publicView) {
        this.publicView = publicView;
    }

    public boolean isCommonTableExpression() {
        return commonTableExpression;
    }

    public void setCommonTableExpression(boolean commonTableExpression) {
        this.commonTableExpression = commonTableExpression;
    }

    /**
     * True when the node is written as a sub-select in the FROM clause of the node that reads it.
     */
    public boolean isSubViewFrom() {
        return subViewFrom;
    }

    public void setSubViewFrom(boolean subViewFrom) {
        this.subViewFrom = subViewFrom;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getElementDescription() {
        return elementDescription;
    }

    public void setElementDescription(String elementDescription) {
        this.elementDescription = elementDescription;
    }

    public ElementPropertiesVO getElementProperties() {
        return elementProperties;
    }

    public void setElementProperties(ElementPropertiesVO elementProperties) {
        this.elementProperties = elementProperties;
    }

    public String getI18n() {
        return i18n;
    }

    public void setI18n(String i18n) {
        this.i18n = i18n;
    }

    public boolean isDefaultI18n() {
        return defaultI18n;
    }

    public void setDefaultI18n(boolean defaultI18n) {
        this.defaultI18n = defaultI18n;
    }

    public List<Pair<String, BoundsVO>> getLayoutBounds() {
        return layoutBounds;
    }

    public void setLayoutBounds(List<Pair<String, BoundsVO>> layoutBounds) {
        this.layoutBounds = layoutBounds;
    }

    public List<ViewParameterVO> getParameters() {
        return parameters;
    }

    public void setParameters(List<ViewParameterVO> parameters) {
        this.parameters = parameters;
    }

    /**
     * Field properties by field name.
     */
    public Map<String, List<TableFieldPropertyVO>> getFieldPropertiesMap() {
        return fieldPropertiesMap;
    }

    public void setFieldPropertiesMap(Map<String, List<TableFieldPropertyVO>> fieldPropertiesMap) {
        this.fieldPropertiesMap = fieldPropertiesMap;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

    /**
     * True when the view keeps the text it was written with, given by getExpresion.
     */
    public boolean isFormattedVQL() {
        return formattedVQL;
    }

    public void setFormattedVQL(boolean formattedVQL) {
        this.formattedVQL = formattedVQL;
    }

    public String getExpresion() {
        return expresion;
    }

    public void setExpresion(String expresion) {
        this.expresion = expresion;
    }

    /**
     * 1 = WITH CHECK OPTION, 2 = CASCADED, 3 = LOCAL, any other value none.
     */
    public int getCheckOption() {
        return checkOption;
    }

    public void setCheckOption(int checkOption) {
        this.checkOption = checkOption;
    }

    public List<OrderByFieldVO> getOrderByFields() {
        return orderByFields;
    }

    public void setOrderByFields(List<OrderByFieldVO> orderByFields) {
        this.orderByFields = orderByFields;
    }

    /**
     * The WITH clause: the views by alias, in order.
     */
    public Map<String, ViewWrapperVO> getCommonTableExpressions() {
        // Returns the live map, so callers that add entries change this view's WITH clause.
        return commonTableExpressions;
    }

    public void setCommonTableExpressions(Map<String, ViewWrapperVO> commonTableExpressions) {
        this.commonTableExpressions = commonTableExpressions;
    }

    /**
     * The branches of a set operation (union, minus, intersect), in order.
     */
    public List<ViewWrapperVO> getSubViewWrapperNames() {
        // Returns the live list, the same object that UnionViewVO.getBaseTableWrappers returns.
        return subViewWrapperNames;
    }

    public void setSubViewWrapperNames(List<ViewWrapperVO> subViewWrapperNames) {
        this.subViewWrapperNames = subViewWrapperNames;
    }

    public ConstraintVO getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(ConstraintVO primaryKey) {
        this.primaryKey = primaryKey;
    }

    public TriggerVO getTrigger() {
        return trigger;
    }

    public void setTrigger(TriggerVO trigger) {
        this.trigger = trigger;
    }

    public QueryExecutionPlanVO getQueryPlan() {
        return queryPlan;
    }

    public void setQueryPlan(QueryExecutionPlanVO queryPlan) {
        this.queryPlan = queryPlan;
    }

    public DataMovementExecutionPlan getDataMovementPlan() {
        return dataMovementPlan;
    }

    public void setDataMovementPlan(DataMovementExecutionPlan dataMovementPlan) {
        this.dataMovementPlan = dataMovementPlan;
    }

    public DataMovementExecutionPlan getMppMovementPlan() {
        return mppMovementPlan;
    }

    public void setMppMovementPlan(DataMovementExecutionPlan mppMovementPlan) {
        this.mppMovementPlan = mppMovementPlan;
    }

    /**
     * 0 = OFF, 1 = PARTIAL, 2 = FULL.
     */
    public int getCacheMode() {
        return cacheMode;
    }

    public void setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }

    public boolean isCacheExact() {
        return cacheExact;
    }

    public void setCacheExact(boolean cacheExact) {
        this.cacheExact = cacheExact;
    }

    /**
     * True when a partial cache is loaded beforehand (PRELOAD).
     */
    public boolean isCacheExplicit() {
        return cacheExplicit;
    }

    public void setCacheExplicit(boolean cacheExplicit) {
        this.cacheExplicit = cacheExplicit;
    }

    public boolean isCacheIncremental() {
        return cacheIncremental;
    }

    public void setCacheIncremental(boolean cacheIncremental) {
        this.cacheIncremental = cacheIncremental;
    }

    public String getCacheIncrementalQueryCondition() {
        return cacheIncrementalQueryCondition;
    }

    public void setCacheIncrementalQueryCondition(String cacheIncrementalQueryCondition) {
        this.cacheIncrementalQueryCondition = cacheIncrementalQueryCondition;
    }

    public boolean isCacheIncrementalDelegateConditionsToSource() {
        return cacheIncrementalDelegateConditionsToSource;
    }

    public void setCacheIncrementalDelegateConditionsToSource(boolean delegate) {
        this.cacheIncrementalDelegateConditionsToSource = delegate;
    }

    /**
     * Null for none, 0 for the default size.
     */
    public Long getBatchSizeInCache() {
        return batchSizeInCache;
    }

    public void setBatchSizeInCache(Long batchSizeInCache) {
        this.batchSizeInCache = batchSizeInCache;
    }

    /**
     * 0 = DEFAULT, -1 = NOEXPIRE, otherwise seconds.
     */
    public long getTtlInCache() {
        return ttlInCache;
    }

    public void setTtlInCache(long ttlInCache) {
        this.ttlInCache = ttlInCache;
    }

    public String getSwapStatus() {
        return swapStatus;
    }

    public void setSwapStatus(String swapStatus) {
        this.swapStatus = swapStatus;
    }

    public long getSwapMaxSize() {
        return swapMaxSize;
    }

    public void setSwapMaxSize(long swapMaxSize) {
        this.swapMaxSize = swapMaxSize;
    }

    public Long getResultMaxSize() {
        return resultMaxSize;
    }

    public void setResultMaxSize(Long resultMaxSize) {
        this.resultMaxSize = resultMaxSize;
    }

    public String getCustomCreateCacheTableDDL() {
        return customCreateCacheTableDDL;
    }

    public void setCustomCreateCacheTableDDL(String customCreateCacheTableDDL) {
        this.customCreateCacheTableDDL = customCreateCacheTableDDL;
    }

    public boolean isDelegateStatsQuery() {
        return delegateStatsQuery;
    }

    public void setDelegateStatsQuery(boolean delegateStatsQuery) {
        this.delegateStatsQuery = delegateStatsQuery;
    }

    /**
     * Null when not set, true for ALWAYS, false for DIRECT_QUERIES_ONLY.
     */
    public Boolean getCheckViewRestrictionAlways() {
        return checkViewRestrictionAlways;
    }

    public void setCheckViewRestrictionAlways(Boolean checkViewRestrictionAlways) {
        this.checkViewRestrictionAlways = checkViewRestrictionAlways;
    }

    public boolean hasSomeIndex() {
        // True when either map has at least one entry, with a null map counted as empty. For
        // example, a view whose indexes map was set to null but which has one cache index still
        // returns true.
        return hasIndexes() || hasCacheIndexes();
    }

    public boolean hasIndexes() {
        // The null check is needed because setIndexes stores whatever it is given, including null.
        return indexes != null && !indexes.isEmpty();
    }

    /**
     * Indexes by name.
     */
    public Map<String, IndexVO> getIndexes() {
        return indexes;
    }

    public void setIndexes(Map<String, IndexVO> indexes) {
        this.indexes = indexes;
    }

    public boolean hasCacheIndexes() {
        // Applies the same rule as hasIndexes to the cache indexes.
        return cacheIndexes != null && !cacheIndexes.isEmpty();
    }

    public Map<String, IndexVO> getCacheIndexes() {
        return cacheIndexes;
    }

    public void setCacheIndexes(Map<String, IndexVO> cacheIndexes) {
        this.cacheIndexes = cacheIndexes;
    }
}
