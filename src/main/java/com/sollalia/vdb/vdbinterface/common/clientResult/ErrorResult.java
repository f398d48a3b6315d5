package com.sollalia.vdb.vdbinterface.common.clientResult;

/**
 * Estructura usada por el servidor para notificar cualquier error.
 */
public class ErrorResult extends PartialResult {
	/**
	 * Version de esta clase para la serializacion java
	 */
	protected static final long serialVersionUID = 3257004341436298288L;

	private String      message   = null;
	private int         errorCode = ErrorCodes.UNKNOWN;
	private String		sqlState="";
	/**
	 * A chain of errors kept apart from the _decorated chain of results.
	 */
	private ErrorResult cause     = null;


	public ErrorResult() {}


	/**
	 * Construye un error, podemos relacionarlo con el resto de resultados de una query (PartialResult result)
	 * 
	 * @param result resultados con los que se ha producido el error
	 * @param message del error
	 * @param errorCode del error
	 */
	public ErrorResult(PartialResult result, String message, int errorCode) {
		// Putting the error on the _decorated chain lets ResultUtil find it after earlier results.
		this._decorated = result;
		this.message = message;
		this.errorCode = errorCode;
	}


	/**
	 * No decorated result, so this error ends the chain.
	 */
	public ErrorResult(String message, int errorCode) {
		this.message = message;
		this.errorCode = errorCode;
	}


	/**
	 * Retorna el texto del sqlState
	 * 
	 * @return
	 */
	public String getSqlState() {
		return sqlState;
	}


	/**
	 * Establece el texto correspondiente al sqlState
	 * 
	 * @param sqlState
	 */
	public void setSqlState(String sqlState) {
		this.sqlState = sqlState;
	}


	/**
	 * Retorna el mensaje que se ha producido cuando ha sucedido el error
	 * 
	 * @return
	 */
	public String getMessage() {
		return message;
	}


	public void setMessage(String message) {
		this.message = message;
	}


	/**
	 * Retorna el codigo del error producido
	 * 
	 * @return
	 */
	public int getErrorCode() {
		return errorCode;
	}


	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	

	/**
	 * Retorna el error original que causo que se produzca el actual.
	 * 
	 * @return
	 */
	public ErrorResult getCause() {
		return this.cause;
	}


    /**
     * Permite establecer el objeto resultado de esta clase causante de este error
     * 
     * @param cause
     */
    public void setCause(ErrorResult cause) {
        this.cause = cause;
    }	


	@Override
	public void accept(PartialResultVisitor visitor) throws com.sollalia.vdb.vdbinterface.common.clientResult.VQLException {
		visitor.format(this);
	}

}
