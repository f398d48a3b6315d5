/*
 * A piece that holds metadata, a message object and a warning, any of which may be null, and that
 * links, through the inherited decorated field set by the constructor, to the piece that follows.
 * accept hands this piece to the visitor's MessageResult overload. That overload reads the getters
 * and then goes on with getDecorated, so a column description and the first rows can arrive in a
 * single call.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

/**
 * A piece of the results that describes rather than holds rows. Each part is optional:
 * <ul>
 * <li>metadata: the columns of the result set whose rows follow in {@link ChunkResult}s, in the
 * order of their values. Each {@link MetadataField} has the column's name and VQL type, and may
 * have the properties "autoincrement" (Boolean), "size" and "decimalDigits" (Integer);</li>
 * <li>message: an object the statement returns, such as the
 * {@link com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.AffectedRowsVO}
 * of an insert, update or delete, or the object a DESC or LIST statement describes;</li>
 * <li>warning: a text about something the statement did that did not stop it.</li>
 * </ul>
 */
public class MessageResult extends PartialResult {

    protected static final long serialVersionUID = 2206357617520839613L;

    /**
     * The array is stored as given, not copied. Its order is the order of the values in every row
     * that follows.
     */
    private final MetadataField[] metadata;

    private final MessageVO message;

    private final String warning;

    public MessageResult(MetadataField[] metadata, MessageVO message, String warning, PartialResult next) {
        this.metadata = metadata;
        this.message = message;
        this.warning = warning;
        // Stores next as the carried piece; a null next means this piece carries nothing further.
        this._decorated = next;
    }

    /**
     * @return the columns of the rows that follow, or null
     */
    public MetadataField[] getMetadata() {
        return this.metadata;
    }

    /**
     * @return the object that the statement returns, or null
     */
    public MessageVO getMessage() {
        return this.message;
    }

    /**
     * @return the warning, or null
     */
    public String getWarning() {
        return this.warning;
    }

    @Override
    public void accept(PartialResultVisitor visitor) throws VQLException {
        visitor.format(this);
    }
}
