/*
 * Holds the capability profile of one data source: which query parts (projection, joins, unions,
 * grouping, ordering, fetch and offset, conditions, literals, functions) may be delegated to it,
 * which SQL features it supports, whether it permits writes, and a few tuning numbers. Apart from
 * database, type and dataSourceName, which the constructor fills and which have no setters, every
 * setting starts null. Null means the option was never configured and is kept distinct from false.
 * Callers fill options one by one through the setters after construction and read them back
 * through matching accessors. toString turns the non-null settings into a readable multi-line dump
 * by way of four static formatters. The nested enum lists the strategies for nested joins with
 * blocks, each with its display text.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.OrderByFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Source Properties vo
 */
public class SourceConfigurationVO extends VDBObject {

	/**
	 * If this object goes through Java serialization, this id must match on the writing and
	 * reading sides; changing it makes data written with the old value unreadable.
	 */
	protected static final long serialVersionUID = 3258129146193458487L;

	/**
	 * Joins type and dataSourceName in getQualifiedName, which is its only use.
	 */
	private static final String dotSeparator = ".";

	/**
	 * Assigned only by the constructor, since database, type and dataSourceName have no setters; a
	 * subclass could still write these protected fields directly.
	 */
	protected String 		database;
	/**
	 * Forms the prefix of getQualifiedName; a null type shows there as the text "null", as Java
	 * string concatenation does.
	 */
	protected String 		type;
	/**
	 * Not assigned by the constructor, so it stays null until setI18n runs; toString prints it
	 * even when null, unlike the option fields that follow.
	 */
	protected String 		i18n;
	protected String		dataSourceName;
	/**
	 * Like nearly every setting below, a boxed Boolean whose null means never configured; getters
	 * return it unchanged, so callers must tell null apart from false.
	 */
	protected Boolean		allowDelete;
	protected Boolean		allowInsert;
	protected Boolean		allowUpdate;
	protected Boolean		allowForUpdateClause;
	protected Boolean		supportsExternalTables;
	protected Boolean		delegateProjection;
	protected Boolean		delegateCompoundFieldProjection;
	/**
	 * General join flag kept apart from the per-kind join flags: setNotDelegateAllJoin clears the
	 * six specific ones but leaves this one as it was.
	 */
	protected Boolean		delegateJoin;	
	protected Boolean		delegateInnerJoin;
	protected Boolean		delegateBranchOuterJoin;
	protected Boolean		delegateFullEqOuterJoin;
	protected Boolean		delegateFullNotEqOuterJoin;
	protected Boolean		delegateNotEqOuterJoin;
	protected Boolean		delegateNaturalOuterJoin;
	@Deprecated
	protected Boolean		delegateUnion;
	protected Boolean		delegateExtendedUnion;
	protected Boolean		delegateUnionDistinct;
	protected Boolean		delegateUnionAll;
	protected Boolean		delegateMinus;
	protected Boolean		delegateIntersection;
	protected Boolean		delegateGroupBy;
	protected Boolean supportsGroupByExpression;
	protected Boolean		supportsGroupByLiteralAsParameter;
	protected Boolean		supportsJoinParenthesis;
	protected Boolean		supportsRightDeepJoin;
	protected Boolean		supportsOrderByExpression;
	protected Boolean		supportsNotProjectedOrderByFields;
	protected Boolean		allowLiteralAsParameter;
	protected Boolean		delegateHaving;
	protected Boolean		delegateSubQuery;
	protected Boolean		delegateWhereSubQuery;
	protected Boolean		delegateProjectSubQuery;
	protected Boolean		delegateSelection;
	protected Boolean		delegateSelectDistinct;
	protected Boolean		delegateSQLSentenceSelection;
	protected Boolean    	delegateRightField;
	protected Boolean    	delegateAndCondition;
	protected Boolean    	delegateOrCondition;
	protected Boolean    	delegateNotCondition;
	protected Boolean    	delegateLeftFunction;
	protected Boolean    	delegateLeftLiteral;
	protected Boolean    	delegateRightFunction;
	protected Boolean    	delegateRightLiteral;
	protected Boolean    	delegateRegisterLiteral;
	protected Boolean    	delegateArrayLiteral;
	protected Boolean		delegateAllOperators;
	/**
	 * Not listed in the constructor, but still null until setCacheActivated runs, because Java
	 * defaults reference fields to null.
	 */
	protected Boolean		cacheActivated;
	/**
	 * Held by reference: setDelegateOperatorsList stores the caller's list and the getter returns
	 * that same object, so edits on either side show up here and in toString.
	 */
	protected LinkedList< String >	delegateOperatorsList;
	protected LinkedList< String >	delegateAggregateFunctionsList;
	protected LinkedList< String >	delegateScalarFunctionsList;
	/**
	 * Readable and writable through its accessors but left out of toString output.
	 */
	protected LinkedList<String>		delegateAnalyticFunctionsList;
	/**
	 * A non-empty list makes isDataInOrder report true; a null or empty list counts as not in
	 * order.
	 */
	protected LinkedList <OrderByFieldGroupVO> dataInOrderFieldGroupList;
	/**
	 * delegateOrderBy, delegateFetch and delegateOffset are public, so code can write them
	 * directly without the setters; the accessors and toString read these same fields.
	 */
	public Boolean 		delegateOrderBy;
	public Boolean		delegateFetch;
	/**
	 * Private, with its own accessors, and absent from toString, so a dump of this object never
	 * shows this flag.
	 */
	private Boolean 		delegateFetchAsLimit = null;
	public Boolean		delegateOffset;
	protected Boolean		delegateSQLSentenceAsSubQuery;
	protected LinkedList< OrderByFieldVO >	delegateOrderByFieldsList;
	/**
	 * Null until a list is set; toString prints it under "non Updateable Fields List" only when it
	 * is non-null.
	 */
	protected LinkedList< FieldVO >			nonUpdateableFieldsList;
	/**
	 * Has accessors, but toString does not print it.
	 */
	protected LinkedList< FieldVO >			notNullFieldsList;
	protected Boolean		supportsAggregateFunctionsOptions;
	protected Boolean		supportsBranchOuterJoin;
	protected Boolean		supportsEqOuterJoinOperator;
	protected Boolean		supportsExplicitCrossJoin;
	protected Boolean		supportsImplicitCrossJoin;
	protected Boolean		supportsJoinWithoutOn;
	protected Boolean		supportsFullEqOuterJoin;
	protected Boolean		supportsFullNotEqOuterJoin;
	protected Boolean		supportsFusingInUsingAndNaturalJoin;
	protected Boolean		supportsJoinOnCondition;
	protected Boolean		supportsNaturalJoin;
	protected Boolean		supportsUsingJoin;
	protected Boolean		supportsDistributedTransactions;
	protected Boolean		supportsPreparedStatement;
	protected Boolean		supportsEvaluateLiteralFunctions;
	/**
	 * The per-operator and per-field-group property lists are both null until set, and toString
	 * prints them as lists when present.
	 */
	protected LinkedList< OperatorPropertySourceConfigurationVO > operatorProperties;
	protected LinkedList< FieldGroupPropertySourceConfigurationVO > fieldGroupProperties;
	protected Boolean		supportsOrderByBinaryCollation;
	protected Boolean		delegateOrderByCollationModifier;
	/**
	 * A text value rather than a flag, printed through formatStringOption, which skips it while it
	 * is null.
	 */
	protected String		delegateBinaryOrderByCollation;
	/**
	 * The chosen strategy, separate from the supported list below; the setters do not check that
	 * the chosen strategy appears in that list.
	 */
	protected NestedJoinWithBlocksStrategyVO   nestedJoinWithBlocksStrategy = null;
	/**
	 * Starts null; addNestedJoinSupportedStrategy creates it on first use, while the plain setter
	 * can replace it or set it back to null.
	 */
	protected LinkedList<NestedJoinWithBlocksStrategyVO> nestedJoinWithBlocksSupportedStrategies = null;
	protected Boolean 		delegateInvalidNumberLiteralsAsNull;
	protected Boolean 		supportsBatchInsert;
	protected Boolean		supportsClobInBatch;
	protected Boolean		supportsQueryOptimization;
	/**
	 * blockSize and multiBlockReadCount are boxed Integers whose setters do no range check, so
	 * null, zero or negative values are stored as given; toString drops them only when null.
	 */
	protected Integer		blockSize;
	protected Integer		multiBlockReadCount;
	protected Boolean		delegateLiteralExpression;
	protected Boolean		delegateMixedAggregateExpression;
	protected Boolean		supportsComparisonDifferentTypes;
	/**
	 * Maps a string key to a set of strings; it is stored and returned by reference through its
	 * accessors and is not printed by toString.
	 */
	private Map<String, Set<String>> sourceCasts;
	/**
	 * Typed by an enum nested in OffsetRestrictionConfigVO; toString prints its name and the
	 * allowed values only when it is non-null.
	 */
	protected OffsetRestrictionConfigVO.OffsetRestrictionTypeVO delegateOffsetRestriction; 

