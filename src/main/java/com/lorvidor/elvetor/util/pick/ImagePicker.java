package com.lorvidor.elvetor.util.pick;

import android.content.Context;
import java.io.File;

public class ImagePicker {
    private boolean camera;
    private boolean album;
    private boolean gallery;

    public static final int PICK_CANCELED = 0; // GEN

    public static final int PICK_FAILED = 0; // GEN

    public static ImagePicker with(Context arg0) {
        return null; // GEN
    }

    public void setCamera(boolean camera) {
        this.camera = camera;
    }

    public void setAlbum(boolean album) {
        this.album = album;
    }

    public void pick() {
        // GEN
    }

    public static final int CODE_CANCEL = 0; // GEN

    public static final int CODE_FAIL = 0; // GEN

    public void setGallery(boolean gallery) {
        this.gallery = gallery;
    }

    public void start() {
        // GEN
    }

    public static final int CANCEL_CODE = 0; // GEN

    public static final int ERROR_CODE = 0; // GEN

    public ImagePicker setCallback(PickCallback arg0) {
        return null; // GEN
    }

    public Object setCallback(OnImagePickComplete arg0) {
        return null; // GEN
    }

    public interface PickCallback {
        void onPick(int pickType, File file);
    }

    public interface OnImagePickComplete {
        void onImagePickComplete(int requestCode, File file);
    }
}
