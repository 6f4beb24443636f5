/*
 * Every conversion parses through one helper that builds a fresh formatter per call, then formats
 * the result with another fresh formatter in the device's default locale and time zone.
 */
package weddings.momento.momentoweddings.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date text from one format to another. A date that does not parse gives "" (or 0), never null.
 */
public class DateHelper {

    public static String changeFormat(String date, String fromFormat, String toFormat) {
        // Both sides use the device's zone, so only the text layout changes, never the instant.
        Date parsed = parse(date, fromFormat, TimeZone.getDefault());
        return parsed == null ? "" : new SimpleDateFormat(toFormat, Locale.getDefault()).format(parsed);
    }

    /**
     * Reads a date given in the time zone fromZoneId and writes it in the device's time zone.
     */
    public static String convertTimeZonedDate(String date, String fromFormat, String fromZoneId, String toFormat) {
        // TimeZone.getTimeZone gives GMT for an id it does not know, so a bad zone id converts
        // from GMT rather than failing.
        Date parsed = parse(date, fromFormat, TimeZone.getTimeZone(fromZoneId));
        return parsed == null ? "" : new SimpleDateFormat(toFormat, Locale.getDefault()).format(parsed);
    }

    public static long dateToMillis(String date, String format) {
        Date parsed = parse(date, format, TimeZone.getDefault());
        // A failed parse and the epoch itself both give 0.
        return parsed == null ? 0 : parsed.getTime();
    }

    /**
     * The day after the given date, e.g. a check-out date from a check-in date.
     */
    public static String getIncrementedDate(String date, String fromFormat, String toFormat) {
        Date parsed = parse(date, fromFormat, TimeZone.getDefault());
        if (parsed == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        // Calendar carries over month and year ends, so the last day of a month becomes the first
        // of the next.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat(toFormat, Locale.getDefault()).format(calendar.getTime());
    }

    public static String getDateToday(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    public static boolean isTodayDate(String format, String date) {
        // Comparing as yyyyMMdd ignores the time of day; an unparsable date gives an empty string,
        // which never matches.
        return changeFormat(date, format, "yyyyMMdd").equals(getDateToday("yyyyMMdd"));
    }

    private static Date parse(String date, String format, TimeZone timeZone) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        dateFormat.setTimeZone(timeZone);
        try {
            return dateFormat.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
