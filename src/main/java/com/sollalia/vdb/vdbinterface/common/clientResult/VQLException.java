/*
 * A checked exception that carries an int type code. The one-argument constructor sets the code to
 * ErrorCodes.UNKNOWN (99).
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

public class VQLException extends Exception {
	protected static final long serialVersionUID = 3689631410738836791L;

	private final int type;

	public VQLException(String message) {
		this(message, ErrorCodes.UNKNOWN);
	}

	public VQLException(String message, int type) {
		super(message);
		this.type = type;
	}


	public int getType() {
		return this.type;
	}

}
