// Stand-in for the maker's date/time helper: local calendar day numbers and workout duration text.
package common.datetime.util;

import java.util.Locale;
import java.util.TimeZone;

public class DurationFormatter {
    private static final long DAY_MILLIS = 86400000L;

    /**
     * Days since the epoch on the local calendar: the zone's offset at that instant (DST included)
     * is added before dividing.
     */
    public static long toDayNumber(long millis) {
        return (millis + TimeZone.getDefault().getOffset(millis)) / DAY_MILLIS;
    }

    /**
     * "mm:ss" below an hour, "h:mm:ss" from an hour on.
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds % 60);
    }
}
