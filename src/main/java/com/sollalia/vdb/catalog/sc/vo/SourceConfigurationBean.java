/*
 * Holds one data source's configuration as nullable property objects, one field per capability. It
 * also keeps a plain extends string and a list of field-group properties. Callers fill a bean
 * through the setters or addFieldGroupProperties and read it through the getters. They can fold a
 * second bean into it with update(), which walks the declared fields by reflection instead of
 * naming each property. toString() walks the same declared fields to print every name and value.
 * Every field starts as null, so readers must expect null. Nothing here synchronises access, so a
 * bean shared between threads relies on the caller for ordering.
 */
package com.sollalia.vdb.catalog.sc.vo;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

/**
 * update() and toString() find fields through getDeclaredFields. A new field therefore joins the
 * merge and the printout without changes to those two methods. It still needs its own getter and
 * setter for ordinary access.
 */
public class SourceConfigurationBean {

    /**
     * This is a plain String, not a property object, so update() never carries it over from
     * another bean: a String is neither an UpdateableSourceConfigurationBeanProperty nor a List.
     */
    private String extendsClause;

    /**
     * Every property field starts null, so each getter returns null until a setter or update()
     * fills it. The explicit = null here and on the fields below changes nothing, because Java
     * already defaults object references to null. The later fields without it behave the same.
     */
    private BooleanSourceConfigurationBeanProperty allowDelete = null;

    private BooleanSourceConfigurationBeanProperty allowInsert = null;

    private BooleanSourceConfigurationBeanProperty allowUpdate = null;

    private BooleanSourceConfigurationBeanProperty allowLiteralAsParameter = null;

    private BooleanSourceConfigurationBeanProperty allowForUpdateClause = null;

    private BooleanSourceConfigurationBeanProperty delegateAllOperators = null;

    private BooleanSourceConfigurationBeanProperty delegateAndCondition = null;

    private BooleanSourceConfigurationBeanProperty delegateArrayLiteral = null;

    private BooleanSourceConfigurationBeanProperty delegateBranchOuterJoin = null;

    private BooleanSourceConfigurationBeanProperty delegateCompoundFieldProjection = null;

    private BooleanSourceConfigurationBeanProperty delegateFullEqOuterJoin = null;

    private BooleanSourceConfigurationBeanProperty delegateFullNotEqOuterJoin = null;

    private BooleanSourceConfigurationBeanProperty delegateGroupBy = null;

    private BooleanSourceConfigurationBeanProperty delegateSelectDistinct = null;

    private BooleanSourceConfigurationBeanProperty supportsGroupByExpression = null;

    private BooleanSourceConfigurationBeanProperty supportsGroupByLiteralAsParameter = null;

    private BooleanSourceConfigurationBeanProperty delegateMixedAggregateExpression = null;

    private BooleanSourceConfigurationBeanProperty supportsJoinParenthesis = null;

    private BooleanSourceConfigurationBeanProperty supportsRightDeepJoin = null;

    private BooleanSourceConfigurationBeanProperty supportsOrderByExpression = null;

    private BooleanSourceConfigurationBeanProperty delegateHaving = null;

    private BooleanSourceConfigurationBeanProperty delegateInnerJoin = null;

    private BooleanSourceConfigurationBeanProperty delegateJoin = null;

    private BooleanSourceConfigurationBeanProperty delegateLeftFunction = null;

    private BooleanSourceConfigurationBeanProperty delegateLeftLiteral = null;

    private BooleanSourceConfigurationBeanProperty delegateNaturalOuterJoin = null;

    private BooleanSourceConfigurationBeanProperty delegateNotCondition = null;

    private BooleanSourceConfigurationBeanProperty delegateNotEqOuterJoin = null;

    private BooleanSourceConfigurationBeanProperty delegateOrCondition = null;

    private BooleanSourceConfigurationBeanProperty delegateOrderBy = null;

    private BooleanSourceConfigurationBeanProperty delegateFetch = null;

    private BooleanSourceConfigurationBeanProperty delegateFetchAsLimit = null;

    private BooleanSourceConfigurationBeanProperty delegateOffset = null;

    private BooleanSourceConfigurationBeanProperty delegateProjection = null;

    private BooleanSourceConfigurationBeanProperty delegateRegisterLiteral = null;

    private BooleanSourceConfigurationBeanProperty delegateRightField = null;

    private BooleanSourceConfigurationBeanProperty delegateRightFunction = null;

    private BooleanSourceConfigurationBeanProperty delegateRightLiteral = null;

    private BooleanSourceConfigurationBeanProperty delegateSelection = null;

    private BooleanSourceConfigurationBeanProperty delegateSQLSentenceSelection = null;

    private BooleanSourceConfigurationBeanProperty delegateSubQuery = null;

    private BooleanSourceConfigurationBeanProperty delegateWhereSubQuery = null;

    private BooleanSourceConfigurationBeanProperty delegateProjectSubQuery = null;

    private BooleanSourceConfigurationBeanProperty delegateUnionExtended = null;

    private BooleanSourceConfigurationBeanProperty delegateUnionDistinct = null;

    private BooleanSourceConfigurationBeanProperty delegateUnionAll = null;

    private BooleanSourceConfigurationBeanProperty delegateSQLSentenceAsSubQuery = null;

    private BooleanSourceConfigurationBeanProperty delegateMinus = null;

    private BooleanSourceConfigurationBeanProperty delegateIntersection = null;

    /**
     * Each boolean-property field below is handled by update() with the same reflective rule as
     * the ones above. The field is merged when the other bean's value is updateable and left alone
     * when that value is null.
     */
    private BooleanSourceConfigurationBeanProperty supportsBranchOuterJoin = null;

    private BooleanSourceConfigurationBeanProperty supportsEqOuterJoinOperator = null;

    private BooleanSourceConfigurationBeanProperty supportsExplicitCrossJoin = null;

    private BooleanSourceConfigurationBeanProperty supportsImplicitCrossJoin = null;

    private BooleanSourceConfigurationBeanProperty supportsJoinWithoutOn = null;

    private BooleanSourceConfigurationBeanProperty supportsFullEqOuterJoin = null;

    private BooleanSourceConfigurationBeanProperty supportsFullNotEqOuterJoin = null;

    private BooleanSourceConfigurationBeanProperty supportsFusingInUsingAndNaturalJoin = null;

    private BooleanSourceConfigurationBeanProperty supportsJoinOnCondition = null;

    private BooleanSourceConfigurationBeanProperty supportsNaturalJoin = null;

    private BooleanSourceConfigurationBeanProperty supportsUsingJoin = null;

    private BooleanSourceConfigurationBeanProperty supportsDistributedTransactions = null;

    private BooleanSourceConfigurationBeanProperty supportsAggregateFunctionsOptions = null;

    private BooleanSourceConfigurationBeanProperty supportsExternalTables = null;

    private BooleanSourceConfigurationBeanProperty supportsNotProjectedOrderByFields = null;

    private BooleanSourceConfigurationBeanProperty supportsOrderByBinaryCollation = null;

    /**
     * This boolean property sits beside the text property on the next line. Nothing in this class
     * links the two, so setting one never sets or clears the other.
     */
    private BooleanSourceConfigurationBeanProperty delegateOrderByCollationModifier = null;

    /**
     * Unlike the flags around it, this holds a text property. update() still treats it by the same
     * runtime checks as every other field: it merges an updateable value, replaces a List, and
     * ignores anything else.
     */
    private TextSourceConfigurationBeanProperty delegateBinaryOrderByCollation = null;

