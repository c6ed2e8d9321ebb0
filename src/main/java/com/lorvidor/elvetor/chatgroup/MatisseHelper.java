/*
 * Static entry points for the Matisse media picker. Each public picker method sets a selection
 * limit and, where it uses one, a mime set, then funnels into one of two private builders. open
 * shows all image types with camera capture and numbered selection, while imageSelect uses a
 * listed set of formats, a custom theme, no capture and a Glide-backed image engine. Both add an
 * ImageSizeFilter built with IMAGE_SIZE, lock portrait orientation and deliver picks through the
 * activity's result callback under the given request code. checkVideoSize is a separate size and
 * length gate that shows a toast when it rejects a video.
 */
package com.lorvidor.elvetor.chatgroup;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;

import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class MatisseHelper {

    public static final int MAX = 0x7fffffff;
    public static final int DEFAULT_REQUEST_CODE = 10101;
    public static final int MIN = 0;
    public static final int K = 1024;
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes; VIDEO_SIZE below is 314,572,800 bytes, still within
     * int range.
     */
    public static final int IMAGE_SIZE = 100 * K * K;
    public static final int VIDEO_SIZE = 300 * K * K;

    public static void openForSelect(Activity activity, int requestCode) {
        // Defaults to at most 9 picks.
        openForSelectLimit(activity, 9, requestCode);
    }

    public static void openForSelectLimit(Activity activity, int count, int requestCode) {
        // count goes to maxSelectable unchanged, with no lower bound, unlike
        // openForOnlyImageSelectLimitCount.
        open(activity, count, requestCode);
    }

    public static void openForSingleSelect(Activity activity, int requestCode) {
        open(activity, 1, requestCode);
    }

    private static void open(Activity activity, int count, int requestCode) {
        Matisse.from(activity)
            .choose(MimeType.ofImage(), false)
            .countable(true)
            .capture(true)
            .maxSelectable(count)
            .addFilter(new ImageSizeFilter(IMAGE_SIZE))
            .gridExpectedSize(activity.getResources()
                .getDimensionPixelSize(R.dimen.grid_expected_size))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.6f)
            .forResult(requestCode);
    }

    public static void openForOnlyImageSelect(Activity activity, int requestCode) {
        openForOnlyImageSelectLimitCount(activity, 9, requestCode);
    }

    public static void openForOnlyImageSelectLimitCount(Activity activity, int count,
        int requestCode) {
        // Clamps the limit to at least one: 0 or -3 become 1, while 5 stays 5.
        int limitCount = count < 1 ? 1 : count;
        imageSelect(activity, requestCode,
            EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF, MimeType.BMP), limitCount);
    }

    public static void openForOnlySingleImageSelect(Activity activity, int requestCode) {
        imageSelect(activity, requestCode,
            EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF, MimeType.BMP), 1);
    }

    public static void openForSingleStaticImageSelect(Activity activity, int requestCode) {
        // Same as the single-image picker but without GIF, so only JPEG, PNG and BMP are listed.
        imageSelect(activity, requestCode,
            EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP), 1);
    }

    private static void imageSelect(Activity activity, int requestCode, Set<MimeType> mimeTypes,
        int count) {
        Matisse.from(activity)
            .choose(mimeTypes, true)
            .theme(R.style.Matisse_Custom)
            .capture(false)
            .showSingleMediaType(true)
            .maxSelectable(count)
            .addFilter(new ImageSizeFilter(IMAGE_SIZE))
            .gridExpectedSize(activity.getResources()
                .getDimensionPixelSize(R.dimen.grid_expected_size))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.6f)
            .imageEngine(new ImageEngine() {

                // Every load ignores the resize and placeholder arguments and passes the uri
                // straight to Glide for the target view.
                @Override
                public void loadThumbnail(Context context, int resize, Drawable placeholder,
                    ImageView imageView, Uri uri) {
                    Glide.with(context).load(uri).into(imageView);
                }

                @Override
                public void loadGifThumbnail(Context context, int resize, Drawable placeholder,
                    ImageView imageView, Uri uri) {
                    Glide.with(context).load(uri).into(imageView);
                }

                @Override
                public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView,
                    Uri uri) {
                    Glide.with(context).load(uri).into(imageView);
                }

                @Override
                public void loadGifImage(Context context, int resizeX, int resizeY,
                    ImageView imageView, Uri uri) {
                    Glide.with(context).load(uri).into(imageView);
                }

                @Override
                public boolean supportAnimatedGif() {
                    return false;
                }
            }).forResult(requestCode);
    }

    /**
     * Size is checked first, so a video that is both too big and too long shows only the size
     * toast.
     */
    public static boolean checkVideoSize(long size, long duration) {
        // The message divides back to megabytes: 314,572,800 / 1024 / 1024 = 300. A size exactly
        // at the limit is already refused, because the test is >=.
        if (size >= VIDEO_SIZE) {
            ToastUtil.show(MainApplication.getInstance(),
                "暂不支持发" + (VIDEO_SIZE / K / K) + "M以上的视频哦~");
            return false;
        }
        // Duration is compared in milliseconds against 15 minutes, which is 900,000 ms; exactly
        // 900,000 passes and 900,001 fails.
        if (duration > TimeUnit.MINUTES.toMillis(15)) {
            ToastUtil.show(MainApplication.getInstance(), "上传视频不能超过15分钟");
            return false;
        }
        return true;
    }
}
