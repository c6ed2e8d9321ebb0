package com.lorvidor.elvetor.view;

import android.graphics.BitmapFactory;

import com.lorvidor.elvetor.chat.private_chat.PrivateChatNativeActivity;
import com.lorvidor.elvetor.util.FileUploader;
import com.lorvidor.elvetor.util.pick.ImagePicker;

import java.io.File;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * A chat's picture: taken from the album or the camera (through ImagePicker), then uploaded as a
 * file of this picker's type. The listener first hears the picture's path and size and may refuse
 * it (startUpload false); then the upload's progress and the server's answer.
 */
public class PhotoPicker {
    private final PrivateChatNativeActivity activity;
    private final String type;

    public PhotoPicker(PrivateChatNativeActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    public void pickFromAlbum(PhotoPickListener listener) {
        ImagePicker picker = ImagePicker.with(activity);
        picker.setAlbum(true);
        pick(picker, listener);
    }

    public void takePhoto(PhotoPickListener listener) {
        ImagePicker picker = ImagePicker.with(activity);
        picker.setCamera(true);
        pick(picker, listener);
    }

    private void pick(ImagePicker picker, PhotoPickListener listener) {
        picker.setCallback((ImagePicker.PickCallback) (code, file) -> {
            if (code == ImagePicker.PICK_OK && file != null) {
                upload(file, listener);
            }
        });
        picker.start();
    }

    /** Uploads the picture once the listener takes it; the upload's call, or null when refused. */
    public Object upload(File file, PhotoPickListener listener) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (!listener.startUpload(file.getAbsolutePath(), bounds.outWidth, bounds.outHeight)) {
            return null;
        }
        return FileUploader.upload(file, type, "", true, new FileUploader.UploadCallback() {
            @Override
            public void onResponse(Call<ResponseBody> call, String bodyJson) {
                listener.onResponse(call, bodyJson);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onFailure(call, t);
            }

            @Override
            public void onProgress(long progress, long total, boolean done) {
                listener.onProgress(progress, total, done);
            }
        });
    }

    public static class OnPickListener {
    }

    public interface PhotoPickListener {
        default void onProgress(long i, long l, boolean b) {
        }

        default boolean startUpload(String path, int width, int height) {
            return true;
        }

        default void onResponse(Call<ResponseBody> call, String res) {
        }

        default void onFailure(Call<ResponseBody> call, Throwable t) {
        }
    }
}
