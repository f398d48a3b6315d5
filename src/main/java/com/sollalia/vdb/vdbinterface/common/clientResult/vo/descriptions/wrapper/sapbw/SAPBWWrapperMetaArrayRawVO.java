package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.sapbw;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;

/**
 * Value Object that represent the ARRAY clause in a definition of a 
 * table or function using SAPBW wrapper, and the information of 
 * corresponding struct. 
 * It extends WrapperMetaArrayRawVO and implements SAPBWWrapperMetaRawValueVO. 
 */
public class SAPBWWrapperMetaArrayRawVO extends WrapperMetaArrayRawVO implements SAPBWWrapperMetaRawValueVO {

	protected static final long serialVersionUID = -2267230744260444825L;


	public SAPBWWrapperMetaArrayRawVO() {
		super();
	}
	
	/**
	 * Creates a new instance and sets the underlying SAPBWWrapperMetaRegisterRawVO
	 * 
	 * @param SAPBWWrapperMetaRegisterRawVO metaRegister
	 */
	public SAPBWWrapperMetaArrayRawVO(SAPBWWrapperMetaRegisterRawVO metaRegister) {
		this();
        this.setMetaRegister(metaRegister);
	}
	
	/**
	 * Creates a new instance of SAPBWWrapperMetaArrayRawVO with the specified extension name, 
	 * extension mapping and SAPBWWrapperMetaRegisterRawVO
	 * 
	 * @param String name 
	 * @param String mapping
	 * @param SAPBWWrapperMetaRegisterRawVO metaRegister
	 */
	public SAPBWWrapperMetaArrayRawVO(String name, String mapping, SAPBWWrapperMetaRegisterRawVO metaRegister) {
		super();
                this.setName(name);
                this.setMapping(mapping);
                this.setMetaRegister(metaRegister);
	}


    /**
     * Returns a blank instance of this class so callers of newInstance keep the SAPBW type.
     */
    @Override
    public WrapperMetaArrayRawVO newInstance() {
        return new SAPBWWrapperMetaArrayRawVO();
    }

    /**
     * Returns the string value for this vo with the indicated prefix (used to write the value in lisitings of plans) 
     * 
     * @param String prefix
     * @return String
     */
    @Override
    public String toString(String prefix) {

        String meta = new String();

        if (getName() != null) {

            meta += prefix + "ARRAY(" + getName()
                    + (( getMapping() != null ) ? " = \"" + getMapping() + "\"" : new String() )
                    + ") ";
        }
        else {

            meta += prefix + "ARRAY() ";
        }

        // The register is printed with omitIndent true so its header continues on the ARRAY line;
        // it must be a non-null SAPBWWrapperMetaRegisterRawVO. Example: prefix "", name "a", no
        // mapping starts with ARRAY(a) REGISTER(...){.
        meta += (( SAPBWWrapperMetaRegisterRawVO ) getMetaRegister()).toString( prefix, true );

        return meta;
    }

    /**
     * Returns an exact copy of this object.
     * 
     * @return Object
     */
    @Override
    public Object copy() {

        // Name and mapping go into new String objects, and the register is replaced by the result
        // of its own copy(), so the register must not be null.
        SAPBWWrapperMetaArrayRawVO clon = new SAPBWWrapperMetaArrayRawVO();

        String name = getName();
        if (name != null) {
            clon.setName( new String( name ) );
        }
        else {
            clon.setName( name );
        }

        String mapping = getMapping();
        if (mapping != null) {
            clon.setMapping( new String( mapping ) );
        }
        else {
            clon.setMapping( mapping );
        }

        clon.setMetaRegister( ( WrapperMetaRegisterRawVO ) getMetaRegister().copy() );

        return clon;
    }

    @Override
    public String toString() {
        return this.toString( new String() );
    }
}
