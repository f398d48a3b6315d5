/*
 * Records everything a run sends back so tests can inspect it after the call returns.
 * MessageResult callbacks keep the latest metadata and every message. ChunkResult callbacks append
 * each row and note that chunk's size. Both then hand the result to Printer. The collected rows
 * double as the client result.
 */
package com.sollalia.vdb.vdbinterface.client;

import com.sollalia.vdb.vdbinterface.client.printer.Printer;
import com.sollalia.vdb.vdbinterface.common.clientResult.ChunkResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MessageResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects what a request returns: the rows, the size of each chunk, the metadata and the message
 * objects.
 */
public class RowsPrinter extends Printer {

    /**
     * Rows from every chunk, in arrival order, so the index of a row is its position across the
     * whole result.
     */
    public final List<Object[]> rows = new ArrayList<>();

    /**
     * One entry per chunk. For example, 25 rows paged by 10 give 10, 10, 5.
     */
    public final List<Integer> chunks = new ArrayList<>();

    public final List<MessageVO> messages = new ArrayList<>();

    /**
     * Holds only the last non-null metadata seen; a message without metadata leaves the earlier
     * value in place.
     */
    public MetadataField[] metadata;

    @Override
    public void format(MessageResult result) throws VQLException {
        if (result.getMetadata() != null) {
            this.metadata = result.getMetadata();
        }
        if (result.getMessage() != null) {
            this.messages.add(result.getMessage());
        }
        // Records first and then defers to Printer, so the parent's own handling still runs on
        // every message.
        super.format(result);
    }

    @Override
    public void format(ChunkResult result) throws VQLException {
        for (Object row : result.getResults()) {
            // Each result element must be an Object[] or the cast throws ClassCastException.
            this.rows.add((Object[]) row);
        }
        this.chunks.add(result.getResults().size());
        super.format(result);
    }

    @Override
    public Object getClientResult() {
        // Returns the live list, not a copy, so later chunks still show up in a reference taken
        // earlier.
        return this.rows;
    }
}
