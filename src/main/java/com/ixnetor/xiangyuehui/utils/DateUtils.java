/*
 * Classifies a timestamp against today, yesterday and the past seven days, and formats dates with
 * Chinese labels. Each range is rebuilt on every call from Calendar.getInstance() in the default
 * time zone and returned as DateRange start and end milliseconds. formatSmartDate tests these
 * ranges from newest to oldest, and the first match picks the pattern.
 */
package com.ixnetor.xiangyuehui.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {


    private static boolean isYesterday(long date) {

        DateRange yesterday = getYesterdayRange();
        // Both bounds are exclusive, so exactly 00:00:00.000 or 23:59:59.999 of yesterday does not
        // count.
        return date > yesterday.getStart() && date < yesterday.getEnd();
    }

    private static boolean isInLastWeek(long date) {
        DateRange lastWeekRange = getLastWeekRange();
        // The range runs from this moment one week ago to now. Future timestamps and anything
        // older than seven days fall outside it.
        return date> lastWeekRange.getStart() && date < lastWeekRange.getEnd();
    }



    private static boolean isSameYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        Calendar now = Calendar.getInstance();
        now.setTime(new Date());

        // Only the year field is compared, so 31 December and 1 January of consecutive years count
        // as different years.
        return calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR);
    }

    public static boolean isToday(long date){
        DateRange todayRange = getTodayRange();
        return date>todayRange.getStart()
                && date<todayRange.getEnd();
    }

    /**
     * Start is local midnight with milliseconds cleared; end is 23:59:59.999 of the same day. Both
     * are exclusive in isToday.
     */
    public static DateRange getTodayRange() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        Date dateBegin = c.getTime();
        SimpleDateFormat sdfBegin = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss S");

        Calendar ce = Calendar.getInstance();
        ce.set(Calendar.HOUR_OF_DAY, 23);
        ce.set(Calendar.MINUTE, 59);
        ce.set(Calendar.SECOND, 59);
        ce.set(Calendar.MILLISECOND, 999);
        Date dateEnd = ce.getTime();
        DateRange dateRange = new DateRange();
        dateRange.setStart(dateBegin.getTime());
        dateRange.setEnd(dateEnd.getTime());
        return dateRange;
    }

    public static DateRange getYesterdayRange(){
        Calendar c = Calendar.getInstance();
        // Stepping back one day before zeroing the fields lets Calendar handle month and year
        // rollover. On 1 March the range covers the whole last day of February.
        c.add(Calendar.DATE, -1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        Date dateBegin = c.getTime();

        Calendar ce = Calendar.getInstance();
        ce.add(Calendar.DATE, -1);
        ce.set(Calendar.HOUR_OF_DAY, 23);
        ce.set(Calendar.MINUTE, 59);
        ce.set(Calendar.SECOND, 59);
        ce.set(Calendar.MILLISECOND, 999);
        Date dateEnd = ce.getTime();
        DateRange dateRange = new DateRange();
        dateRange.setStart(dateBegin.getTime());
        dateRange.setEnd(dateEnd.getTime());
        return dateRange;
    }

    public static DateRange getLastWeekRange(){
        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        calendar.setTime(now);
        calendar.add(Calendar.WEEK_OF_YEAR, -1);
        Date lastWeekToday = calendar.getTime();

        DateRange dateRange = new DateRange();
        dateRange.setStart(lastWeekToday.getTime());
        dateRange.setEnd(now.getTime());
        return dateRange;
    }

    public static String formatSmartDate(Date date) {
        String pattern;
        long time = date.getTime();
        // Examples: a time earlier today gives "今天 14:05", one two days ago gives the weekday name
        // (for example 星期二), an older date this year gives "3月5日 09:30", and a previous year adds
        // the year. Today and yesterday are tested first, so the weekday form covers only the
        // older part of the past seven days.
        if (isToday(time)) {
            pattern = "今天 HH:mm";
        } else if (isYesterday(time)) {
            pattern = "昨天 HH:mm";
        } else if (isInLastWeek(time)) {
            pattern = "EEEE";
        } else if (isSameYear(date)) {
            pattern = "M月d日 HH:mm";
        } else {
            pattern = "yyyy年M月d日 HH:mm";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        return sdf.format(date);
    }

    public static String formatFullDateTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日 HH:mm:ss", Locale.CHINA);
        return sdf.format(date);
    }
}
