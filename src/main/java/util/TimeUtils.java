/*
 * Formats elapsed seconds as zero-padded hours, minutes and seconds; Locale.US keeps the digits
 * ASCII.
 */
package util;

import java.util.Locale;

public class TimeUtils {

    /**
     * Formats a count of seconds as HH:MM:SS, for example 3725 as "01:02:05".
     */
    public static String formatDuration(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
