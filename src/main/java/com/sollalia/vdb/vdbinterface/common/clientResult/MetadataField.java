package com.sollalia.vdb.vdbinterface.common.clientResult;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Representa una columna o campo de una tabla. Hace referencia al nombre(name), tipo(type) y propiedades de la columna
 * (properties)
 */
public class MetadataField implements Serializable {
	/**
	 * Version de esta clase para la serializacion java
	 */
	protected static final long serialVersionUID = 3545511794584858929L;

	/**
	 * El nombre del field
	 */
	private String              name       = null;
	/**
	 * El tipo del field
	 */
	private TypeVO              type       = null;
	/**
	 * Las propiedades del field.
	 */
	private HashMap<String,Object> properties = null;


	/**
	 * Constructor de un MetadataField informando el nombre y tipo
	 */
	public MetadataField(String name, TypeVO type) {
		this.name = name;
		this.type = type;
	}


	/**
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}


	/**
	 * Obtiene el nombre del field
	 */
	public String getName() {
		return name;
	}


	/**
	 * @param type
	 */
	public void setType(TypeVO type) {
		this.type = type;
	}


	/**
	 * Obtiene el tipo de datos del field
	 */
	public TypeVO getType() {
		return this.type;
	}


	/**
	 * Returns null until addProperty or setProperties is called. This is the map itself, so
	 * changes to it are seen here.
	 */
	public HashMap<String,Object> getProperties() {
		return this.properties;
	}


	/**
	 * Returns null both when there are no properties and when the key is absent.
	 */
	public Object getProperty(String propertyName) {
		if(this.properties == null) {
			return null;
		} else {
			return this.properties.get(propertyName);
		}
	}


	public void setProperties(HashMap<String,Object> properties) {
		this.properties = properties;
	}


	/**
	 * Creates the map on first use.
	 */
	public void addProperty(String propertyName, Object propertyValue) {
		if(this.properties == null) {
			this.properties = new HashMap<String,Object>();
		}
		this.properties.put(propertyName, propertyValue);
	}


	/**
	 * devuelve el nombre y el tipo separados por un :
	 */
	@Override
	public String toString() {
		// Throws NullPointerException when type is null.
		return this.name + ": " + this.type.getName();
	}
}
