/*
 * The default mapping onto java.time types. Numbers are read as UTC wall-clock readings, or as
 * instants with an offset, and are converted with the java.time factory methods. The class holds
 * no state besides a constant, so one instance can serve any number of results.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.ZoneOffset;

/**
 * The deserializer a {@link ChunkResult} uses unless it is given another one: a localdate becomes
 * a {@link LocalDate}, a time a {@link LocalTime}, a timestamp a {@link LocalDateTime}, a
 * timestamptz an {@link OffsetDateTime}, an interval a {@link Period} or a {@link Duration}.
 */
public class DefaultDateTimeDeserializer implements DateTimeDeserializer, Serializable {

    protected static final long serialVersionUID = -6419035806389624530L;

    private static final long MILLIS_PER_DAY = 86_400_000L;

    @Override
    public LocalDate deserializeDate(long millis) {
        // floorDiv keeps dates before 1970 on the right day: -1 ms gives epoch day -1
        // (1969-12-31), where plain division would give day 0.
        return LocalDate.ofEpochDay(Math.floorDiv(millis, MILLIS_PER_DAY));
    }

    @Override
    public LocalDateTime deserializeTimestamp(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneOffset.UTC);
    }

    @Override
    public LocalDateTime deserializeTimestamp(long epochSecond, int nanos) {
        return LocalDateTime.ofEpochSecond(epochSecond, nanos, ZoneOffset.UTC);
    }

    @Override
    public LocalTime deserializeTime(long millis) {
        // floorMod keeps only the time of day, in the range 0 to 86,399,999 ms. For example, -1 ms
        // becomes 86,399,999 ms, which is 23:59:59.999, before it is scaled to nanoseconds.
        return LocalTime.ofNanoOfDay(Math.floorMod(millis, MILLIS_PER_DAY) * 1_000_000L);
    }

    @Override
    public LocalTime deserializeTimeFromNanos(long nanoOfDay) {
        return LocalTime.ofNanoOfDay(nanoOfDay);
    }

    @Override
    public OffsetDateTime deserializeTimestamptz(long epochMillis, int offsetInSeconds) {
        // The instant is kept and shown in the offset that was sent. ofTotalSeconds throws
        // DateTimeException for an offset beyond ±18 hours.
        return OffsetDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), ZoneOffset.ofTotalSeconds(offsetInSeconds));
    }

    @Override
    public OffsetDateTime deserializeTimestamptz(long epochSecond, int nanos, int offsetInSeconds) {
        return OffsetDateTime.ofInstant(Instant.ofEpochSecond(epochSecond, nanos), ZoneOffset.ofTotalSeconds(offsetInSeconds));
    }

    @Override
    public OffsetDateTime deserializeTimestamptz(String value, int columnType, SimpleDateFormat dateFormat) throws IOException {
        try {
            // The parse uses the format's own time zone, and the result is then shown in the JVM
            // default zone. columnType plays no part here.
            Instant instant = dateFormat.parse(value).toInstant();
            return OffsetDateTime.ofInstant(instant, ZoneId.systemDefault());
        } catch (ParseException e) {
            // Rethrows the parse failure as the IOException the interface declares, keeping its
            // message.
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public Period deserializeIntervalYearMonth(int months) {
        // normalized splits the months into years and months: 14 gives P1Y2M and -14 gives
        // P-1Y-2M.
        return Period.ofMonths(months).normalized();
    }

    @Override
    public Duration deserializeIntervalDaySecond(long millis) {
        return Duration.ofMillis(millis);
    }

    @Override
    public Duration deserializeIntervalDaySecondFromNanos(long nanos) {
        return Duration.ofNanos(nanos);
    }
}
