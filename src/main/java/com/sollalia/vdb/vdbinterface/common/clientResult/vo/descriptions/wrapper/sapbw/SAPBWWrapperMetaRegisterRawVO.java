package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.sapbw;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Value Object that represent the REGISTER clause in a definition of a 
 * table or function using SAPBW wrapper. 
 * It extends WrapperMetaRegisterRawVO and implements SAPBWWrapperMetaRawValueVO. 
 */
public class SAPBWWrapperMetaRegisterRawVO extends WrapperMetaRegisterRawVO implements SAPBWWrapperMetaRawValueVO {

	protected static final long serialVersionUID = -7301157976235039105L;
	/**
	 * The internal value of the register; null unless set.
	 */
    private SAPBWWrapperMetaSimpleRawVO internalValue = null;
	
    /**
     * Creates a new SAPBWWrapperMetaRegisterRawVO with null name and mapping
     */
	public SAPBWWrapperMetaRegisterRawVO() {
		super();
	}

	/**
	 * Creates a new SAPBWWrapperMetaRegisterRawVO with the extension name, and extension mapping parameters
	 * 
	 * @param String name
	 * @param String mapping
	 */
	public SAPBWWrapperMetaRegisterRawVO(String name, String mapping) {
                // Defaults: output true, index 0, not required.
                this(name,mapping, true,0,false);
	}

	public SAPBWWrapperMetaRegisterRawVO(String name, String mapping, boolean output,
			int index, boolean required) {
		super(name, mapping, output, index, required);
    }

	public SAPBWWrapperMetaRegisterRawVO(String name, String mapping, boolean output,
            boolean primary, int index, boolean required, boolean unique) {
		super(name, mapping, output, primary, index, required, unique);
    }

    @Override
    public WrapperMetaRegisterRawVO newInstance() {
        return new SAPBWWrapperMetaRegisterRawVO();
    }


    public SAPBWWrapperMetaSimpleRawVO getInternalValue() {
        return internalValue;
    }

	/**
	 * Appends to the current values; a null list adds nothing. Each element must be a
	 * WrapperMetaRawValueVO or a ClassCastException is thrown.
	 */
	public void addMetaRawValues(List metaRawValues) {
		if (this.metaRawValues == null) {
			//Initialize the map used by the inherited add method
			this.metaRawValues = new LinkedHashMap();
		}
		if (metaRawValues != null) {
			//for each value --> add
			Iterator iter = metaRawValues.iterator();
			while (iter.hasNext()) {
				super.add((WrapperMetaRawValueVO) iter.next());
			}
		}
	}

	/**
	 * Replaces all current values: both collections are reset before adding, so a null list leaves
	 * the register empty.
	 */
	public void setMetaRawValues(List metaRawValues) {
			//Elements are added through the superclass add method.
			this.metaRawValues = new LinkedHashMap();
			this.metaRawValueList = new LinkedList();
			if (metaRawValues != null) {
				//for each value --> add
				Iterator iter = metaRawValues.iterator();
				while (iter.hasNext()) {
					super.add((WrapperMetaRawValueVO) iter.next());
				}
			}
		}


    public void setInternalValue(SAPBWWrapperMetaSimpleRawVO internalValue) {
        this.internalValue = internalValue;
    }


    /**
     * Returns the child with the indicated name. An array child also matches when its register has that name,
     * or when its register has no name and holds a single simple value with that name.
     * Returns null if there is no such child.
     * 
     * @see WrapperMetaRegisterRawVO#getMetaRawValue(String)
     * 
     * @param String name
     * @return WrapperMetaRawValueVO
     */
    @Override
    public WrapperMetaRawValueVO getMetaRawValue(String name) {

        // name must not be null. Children are checked in list order and the first match wins;
        // every child must be a SAPBWWrapperMetaRawValueVO.
        for (SAPBWWrapperMetaRawValueVO rawVO : ( List<SAPBWWrapperMetaRawValueVO> ) ( List ) getMetaRawValues()) {
            // A direct child's name matches ignoring case; the register name and single-child
            // checks below match case exactly.
            if (name.equalsIgnoreCase( rawVO.getName() )) {
                return rawVO;
            }
            if (rawVO instanceof SAPBWWrapperMetaArrayRawVO) {
                SAPBWWrapperMetaRegisterRawVO register = ( SAPBWWrapperMetaRegisterRawVO ) ( (SAPBWWrapperMetaArrayRawVO) rawVO).getMetaRegister();
                if (name.equals(register.getName())) {
                    return rawVO;
                }
                // Example: an unnamed register holding only a simple value "x" lets the enclosing
                // array be found by "x".
                if (register.getName() == null && register.getMetaRawValues().size() == 1) {
                    SAPBWWrapperMetaRawValueVO registerChild = (SAPBWWrapperMetaRawValueVO) register.getMetaRawValues().get(0);
                    if (registerChild instanceof SAPBWWrapperMetaSimpleRawVO && name.equals(registerChild.getName())) {
                        return rawVO;
                    }
                }
            }
        }

        return null;
    }


    /**
     * Returns the string value for this vo with the indicated prefix, omiting indentation of the first line
	 * (used to write the value in lisitings of plans)
	 *  
     * @param prefix
     * @param omitIndent
     * @return String
     */
    public String toString(String prefix, boolean omitIndent) {

        String meta = new String();

        if (getName() != null) {

            meta += (( omitIndent ) ? new String() : prefix ) + "REGISTER(" + getName()
                    + (( getMapping() != null ) ? " = \"" + getMapping() + "\"" : new String() )
                    + "){\n";
        }
        else {

            meta += (( omitIndent ) ? new String() : prefix ) + "REGISTER(){\n";
        }

        // Children are indented two spaces more than prefix and each ends with a newline; the
        // closing brace always uses prefix, even with omitIndent. Example: prefix "  ", name "r",
        // mapping "m" prints REGISTER(r = "m"){, then children at four spaces, then "  }".
        List myMetaRawValues = getMetaRawValues();
        for (int i = 0; i < myMetaRawValues.size(); i++) {
            meta += ( ( SAPBWWrapperMetaRawValueVO ) myMetaRawValues.get( i ) ).toString( prefix + "  " ) + "\n";
        }

        meta += prefix + "}";

        return meta;
    }

    /**
     * Returns a copy of this object.
     * 
     * @return Object
     */
    @Override
    public Object copy() {

        // internalValue is passed by reference, so the copy and the original share the same
        // SAPBWWrapperMetaSimpleRawVO.
        SAPBWWrapperMetaRegisterRawVO clon = ( SAPBWWrapperMetaRegisterRawVO ) super.copy();

        clon.setInternalValue( this.internalValue );

        return clon;
    }

    /**
     * Indents the first line with prefix, unlike the form used inside an ARRAY, which continues
     * the ARRAY line.
     */
    @Override
    public String toString(String prefix) {
        return this.toString( prefix, false );
    }

    @Override
    public String toString() {
        return this.toString( new String() );
    }
}
