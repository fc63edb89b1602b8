package com.sk.weichat.volley;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/** The {resultCode,resultMsg} head of an upload answer (parsed with fastjson); resultCode 1 is success. */
public class Result {
    public int resultCode;
    public String resultMsg;

    public int getResultCode() { return resultCode; }

    /** True when the answer says success; otherwise optionally toasts its message (on the main thread). */
    public static boolean defaultParser(Context ctx, Result result, boolean showToast) {
        if (result != null && result.resultCode == 1) {
            return true;
        }
        if (showToast) {
            String msg = result == null || TextUtils.isEmpty(result.resultMsg) ? "Upload failed" : result.resultMsg;
            Context app = ctx.getApplicationContext();
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
        }
        return false;
    }
}
