/*
 * Checks three TimeUtil conversions with Calendar values in the default time zone.
 */
package com.sk.weichat.wr.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class TimeUtilTest {
    @Test
    public void curDayFormatString3GivesDateAndTime() {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.MARCH, 5, 7, 8, 9);
        assertEquals("2026-03-05 07:08:09", TimeUtil.curDayFormatString3(c.getTimeInMillis()));
    }

    @Test
    public void getUTCTimeStrGivesNothingForAStringOfAnotherPattern() {
        // A slash-separated date does not match the expected pattern, and the result is an empty
        // string rather than an exception.
        assertEquals("", TimeUtil.getUTCTimeStr("2026/03/05"));
    }

    @Test
    public void formatMillisecondToStringNamesTheWeekdayInTheSameWeek() {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.DECEMBER, 7, 10, 0, 0); // a Monday, in the week of Tuesday the 8th
        long monday = c.getTimeInMillis();
        // Only the day changes, so the reference time is exactly one day after monday.
        c.set(Calendar.DAY_OF_MONTH, 8);
        assertEquals("星期一", TimeUtil.formatMillisecondToString(monday, c.getTimeInMillis()));
    }
}
