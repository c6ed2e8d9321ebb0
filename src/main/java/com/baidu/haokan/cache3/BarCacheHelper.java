/*
 * Captures the top and bottom feed bars as low-quality JPEG snapshots and reuses them as
 * placeholder backgrounds. toggleEntryCapture takes a snapshot on the calling thread and hands a
 * copy to SaveBitmapTask, which writes it through saveBitmapFile into the bar_cache directory and
 * records the path in LaunchPrefs. checkCachedImage and ShowCachedImageTask later read that path
 * back, and deletion and loading run as separate tasks on HaoKanExecutor. The two static flags are
 * shared state: checkCachedImage clears the matching flag first and sets it only when the stored
 * file exists, and isFeedCacheReady reports the top one.
 */
package com.baidu.haokan.cache3;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.download.theme.ThemeConfig;
import com.baidu.haokan.app.feature.download.theme.ThemeManager2;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.preference.LaunchPrefs;
import com.baidu.rm.thread.HaoKanExecutor;
import com.baidu.rm.utils.StorageUtils2;
import com.baidu.rm.utils.StreamUtils;
import com.lorvidor.elvetor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public class BarCacheHelper {
    /**
     * Set by checkCachedImage(true) when the top bar image exists on disk, and read by
     * isFeedCacheReady.
     */
    public static boolean hasFeedCache = false;

    /**
     * Bottom-bar counterpart of hasFeedCache, set by checkCachedImage(false).
     */
    public static boolean hasPublishCache = false;

    public static void cacheTopBitmap(Bitmap bitmap) {
        storeTopBitmap(bitmap);
    }

    public static void cacheBottomBitmap(Bitmap bitmap) {
        storeBottomBitmap(bitmap);
    }

    /**
     * Prefers external cache storage and falls back to internal files storage when it is absent.
     * Returns null only when the bar_cache subdirectory neither exists nor can be created.
     */
    public static File getCacheDir() {
        File cache = Application.get().getExternalCacheDir();
        if (cache == null || !cache.exists()) {
            cache = Application.get().getFilesDir();
        }
        File dir = new File(cache, "bar_cache");
        if (dir.exists() || dir.mkdirs()) {
            return dir;
        }
        return null;
    }

    /**
     * Writes the bitmap as a quality-30 JPEG named fileName plus .jpg, so key t_b_c becomes
     * bar_cache/t_b_c.jpg, and returns its absolute path. A null or recycled bitmap, or any
     * failure while writing, yields an empty string, which callers treat as nothing saved.
     */
    public static String saveBitmapFile(String fileName, Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                File dir = getCacheDir();
                fileName += ".jpg";
                File file = new File(dir, fileName);
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
                fos.flush();
                fos.close();
                return file.getAbsolutePath();
            }
        } catch (Throwable e) {
        } finally {
            // Runs on every path, so the stream is closed even when compress or flush throws.
            StreamUtils.close(fos);
        }
        return "";
    }

    /**
     * Records the path only if the write succeeded, so a failed write leaves any earlier stored
     * path in place.
     */
    public static void storeTopBitmap(Bitmap bitmap) {
        String key = "t_b_c";
        String filePath = saveBitmapFile(key, bitmap);
        if (!TextUtils.isEmpty(filePath)) {
            LaunchPrefs.setFeedTopBarBgPath(filePath);
        }
    }

    public static void storeBottomBitmap(Bitmap bitmap) {
        String key = "b_b_c";
        String filePath = saveBitmapFile(key, bitmap);
        if (!TextUtils.isEmpty(filePath)) {
            LaunchPrefs.setFeedBottomBarBgPath(filePath);
        }
    }

    /**
     * Any origin other than index deletes the bottom image instead of recapturing it; this
     * includes null, since TextUtils.equals is null-safe.
     */
    public static void releaseEntryCapture(View bar, String origin) {
        if (!TextUtils.equals(origin, "index")) {
            deleteCachedImage(false);
            return;
        }

        toggleEntryCapture(bar, false);
    }

    /**
     * Captures the top bar only while it is visible; otherwise its cached image is deleted.
     */
    public static void prepareEntryCapture(View bar, int visibility) {
        if (visibility != View.VISIBLE) {
            deleteCachedImage(true);
            return;
        }

        toggleEntryCapture(bar, true);
    }

    /**
     * Takes a snapshot of the bar on the calling thread, which must be the one that owns the view,
     * and saves it in the background. It returns without capturing in young mode or while a theme
     * skin or skin is active, so no skinned bar is cached.
     */
    public static void toggleEntryCapture(View bar, boolean isTop) {
        if (bar == null) {
            return;
        }

        if (YoungModeManager.getInstance().isYoungMode()) {
            return;
        }

        ThemeConfig config = ThemeManager2.getInstance().getCurrentTheme();
        if (config != null && config.isSkinActive()) {
            return;
        }

        if (SkinManager.getInstance().isSkinEnabled()) {
            return;
        }

        View feedBtn = null;
        View feedRightBtn = null;
        View publishBtn = null;

        // Saved visibilities are restored in finally, but only for buttons that were actually
        // found.
        int feedVis = View.GONE;
        int feedRightVis = View.GONE;
        int publishVis = View.GONE;

        try {
            // The entry buttons are hidden so they do not end up in the snapshot.
            if (isTop) {
                feedBtn = bar.findViewById(R.id.feed_entry_btn);
                feedRightBtn = bar.findViewById(R.id.feed_entry_right_btn);
                publishBtn = bar.findViewById(R.id.feed_entry_publish_btn);

                if (feedBtn != null) {
                    feedVis = feedBtn.getVisibility();
                    feedBtn.setVisibility(View.INVISIBLE);
                }
                if (feedRightBtn != null) {
                    feedRightVis = feedRightBtn.getVisibility();
                    feedRightBtn.setVisibility(View.INVISIBLE);
                }
                if (publishBtn != null) {
                    publishVis = publishBtn.getVisibility();
                    publishBtn.setVisibility(View.INVISIBLE);
                }
            }

            // Draws a white background under the snapshot; finally resets it to transparent.
            bar.setBackgroundResource(com.baidu.ufosdk.R.color.white);

            bar.setDrawingCacheEnabled(true);

            bar.buildDrawingCache();
            //noinspection deprecation
            final Bitmap sourceBitmap = bar.getDrawingCache();

            if (sourceBitmap == null) {
                return;
            }

            // The background task gets a bitmap from Bitmap.createBitmap rather than the drawing
            // cache itself, because the cache is released when caching is disabled in finally.
            final Bitmap writeBitmap = Bitmap.createBitmap(sourceBitmap);

            HaoKanExecutor.getInstance().run(new SaveBitmapTask(isTop, writeBitmap));
        } catch (Throwable ignored) {
        } finally {
            // Runs even after the early return or an exception, so the bar never keeps its cache
            // enabled, its white background or its hidden buttons.
            bar.setDrawingCacheEnabled(false);

            bar.setBackgroundResource(com.baidu.crius.R.color.transparent);

            if (isTop) {
                if (feedBtn != null) {
                    feedBtn.setVisibility(feedVis);
                }
                if (feedRightBtn != null) {
                    feedRightBtn.setVisibility(feedRightVis);
                }
                if (publishBtn != null) {
                    publishBtn.setVisibility(publishVis);
                }
            }
        }
    }

    /**
     * Decoding happens off the UI thread in ShowCachedImageTask. Unlike checkCachedImage, only
     * young mode is checked here.
     */
    public static void loadCachedImage(ImageView view, boolean isTop) {
        if (view == null) {
            return;
        }

        if (YoungModeManager.getInstance().isYoungMode()) {
            return;
        }

        HaoKanExecutor.getInstance().run(new ShowCachedImageTask(view, isTop));
    }

    /**
     * Clears the matching flag before any check, so every false return leaves it false. Example:
     * for isTop true, with no young mode, big screen mode or skin, and a non-empty stored path
     * whose file exists, hasFeedCache becomes true and the method returns true.
     */
    public static boolean checkCachedImage(boolean isTop) {
        if (isTop) {
            resetCacheFlag(true);
        } else {
            resetCacheFlag(false);
        }

        if (YoungModeManager.getInstance().isYoungMode()) {
            return false;
        }

        if (IndexImmersiveMode.isBigScreenEnabled()) {
            return false;
        }

        ThemeConfig config = ThemeManager2.getInstance().getCurrentTheme();
        if (config != null && config.isSkinActive()) {
            return false;
        }

        if (SkinManager.getInstance().isSkinEnabled()) {
            return false;
        }

        String path;

        if (isTop) {
            path = LaunchPrefs.getFeedTopBarBgPath();
        } else {
            path = LaunchPrefs.getFeedBottomBarBgPath();
        }

        // A stored path can outlive its file, because deletion removes only the file, so the
        // file's existence is checked as well.
        boolean exist = !TextUtils.isEmpty(path) && StorageUtils2.isExistFile(path);

        if (exist) {
            if (isTop) {
                hasFeedCache = true;
            } else {
                hasPublishCache = true;
            }
        }

        return exist;
    }

    public static void hideView(View view, boolean isTop) {
        // Sets GONE only when the view is not already gone.
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes only the file; the path stays in LaunchPrefs, which checkCachedImage handles by
     * testing whether the file exists.
     */
    public static void deleteCachedImage(boolean isTop) {
        HaoKanExecutor.getInstance().run(new DeleteCachedImageTask(isTop));
    }

    /**
     * Reports only the top-bar flag, so it reflects the most recent checkCachedImage(true) call.
     */
    public static boolean isFeedCacheReady() {
        return hasFeedCache;
    }

    public static void resetCacheFlag(boolean isTop) {
        if (isTop) {
            hasFeedCache = false;
        } else {
            hasPublishCache = false;
        }
    }

    /**
     * Holds its view through a WeakReference so that a queued task does not keep a detached view
     * alive; subclasses must check get() for null.
     */
    abstract static class ImageViewTask implements Runnable {
        public WeakReference<ImageView> imageRef;

        public ImageViewTask(ImageView view) {
            super();

            this.imageRef = new WeakReference<>(view);
        }
    }
}
