package com.melbetia.corporate.internal.utils;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import java.util.Date;

/**
 * Date conversions between the pickers, the screen and the server.
 */
public class DateUtils {

    /**
     * Shown dates use the same day format as the schedule picker, plus the time.
     */
    public static final String DISPLAY_FORMAT = "MM/dd/yyyy hh:mm a";

    /**
     * The value sent as scheduleTime, like the DateTime.now() sent for immediate trips (written out
     * as ISO 8601).
     */
    public static DateTime ConvertDateToDateTime(Date date) {
        return new DateTime(date);
    }

    /**
     * Local date and time for display, for example 05/31/2019 02:30 PM.
     */
    public static String converterForDateTime(Date date) {
        return DateTimeFormat.forPattern(DISPLAY_FORMAT).print(new DateTime(date));
    }
}