	/**
	 * Constructor.
	 * 
	 * @param database			source database
	 * @param type				source type
	 * @param dataSourceName	data source name
	 */
	public SourceConfigurationVO( final String database, final String type, final String dataSourceName ) {
		// Runs the VDBObject no-argument constructor before any field of this class is assigned.
		super();

		// The three identity values are stored as passed, with no null checks.
		this.database = database;
		this.type = type;
		this.dataSourceName = dataSourceName;
		// These explicit nulls match Java's default for reference fields. Fields left off this
		// list, such as i18n, supportsExternalTables, cacheActivated, allowLiteralAsParameter,
		// blockSize and sourceCasts, still start null, so any new option begins unset whether or
		// not it is added here.
		this.allowDelete = null;
		this.allowInsert = null;
		this.allowUpdate = null;
		this.allowForUpdateClause = null;
		this.dataInOrderFieldGroupList = null;
		this.delegateAllOperators = null;
		this.delegateAndCondition = null;
		this.delegateArrayLiteral = null;
		this.delegateBranchOuterJoin = null;
		this.delegateCompoundFieldProjection = null;
		this.delegateFullEqOuterJoin = null;
		this.delegateFullNotEqOuterJoin = null;
		this.delegateAggregateFunctionsList = null;
		this.delegateScalarFunctionsList = null;
		this.delegateGroupBy = null;
		this.delegateHaving = null;
		this.delegateInnerJoin = null;
		this.delegateJoin = null;
		this.delegateLeftFunction = null;
		this.delegateLeftLiteral = null;
		this.delegateNaturalOuterJoin = null;
		this.delegateNotCondition = null;
		this.delegateNotEqOuterJoin = null;
		this.delegateOperatorsList = null;
		this.delegateOrCondition = null;
		this.delegateOrderBy = null;
		this.delegateFetch = null;
		// Field initializers run before the constructor body, so delegateFetchAsLimit is already
		// null from its declaration and simply stays null here.
		this.delegateFetchAsLimit = null;
		this.delegateOffset = null;
		this.delegateOrderByFieldsList = null;
		this.delegateProjection = null;
		this.delegateRegisterLiteral = null;
		this.delegateRightField = null;
		this.delegateRightFunction = null;
		this.delegateRightLiteral = null;
		this.delegateSelection = null;
		this.delegateSelectDistinct = null;
		this.delegateSQLSentenceSelection = null;
		this.delegateSQLSentenceAsSubQuery = null;
		this.delegateSubQuery = null;
		this.delegateWhereSubQuery = null;
		this.delegateProjectSubQuery = null;
		this.delegateUnion = null;
		this.delegateExtendedUnion = null;
		this.delegateUnionDistinct = null;
		this.delegateUnionAll = null;
		this.delegateMinus = null;
		this.delegateIntersection = null;
		this.delegateInvalidNumberLiteralsAsNull = null;
		this.nonUpdateableFieldsList = null;
		this.supportsAggregateFunctionsOptions = null;
		this.supportsBranchOuterJoin = null;
		this.supportsComparisonDifferentTypes = null;
		this.supportsDistributedTransactions = null;
		this.supportsEqOuterJoinOperator = null;
		this.supportsExplicitCrossJoin = null;
		this.supportsImplicitCrossJoin = null;
		this.supportsJoinWithoutOn = null;
		this.supportsFullEqOuterJoin = null;
		this.supportsFullNotEqOuterJoin = null;
		this.supportsFusingInUsingAndNaturalJoin = null;
		this.supportsGroupByLiteralAsParameter = null;
		this.supportsOrderByExpression = null;
		this.supportsNotProjectedOrderByFields = null;
		this.supportsJoinParenthesis = null;
		this.supportsRightDeepJoin = null;
		this.supportsJoinOnCondition = null;
		this.supportsNaturalJoin = null;
		this.supportsUsingJoin = null;
		this.operatorProperties = null;
		this.fieldGroupProperties = null;
		this.supportsBatchInsert = null;
		this.supportsClobInBatch = null;
		this.supportsPreparedStatement = null;
		this.delegateLiteralExpression = null;
		this.delegateMixedAggregateExpression = null;
		this.delegateOffsetRestriction  = null;
	}

	public String getI18n() {
		return i18n;
	}

	public void setI18n( final String i18n ) {
		this.i18n = i18n;
	}

	/**
	 * Returns the boxed value. Code that unboxes it directly, as in an if condition, throws
	 * NullPointerException when the option was never set, so test for null first or use
	 * Boolean.TRUE.equals.
	 */
	public Boolean isAllowDelete() {
		return this.allowDelete;
	}

	public void setAllowDelete( final Boolean allowDelete ) {
		this.allowDelete = allowDelete;
	}

	public Boolean isAllowInsert() {
		return this.allowInsert;
	}

	public void setAllowInsert( final Boolean allowInsert ) {
		this.allowInsert = allowInsert;
	}

	public Boolean isAllowUpdate() {
		return this.allowUpdate;
	}

	public void setAllowUpdate( final Boolean allowUpdate ) {
		this.allowUpdate = allowUpdate;
	}

	public Boolean isAllowForUpdateClause() {
		return this.allowForUpdateClause;
	}

	public void setAllowForUpdateClause( final Boolean allowForUpdateClause ) {
		this.allowForUpdateClause = allowForUpdateClause;
	}
	
