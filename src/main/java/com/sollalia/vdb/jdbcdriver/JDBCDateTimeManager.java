package com.sollalia.vdb.jdbcdriver;

import com.sollalia.vdb.vdbinterface.common.clientResult.DateTimeDeserializer;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.IntervalUtil;

import java.io.IOException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * This class contains some logic to manage the conversion of date, timestamp and time objects.  
 */
public class JDBCDateTimeManager implements DateTimeDeserializer {

    /** Date pattern. */
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /** Timestamp pattern. */
    private static final String TIMESTAMP_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    /** Time pattern. */
    private static final String TIME_PATTERN = "HH:mm:ss.SSS";

    /**
     * Epoch millis of GregorianCalendar's default Julian-to-Gregorian switch. Values whose
     * JVM-local time falls before it go through adjustMillis.
     */
    private static final long DEFAULT_GREGORIAN_CUTOVER = -12219292800000l;

    /**
     * The UTC zone is the wall-clock reference for values received from the server. See
     * changeTimeZoneSameLocalIfRequired.
     */
    private static TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
    
    /**
     * Captured once at class load, so later calls to TimeZone.setDefault are not seen by this
     * class.
     */
    private static TimeZone jvmTimeZone = TimeZone.getDefault();
    
    /**
     * Same as utc + offset < cutover: true when the JVM-local wall time at utc lies before the
     * default cutover.
     */
    public static boolean useJulianCalendar(long utc) {
        return utc < DEFAULT_GREGORIAN_CUTOVER - jvmTimeZone.getOffset(utc);
    }
    
