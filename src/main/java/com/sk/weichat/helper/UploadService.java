package com.sk.weichat.helper;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Uploads files in one multipart POST (blocking; call it off the main thread). */
public class UploadService {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** @return the answer body, or null when the upload failed */
    public String uploadFile(String url, Map<String, String> params, List<String> filePaths) {
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            b.addFormDataPart(e.getKey(), e.getValue());
        }
        for (String path : filePaths) {
            File f = new File(path);
            b.addFormDataPart("files", f.getName(), RequestBody.create(MediaType.parse("image/jpeg"), f));
        }
        try (Response r = CLIENT.newCall(new Request.Builder().url(url).post(b.build()).build()).execute()) {
            return r.isSuccessful() ? r.body().string() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
