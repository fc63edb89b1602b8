/*
 * Holds photos in a public list that starts empty, where each entry carries a file name, base64
 * text and a suffix.
 */
package com.sk.weichat.wr.util;

import java.util.ArrayList;

public class LocalPhotoListBean {
    public ArrayList<PhotoInfo> photoList = new ArrayList<PhotoInfo>();

    public static class PhotoInfo {
        /**
         * 文件名
         */
        public String name;
        /**
         * base64编码
         */
        public String base64;
        /**
         * 后缀
         */
        public String suffix;
    }
}
