package utils;

import java.util.Calendar;

public final class DateUtil {
    private DateUtil() {
    }

    /** Today as yyyyMMdd, e.g. 20240315: one value per calendar day. */
    public static int getCurrentDay() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }
}
