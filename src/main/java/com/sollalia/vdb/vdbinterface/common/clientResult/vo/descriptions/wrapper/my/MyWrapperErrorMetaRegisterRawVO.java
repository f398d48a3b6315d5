/*
 * Holds a failure in place of a register description; getError returns the stored exception.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my;

public class MyWrapperErrorMetaRegisterRawVO extends MyWrapperMetaRegisterRawVO {

	protected static final long serialVersionUID = -1132263947411944756L;

	private Exception error;

	public MyWrapperErrorMetaRegisterRawVO(Throwable error) {
		super(null, null, false, 0, false);

		// Other Throwables, such as Errors, become a new empty Exception without the original as
		// cause.
		if (error instanceof Exception) {
			this.error = (Exception) error;
		} else {
			this.error = new Exception();
		}
	}

	public Exception getError() {
		return error;
	}
}