    /**
     * This is the first of the list-typed properties. update() decides per field, from the other
     * bean's runtime object, whether to merge into this value, replace it, or leave it.
     */
    private ListSourceConfigurationBeanProperty dataInOrderFields = null;

    private ListSourceConfigurationBeanProperty delegateOperators = null;

    private ListSourceConfigurationBeanProperty delegateOrderByFields = null;

    private ListSourceConfigurationBeanProperty delegateAggregateFunctions = null;

    private ListSourceConfigurationBeanProperty delegateScalarFunctions = null;

    /**
     * There is no initializer here, which is the same as = null for an instance field.
     */
    private ListSourceConfigurationBeanProperty delegateAnalyticFunctions;

    private ListSourceConfigurationBeanProperty nonUpdateableFields = null;

    private ListSourceConfigurationBeanProperty notNullFields = null;

    /**
     * This text property is paired with the supported-strategies list two lines down. No code here
     * checks that the chosen strategy appears in that list, so the two values can disagree.
     */
    private TextSourceConfigurationBeanProperty nestedJoinWithBlocksStrategy = null;

    private ListSourceConfigurationBeanProperty nestedJoinWithBlocksSupportedStrategies = null;

    /**
     * One object covers all operator settings, so update() and the accessors treat it as a single
     * value and never reach into individual operators.
     */
    private OperatorPropertiesSourceConfigurationBeanProperty operatorProperties = null;

    /**
     * This is the only field typed as a JDK collection. update() replaces it by reference when the
     * other bean holds a List here, instead of appending entries. It stays null until set or until
     * the first addFieldGroupProperties call.
     */
    private LinkedList<FieldGroupPropertiesSourceConfigurationBeanProperty> fieldGroupProperties = null;

    private BooleanSourceConfigurationBeanProperty delegateInvalidNumberLiteralsAsNull = null;

    private BooleanSourceConfigurationBeanProperty supportsBatchInsert = null;

    private BooleanSourceConfigurationBeanProperty supportsClobInBatch = null;

    private BooleanSourceConfigurationBeanProperty supportsComparisonDifferentTypes = null;

    /**
     * These integer properties are stored exactly as given. This class checks no range, so a zero
     * or negative block size would pass through unchanged.
     */
    private IntegerSourceConfigurationBeanProperty blockSize = null;

    private IntegerSourceConfigurationBeanProperty multiBlockReadCount = null;

    /**
     * These last fields have no initializer but still start null. They take part in update() and
     * toString() like the others, because those methods read declared fields and not this list of
     * names.
     */
    private BooleanSourceConfigurationBeanProperty supportsPreparedStatement;

    private BooleanSourceConfigurationBeanProperty supportsQueryOptimization;

    private BooleanSourceConfigurationBeanProperty delegateLiteralExpression;
    
    private BooleanSourceConfigurationBeanProperty supportsEvaluateLiteralFunctions;

    /**
     * This is a text property, unlike the boolean flags just above. It is the last declared field,
     * but getDeclaredFields gives no ordering guarantee, so it need not print last in toString().
     */
    private TextSourceConfigurationBeanProperty delegateOffsetRestriction;


    /**
     * super() only reaches Object's constructor. A new bean has every property null and no
     * field-group list, so getFieldGroupProperties() returns null until a first add or set.
     */
    public SourceConfigurationBean() {
        super();
    }

    // //// getters & setters ////////////////////////////////////////////////////

    public String getExtends() {
        // The bean-style name of this accessor pair is extends. toString() prints the field name
        // extendsClause, because it reads declared fields directly.
        return extendsClause;
    }

    public void setExtends(String extendsClause) {
        // The value is stored as is. Since update() never copies this field, a merged bean keeps
        // its own extends string, and a new bean must have it set here explicitly.
        this.extendsClause = extendsClause;
    }

    public BooleanSourceConfigurationBeanProperty getAllowDelete() {
        // The stored reference itself is returned, not a copy. Changes made through the returned
        // object show up in this bean and in any other bean that shares the object after update().
        return this.allowDelete;
    }

    public void setAllowDelete(BooleanSourceConfigurationBeanProperty allowDelete) {
        // Passing null clears the property. A later update() from a bean holding a value here
        // would then store that bean's object itself instead of merging into a local one.
        this.allowDelete = allowDelete;
    }

    public BooleanSourceConfigurationBeanProperty getAllowInsert() {
        return this.allowInsert;
    }

    public void setAllowInsert(BooleanSourceConfigurationBeanProperty allowInsert) {
        // The caller's object is kept by reference, so later changes the caller makes to it are
        // seen through this bean as well.
        this.allowInsert = allowInsert;
    }

    public BooleanSourceConfigurationBeanProperty getAllowUpdate() {
        return this.allowUpdate;
    }

    public void setAllowUpdate(BooleanSourceConfigurationBeanProperty allowUpdate) {
        this.allowUpdate = allowUpdate;
    }

    public BooleanSourceConfigurationBeanProperty getAllowForUpdateClause() {
        return this.allowForUpdateClause;
    }

    public void setAllowForUpdateClause(BooleanSourceConfigurationBeanProperty allowForUpdateClause) {
        this.allowForUpdateClause = allowForUpdateClause;
    }

    public ListSourceConfigurationBeanProperty getDataInOrderFields() {
        // Null means no list property has been configured. This is distinct from a configured but
        // empty list, and callers must handle both.
        return this.dataInOrderFields;
    }

    public void setDataInOrderFields(ListSourceConfigurationBeanProperty dataInOrderFields) {
        // The property object is shared with the caller. This setter neither checks nor copies the
        // contents.
        this.dataInOrderFields = dataInOrderFields;
    }

    public BooleanSourceConfigurationBeanProperty getDelegateAllOperators() {
        // This returns only the stored property object. This class never combines it with the
        // delegateOperators list, so callers decide how the two interact.
        return this.delegateAllOperators;
    }

    public void setDelegateAllOperators(BooleanSourceConfigurationBeanProperty delegateAllOperators) {
        // The setter stores the value with no check against the other delegation flags.
        // Contradictory settings are kept as given.
        this.delegateAllOperators = delegateAllOperators;
    }

    public BooleanSourceConfigurationBeanProperty getDelegateAndCondition() {
        return this.delegateAndCondition;
    }

    public void setDelegateAndCondition(BooleanSourceConfigurationBeanProperty delegateAndCondition) {
        this.delegateAndCondition = delegateAndCondition;
    }

    public BooleanSourceConfigurationBeanProperty getDelegateArrayLiteral() {
        return this.delegateArrayLiteral;
    }

    public void setDelegateArrayLiteral(BooleanSourceConfigurationBeanProperty delegateArrayLiteral) {
        this.delegateArrayLiteral = delegateArrayLiteral;
    }

    public BooleanSourceConfigurationBeanProperty getDelegateBranchOuterJoin() {
        return this.delegateBranchOuterJoin;
    }

    public void setDelegateBranchOuterJoin(BooleanSourceConfigurationBeanProperty delegateBranchOuterJoin) {
        this.delegateBranchOuterJoin = delegateBranchOuterJoin;
    }

    public BooleanSourceConfigurationBeanProperty getDelegateCompoundFieldProjection() {
        return this.delegateCompoundFieldProjection;
    }

