/*
 * Static helpers that turn a signed length, in nanoseconds or in months, into an SQL interval
 * literal. The sign is written first, then the magnitude split into fields.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.util;

/**
 * Writes interval values as SQL interval literals, e.g. {@code INTERVAL '1 02:03:04.5' DAY TO SECOND}
 * or {@code INTERVAL '-1-2' YEAR TO MONTH}.
 */
public final class IntervalUtil {

    private static final long NANOS_PER_SECOND = 1_000_000_000L;

    private IntervalUtil() {
    }

    /**
     * @param nanos the length of a day-to-second interval in nanoseconds
     */
    public static String toSqlDaySecondIntervalLiteral(long nanos) {
        StringBuilder sb = new StringBuilder("INTERVAL '");
        if (nanos < 0) {
            sb.append('-');
        }
        // Java division and remainder truncate toward zero, so for -1_500_000_000 these give 1
        // second and 500_000_000 nanoseconds, the same magnitudes as for the positive value.
        long seconds = Math.abs(nanos / NANOS_PER_SECOND);
        long fraction = Math.abs(nanos % NANOS_PER_SECOND);
        // Days are not capped. For example, 93784 seconds gives 1 day, then 93784/3600 % 24 = 2
        // hours, 3 minutes and 4 seconds.
        sb.append(seconds / 86_400).append(' ')
                .append(String.format("%02d:%02d:%02d", (seconds / 3600) % 24, (seconds / 60) % 60, seconds % 60));
        if (fraction != 0) {
            // Nine digits without the trailing zeros: 500_000_000 gives ".5"
            sb.append('.').append(String.format("%09d", fraction).replaceAll("0+$", ""));
        }
        return sb.append("' DAY TO SECOND").toString();
    }

    /**
     * @param months the length of a year-to-month interval in months
     */
    public static String toSqlYearMonthIntervalLiteral(long months) {
        long abs = Math.abs(months);
        // The sign is written once in front of both fields, so -14 months gives '-1-2'.
        return "INTERVAL '" + (months < 0 ? "-" : "") + (abs / 12) + "-" + (abs % 12) + "' YEAR TO MONTH";
    }
}
