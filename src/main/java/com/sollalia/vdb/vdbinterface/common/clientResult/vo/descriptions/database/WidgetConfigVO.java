/*
 * Keeps a write flag and a metadata flag beside the inherited name, with accessors and a copy
 * method. Both flags start false, and neither setter changes the other.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class WidgetConfigVO extends VDBObject implements ICloneable<WidgetConfigVO>{

	protected static final long serialVersionUID = 8946910835698152767L;

	private boolean writePrivilege;
	private boolean metadataPrivilege;

	/**
	 * @return Returns the writePrivilege.
	 */
	public boolean isWritePrivilege() {
		return writePrivilege;
	}

	/**
	 * @param writePrivilege The writePrivilege to set.
	 */
	public void setWritePrivilege(boolean writePrivilege) {
		this.writePrivilege = writePrivilege;
	}


	/**
	 * @return Returns the metadataPrivilege.
	 */
	public boolean isMetadataPrivilege() {
		return metadataPrivilege;
	}

	/**
	 * @param metadataPrivilege The metadataPrivilege to set.
	 */
	public void setMetadataPrivilege(boolean metadataPrivilege) {
		this.metadataPrivilege = metadataPrivilege;
	}

	@Override
	public String toString(){
		// Prints only the two flags, for example "METADATA: false WRITE: true", and never the
		// name.
		return "METADATA: " + this.isMetadataPrivilege()
		 + " WRITE: " + this.isWritePrivilege();
	}

	@Override
	public WidgetConfigVO copy() {

		// Only the name and the two flags are transferred to the new instance; any other state
		// stays as the constructor leaves it.
		final WidgetConfigVO vo = new WidgetConfigVO();

		vo.setName(this.getName());
		vo.setWritePrivilege(this.isWritePrivilege());
		vo.setMetadataPrivilege(this.isMetadataPrivilege());

		return vo;
	}
}
