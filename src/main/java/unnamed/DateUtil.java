package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

// Today and now as text.
public class DateUtil {

    /** Now as yyyy-MM-dd HH:mm:ss with the given separators. */
    public static String formatNow(String dateSep, String timeSep) {
        return new SimpleDateFormat("yyyy" + dateSep + "MM" + dateSep + "dd HH" + timeSep + "mm"
                + timeSep + "ss").format(new Date());
    }

    /** Today as yyyy-MM-dd with the given separator. */
    public static String formatToday(String sep) {
        return new SimpleDateFormat("yyyy" + sep + "MM" + sep + "dd").format(new Date());
    }

    /** Today's weekday as "1" (Monday) to "7" (Sunday). */
    public static String currentWeekday() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return String.valueOf(day == Calendar.SUNDAY ? 7 : day - 1);
    }
}
