package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * Class to store all the info about the affected rows by a SQL query. Also the
 * type of query
 *
 */
public class AffectedRowsVO extends VDBObject {

   protected static final long serialVersionUID = -7657212793836947632L;

   /**
    * Query type codes. Any other int is accepted and prints only the row count.
    */
   public final static int INSERT_QUERY = 0;
   public final static int UPDATE_QUERY = 1;

   public final static int DELETE_QUERY = 2;

   public AffectedRowsVO(final int queryType, final long affectedRows,
            final int[] batchResult, final GeneratedKeysVO generatedKeysVO) {
      this(queryType, affectedRows, batchResult);
      this.generatedKeysVO = generatedKeysVO;
   }

   /**
    * batchResult is stored by reference and is null for non-batch queries. generatedKeysVO stays
    * null unless the four-argument constructor is used.
    */
   public AffectedRowsVO(final int queryType, final long affectedRows,
                         final int[] batchResult) {
      this.queryType = queryType;
      this.affectedRows = affectedRows;
      this.batchResult = batchResult;
   }

   /**
    * It's normal insert, delete or update query result
    *
    * @param queryType
    *           - type of query
    * @param affectedRows
    *           - number of affected rows
    */
   public AffectedRowsVO(final int queryType, final long affectedRows) {
      // Delegates with no batch result and no generated keys.
      this(queryType, affectedRows, null);
   }

   /**
    * Field initializers run before the constructor body, so the values passed in always replace
    * these defaults.
    */
   private int queryType = 0;

   private long affectedRows = 0;

   private int[] batchResult;

   private GeneratedKeysVO generatedKeysVO;

   /**
    * Returns the number of affected rows with the query performed.
    *
    * @return Number of affected rows
    */
   public long getAffectedRows() {
      return this.affectedRows;
   }

   /**
    * Returns an array of update counts containing one element for each command
    * in the batch or null if the query is not a batch query.
    *
    * @return update counts containing one element for each command in the batch
    */
   public int[] getBatchResult() {
      return this.batchResult;
   }

   public GeneratedKeysVO getGeneratedKeysVO() {
      return this.generatedKeysVO;
   }

   @Override
   public String toString() {
      final StringBuilder sb = new StringBuilder();
      sb.append(this.affectedRows + " rows affected.\n");
      // Generated keys are appended only for insert and update results whose keys object is
      // non-null and non-empty. Delete and unknown types print only "N rows affected.".
      switch (this.queryType) {
         case INSERT_QUERY:
            if ((this.generatedKeysVO != null) && !this.generatedKeysVO.isEmpty()) {
               sb.append("\nGenerated keys:\n");
               sb.append(this.generatedKeysVO.toString());

            }
            break;
         case UPDATE_QUERY:
            if ((this.generatedKeysVO != null) && !this.generatedKeysVO.isEmpty()) {
               sb.append("\nGenerated keys:\n ");
               sb.append(this.generatedKeysVO.toString());
            }
            break;
         default:
            break;
      }

      return sb.toString();
   }
}
