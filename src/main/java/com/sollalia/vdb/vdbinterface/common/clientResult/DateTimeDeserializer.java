/*
 * The contract through which result rows turn raw date, time and interval numbers into client
 * objects. Each method takes one encoding the server uses and returns Object, so an implementation
 * chooses the Java type. Paired overloads cover a millisecond encoding and a finer
 * seconds-plus-nanoseconds or nanosecond encoding of the same kind.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds the client's objects for the date, time and interval values of a {@link ChunkResult}.
 * The server sends a localdate, time or timestamp as the milliseconds (or seconds and nanoseconds)
 * of its wall-clock reading in UTC, and a timestamptz as its instant plus the offset of its zone
 * in seconds.
 */
public interface DateTimeDeserializer {

    Object deserializeDate(long millis);

    Object deserializeTimestamp(long millis);

    Object deserializeTimestamp(long epochSecond, int nanos);

    Object deserializeTime(long millis);

    /**
     * Takes nanoseconds since midnight, where deserializeTime takes milliseconds.
     */
    Object deserializeTimeFromNanos(long nanoOfDay);

    Object deserializeTimestamptz(long epochMillis, int offsetInSeconds);

    Object deserializeTimestamptz(long epochSecond, int nanos, int offsetInSeconds);

    /**
     * @param columnType {@link java.sql.Types#DATE} or {@link java.sql.Types#TIME}
     * @param dateFormat the format of the value for that type
     */
    Object deserializeTimestamptz(String value, int columnType, SimpleDateFormat dateFormat) throws IOException;

    /**
     * A signed count of months covering both years and months.
     */
    Object deserializeIntervalYearMonth(int months);

    Object deserializeIntervalDaySecond(long millis);

    Object deserializeIntervalDaySecondFromNanos(long nanos);

    /**
     * An interval of days to seconds with nanosecond precision. As a {@link Date} it holds the
     * interval's milliseconds.
     */
    class DurationWrapper extends Date {

        protected static final long serialVersionUID = -4108517227452964339L;

        private final long nanoseconds;

        public DurationWrapper(long nanoseconds) {
            // floorDiv rounds toward negative infinity, so -1 ns gives a Date of -1 ms rather than
            // 0. The exact value stays in nanoseconds.
            super(Math.floorDiv(nanoseconds, 1_000_000L));
            this.nanoseconds = nanoseconds;
        }

        public long getNanoseconds() {
            return this.nanoseconds;
        }

        @Override
        public String toString() {
            // Prints the raw nanosecond count, so 1500000 ns prints as "1500000" and not as a
            // calendar date as Date would.
            return String.valueOf(this.nanoseconds);
        }
    }
}
