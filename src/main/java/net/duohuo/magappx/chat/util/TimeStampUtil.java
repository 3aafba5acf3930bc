/*
 * Formats a millisecond timestamp as chat-style text. The closer the time lies to now in the local
 * calendar, the shorter the pattern it picks.
 */
package net.duohuo.magappx.chat.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeStampUtil {
    /** Today "HH:mm", yesterday "昨天 HH:mm", this year "MM-dd HH:mm", else "yyyy-MM-dd HH:mm". */
    public static String getTime(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        String pattern = "yyyy-MM-dd HH:mm";
        if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            // The gap in days only counts within one year. 0 is today, 1 is yesterday, and
            // anything else, negative for future times included, gives month-day. Dec 31 seen on
            // Jan 1 keeps the full pattern because the years differ.
            int days = now.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
            pattern = days == 0 ? "HH:mm" : days == 1 ? "昨天 HH:mm" : "MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(time.getTime());
    }
}
