package com.ixberia.android_base_lib.util;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public final class CalendarHelper {

    private CalendarHelper() {
    }

    /**
     * Splits a duration into whole hours (not capped at 24), minutes and seconds.
     *
     * @param millis duration in milliseconds
     * @return {hours, minutes, seconds}
     */
    public static long[] getHoursMinutesAndSeconds(long millis) {
        // Hours are not capped at a day, e.g. 90061000 ms gives {25, 1, 1}.
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        // A negative duration gives negative parts, since % keeps the sign of the left side.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
        return new long[]{hours, minutes, seconds};
    }

    /**
     * @return a calendar in the default time zone set to the given epoch milliseconds
     */
    public static Calendar fromMillis(long millis) {
        // Calendar.getInstance also takes the default locale, which sets fields such as the first
        // day of the week.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
