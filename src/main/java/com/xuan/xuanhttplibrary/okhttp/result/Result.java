package com.xuan.xuanhttplibrary.okhttp.result;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** The {resultCode,resultMsg} head of an HttpUtils answer; resultCode 1 is success. */
public class Result {
    private int resultCode;
    private String resultMsg;

    public int getResultCode() { return resultCode; }
    public String getResultMsg() { return resultMsg; }

    /** True when the answer says success; otherwise toasts its message. */
    public static boolean checkSuccess(Context ctx, Result result) {
        if (result != null && result.resultCode == 1) {
            return true;
        }
        String msg = result == null || TextUtils.isEmpty(result.resultMsg) ? "Server error" : result.resultMsg;
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        return false;
    }
}
