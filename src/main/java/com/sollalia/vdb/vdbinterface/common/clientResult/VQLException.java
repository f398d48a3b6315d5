package com.sollalia.vdb.vdbinterface.common.clientResult;

public class VQLException extends Exception {
	protected static final long serialVersionUID = 3689631410738836791L;

	private final int type;

	public VQLException(String message) {
		// The type defaults to 99, the value of ErrorCodes.UNKNOWN.
		this(message, 99);
	}

	public VQLException(String message, int type) {
		super(message);
		this.type = type;
	}


	public int getType() {
		return this.type;
	}

}