    public void setDelegateCompoundFieldProjection(BooleanSourceConfigurationBeanProperty delegateCompoundFieldProjection) {
        this.delegateCompoundFieldProjection = delegateCompoundFieldProjection;
    }

    public BooleanSourceConfigurationBeanProperty getDelegateFullEqOuterJoin() {
        return this.delegateFullEqOuterJoin;
    }

    public void setDelegateFullEqOuterJoin(BooleanSourceConfigurationBeanProperty delegateFullEqOuterJoin) {
        this.delegateFullEqOuterJoin = delegateFullEqOuterJoin;
    }

    public BooleanSourceConfigurationBeanProperty getDelegateFullNotEqOuterJoin() {
        return this.delegateFullNotEqOuterJoin;
    }

    public void setDelegateFullNotEqOuterJoin(BooleanSourceConfigurationBeanProperty delegateFullNotEqOuterJoin) {
        this.delegateFullNotEqOuterJoin = delegateFullNotEqOuterJoin;
    }

    public ListSourceConfigurationBeanProperty getDelegateAggregateFunctions() {
        // This returns null until configured, like every list property here. Iterating without a
        // null check on a fresh bean fails.
        return this.delegateAggregateFunctions;
    }

    public void setDelegateAggregateFunctions(ListSourceConfigurationBeanProperty delegateAggregateFunctions) {
        this.delegateAggregateFunctions = delegateAggregateFunctions;
    }

    public ListSourceConfigurationBeanProperty getDelegateScalarFunctions() {
        return this.delegateScalarFunctions;
    }

    public void setDelegateScalarFunctions(ListSourceConfigurationBeanProperty delegateScalarFunctions) {
        // The value is replaced wholesale. update() is the only place in this class that may merge
        // into an existing list property, and only if that object is updateable.
        this.delegateScalarFunctions = delegateScalarFunctions;
    }

    /**
     * @return the delegateAnalyticFunctions
     */
    public ListSourceConfigurationBeanProperty getDelegateAnalyticFunctions() {
        // This field has no explicit initializer, but it reads the same as the others: null until
        // set.
        return this.delegateAnalyticFunctions;
    }

    /**
     * @param delegateAnalyticFunctions the delegateAnalyticFunctions to set
     */
    public void setDelegateAnalyticFunctions(ListSourceConfigurationBeanProperty delegateAnalyticFunctions) {
        // A null argument clears the property. It is the same as never setting it, because
        // update() skips null values from the other bean.
        this.delegateAnalyticFunctions = delegateAnalyticFunctions;
    }

    public BooleanSourceConfigurationBeanProperty getDelegateGroupBy() {
        return this.delegateGroupBy;
    }

    public void setDelegateGroupBy(BooleanSourceConfigurationBeanProperty delegateGroupBy) {
        this.delegateGroupBy = delegateGroupBy;
    }

    public BooleanSourceConfigurationBeanProperty getSupportsGroupByExpression() {
        return this.supportsGroupByExpression;
    }

    public void setSupportsGroupByExpression(BooleanSourceConfigurationBeanProperty supportsGroupByExpression) {
        // This setter is independent of the delegateGroupBy flag. No consistency between the two
        // is checked here.
        this.supportsGroupByExpression = supportsGroupByExpression;
    }

    public BooleanSourceConfigurationBeanProperty getSupportsGroupByLiteralAsParameter() {
        return this.supportsGroupByLiteralAsParameter;
    }

    public void setSupportsGroupByLiteralAsParameter(BooleanSourceConfigurationBeanProperty supportsGroupByLiteralAsParameter) {
        // The reference is kept, so the caller and this bean then share one property object.
        this.supportsGroupByLiteralAsParameter = supportsGroupByLiteralAsParameter;
    }

    public BooleanSourceConfigurationBeanProperty getDelegateMixedAggregateExpression() {
        return this.delegateMixedAggregateExpression;
    }

    public void setDelegateMixedAggregateExpression(BooleanSourceConfigurationBeanProperty delegateMixedAggregateExpression) {
        this.delegateMixedAggregateExpression = delegateMixedAggregateExpression;
    }

    /**
     * @return the delegateSelectDistinct
     */
    public BooleanSourceConfigurationBeanProperty getDelegateSelectDistinct() {
        return this.delegateSelectDistinct;
    }

    /**
     * @param delegateSelectDistinct the delegateSelectDistinct to set
     */
    public void setDelegateSelectDistinct(BooleanSourceConfigurationBeanProperty delegateSelectDistinct) {
        // The value is stored as given. Merging from another bean happens only through update().
        this.delegateSelectDistinct = delegateSelectDistinct;
    }

    /**
     * @return the supports comparisonDifferentTypes.
     */
    public BooleanSourceConfigurationBeanProperty getSupportsComparisonDifferentTypes() {
        // This returns null until either the setter or update() fills it.
        return this.supportsComparisonDifferentTypes;
    }

    /**
     * @param supportsComparisonDifferentTypes the supports
     * comparisonDifferentTypes to set.
     */
    public void setSupportsComparisonDifferentTypes(BooleanSourceConfigurationBeanProperty supportsComparisonDifferentTypes) {
        this.supportsComparisonDifferentTypes = supportsComparisonDifferentTypes;
    }

    /**
     * @return the supports joinParenthesis.
     */
    public BooleanSourceConfigurationBeanProperty getSupportsJoinParenthesis() {
        // The returned object is the live stored one. Changing it changes this bean's
        // configuration.
        return this.supportsJoinParenthesis;
    }

    /**
     * @param supportsJoinParenthesis the supports joinParenthesis to set.
     */
    public void setSupportsJoinParenthesis(BooleanSourceConfigurationBeanProperty supportsJoinParenthesis) {
        this.supportsJoinParenthesis = supportsJoinParenthesis;
    }

    /**
     * @return the supports rightDeepJoin.
     */
    public BooleanSourceConfigurationBeanProperty getSupportsRightDeepJoin() {
        return this.supportsRightDeepJoin;
    }

    /**
     * @param supportsRightDeepJoin the supports rightDeepJoin to set.
     */
    public void setSupportsRightDeepJoin(BooleanSourceConfigurationBeanProperty supportsRightDeepJoin) {
        this.supportsRightDeepJoin = supportsRightDeepJoin;
    }

    /**
     * @return the supports orderByExpression.
     */
    public BooleanSourceConfigurationBeanProperty getSupportsOrderByExpression() {
        return this.supportsOrderByExpression;
    }

    /**
     * @param supportsOrderByExpression The supports orderByExpression to set.
     */
    public void setSupportsOrderByExpression(BooleanSourceConfigurationBeanProperty supportsOrderByExpression) {
        this.supportsOrderByExpression = supportsOrderByExpression;
    }

    /**
     * @return the allowLiteralAsParameter.
     */
    public BooleanSourceConfigurationBeanProperty getAllowLiteralAsParameter() {
        // This returns null until configured, so null-check before reading the flag.
        return this.allowLiteralAsParameter;
    }

    /**
     * @param allowLiteralAsParameter the allowLiteralAsParameter to set
     */
    public void setAllowLiteralAsParameter(BooleanSourceConfigurationBeanProperty allowLiteralAsParameter) {
        this.allowLiteralAsParameter = allowLiteralAsParameter;
    }

    /**
     * @return the delegateHaving.
     */
    public BooleanSourceConfigurationBeanProperty getDelegateHaving() {
        // This returns the stored object directly. It may also be held by another bean if update()
        // copied it here by reference.
        return this.delegateHaving;
    }

