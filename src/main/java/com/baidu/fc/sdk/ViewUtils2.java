/*
 * Static helpers used by ad views: color blending, ellipsizing with a suffix, opening or
 * installing a cached download, resolving a package name, parsing colors with a fallback, reading
 * download status, comparing calendar days, rounding bitmap corners, reporting download status,
 * and a touch listener that tells drags from taps. The download helpers look up the download cache
 * by ad id or package name and prefer the cached package name when the ad supplies none.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.baidu.fc.devkit.ApkInstaller2;
import com.baidu.fc.sdk.download.AdDownloadCache;
import com.baidu.fc.sdk.download.DownloadCacheKey;
import com.baidu.fc.sdk.download.DownloadCacheStore;
import com.baidu.fc.sdk.download.DownloadManager2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

public class ViewUtils2 {

    /**
     * 渐变色
     */
    public static int blendColor(float progress, int startColor, int endColor) {
        if (startColor == endColor) {
            return startColor;
        }
        if (progress <= 0f) {
            return startColor;
        }
        if (progress >= 1f) {
            return endColor;
        }
        // Each channel is interpolated on its own and truncated toward zero: progress 0.5 from
        // 0xFF000000 to 0xFFFFFFFF gives 0xFF7F7F7F.
        int from_a = Color.alpha(startColor);
        int from_r = Color.red(startColor);
        int from_g = Color.green(startColor);
        int from_b = Color.blue(startColor);

        int to_a = Color.alpha(endColor);
        int to_r = Color.red(endColor);
        int to_g = Color.green(endColor);
        int to_b = Color.blue(endColor);

        int new_a = (int) (from_a + progress * (to_a - from_a));
        int new_r = (int) (from_r + progress * (to_r - from_r));
        int new_g = (int) (from_g + progress * (to_g - from_g));
        int new_b = (int) (from_b + progress * (to_b - from_b));

        return Color.argb(new_a, new_r, new_g, new_b);
    }

    /**
     * 省略字符串
     */
    public static String ellipsizeText(String text, String extra, float minEllipsizedWidth,
                                       TextPaint paint) {
        if (TextUtils.isEmpty(extra)) {
            extra = "";
        }
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        if (paint == null) {
            paint = new TextPaint();
        }
        // 省略后字符串
        CharSequence ellipsizedText = TextUtils.ellipsize(text, paint,
                minEllipsizedWidth - paint.measureText("  " + extra),
                TextUtils.TruncateAt.END);
        if (ellipsizedText != null) {
            return ellipsizedText.toString() + "  " + extra;
        }
        // Reached only when ellipsize returns null; the suffix alone is returned.
        return extra;
    }

    /**
     * 已安装则打开应用，下载完成则安装
     * @return 是否操作
     */
    public static boolean installOrOpenDownload(AdBaseModel mode) {
        // Tries to open the app first, then to install the downloaded file; returns false when
        // there is no cache entry, the app is not installed and the file is not a valid APK.
        if (mode == null) {
            return false;
        }
        // 包名
        String pkgName = mode.hasOperator ? mode.mOperator.pkgName : "";
        Map.Entry<DownloadCacheKey, AdDownloadCache> adEntry =
                DownloadCacheStore.findCacheByAdIdOrPackage(mode.mId, pkgName);
        if (adEntry != null
                && DownloadManager2.isInstalled(AdEnvironment.instance.get().getContext(),
                TextUtils.isEmpty(pkgName) ? adEntry.getValue().download().packageName : pkgName)) { // 已安装
            DownloadManager2.getInstance().
                    launchApp(AdEnvironment.instance.get().getContext(),
                            adEntry.getKey(),
                            TextUtils.isEmpty(pkgName) ? adEntry.getValue().download().packageName : pkgName);
            return true;
        } else if (adEntry != null && DownloadManager2.isValidApk(AdEnvironment.instance.get().getContext(),
                adEntry.getValue().download().extra.downloadFilePath)) {// 文件完整
            DownloadManager2.getInstance().installDownloadedFile(AdEnvironment.instance.get().getContext(),
                    adEntry.getKey(), adEntry.getValue().download().extra.downloadFilePath);
            return true;
        }
        return false;
    }

    public static boolean isDownloadInstalled(AdBaseModel model, String pkgName) {
        // True only when deferred invoke is on in config, the model has a "download" operator, and
        // a non-empty package name is installed on the device.
        return AdConfig.getInstance().isDeferredInvokeOn() &&
                null != model && model.hasOperator && TextUtils.equals("download", model.operator().type)
                && !TextUtils.isEmpty(pkgName) && ApkInstaller2.isAppInstalled(AdEnvironment.instance.get().getContext(),
                pkgName);
    }

    public static String resolvePackageName(AdBaseModel mode, AdDownloadModel download) {
        if (null == mode || download == null) {
            return null;
        }
        Map.Entry<DownloadCacheKey, AdDownloadCache> adEntry =
                DownloadCacheStore.findCacheByAdIdOrPackage(mode.mId, download.pkgName);
        // Prefers the cached download's package name over the model's.
        return null == adEntry ? download.pkgName : adEntry.getValue().download().packageName;
    }

    public static int parseColorOr(Context context, String colorString, @ColorRes int colorRes) {
        if (TextUtils.isEmpty(colorString)) {
            return ContextCompat.getColor(context, colorRes);
        }
        try {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // such strings fall back to the resource color.
            return Color.parseColor(colorString);
        } catch (IllegalArgumentException e) {
            return ContextCompat.getColor(context, colorRes);
        }
    }

    public static AdDownloadExtra.STATUS getDownloadStatus(AdBaseModel mode) {
        if (null == mode || null == mode.mAdDownload) {
            return AdDownloadExtra.STATUS.STATUS_NONE;
        }
        return mode.mAdDownload.extra.getStatus();
    }

    /**
     * 判断两个日期是否在同一天
     */
    public static boolean isSameDay(long now, long old) {
        // Uses the default time zone, so 23:59 and 00:01 of the next day are different days even
        // though two minutes apart.
        Calendar calNow = new GregorianCalendar();
        Calendar calOld = new GregorianCalendar();
        calNow.setTimeInMillis(now);
        calOld.setTimeInMillis(old);
        return calNow.get(Calendar.YEAR) == calOld.get(Calendar.YEAR) &&
                calNow.get(Calendar.DAY_OF_YEAR) == calOld.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Draws a rounded-rectangle mask, then draws the source with SRC_IN so only pixels inside the
     * mask remain. px is the corner radius in pixels, and bitmap must be non-null.
     */
    public static Bitmap roundBitmap(Bitmap bitmap, float px) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        final float roundPx = px;
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static void reportDownloadStatus(AdBaseModel mode) {
        // 自动播放下一个开关
        if (!AdConfig.getInstance().isBlockAutoPlayNext()) {
            return;
        }
        // 下载状态上报
        if (getDownloadStatus(mode) != AdDownloadExtra.STATUS.STATUS_NONE
                && getDownloadStatus(mode) != AdDownloadExtra.STATUS.STATUS_FAIL) { // 当前下载状态
            // Sent only for statuses other than none and failed.
            ListenerRegistry.instance.get().notifyEvent(19, getDownloadStatus(mode));
        }
    }

    /**
     * One listener and one set of state arrays are shared by every view it is bound to. Down
     * returns false so the view still handles the touch; once the summed horizontal plus vertical
     * movement reaches 10 px, move and up return true and the view no longer gets them, so a drag
     * does not turn into a click. Example: moves of (4,3) then (2,1) add 7 and 3, reaching 10.
     */
    public static void bindTouchListener(@NonNull View view) {
        final boolean[] declined = {false};
        final float[] lastPos = {0f, 0f};
        final float[] distance = {0f};
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final float x = event.getX();
                final float y = event.getY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        declined[0] = false;
                        lastPos[0] = x;
                        lastPos[1] = y;
                        distance[0] = 0f;
                        return false;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // 判定为滑动状态
                        distance[0] += Math.abs(x - lastPos[0]) + Math.abs(y - lastPos[1]);
                        lastPos[0] = x;
                        lastPos[1] = y;
                        if (distance[0] >= 10f) {
                            declined[0] = true;
                        }
                        return declined[0];
                    }
                    case MotionEvent.ACTION_UP: {
                        if (distance[0] >= 10f) {
                            declined[0] = true;
                        }
                        return declined[0]; // 结束手势
                    }
                }
                return declined[0];
            }
        };

        // A view group gets the listener on itself and on every descendant.
        if (!(view instanceof ViewGroup)) {
            view.setOnTouchListener(touchListener);// 监听根控件
        } else {
            List<View> views = new ArrayList<>();
            collectViews(view, views);
            if (views.size() <= 0) {
                return;
            }
            for (View child : views) {
                if (child == null) {
                    continue;
                }
                child.setOnTouchListener(touchListener);
            }
        }
    }

    /**
     * Depth-first, parent before children, with root included.
     */
    public static void collectViews(View root, List<View> views) {
        views.add(root);
        if (!(root instanceof ViewGroup)) {
            return;
        }
        ViewGroup container = (ViewGroup) root;
        for (int i = 0; i < container.getChildCount(); i++) {
            collectViews(container.getChildAt(i), views);
        }
    }

}
