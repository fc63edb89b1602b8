package com.sk.weichat.util;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times in seconds as the chat and profile use them. */
public class TimeUtils {
    public static double sk_time_current_time_double() {
        return System.currentTimeMillis() / 1000.0;
    }

    public static long sk_time_current_time() {
        return System.currentTimeMillis() / 1000;
    }

    /** "yyyy-MM-dd" of a time in seconds. */
    public static String sk_time_s_long_2_str(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /** Shows the date of the time (seconds) in the view and returns the time. */
    public static long getSpecialBeginTime(TextView view, long seconds) {
        view.setText(sk_time_s_long_2_str(seconds));
        return seconds;
    }
}