    /**
     * @param delegateHaving the delegateHaving to set
     */
    public void setDelegateHaving(BooleanSourceConfigurationBeanProperty delegateHaving) {
        this.delegateHaving = delegateHaving;
    }

    /**
     * @return the delegateInnerJoin.
     */
    public BooleanSourceConfigurationBeanProperty getDelegateInnerJoin() {
        return this.delegateInnerJoin;
    }

    /**
     * @param delegateInnerJoin the delegateInnerJoin to set
     */
    public void setDelegateInnerJoin(BooleanSourceConfigurationBeanProperty delegateInnerJoin) {
        this.delegateInnerJoin = delegateInnerJoin;
    }

    /**
     * @return the delegateJoin.
     */
    public BooleanSourceConfigurationBeanProperty getDelegateJoin() {
        // This is one general join flag next to the specific join flags. The class never derives
        // one from another.
        return this.delegateJoin;
    }

    /**
     * @param delegateJoin the delegateJoin to set
     */
    public void setDelegateJoin(BooleanSourceConfigurationBeanProperty delegateJoin) {
        this.delegateJoin = delegateJoin;
    }

    /**
     * @return the delegateLeftFunction.
     */
    public BooleanSourceConfigurationBeanProperty getDelegateLeftFunction() {
        return this.delegateLeftFunction;
    }

    /**
     * @param delegateLeftFunction the delegateLeftFunction to set
     */
    public void setDelegateLeftFunction(BooleanSourceConfigurationBeanProperty delegateLeftFunction) {
        this.delegateLeftFunction = delegateLeftFunction;
    }

    /**
     * @return the delegateLeftLiteral.
     */
    public BooleanSourceConfigurationBeanProperty getDelegateLeftLiteral() {
        return this.delegateLeftLiteral;
    }

    /**
     * @param delegateLeftLiteral the delegateLeftLiteral to set
     */
    public void setDelegateLeftLiteral(BooleanSourceConfigurationBeanProperty delegateLeftLiteral) {
        this.delegateLeftLiteral = delegateLeftLiteral;
    }

    /**
     * @return the delegateNaturalOuterJoin.
     */
    public BooleanSourceConfigurationBeanProperty getDelegateNaturalOuterJoin() {
        return this.delegateNaturalOuterJoin;
    }

    /**
     * @param delegateNaturalOuterJoin the delegateNaturalOuterJoin to set
     */
    public void setDelegateNaturalOuterJoin(BooleanSourceConfigurationBeanProperty delegateNaturalOuterJoin) {
        this.delegateNaturalOuterJoin = delegateNaturalOuterJoin;
    }

    /**
     * @return the delegateNotCondition.
     */
    public BooleanSourceConfigurationBeanProperty getDelegateNotCondition() {
        return this.delegateNotCondition;
    }

    /**
     * @param delegateNotCondition the delegateNotCondition to set
     */
    public void setDelegateNotCondition(BooleanSourceConfigurationBeanProperty delegateNotCondition) {
        this.delegateNotCondition = delegateNotCondition;
    }

    /**
     * @return the delegateNotEqOuterJoin.
     */
    public BooleanSourceConfigurationBeanProperty getDelegateNotEqOuterJoin() {
        return this.delegateNotEqOuterJoin;
    }

    /**
     * @param delegateNotEqOuterJoin the delegateNotEqOuterJoin to set
     */
    public void setDelegateNotEqOuterJoin(BooleanSourceConfigurationBeanProperty delegateNotEqOuterJoin) {
        this.delegateNotEqOuterJoin = delegateNotEqOuterJoin;
    }

    /**
     * @return the delegateOperators.
     */
    public ListSourceConfigurationBeanProperty getDelegateOperators() {
        // This returns the list property as stored. No ordering or duplicate handling happens in
        // this class.
        return this.delegateOperators;
    }

    /**
     * @param delegateOperators the delegateOperators to set
     */
    public void setDelegateOperators(ListSourceConfigurationBeanProperty delegateOperators) {
        // The caller keeps a reference to the same object, so later edits by the caller change
        // this bean too.
        this.delegateOperators = delegateOperators;
    }

    /**
     * @return the delegateOrCondition.
     */
    public BooleanSourceConfigurationBeanProperty getDelegateOrCondition() {
        return this.delegateOrCondition;
    }

    /**
     * @param delegateOrCondition the delegateOrCondition to set
     */
    public void setDelegateOrCondition(BooleanSourceConfigurationBeanProperty delegateOrCondition) {
        this.delegateOrCondition = delegateOrCondition;
    }

    /**
     * @return the delegateOrderBy.
     */
    public BooleanSourceConfigurationBeanProperty getDelegateOrderBy() {
        return this.delegateOrderBy;
    }

    /**
     * @param delegateOrderBy the delegateOrderBy to set
     */
    public void setDelegateOrderBy(BooleanSourceConfigurationBeanProperty delegateOrderBy) {
        this.delegateOrderBy = delegateOrderBy;
    }

    /**
     * @return the delegateFetch.
     */
    public BooleanSourceConfigurationBeanProperty getDelegateFetch() {
        // This offers no interaction with delegateFetchAsLimit or delegateOffset. Each is a
        // separate stored value.
        return this.delegateFetch;
    }

    /**
     * @param delegateFetch the delegateFetch to set
     */
    public void setDelegateFetch(BooleanSourceConfigurationBeanProperty delegateFetch) {
        this.delegateFetch = delegateFetch;
    }

    /**
     * @return the delegateFetchAsLimit
     */
    public BooleanSourceConfigurationBeanProperty getDelegateFetchAsLimit() {
        return this.delegateFetchAsLimit;
    }

    /**
     * @param delegateFetchAsLimit the delegateFetchAsLimit to set
     */
    public void setDelegateFetchAsLimit(BooleanSourceConfigurationBeanProperty delegateFetchAsLimit) {
        this.delegateFetchAsLimit = delegateFetchAsLimit;
    }

    /**
     * @return the delegateOffset.
     */
    public BooleanSourceConfigurationBeanProperty getDelegateOffset() {
        // This returns null until configured. delegateOffsetRestriction is a separate text field
        // and is not consulted here.
        return this.delegateOffset;
    }

    /**
     * @param delegateOffset the delegateOffset to set
     */
    public void setDelegateOffset(BooleanSourceConfigurationBeanProperty delegateOffset) {
        this.delegateOffset = delegateOffset;
    }

    /**
     * @return the delegateOrderByFields.
     */
    public ListSourceConfigurationBeanProperty getDelegateOrderByFields() {
        // This returns the list property as stored, or null.
        return this.delegateOrderByFields;
    }

    /**
     * @param delegateOrderByFields the delegateOrderByFields to set
     */
    public void setDelegateOrderByFields(ListSourceConfigurationBeanProperty delegateOrderByFields) {
        this.delegateOrderByFields = delegateOrderByFields;
    }

    /**
     * @return the delegateProjection.
     */
    public BooleanSourceConfigurationBeanProperty getDelegateProjection() {
        return this.delegateProjection;
    }

    /**
     * @param delegateProjection the delegateProjection to set
     */
    public void setDelegateProjection(BooleanSourceConfigurationBeanProperty delegateProjection) {
        this.delegateProjection = delegateProjection;
    }

