/*
 * Shows at most one cancelable please-wait ProgressDialog at a time, held in a static field shared
 * by all callers.
 */
package com.sk.weichat.helper;

import android.app.Activity;
import android.app.ProgressDialog;

import com.sk.weichat.R;

public class DialogHelper {
    private static ProgressDialog progressDialog;

    public static void showDefaulteMessageProgressDialog(Activity activity) {
        // Dismissing first means a second show replaces the earlier dialog instead of leaving it
        // on screen.
        dismissProgressDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.please_wait));
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (RuntimeException ignored) {
                // the window is already gone
            }
            // Cleared even when dismiss threw, so later calls do not touch the dead dialog again.
            progressDialog = null;
        }
    }
}
