/*
 * Static helpers that format a count of seconds as hh:mm:ss, format a millisecond time as text,
 * and parse a 14-digit timestamp.
 */
package com.yi.jump.main.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class TimeFormat {

    private static StringBuilder builder;
    private static Formatter formatter;

    public static String formatDuration(int timeMs) {
        builder = new StringBuilder();
        formatter = new Formatter(builder, Locale.getDefault());

        // The input is treated as seconds: 3725 gives 1 hour, 2 minutes and 5 seconds, "01:02:05".
        // Hours do not wrap, so 90000 gives "25:00:00".
        int seconds = timeMs % 60;
        int minutes = (timeMs / 60) % 60;
        int hours = timeMs / 3600;

        builder.setLength(0);
        return formatter.format("%02d:%02d:%02d", hours, minutes, seconds)
                .toString();
    }

    public static String formatDateTime(long timeMs) {
        Date date = new Date(timeMs);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }
    
    public static Date parseDate(String dateTime) {
    	SimpleDateFormat timeStamp =   new   SimpleDateFormat("yyyyMMddHHmmss"); 
    	Date d = null;
    	try {
			// A string that does not fit yyyyMMddHHmmss prints the exception and returns null.
			d = timeStamp.parse(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        return d;
    }
    
    public static String formatDateForFile(long timeMs) {
        Date date = new Date(timeMs);
        SimpleDateFormat stampFormater = new SimpleDateFormat("yyyy_MM_dd");
        return stampFormater.format(date);
    }
}
