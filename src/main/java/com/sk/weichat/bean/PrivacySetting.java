package com.sk.weichat.bean;

/** The user's privacy switches: multi-device login and encrypted sending (1 = on). */
public class PrivacySetting {
    private int multipleDevices, isEncrypt;

    public int getMultipleDevices() { return multipleDevices; }
    public int getIsEncrypt() { return isEncrypt; }
}
