/*
 * Formats a date that is shifted a given number of days from the current device date.
 */
package com.norsavel.chilema_retailer.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtils {

    /**
     * The date dayOffset days from today, as "yyyy-MM-dd".
     */
    public static String StringData(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries across month and year ends, so an offset of 1 on 31 December gives
        // 1 January of the next year.
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }
}
