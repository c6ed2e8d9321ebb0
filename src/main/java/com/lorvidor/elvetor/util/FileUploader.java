package com.lorvidor.elvetor.util;

import java.io.File;
import java.util.HashMap;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

public class FileUploader {
    public static Call<ResponseBody> upload(File arg0, String arg1, String arg2, boolean arg3, UploadCallback arg4) {
        // GEN
    }

    public static Call<ResponseBody> upload(File arg0, String arg1, String arg2, String arg3, UploadCallback arg4) {
        return null; // GEN
    }

    public static Object upload(HashMap<String,Object> arg0, String arg1, String arg2, UploadCallback arg3) {
        return null; // GEN
    }

    public static void uploadImage(File arg0, String arg1, String arg2, boolean arg3, UploadCallback arg4) {
        // GEN
    }

    public static Object uploadFile(File arg0, String arg1, String arg2, String arg3, UploadCallback arg4) {
        return null; // GEN
    }

    public static Call<ResponseBody> upload(File arg0, String arg1, String arg2, File arg3, String arg4, UploadCallback arg5) {
        return null; // GEN
    }

    public interface UploadCallback {
        default void onResponse(Call<ResponseBody> call, String bodyJson) {
        }

        default void onFailure(Call<ResponseBody> call, Throwable t) {
        }

        default void onProgress(long progress, long total, boolean done) {
        }

        default void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        }
    }
}