	/**
	 * Unlike the others, this accessor has no is or get prefix; it returns null when
	 * setSupportsExternalTables was never called.
	 */
	public Boolean supportsExternalTables() {
		return this.supportsExternalTables;
	}
	
	public void setSupportsExternalTables( final Boolean supportsExternalTables ) {
		this.supportsExternalTables = supportsExternalTables;
	}

	/**
	 * Read as a boxed flag and printed as "delegates All Operators"; this class only stores it
	 * next to delegateOperatorsList and applies no rule between the two.
	 */
	public Boolean isDelegateAllOperators() {
		return this.delegateAllOperators;
	}

	public void setDelegateAllOperators( final Boolean delegateAllOperators ) {
		this.delegateAllOperators = delegateAllOperators;
	}

	public Boolean isCacheActivated() {
		return this.cacheActivated;
	}

	public void setCacheActivated( final Boolean cacheActivated ) {
		this.cacheActivated = cacheActivated;
	}

	public Boolean isDelegateAndCondition() {
		return this.delegateAndCondition;
	}

	public void setDelegateAndCondition( final Boolean delegateAndCondition ) {
		this.delegateAndCondition = delegateAndCondition;
	}

	public Boolean isDelegateCompoundFieldProjection() {
		return this.delegateCompoundFieldProjection;
	}