    /**
     * @return the delegateRegisterLiteral.
     */
    public BooleanSourceConfigurationBeanProperty getDelegateRegisterLiteral() {
        return this.delegateRegisterLiteral;
    }

    /**
     * @param delegateRegisterLiteral the delegateRegisterLiteral to set
     */
    public void setDelegateRegisterLiteral(BooleanSourceConfigurationBeanProperty delegateRegisterLiteral) {
        this.delegateRegisterLiteral = delegateRegisterLiteral;
    }

    /**
     * @return the delegateRightField.
     */
    public BooleanSourceConfigurationBeanProperty getDelegateRightField() {
        return this.delegateRightField;
    }

    /**
     * @param delegateRightField the delegateRightField to set
     */
    public void setDelegateRightField(BooleanSourceConfigurationBeanProperty delegateRightField) {
        this.delegateRightField = delegateRightField;
    }

    /**
     * @return the delegateRightFunction.
     */
    public BooleanSourceConfigurationBeanProperty getDelegateRightFunction() {
        return this.delegateRightFunction;
    }

    /**
     * @param delegateRightFunction the delegateRightFunction to set
     */
    public void setDelegateRightFunction(BooleanSourceConfigurationBeanProperty delegateRightFunction) {
        this.delegateRightFunction = delegateRightFunction;
    }

    /**
     * @return the delegateRightLiteral.
     */
    public BooleanSourceConfigurationBeanProperty getDelegateRightLiteral() {
        return this.delegateRightLiteral;
    }

    /**
     * @param delegateRightLiteral the delegateRightLiteral to set
     */
    public void setDelegateRightLiteral(BooleanSourceConfigurationBeanProperty delegateRightLiteral) {
        this.delegateRightLiteral = delegateRightLiteral;
    }

    /**
     * @return the delegateSelection.
     */
    public BooleanSourceConfigurationBeanProperty getDelegateSelection() {
        return this.delegateSelection;
    }

    /**
     * @param delegateSelection the delegateSelection to set
     */
    public void setDelegateSelection(BooleanSourceConfigurationBeanProperty delegateSelection) {
        this.delegateSelection = delegateSelection;
    }

    /**
     * @return the delegateSQLSentenceSelection.
     */
    public BooleanSourceConfigurationBeanProperty getDelegateSQLSentenceSelection() {
        // This returns the live stored object, which may be shared with another bean after
        // update().
        return this.delegateSQLSentenceSelection;
    }

    /**
     * @param delegateSQLSentenceSelection the delegateSQLSentenceSelection to
     * set
     */
    public void setDelegateSQLSentenceSelection(BooleanSourceConfigurationBeanProperty delegateSQLSentenceSelection) {
        this.delegateSQLSentenceSelection = delegateSQLSentenceSelection;
    }

    /**
     * @return the delegateSubQuery.
     */
    public BooleanSourceConfigurationBeanProperty getDelegateSubQuery() {
        return this.delegateSubQuery;
    }

    /**
     * @param delegateSubQuery the delegateSubQuery to set
     */
    public void setDelegateSubQuery(BooleanSourceConfigurationBeanProperty delegateSubQuery) {
        this.delegateSubQuery = delegateSubQuery;
    }

    public BooleanSourceConfigurationBeanProperty getDelegateWhereSubQuery() {
        // This pair has no Javadoc, unlike its neighbours, but behaves the same: plain reference
        // get and set.
        return this.delegateWhereSubQuery;
    }

    public void setDelegateWhereSubQuery(BooleanSourceConfigurationBeanProperty delegateWhereSubQuery) {
        this.delegateWhereSubQuery = delegateWhereSubQuery;
    }

    public BooleanSourceConfigurationBeanProperty getDelegateProjectSubQuery() {
        return this.delegateProjectSubQuery;
    }

    public void setDelegateProjectSubQuery(BooleanSourceConfigurationBeanProperty delegateProjectSubQuery) {
        this.delegateProjectSubQuery = delegateProjectSubQuery;
    }

    /**
     * @return the delegateUnionExtended
     */
    public BooleanSourceConfigurationBeanProperty getDelegateUnionExtended() {
        // This reads the field without this., which is the same field access as the other getters.
        return delegateUnionExtended;
    }

    /**
     * @param delegateUnionExtended the delegateUnionExtended to set
     */
    public void setDelegateUnionExtended(BooleanSourceConfigurationBeanProperty delegateUnionExtended) {
        this.delegateUnionExtended = delegateUnionExtended;
    }

    /**
     * @return the delegateUnionDistinct
     */
    public BooleanSourceConfigurationBeanProperty getDelegateUnionDistinct() {
        // It returns null until configured, like the other union flags. The three union flags are
        // independent values.
        return delegateUnionDistinct;
    }

    /**
     * @param delegateUnionDistinct the delegateUnionDistinct to set
     */
    public void setDelegateUnionDistinct(BooleanSourceConfigurationBeanProperty delegateUnionDistinct) {
        this.delegateUnionDistinct = delegateUnionDistinct;
    }

    /**
     * @return the delegateUnionAll
     */
    public BooleanSourceConfigurationBeanProperty getDelegateUnionAll() {
        return delegateUnionAll;
    }

    /**
     * @param delegateUnionAll the delegateUnionAll to set
     */
    public void setDelegateUnionAll(BooleanSourceConfigurationBeanProperty delegateUnionAll) {
        this.delegateUnionAll = delegateUnionAll;
    }

    /**
     * @return the delegateSQLSentenceAsSubQuery.
     */
    public BooleanSourceConfigurationBeanProperty getDelegateSQLSentenceAsSubQuery() {
        return this.delegateSQLSentenceAsSubQuery;
    }

    /**
     * @param delegateSQLSentenceAsSubQuery the delegateSQLSentenceAsSubQuery
     * to set
     */
    public void setDelegateSQLSentenceAsSubQuery(BooleanSourceConfigurationBeanProperty delegateSQLSentenceAsSubQuery) {
        this.delegateSQLSentenceAsSubQuery = delegateSQLSentenceAsSubQuery;
    }

    /**
     * @return the delegateMinus.
     */
    public BooleanSourceConfigurationBeanProperty getDelegateMinus() {
        return this.delegateMinus;
    }

    /**
     * @param delegateMinus the delegateMinus to set
     */
    public void setDelegateMinus(BooleanSourceConfigurationBeanProperty delegateMinus) {
        this.delegateMinus = delegateMinus;
    }

    /**
     * @return the delegateIntersection.
     */
    public BooleanSourceConfigurationBeanProperty getDelegateIntersection() {
        return this.delegateIntersection;
    }

    /**
     * @param delegateIntersection the delegateIntersection to set
     */
    public void setDelegateIntersection(BooleanSourceConfigurationBeanProperty delegateIntersection) {
        this.delegateIntersection = delegateIntersection;
    }

    /**
     * @return the nonUpdateableFields.
     */
    public ListSourceConfigurationBeanProperty getNonUpdateableFields() {
        // This returns the stored list property or null. The class never applies it to any update
        // logic itself.
        return this.nonUpdateableFields;
    }

    /**
     * @param nonUpdateableFields the nonUpdateableFields to set
     */
    public void setNonUpdateableFields(ListSourceConfigurationBeanProperty nonUpdateableFields) {
        this.nonUpdateableFields = nonUpdateableFields;
    }

    /**
     * @return the notNullFields.
     */
    public ListSourceConfigurationBeanProperty getNotNullFields() {
        return this.notNullFields;
    }

