/*
 * Base for the engine's own execution plan nodes. Each subclass reports a numeric type code
 * through getType, and this class holds the data shared by all of them: fields, conditions, tuple
 * counters, swapping and memory settings, cache storage details, row estimates and per-operation
 * timings. Most members are plain stored values. The exceptions are the lazily created timing map,
 * whose flagged entries getAggregatedTimeInNanos sums, and the lazily created set of
 * no-simplification causes. The list passed to setExecutionPlans is what getSubExecutionPlans
 * returns.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;

import java.util.Date;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * VDB specific representation of a Database Query Execution Plan.
 * 
 *
 */
public abstract class VDBAccessPlanVO extends ExecutionPlanVO {
   
	protected static final long serialVersionUID = -1945511763822819229L;

	//Type identifiers
    public static final int PROJECTION_PLAN = 0;
    /**
     * Type codes returned by getType; each concrete subclass returns one fixed value, e.g.
     * VirtualAccessPlanVO gives 7 and InsertIntoExecutionPlanVO gives 19.
     */
    public static final int SELECTION_PLAN = 1;
    public static final int UNION_PLAN = 2;
    public static final int JOIN_PLAN = 3;
    public static final int GROUPBY_PLAN = 4;
    public static final int FLATTEN_PLAN = 5;
    public static final int BASE_PLAN = 6;
    public static final int VIRTUAL_PLAN = 7;
    public static final int CACHE_PLAN = 8;
    public static final int STORED_PROCEDURE_PLAN = 10;
    public static final int INTERSECTION_PLAN = 11;
    public static final int MINUS_PLAN = 12;
    public static final int INTERFACE_PLAN = 13;
    public static final int VIRTUAL_CACHE_PLAN = 14;
    public static final int SUBQUERY_PLAN = 15;
    public static final int DATA_MOVEMENT_PLAN = 16;
    public static final int VOID_PLAN = 17;
    public static final int CREATE_REMOTE_TABLE_PLAN=18;
    public static final int INSERT_INTO_PLAN= 19;

    //Queue status
    public static final int QUEUE_NOT_USED = 0;
    /**
     * Queue status codes are separate from the type codes above and their values overlap (0 to 2),
     * so an int must be read against the right constant set.
     */
    public static final int QUEUE_NO_LIMIT_REACHED = 1;
    public static final int QUEUE_LIMIT_REACHED = 2;

    //Attributes
    private List executionPlans;
    /**
     * Raw lists: this class puts no bound on their element types, so readers must cast what they
     * get back.
     */
    private List fields;
    private List searchConditions;
    private List filterConditions;
    private List orderByFields;
    private boolean ordered;
    /**
     * Counters start at 0, so a node whose counters were never set reports zero.
     */
    private long numOfFilteredTuples = 0;
    private long numOfDuplicatedTuples = 0;
    private long numOfSwappedTuples = 0;
    private boolean swapping = false;
    private long adjustedSwapMaxSize = 0;
    private int memoryLimit = 0;
    private String noDelegationCause = null;
    private String cacheStatus;
    private String cacheException;
    private String queryPatternState;
    /**
     * Boxed numeric fields such as this one stay null until set, which lets readers tell a missing
     * value from a zero.
     */
    private Long queryPatternId;
    private Long cacheNumOfReceivedRows;
    /**
     * The start and end dates of each storage step are independent fields; no setter checks one
     * against its partner.
     */
    private Date startQueryPatternStorageTime;
    private Date endQueryPatternStorageTime;
    private Date startCacheResultMetadataStorageTime;
    private Date endCacheResultMetadataStorageTime;
    private Long cacheNumOfInsertedRows;
    private String cacheSqlViewName;
    private Date startDataStorageTime;
    private Date endDataStorageTime;
    private boolean distinct;
    private boolean bulkLoad = false;
    
    /**
     * Row estimates; both stay null until set.
     */
    private Long estimatedRows;
    private Double estimatedRowSize;
    
    /**
     * Causes why this node was not simplified
     */
    private Set<String> noSimplificationCauses = null;
    
    /**
     * Labels each measured timing with its name in traces, whether getAggregatedTimeInNanos counts
     * it, and the partOfNJoin flag, which this class stores but does not read.
     */
    public enum NanoTimeOperationType {
        
        MAIN("mainTime", true, true),
        ROW_RECEPTION("rowReceptionTime", true, false),
        LEFT_ROW_RECEPTION("fstRowReceptionTime", true, true),
        RIGHT_ROW_RECEPTION("sndRowReceptionTime", true, true),
        MASKING("maskingTime", true, false),
        /**
         * SYNCHRONIZATION and UNSAVED_SUBPLANS are the only types left out of the aggregated time;
         * the other seven are summed.
         */
        SYNCHRONIZATION("synchronizationTime", false, false),
        UNSAVED_SUBPLANS("unsavedSubplansTime", false, true),
        ORDER_BY_MAIN("orderByMainTime", true, true),
        ORDER_BY_ROW_RECEPTION("orderByRowReceptionTime", true, true);
        
        
        private final String nameInTrace;
        private final boolean partOfAggregatedTime;
        /**
         * False only for ROW_RECEPTION, MASKING and SYNCHRONIZATION.
         */
        private final boolean partOfNJoin;

