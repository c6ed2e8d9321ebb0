package com.lorvidor.elvetor.util;

import java.io.File;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

public class FileUploadUtil {
    public static Object upload(File arg0, String arg1, String arg2, UploadListener arg3) {
        return null;
    }

    public interface UploadListener {
        default void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        }

        default void onFailure(Call<ResponseBody> call, Throwable t) {
        }
    }
}