    /**
     * @param notNullFields the notNullFields to set
     */
    public void setNotNullFields(ListSourceConfigurationBeanProperty notNullFields) {
        this.notNullFields = notNullFields;
    }

    /**
     * @return the supportsBranchOuterJoin.
     */
    public BooleanSourceConfigurationBeanProperty getSupportsBranchOuterJoin() {
        return this.supportsBranchOuterJoin;
    }

    /**
     * @param supportsBranchOuterJoin the supportsBranchOuterJoin to set
     */
    public void setSupportsBranchOuterJoin(BooleanSourceConfigurationBeanProperty supportsBranchOuterJoin) {
        this.supportsBranchOuterJoin = supportsBranchOuterJoin;
    }

    /**
     * @return the supports distributedTransactions
     */
    public BooleanSourceConfigurationBeanProperty getSupportsDistributedTransactions() {
        // This returns the stored object or null.
        return this.supportsDistributedTransactions;
    }

    /**
     * @param supportsDistributedTransactions the supportsDistributedTransactions
     * to set
     */
    public void setSupportsDistributedTransactions(BooleanSourceConfigurationBeanProperty supportsDistributedTransactions) {
        this.supportsDistributedTransactions = supportsDistributedTransactions;
    }

    /**
     * @return the supports aggregated functions options
     */
    public BooleanSourceConfigurationBeanProperty getSupportsAggregateFunctionsOptions() {
        return this.supportsAggregateFunctionsOptions;
    }

    /**
     * @param supportsAggregateFunctionsOptions the
     * supportsAggregateFunctionsOptions to set
     */
    public void setSupportsAggregateFunctionsOptions(BooleanSourceConfigurationBeanProperty supportsAggregateFunctionsOptions) {
        this.supportsAggregateFunctionsOptions = supportsAggregateFunctionsOptions;
    }

    /**
     * @return the supportsExternalTables.
     */
    public BooleanSourceConfigurationBeanProperty getSupportsExternalTables() {
        return this.supportsExternalTables;
    }

    /**
     * @param supportsExternalTables the supportsExternalTables to set
     */
    public void setSupportsExternalTables(BooleanSourceConfigurationBeanProperty supportsExternalTables) {
        this.supportsExternalTables = supportsExternalTables;
    }

    /**
     * @return the supportsNotProjectedOrderByFields
     */
    public BooleanSourceConfigurationBeanProperty getSupportsNotProjectedOrderByFields() {
        // This returns the stored object or null, with no default applied here.
        return this.supportsNotProjectedOrderByFields;
    }

    /**
     * @param supportsNotProjectedOrderByFields if true the field used to order
     * the query does not need to be in the projection of the query
     */
    public void setSupportsNotProjectedOrderByFields(BooleanSourceConfigurationBeanProperty supportsNotProjectedOrderByFields) {
        this.supportsNotProjectedOrderByFields = supportsNotProjectedOrderByFields;
    }

    /**
     * Returns the strategy to use when doing the nested JOIN strategy with
     * blocks.
     */
    public TextSourceConfigurationBeanProperty getNestedJoinWithBlocksStrategy() {
        // This returns null until configured. No fallback to a supported strategy is computed in
        // this class.
        return this.nestedJoinWithBlocksStrategy;
    }

    public void setNestedJoinWithBlocksStrategy(TextSourceConfigurationBeanProperty nestedJoinWithBlocksStrategy) {
        this.nestedJoinWithBlocksStrategy = nestedJoinWithBlocksStrategy;
    }

    public final BooleanSourceConfigurationBeanProperty getSupportsOrderByBinaryCollation() {
        // This accessor pair is final, so a subclass cannot change how this property is read or
        // written.
        return supportsOrderByBinaryCollation;
    }

    public final void setSupportsOrderByBinaryCollation(BooleanSourceConfigurationBeanProperty supportsOrderByBinaryCollation) {
        this.supportsOrderByBinaryCollation = supportsOrderByBinaryCollation;
    }

    /**
     * Returns if the source associated to this SourceConfigurationBean supports
     * a collation modifier on an ORDER BY field.
     *
     * @return the delegateOrderByCollationModifier
     */
    public final BooleanSourceConfigurationBeanProperty getDelegateOrderByCollationModifier() {
        // This returns the stored object or null. The method is final, so subclasses cannot
        // override it.
        return this.delegateOrderByCollationModifier;
    }

    public final void setDelegateOrderByCollationModifier(BooleanSourceConfigurationBeanProperty delegateOrderByCollationModifier) {
        this.delegateOrderByCollationModifier = delegateOrderByCollationModifier;
    }

    /**
     * Returns the text to use when sending an ORDER BY field to the source in
     * order to force the use of the binary collation.
     */
    public final TextSourceConfigurationBeanProperty getDelegateBinaryOrderByCollation() {
        return this.delegateBinaryOrderByCollation;
    }

    public final void setDelegateBinaryOrderByCollation(TextSourceConfigurationBeanProperty delegateBinaryOrderByCollation) {
        // The setter is final and does not check the text against any collation list.
        this.delegateBinaryOrderByCollation = delegateBinaryOrderByCollation;
    }

    /**
     * @return the supportsEqOuterJoinOperator
     */
    public BooleanSourceConfigurationBeanProperty getSupportsEqOuterJoinOperator() {
        return this.supportsEqOuterJoinOperator;
    }

    /**
     * @param supportsEqOuterJoinOperator the supportsEqOuterJoinOperator to set
     */
    public void setSupportsEqOuterJoinOperator(BooleanSourceConfigurationBeanProperty supportsEqOuterJoinOperator) {
        this.supportsEqOuterJoinOperator = supportsEqOuterJoinOperator;
    }

    /**
     * @return the supportsExplicitCrossJoin.
     */
    public BooleanSourceConfigurationBeanProperty getSupportsExplicitCrossJoin() {
        return this.supportsExplicitCrossJoin;
    }

    /**
     * @param supportsExplicitCrossJoin true if the source supports explicit
     * cross join
     */
    public void setSupportsExplicitCrossJoin(BooleanSourceConfigurationBeanProperty supportsExplicitCrossJoin) {
        this.supportsExplicitCrossJoin = supportsExplicitCrossJoin;
    }

    /**
     * @param supportsImplicitCrossJoin true if the source supports implicit
     * cross join
     */
    public void setSupportsImplicitCrossJoin(BooleanSourceConfigurationBeanProperty supportsImplicitCrossJoin) {
        // This setter sits before its getter, but declaration order matters nowhere here, because
        // update() and toString() read fields, not methods.
        this.supportsImplicitCrossJoin = supportsImplicitCrossJoin;
    }

    /**
     * @return whether the source supports implicit cross join, like
     * SELECT * FROM table1, table2
     */
    public BooleanSourceConfigurationBeanProperty getSupportsImplicitCrossJoin() {
        return this.supportsImplicitCrossJoin;
    }

    /**
     * @param supportsJoinWithoutOn the supportsJoinWithoutOn to set
     */
    public void setSupportsJoinWithoutOn(BooleanSourceConfigurationBeanProperty supportsJoinWithoutOn) {
        // This stores the value without checking supportsJoinOnCondition. Both can be set true or
        // false at once.
        this.supportsJoinWithoutOn = supportsJoinWithoutOn;
    }

    /**
     * @return the supportsJoinWithoutOn.
     */
    public BooleanSourceConfigurationBeanProperty getSupportsJoinWithoutOn() {
        return this.supportsJoinWithoutOn;
    }