	public void setDelegateCompoundFieldProjection( final Boolean delegateCompoundFieldProjection ) {
		this.delegateCompoundFieldProjection = delegateCompoundFieldProjection;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to it changes this configuration.
	 */
	public LinkedList< String > getDelegateAggregateFunctionsList() {
		return this.delegateAggregateFunctionsList;
	}

	/**
	 * Stores the reference as given; passing null clears the option, and toString then leaves it
	 * out.
	 */
	public void setDelegateAggregateFunctionsList( final LinkedList< String > delegateAggregateFunctionsList ) {
		this.delegateAggregateFunctionsList = delegateAggregateFunctionsList;
	}

	public LinkedList< String > getDelegateScalarFunctionsList() {
		return this.delegateScalarFunctionsList;
	}

	public void setDelegateScalarFunctionsList( final LinkedList< String > delegateScalarFunctionsList ) {
		this.delegateScalarFunctionsList = delegateScalarFunctionsList;
	}
	
	public LinkedList< String > getDelegateAnalyticFunctionsList() {
		return this.delegateAnalyticFunctionsList;
	}
	
	public void setDelegateAnalyticFunctionsList( final LinkedList< String > delegateAnalyticFunctionsList ) {
		this.delegateAnalyticFunctionsList = delegateAnalyticFunctionsList;
	}

	public Boolean isDelegateGroupBy() {
		return this.delegateGroupBy;
	}

	public void setDelegateGroupBy( final Boolean delegateGroupBy ) {
		this.delegateGroupBy = delegateGroupBy;
	}

	/**
	 * supportsGroupByExpression has no constructor assignment and starts null by default; toString
	 * prints it under "supports Group By Expressions".
	 */
	public Boolean isSupportsGroupByExpression() {
		return this.supportsGroupByExpression;
	}

	public void setSupportsGroupByExpression(final Boolean supportsGroupByExpression) {
		this.supportsGroupByExpression = supportsGroupByExpression;
	}

	public Boolean isSupportsGroupByLiteralAsParameter() {
		return this.supportsGroupByLiteralAsParameter;
	}

	public void setSupportsGroupByLiteralAsParameter(final Boolean supportsGroupByLiteralAsParameter) {
		this.supportsGroupByLiteralAsParameter = supportsGroupByLiteralAsParameter;
	}

	public Boolean isSupportsJoinParenthesis() {
		return this.supportsJoinParenthesis;
	}

	public void setSupportsJoinParenthesis(final Boolean supportsJoinParenthesis) {
		this.supportsJoinParenthesis = supportsJoinParenthesis;
	}

	public Boolean isSupportsRightDeepJoin() {
		return supportsRightDeepJoin;
	}

	public void setSupportsRightDeepJoin(final Boolean supportsRightDeepJoin) {
		this.supportsRightDeepJoin = supportsRightDeepJoin;
	}

	public Boolean isSupportsOrderByExpression() {
		return this.supportsOrderByExpression;
	}

	public void setSupportsOrderByExpression( final Boolean supportsOrderByExpression) {
		this.supportsOrderByExpression = supportsOrderByExpression;
	}

	public Boolean isSupportsNotProjectedOrderByFields() {
		return this.supportsNotProjectedOrderByFields;
	}

	public void setSupportsNotProjectedOrderByFields(final Boolean supportsNotProjectedOrderByFields) {
		this.supportsNotProjectedOrderByFields = supportsNotProjectedOrderByFields;

	}

	/**
	 * allowLiteralAsParameter has no constructor assignment either; toString reads it through this
	 * getter.
	 */
	public Boolean isAllowLiteralAsParameter() {
		return this.allowLiteralAsParameter;
	}

	public void setAllowLiteralAsParameter( final Boolean allowLiteralAsParameter ) {
		this.allowLiteralAsParameter = allowLiteralAsParameter;
	}

	/**
	 * delegateHaving has accessors but no line in the toString output.
	 */
	public Boolean isDelegateHaving() {
		return this.delegateHaving;
	}

	public void setDelegateHaving( final Boolean delegateHaving ) {
		this.delegateHaving = delegateHaving;
	}

	public Boolean isDelegateJoin() {
		return this.delegateJoin;
	}

	public void setDelegateJoin( final Boolean delegateJoin ) {
		this.delegateJoin = delegateJoin;
	}

	public Boolean isDelegateInnerJoin() {
		return this.delegateInnerJoin;
	}

	public void setDelegateInnerJoin( final Boolean delegateInnerJoin ) {
		this.delegateInnerJoin = delegateInnerJoin;
	}

	public Boolean isDelegateBranchOuterJoin() {
		return this.delegateBranchOuterJoin;
	}

	public void setDelegateBranchOuterJoin( final Boolean delegateBranchOuterJoin ) {
		this.delegateBranchOuterJoin = delegateBranchOuterJoin;
	}

	public Boolean isDelegateFullEqOuterJoin() {
		return this.delegateFullEqOuterJoin;
	}

	public void setDelegateFullEqOuterJoin( final Boolean delegateFullEqOuterJoin ) {
		this.delegateFullEqOuterJoin = delegateFullEqOuterJoin;
	}

	public Boolean isDelegateFullNotEqOuterJoin() {
		return this.delegateFullNotEqOuterJoin;
	}

	public void setDelegateFullNotEqOuterJoin( final Boolean delegateFullNotEqOuterJoin ) {
		this.delegateFullNotEqOuterJoin = delegateFullNotEqOuterJoin;
	}

	public Boolean isDelegateNotEqOuterJoin() {
		return this.delegateNotEqOuterJoin;
	}

	public void setDelegateNotEqOuterJoin( final Boolean delegateNotEqOuterJoin ) {
		this.delegateNotEqOuterJoin = delegateNotEqOuterJoin;
	}

	public Boolean isDelegateNaturalOuterJoin() {
		return this.delegateNaturalOuterJoin;
	}

	public void setDelegateNaturalOuterJoin( final Boolean delegateNaturalOuterJoin ) {
		this.delegateNaturalOuterJoin = delegateNaturalOuterJoin;
	}
	
	/**
	 * Sets each of the six specific join delegation flags to false, turning unset or true values
	 * into an explicit no; delegateJoin is left unchanged.
	 */
	public void setNotDelegateAllJoin() {

		// Each new Boolean(false) is a fresh object, so these flags are not == to Boolean.FALSE;
		// compare them with equals or booleanValue.
		this.setDelegateInnerJoin( new Boolean( false ) );
		this.setDelegateBranchOuterJoin( new Boolean( false ) );
		this.setDelegateFullEqOuterJoin( new Boolean( false ) );
		this.setDelegateFullNotEqOuterJoin( new Boolean( false ) );
		this.setDelegateNotEqOuterJoin( new Boolean( false ) );
		this.setDelegateNaturalOuterJoin( new Boolean( false ) );
	}

	public Boolean isDelegateLeftFunction() {
		return this.delegateLeftFunction;
	}

	public void setDelegateLeftFunction( final Boolean delegateLeftFunction ) {
		this.delegateLeftFunction = delegateLeftFunction;
	}

	public Boolean isDelegateLeftLiteral() {
		return this.delegateLeftLiteral;
	}

	public void setDelegateLeftLiteral( final Boolean delegateLeftLiteral ) {
		this.delegateLeftLiteral = delegateLeftLiteral;
	}

	public Boolean isDelegateNotCondition() {
		return this.delegateNotCondition;
	}

	public void setDelegateNotCondition( final Boolean delegateNotCondition ) {
		this.delegateNotCondition = delegateNotCondition;
	}

	public LinkedList< String > getDelegateOperatorsList() {
		return this.delegateOperatorsList;
	}

	public void setDelegateOperatorsList( final LinkedList< String > delegateOperatorsList ) {
		this.delegateOperatorsList = delegateOperatorsList;
	}

	public Boolean isDelegateOrCondition() {
		return this.delegateOrCondition;
	}

	public void setDelegateOrCondition( final Boolean delegateOrCondition ) {
		this.delegateOrCondition = delegateOrCondition;
	}

	public Boolean isDelegateProjection() {
		return this.delegateProjection;
	}

	public void setDelegateProjection( final Boolean delegateProjection ) {
		this.delegateProjection = delegateProjection;
	}

	public Boolean isDelegateRightField() {
		return this.delegateRightField;
	}

	public void setDelegateRightField( final Boolean delegateRightField ) {
		this.delegateRightField = delegateRightField;
	}

	/**
	 * delegateRightFunction, like delegateRegisterLiteral, is stored and returned by its accessors
	 * but not printed by toString.
	 */
	public Boolean isDelegateRightFunction() {
		return this.delegateRightFunction;
	}

	public void setDelegateRightFunction( final Boolean delegateRightFunction ) {
		this.delegateRightFunction = delegateRightFunction;
	}

	public Boolean isDelegateRightLiteral() {
		return this.delegateRightLiteral;
	}

	public void setDelegateRightLiteral( final Boolean delegateRightLiteral ) {
		this.delegateRightLiteral = delegateRightLiteral;
	}

	public Boolean isDelegateRegisterLiteral() {
		return this.delegateRegisterLiteral;
	}

	public void setDelegateRegisterLiteral( final Boolean delegateRegisterLiteral ) {
		this.delegateRegisterLiteral = delegateRegisterLiteral;
	}

	public Boolean isDelegateArrayLiteral() {
		return this.delegateArrayLiteral;
	}

	public void setDelegateArrayLiteral( final Boolean delegateArrayLiteral ) {
		this.delegateArrayLiteral = delegateArrayLiteral;
	}

	public Boolean isDelegateSelection() {
		return this.delegateSelection;
	}

	public void setDelegateSelection( final Boolean delegateSelection ) {
		this.delegateSelection = delegateSelection;
	}

	public Boolean isDelegateSelectDistinct() {
		return this.delegateSelectDistinct;
	}

	public void setDelegateSelectDistinct( final Boolean delegateSelectDistinct ) {
		this.delegateSelectDistinct = delegateSelectDistinct;
	}

	public Boolean isDelegateSQLSentenceSelection() {
		return this.delegateSQLSentenceSelection;
	}

	public void setDelegateSQLSentenceSelection( final Boolean delegateSQLSentenceSelection ) {
		this.delegateSQLSentenceSelection = delegateSQLSentenceSelection;
	}

	public Boolean isDelegateSQLSentenceAsSubQuery() {
		return this.delegateSQLSentenceAsSubQuery;
	}

	public void setDelegateSQLSentenceAsSubQuery( final Boolean delegateSQLSentenceAsSubQuery ) {
		this.delegateSQLSentenceAsSubQuery = delegateSQLSentenceAsSubQuery;
	}

	public Boolean isDelegateSubQuery() {
		return this.delegateSubQuery;
	}

	public void setDelegateSubQuery( final Boolean delegateSubQuery ) {
		this.delegateSubQuery = delegateSubQuery;
	}

	public Boolean isDelegateWhereSubQuery() {
		return this.delegateWhereSubQuery;
	}

	public void setDelegateWhereSubQuery( final Boolean delegateWhereSubQuery ) {
		this.delegateWhereSubQuery = delegateWhereSubQuery;
	}
	
	public Boolean isDelegateProjectSubQuery() {
		return this.delegateProjectSubQuery;
	}

	public void setDelegateProjectSubQuery( final Boolean delegateProjectSubQuery ) {
		this.delegateProjectSubQuery = delegateProjectSubQuery;
	}

	/**
	 * Deprecated read of delegateUnion, which toString uses only as a fallback when
	 * delegateExtendedUnion is null.
	 */
	@Deprecated
	public Boolean isDelegateUnion() {
		return this.delegateUnion;
	}
	
	/**
	 * Takes priority over delegateUnion on toString's "delegates Union" line.
	 */
	public Boolean isDelegateExtendedUnion() {
		return this.delegateExtendedUnion;
	}

	/**
	 * Separate from the extended flag; toString prints it as "delegates Standard Union", and
	 * delegateUnionAll as "delegates Standard Union All".
	 */
	public Boolean isDelegateUnionDistinct() {
		return this.delegateUnionDistinct;
	}
	
	public Boolean isDelegateUnionAll() {
		return this.delegateUnionAll;
	}

	@Deprecated
	public void setDelegateUnion( final Boolean delegateUnion ) {
		this.delegateUnion = delegateUnion;
	}
	
	public void setDelegateExtendedUnion( final Boolean delegateExtendedUnion ) {
		this.delegateExtendedUnion = delegateExtendedUnion;
	}
	
	public void setDelegateUnionDistinct( final Boolean delegateUnionDistinct) {
		this.delegateUnionDistinct = delegateUnionDistinct;
	}
	
	public void setDelegateUnionAll(final Boolean delegateUnionAll) {
		this.delegateUnionAll = delegateUnionAll;
	}
	
	public Boolean isDelegateMinus() {
		return this.delegateMinus;
	}

	public void setDelegateMinus( final Boolean delegateMinus ) {
		this.delegateMinus = delegateMinus;
	}

	public Boolean isDelegateIntersection() {
		return this.delegateIntersection;
	}
	
	public void setDelegateIntersection( final Boolean delegateIntersection ) {
		this.delegateIntersection = delegateIntersection;
	}

	/**
	 * @return true if dataInOrderFieldGroupList is not null and not empty. False in other case
	 */
	public boolean isDataInOrder() {
		// Null and empty lists both give false, while a list with one OrderByFieldGroupVO gives
		// true. Unlike the other getters it returns a primitive boolean, so it never yields null.
		return dataInOrderFieldGroupList != null && dataInOrderFieldGroupList.size() > 0;
	}

	public LinkedList < OrderByFieldGroupVO > getDataInOrderFieldGroupList() {
		return this.dataInOrderFieldGroupList;
	}

	/**
	 * An empty list makes isDataInOrder false, yet toString still prints it as an empty list
	 * because the formatter skips only null.
	 */
	public void setDataInOrderFieldGroupList(
			final LinkedList < OrderByFieldGroupVO > dataInOrderFieldGroupList) {
		this.dataInOrderFieldGroupList = dataInOrderFieldGroupList;
	}

	public Boolean isDelegateOrderBy() {
		return this.delegateOrderBy;
	}

	public void setDelegateOrderBy( final Boolean delegateOrderBy ) {
		this.delegateOrderBy = delegateOrderBy;
	}
	
	/**
	 * Reads the public delegateFetch field; this accessor uses a get prefix where
	 * delegateOrderBy's uses is.
	 */
	public Boolean getDelegateFetch() {
		return this.delegateFetch;
	}
	
	public void setDelegateFetch( final Boolean delegateFetch ) {
		this.delegateFetch = delegateFetch;
	}
	
	/**
	 * The only way to read the private fetch-as-limit flag; null means unset.
	 */
	public Boolean getDelegateFetchAsLimit() {
		return this.delegateFetchAsLimit;
	}

	public void setDelegateFetchAsLimit(final Boolean delegateFetchAsLimit) {
		this.delegateFetchAsLimit = delegateFetchAsLimit;
	}

	public Boolean getDelegateOffset() {
		return this.delegateOffset;
	}
	
	public void setDelegateOffset( final Boolean delegateOffset ) {
		this.delegateOffset = delegateOffset;
	}
	
	/**
	 * Returns the live list of OrderByFieldVO entries without copying it.
	 */
	public LinkedList < OrderByFieldVO > getDelegateOrderByFieldsList() {
		return this.delegateOrderByFieldsList;
	}

	public void setDelegateOrderByFieldsList(
			final LinkedList < OrderByFieldVO > delegateOrderByFieldsList) {
		this.delegateOrderByFieldsList = delegateOrderByFieldsList;
	}

	public LinkedList < FieldVO > getNonUpdateableFieldsList() {
		return this.nonUpdateableFieldsList;
	}

	public void setNonUpdateableFieldsList(
			final LinkedList < FieldVO > nonUpdateableFieldsList) {
		this.nonUpdateableFieldsList = nonUpdateableFieldsList;
	}

	public LinkedList<FieldVO> getNotNullFieldsList() {
		return notNullFieldsList;
	}

	public void setNotNullFieldsList(final LinkedList<FieldVO> notNullFieldsList) {
		this.notNullFieldsList = notNullFieldsList;
	}

	public Boolean isSupportsAggregateFunctionsOptions() {
		return this.supportsAggregateFunctionsOptions;
	}

	public void setSupportsAggregateFunctionsOptions( final Boolean supportsAggregateFunctionsOptions ) {
		this.supportsAggregateFunctionsOptions = supportsAggregateFunctionsOptions;
	}

	public Boolean isSupportsBranchOuterJoin() {
		return supportsBranchOuterJoin;
	}

	public void setSupportsBranchOuterJoin(final Boolean supportsBranchOuterJoin) {
		this.supportsBranchOuterJoin = supportsBranchOuterJoin;
	}

	public Boolean isSupportsEqOuterJoinOperator() {
		return supportsEqOuterJoinOperator;
	}

	public void setSupportsEqOuterJoinOperator(final Boolean supportsEqOuterJoinOperator) {
		this.supportsEqOuterJoinOperator = supportsEqOuterJoinOperator;
	}

	public Boolean isSupportsExplicitCrossJoin() {
		return supportsExplicitCrossJoin;
	}

	public void setSupportsExplicitCrossJoin(final Boolean supportsExplicitCrossJoin) {
		this.supportsExplicitCrossJoin = supportsExplicitCrossJoin;
	}

	public Boolean isSupportsImplicitCrossJoin() {
		return supportsImplicitCrossJoin;
	}

	public void setSupportsImplicitCrossJoin(final Boolean supportsImplicitCrossJoin) {
		this.supportsImplicitCrossJoin = supportsImplicitCrossJoin;
	}

	public Boolean isSupportsJoinWithoutOn() {
		return supportsJoinWithoutOn;
	}

	public void setSupportsJoinWithoutOn(final Boolean supportsJoinWithoutOn) {
		this.supportsJoinWithoutOn = supportsJoinWithoutOn;
	}

	public Boolean isSupportsFullEqOuterJoin() {
		return supportsFullEqOuterJoin;
	}

	public void setSupportsFullEqOuterJoin(final Boolean supportsFullEqOuterJoin) {
		this.supportsFullEqOuterJoin = supportsFullEqOuterJoin;
	}

	public Boolean isSupportsFullNotEqOuterJoin() {
		return supportsFullNotEqOuterJoin;
	}

	public void setSupportsFullNotEqOuterJoin(final Boolean supportsFullNotEqOuterJoin) {
		this.supportsFullNotEqOuterJoin = supportsFullNotEqOuterJoin;
	}

	public Boolean isSupportsFusingInUsingAndNaturalJoin() {
		return supportsFusingInUsingAndNaturalJoin;
	}

	public void setSupportsFusingInUsingAndNaturalJoin(final Boolean supportsFusingInUsingAndNaturalJoin) {
		this.supportsFusingInUsingAndNaturalJoin = supportsFusingInUsingAndNaturalJoin;
	}

	public Boolean isSupportsJoinOnCondition() {
		return supportsJoinOnCondition;
	}

	public void setSupportsJoinOnCondition(final Boolean supportsJoinOnCondition) {
		this.supportsJoinOnCondition = supportsJoinOnCondition;
	}

	public Boolean isSupportsNaturalJoin() {
		return supportsNaturalJoin;
	}

	public void setSupportsNaturalJoin(final Boolean supportsNaturalJoin) {
		this.supportsNaturalJoin = supportsNaturalJoin;
	}

	public Boolean isSupportsUsingJoin() {
		return supportsUsingJoin;
	}

	public void setSupportsUsingJoin(final Boolean supportsUsingJoin) {
		this.supportsUsingJoin = supportsUsingJoin;
	}

	public Boolean isSupportsDistributedTransactions() {
		return supportsDistributedTransactions;
	}

	public void setSupportsDistributedTransactions(final Boolean supportsDistributedTransactions) {
		this.supportsDistributedTransactions = supportsDistributedTransactions;
	}

	/**
	 * Builds type, then a dot, then dataSourceName. For example, type "jdbc" and name "sales" give
	 * "jdbc.sales". The value is recomputed on every call, so it always reflects the current
	 * fields.
	 */
	public String getQualifiedName() {
		
		return this.type + dotSeparator + this.dataSourceName;
	}

	public String getDatabase() {
		return this.database;
	}
	
	public String getType() {
		return this.type;
	}
	
	public String getDataSourceName() {
		return this.dataSourceName;
	}

	public LinkedList< FieldGroupPropertySourceConfigurationVO > getFieldGroupProperties() {
		return this.fieldGroupProperties;
	}

	public void setFieldGroupProperties(
			final LinkedList< FieldGroupPropertySourceConfigurationVO > fieldGroupProperties) {
		this.fieldGroupProperties = fieldGroupProperties;
	}

	public LinkedList< OperatorPropertySourceConfigurationVO > getOperatorProperties() {
		return this.operatorProperties;
	}

	public void setOperatorProperties(
			final LinkedList< OperatorPropertySourceConfigurationVO > operatorProperties) {
		this.operatorProperties = operatorProperties;
	}

	/**
	 * Stores the map as given; getSourceCasts returns that same instance.
	 */
	public void setSourceCasts(Map<String, Set<String>> sourceCasts) {
		this.sourceCasts = sourceCasts;
	}
	
	public Map<String, Set<String>> getSourceCasts() {
		return sourceCasts;
	}

	/**
	 * @return the supportsOrderByBinaryCollation
	 */
	public final Boolean isSupportsOrderByBinaryCollation() {
		// Declared final, like its setter and the prepared-statement, collation, block-size and
		// multiblock accessors below, so subclasses cannot override them.
		return supportsOrderByBinaryCollation;
	}

	/**
	 * @param supportsOrderByBinaryCollation the supportsOrderByBinaryCollation to set
	 */
	public final void setSupportsOrderByBinaryCollation(
			final Boolean supportsOrderByBinaryCollation) {
		this.supportsOrderByBinaryCollation = supportsOrderByBinaryCollation;
	}

	/**
	 * @return the supportsPreparedStatement
	 */
	public final Boolean isSupportsPreparedStatement() {
		return supportsPreparedStatement;
	}

	/**
	 * @param supportsPreparedStatement the supportsPreparedStatement to set
	 */
	public final void setSupportsPreparedStatement(
			final Boolean supportsPreparedStatement) {
		this.supportsPreparedStatement = supportsPreparedStatement;
	}

	/**
	 * @return the supportsQueryOptimization
	 */
	public Boolean isSupportsQueryOptimization() {
		// supportsQueryOptimization is neither assigned in the constructor nor printed by
		// toString.
		return supportsQueryOptimization;
	}

	/**
	 * @param supportsQueryOptimization
	 *            the supportsQueryOptimization to set
	 */
	public void setSupportsQueryOptimization(
			final Boolean supportsQueryOptimization) {
		this.supportsQueryOptimization = supportsQueryOptimization;
	}

	/**
	 * @return the delegateOrderByCollationModifier
	 */
	public final Boolean isDelegateOrderByCollationModifier() {
		return delegateOrderByCollationModifier;
	}

	/**
	 * @param delegateOrderByCollationModifier the delegateOrderByCollationModifier to set
	 */
	public final void setDelegateOrderByCollationModifier(
			final Boolean delegateOrderByCollationModifier) {
		this.delegateOrderByCollationModifier = delegateOrderByCollationModifier;
	}

	/**
	 * @return the delegateBinaryOrderByCollation
	 */
	public final String getDelegateBinaryOrderByCollation() {
		return delegateBinaryOrderByCollation;
	}

	/**
	 * @param delegateBinaryOrderByCollation the delegateBinaryOrderByCollation to set
	 */
	public final void setDelegateBinaryOrderByCollation(
			final String delegateBinaryOrderByCollation) {
		this.delegateBinaryOrderByCollation = delegateBinaryOrderByCollation;
	}

	/**
	 * Returns the nested join with blocks strategy used by this data source.
	 * @return {@link NestedJoinWithBlocksStrategyVO}
	 */
	public NestedJoinWithBlocksStrategyVO getNestedJoinWithBlocksStrategy() {
		// Null until setNestedJoinWithBlocksStrategy is called; toString prints the strategy's
		// description only when this is non-null.
		return nestedJoinWithBlocksStrategy;
	}

	public void setNestedJoinWithBlocksStrategy( final NestedJoinWithBlocksStrategyVO nestedJoinWithBlocksStrategy ) {
		this.nestedJoinWithBlocksStrategy = nestedJoinWithBlocksStrategy;
	}

	/**
	 * Returns the list with the strategies supported by this data source, or null if none was set.
	 * @return the supported strategies
	 */
	public LinkedList <NestedJoinWithBlocksStrategyVO> getNestedJoinSupportedStrategies(){
		// The accessor names drop WithBlocks while the field keeps it; both accessors read and
		// write nestedJoinWithBlocksSupportedStrategies.
		return this.nestedJoinWithBlocksSupportedStrategies;
	}

	/**
	 * Sets the supported strategies list.
	 * @param nestedJoinWithBlocksSupportedStrategies the supported strategies
	 * */
	public void setNestedJoinSupportedStrategies( final LinkedList<NestedJoinWithBlocksStrategyVO> nestedJoinWithBlocksSupportedStrategies ){
		this.nestedJoinWithBlocksSupportedStrategies = nestedJoinWithBlocksSupportedStrategies;
	}

	/**
	 * Appends one strategy and creates the list on first use, so callers need not set it
	 * beforehand.
	 */
	public void addNestedJoinSupportedStrategy( final NestedJoinWithBlocksStrategyVO vo ){
		// Without this lazy creation, the first add on a never-set list would throw
		// NullPointerException.
		if( this.nestedJoinWithBlocksSupportedStrategies == null ){
			this.nestedJoinWithBlocksSupportedStrategies = new LinkedList<>();
		}
		// There is no duplicate or null check, so adding OR twice leaves two OR entries, and a
		// null argument is stored as null.
		this.nestedJoinWithBlocksSupportedStrategies.add( vo );
	}

	/**
	 * @return the delegateInvalidNumberLiteralsAsNull
	 */
	public Boolean getDelegateInvalidNumberLiteralsAsNull() {
		return this.delegateInvalidNumberLiteralsAsNull;
	}

	/**
	 * @param delegateInvalidNumberLiteralsAsNull the delegateInvalidNumberLiteralsAsNull to set
	 */
	public void setDelegateInvalidNumberLiteralsAsNull(final Boolean delegateInvalidNumberLiteralsAsNull) {
		this.delegateInvalidNumberLiteralsAsNull = delegateInvalidNumberLiteralsAsNull;
	}

	/**
	 * @return the supportsBatchInsert
	 */
	public Boolean getSupportsBatchInsert() {
		// Boxed flag read with a get prefix; toString prints it as "supports Batch insert" when
		// set.
		return supportsBatchInsert;
	}
	/**
	 * @param supportsBatchInsert the supportsBatchInsert to set
	 */
	public void setSupportsBatchInsert(final Boolean supportsBatchInsert) {
		this.supportsBatchInsert = supportsBatchInsert;
	}
	/**
	 * @return the supportsClobInBatch
	 */
	public Boolean getSupportsClobInBatch() {
		return supportsClobInBatch;
	}
	/**
	 * @param supportsClobInBatch the supportsClobInBatch to set
	 */
	public void setSupportsClobInBatch(final Boolean supportsClobInBatch) {
		this.supportsClobInBatch = supportsClobInBatch;
	}

	/**
	 * Like multiBlockReadCount, this value is kept exactly as given, with no validation.
	 */
	public final Integer getBlockSize() {
		return blockSize;
	}

	public final void setBlockSize(final Integer blockSize) {
		this.blockSize = blockSize;
	}

	public final Integer getMultiBlockReadCount() {
		return multiBlockReadCount;
	}

	public final void setMultiBlockReadCount(final Integer multiBlockReadCount) {
		this.multiBlockReadCount = multiBlockReadCount;
	}

	/**
	 * Plain setter; its getter uses a get prefix, and toString prints the flag near the end of the
	 * dump.
	 */
	public void setSupportsEvaluateLiteralFunctions(final Boolean supportsEvaluateLiteralFunctions) {
		this.supportsEvaluateLiteralFunctions = supportsEvaluateLiteralFunctions;
		
	}
	
	public Boolean getSupportsEvaluateLiteralFunctions() {
		return supportsEvaluateLiteralFunctions;
	}

	/**
	 * toString prints delegateLiteralExpression as "delegates literal expression" when it is
	 * non-null.
	 */
	public Boolean isDelegateLiteralExpression() {
		return delegateLiteralExpression;
	}

	public void setDelegateLiteralExpression(Boolean delegateLiteralExpression) {
		this.delegateLiteralExpression = delegateLiteralExpression;
	}

	public Boolean isDelegateMixedAggregateExpression() {
		return delegateMixedAggregateExpression;
	}

	/**
	 * The setter comes before its getter here; toString prints the flag as "supports comparison
	 * between different types".
	 */
	public void setSupportsComparisonDifferentTypes(Boolean supportsComparisonDifferentTypes) {
		this.supportsComparisonDifferentTypes = supportsComparisonDifferentTypes;
	}

	public Boolean isSupportsComparisonDifferentTypes() {
		return supportsComparisonDifferentTypes;
	}
	
	public void setDelegateMixedAggregateExpression(
			Boolean delegateMixedAggregateExpression) {
		this.delegateMixedAggregateExpression = delegateMixedAggregateExpression;
	}

	/**
	 * Null until set; toString checks for null before calling name() on it.
	 */
	public OffsetRestrictionConfigVO.OffsetRestrictionTypeVO getDelegateOffsetRestriction() {
		return delegateOffsetRestriction;
	}

	public void setDelegateOffsetRestriction(
			OffsetRestrictionConfigVO.OffsetRestrictionTypeVO delegateOffsetRestriction) {
		this.delegateOffsetRestriction = delegateOffsetRestriction;
	}


	/**
	 * Builds a bracketed multi-line description. Database, qualified name and i18n always appear,
	 * followed in a fixed order by each non-null option, each introduced by a comma, newline and
	 * tab.
	 */
	@Override
	public String toString() {

		final StringBuffer buffer = new StringBuffer();
		// Opens with "[ database : " and the database value; a null database prints as "null".
		buffer.append( "[ database : " ).append( this.database );

		// Goes through getQualifiedName, so the source appears as type.dataSourceName, for example
		// "jdbc.sales".
		buffer.append( ", source name : " ).append( this.getQualifiedName() );
		buffer.append( ", i18n : " ).append( this.i18n );
		// Each formatter returns an empty string for null, so unset options vanish. An allowDelete
		// of TRUE adds ",\n\tallows delete (true)", while null adds nothing.
		buffer.append( SourceConfigurationVO.formatBooleanOption("allows delete", this.allowDelete, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("allows insert", this.allowInsert, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("allows update", this.allowUpdate, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("allows for update clause", this.allowForUpdateClause, ",\n\t" ) );
		// Reading through the accessor gives the same field value as a direct read; this method
		// uses both styles.
		buffer.append( SourceConfigurationVO.formatBooleanOption("allows Literals as Parameters", this.isAllowLiteralAsParameter(), ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates projection", this.delegateProjection, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates Compound Field Projection", this.delegateCompoundFieldProjection, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates Inner Join", this.delegateInnerJoin, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates Join", this.delegateJoin, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates Branch Outer Join", this.delegateBranchOuterJoin, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates Full Eq Outer Join", this.delegateFullEqOuterJoin, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates Full Not Eq Outer Join", this.delegateFullNotEqOuterJoin, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates Not Eq Outer Join", this.delegateNotEqOuterJoin, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates Natural Outer Join", this.delegateNaturalOuterJoin, ",\n\t" ) );
		// Prefers delegateExtendedUnion: if it is FALSE and delegateUnion is TRUE, the line reads
		// "delegates Union (false)". The deprecated value shows only when the extended flag is
		// null, and the line is dropped when both are null.
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates Union", this.delegateExtendedUnion != null ? this.delegateExtendedUnion :
			this.delegateUnion, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates Standard Union", this.delegateUnionDistinct, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates Standard Union All", this.delegateUnionAll, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates Minus", this.delegateMinus, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates Intersection", this.delegateIntersection, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates Group By", this.delegateGroupBy, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates SubQuery", this.delegateSubQuery, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates Where SubQuery", this.delegateWhereSubQuery, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates Projection SubQuery", this.delegateProjectSubQuery, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates Selection", this.delegateSelection, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates SELECT DISTINCT", this.delegateSelectDistinct, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates SQL Sentence Selection", this.delegateSQLSentenceSelection, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates SQL Sentence as Sub Query", this.delegateSQLSentenceAsSubQuery, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates Right Field", this.delegateRightField, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates And Condition", this.delegateAndCondition, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates Or Condition", this.delegateOrCondition, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates Not Condition", this.delegateNotCondition, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates Left Function", this.delegateLeftFunction, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates Left Literal", this.delegateLeftLiteral, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates Right Literal", this.delegateRightLiteral, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates Array Literal", this.delegateArrayLiteral, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates All Operators", this.delegateAllOperators, ",\n\t" ) );
		// List options print as "name : { items }" and are skipped only when the list is null.
		buffer.append( SourceConfigurationVO.formatListOption("data In Order Fields", this.dataInOrderFieldGroupList, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatListOption("delegates Order By Fields", this.delegateOrderByFieldsList, ",\n\t" ) );
		// No line here covers delegateFetchAsLimit, so it never shows in the output.
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates Fetch", this.delegateFetch, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates Offset", this.delegateOffset, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatListOption("delegates Operators ", this.delegateOperatorsList, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatListOption("delegates Aggregate Functions", this.delegateAggregateFunctionsList, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatListOption("delegates Scalar Functions", this.delegateScalarFunctionsList, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates Order By", this.delegateOrderBy, ",\n\t" ) );
		// The label ends with a space, and the formatter adds " (", so the output has two spaces
		// before the parenthesis.
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates invalid number literals as null ", getDelegateInvalidNumberLiteralsAsNull(), ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates literal expression", this.delegateLiteralExpression, ",\n\t" ));
		buffer.append( SourceConfigurationVO.formatListOption( "non Updateable Fields List", this.nonUpdateableFieldsList, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("supports Aggregate Functions Options", this.supportsAggregateFunctionsOptions, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("supports Batch insert", this.supportsBatchInsert, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("supports Branch Outer Joins", this.supportsBranchOuterJoin, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("supports Clob in batch", this.supportsClobInBatch, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("supports Equi-Outer Join Operator", this.supportsEqOuterJoinOperator, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("supports Explicit Cross Join", this.supportsExplicitCrossJoin, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("supports Implicit Cross Join", this.supportsImplicitCrossJoin, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("supports Join Without On", this.supportsJoinWithoutOn, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("supports Full Equi-Outer Join", this.supportsFullEqOuterJoin, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("supports Full Not Equi-Outer Join", this.supportsFullNotEqOuterJoin, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("supports Fusing In Using And Natural Join", this.supportsFusingInUsingAndNaturalJoin, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("supports Join On Condition", this.supportsJoinOnCondition, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("supports Natural Condition", this.supportsNaturalJoin, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("supports Using Join", this.supportsUsingJoin, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("supports Distributed Transactions", this.supportsDistributedTransactions, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("supports Group By Expressions", this.supportsGroupByExpression, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("supports Group By Literals as Parameters", this.isSupportsGroupByLiteralAsParameter(), ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("supports Order By Expressions", this.isSupportsOrderByExpression(), ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("supports Not Projected Order By Expressions", this.isSupportsNotProjectedOrderByFields(), ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("supports n-join parenthesis", this.isSupportsJoinParenthesis(), ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("supports right deep n-join", this.isSupportsRightDeepJoin(), ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("supports external tables", this.supportsExternalTables, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("supports Order By Binary Collation", this.isSupportsOrderByBinaryCollation(), ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("supports PreparedStatement", this.isSupportsPreparedStatement(), ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegate Order By Collation Modifier", this.isDelegateOrderByCollationModifier(), ",\n\t" ) );
		// A string option, printed as "delegate Binary Order By collation (value)" when non-null.
		buffer.append( SourceConfigurationVO.formatStringOption("delegate Binary Order By collation", this.getDelegateBinaryOrderByCollation(), ",\n\t" ) );
		// Integer options print their number in parentheses, so a block size of 64 adds
		// ",\n\tblock size (64)".
		buffer.append( SourceConfigurationVO.formatIntegerOption("block size", this.getBlockSize(), ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatIntegerOption("multiblock read count", this.getMultiBlockReadCount(), ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatListOption("operator properties", this.operatorProperties, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatListOption("field group properties", this.fieldGroupProperties, ",\n\t" ) );
		buffer.append( SourceConfigurationVO.formatBooleanOption("is cache activated", this.cacheActivated, ",\n\t"));
		
		// The guard is needed because getDescription is called on the strategy. For OR, the line
		// reads "nested join strategy (Use OR clause)".
		if( null != this.getNestedJoinWithBlocksStrategy() ){
			buffer.append( SourceConfigurationVO.formatStringOption("nested join strategy", this.getNestedJoinWithBlocksStrategy().getDescription(),
					",\n\t"));
		}
		// The supported list goes to formatListOption as it is, so its entries are printed by
		// PrintUtils.printList rather than through getDescription.
		buffer.append( SourceConfigurationVO.formatListOption("nested join supported strategies", this.nestedJoinWithBlocksSupportedStrategies,
				",\n\t"));
		buffer.append( SourceConfigurationVO.formatBooleanOption("supports evaluate literal functions", this.supportsEvaluateLiteralFunctions,
				",\n\t"));

		// The value printed under this long label is delegateMixedAggregateExpression.
		buffer.append( SourceConfigurationVO.formatBooleanOption("delegates scalar function, field (as operand) or literal in aggregation expression",
				this.delegateMixedAggregateExpression, ",\n\t" ) );
		
		buffer.append( SourceConfigurationVO.formatBooleanOption("supports comparison between different types",
				this.supportsComparisonDifferentTypes, ",\n\t" ) );
		
		// When set, the text handed to formatStringOption is the constant's name, then ").
		// Supported values: ", then the allowed values with square brackets turned into braces.
		// With the formatter's own parentheses added, the line reads like "delegate OFFSET
		// restriction (NAME). Supported values: { ... })".
		if( null != this.getDelegateOffsetRestriction() ){
			buffer.append( SourceConfigurationVO.formatStringOption("delegate OFFSET restriction",
					this.getDelegateOffsetRestriction().name() + "). Supported values: " 
							+ OffsetRestrictionConfigVO.OffsetRestrictionTypeVO.getOffsetRestrictionTypeVOAllowedValues().toString()
								.replace("[", "{ ").replace("]", " }"), ",\n\t"));
		}

		// Closes the bracket opened before database; no separator comes before it.
		buffer.append( " ]" );

		return buffer.toString();
	}
	
	/**
	 * Shared layout for boolean options: separator, name, then the value in parentheses, or
	 * nothing for null. For example, ("delegates Minus", FALSE, ",\n\t") returns ",\n\tdelegates
	 * Minus (false)".
	 */
	private static String formatBooleanOption(final String name, final Boolean value, final String separator) {

		if (value != null) {

			return separator + name + " (" + value.toString() + ")";

		} else {

			return "";
		}
	}

	/**
	 * Same layout for text values; only null is skipped.
	 */
	private static String formatStringOption(final String name, final String value, final String separator) {

		if (value != null) {

			return separator + name + " (" + value + ")";

		} else {

			return "";
		}
	}

	/**
	 * Same layout for Integer values; zero and negative numbers print like any other value, and
	 * only null is skipped.
	 */
	private static String formatIntegerOption(final String name, final Integer value, final String separator) {

		if (value != null) {

			return separator + name + " (" + value + ")";

		} else {

			return "";
		}
	}

	/**
	 * Accepts lists of any element type; the items are joined by PrintUtils.printList with a comma
	 * and space and wrapped in braces.
	 */
	private static String formatListOption( final String name, final List< ? extends Object > value, final String separator ) {

		if ( value != null ) {

			// Only null is skipped, so an empty list still contributes its name and the braces.
			return separator + name + " : { " + PrintUtils.printList( value, ", " ) + " }";

		} else {

			return "";
		}
	}


	/**
	 * Enum that identifies possible strategies to run a nested join with blocks
	 * */
	public enum NestedJoinWithBlocksStrategyVO {

		//the default one
		DEFAULT ("Default"),

		//uses an OR clause
		OR ("Use OR clause"),

		//uses an IN clause
		IN ("Use IN clause"),

		//uses a WITH clause
		WITH_CLAUSE ("Use WITH clause"),

		//uses a subquery
		SUBQUERY ("Use SUBQUERY");

		/* Human readable name */
		private String description;

		/**
		 * Each constant stores its display text here; DEFAULT carries "Default" and SUBQUERY
		 * carries "Use SUBQUERY".
		 */
		private NestedJoinWithBlocksStrategyVO(String description){
			this.description = description;
		}
		/**
		 * Returns the display text that toString uses for the chosen strategy; name() and toString
		 * still give the constant name, such as WITH_CLAUSE.
		 */
		public String getDescription(){
			return this.description;
		}
	}

}
