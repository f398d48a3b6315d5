/*
 * Checks several wrapper metadata value objects. A register holding a simple field and an array of
 * registers is tested for name lookup, nested text form and deep copy. An OLAP simple field is
 * copied together with its text values, a custom wrapper's error register is checked for its
 * error, and a global describe result is checked for its text form.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.MyWrapperErrorMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.olap.OLAPWrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.salesforce.SalesforceDescribeGlobalVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.salesforce.SalesforceObjectInfoVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.sapbw.SAPBWWrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.sapbw.SAPBWWrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.sapbw.SAPBWWrapperMetaSimpleRawVO;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.LinkedList;

import static org.junit.jupiter.api.Assertions.*;

class WrapperMetadataVOsTest {

    /**
     * A simple field with only a name; its type stays unset and prints as null.
     */
    private static SAPBWWrapperMetaSimpleRawVO simple(String name) {
        SAPBWWrapperMetaSimpleRawVO simple = new SAPBWWrapperMetaSimpleRawVO();
        simple.setName(name);
        return simple;
    }

    @Test
    void sapbwRegisterLooksUpPrintsAndCopies() {
        // An unnamed inner register holding one field, x; it prints as REGISTER() with nothing
        // inside the parentheses.
        SAPBWWrapperMetaRegisterRawVO inner = new SAPBWWrapperMetaRegisterRawVO(null, null);
        inner.addMetaRawValues(Arrays.asList(simple("x")));
        SAPBWWrapperMetaArrayRawVO array = new SAPBWWrapperMetaArrayRawVO("a", null, inner);
        SAPBWWrapperMetaRegisterRawVO register = new SAPBWWrapperMetaRegisterRawVO("r", "m");
        register.setMetaRawValues(Arrays.asList(simple("Id"), array));

        // Lookup ignores case, so ID finds the field named Id.
        assertSame(register.getMetaRawValues().get(0), register.getMetaRawValue("ID"));
        // A name found only inside the array's register returns the array itself, not the inner
        // field.
        assertSame(array, register.getMetaRawValue("x"));
        // A name found nowhere gives null.
        assertNull(register.getMetaRawValue("y"));
        // The register prints its name and quoted second constructor argument, then one line per
        // value, indented two more spaces per level. A field prints with its type after a colon,
        // and the array prints ARRAY(name) followed by its register.
        assertEquals("REGISTER(r = \"m\"){\n  SIMPLE(Id : null)\n  ARRAY(a) REGISTER(){\n    SIMPLE(x : null)\n  }\n}",
                register.toString());

        SAPBWWrapperMetaRegisterRawVO copy = (SAPBWWrapperMetaRegisterRawVO) register.copy();
        assertEquals(register.toString(), copy.toString());
        // The copy is deep: the array entry is a new object, yet the text stays the same.
        assertNotSame(register.getMetaRawValues().get(1), copy.getMetaRawValues().get(1));
    }

    @Test
    void olapSimpleCopyKeepsItsOwnTextValues() {
        OLAPWrapperMetaSimpleRawVO simple = new OLAPWrapperMetaSimpleRawVO("id", "ID", Integer.class);
        simple.setDefaultValue(0);
        simple.setMeasure(true);
        simple.setTextValues(new LinkedList<>(Arrays.asList("a")));
        // toString with a prefix puts the prefix in front of name = "label" : type [default]; the
        // measure flag and text values are not shown.
        assertEquals("  SIMPLE(id = \"ID\" : java.lang.Integer [0])", simple.toString("  "));
        OLAPWrapperMetaSimpleRawVO copy = (OLAPWrapperMetaSimpleRawVO) simple.copy();
        assertTrue(copy.isMeasure());
        assertEquals(simple.toString(), copy.toString());
        // The copy has its own list of text values, so adding to it leaves the original's list
        // unchanged.
        copy.getTextValues().add("b");
        assertEquals(Arrays.asList("a"), simple.getTextValues());
    }

    @Test
    void customWrapperErrorAndSalesforceDescriptions() {
        Exception cause = new IllegalStateException("boom");
        // An Exception given to the constructor comes back unchanged from getError.
        assertSame(cause, new MyWrapperErrorMetaRegisterRawVO(cause).getError());
        // An Error is not an Exception, yet getError still gives a non-null value for it.
        assertNotNull(new MyWrapperErrorMetaRegisterRawVO(new Error("x")).getError());

        SalesforceDescribeGlobalVO global = new SalesforceDescribeGlobalVO();
        global.setMaxBatchSize(200);
        global.setSobjects(Arrays.asList(new SalesforceObjectInfoVO("Account")));
        // The unset encoding prints as 'null' in quotes, and each object info prints by its name.
        assertEquals("SalesforceDescribeGlobalVO{maxBatchSize=200, encoding='null', sobjects=[Account]}", global.toString());
    }
}
