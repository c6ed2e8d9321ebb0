package com.lorvidor.elvetor.view;

import com.lorvidor.elvetor.chat.private_chat.PrivateChatNativeActivity;
import java.io.File;
import okhttp3.ResponseBody;
import retrofit2.Call;

public class PhotoPicker {
    public PhotoPicker(PrivateChatNativeActivity arg0, String arg1) {
    }

    public void pickFromAlbum(PhotoPickListener arg0) {
    }

    public void takePhoto(PhotoPickListener arg0) {
    }

    public Object upload(File arg0, PhotoPickListener arg1) {
        return null;
    }

    public static class OnPickListener {
    }

    public interface PhotoPickListener {
        default void onProgress(long i, long l, boolean b) {
        }

        default boolean startUpload(String path, int width, int height) {
            return false;
        }

        default void onResponse(Call<ResponseBody> call, String res) {
        }

        default void onFailure(Call<ResponseBody> call, Throwable t) {
        }
    }
}
