package com.sk.weichat.helper;

/**
 * Device location stand-in: the app has no location provider, so the position is unknown (0, 0).
 */
public class BdLocationHelper {
    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }
}
