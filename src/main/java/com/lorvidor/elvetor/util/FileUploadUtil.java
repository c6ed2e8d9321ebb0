/*
 * Declares a static upload entry for a file, its type and a request value, together with a
 * listener for the reply.
 */
package com.lorvidor.elvetor.util;

import java.io.File;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

public class FileUploadUtil {
    public static Object upload(File file, String fileType, String reqValue, UploadListener listener) {
        return null;
    }

    /**
     * Both callbacks default to empty bodies, so an implementer overrides only the ones it needs.
     */
    public interface UploadListener {
        default void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        }

        default void onFailure(Call<ResponseBody> call, Throwable t) {
        }
    }
}
