/*
 * Builds date strings for callers: today's date and the date seven days earlier as month/day/year,
 * the current day as a compact year-month-day stamp for logs, the current Unix time in seconds,
 * and a date string converted between two caller-given patterns. The first two methods share one
 * static Calendar and one static formatter, and each call reassigns the Calendar to a fresh
 * instance; the other methods build their own formatters per call.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static Calendar cal ;
    /**
     * Shared by getToDate and getFromDate and uses the device's default locale, so month and day
     * order stays fixed but digits follow that locale.
     */
    private static SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
    private static String sdateformat_log ="yyyyMMdd";

    public static String getToDate() {
        cal=Calendar.getInstance();
        Date todate = cal.getTime();
        System.out.println(df.format(todate));
        return df.format(todate);
    }


    public static String getFromDate() {
        cal=Calendar.getInstance();
        // Subtracting 7 from DAY_OF_YEAR rolls across month and year boundaries, e.g. January 3
        // gives December 27 of the prior year.
        cal.add(Calendar.DAY_OF_YEAR,- 7);
        Date fromdate = cal.getTime();
        System.out.println(df.format(fromdate));
        return df.format(fromdate);
    }

    public static String getDateForLogs() {
        String dt = "";
        try {
            Date c = new Date();
            SimpleDateFormat df = new SimpleDateFormat(sdateformat_log, Locale.ENGLISH);
            dt = df.format(c);
        } catch (Exception ignored) {
        }
        return dt;
    }

    /**
     * Produces exactly the same yyyyMMdd string as getDateForLogs.
     */
    public static String LogTime() {
        String dt = "";
        try {
            Date c = new Date();
            SimpleDateFormat df = new SimpleDateFormat(sdateformat_log, Locale.ENGLISH);
            dt = df.format(c);
        } catch (Exception ignored) {
        }
        return dt;
    }

    public static long getTimestamp(){
        // Integer division truncates the milliseconds, e.g. 1700000000999 ms gives 1700000000
        // seconds.
        return System.currentTimeMillis()/1000;
    }

    public static String changeDateFormat(String sdate,String current_format,String expected_formate){
        System.out.println("***** before formatting date: \n" + sdate);

        SimpleDateFormat sdf = new SimpleDateFormat(current_format, Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(sdate);
        }catch (ParseException e){
            e.printStackTrace();
            // An input that does not match current_format comes back unchanged, so callers cannot
            // tell a failed parse from the result alone.
            return sdate;
        }

        SimpleDateFormat sdf2 = new SimpleDateFormat(expected_formate,Locale.getDefault());
        String new_txt_sdate = sdf2.format(date);

        System.out.println("***** formatted date: \n" + new_txt_sdate);

        return new_txt_sdate;

    }

}
