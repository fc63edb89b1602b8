package com.sk.weichat.bean;

import java.util.List;

/** Answer of the file upload: how many files were sent and stored, and their URLs (parsed with fastjson). */
public class UploadFileResult extends com.sk.weichat.volley.Result {
    public int success, total;
    public Data data;

    public int getSuccess() { return success; }
    public int getTotal() { return total; }
    public Data getData() { return data; }

    public static class Data {
        public List<Sources> images;

        public List<Sources> getImages() { return images; }
    }

    public static class Sources {
        public String originalUrl;

        public String getOriginalUrl() { return originalUrl; }
    }
}
