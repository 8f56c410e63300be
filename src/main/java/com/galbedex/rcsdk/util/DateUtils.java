/*
 * Formats, parses and converts times: pattern constants feed SimpleDateFormat, and static helpers
 * turn timestamps, Calendars and strings into one another or into duration text. Timestamps passed
 * as long go through parseTimestampMillis, which treats a 13-character value as milliseconds and
 * any other as seconds, so most formatters accept either unit. Each helper that formats or parses
 * builds its own SimpleDateFormat per call, so no formatter state is shared between calls.
 * ParseExceptions are logged through Logger and replaced by a fallback value rather than thrown,
 * so a caller cannot tell a failure from a real value equal to that fallback.
 */
package com.galbedex.rcsdk.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class DateUtils {

    /** ===== 日期时间格式常量 ===== */

    public static final String DAY = "dd";
    public static final String DATE_SLASH = "yyyy/M/d";
    public static final String MINUTE_DATE_SLASH = "yyyy/M/d HH:mm";
    public static final String TIME_COMPACT = "HHmmss";
    public static final String DATE_COMPACT_DMY = "ddMMyy";
    public static String DATETIME_MILLIS_PATTERN = "yyyy-MM-dd HH:mm:ss.S";
    public static final String TIME_HMS = "HH:mm:ss";
    public static final String MONTH_DAY_DASH = "MM-dd";
    public static final String MONTH_DAY_SLASH = "MM/dd";
    public static final String MONTH_DAY_COLON = "MM:dd";
    public static final String HOUR_MINUTE = "HH:mm";
    public static final String YEAR_MONTH = "yyyy-MM";
    public static final String DATE_DASH = "yyyy-MM-dd";
    public static final String DATE_SLASH_YMD = "yyyy/MM/dd";
    public static final String DATE_SLASH_YMD_ALT = "yyyy/MM/dd";
    public static final String MONTH_DAY_HOUR_MINUTE = "MM-dd HH:mm";
    public static final String SHORT_DATETIME_COMPACT = "yyMMddHHmm";
    public static final String DATETIME_MINUTE_DASH = "yyyy-MM-dd HH:mm";
    public static final String DATETIME_MINUTE_SLASH = "yyyy/MM/dd HH:mm";
    public static final String DATETIME_SECOND_DASH = "yyyy-MM-dd HH:mm:ss";
    public static final String DATETIME_SECOND_SLASH = "yyyy/MM/dd HH:mm:ss";
    public static final String DATETIME_SECOND_SLASH_NOPAD = "yyyy/M/d HH:mm:ss";
    public static final String DATETIME_SECOND_SLASH_SPACED = "yyyy/M/d   HH:mm:ss";
    public static final String DATE_DOT = "yyyy.MM.dd";
    public static final String DATETIME_COMPACT = "yyyyMMddHHmmss";
    public static final String DATE_WEEKDAY_MINUTE = "yyyy/MM/ddEE HH:mm";
    public static final String ISO_DATETIME = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String ISO_DATETIME_ZONE = "yyyy-MM-dd'T'HH:mm:ssZ";
    /**
     * The +08:00 is quoted literal text: formatting prints it after the time in the formatter's
     * own zone, and parsing only expects those characters.
     */
    public static final String ISO_DATETIME_PLUS8 = "yyyy-MM-dd'T'HH:mm:ss'+08:00'";
    public static final String ISO_DATETIME_MILLIS_ZONE = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    public static final String YEAR = "yyyy";
    public static final String MONTH = "MM";
    public static final String MONTH_NO_PAD = "M";

    /**
     * 把一个 Calendar 格式化成 ISO8601 时间表示法。
     */
    public static String formatIso8601(Calendar cal) {
        Date date = cal.getTime();
        String dateStr = new SimpleDateFormat(ISO_DATETIME_ZONE).format(date);
        // 在时区偏移中插入冒号，如 +0800 => +08:00
        dateStr = dateStr.substring(0, 22) + ":" + dateStr.substring(22);
        return dateStr;
    }

    /**
     * @return 返回指定时间戳的表示
     */
    public static String formatTimestampWith(long timestamp, String pattern) {
        // Same result as formatEpochWith: the timestamp's digit count decides between seconds and
        // milliseconds.
        return formatDate(new Date(parseTimestampMillis(String.valueOf(timestamp))), pattern);
    }

    /**
     * 智能日期格式表示, 比如今年内，不显示年份
     */
    public static String formatSmartDate(long timestamp) {
        Calendar nowCal = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();

        String timestampStr = String.valueOf(timestamp);
        cal.setTimeInMillis(parseTimestampMillis(timestampStr));

        SimpleDateFormat formatter;
        // Compares calendar years in the default zone: a timestamp in the current year prints as
        // MM/dd, any other as yyyy/MM/dd.
        if (nowCal.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            formatter = new SimpleDateFormat(MONTH_DAY_SLASH);
        } else {
            formatter = new SimpleDateFormat(DATE_SLASH_YMD);
        }
        return formatter.format(cal.getTime());
    }

    /**
     * @param stringSource 字符串形式的时间
     * @param pattern      时间格式表示
     * @return 转换成秒数
     */
    public static long parseSeconds(String stringSource, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);

        long milliseconds = 0L;
        try {
            milliseconds = dateFormat.parse(stringSource).getTime();
        } catch (ParseException e) {
            Logger.getDefault().logException(e);
        }
        // Integer division drops the millisecond part, e.g. 1999 ms gives 1; a parse failure
        // leaves 0.
        return milliseconds / 1000;
    }

    /**
     * 兼容带微秒和毫秒的情况
     *
     * @return 返回ISO8601日期
     */
    public static Calendar parseIsoCalendar(String isoDate) {
        // Only strings longer than 20 characters are cut to the first 19, dropping fractional
        // seconds and any zone suffix. A 20-character string such as one ending in a single Z
        // keeps it, and parse ignores the trailing character, so the result is always read in the
        // default zone.
        if (isoDate != null && isoDate.length() > 20) {
            // 把微秒和毫秒截断
            isoDate = isoDate.substring(0, 19);
        }

        final Calendar cal = Calendar.getInstance();
        // A null input returns the current time, as does an unparsable one below, since cal starts
        // at now.
        if (isoDate == null) {
            return cal;
        }

        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ISO_DATETIME);
        Date date = null;
        try {
            date = simpleDateFormat.parse(isoDate);
        } catch (ParseException e) {
            Logger.getDefault().logException(e);
        }

        if (date != null) {
            cal.setTime(date);
        }

        return cal;
    }

    /**
     * 返回当前时间的 ISO8601 日期字符串（带时区偏移）
     */
    public static String nowIso8601() {
        // Formats the current moment with formatIso8601, e.g. an offset of +0530 appears as
        // +05:30.
        return formatIso8601(GregorianCalendar.getInstance());
    }

    /**
     * @return 距离指定毫秒时间戳的天数，已过去则返回 0
     */
    public static long daysUntil(long timestamp) {
        long dateLong = timestamp - System.currentTimeMillis();

        if (dateLong <= 0) {
            return 0;
        }

        // Whole days only, truncated: 36 hours ahead gives 1, and a timestamp now or earlier gives
        // 0.
        return dateLong / 86400000;
    }

    /**
     * 判断指定时间是否在现在之前。
     *
     * @return true 表示指定时间已过去，或者指定时间无效
     */
    public static boolean isPast(long unitTimeMillis) {
        // The value passes through the 13-digit rule first, so seconds and milliseconds are both
        // accepted; 0 or a failed parse counts as past.
        long timestamp = parseTimestampMillis(String.valueOf(unitTimeMillis));
        if (timestamp <= 0) {
            return true;
        }

        Calendar cal = Calendar.getInstance();
        final Date currentDate = cal.getTime();

        long currentL = currentDate.getTime();
        long paramL = timestamp;
        // A time equal to now counts as past.
        return !((currentL - paramL) < 0);
    }

    /**
     * 从毫秒 number 到秒 number
     */
    public static int millisToSeconds(long millis) {
        // Truncates toward zero before the int cast, e.g. 2500 gives 2.
        return (int) (millis / 1000);
    }

    /**
     * @return 返回完整的时间长度表示，如 1天2小时3分4秒
     */
    public static String formatDurationFull(long intervalSeconds) {

        // Splits with / and % by 86400, 3600 and 60. Leading zero units are omitted but inner ones
        // are kept, e.g. 90061 gives 1天1小时1分1秒 and 3601 gives 1小时0分1秒.
        long DAY = intervalSeconds / 86400;
        long remainAfterDAY = intervalSeconds % 86400;

        long HOUR = remainAfterDAY / 3600;
        long remainAfterHOUR = remainAfterDAY % 3600;

        long MINUTE = remainAfterHOUR / 60;
        long remainAfterMINUTE = remainAfterHOUR % 60;

        long SECOND = remainAfterMINUTE;

        if (DAY > 0) {
            return DAY + "天" + HOUR + "小时" + MINUTE + "分" + SECOND + "秒";
        }

        if (HOUR > 0) {
            return HOUR + "小时" + MINUTE + "分" + SECOND + "秒";
        }

        if (MINUTE > 0) {
            return MINUTE + "分" + SECOND + "秒";
        }

        return SECOND + "秒";
    }

    /**
     * @return 返回完整的时间长度表示，如 1天2小时3分，不包含秒
     */
    public static String formatDurationShort(long intervalSeconds) {
        // Seconds are dropped, not rounded: 119 gives 1分 and anything under 60 gives 0分.
        long DAY = intervalSeconds / 86400;
        long remainAfterDAY = intervalSeconds % 86400;

        long HOUR = remainAfterDAY / 3600;
        long remainAfterHOUR = remainAfterDAY % 3600;

        long MINUTE = remainAfterHOUR / 60;

        if (DAY > 0) {
            return DAY + "天" + HOUR + "小时" + MINUTE + "分";
        }

        if (HOUR > 0) {
            return HOUR + "小时" + MINUTE + "分";
        }

        return MINUTE + "分";
    }

    /**
     * @return 返回表盘形式的时间长度表示 如 01:02:30
     */
    public static String formatClock(long intervalSeconds) {
        long DAY = intervalSeconds / 86400;
        long remainAfterDAY = intervalSeconds % 86400;

        long HOUR = remainAfterDAY / 3600;
        long remainAfterHOUR = remainAfterDAY % 3600;

        long MINUTE = remainAfterHOUR / 60;
        long remainAfterMINUTE = remainAfterHOUR % 60;

        long SECOND = remainAfterMINUTE;

        // Days are folded back into hours so the clock can exceed 24, e.g. 90061 gives 25:01:01;
        // hours of 100 or more print at full width.
        HOUR = HOUR + DAY * 24;

        String hourStr;
        String minuteStr;
        String secondStr;
        if (HOUR < 10) {
            hourStr = "0" + Long.toString(HOUR);
        } else {
            hourStr = Long.toString(HOUR);
        }

        if (MINUTE < 10) {
            minuteStr = "0" + Long.toString(MINUTE);
        } else {
            minuteStr = Long.toString(MINUTE);
        }

        if (SECOND < 10) {
            secondStr = "0" + Long.toString(SECOND);
        } else {
            secondStr = Long.toString(SECOND);
        }

        return hourStr + ":" + minuteStr + ":" + secondStr;
    }

    /**
     * 取出 stringSource 所表示时间的分钟数，不足两位补 0；解析失败返回空串
     *
     * @param timeFormat 需要转换的日期的表示，即 stringSource 的格式
     */
    public static String parseMinute(String stringSource, String timeFormat) {
        String minuteString = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormat);
        try {
            Date reservationTime = dateFormat.parse(stringSource);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(reservationTime);
            int minute = calendar.get(Calendar.MINUTE);
            if (minute < 10) {
                minuteString = "0" + String.valueOf(minute);
            } else {
                minuteString = String.valueOf(minute);
            }
        } catch (ParseException e) {
            Logger.getDefault().logException(e);
        }
        return minuteString;
    }

    /**
     * @return 根据指定参数表示的时间转换成 Calendar
     */
    public static Calendar parseCalendar(String date, String format) {
        // Any exception is caught, and on failure the calendar keeps the current time, so the
        // caller gets now instead of an error.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        try {
            Date d = dateFormat.parse(date);
            calendar.setTime(d);
        } catch (Exception e) {
            Logger.getDefault().logException(e);
        }
        return calendar;
    }

    /**
     * 格式化 Date 为指定格式表示
     */
    public static String formatDate(Date date, String format) {
        DateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    /**
     * 把一个使用 ISO8601 日期字符串进行表示的时间按照 newFormat 进行表示
     */
    public static String formatIsoString(String date, String newFormat) {
        // Null or empty input yields an empty string; an unparsable non-empty string is formatted
        // from the current time, because parseIsoCalendar falls back to now.
        if (TextUtils.isEmpty(date))
            return "";

        Calendar calendar = parseIsoCalendar(date);
        if (calendar == null)
            return "";

        return formatDate(calendar.getTime(), newFormat);
    }

    /**
     * @param isoDate: yyyy-MM-dd'T'HH:mm:ss 格式的日期字符串
     * @return true - 现在的时间，晚于 isoDate 指定的时间
     */
    public static boolean isExpiredIso(String isoDate) {
        // Empty, null or unparsable input counts as expired, and so does a time exactly equal to
        // now.
        if (TextUtils.isEmpty(isoDate))
            return true;

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ISO_DATETIME);
        try {
            Date date = simpleDateFormat.parse(isoDate);
            long currentTimeL = cal.getTime().getTime();
            long dateL = date.getTime();
            if ((currentTimeL - dateL) < 0) {
                return false;
            } else {
                return true;
            }
        } catch (ParseException e) {
            Logger.getDefault().logException(e);
        }
        return true;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * @return 计算时间表示的工时，一天以 8 小时为基数
     */
    public static String formatWorkUnits(long millis) {
        // Each whole day counts as 8 hours. Remaining minutes round to the nearest hour, with
        // exactly 30 giving a half hour, and seconds are ignored. E.g. 1 day 1 h 30 min gives
        // "9.5", 1 day 1 h 45 min gives "10" and 1 day 1 h 10 min gives "9".
        long day = millis / (1000 * 60 * 60 * 24);
        long hour = (millis - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minute = (millis - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);
        if (minute == 30) {
            // This branch adds a double, so the text has a decimal point, while the other branches
            // print whole numbers.
            return String.valueOf(day * 8 + (hour + 0.5));
        } else if (minute > 30) {
            hour += 1;
            return String.valueOf(day * 8 + hour);
        } else {
            return String.valueOf(day * 8 + hour);
        }
    }

    /**
     * 将日期字符串转换为毫秒表示
     */
    public static long parseMillis(String stringSource, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);

        long milliseconds = 0L;
        try {
            milliseconds = dateFormat.parse(stringSource).getTime();
        } catch (ParseException e) {
            Logger.getDefault().logException(e);
        }
        // Stays 0 on parse failure, the same value the epoch itself would give.
        return milliseconds;
    }

    /**
     * Reads text in the yyyy-MM-dd'T'HH:mm:ss.SSS pattern followed by an RFC 822 offset such as
     * +0800, and rewrites it as yyyy-MM-dd HH:mm:ss in the default zone; null or empty input gives
     * an empty string.
     */
    public static String formatUtcIso(String dateString) {
        if (TextUtils.isEmpty(dateString))
            return "";

        SimpleDateFormat format = new SimpleDateFormat(ISO_DATETIME_MILLIS_ZONE);
        // The default zone itself is set, not one looked up by its short name (getTimeZoneName),
        // which may be ambiguous or not a valid ID.
        format.setTimeZone(TimeZone.getDefault());

        // The ParsePosition overload returns null instead of throwing when the text does not
        // match.
        Date newDate = format.parse(dateString, new ParsePosition(0));
        if (newDate == null)
            return "";

        // The same formatter is reused, so its default time zone carries over to the output.
        format.applyPattern(DATETIME_SECOND_DASH);
        return format.format(newDate);
    }

    /**
     * @return 表示指定的时间戳，按照 pattern 格式
     */
    public static String formatEpochWith(long timestamp, String pattern) {
        Date date = new Date(parseTimestampMillis(String.valueOf(timestamp)));
        return formatDate(date, pattern);
    }

    /**
     * @return 把 Calendar 所表示的时间按照 pattern 表示
     */
    public static String formatCalendarWith(Calendar calendar, String pattern) {
        // The calendar's milliseconds pass through formatEpochWith's 13-digit rule like any other
        // timestamp.
        return formatEpochWith(calendar.getTimeInMillis(), pattern);
    }

    /**
     * 把一个表示时间的字符串从一种格式转换成另一种格式
     *
     * @return 如果转化成功，返回新的表示；否则原状态返回
     */
    public static String reformat(String source, String sourceFormat, String newFormat) {
        SimpleDateFormat srcFormat = new SimpleDateFormat(sourceFormat);
        SimpleDateFormat destFormat = new SimpleDateFormat(newFormat);

        // Any exception is caught, including the NullPointerException DateFormat.parse throws for
        // a null source, and the source is then returned as is.
        String returnString = source;

        try {
            Date sourceDate = srcFormat.parse(source);
            returnString = destFormat.format(sourceDate);
        } catch (Exception e) {
            Logger.getDefault().logException(e);
        }

        return returnString;
    }

    /***
     * @return 返回指定按照指定格式表示的现在的时间
     */
    public static String formatNow(String pattern) {
        Calendar calendar = Calendar.getInstance();
        DateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(calendar.getTime());
    }

    /**
     * @return 得到 Date 对象，该对象表示指定的 timestamp
     */
    public static Date toDate(long timestamp) {
        return new Date(parseTimestampMillis(String.valueOf(timestamp)));
    }

    /**
     * @return 把一个时间段拆分成对应的天时分秒和毫秒
     */
    public static List<String> splitDuration(long intervalMillis) {
        List<String> timeDurationList = new ArrayList<>();

        // Each unit is removed with integer division; the seconds divisor (1000*60*60/3600) is
        // 1000. For 90061005 ms the list is 01, 01, 01, 01, 05.
        long DAY = intervalMillis / (1000 * 60 * 60 * 24);
        long remainAfterDAY = intervalMillis - DAY * (1000 * 60 * 60 * 24);

        long HOUR = remainAfterDAY / (1000 * 60 * 60);
        long remainAfterHOUR = remainAfterDAY - HOUR * (1000 * 60 * 60);

        long MINUTE = remainAfterHOUR / (1000 * 60);
        long remainAfterMINUTE = remainAfterHOUR - MINUTE * (1000 * 60);

        long SECOND = remainAfterMINUTE / (1000 * 60 * 60 / 3600);
        long remainAfterSECOND = remainAfterMINUTE - SECOND * (1000 * 60 * 60 / 3600);

        long MS = remainAfterSECOND;

        String dayStr;
        String hourStr;
        String minuteStr;
        String secondStr;
        String msStr;

        if (DAY < 10) {
            dayStr = "0" + Long.toString(DAY);
        } else {
            dayStr = Long.toString(DAY);
        }

        if (HOUR < 10) {
            hourStr = "0" + Long.toString(HOUR);
        } else {
            hourStr = Long.toString(HOUR);
        }

        if (MINUTE < 10) {
            minuteStr = "0" + Long.toString(MINUTE);
        } else {
            minuteStr = Long.toString(MINUTE);
        }

        if (SECOND < 10) {
            secondStr = "0" + Long.toString(SECOND);
        } else {
            secondStr = Long.toString(SECOND);
        }

        // Milliseconds are padded to two digits only, so 5 gives 05 but 500 stays 500.
        if (MS < 10) {
            msStr = "0" + MS;
        } else {
            msStr = MS + "";
        }

        // List order is day, hour, minute, second, millisecond.
        timeDurationList.add(dayStr);
        timeDurationList.add(hourStr);
        timeDurationList.add(minuteStr);
        timeDurationList.add(secondStr);
        timeDurationList.add(msStr);

        return timeDurationList;
    }

    /**
     * 取出 stringSource 所表示时间的小时数（24 小时制），不足两位补 0；解析失败返回空串
     *
     * @param timeFormat 转换模板, 如 yyyy-MM-dd HH:mm:ss
     */
    public static String parseHour(String stringSource, String timeFormat) {
        String hourString = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormat);
        try {
            Date reservationTime = dateFormat.parse(stringSource);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(reservationTime);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour < 10) {
                hourString = "0" + String.valueOf(hour);
            } else {
                hourString = String.valueOf(hour);
            }
        } catch (ParseException e) {
            Logger.getDefault().logException(e);
        }
        return hourString;
    }

    /**
     * @param timestamp 可以是秒的表示，也可以是毫秒的表示
     * @return 返回按照 pattern 格式表示的 timestamp
     */
    public static String formatEpochPattern(long timestamp, String pattern) {
        String timestampStr = String.valueOf(timestamp);
        return new SimpleDateFormat(pattern).format(parseTimestampMillis(timestampStr));
    }

    /**
     * @param timestamp 是当天的任意一秒
     * @return 返回当天结束的时间的 timestamp
     */
    public static long endOfDayMillis(long timestamp) {
        // The timestamp may be in seconds or milliseconds. The day is taken in the default zone,
        // and the result is 23:59:59.000 of that day in milliseconds, or 0 if parsing fails.
        String dateString = formatEpochWith(timestamp, DATE_SLASH_YMD);
        dateString += " 23:59:59";
        return parseMillis(dateString, DATETIME_SECOND_SLASH);
    }

    /**
     * @return 获取到 timeStr(格式: yyyy-MM-dd'T'HH:mm:ss) 的时间间隔
     */
    public static List<String> listDurationUntil(String timeStr) {
        List<String> timeList = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ISO_DATETIME);
        try {
            Date date = simpleDateFormat.parse(timeStr);
            // Only a future time produces entries; a past or equal time, or unparsable text,
            // leaves the list empty.
            long interval = date.getTime() - cal.getTime().getTime();

            if (interval > 0) {
                timeList = splitDuration(interval);
            }
        } catch (Exception e) {
            Logger.getDefault().logException(e);
        }

        return timeList;
    }

    /**
     * 获取时区名称
     */
    public static String getTimeZoneName() {
        // Style 0 is TimeZone.SHORT and false excludes daylight time, so this is the zone's short
        // standard-time name.
        return TimeZone.getDefault().getDisplayName(false, 0);
    }

    /***
     * @return 当前时间的 epoch 秒数，以 int 表示
     */
    public static int currentEpochSeconds() {
        Calendar cal = Calendar.getInstance();
        long timeMillis = cal.getTimeInMillis();
        return (int) (timeMillis / 1000);
    }

    /**
     * @param date1Str   日期
     * @param date2Str   日期
     * @param format1Str 日期一的表示模板
     * @param format2Str 日期二的表示模板
     * @return 以毫秒表示的差异: date1 - date2
     */
    public static long diffMillis(String date1Str, String date2Str, String format1Str,
                                  String format2Str) {
        SimpleDateFormat format1 = new SimpleDateFormat(format1Str);
        SimpleDateFormat format2 = new SimpleDateFormat(format2Str);

        long diff = 0;

        try {
            Date date1 = format1.parse(date1Str);
            Date date2 = format2.parse(date2Str);

            diff = date1.getTime() - date2.getTime();
        } catch (ParseException e) {
            Logger.getDefault().logException(e);
        }

        // Stays 0 if either string fails to parse, the same result as two equal dates.
        return diff;
    }

    /**
     * @return 返回当前时间表示的最后时间，即 23:59:59
     */
    public static Date endOfDay() {
        // Sets hour, minute and second only, so the millisecond field keeps its value from the
        // current moment; startOfDay below also zeroes it.
        GregorianCalendar today = new GregorianCalendar();
        today.set(Calendar.HOUR_OF_DAY, 23);
        today.set(Calendar.MINUTE, 59);
        today.set(Calendar.SECOND, 59);
        return today.getTime();
    }

    /**
     * 把毫秒数转换成天数，一天以 24 小时计算
     *
     * @return 可以包含小数点
     */
    public static String formatDays(long millis) {
        String daysString;

        // A whole number of days prints without decimals, otherwise with two via float division:
        // 86400000 gives 1 and 129600000 gives 1.50.
        if (((millis % (1000 * 60 * 60 * 24)) == 0)) {
            DecimalFormat df = new DecimalFormat("0");
            daysString = df.format(millis / (1000 * 60 * 60 * 24));
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            daysString = df.format(((float) millis / (1000 * 60 * 60 * 24)));
        }

        return daysString;
    }

    /**
     * @return 当前时间表示的开始时间，即 0:0:0
     */
    public static Date startOfDay() {
        GregorianCalendar today = new GregorianCalendar();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTime();
    }

    /**
     * @param timestamp 时间戳，可以是秒的级别的，也可以是毫秒级别的
     * @return 返回标准的毫秒级的时间戳
     */
    public static long parseTimestampMillis(String timestamp) {
        // Null or empty text gives 0.
        if (TextUtils.isEmpty(timestamp)) {
            return 0;
        }

        // 区分秒的时间戳和毫秒的时间戳：长度为 13 位的按毫秒处理
        long timestamp2 = 0;
        // Only the character count decides. A 13-character string is taken as milliseconds, and
        // any other length, such as a 10-digit seconds value, is multiplied by 1000; a minus sign
        // counts toward the length.
        if (timestamp.length() == 13) {
            try {
                timestamp2 = Long.parseLong(timestamp);
            } catch (Exception e) {
                Logger.getDefault().logException(e);
            }
        } else {
            try {
                timestamp2 = Long.parseLong(timestamp) * 1000;
            } catch (Exception e) {
                Logger.getDefault().logException(e);
            }
        }
        // 0 when parsing failed in either branch.
        return timestamp2;
    }

    /**
     * @param weekday 1 代表星期一，2 代表星期二，。。。7 代表星期日
     * @return 星期一到星期日 , 中文表示；超出范围返回空串
     */
    public static String weekdayChinese(int weekday) {
        String[] weekdayMap = new String[]{"一", "二", "三", "四", "五", "六", "日"};

        if (weekday < 1 || weekday > 7) {
            return "";
        }

        // Monday (1) maps to index 0 and Sunday (7) to index 6.
        return weekdayMap[weekday - 1];
    }

    /**
     * 从秒 number 到毫秒 number
     */
    public static long secondsToMillis(int seconds) {
        // The long literal makes the multiplication happen in long, so large int second counts do
        // not wrap.
        return seconds * 1000L;
    }

    /**
     * long 类型的秒 number 到毫秒 number
     */
    public static long longSecondsToMillis(long seconds) {
        return seconds * 1000L;
    }
}