        NanoTimeOperationType(String nameInTrace, boolean partOfAggregatedTime, boolean partOfNJoin) {
            this.nameInTrace = nameInTrace;
            this.partOfAggregatedTime = partOfAggregatedTime;
            this.partOfNJoin = partOfNJoin;
        }
        
        public final String getNameInTrace() {
            return nameInTrace;
        }
        
        public boolean isPartOfAggregatedTime() {
            return partOfAggregatedTime;
        }
        

        public boolean isPartOfNJoin() {
            return partOfNJoin;
        }
    }
    
    /**
     * Null until the first setTimeInNanos or setTimesInNanos call; hasTimesInNanos tells this
     * state apart from a map that exists but is empty.
     */
    private Map<NanoTimeOperationType, Long> timesInNanos = null;
    
    /**
     * Each concrete plan returns one of the type codes above.
     */
    public abstract int getType();
    

    /**
     * The list is stored as given and returned as is by getSubExecutionPlans, so later changes to
     * it show through.
     */
    public void setExecutionPlans(List executionPlans) {
        this.executionPlans = executionPlans;
    }
    
    public List getFields() {
        return fields;
    }
    
    public void setFields(List ids) {
        this.fields = ids;
    }
    
    public List getOrderByFields() {
        return orderByFields;
    }

    public void setOrderByFields(List orderByFields) {
        this.orderByFields = orderByFields;
    }

    public boolean isOrdered() {
        return ordered;
    }

    public void setOrdered(boolean ordered) {
        this.ordered = ordered;
    }

    public List getFilterConditions() {
        return filterConditions;
    }

    public void setFilterConditions(List filterConditions) {
        this.filterConditions = filterConditions;
    }

    public long getNumOfDuplicatedTuples() {
        return numOfDuplicatedTuples;
    }

    public void setNumOfDuplicatedTuples(long duplicatedTupes) {
        this.numOfDuplicatedTuples = duplicatedTupes;
    }

    public long getNumOfFilteredTuples() {
        return numOfFilteredTuples;
    }

    public void setNumOfFilteredTuples(long filteredTupes) {
        this.numOfFilteredTuples = filteredTupes;
    }
    
    public long getNumOfSwappedTuples() {
        return numOfSwappedTuples;
    }

    public void setNumOfSwappedTuples(long swappedTuples) {
        this.numOfSwappedTuples = swappedTuples;
    }

    public List getSearchConditions() {
        return this.searchConditions;
    }
    
    public void setSearchConditions(List searchConditions) {
        this.searchConditions = searchConditions;
    }
    
    public boolean isSwapping() {
        return swapping;
    }

    public void setSwapping(boolean swapping) {
        this.swapping = swapping;
    }

    public int getMemoryLimit() {
        return this.memoryLimit;
    }

    public void setMemoryLimit(int limit) {
        this.memoryLimit = limit;
    }

    /**
     * Returns null when setExecutionPlans was never called.
     */
    public List getSubExecutionPlans() {
        return executionPlans;
    }
    
    public String getNoDelegationCause() {
        return noDelegationCause;
    }
    
    public void setNoDelegationCause(String noDelegationCause) {
        this.noDelegationCause = noDelegationCause;
    }

    public String getCacheStatus() {
        return cacheStatus;
    }

    public void setCacheStatus(String cacheStatus) {
        this.cacheStatus = cacheStatus;
    }

    public String getCacheException() {
        return cacheException;
    }

    public void setCacheException(String cacheException) {
        this.cacheException = cacheException;
    }

    public String getQueryPatternState() {
        return queryPatternState;
    }

    public void setQueryPatternState(String queryPatternState) {
        this.queryPatternState = queryPatternState;
    }

    public Long getQueryPatternId() {
        return queryPatternId;
    }

    public void setQueryPatternId(Long queryPatternId) {
        this.queryPatternId = queryPatternId;
    }

    public Long getCacheNumOfReceivedRows() {
        return cacheNumOfReceivedRows;
    }

    public void setCacheNumOfReceivedRows(Long cacheNumOfReceivedRows) {
        this.cacheNumOfReceivedRows = cacheNumOfReceivedRows;
    }

    public Date getStartQueryPatternStorageTime() {
        return startQueryPatternStorageTime;
    }
    
    public void setStartQueryPatternStorageTime(Date startQueryPatternStorageTime) {
        this.startQueryPatternStorageTime = startQueryPatternStorageTime;
    }

    public Date getEndQueryPatternStorageTime() {
        return endQueryPatternStorageTime;
    }

