/*
 * Stores typed values, each with a map of properties, for a set of columns fixed up front and,
 * with the two-list constructor, for name/alias field pairs. The constructors register every
 * expected key with a null value. put and putField later fill keys in and clear the empty flag.
 * Getters look values up by column string or by field pair. toString prints only the field
 * entries, and only once something has been stored.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class GeneratedKeysVO extends VDBObject {

   /**
    * Serial UID.
    */
   private static final long serialVersionUID = 8633789391778089136L;

   /**
    * Insertion-ordered, so getColumns returns keys in registration order; keys registered by a
    * constructor map to null until a value is put.
    */
   private Map<String, TypeValueObject> columnValues;

   /**
    * True from construction until the first put or putField; it does not look at whether the
    * stored values are themselves null.
    */
   private boolean empty;

   /**
    * Only the two-list constructor creates this map, so putField, the field getters,
    * getFieldColumns and toString after any put need that constructor or throw
    * NullPointerException.
    */
   private Map<FieldNameAlias, TypeValueObject> fieldValues;

   /**
    * columns must be non-null; duplicate names collapse into a single key.
    */
   public GeneratedKeysVO(final List<String> columns) {
      this.columnValues = new LinkedHashMap<>(columns.size());
      for (String column : columns) {
         this.columnValues.put(column, null);
      }
      this.empty = true;
   }

   public GeneratedKeysVO(final List<String> columns, List<FieldNameAlias> fields) {
      this.columnValues = new LinkedHashMap<>(columns.size());
      this.fieldValues = new LinkedHashMap<>(fields.size());
      for (String column : columns) {
         this.columnValues.put(column, null);
      }
      for (FieldNameAlias field : fields) {
         this.fieldValues.put(field, null);
      }
      this.empty = true;
   }

   /**
    * A column not given to the constructor is appended at the end of the order, and putting a
    * column again replaces its earlier value.
    */
   public void put(final String column, final String type, final Map<String, String> properties, final Serializable value) {
      this.columnValues.put(column, new TypeValueObject(type, properties, value));
      this.empty = false;
   }

   /**
    * Writes three entries: under the field's alias and its name in columnValues, and under the
    * pair in fieldValues, so the value can be read by either string or by the pair. If alias
    * equals name, the second put overwrites the first. The three holders share the same properties
    * map.
    */
   public void putField(final FieldNameAlias field, final String type, final Map<String, String> properties, final Serializable value) {
      this.columnValues.put(field.alias, new TypeValueObject(type, properties, value));
      this.columnValues.put(field.name, new TypeValueObject(type, properties, value));
      this.fieldValues.put(field, new TypeValueObject(type, properties, value));
      this.empty = false;
   }

   /**
    * A column registered but never filled maps to null, and an unknown column yields null from the
    * map, so both throw NullPointerException here; getValue and the field getters behave the same
    * way.
    */
   public String getType(final String column) {
      return this.columnValues.get(column).getType();
   }

   public Serializable getValue(final String column) {
      return this.columnValues.get(column).getValue();
   }

   public String getFieldType(final FieldNameAlias field) {
      return this.fieldValues.get(field).getType();
   }

   public Serializable getFieldValue(final FieldNameAlias field) {
      return this.fieldValues.get(field).getValue();
   }

   /**
    * Copies the properties into a new map and drops entries whose value is null. An unknown column
    * gives an empty map. A registered column not yet filled, or one stored with a null properties
    * map, throws.
    */
   public Map<String, Object> getPopertiesMap(final String column) {
      final Map<String, Object> popertiesMap = new HashMap<>();
      if (this.columnValues.containsKey(column)) {
         for (Map.Entry<String, String> entry : this.columnValues.get(column).getProperties().entrySet()) {
            if (entry.getValue() != null) {
               popertiesMap.put(entry.getKey(), entry.getValue());
            }
         }

      }

      return popertiesMap;
   }

   public Map<String, Object> getFieldPopertiesMap(final FieldNameAlias field) {
      final Map<String, Object> popertiesMap = new HashMap<>();
      if (this.fieldValues.containsKey(field)) {
         for (Map.Entry<String, String> entry : this.fieldValues.get(field).getProperties().entrySet()) {
            if (entry.getValue() != null) {
               popertiesMap.put(entry.getKey(), entry.getValue());
            }
         }

      }

      return popertiesMap;
   }

   public boolean isEmpty() {
      return this.empty;
   }

   /**
    * Builds a new array on each call, in insertion order, including names added by putField.
    */
   public String[] getColumns() {
      return this.columnValues.keySet().toArray(new String[this.columnValues.size()]);
   }

   public FieldNameAlias[] getFieldColumns() {
      return this.fieldValues.keySet().toArray(new FieldNameAlias[this.fieldValues.size()]);
   }

   /**
    * Each field is shown by its alias as "alias -> value", or "alias -> null" when registered but
    * never filled; values stored only through put never appear. For example, field (id, ID) filled
    * with 7 prints "ID -> 7".
    */
   @Override
   public String toString() {
      final StringBuilder sb = new StringBuilder();
      if (!this.empty) {
         for (Map.Entry<FieldNameAlias, TypeValueObject> entry : this.fieldValues.entrySet()) {
            if (entry.getValue() == null) {
               sb.append(entry.getKey().getAlias()).append(" -> null").append('\n');
            } else {
               sb.append(entry.getKey().getAlias()).append(" -> ")
                  .append(entry.getValue().getValue()).append('\n');
            }
         }
      }
      return sb.toString();
   }

   /**
    * Immutable holder for one stored value; its private getters are still reachable from the
    * enclosing class.
    */
   private static class TypeValueObject implements Serializable {

      private static final long serialVersionUID = -484797363516817663L;

      private String type;

      private Serializable value;

      private Map<String, String> properties;

      TypeValueObject(final String type, final Map<String, String> properties, final Serializable value) {
         this.type = type;
         this.value = value;
         this.properties = properties;
      }

      private String getType() {
         return this.type;
      }

      private Serializable getValue() {
         return this.value;
      }

      private Map<String, String> getProperties() {
         return this.properties;
      }
   }

   /**
    * Name and alias together form the identity, so two pairs with the same name but different
    * aliases are separate keys in fieldValues.
    */
   public static class FieldNameAlias implements Serializable {

      private static final long serialVersionUID = -4847973643534517663L;

      private final String name;

      private final String alias;

      /**
       * Computed once in the constructor; this stays consistent with equals because both fields
       * are final.
       */
      private final int hash;

      public FieldNameAlias(final String name, final String alias) {
         this.name = name;
         this.alias = alias;
         this.hash = Objects.hash(name, alias);
      }

      /**
       * @return the name
       */
      public String getName() {
         return this.name;
      }

      /**
       * @return the alias
       */
      public String getAlias() {
         return this.alias;
      }

      @Override
      public boolean equals(final Object obj) {
         if (this == obj) {
            return true;
         }
         if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
         }
         final FieldNameAlias other = (FieldNameAlias) obj;
         return Objects.equals(this.name, other.name) && Objects.equals(this.alias, other.alias);
      }

      @Override
      public int hashCode() {
         return this.hash;
      }
   }
}
