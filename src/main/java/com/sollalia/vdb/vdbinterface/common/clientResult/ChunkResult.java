/*
 * Holds a block of result rows in a compact binary form instead of as Java objects. The producer
 * first calls resultAdded(isNull) for each cell, which writes a null flag, then writes the cell's
 * encoded value to getDataOutputStream(). resultAdded counts cells into rows using the length of
 * valueTypes. serialize() copies the buffer into serializedData, compressing it if asked; that
 * array is the only payload that survives Java serialization, because the buffer fields are
 * transient. On the receiving side, getResults() decompresses the data if needed and decodes it
 * row by row with deserializeValue, delegating date and time values to a DateTimeDeserializer, and
 * caches the resulting list of Object[] rows.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.DataFormatException;

/**
 * Es un tipo especial de PartialResult que contiene un bloque de resultados en un formato compacto.
 */
public class ChunkResult extends PartialResult {
    /**
     * Used as a charset name by readString when it decodes a string that has a length.
     */
    public static final String UTF_8 = "UTF-8";
    private static Charset UTF8_CHARSET = Charset.forName(UTF_8);
    /**
     * Versión de esta clase para serializacion Java
     */
    protected static final long serialVersionUID = 3256446923367135025L;

    private static final SollaliaLog LOG = SollaliaLogger.getSollaliaLogger(ChunkResult.class.getName());

    private static final String DEFAULT_DESERIALIZER_CLASS_NAME = "com.sollalia.vdb.vdbinterface.common.clientResult.DefaultDateTimeDeserializer";

    // Ojo, transient es clave, el stream no se tiene que serializar
    private transient ByteArrayOutputStream byteBuffer;
    /**
     * Wraps byteBuffer. After Java deserialization it is null, so writes are only possible on the
     * instance that was built on the producer side.
     */
    private transient DataOutputStream dataOutput;
    /**
     * Decoded rows, built lazily by the first call to getResults and returned unchanged by later
     * calls.
     */
    private transient List results = null;
    /**
     * Position of the next cell inside the current row. It runs from 0 to valueTypes.length - 1
     * and then wraps back to 0.
     */
    private transient int columnIndex;

    // Formatos usados al deserializar los valores timestamptz
    private transient SimpleDateFormat timestampFormat = null;
    /**
     * Used only for timestamptz values with subtype 92; timestampFormat serves subtype 91.
     */
    private transient SimpleDateFormat timeFormat = null;

    /**
     * Los tipos de los valores que hay en este resultado. Esta relacionado con el orden
     * en el que vamos insertando resultados en el objeto (es decir, si tenemos 3 columnas
     * y ponemos 9 resultados, se repite 3 veces la secuencia de los tipos de datos)
     */
    private int[] valueTypes;
    /**
     * El numero de filas que hay en este resultado.
     */
    private int rowCount = 0;

    /**
     * Los datos serializados.
     */
    private byte[] serializedData;

    /**
     * Shared by every instance. It stays null if the static block fails to create it.
     */
    private static DateTimeDeserializer defaultDeserializer;

    /**
     * Per-instance override. When it is null, the shared default is used.
     */
    private DateTimeDeserializer dateTimeDeserializer;

    /**
     * Chooses between the wire layouts for time, timestamp, timestamptz and day-second interval
     * values. Producer and consumer must agree on it.
     */
    private boolean nanosTimes;

    /**
     * serialize only ever sets this to TRUE. getResults treats null as meaning the data is not
     * compressed.
     */
    private Boolean compressed = null;

    static {
        try {
            // The default deserializer is created reflectively from its class name. Any failure is
            // only logged and leaves defaultDeserializer null.
            defaultDeserializer = (DateTimeDeserializer) Class.forName(DEFAULT_DESERIALIZER_CLASS_NAME).newInstance();
        } catch (ClassNotFoundException e) {
            LOG.error("class not found: " + DEFAULT_DESERIALIZER_CLASS_NAME, e);
        } catch (Exception e) {
            LOG.error("could not create date deserializer instance", e);
        }
    }


    public ChunkResult(int[] valueTypes, boolean nanosTimes) {
        super();
        this.valueTypes = valueTypes;
        this.byteBuffer = new ByteArrayOutputStream();
        this.dataOutput = new DataOutputStream(byteBuffer);
        this.nanosTimes = nanosTimes;
    }

