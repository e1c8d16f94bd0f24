package com.jalriRex.smart.bellvantage.smartscale.adapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Current date and time as the text the app stores in SQLite and sends to the server.
 * Dates are yyyy-MM-dd, times HH:mm:ss, date-times "yyyy-MM-dd HH:mm:ss". Locale.ENGLISH keeps
 * the digits ASCII on any device locale, so stored values compare and sort as text.
 */
public class DateManager {

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String TIME_FORMAT = "HH:mm:ss";
    private static final String DATE_TIME_FORMAT = DATE_FORMAT + " " + TIME_FORMAT;
    private static final String DISPLAY_DATE_FORMAT = "dd MMM yyyy";

    public DateManager() {
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    /**
     * Today as yyyy-MM-dd, e.g. "2024-03-05".
     */
    public static String getTodayDateString() {
        return format(DATE_FORMAT);
    }

    /**
     * The current time as HH:mm:ss (24 hour), e.g. "14:07:09".
     */
    public static String getTodayTimeString() {
        return format(TIME_FORMAT);
    }

    /**
     * The current date and time as yyyy-MM-dd HH:mm:ss, e.g. "2024-03-05 14:07:09".
     */
    public static String getDateWithTime() {
        return format(DATE_TIME_FORMAT);
    }

    /**
     * Same text as getDateWithTime.
     */
    public static String getDateAndTime() {
        return format(DATE_TIME_FORMAT);
    }

    /**
     * Today for showing on screen, e.g. "05 Mar 2024".
     */
    public static String getDisplayDate() {
        return format(DISPLAY_DATE_FORMAT);
    }

    /**
     * Milliseconds from startDate to endDate, both yyyy-MM-dd HH:mm:ss. Negative when endDate is
     * earlier. Returns 0 when either value cannot be parsed.
     */
    public static long getDateDeffarace(String startDate, String endDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.ENGLISH);
        try {
            Date start = dateFormat.parse(startDate);
            Date end = dateFormat.parse(endDate);
            return end.getTime() - start.getTime();
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
