/*
 * Shows short toasts from text or a string resource; showErrorNet and showNetError both show the
 * network exception message.
 */
package com.sk.weichat.util;

import android.content.Context;
import android.widget.Toast;

import com.sk.weichat.R;

public class ToastUtil {
    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String text) {
        // A null context is skipped instead of shown.
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showErrorNet(Context context) {
        showToast(context, R.string.net_exception);
    }

    public static void showNetError(Context context) {
        showErrorNet(context);
    }
}