    /**
     * Constructor con tamaño inicial del buffer de bytes
     * @param valueTypes
     * @param nanosTimes
     * @param estimatedSize 
     */
    public ChunkResult(int[] valueTypes, boolean nanosTimes, int estimatedSize) {
        super();
        this.valueTypes = valueTypes;
        // Presizes the buffer to the estimate plus 128 bytes of headroom, so a close estimate
        // avoids regrowing the array.
        this.byteBuffer = new ByteArrayOutputStream(estimatedSize + 128);
        this.dataOutput = new DataOutputStream(byteBuffer);
        this.nanosTimes = nanosTimes;
    }

    public ChunkResult(int[] valueTypes, PartialResult nextResult, boolean nanosTimes) {
        this(valueTypes, nanosTimes);
        // Chains nextResult behind this chunk. Code that walks getDecorated, such as ResultUtil,
        // then visits it after this one.
        super._decorated = nextResult;
    }

    /**
     * Must be called before a cell's value bytes are written, because getResults reads each cell's
     * flag first and then its value. For a null cell, no value bytes follow the flag.
     */
    public void resultAdded(boolean isNull) {
        // Lo escribimos
        try {
            dataOutput.writeBoolean(isNull);
        } catch (IOException e) {
            LOG.error("Error serializing result: " + e.getMessage(), e);
        }

        this.columnIndex++;
        // Ya hemos llegado al final de una linea
        if (this.columnIndex % this.valueTypes.length == 0) {
            this.columnIndex = 0;
            this.rowCount++;
        }
    }

    /**
     * Realiza la serialización.
     * 
     * @param compress
     *            Comprimir los datos durante la serializacion.
     * @return
     */
    public int serialize(final boolean compress) {
        // Takes a snapshot of the bytes written so far, so cells added later are only included if
        // serialize runs again. Returns the payload size, or 0 if compression throws.
        try {
            this.serializedData =
                    compress ? CompressionUtils.compress(this.byteBuffer.toByteArray()) : this.byteBuffer.toByteArray();
            if (compress) {
                compressed = Boolean.TRUE;
            }
            return this.serializedData.length;
        } catch(IOException e) {
            LOG.fatal(e,e);
            return 0;
        }
    }

    private static DateTimeDeserializer getDefaultDeserializer() {
        return defaultDeserializer;
    }


    private DateTimeDeserializer getDateTimeDeserializer() {
        // The fallback is resolved lazily, so an instance that arrives by Java deserialization
        // with no deserializer still picks up the shared default.
        if (dateTimeDeserializer == null) {
            this.dateTimeDeserializer = getDefaultDeserializer();
        }
        return dateTimeDeserializer;
    }
    /**
     * Takes effect only if called before the first getResults call, which caches the decoded rows.
     */
    public void setDateTimeDeserializer(DateTimeDeserializer dateTimeDeserializer) {
        this.dateTimeDeserializer = dateTimeDeserializer;
    }