    /**
     * @return the supportsFullEqOuterJoin.
     */
    public BooleanSourceConfigurationBeanProperty getSupportsFullEqOuterJoin() {
        return this.supportsFullEqOuterJoin;
    }

    /**
     * @param supportsFullEqOuterJoin the supportsFullEqOuterJoin to set
     */
    public void setSupportsFullEqOuterJoin(BooleanSourceConfigurationBeanProperty supportsFullEqOuterJoin) {
        this.supportsFullEqOuterJoin = supportsFullEqOuterJoin;
    }

    /**
     * @return the supportsFullNotEqOuterJoin.
     */
    public BooleanSourceConfigurationBeanProperty getSupportsFullNotEqOuterJoin() {
        return this.supportsFullNotEqOuterJoin;
    }

    /**
     * @param supportsFullNotEqOuterJoin the supportsFullNotEqOuterJoin to set
     */
    public void setSupportsFullNotEqOuterJoin(BooleanSourceConfigurationBeanProperty supportsFullNotEqOuterJoin) {
        this.supportsFullNotEqOuterJoin = supportsFullNotEqOuterJoin;
    }

    public BooleanSourceConfigurationBeanProperty getDelegateInvalidNumberLiteralsAsNull() {
        // This returns the stored object or null.
        return this.delegateInvalidNumberLiteralsAsNull;
    }

    public void setDelegateInvalidNumberLiteralsAsNull(BooleanSourceConfigurationBeanProperty delegateInvalidNumberLiteralsAsNull) {
        this.delegateInvalidNumberLiteralsAsNull = delegateInvalidNumberLiteralsAsNull;
    }

    /**
     * @return the supports batch insert.
     */
    public BooleanSourceConfigurationBeanProperty getSupportsBatchInsert() {
        return this.supportsBatchInsert;
    }

    public void setSupportsBatchInsert(BooleanSourceConfigurationBeanProperty supportsBatchInsert) {
        // The value is stored on its own. This class never checks it against supportsClobInBatch.
        this.supportsBatchInsert = supportsBatchInsert;
    }

    /**
     * @return the supports clob in batches.
     */
    public BooleanSourceConfigurationBeanProperty getSupportsClobInBatch() {
        return this.supportsClobInBatch;
    }

    /**
     * @param supportsClobInBatch the supportsClobInBatch to set
     */
    public void setSupportsClobInBatch(BooleanSourceConfigurationBeanProperty supportsClobInBatch) {
        this.supportsClobInBatch = supportsClobInBatch;
    }

    /**
     * @return the supportsFusingInUsingAndNaturalJoin.
     */
    public BooleanSourceConfigurationBeanProperty getSupportsFusingInUsingAndNaturalJoin() {
        return this.supportsFusingInUsingAndNaturalJoin;
    }

    /**
     * @param supportsFusingInUsingAndNaturalJoin the
     * supportsFusingInUsingAndNaturalJoin to set
     */
    public void setSupportsFusingInUsingAndNaturalJoin(BooleanSourceConfigurationBeanProperty supportsFusingInUsingAndNaturalJoin) {
        this.supportsFusingInUsingAndNaturalJoin = supportsFusingInUsingAndNaturalJoin;
    }

    /**
     * @return the supportsJoinOnCondition.
     */
    public BooleanSourceConfigurationBeanProperty getSupportsJoinOnCondition() {
        return this.supportsJoinOnCondition;
    }

    /**
     * @param supportsJoinOnCondition true if the source supports joins with
     * an ON condition
     */
    public void setSupportsJoinOnCondition(BooleanSourceConfigurationBeanProperty supportsJoinOnCondition) {
        this.supportsJoinOnCondition = supportsJoinOnCondition;
    }

    /**
     * @return the supportsNaturalJoin.
     */
    public BooleanSourceConfigurationBeanProperty getSupportsNaturalJoin() {
        return this.supportsNaturalJoin;
    }

    /**
     * @param supportsNaturalJoin true if the source supports natural joins
     */
    public void setSupportsNaturalJoin(BooleanSourceConfigurationBeanProperty supportsNaturalJoin) {
        this.supportsNaturalJoin = supportsNaturalJoin;
    }

    /**
     * @return the supportsUsingJoin.
     */
    public BooleanSourceConfigurationBeanProperty getSupportsUsingJoin() {
        return this.supportsUsingJoin;
    }

    /**
     * @param supportsUsingJoin true if the source supports using joins
     */
    public void setSupportsUsingJoin(BooleanSourceConfigurationBeanProperty supportsUsingJoin) {
        this.supportsUsingJoin = supportsUsingJoin;
    }

    public OperatorPropertiesSourceConfigurationBeanProperty getOperatorProperties() {
        // This returns the single stored operator-properties object, shared and live, or null.
        return this.operatorProperties;
    }

    public void setOperatorProperties(OperatorPropertiesSourceConfigurationBeanProperty operatorProperties) {
        // This replaces the whole operator-properties object. Only update() can merge into an
        // existing one, and only if that object is updateable.
        this.operatorProperties = operatorProperties;
    }

    public LinkedList<FieldGroupPropertiesSourceConfigurationBeanProperty> getFieldGroupProperties() {
        // This returns the internal list itself, so a caller that adds or removes elements changes
        // this bean directly. It returns null before any add or set.
        return this.fieldGroupProperties;
    }

    public void setFieldGroupProperties(LinkedList<FieldGroupPropertiesSourceConfigurationBeanProperty> fieldGroupProperties) {
        // The caller's list is kept, not copied. Later addFieldGroupProperties calls append to
        // that same caller-owned list, and passing null drops all entries.
        this.fieldGroupProperties = fieldGroupProperties;
    }

    /**
     * This appends one field-group property and creates the list on first use. Repeated calls keep
     * insertion order, and nothing stops the same object being added twice.
     */
    public void addFieldGroupProperties(FieldGroupPropertiesSourceConfigurationBeanProperty fieldGroupProperties) {
        // The list is created lazily, so a bean that never had field groups keeps null here.
        // update() then treats that null as nothing to copy.
        if (this.fieldGroupProperties == null) {
            this.fieldGroupProperties = new LinkedList<FieldGroupPropertiesSourceConfigurationBeanProperty>();
        }
        // LinkedList accepts null and repeated elements, so each call grows the list by exactly
        // one entry. For example, two calls on a fresh bean give a list of size 2.
        this.fieldGroupProperties.add(fieldGroupProperties);
    }

    /**
     * Returns the strategies supported by the source to calculate the nested
     * JOIN with blocks strategy.
     */
    public ListSourceConfigurationBeanProperty getNestedJoinWithBlocksSupportedStrategies() {
        // This returns null until configured. The chosen strategy from
        // getNestedJoinWithBlocksStrategy is not checked against it.
        return this.nestedJoinWithBlocksSupportedStrategies;
    }

    public void setNestedJoinWithBlocksSupportedStrategies(ListSourceConfigurationBeanProperty nestedJoinWithBlocksSupportedStrategies) {
        this.nestedJoinWithBlocksSupportedStrategies = nestedJoinWithBlocksSupportedStrategies;
    }

    /**
     * Returns the optimal block value to operate with the underlying source.
     */
    public final IntegerSourceConfigurationBeanProperty getBlockSize() {
        // The method is final. It returns null until setBlockSize or update() fills the field.
        return this.blockSize;
    }

