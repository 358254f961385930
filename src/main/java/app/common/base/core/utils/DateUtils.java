/*
 * Returns the current date, in the default time zone, moved forward or back by a signed day count.
 * Month and year ends roll over as needed.
 */
package app.common.base.core.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {

    public static String getDateAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return sdf.format(calendar.getTime());
    }

}
