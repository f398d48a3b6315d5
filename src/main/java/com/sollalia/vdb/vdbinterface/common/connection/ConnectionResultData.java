/*
 * Carries a session's executor between server and client in one of two forms: compressed bytes of
 * the serialized executor, or the executor object itself. compress turns either form into the byte
 * form and decompress turns it into the object form. getExecutor decodes the bytes on first use
 * and keeps the result. Because the executor field is transient, only the bytes travel when this
 * object is serialized.
 */
package com.sollalia.vdb.vdbinterface.common.connection;

import com.sollalia.vdb.vdbinterface.common.IQueryExecutor;
import com.sollalia.vdb.vdbinterface.common.clientResult.CompressionUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.zip.DataFormatException;

/**
 * The data of a session that the server opens for a client: the session's executor. The server
 * sends it compressed, as the serialized executor stub, either in this object or as bare bytes.
 */
public class ConnectionResultData implements Serializable {

    protected static final long serialVersionUID = 1819567283035733207L;

    private final byte[] compressedData;

    /**
     * Cache of the decoded executor, filled lazily by getExecutor and lost on serialization.
     */
    private transient IQueryExecutor executor;

    /**
     * @param compressedData the compressed session data, or null when the executor is given
     * @param executor the session's executor, or null to read it from the compressed data
     */
    public ConnectionResultData(byte[] compressedData, IQueryExecutor executor) {
        this.compressedData = compressedData;
        this.executor = executor;
    }

    /**
     * @return the session data compressed, ready to be sent
     */
    public ConnectionResultData compress() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // getExecutor decodes the bytes first when only they are held, so compress works on
            // either form.
            out.writeObject(getExecutor());
        }
        // The copy holds no executor, so serializing it sends just the compressed bytes.
        return new ConnectionResultData(CompressionUtils.compress(bytes.toByteArray()), null);
    }

    /**
     * @return the session data read from the compressed data
     */
    public ConnectionResultData decompress() {
        return new ConnectionResultData(null, getExecutor());
    }

    public byte[] getCompressedData() {
        return this.compressedData;
    }

    public IQueryExecutor getExecutor() {
        // Decodes only once, because a set executor is returned as it is; when both fields are
        // null the result is null. Decoding or class-loading failures become an
        // IllegalStateException that keeps the cause.
        if (this.executor == null && this.compressedData != null) {
            try (ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(CompressionUtils.decompress(this.compressedData)))) {
                this.executor = (IQueryExecutor) in.readObject();
            } catch (IOException | DataFormatException | ClassNotFoundException e) {
                throw new IllegalStateException("Invalid session data: " + e.getMessage(), e);
            }
        }
        return this.executor;
    }
}