    /**
     * Converts between Julian and Gregorian dates.
     * @param utc the epoch millis to adjust
     * @return the adjusted epoch millis
     */
    private long adjustMillis(long utc) {
        // Reads the wall-clock fields under pure proleptic Gregorian rules (change at
        // Long.MIN_VALUE). It then rebuilds the same fields under pure Julian rules (change at
        // Long.MAX_VALUE). The returned millis therefore show the same year, month and day when
        // read by a default GregorianCalendar, which uses Julian rules before the cutover.
        if (useJulianCalendar(utc)) {
            GregorianCalendar cal = new GregorianCalendar(utcTimeZone);
            cal.setGregorianChange(new Date(Long.MIN_VALUE));
            cal.setTimeInMillis(utc);

            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DATE);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int min = cal.get(Calendar.MINUTE);
            int sec = cal.get(Calendar.SECOND);
            int millis = cal.get(Calendar.MILLISECOND);

            cal.setGregorianChange(new Date(Long.MAX_VALUE));
            // Fields are set only after the rules change so that they are converted back to millis
            // under Julian rules.
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DATE, day);
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, min);
            cal.set(Calendar.SECOND, sec);
            cal.set(Calendar.MILLISECOND, millis);
            cal.getTime(); // initialize time fields, otherwise it won't change!

            return cal.getTimeInMillis();
        }
        return utc;
    }

    public Date deserializeDate(long date) {
        return new Date(date);
    }

    public Timestamp deserializeTimestamp(long millis) {
        return new Timestamp(millis);
    }

    @Override
    public Timestamp deserializeTimestamp(long epochSecond, int nano) {
    	// Whole seconds come from epochSecond; setNanos then replaces the whole fractional second.
    	// For example, 10 and 500_000_000 give 10.5 s. nano must be 0..999_999_999, or setNanos
    	// throws IllegalArgumentException.
    	Timestamp timestamp = new Timestamp(epochSecond * 1000);
    	timestamp.setNanos(nano);
        return timestamp;
    }

    public Time deserializeTime(long time) {
        return new Time(time);
    }

    @Override
    public Timestamp deserializeTimeFromNanos(long nanoOfDay) {
        // Example: 3_723_000_000_123 gives 3723 s and 123 ns, which is 01:02:03.000000123 on the
        // epoch day in UTC. A negative nanoOfDay gives negative nanos, and setNanos rejects them.
        long seconds = nanoOfDay / 1_000_000_000;
        int nanos = (int) (nanoOfDay % 1_000_000_000);
        Timestamp timestamp = new Timestamp(seconds * 1000);
        timestamp.setNanos(nanos);
        return timestamp;
    }

    public Timestamp deserializeTimestamptz(long epochMillis, int offsetInSeconds) {
        return new Timestamp(epochMillis);
    }

    @Override
    public Timestamp deserializeTimestamptz(long epochSecond, int nano, int offsetInSeconds) {
        return this.deserializeTimestamp(epochSecond, nano);
    }

    public Timestamp deserializeTimestamptz(String value, int columnType, SimpleDateFormat dateFormat) throws IOException {
        try {
            java.util.Date date = dateFormat.parse(value);
            return new Timestamp(date.getTime());

        } catch (ParseException e) {
            /**this is an unexpected error since it is been formated in server side 
             * so something is wrong, it is better to stop the execution*/
            throw new IOException(e.getMessage());
        }
    }


    public Long deserializeIntervalYearMonth(int months) {
        // store Long to support large range using intervals.
        return (long) months;
    }

    public Long deserializeIntervalDaySecond(long milliseconds) {
        // store Long to support large range using intervals.
        return milliseconds;
    }

    @Override
    public DurationWrapper deserializeIntervalDaySecondFromNanos(long nanos) {
        return new DurationWrapper(nanos);
    }

    /**
     * Converts an object that contains the date, timestamp or time info into 
     * the class specified
     * @param o the object to convert
     * @param c the class in which the object will be converted.
     * @param type descriptor of the type of the object.
     * @param clientCalendar the desired <code>Calendar</code> for date, time and timestamp objects, or <code>null</code> to 
     * use the default client Calendar (see {@link VDBStatement#setClientCalendar(java.util.Calendar)}).
     */
    public Object getDateTimeObject(Object o, Class c, TypeVO type, Calendar clientCalendar) {

    	long millis;

        // o must be a java.util.Date or a Long, and c must be Long, Date, Timestamp or Time.
        // Anything else throws IllegalArgumentException.
        if (o instanceof java.util.Date) {
            millis = ((java.util.Date) o).getTime();
        } else if (o instanceof Long) {
            millis = (Long) o;
        } else {
            throw new IllegalArgumentException("Could not convert to class " + c.getName());
        }
        // A Long target returns the raw millis before any calendar or time-zone adjustment.
        if (Long.class.isAssignableFrom(c)) {
            // The user wants the interval value, not the duration object.
            return millis;
        }
        if (o instanceof DurationWrapper) {
            return ((DurationWrapper) o).getNanoseconds();
        }

        // Adjust millis between gregorian and julian calendar on the server side
        millis = adjustMillis(millis);

        // Calendar and zone adjustments apply only to the date, time and timestamp targets below.
        if (Date.class.isAssignableFrom(c)) {
            return new Date(changeTimeZoneSameLocalIfRequired(millis, type, clientCalendar));
        } else if (Timestamp.class.isAssignableFrom(c)) {
        	Timestamp result = new Timestamp(changeTimeZoneSameLocalIfRequired(millis, type, clientCalendar));
        	// getTime keeps only millisecond precision, so the source nanos are copied back to
        	// keep sub-millisecond digits.
        	if (o instanceof Timestamp) {
                result.setNanos(((Timestamp) o).getNanos());
        	}
            return result;
        } else if (Time.class.isAssignableFrom(c)) {
            return new Time(changeTimeZoneSameLocalIfRequired(millis, type, clientCalendar));
        }

        throw new IllegalArgumentException("Could not convert to class " + c.getName());
    }

    public String getIntervalLiteral(Long value, TypeVO type) {
        // Example: 1500 ms becomes 1_500_000_000 ns. Values above about 9.2e12 ms (about 106,751
        // days) overflow the long product.
        if ("intervaldaysecond".equals(type.getName())) {
            // The value is in milliseconds, but we need to convert them to nanos.
            return IntervalUtil.toSqlDaySecondIntervalLiteral(value.longValue() * 1_000_000);
        }
        if ("intervalyearmonth".equals(type.getName())) {
            return IntervalUtil.toSqlYearMonthIntervalLiteral(value);
        }
        return value.toString();
    }

    public String getIntervalLiteral(DurationWrapper value, TypeVO type) {
        // TODO: we should check the subtype to avoid adding milliseconds to a "day to hour" interval, for example.
        if ("intervaldaysecond".equals(type.getName())) {
            return IntervalUtil.toSqlDaySecondIntervalLiteral(value.getNanoseconds());
        }
        return value.toString();
    }

    public String getDateTimeObjectLiteral(Object ob, Calendar calendar, TimeZone contextTimeZone) {
        if (ob instanceof Timestamp) {
        	Timestamp ts = (Timestamp) ob;
        	if (calendar != null) {
                // the format pattern always forces the jvm's default timezone
        		ts = new Timestamp(changeTimeZoneSameLocal(ts.getTime(), calendar.getTimeZone(), jvmTimeZone));
        	}
            SimpleDateFormat df = new SimpleDateFormat(TIMESTAMP_PATTERN);
            // Only timestamp literals honour contextTimeZone. Without it, and always for DATE and
            // TIME, formatting uses the JVM default zone.
            if (contextTimeZone != null) {
                df.setTimeZone(contextTimeZone);
            }
            return "TIMESTAMP WITH TIME ZONE '" + df.format(ts) + "'";
        } else if (ob instanceof Date) {
            Date date = (Date) ob;
            if (calendar != null) {
                date = new Date(changeTimeZoneSameLocal(date.getTime(), calendar.getTimeZone(), jvmTimeZone));
            }
            SimpleDateFormat df = new SimpleDateFormat(DATE_PATTERN);
            return "DATE '" + df.format(date) + "'";
        } else if (ob instanceof Time) {
            Time time = (Time) ob;
            if (calendar != null) {
                time = new Time(changeTimeZoneSameLocal(time.getTime(), calendar.getTimeZone(), jvmTimeZone));
            }
            // The jvm's default timezone is added as UTC to the 
            // literal. We make the patter to not to add the jvm's timezone again
            SimpleDateFormat df = new SimpleDateFormat(TIME_PATTERN);
            return "TIME '" + df.format(time) + "'";
        }
        return null;
    }


    /**
     * Returns the time corresponding to the receivedMilliseconds 
     * of the source timezone in the target timezone.
     */
    public static long changeTimeZoneSameLocalIfRequired(long receivedMilliseconds, TypeVO type, Calendar clientCalendar) {
    	
    	String typeName = type.getName();
    	// Only localdate, time and timestamp values are treated as UTC wall-clock times and moved
    	// to the target zone; other type names are returned unchanged. type must not be null.
    	if ("localdate".equals(typeName) || "time".equals(typeName) || "timestamp".equals(typeName)) {
    		
	        TimeZone targetTimezone;
	        if (clientCalendar != null) {
	        	targetTimezone = clientCalendar.getTimeZone();
	        } else {
	        	targetTimezone = jvmTimeZone;
	        }
	        return changeTimeZoneSameLocal(receivedMilliseconds, utcTimeZone, targetTimezone);
	        
    	} else {
    		return receivedMilliseconds;
    	}
    }

    /**
     * Returns the time of the receivedMilliseconds corresponding to a local time
     * in the source timezone, the equivalent time in the target timezone with
     * the same local time.
     */
    public static long changeTimeZoneSameLocal(long receivedMilliseconds,
            TimeZone sourceTimeZone, TimeZone targetTimezone) {
        // Zones are compared by ID, so two different IDs with equal rules still go through the
        // offset arithmetic.
        if (targetTimezone.getID().equals(sourceTimeZone.getID())) {
            return receivedMilliseconds;
        }

        // Example: source UTC and target +01:00 give an offset of -3_600_000. 12:00 UTC becomes
        // 11:00 UTC, which reads 12:00 in the target.
        int offset = sourceTimeZone.getRawOffset() - targetTimezone.getRawOffset();
        // Adds the source DST amount when the source zone is in daylight time at the received
        // instant.
        if (sourceTimeZone.getOffset(receivedMilliseconds) != sourceTimeZone.getRawOffset()) {
            offset += sourceTimeZone.getDSTSavings();
        }
        if (targetTimezone.getOffset(receivedMilliseconds + offset) != targetTimezone
                .getRawOffset()) {
            /*
             * Sabemos que en el target es dia de luz óptima. Hay que determinar si estamos en un
             * evento transición.
             */
            long tmpMillis = receivedMilliseconds + offset
                    - targetTimezone.getDSTSavings();
            // Probes one DST amount earlier. If that instant is in standard time, the candidate
            // falls inside a transition, and the DST amount is not subtracted.
            boolean inDaylightEventTransition = targetTimezone.getOffset(tmpMillis) == targetTimezone
                    .getRawOffset();
            if (!inDaylightEventTransition) {
                offset -= targetTimezone.getDSTSavings();
            }
        }

        return receivedMilliseconds + offset;
    }
}
