/*
 * Three-level address data: provinces hold cities, and each city holds a plain list of area-name
 * strings.
 */
package com.sk.weichat.wr.bean;

import java.util.ArrayList;

/**
 * 省市区三级联动地址
 */

public class CountryBean {

    /**
     * 省份级别
     */
    public ArrayList<ProvinceBean> provinceList;

    public static class ProvinceBean {
        public String name;

        public ArrayList<CityBean> city;
    }

    public static class CityBean {
        public String name;
        public ArrayList<String> area;
    }

}
