package com.lorvidor.elvetor.util.pick;

import android.content.Context;
import java.io.File;

public class ImagePicker {
    private boolean camera;
    private boolean album;
    private boolean gallery;

    public static final int PICK_CANCELED = 0;

    public static final int PICK_FAILED = 0;

    public static ImagePicker with(Context arg0) {
        return null;
    }

    public void setCamera(boolean camera) {
        this.camera = camera;
    }

    public void setAlbum(boolean album) {
        this.album = album;
    }

    public void pick() {
    }

    public static final int CODE_CANCEL = 0;

    public static final int CODE_FAIL = 0;

    public void setGallery(boolean gallery) {
        this.gallery = gallery;
    }

    public void start() {
    }

    public static final int CANCEL_CODE = 0;

    public static final int ERROR_CODE = 0;

    public ImagePicker setCallback(PickCallback arg0) {
        return null;
    }

    public Object setCallback(OnImagePickComplete arg0) {
        return null;
    }

    public interface PickCallback {
        void onPick(int pickType, File file);
    }

    public interface OnImagePickComplete {
        void onImagePickComplete(int requestCode, File file);
    }
}