    /**
     * Este metodo debe de ser llamado UNICAMENTE despues de haber llamado al serialize.
     * Recupera la lista de resultados, deserializando los datos.
     * 
     * @return
     */
    public List getResults() {
        // Decoding happens once. Later calls return the same list without reading serializedData
        // again.
        if (results == null) {
            // Formato timestamp
            this.timestampFormat = new SimpleDateFormat("yyyy-MM-dd GG", Locale.ENGLISH);
            if (timestampFormat.getCalendar() instanceof GregorianCalendar) {
                ((GregorianCalendar)timestampFormat.getCalendar()).setGregorianChange(new Date(Long.MIN_VALUE));
            }
            timestampFormat.setTimeZone(TimeZone.getDefault());

            // Formato time
            this.timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH);
            if (timeFormat.getCalendar() instanceof GregorianCalendar) {
                ((GregorianCalendar)timeFormat.getCalendar()).setGregorianChange(new Date(Long.MIN_VALUE));
            }
            timeFormat.setTimeZone(TimeZone.getDefault());

            dateTimeDeserializer = getDateTimeDeserializer();

            Object[] columns = null;
            results = new LinkedList();

            // Uncompress the data if necessary
            ByteArrayInputStream in;
            try {
                in =
                        new ByteArrayInputStream(
                                this.compressed != null && this.compressed.booleanValue() ? CompressionUtils.decompress(this.serializedData) : this.serializedData);
            } catch (IOException | DataFormatException e) {
                LOG.error("Error uncompressing results: " + e.getMessage(), e);
                // If decompression fails, the empty list is returned and stays cached, so later
                // calls also return no rows.
                return this.results;
            }

            // Deserialize the data
            DataInputStream dataStream = new DataInputStream(in);
            // Tenemos que saber el numero total de filas que nos ha llegado.
            for (int row = 0; row < this.rowCount; row++) {
                columns = new Object[this.valueTypes.length];
                // En este bucle cargamos cada una de las columnas en una fila
                for (int j = 0; j < this.valueTypes.length; j++) {
                    Object value = null;
                    try {
                        boolean isColumnNull = dataStream.readBoolean();
                        // Si no han mandado un null la deserializamos
                        if (!isColumnNull) {
                            value = deserializeValue(dataStream, this.valueTypes[j]);
                        }
                    } catch (Exception e) {
                        LOG.error("Error deserializing results: " + e.getMessage(), e);
                    }
                    columns[j] = value;
                }
                this.results.add(columns);
            }
        }
        return this.results;
    }


    /**
     * Recupera el stream de salida donde vamos escribiendo los valores de los resultados
     * cuando vamos recorriendo el ResultSet.
     * 
     * @return
     */
    public DataOutputStream getDataOutputStream() {
        // Value bytes written here must follow the layout that deserializeValue expects for the
        // column's type code.
        return dataOutput;
    }

    /**
     * Metodo para extraer un valor del dataStream de valores.
     * 
     * @param dataStream
     * @param valueType
     * @return
     * @throws VQLException
     */
    private Object deserializeValue(DataInputStream dataStream, int valueType) throws VQLException {
        // Reads one value whose layout is chosen by its type code and returns it boxed. Nested
        // records and arrays recurse into this method. Read failures and unknown codes are raised
        // as VQLException with the default UNKNOWN type.
        int size;
        byte buff[];
        boolean withTz;
        Object result = null;
        try {
            switch (valueType) {
            case 1: // varchar
                // Varchar is an int byte length followed by that many UTF-8 bytes.
                result = readString(dataStream);
                break;
            case 2: // int
                result = dataStream.readInt();
                break;
            case 3: // float
                result = dataStream.readFloat();
                break;
            case 4: // double
                result = dataStream.readDouble();
                break;
            case 5: // long
                result = dataStream.readLong();
                break;
            case 6: // date
                result = dateTimeDeserializer.deserializeDate(dataStream.readLong());
                break;
            case 7: // boolean
                result = dataStream.readBoolean();
                break;
            case 8: // blob
                // Blob layout: int length, raw bytes, a boolean flag, and a string content type
                // only if the flag is true. The result is a map with the keys "blob" and
                // "contenttype", and the content type is null when the flag is false.
                size = dataStream.readInt();
                buff = new byte[size];
                // A single read call that returns fewer bytes than the stated length is treated as
                // truncated data.
                if(dataStream.read(buff, 0, size) != size) {
                    throw new IOException("Data truncated");
                }
                boolean containsSubtype = dataStream.readBoolean();
                String contentTypeValue = null;
                if (containsSubtype) {
                    contentTypeValue = readString(dataStream);
                }
                Map blobMap = new LinkedHashMap();
                blobMap.put("blob", buff);
                blobMap.put("contenttype", contentTypeValue);
                result = blobMap;
                break;
            case 9: // clob
                result = readString(dataStream);
                break;
            case 10: // registro
                Map mapValue = new LinkedHashMap();
                // Record layout: int entry count, then for each entry a key string, a null flag
                // and, only when the value is not null, an int type code followed by the value.
                int size2 = dataStream.readInt();
                for (int i = 0; i < size2; i++) {
                    String subKey = readString(dataStream);
                    boolean isNull = dataStream.readBoolean();
                    if (!isNull) {
                        Object subValue = deserializeValue(dataStream, dataStream.readInt());
                        mapValue.put(subKey, subValue);
                    } else {
                        mapValue.put(subKey, null);
                    }
                }
                result = mapValue;
                break;
            case 11: // array de registros
                List listValue = new LinkedList();
                // Array layout: int element count, then for each element a null flag and, when it
                // is not null, a record encoded without a leading type code, because code 10 is
                // implied.
                int listSize = dataStream.readInt();
                for (int i = 0; i < listSize; i++) {
                    boolean isNull = dataStream.readBoolean();
                    if (!isNull) {
                        Object obj = deserializeValue(dataStream, 10);
                        listValue.add(obj);
                    } else {
                        listValue.add(null);
                    }
                }
                result = listValue;
                break;
            case 12: // decimal
                result = readBigDecimal(dataStream);
                break;
            case 13: // time
                if (nanosTimes) {
                    result = this.dateTimeDeserializer.deserializeTimeFromNanos(dataStream.readLong());
                } else {
                    result = this.dateTimeDeserializer.deserializeTime(dataStream.readLong());
                }
                break;
            case 15: // timestamp
                if (nanosTimes) {
                    // Java evaluates arguments from left to right, so the long is read before the
                    // int, matching the write order.
                    result = this.dateTimeDeserializer.deserializeTimestamp(dataStream.readLong(), dataStream.readInt());
                }
                else {
                    result = this.dateTimeDeserializer.deserializeTimestamp(dataStream.readLong());
                }
                break;
            case 16: // timestamptz
                // The leading flag chooses the form. True means an int subtype plus a string
                // parsed with the matching format; false means numeric fields, whose count depends
                // on nanosTimes.
                withTz = dataStream.readBoolean();
                if (withTz) {
                    int nwType = dataStream.readInt();
                    String value = readString(dataStream);
                    if (nwType == 91) {
                        result = this.dateTimeDeserializer.deserializeTimestamptz(value, nwType, this.timestampFormat);
                    } else if (nwType == 92) {
                        result = this.dateTimeDeserializer.deserializeTimestamptz(value, nwType, this.timeFormat);
                    } else {
                        // Any subtype other than 91 or 92 is raised as an IOException and then
                        // wrapped as a VQLException below.
                        throw new IOException("Unknown date subtype");
                    }
                } else {
                    if (nanosTimes) {
                        result =
                                this.dateTimeDeserializer.deserializeTimestamptz(dataStream.readLong(), dataStream.readInt(), dataStream.readInt());
                    } else {
                        result =
                                this.dateTimeDeserializer.deserializeTimestamptz(dataStream.readLong(), dataStream.readInt());
                    }
                }
                break;
            case 17: // intervalo año-mes
                result = this.dateTimeDeserializer.deserializeIntervalYearMonth(dataStream.readInt());
                break;
            case 18: // intervalo dia-segundo
                if (nanosTimes) {
                    result = this.dateTimeDeserializer.deserializeIntervalDaySecondFromNanos(dataStream.readLong());
                }
                else {
                    result = this.dateTimeDeserializer.deserializeIntervalDaySecond(dataStream.readLong());
                }
                break;
            default: {
                // Tipo desconocido. Error.
                throw new VQLException("Invalid data type: " + valueType);
            }
            }
        } catch (IOException e) {
            // Error generico de lectura
            throw new VQLException("Error deserializing results: " + e.getMessage());
        }
        return result;
    }

    /**
     * Reads an int byte count, then that many bytes decoded as UTF-8. For example, a count of 3
     * reads 3 bytes. A count of zero or less reads no bytes and yields an empty string.
     */
    private static String readString(DataInputStream dataStream) throws IOException {
        String tmp;
        int nw = dataStream.readInt(); 
        if (nw > 0) {
            byte[] buff = new byte[nw];
            // Throws IOException when the data is truncated
            if (dataStream.read(buff, 0, nw) != nw) {
                throw new IOException("Error deserializing results: Missing data");
            }
            else {
                tmp = new String(buff, UTF_8);
            }
        }
        else {
            tmp = new String(new byte[0], UTF8_CHARSET);
        }
        return tmp;
    }
    
    /**
     * Same length-prefixed layout as readString, but a count of zero or less is an error. The text
     * is parsed by new BigDecimal, which throws NumberFormatException if the text is not numeric.
     */
    private static BigDecimal readBigDecimal(DataInputStream dataStream) throws IOException {
        String tmp;
        int nw = dataStream.readInt();
        if (nw > 0) {
            byte[] buff = new byte[nw];
            // Throws IOException when the data is truncated
            if (dataStream.read(buff, 0, nw) != nw) {
                throw new IOException("Error deserializing results: Missing data");
            }
            else {
                tmp = new String(buff, UTF_8);
            }
        }
        else {
            // Throws IOException when the data is missing
            throw new IOException("Error deserializing results: Missing data");
        }
        return new BigDecimal(tmp);
    }

    public int[] getValueVOTypes() {
        // Returns the field itself, so changes the caller makes to the array affect how rows are
        // split and decoded.
        return valueTypes;
    }


    @Override
    public void accept(PartialResultVisitor visitor) throws VQLException {
        // Double dispatch lets the visitor choose its ChunkResult-specific format overload.
        visitor.format(this);
    }

}