    /**
     * Sets the optimal block value to operate with the underlying source.
     *
     * @param blockSize the blockSize to set
     */
    public final void setBlockSize(IntegerSourceConfigurationBeanProperty blockSize) {
        this.blockSize = blockSize;
    }

    /**
     * Returns the optimal count of blocks to read when reading data from the
     * underlying source (block cursor).
     */
    public final IntegerSourceConfigurationBeanProperty getMultiBlockReadCount() {
        // The method is final and returns null until configured. Nothing here relates it to
        // blockSize.
        return this.multiBlockReadCount;
    }

    /**
     * Sets the optimal count of blocks to read when reading data from the
     * underlying source (block cursor).
     *
     * @param multiBlockReadCount the multiBlockReadCount to set
     */
    public final void setMultiBlockReadCount(IntegerSourceConfigurationBeanProperty multiBlockReadCount) {
        // The value is stored unchanged, with no check that it is positive.
        this.multiBlockReadCount = multiBlockReadCount;
    }

    /**
     * @param supportsPreparedStatement the supportsPreparedStatement to set
     */
    public void setSupportsPreparedStatement(BooleanSourceConfigurationBeanProperty supportsPreparedStatement) {
        this.supportsPreparedStatement = supportsPreparedStatement;
    }

    /**
     * @return the supportsPreparedStatement
     */
    public BooleanSourceConfigurationBeanProperty getSupportsPreparedStatement() {
        // This returns the stored object or null.
        return this.supportsPreparedStatement;
    }

    public BooleanSourceConfigurationBeanProperty getSupportsQueryOptimization() {
        // This returns the stored object or null.
        return this.supportsQueryOptimization;
    }

    public void setSupportsQueryOptimization(BooleanSourceConfigurationBeanProperty supportsQueryOptimization) {
        this.supportsQueryOptimization = supportsQueryOptimization;
    }

    /**
     * @return the delegateLiteralExpression
     */
    public BooleanSourceConfigurationBeanProperty getDelegateLiteralExpression() {
        // This returns the stored object or null.
        return this.delegateLiteralExpression;
    }

    /**
     * @param delegateLiteralExpression the delegateLiteralExpression to set
     */
    public void setDelegateLiteralExpression(BooleanSourceConfigurationBeanProperty delegateLiteralExpression) {
        this.delegateLiteralExpression = delegateLiteralExpression;
    }

    public BooleanSourceConfigurationBeanProperty getSupportsEvaluateLiteralFunctions() {
        // This returns the stored object or null.
        return this.supportsEvaluateLiteralFunctions;
    }

    public void setSupportsEvaluateLiteralFunctions(BooleanSourceConfigurationBeanProperty supportsEvaluateLiteralFunctions) {
        this.supportsEvaluateLiteralFunctions = supportsEvaluateLiteralFunctions;
    }

    public TextSourceConfigurationBeanProperty getDelegateOffsetRestriction() {
        // This returns the stored text property or null. It is independent of the delegateOffset
        // boolean.
        return this.delegateOffsetRestriction;
    }

    public void setDelegateOffsetRestriction(TextSourceConfigurationBeanProperty delegateOffsetRestriction) {
        // The text property is stored by reference without any check of its content.
        this.delegateOffsetRestriction = delegateOffsetRestriction;
    }


    // ////// behavior ///////////////////////////////////////////////////////////

    /**
     * Updates the properties that are "updateable" using <code>bean</code> as
     * the parameter.
     *
     * @param bean the bean whose properties are merged into this one
     */
    public void update(SourceConfigurationBean bean) {
        // A null bean is a no-op that leaves every field of this bean unchanged.
        if (bean == null) {
            return;
        }
        // Fields come from this bean's runtime class and are read from both beans through the same
        // Field objects. The reflection API guarantees no order, so each field is handled on its
        // own and none depends on another being merged first.
        Field[] fields = this.getClass().getDeclaredFields();
        for (int iField = 0; iField < fields.length; iField++) {
            // Each field is tried independently. An IllegalAccessException or
            // IllegalArgumentException is swallowed and the loop moves on, so a failure leaves
            // only that field as it was and gives the caller no signal.
            try {
                // The other bean's value decides the branch. A null value matches neither
                // instanceof test, so a property absent on the other bean never overwrites or
                // clears one here.
                Object fieldValue = fields[iField].get(bean);
                // Worked case: the other bean's allowInsert holds updateable A and this bean's
                // holds B, so B.update(A) runs and this bean keeps B. If this bean's allowInsert
                // were null, A itself would be stored here.
                if (fieldValue instanceof UpdateableSourceConfigurationBeanProperty) {
                    UpdateableSourceConfigurationBeanProperty updateableProperty = (UpdateableSourceConfigurationBeanProperty) fields[iField].get(bean);
                    if (updateableProperty != null) {
                        // The local value is read through the same Field, so a property is always
                        // paired with the field of the same name in this bean.
                        UpdateableSourceConfigurationBeanProperty localProperty = (UpdateableSourceConfigurationBeanProperty) fields[iField].get(this);
                        if (localProperty != null) {
                            // Merging into the existing local object keeps its identity, so
                            // anything already holding this bean's property sees the merged state.
                            // What the merge changes is decided by that object's own update
                            // method.
                            localProperty.update(updateableProperty);
                        } else {
                            // With no local value, the other bean's object is stored by reference.
                            // After the merge both beans share that one object, so a later change
                            // to it affects both.
                            fields[iField].set(this, updateableProperty);
                        }
                    }
                } else {
                    // Lists are not merged element by element. A non-null List replaces this
                    // bean's value outright. For example, if this bean holds field groups [g1, g2]
                    // and the other holds [g3], this bean ends up with the other bean's very list,
                    // [g3]. Values that are neither updateable nor a List, such as the extends
                    // string, are left alone.
                    if (fieldValue instanceof List) {
                        fields[iField].set(this, fieldValue);
                    }
                }
            } catch (IllegalAccessException e) {
                // NOSONAR
            } catch (IllegalArgumentException e) {
                // NOSONAR
            }
        }
    }

    // //////// object behavior ////////////////////////////////////////////////

    @Override
    public String toString() {
        // A local buffer collects the text, and reading the fields does not change the bean.
        StringBuffer result = new StringBuffer();
        result.append("SourceConfigurationBean[");
        // This uses the same reflective field list as update(), so every declared field is
        // printed, extendsClause included, in whatever order reflection returns.
        Field[] fields = this.getClass().getDeclaredFields();
        for (int iField = 0; iField < fields.length; iField++) {
            // Each field starts on its own tab-indented line. The closing bracket gets a line of
            // its own after the loop.
            result.append("\n\t");
            try {
                // The receiver is this bean, an instance of the class that declares these fields,
                // so only IllegalAccessException is caught here.
                Object value = fields[iField].get(this);
                // append(Object) prints a null property as null and any other value through its
                // own toString. For example, a bean with only the extends string set to base shows
                // extendsClause: base, and every other field shows : null.
                result.append(fields[iField].getName()).append(": ").append(value);
            } catch (IllegalAccessException e) {
                // The name is appended only after a successful read, so an unreadable field's line
                // holds just the marker with the exception message and no field name.
                result.append(">>>> ").append(e.getMessage()).append(" <<<<");
            }
        }
        result.append("\n]");
        // The string is rebuilt on every call and never cached, so it always shows the current
        // values.
        return result.toString();
    }

}
