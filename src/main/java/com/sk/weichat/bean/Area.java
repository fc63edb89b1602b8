package com.sk.weichat.bean;

/** A region. No region data is kept, so only the default country id is known. */
public class Area {
    private int id;

    public int getId() { return id; }

    public static int getDefaultCountyId() { return 1; }

    public static Area getDefaultProvince() { return null; }

    public static Area getDefaultCity() { return null; }

    public static Area getDefaultDistrict(int cityId) { return null; }
}
