package com.lorvidor.elvetor.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lorvidor.elvetor.network.upload.UploadFileRequestBody;
import com.zalretor.android.foundation.speedy.Speedy;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Uploads files to the app's server as multipart posts: the file (its progress told to the
 * callback), its type and a JSON "data" part. Without a url of its own a file goes to
 * "upload/file". The callback hears the reply's data (its JSON text), or the failure.
 */
public class FileUploader {
    private static final String DEFAULT_PATH = "upload/file";
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    public interface UploadApi {
        @Multipart
        @POST
        Call<ResponseBody> upload(@Url String url, @Part MultipartBody.Part file, @Part("type") RequestBody type,
                                  @Part("data") RequestBody data);

        @Multipart
        @POST
        Call<ResponseBody> uploadWithCover(@Url String url, @Part MultipartBody.Part file, @Part MultipartBody.Part cover,
                                           @Part("type") RequestBody type, @Part("cover_type") RequestBody coverType,
                                           @Part("data") RequestBody data);

        @Multipart
        @POST
        Call<ResponseBody> uploadParts(@Url String url, @Part("type") RequestBody type, @Part("data") RequestBody data);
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

    private static UploadApi api() {
        return Speedy.get().appendNormalApi(UploadApi.class);
    }

    private static RequestBody text(String value) {
        return RequestBody.create(TEXT, value == null ? "" : value);
    }

    private static MultipartBody.Part filePart(String name, File file, UploadCallback callback) {
        return MultipartBody.Part.createFormData(name, file.getName(), new UploadFileRequestBody(file, callback));
    }

    private static Call<ResponseBody> enqueue(Call<ResponseBody> call, final UploadCallback callback) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> c, Response<ResponseBody> response) {
                if (callback == null) {
                    return;
                }
                // The body is read once here; the callback gets a copy that it may read again.
                ResponseBody body = response.body();
                String text;
                try {
                    text = body == null ? null : body.string();
                } catch (IOException e) {
                    callback.onFailure(c, e);
                    return;
                }
                callback.onResponse(c, body == null ? response : Response.success(ResponseBody.create(body.contentType(), text), response.raw()));
                if (!response.isSuccessful() || text == null) {
                    callback.onFailure(c, new IOException("upload failed: " + response.code()));
                    return;
                }
                callback.onResponse(c, data(text));
            }

            @Override
            public void onFailure(Call<ResponseBody> c, Throwable t) {
                if (callback != null) {
                    callback.onFailure(c, t);
                }
            }
        });
        return call;
    }

    /** The reply's data (the object that the callers read, e.g. its icon_url), or the whole text when it has none. */
    private static String data(String body) {
        try {
            JsonElement reply = JsonParser.parseString(body);
            if (reply.isJsonObject() && reply.getAsJsonObject().has("data")) {
                JsonElement data = reply.getAsJsonObject().get("data");
                return data.isJsonPrimitive() ? data.getAsString() : data.toString();
            }
        } catch (RuntimeException notJson) {
            // not JSON: handed on as it came
        }
        return body;
    }

    /** A file of the type (e.g. "icon") with its data, to the default path. */
    public static Call<ResponseBody> upload(File file, String type, String data, boolean image, UploadCallback callback) {
        return enqueue(api().upload(DEFAULT_PATH, filePart("file", file, callback), text(type), text(data)), callback);
    }

    /** A file to the url, of the type, with its data. */
    public static Call<ResponseBody> upload(File file, String url, String type, String data, UploadCallback callback) {
        return enqueue(api().upload(url, filePart("file", file, callback), text(type), text(data)), callback);
    }

    /** A file of the type (e.g. "video") with its data and its cover of the cover type, to the default path. */
    public static Call<ResponseBody> upload(File video, String type, String data, File cover, String coverType, UploadCallback callback) {
        return enqueue(api().uploadWithCover(DEFAULT_PATH, filePart("file", video, callback), filePart("cover", cover, new UploadCallback() { }),
                text(type), text(coverType), text(data)), callback);
    }

    /** Fields alone, as JSON data, to the url. */
    public static Call<ResponseBody> upload(HashMap<String, Object> params, String url, String type, UploadCallback callback) {
        return enqueue(api().uploadParts(url, text(type), text(new com.google.gson.Gson().toJson(params))), callback);
    }

    public static void uploadImage(File file, String type, String data, boolean image, UploadCallback callback) {
        upload(file, type, data, image, callback);
    }

    public static Call<ResponseBody> uploadFile(File file, String url, String type, String data, UploadCallback callback) {
        return upload(file, url, type, data, callback);
    }
}
