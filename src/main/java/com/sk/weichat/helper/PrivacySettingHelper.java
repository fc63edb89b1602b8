package com.sk.weichat.helper;

import android.content.Context;

import com.sk.weichat.bean.PrivacySetting;

/** The user's privacy settings; none is changeable in this app, so the defaults (all off) apply. */
public class PrivacySettingHelper {
    public static PrivacySetting getPrivacySettings(Context ctx) {
        return new PrivacySetting();
    }
}
