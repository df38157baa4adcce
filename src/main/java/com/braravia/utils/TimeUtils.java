/*
 * Formats milliseconds as clock text and drops the leftover milliseconds. For example, 3725000 ms
 * gives 3725 s and 1 hour, and 125 s within that hour, so the result is "1:02:05".
 */
package com.braravia.utils;

import java.util.Locale;

public class TimeUtils {

    /** "m:ss" under an hour ("1:05"), "h:mm:ss" from an hour ("1:00:00"). */
    public static String convertMilliseconds(long milliseconds) {
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
