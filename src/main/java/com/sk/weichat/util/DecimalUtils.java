package com.sk.weichat.util;

import java.text.DecimalFormat;

public class DecimalUtils {
    /** An amount with two decimals, e.g. 12.5 → "12.50". */
    public static String doubleToString(double d) {
        return new DecimalFormat("0.00").format(d);
    }
}
