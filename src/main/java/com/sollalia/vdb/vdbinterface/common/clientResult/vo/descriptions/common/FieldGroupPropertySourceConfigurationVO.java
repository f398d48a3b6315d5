/*
 * Holds the delegation settings of a field group as plain state. These are the field names,
 * nullable Boolean switches for which operands and operators may be delegated, and raw lists of
 * scalar functions, operators and operator properties. Accessors store and return the references
 * as given. toString joins the settings into one bracketed block through two private helpers that
 * drop any null setting, so only the settings that were set appear.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.LinkedList;
import java.util.List;

public class FieldGroupPropertySourceConfigurationVO extends VDBObject {

    protected static final long serialVersionUID = 5573952932027948635L;

    /**
     * The lists are raw LinkedLists, so their element type is unchecked; toString passes them to
     * PrintUtils.printList with ", " as separator.
     */
    protected LinkedList fieldsName;
    /**
     * Boxed Booleans give three states: null means unset and is left out of toString, while true
     * and false are both printed.
     */
    protected Boolean delegateAllOperators;
    protected Boolean delegateArrayLiteral;
    protected Boolean delegateLeftFunction;
    protected Boolean delegateLeftLiteral;
    protected Boolean delegateRegisterLiteral;
    protected Boolean delegateRightFunction;
    protected Boolean delegateRightField;
    protected Boolean delegateRightLiteral;
    protected LinkedList delegateScalarFunctionsList;
    protected LinkedList delegateOperatorsList;
    protected LinkedList operatorProperties;


    /*
     * DELEGATE ALL OPERATORS.
     */
    public Boolean isDelegateAllOperators() {
        return this.delegateAllOperators;
    }

    public void setDelegateAllOperators(Boolean delegateAllOperators) {
        this.delegateAllOperators = delegateAllOperators;
    }


    /*
     * DELEGATE ARRAY LITERAL.
    */
    public Boolean isDelegateArrayLiteral() {
        return this.delegateArrayLiteral;
    }

    public void setDelegateArrayLiteral(Boolean delegateArrayLiteral) {
        this.delegateArrayLiteral = delegateArrayLiteral;
    }


    /*
     * DELEGATE LEFT FUNCTION.
     */
    public Boolean isDelegateLeftFunction() {
        return this.delegateLeftFunction;
    }

    public void setDelegateLeftFunction(Boolean delegateLeftFunction) {
        this.delegateLeftFunction = delegateLeftFunction;
    }


    /*
     * DELEGATE LEFT LITERAL.
     */
    public Boolean isDelegateLeftLiteral() {
        return this.delegateLeftLiteral;
    }

    public void setDelegateLeftLiteral(Boolean delegateLeftLiteral) {
        this.delegateLeftLiteral = delegateLeftLiteral;
    }


    /*
     * DELEGATE OPERATOR LIST.
     */
    public LinkedList getDelegateOperatorsList() {
        return this.delegateOperatorsList;
    }

    public void setDelegateOperatorsList(LinkedList delegateOperatorsList) {
        this.delegateOperatorsList = delegateOperatorsList;
    }


    /*
     * DELEGATE REGISTER LITERAL.
     */
    public Boolean isDelegateRegisterLiteral() {
        return this.delegateRegisterLiteral;
    }

    public void setDelegateRegisterLiteral(Boolean delegateRegisterLiteral) {
        this.delegateRegisterLiteral = delegateRegisterLiteral;
    }


    /*
     * DELEGATE RIGHT FIELD.
     */
    public Boolean isDelegateRightField() {
        return this.delegateRightField;
    }

    public void setDelegateRightField(Boolean delegateRightField) {
        this.delegateRightField = delegateRightField;
    }


    /*
     * DELEGATE RIGHT FUNCTION.
     */
    public Boolean isDelegateRightFunction() {
        return this.delegateRightFunction;
    }

    public void setDelegateRightFunction(Boolean delegateRightFunction) {
        this.delegateRightFunction = delegateRightFunction;
    }


    /*
     * DELEGATE RIGHT LITERAL.
     */
    public Boolean isDelegateRightLiteral() {
        return this.delegateRightLiteral;
    }

    public void setDelegateRightLiteral(Boolean delegateRightLiteral) {
        this.delegateRightLiteral = delegateRightLiteral;
    }


    /*
     * DELEGATE SCALAR FUNCTIONS LIST.
     */
    public LinkedList getDelegateScalarFunctionsList() {
        return this.delegateScalarFunctionsList;
    }

    public void setDelegateScalarFunctionsList(LinkedList delegateScalarFunctionsList) {
        this.delegateScalarFunctionsList = delegateScalarFunctionsList;
    }


    /*
     * FIELDS NAME.
     */
    public LinkedList getFieldsName() {
        return this.fieldsName;
    }

    public void setFieldsName(LinkedList fieldsName) {
        this.fieldsName = fieldsName;
    }


    /*
     * FIELD GROUP PROPERTIES.
     */
    public LinkedList getOperatorProperties() {
        return this.operatorProperties;
    }

    public void setOperatorProperties(LinkedList operatorProperties) {
        this.operatorProperties = operatorProperties;
    }


    /**
     * Each helper returns either an empty string or a fragment that starts with the ",\n\t"
     * separator. So every printed setting, the first included, begins on a new tab-indented line
     * after "[". The order is fixed, with right literal before right function. With every value
     * null the result is "[ ]".
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer .append("[")
            .append(formatList("fields ", this.fieldsName, ",\n\t"))
            .append(formatBoolean("delegates All Operators ", this.delegateAllOperators, ",\n\t"))
            .append(formatBoolean("delegates Array Literal", this.delegateArrayLiteral,",\n\t"))
            .append(formatBoolean("delegates Left Function", this.delegateLeftFunction,",\n\t"))
            .append(formatBoolean("delegates Left Literal", this.delegateLeftLiteral,",\n\t"))
            .append(formatBoolean("delegates Register Literal", this.delegateRegisterLiteral,",\n\t"))
            .append(formatBoolean("delegates Right Field", this.delegateRightField,",\n\t"))
            .append(formatBoolean("delegates Right Literal", this.delegateRightLiteral,",\n\t"))
            .append(formatBoolean("delegates Right Function", this.delegateRightFunction,",\n\t"))
            .append(formatList("delegates Scalar Functions", this.delegateScalarFunctionsList,",\n\t"))
            .append(formatList("delegates Operators", this.delegateOperatorsList,",\n\t"))
            .append(formatList("operator properties", this.operatorProperties,",\n\t"))
            .append(" ]");
        return buffer.toString();
    }

    /**
     * Gives the separator, the label and the value in brackets, or an empty string for null. For
     * example, ("delegates Left Literal", TRUE, sep) gives sep + "delegates Left Literal (true)".
     * A label with a trailing space, such as "delegates All Operators ", ends up with two spaces
     * before the bracket.
     */
    private String formatBoolean(String text, Boolean condition, String separator){
        StringBuilder buffer = new StringBuilder();

        if (condition != null) {
            buffer.append(separator)
                .append(text)
                .append(" (").append(condition.toString()).append(")");
        }
        return buffer.toString();
    }

    /**
     * Follows the same pattern for lists: null yields an empty string, otherwise sep + label + " :
     * { " + the printed elements + " }". An empty but non-null list is not skipped.
     */
    private String formatList(String text, List list, String separator){
        StringBuilder buffer = new StringBuilder();
        if (list != null) {
            buffer.append(separator)
                .append(text)
                .append(" : { ").append(PrintUtils.printList(list, ", ")).append(" }");
        }
        return buffer.toString();
    }
}