    public void setEndQueryPatternStorageTime(Date endQueryPatternStorageTime) {
        this.endQueryPatternStorageTime = endQueryPatternStorageTime;
    }

    public Date getStartCacheResultMetadataStorageTime() {
        return startCacheResultMetadataStorageTime;
    }

    public void setStartCacheResultMetadataStorageTime(Date startCacheResultMetadataStorageTime) {
        this.startCacheResultMetadataStorageTime = startCacheResultMetadataStorageTime;
    }

    public Date getEndCacheResultMetadataStorageTime() {
        return endCacheResultMetadataStorageTime;
    }

    public void setEndCacheResultMetadataStorageTime(Date endCacheResultMetadataStorageTime) {
        this.endCacheResultMetadataStorageTime = endCacheResultMetadataStorageTime;
    }

    public Long getCacheNumOfInsertedRows() {
        return cacheNumOfInsertedRows;
    }

    public void setCacheNumOfInsertedRows(Long cacheNumOfInsertedRows) {
        this.cacheNumOfInsertedRows = cacheNumOfInsertedRows;
    }

    public String getCacheSqlViewName() {
        return cacheSqlViewName;
    }

    public void setCacheSqlViewName(String cacheSqlViewName) {
        this.cacheSqlViewName = cacheSqlViewName;
    }

    public Date getStartDataStorageTime() {
        return startDataStorageTime;
    }

    public void setStartDataStorageTime(Date startDataStorageTime) {
        this.startDataStorageTime = startDataStorageTime;
    }

    public Date getEndDataStorageTime() {
        return endDataStorageTime;
    }

    public void setEndDataStorageTime(Date endDataStorageTime) {
        this.endDataStorageTime = endDataStorageTime;
    }

    public long getAdjustedSwapMaxSize() {
        return adjustedSwapMaxSize;
    }

    public void setAdjustedSwapMaxSize(long adjustedSwapMaxSize) {
        this.adjustedSwapMaxSize = adjustedSwapMaxSize;
    }
    
    public boolean isBulkLoad() {
        return bulkLoad;
    }

    public void setBulkLoad(boolean bulkLoad) {
        this.bulkLoad = bulkLoad;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

    public Long getEstimatedRows() {
        return estimatedRows;
    }

    public void setEstimatedRows(Long estimatedRows) {
        this.estimatedRows = estimatedRows;
    }

    public Double getEstimatedRowSize() {
        return estimatedRowSize;
    }

    public void setEstimatedRowSize(Double estimatedRowSize) {
        this.estimatedRowSize = estimatedRowSize;
    }

    /**
     * @param operationType
     * @return in nanos
     */
    public Long getTimeInNanos(NanoTimeOperationType operationType) {
        // Null both when no timings were ever recorded and when this type has no entry.
        if (timesInNanos == null) {
            return null;
        }
        return timesInNanos.get(operationType);
    }
    
    public void setTimeInNanos(NanoTimeOperationType operationType, Long time){
        if (timesInNanos == null) {
            // An EnumMap keyed by the operation type keeps its entries in enum declaration order.
            timesInNanos = new EnumMap<NanoTimeOperationType, Long>(NanoTimeOperationType.class);
        }
        timesInNanos.put(operationType, time);
    }
    
    /**
     * Replaces the whole map with the given one without copying it; since the parameter is raw,
     * key and value types are not checked here, and a later setTimeInNanos writes into this map
     * rather than a fresh EnumMap.
     */
    public void setTimesInNanos(Map times){
        this.timesInNanos = times;
    }
    
    public boolean hasTimesInNanos() {
        return timesInNanos != null;
    }

    /**
     * Returns null when no map exists, but 0 for an empty map or for one holding only unflagged
     * types.
     */
    public Long getAggregatedTimeInNanos() {
	if (timesInNanos == null) {
	    return null;
	}
	long aggregatedTime = 0;

	// Example: MAIN=100, SYNCHRONIZATION=40 and MASKING=10 sum to 110, because SYNCHRONIZATION is
	// not flagged. Each flagged value is unboxed, so such an entry must not hold null.
	for (Map.Entry<NanoTimeOperationType, Long> timeEntry : timesInNanos.entrySet()) {
	    if (timeEntry.getKey().isPartOfAggregatedTime()) {
		aggregatedTime += timeEntry.getValue();
	    }

	}
	return aggregatedTime;
    }
    
    /**
     * Returns the live set, not a copy, and null until a cause has been added.
     */
    public Set<String> getNoSimplificationCauses() {
        return noSimplificationCauses;
    }
    
    /**
     * The set is created on first use; adding the same text twice keeps a single entry.
     */
    public void addNoSimplificationCause(String noSimplificationCause) {
        
        if(noSimplificationCauses == null){
            noSimplificationCauses = new HashSet<String>();
        }
        
        noSimplificationCauses.add(noSimplificationCause);
    }
    
}
