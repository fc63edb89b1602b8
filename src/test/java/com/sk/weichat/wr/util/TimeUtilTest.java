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
}
