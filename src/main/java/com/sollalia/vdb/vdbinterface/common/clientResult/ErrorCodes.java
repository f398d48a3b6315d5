package com.sollalia.vdb.vdbinterface.common.clientResult;

/**
 * Valores para el errorCode de un ErrorResult
 */
public class ErrorCodes {
	/**
	 * Todo ha ido bien
	 */
	public static final int NO_ERROR=0;

	/**
	 * Se ha producido un error de sintaxis en el SQL ejecutado
	 */
	public static final int SYNTAX_ERROR=1;

	/**
	 * Han referenciado un objeto de BBDD que no existe
	 */
	public static final int OBJECT_NOT_FOUND=2;

	/**
	 * Ha habido un error de semantica del SQL (por ejemplo que en el projection list del select esta un campo que no
	 * esta en el from)
	 */
	public static final int SEMANTIC_ERROR=3;

	/**
	 * Ha habido un error inesperado del sistema
	 */
	public static final int INTERNAL_ERROR=4;

	/**
	 * Ha habido un error de base de datos mientras se ejecutaba el SQL
	 */
	public static final int STORE_ERROR=5;

	/**
	 * No ha podido conectar con la base de datos de linea.
	 */
	public static final int UNABLE_TO_CONNECT=6;

	/**
	 * Error al obtener los resultados.
	 */
	public static final int ERROR_GETTING_RESULTS=7;

	/**
	 * Este error sucede cuando se borra una base de datos o esquema y se quiere borrar, pero tiene vistas que dependen
	 * de él. Se avisa para que se borren las vistar o que lo fuerze (force)
	 */
	public static final int DEPENDS_ON_DELETE=8;

	/**
	 * Cuando se ejecuta una operacion que todavia no se ha implentado.
	 */
	public static final int NOTSUPPORTED_OPERATION=9;
	/**
	 * El objeto que se esta creando ya existe
	 */
	public static final int DUPLICATE_OBJECT=10;
	/**
	 * El usuario no tiene permiso para hacer la operacion solicitada
	 */
	public static final int INSUFFICIENT_PRIVILEGES=11;
	/**
	 * El cliente no tiene licencia valida.
	 */
	public static final int LICENSE_ERROR=12;
	/**
	 * Error en la sincronizacion de una tabla.
	 */
	public static final int SYNCHRONIZE_ERROR=13;
	/**
	 * Codes are compared as plain ints wherever an errorCode is read.
	 */
	public static final int ALREADY_SINGLE_USER=15;
	public static final int NOT_SINGLE_USER=16;
	/**
	 * Intento de crear una implementacion sobre una vista de tipo interface
	 */
	public static final int IMPLEMENTATION_VIEW_IS_INTERFACE=17;
	/**
	 * Intento de dar un nombre a un objecto que contiene caracteres invalidos o no puede tener el mismo nombre que
	 * otros objetos como las tablas de sistema
	 */
	public static final int INCOMPATIBLE_OBJECT_NAME=18;
	/**
	 * Didn't find the view specified in the from clause
	 */
	public static final int NAVIGATE_INVALID_FROM_CLAUSE=19;

	/**
	 * Error de autentificacion (No se ha encontrado la base de datos)
	 */
	public static final int  AUTHENTICATION_DATABASE_NOT_FOUND=20;

	/**
	 * Error de autentificacion (No tiene suficientes privilegios sobre la base de datos)
	 */
	public static final int  AUTHENTICATION_DATABASE_INSUFFICIENT_PRIVILEGES=21;

	/**
	 * Error de autentificacion (No se ha encontrado el usuario)
	 */
	public static final int  AUTHENTICATION_USER_NOT_FOUND=22;

	/**
	 * Error de autentificacion (Password invalido)
	 */
	public static final int  AUTHENTICATION_INVALID_PASSWORD=23;

	/**
	 * El nombre del widget no es valido.
	 */
	public static final int WIDGET_CREATION_INVALID_NAME=24;

	/**
	 * Error moviendo los datos.
	 */
	public static final int DATA_MOVEMENT_ERROR=25;

	/**
	 * Error ocurrido en una transaccion abierta con el servidor.
	 */
	public static final int TRANSACTIONAL_ERROR=26;
	
	/**
	 * the SAML token has expired
	 */
	public static final int AUTHENTICATION_SAML_EXPIRED=27;

	/**
	 * the SAML token is too old
	 */
	public static final int AUTHENTICATION_SAML_TOO_OLD=28;

	/**
	 * imported data source without mandatory params
	 */
	public static final int DATASOURCE_MANDATORY_PARAMETERS_NOT_PROVIDED=29;
	
    /**
     * Error no clasificado, por defecto.
     */
    public static final int UNKNOWN=99;
}
