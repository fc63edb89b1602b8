/*
 * Answers from stored state only: a user counts as valid when it has a non-empty id, and the token
 * check reads the saved access token, which is empty when none is saved.
 */
package com.sk.weichat.helper;

import android.text.TextUtils;

import com.sk.weichat.MyApplication;
import com.sk.weichat.bean.User;
import com.sk.weichat.ui.base.CoreManager;

/** Checks of the signed-in state. */
public class LoginHelper {
    public static boolean isUserValidation(User user) {
        return user != null && !TextUtils.isEmpty(user.getUserId());
    }

    public static boolean isTokenValidation() {
        return !TextUtils.isEmpty(CoreManager.getSelfStatus(MyApplication.getInstance()).accessToken);
    }
}
