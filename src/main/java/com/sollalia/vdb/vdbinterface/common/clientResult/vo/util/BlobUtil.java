/*
 * Reads a binary value held as a map, with the bytes under "blob" and an optional content type
 * under "contenttype", and turns it into a short text summary instead of its content.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.util;

import java.util.Map;

public class BlobUtil {
	
	private static final String BLOB_KEY = "blob";
	private static final String CONTENT_TYPE_KEY = "contenttype";

	private BlobUtil() {
		
	}
	
	
	/**
	 * Builds the summary from both getters below. For example, a content type "image/png" with 3
	 * bytes gives "[BINARY DATA:image/png] - 3 bytes", and a null input gives "[BINARY DATA] - 0
	 * bytes".
	 */
	public static String getStringFromOptimSerialized(
				Object objectOptimSerialized) {
		
		String contentType = getContentTypeFromOptimSerialized(objectOptimSerialized);
		byte[] bytesArray = getBytesFromOptimSerialized(objectOptimSerialized);
			
		StringBuilder sb = new StringBuilder();
		sb.append("[BINARY DATA");
		if (contentType != null) {
			sb.append(":");
			sb.append(contentType);
		}
		sb.append("]");
		sb.append(" - ");
		int bytesLength = bytesArray == null? 0: bytesArray.length;
		sb.append(bytesLength);
		sb.append(" bytes");
		return sb.toString();

	}
	
	/**
	 * A non-Map input, or a "blob" value that is not a byte[], throws ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public static byte[] getBytesFromOptimSerialized(
			Object objectOptimSerialized) {
				
		// A null input or a missing key gives a new empty array, so callers never get null.
		if (objectOptimSerialized == null) {
			return new byte[0];
		}
			
		byte[] bytesArray = (byte[]) ((Map<String, Object>) objectOptimSerialized).get(BlobUtil.BLOB_KEY);
		if (bytesArray == null) {
			return new byte[0];
		}
		return bytesArray;
	}
	
	@SuppressWarnings("unchecked")
	public static String getContentTypeFromOptimSerialized(
			Object objectOptimSerialized) {
		
		if (objectOptimSerialized == null) {
			return null;
		}
		
		return (String) ((Map<String, Object>) objectOptimSerialized).get(BlobUtil.CONTENT_TYPE_KEY);
	}
	
}
