/*
 * Provides static string checks for character classes and an '@' test, plus a reader that loads a
 * text asset into one string. Each check scans the input one character at a time and returns on
 * the first match. A null argument to any check throws, and an empty string yields false.
 */
package com.sk.weichat.wr.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MyTextUtil {

    /**
     * 判断是否包含大写字母
     */
    public static boolean isContainCapital(String mystr) {
        // Membership is tested by turning each character into a one-character string and calling
        // contains, so only the 26 unaccented ASCII capitals count; for example "Ä" is not found.
        String capital = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        for (int i = 0; i < mystr.length(); i++) {
            if (capital.contains(mystr.charAt(i) + "")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否包含小写字母
     */
    public static boolean isContainLowercase(String mystr) {
        String lowercase = "abcdefghijklmnopqrstuvwxyz";

        for (int i = 0; i < mystr.length(); i++) {
            if (lowercase.contains(mystr.charAt(i) + "")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否包含数字
     */
    public static boolean isContainNumber(String mystr) {
        // Only ASCII digits count, so "abc١" returns false because the Arabic-Indic digit is not
        // in this set.
        String lowercase = "0123456789";

        for (int i = 0; i < mystr.length(); i++) {
            if (lowercase.contains(mystr.charAt(i) + "")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否包含特殊字符
     */
    public static boolean isContainSpecial(String mystr) {
        // The set is fixed: space, double quote and backslash are not in it, so "a b\"" returns
        // false.
        String lowercase = "~!@#$%^&*()_+`-=<>?,./{}[]|;':";

        for (int i = 0; i < mystr.length(); i++) {
            if (lowercase.contains(mystr.charAt(i) + "")) {
                return true;
            }
        }
        return false;
    }


    /**
     * 判断是否是Email Address（只检查是否包含 '@'）
     */
    public static boolean isEmailFormat(String mystr) {
        // A single '@' anywhere passes, so "@" alone or "a@" returns true.
        if (mystr.contains("@")) {
            return true;
        }
        return false;
    }



    //获取asset里面的文件内容，读取出错时返回已读到的内容
    public static String ReadTxtFile(Context mContext,String strName) {
        // Kept outside the try so the catch can return whatever lines were joined before a read
        // error.
        String result="";
        try {
            AssetManager am = mContext.getAssets();
            // The ".txt" suffix is added here, so callers pass the asset name without it; for
            // example "help" opens "help.txt".
            InputStream is = am.open(strName + ".txt");
            if (is == null) {
                 return "";
            }

            InputStreamReader isr = new InputStreamReader(is);
             BufferedReader br = new BufferedReader(isr);
            String line = "";
            while ((line = br.readLine()) != null) {
                // Lines are appended without their line breaks, so a file holding "a" and "b" on
                // two lines yields "ab".
                result += line;
            }
            is.close();
            return result;
        } catch (IOException e) {
            // A missing asset throws from open before any line is read, so the result here is "".
            return result;
        }
    }

}
