/*
 * Static helpers that turn millisecond timestamps and second counts into display strings, mostly
 * Chinese labels, and parse date strings back into dates or milliseconds. Two pairs of static
 * fields each hold a reference time and the device clock reading taken when it was set; the
 * matching reader adds the device time elapsed since then, and returns the plain device clock
 * until its sync method has stored a non-zero time. Each formatting call builds a new
 * SimpleDateFormat in the device default time zone. The relative-time methods compare against a
 * caller-supplied timestamp, while getTimeByDate and getDayType read the device clock directly.
 * Most parse failures fall back to 0, null, "" or a supplied time instead of throwing.
 */
package com.sk.weichat.wr.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class TimeUtil {
    /**
     * A reference time of 0 is the "not synchronized" marker that aquaCurrentTimeMillis checks;
     * the second field is the device clock when the reference was stored.
     */
    private static long aquaSynchronizationTime, aquaSynchronizationSystemTime;

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Returns the reference time advanced by the device time elapsed since synchronization.
     * Example: synced with 1,000,000 while the device read 900,000; when the device reads 905,000
     * this returns 1,005,000.
     */
    public static long aquaCurrentTimeMillis() {
        return aquaSynchronizationTime == 0 ? System.currentTimeMillis() :
                System.currentTimeMillis()
                        - aquaSynchronizationSystemTime + aquaSynchronizationTime;
    }

    /**
     * Both fields are written together so the elapsed-time arithmetic has a matching base; passing
     * 0 makes the reader fall back to the raw device clock.
     */
    public static void aquaTimeSynchronization(long time) {
        TimeUtil.aquaSynchronizationTime = time;
        aquaSynchronizationSystemTime = System.currentTimeMillis();
    }

    /**
     * An independent reference/base pair that works the same way as the aqua pair, so the two
     * clocks can hold different offsets.
     */
    private static long wfesTifSynchronizationTime, wfesTifSynchronizationSystemTime;

    /**
     * Same arithmetic as aquaCurrentTimeMillis, using this pair's fields.
     */
    public static long wfesTifCurrentTimeMillis() {
        return wfesTifSynchronizationTime == 0 ? System.currentTimeMillis() : System.currentTimeMillis() - wfesTifSynchronizationSystemTime + wfesTifSynchronizationTime;
    }

    public static void wfesTifTimeSynchronization(long time) {
        TimeUtil.wfesTifSynchronizationTime = time;
        wfesTifSynchronizationSystemTime = System.currentTimeMillis();
    }

    /**
     * Treats the argument as a duration in milliseconds, not a date. Example: 3,725,000 gives
     * hours 1, minutes (3725-3600)/60 = 2, seconds 3725-3600-120 = 5, so "01 : 02 : 05". Each part
     * is padded to two digits, and the separators carry spaces.
     */
    public static String formatRingingTime(long startTime) {
        int hours = (int) (startTime / (1000 * 60 * 60));
        int minutes = (int) ((startTime / 1000 - hours * 3600) / 60);
        int seconds = (int) (startTime / 1000 - hours * 3600 - minutes * 60);
        return (hours > 9 ? hours : "0" + hours) + " : " + (minutes > 9 ? minutes : "0" + minutes) + " : " + (seconds > 9 ? seconds : "0" + seconds);
    }

    /**
     * Same layout as formatRingingTime, but the input is whole seconds. Example: 3725 gives "01 :
     * 02 : 05".
     */
    public static String formatSecondsTime(long seconds) {
        int hours = (int) (seconds / 3600);
        int minutes = (int) ((seconds - hours * 3600) / 60);
        int second = (int) ((seconds - hours * 3600) - minutes * 60);
        return (hours > 9 ? hours : "0" + hours) + " : " + (minutes > 9 ? minutes : "0" + minutes)
                + " : " + (second > 9 ? second : "0" + second);
    }

    /**
     * Omits the hour part when it is zero and does not pad hours. Example: 125 gives "02 : 05",
     * and 3725 gives "1 : 02 : 05".
     */
    public static String formatTwoSecondsTime(long seconds) {
        int hours = (int) (seconds / 3600);
        int minutes = (int) ((seconds - hours * 3600) / 60);
        int second = (int) ((seconds - hours * 3600) - minutes * 60);
        if (hours == 0) {
            return (minutes > 9 ? minutes : "0" + minutes) + " : " + (second > 9 ? second : "0" + second);
        } else {
            return hours + " : " + (minutes > 9 ? minutes : "0" + minutes) + " : " + (second > 9 ? second : "0" + second);
        }
    }

    /**
     * 时间转换
     *
     * @param time(秒)
     */
    public static String formatTimeToString(int time) {
        // 转换其格式
        int hours = time / (60 * 60);
        // Leftover seconds are dropped. Example: 3720 gives "1小时2分", 3600 gives "1小时", and
        // anything under 60 gives "0分钟".
        int minutes = (time - hours * 3600) / 60;
        String timedate = "";
        if (hours == 0) {
            timedate = minutes + "分钟";
        } else if (hours > 0 && minutes == 0) {
            timedate = hours + "小时";
        } else {
            timedate = hours + "小时" + minutes + "分";
        }
        return timedate;
    }

    /**
     * 時間處理
     */
    public static String curDataFormatString(long startTime) {
        // The Calendar exists only to feed getWeekDay. The result joins the Chinese date, the
        // weekday name and the 24-hour time with single spaces.
        Date currentDay = new Date(startTime);
        Calendar d = Calendar.getInstance();
        d.setTime(currentDay);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm:ss");
        String dataString = formatter.format(currentDay) + " " + getWeekDay(d) + " " + dateformat.format(currentDay);
        return dataString;
    }

    /**
     * 時間處理
     */
    public static String curDayFormatString(long startTime) {
        Date currentDay = new Date(startTime);
        Calendar d = Calendar.getInstance();
        d.setTime(currentDay);
        // Formats in the device default time zone, so the same instant can give a different day on
        // devices set to other zones.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dataString = formatter.format(currentDay);
        return dataString;
    }

    /**
     * 時間處理
     */
    public static String curYearFormatString(long startTime) {
        Date currentDay = new Date(startTime);
        Calendar d = Calendar.getInstance();
        d.setTime(currentDay);
        // Only the four-digit year of the instant in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        String dataString = formatter.format(currentDay);
        return dataString;
    }

    /**
     * 時間處理
     */
    public static String curDayFormatString2(long startTime) {
        Date currentDay = new Date(startTime);
        Calendar d = Calendar.getInstance();
        d.setTime(currentDay);
        // Month and day without the year, with Chinese unit characters.
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        String dataString = formatter.format(currentDay);
        return dataString;
    }

    /**
     * 時間處理
     */
    public static String curDayFormatString3(long startTime) {
        Date currentDay = new Date(startTime);
        Calendar d = Calendar.getInstance();
        d.setTime(currentDay);
        // Full date and 24-hour time with seconds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataString = formatter.format(currentDay);
        return dataString;
    }

    /**
     * 時間處理
     */
    public static String curYearFormatString4(long startTime) {
        Date currentDay = new Date(startTime);
        Calendar d = Calendar.getInstance();
        d.setTime(currentDay);
        // Year and zero-padded month, the same form that getMonthFirstDay and getMonthLastDay
        // accept.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        String dataString = formatter.format(currentDay);
        return dataString;
    }

    /**
     * 時間處理
     */
    public static String curTimeFormatString(long startTime) {
        Date currentDay = new Date(startTime);
        Calendar d = Calendar.getInstance();
        d.setTime(currentDay);
        // 24-hour clock with seconds and no date.
        SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm:ss");
        String dataString = dateformat.format(currentDay);
        return dataString;
    }

    /**
     * 時間處理
     */
    public static String curHourFormatString(long startTime) {
        Date currentDay = new Date(startTime);
        Calendar d = Calendar.getInstance();
        d.setTime(currentDay);
        // 24-hour clock without seconds.
        SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");
        String dataString = dateformat.format(currentDay);
        return dataString;
    }

    /**
     * 時間處理
     */
    public static String formatMillisecondToString(long startTime, long timestamp) {
        String messageDataString = null;
        // Returns null when startTime is not positive. Same calendar day as timestamp gives
        // "HH:mm". Same year, month and WEEK_OF_MONTH gives the weekday name. Anything else
        // keeps the "yyyy-MM-dd" date.
        if (startTime > 0) {
            SimpleDateFormat dateString = new SimpleDateFormat("yyyy-MM-dd");
            // Both dates go through the same formatter and zone, so equal strings mean the same
            // local calendar day.
            String cur_time = dateString.format((new Date(timestamp)).getTime());
            long startTime_long = startTime;
            messageDataString = dateString.format(startTime_long);
            if (cur_time.equals(messageDataString)) {
                SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");
                messageDataString = dateformat.format(startTime_long);
            } else {
                // 時間處理
                Date currentDay = new Date(startTime_long);
                Calendar d = Calendar.getInstance();
                d.setTime(currentDay);
                // WEEK_OF_MONTH depends on the Calendar's first day of week and minimal days in
                // the first week, which come from the default locale, so where a week boundary
                // falls can differ by locale.
                int tmp_DayOfWeekInMonth = d.get(Calendar.WEEK_OF_MONTH);
                System.out.println("tmp_DayOfWeekInMonth = "
                        + tmp_DayOfWeekInMonth);
                int tmp_year = d.get(Calendar.YEAR);
                int tmp_month = d.get(Calendar.MONTH);
                // 現在時間
                Date cur_date = new Date(timestamp);
                Calendar cur_calendar = Calendar.getInstance();
                cur_calendar.setTime(cur_date);
                int cur_DayOfWeekInMonth = cur_calendar
                        .get(Calendar.WEEK_OF_MONTH);
                int cur_year = cur_calendar.get(Calendar.YEAR);
                int cur_month = cur_calendar.get(Calendar.MONTH);
                System.out.println("cur_DayOfWeekInMonth = "
                        + cur_DayOfWeekInMonth);
                // 年/月/周
                if (tmp_year == cur_year && tmp_month == cur_month) {
                    // 周
                    if (tmp_DayOfWeekInMonth == cur_DayOfWeekInMonth) {
                        // A later day in the same week also gets a weekday name, because only the
                        // week number, year and month are compared.
                        messageDataString = getWeekDay(d);
                    }
                }
            }
        }
        return messageDataString;
    }

    /**
     * 時間處理
     */
    public static String formatMillisecond(long startTime, long timestamp) {
        String messageDataString = null;
        // Returns null when either value is not positive.
        if (startTime > 0 && timestamp > 0) {
            // The difference is elapsed time, not calendar days. Example: 90 minutes gives day 0
            // and hour 1, so "1小时前"; 2 days 3 hours gives "2天前".
            long diffTime = timestamp - startTime;
            long day = diffTime / (24 * 60 * 60 * 1000);
            long time = diffTime % (24 * 60 * 60 * 1000);
            long hour = time / (60 * 60 * 1000);
            // Taking the remainder of diffTime rather than time gives the same minutes, because
            // whole days are whole hours.
            long minute = (diffTime % (60 * 60 * 1000)) / (60 * 1000);
            if (day == 0) {
                if (hour == 0) {
                    // A startTime up to an hour ahead of timestamp yields a negative or zero
                    // minute and lands on "刚刚". Further ahead, the hour or day goes negative and
                    // no label is assigned, so the result stays null.
                    if (minute > 0) {
                        messageDataString = minute + "分钟前";
                    } else {
                        messageDataString = "刚刚";
                    }
                } else if (hour > 0) {
                    messageDataString = hour + "小时前";
                }
            } else if (day > 0) {
                messageDataString = day + "天前";
            }
        }
        return messageDataString;
    }

    /**
     * 時間處理
     */
    public static String formatRingingDayTime(long startTime) {
        // Same output as the two-argument overload called with "yyyy-MM-dd".
        Date currentTime = new Date(startTime);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(currentTime);
    }

    /**
     * 時間處理
     */
    public static String formatRingingDayTime(long startTime, String mFormat) {
        Date currentTime = new Date(startTime);
        // An invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException
        // before any formatting.
        SimpleDateFormat dateFormat = new SimpleDateFormat(mFormat);
        return dateFormat.format(currentTime);
    }

    /**
     * 字符處理
     */
    public static long formatStrToMillis(String str, String mFormat) {
        // Returns 0 when parsing fails, which is the same value as the epoch. SimpleDateFormat is
        // lenient by default and parse(String) ignores text after a match.
        SimpleDateFormat format = new SimpleDateFormat(mFormat);
        long timesStamp = 0;
        try {
            Date date = format.parse(str);
            if (date != null)
                timesStamp = date.getTime();
        } catch (ParseException e) {
        }
        return timesStamp;
    }

    /**
     * 時間處理
     */
    public static String formatPattern(String dateString, String format_str, String result_format_str, long time) {
        // The supplied time is the fallback when dateString does not parse under format_str; the
        // result is then that instant rendered in result_format_str.
        Date currentTime = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat(format_str);
        try {
            currentTime = format.parse(dateString);
        } catch (ParseException e) {
        }
        SimpleDateFormat result_format = new SimpleDateFormat(result_format_str);
        return result_format.format(currentTime);
    }

    /**
     * 比较两个时间的先后
     */
    public static int timeCompare(String startTime, String endTime, long time) {
        // Both dates start as the fallback time. If startTime fails to parse, neither is replaced
        // and the result is 0. If only endTime fails, the parsed start is compared against the
        // fallback.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date start = new Date(time);
        Date end = new Date(time);
        try {
            start = format.parse(startTime);
            end = format.parse(endTime);
        } catch (ParseException e) {
        }
        // Date.compareTo gives negative when start is earlier, zero when equal and positive when
        // later.
        return start.compareTo(end);
    }

    /**
     * 比较两个时间的先后
     */
    public static int timeCompare(String startTime, String endTime, String format_str, long time) {
        // Same fallback behavior as the fixed-pattern overload, using the caller's pattern for
        // both strings.
        SimpleDateFormat format = new SimpleDateFormat(format_str);
        Date start = new Date(time);
        Date end = new Date(time);
        try {
            start = format.parse(startTime);
            end = format.parse(endTime);
        } catch (ParseException e) {
        }
        return start.compareTo(end);
    }

    /**
     * 得到时分
     */
    public static String formatRingingHourTime(long startTime) {
        Date currentTime = new Date(startTime);
        // Hours run 00–23 in the default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(currentTime);
    }

    /**
     * 得到时分秒
     */
    public static String formatRingingHourTime2(long startTime) {
        Date currentTime = new Date(startTime);
        // Same as formatRingingHourTime with seconds added.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        return dateFormat.format(currentTime);
    }

    /**
     * 得到星期
     */
    public static String getWeekDay(Calendar d) {
        String messageDataString = "";
        // Calendar numbers DAY_OF_WEEK from 1 for Sunday to 7 for Saturday; any other value leaves
        // the result "".
        if (d.get(Calendar.DAY_OF_WEEK) == 1) {
            messageDataString = "星期天";
        } else if (d.get(Calendar.DAY_OF_WEEK) == 2) {
            messageDataString = "星期一";
        } else if (d.get(Calendar.DAY_OF_WEEK) == 3) {
            messageDataString = "星期二";
        } else if (d.get(Calendar.DAY_OF_WEEK) == 4) {
            messageDataString = "星期三";
        } else if (d.get(Calendar.DAY_OF_WEEK) == 5) {
            messageDataString = "星期四";
        } else if (d.get(Calendar.DAY_OF_WEEK) == 6) {
            messageDataString = "星期五";
        } else if (d.get(Calendar.DAY_OF_WEEK) == 7) {
            messageDataString = "星期六";
        }
        return messageDataString;
    }

    /**
     * 时间处理
     */
    public static String formatTime(long soucrelongtime, long publiclongtime) {
        String returnContent = "";
        try {
            // Both times are cut to whole seconds before subtracting, so labels follow elapsed
            // seconds, not calendar days.
            Long now = publiclongtime / 1000;
            Long pic_long = soucrelongtime / 1000;
            Long diff = now - pic_long;
            // Boundaries are inclusive at the top: 60 s gives "60秒前", 3600 s gives "60分钟前" and
            // 86400 s gives "24小时前". Over one and up to two days gives "昨天", over two and up to
            // three gives "前天", and older times show the full source date-time. A future source
            // time gives "刚刚".
            if (diff <= 0) {
                returnContent = "刚刚";
            } else if (diff <= 60) {
                returnContent = diff + "秒前";
            } else if (diff <= 3600) {
                returnContent = diff / 60 + "分钟前";
            } else if (diff <= 3600 * 24) {
                returnContent = diff / 3600 + "小时前";
            } else if (diff > 3600 * 24 && diff <= 3600 * 24 * 2) {
                returnContent = "昨天";
            } else if (diff > 3600 * 24 * 2 && diff <= 3600 * 24 * 3) {
                returnContent = "前天";
            } else {
                SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The source time is rebuilt from whole seconds, so any milliseconds are dropped.
                Date currentTime = new Date(pic_long * 1000);
                returnContent = dfs.format(currentTime);
            }
        } catch (Exception e) {
        }
        // Any exception inside the try leaves the result "".
        return returnContent;
    }

    /**
     * 计算时间差,返回两个时间的差例如返回xx天xx小时xx分钟
     */
    public static String formatTimeDifference(long startTime, long endTime) {
        String messageDataString = null;
        // Returns null unless both times are positive and start is not after end.
        if (startTime > 0 && endTime > 0 && startTime <= endTime) {
            long diffTime = endTime - startTime;
            long day = diffTime / (24 * 60 * 60 * 1000);
            long time = diffTime % (24 * 60 * 60 * 1000);
            long hour = time / (60 * 60 * 1000);
            // Seconds are dropped. Example: 90,061,000 ms is 1 day (86,400,000) plus 3,661,000,
            // which is 1 hour and 1 minute, so "1天1小时1分".
            long minute = (time % (60 * 60 * 1000)) / (60 * 1000);
            messageDataString = day + "天" + hour + "小时" + minute + "分";
        }
        return messageDataString;
    }

    /**
     * 得到某個月初第一天的日期 月份格式：2016-04
     */
    public static String getMonthFirstDay(String dateStr) {
        String resultStr = null;
        // Expects exactly two dash-separated parts, year then month. Other shapes return null, and
        // non-numeric parts throw NumberFormatException.
        if (dateStr != null && dateStr.length() > 0) {
            String[] dateArr = dateStr.split("-");
            if (dateArr != null && dateArr.length == 2) {
                Calendar calendar = Calendar.getInstance();
                // Clearing first zeroes the time fields, so only the set year, month and day
                // remain.
                calendar.clear();
                // The month is reduced by one because Calendar months start at 0. The Calendar is
                // lenient by default, so a month of 13 rolls over to January of the next year.
                calendar.set(Integer.valueOf(dateArr[0]),
                        Integer.valueOf(dateArr[1]) - 1, 1);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                resultStr = sdf.format(calendar.getTime());
            }
        }
        return resultStr;
    }

    /**
     * 得到某個月末最后一天的日期 月份格式：2016-04
     */
    public static String getMonthLastDay(String dateStr) {
        String resultStr = null;
        if (dateStr != null && dateStr.length() > 0) {
            String[] dateArr = dateStr.split("-");
            if (dateArr != null && dateArr.length == 2) {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                // The Calendar must first sit in the target month, because getActualMaximum
                // answers for the current year and month, including 29 for a leap February.
                calendar.set(Integer.valueOf(dateArr[0]),
                        Integer.valueOf(dateArr[1]) - 1, 1);
                // 先定位到该月，再取该月的最大天数
                calendar.set(Calendar.DAY_OF_MONTH,
                        calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                resultStr = sdf.format(calendar.getTime());
            }
        }
        return resultStr;
    }

    /**
     * 根据月份得到这个月的天数
     */
    public static int getMonthDayNum(String dateStr) {
        int num = 0;
        // No null or shape check: a string without a dash throws ArrayIndexOutOfBoundsException,
        // and non-numeric parts throw NumberFormatException.
        String[] dateArr = dateStr.split("-");
        int year = Integer.parseInt(dateArr[0]);
        int month = Integer.parseInt(dateArr[1]);
        // 判断是否是闰年
        boolean isLeap = false;
        // Gregorian leap rule: 2000 is a leap year because it divides by 400, while 1900 is not
        // because it divides by 100 but not by 400.
        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
            System.out.println("--------------------闰年-------------------");
            isLeap = true;
        } else {
            System.out.println("--------------------非闰年-------------------");
            isLeap = false;
        }

        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                num = 31;
                break;
            case 2:
                if (isLeap) {
                    num = 29;
                } else {
                    num = 28;
                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                num = 30;
                break;
            // Months outside 1–12 return 0.
            default:
                System.out.println("error!!!");
                break;
        }
        return num;
    }

    /**
     * 将秒转化为HH:mm:ss
     */
    public static String secondsToString(int second) {
        // Hours are padded to two digits, but values of 100 and above print all their digits.
        // Example: 3725 gives "01:02:05".
        int h = second / 3600;
        String hString = h + ":";
        if (h < 10) {
            hString = "0" + h + ":";
        }
        int m = (second % 3600) / 60;
        String mString;
        if (m < 10) {
            mString = hString + "0" + m + ":";
        } else {
            mString = hString + m + ":";
        }
        int s = second % 3600 % 60;
        String sString;
        if (s < 10) {
            sString = mString + "0" + s;
        } else {
            sString = mString + s;
        }
        return sString;
    }

    /**
     * 将秒转化为小时：分钟：秒
     */
    public static String secondsToStringHMS(int second) {
        // No padding at all. Example: 3725 gives "1:2:5".
        int h = second / 3600;
        String hString = h + ":";
        int m = (second % 3600) / 60;
        String mString = hString + m + ":";
        int s = second % 3600 % 60;
        String sString = mString + s;
        return sString;
    }

    //  将时间更改为UTC标准时间
    public static String getUTCTimeStr(String dateString) {
        // Subtracting the zone and DST offsets shifts the instant so the local fields read UTC. In
        // UTC+8, "2016-04-01 08:00:00" gives "20160401000000", with no separators. A string that
        // does not match the pattern gives "".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //设置时间
        Date date = null;
        try {
            date = format.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        StringBuffer UTCTimeBuffer = new StringBuffer();
        //1、取得本地化时间
        Calendar cal = Calendar.getInstance();
        // Zone and DST offsets are read for this instant, so daylight-saving time in effect at the
        // parsed moment is included.
        cal.setTimeInMillis(date.getTime());
        //2、取得时间偏移量：
        final int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
        //3、取得夏令时差：
        final int dstOffset = cal.get(Calendar.DST_OFFSET);
        //4、从本地时间里扣除这些差量，即可以取得UTC时间：
        cal.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));

        int year = cal.get(Calendar.YEAR);
        // Calendar months start at 0, hence the added one.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);//小时
        int minute = cal.get(Calendar.MINUTE);//分
        int second = cal.get(Calendar.SECOND);//秒
        String monthStr = "";
        String dayStr = "";
        String hourStr = "";
        String minuteStr = "";
        String secondStr = "";
        // Each field below is zero-padded to two digits so the joined result has a fixed width.
        if (month > 9) {
            monthStr = month + "";
        } else {
            monthStr = "0" + month;
        }
        if (day > 9) {
            dayStr = day + "";
        } else {
            dayStr = "0" + day;
        }
        if (hour > 9) {
            hourStr = hour + "";
        } else {
            hourStr = "0" + hour;
        }
        if (minute > 9) {
            minuteStr = minute + "";
        } else {
            minuteStr = "0" + minute;
        }
        if (second > 9) {
            secondStr = second + "";
        } else {
            secondStr = "0" + second;
        }

        String resultDate = UTCTimeBuffer.append(year).append(monthStr).append(dayStr)
                .append(hourStr).append(minuteStr).append(secondStr).toString();

        return resultDate;
    }

    //往前或者往后推算若干天的时间
    public static long getTimeByDate(int day) {
        // Uses the device clock and keeps the current time of day. Example: -1 is this same clock
        // time one day earlier, not the start of yesterday.
        Date date = new Date();
        Calendar currentDate = new GregorianCalendar();
        currentDate.setTime(date);
        currentDate.add(Calendar.DATE, day);
        Date backDate = currentDate.getTime();
        return backDate.getTime();
    }


    public static String formatterTimeToJMZG(long startime, long endtime, long timestamp){
        String messageDataString = null;
        // The yesterday and tomorrow reference points come from the device clock, while "today"
        // uses the caller's timestamp.
        long yesterdaytime = getTimeByDate(-1);
        long tomorrowtime = getTimeByDate(1);
        // The branches are tested in order and the first match wins, so a range spanning both the
        // yesterday point and timestamp is labeled "昨天". A non-positive time or a range matching
        // none of the branches gives null.
        if(startime > 0 && endtime > 0 && endtime < yesterdaytime){
            messageDataString = "更早";
        }else if(startime > 0 && endtime > 0 && startime <= yesterdaytime && endtime >= yesterdaytime){
            messageDataString = "昨天";
        }else if(startime > 0 && endtime > 0 && startime <= timestamp && endtime >= timestamp){
            messageDataString = "今天";
        }else if( startime > 0 && endtime > 0 && startime <= tomorrowtime && endtime >= tomorrowtime){
            messageDataString = "明天";
        }else if(startime > 0 && endtime > 0 && startime > tomorrowtime){
            messageDataString = "将来";
        }
        return messageDataString;
    }
    /**
     * 判断日期属于今天、昨天、将来还是更早
     * @param Date 日期，格式 yyyy-MM-dd
     * @param timestamp 当前时间戳
     */
    public static String initLocalDate(String Date, long timestamp) {
        // Plain string comparison works because all three dates use the same zero-padded pattern.
        // Today comes from timestamp, while yesterday and tomorrow come from the device clock.
        String date = formatRingingDayTime(timestamp,"yyyy-MM-dd");
        String yesterday = getDayType(-1);
        String tomorrow = getDayType(1);
        String result = "更早";
        if (!TextUtils.isEmpty(Date)) {
            // Tomorrow's date is labeled "将来". Any other non-empty date, including dates after
            // tomorrow, stays "更早".
            if (Date.compareTo(date) == 0) {
                result = "今天";
            } else if (Date.compareTo(yesterday) == 0){
                result = "昨天";
            }else if(Date.compareTo(tomorrow) == 0){
                result = "将来";
            }
        }else{
            // Null or empty input gives null instead of a label.
            result = null;
        }
        return result;
    }
    private static String getDayType(int day) {
        Date date = new Date();
        Calendar calendar = new GregorianCalendar();
        // setTime on the next line overwrites every field, so the clear has no effect on the
        // result.
        calendar.clear();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, day);
        Date time = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(time);
    }


    //String转Date
    public static Date stringToDate(String str, String format){
        // Returns null when parsing fails, after printing the stack trace.
        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        try {
            date = formatter.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    //Date转Long
    public static long dateToLong(Date date){
        // Throws NullPointerException for a null date, which is why stringToLong checks first.
        return date.getTime();
    }

    //String转Long
    public static long stringToLong(String str, String format){
        Date date = stringToDate(str, format);
        long timeStamp = 0;
        // A failed parse gives 0, the same value as the epoch.
        if(date == null){
            return timeStamp;
        }else{
            timeStamp = dateToLong(date);
            return timeStamp;
        }
    }

    public static String getWeek(String pTime) {

        String Week = "";

        // The input is parsed as yyyy-MM-dd in the default locale, and Locale.CHINA then gives the
        // full Chinese weekday name. A parse failure leaves the result "".
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date c = format.parse(pTime);
            SimpleDateFormat format1 = new SimpleDateFormat("EEEE", Locale.CHINA);

            Week = format1.format(c);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Week;
    }
}
