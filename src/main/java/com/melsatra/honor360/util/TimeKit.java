/*
 * Calendar helpers for grouping items by day, all in the default time zone and locale.
 */
package com.melsatra.honor360.util;

import java.util.Calendar;

public class TimeKit {

    public static Calendar today() {
        return Calendar.getInstance();
    }

    public static Calendar yesterday() {
        Calendar calendar = Calendar.getInstance();
        // add() rolls over month and year, so on January 1 this gives December 31 of the year
        // before.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        return calendar;
    }

    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        // The time of day is ignored: 00:01 and 23:59 of the same date match. Era is compared so
        // that years before and after year 1 are not mixed up.
        return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
                && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

}
