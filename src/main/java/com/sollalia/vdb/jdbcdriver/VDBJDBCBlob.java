/*
 * Read-only JDBC Blob over an in-memory byte array, with an optional content type. Reads and
 * searches use JDBC's 1-based positions. The write methods and free throw
 * SQLFeatureNotSupportedException. truncate swaps in a shorter copy of the array.
 */
package com.sollalia.vdb.jdbcdriver;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Arrays;

public class VDBJDBCBlob implements Blob {
	
	private byte [] bytes;
	private String contentType;
	
	public VDBJDBCBlob(byte [] bytes) {
		this.bytes = bytes;
	}
	
	public VDBJDBCBlob(byte[] bytes, String contentType) {
		this(bytes);
		this.contentType = contentType;
	}

	public InputStream getBinaryStream()
			throws SQLException {
		return new ByteArrayInputStream(bytes);
	}

	public InputStream getBinaryStream(long pos, long length)
			throws SQLException {
		// pos becomes a 0-based offset, and ByteArrayInputStream caps the readable range at the
		// array's end.
		return new ByteArrayInputStream(bytes, new Long(pos - 1).intValue(), new Long(length).intValue());
	}

	public OutputStream setBinaryStream(long pos)
			throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	public byte[] getBytes(long pos, int count) throws SQLException {
		// Example with 10 bytes, pos 3, count 4: start is 2, end is min(10, 6) - 1 = 5, length is
		// 4, giving bytes[2..5]. With pos 9 and count 5, end is 9 and only 2 bytes are returned.
		int start = new Long(Math.min(pos, bytes.length)).intValue()-1;
		int end = new Long(Math.min(bytes.length, start + count)).intValue()-1;
		// pos is 1-based and end is inclusive
		if (pos < 1 || pos > bytes.length || end < start) {
			return new byte []{};
		}
		int length = end - start + 1;
		byte[] result = new byte[length];
	    for (int i = 0; i < length; i++) {
	    	result[i] = bytes[start+i];
	    }
		return result;
	}

	public int setBytes(long pos, byte[] bytes) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	public long length() throws SQLException {
		return bytes.length;
	}

	public long position(byte[] pattern, long start) throws SQLException {
		// start may be length + 1, which matches only an empty pattern; -1 is read as 1.
		if (start > bytes.length+1) {
			throw new SQLException("Invalid position: " + start + ". Max position: " + (bytes.length+1));
		}
		if (pattern == null || pattern.length == 0) {
			return start;
		}
		if (start==-1) {
			start = 1;
		}
		int patternLength = pattern.length;
		// positions are 1-based, so the last candidate is length - patternLength + 1
		for (long i = start; i <= length()-patternLength+1; i++) {
			// Example: bytes {1,2,3,4}, pattern {3,4}, start 1. The candidates are 1 to 3, and i =
			// 3 compares bytes[2..3] and returns 3.
			byte [] subArray = getSubArray(i-1, patternLength);
			if (Arrays.equals(pattern, subArray)) {
				return i;
			}
		}
		return -1;
	}

	public long position(Blob pattern, long start) throws SQLException {
		// The whole pattern blob is read from position 1 and then searched as bytes.
		return this.position(pattern.getBytes(1, new Long(pattern.length()).intValue()), start);
	}

	public void truncate(long len) throws SQLException {
		if (len < 0) {
			throw new SQLException("Invalid length to truncate");
		} else {
			// len must not exceed the current length, or arraycopy throws
			// IndexOutOfBoundsException.
			int length = new Long(len).intValue();
			byte[] localBytes = new byte[length];
			System.arraycopy(this.bytes, 0, localBytes, 0, length);
			this.bytes = localBytes;
		}
	}

	/**
	 * start is 0-based and is not checked here; position keeps start + length within the array.
	 */
	private byte[] getSubArray(long start, int length) {
		byte [] subArray = new byte[length];
		int st = new Long(start).intValue();
		for (int i = 0; i < length; i++) {
			subArray[i] = bytes[st+i];
		}
		return subArray;
	}

	public void free() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}
	
	public final String getContentType() {
		return contentType;
	}
	
}
