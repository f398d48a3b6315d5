package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.OrderByFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.Set;

/**
 * One ORDER BY entry in which several fields share a single sort order.
 */
public class OrderByFieldGroupVO extends VDBObject{

	/**
	 * The version UID.
	 */
	protected static final long serialVersionUID = -7592793167959396872L;

	private Set<FieldVO> fieldVOs;
	private int sortOrder;

	/**
	 * The set is kept by reference, so later changes to it show in this group.
	 */
	public OrderByFieldGroupVO(Set<FieldVO> fieldVOs, int sortOrder) {
		this.fieldVOs=fieldVOs;
		this.sortOrder=sortOrder;
	}

	/**
	 * <p>Returns the set of fields which are grouped together to define part of an 
	 * ORDER BY list.</p>
	 * 
	 * 
	 * @return
	 * 			The set of fields grouped together to define part of an
	 * 			ORDER BY list.
	 * 
	 */
	public Set<FieldVO> getFieldVOs(){
		return this.fieldVOs;
	}

	/**
	 * <p>Returns the sort order for the set of grouped fields.</p>
	 * 
	 * @return
	 * 			The sort order for the set of grouped fields.
	 */
	public int getSortOrder() {
		return this.sortOrder;
	}

	
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		// Braces appear only for more than one field, giving "{a, b}" followed by the sort order.
		// A single field prints bare. fieldVOs must be non-null.
		if(this.getFieldVOs().size()>1){
			buf.append("{");
		}
		buf.append(PrintUtils.printList(this.fieldVOs, ", "));
		if(this.getFieldVOs().size()>1){
			buf.append("}");
		}		
		buf.append(" ");
		buf.append(OrderByFieldVO.getSortOrderString(this.sortOrder));
		return buf.toString();
	}
}
