package com.lorvidor.elvetor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class ShareImageDialog {
    public static ShareImageDialog with(Context arg0) {
        return null;
    }

    public Object width(int arg0) {
        return null;
    }

    public interface ViewCallback {
        void onViewReady(View view);
    }

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }
}
