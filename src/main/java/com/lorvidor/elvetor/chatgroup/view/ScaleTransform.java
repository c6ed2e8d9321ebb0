package com.lorvidor.elvetor.chatgroup.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.lorvidor.elvetor.util.ScreenUtils;
import com.zalretor.android.lib.AppManger;

import java.security.MessageDigest;

/**
 * Scales the bitmap to screen width and keeps only its top part, cut to the screen's aspect ratio.
 */
public class ScaleTransform extends BitmapTransformation {

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        //根据原图和view之间的比例进行放大
        //原图的宽度和iv宽度的比例
        Matrix matrix = new Matrix();
        int width = toTransform.getWidth();
        int sWidth = ScreenUtils.getScreenWidth(AppManger.getInstance().getApp());
        int sHeight = ScreenUtils.getScreenHeight(AppManger.getInstance().getApp());
        float scale = sWidth * 1.0f / width;
        matrix.postScale(scale, scale);
        int cutOffsetX = 0;
        int cutOffsetY = 0;
        int cutWidth = toTransform.getWidth();;//裁剪后的图片宽度
        // For example, on a 1080x1920 screen a 540px-wide image is cut to 540x960 and then scaled
        // by 2 to 1080x1920. The height is capped at the bitmap's own height.
        int cutHeight = Math.min((int) (sHeight * toTransform.getWidth() * 1.0f / sWidth), toTransform.getHeight());//裁剪后的图片高度
        Bitmap bitmap = Bitmap.createBitmap(toTransform,cutOffsetX, cutOffsetY,cutWidth, cutHeight, matrix, true);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
