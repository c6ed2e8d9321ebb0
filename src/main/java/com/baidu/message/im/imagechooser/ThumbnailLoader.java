/*
 * Loads image thumbnails as byte arrays on a four-thread pool and keeps them in an in-memory LRU
 * cache sized from free heap. loadBitmap answers from the cache at once or queues a request.
 * enqueue, dispatch and onRequestFinished share the request list, the queued and loading path maps
 * and the scheduled flag, and take the request-list lock when they change the list or maps. Each
 * worker reads a prepared thumbnail file or downsamples the source, re-encodes it as PNG and
 * stores it under the cache directory, then posts the bytes to a per-request Handler. That handler
 * removes the finished request, which starts the next dispatch, and then calls the request's
 * listener.
 */
package com.baidu.message.im.imagechooser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.collection.LruCache;

import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.message.im.imagechooser.ImageAdapter.ImageViewHolder;
import com.baidu.message.im.util.image.BitmapUtil;
import com.baidu.message.im.util.image.CacheDirs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class ThumbnailLoader {
    /**
     * Receives the thumbnail bytes, or null when loading failed, along with the request's source
     * path.
     */
    public static interface LoadListener {
        public void onLoaded(byte[] bitmapBytes, String path);
    }

    /**
     * Created in startLoad with the no-argument Handler constructor, so messages run on the Looper
     * of the thread that dispatched. Weak references let the loader or request be collected, and a
     * result whose request is gone is dropped without a callback.
     */
    private static class ResultHandler extends Handler {
        public final WeakReference<ThumbnailLoader> mLoaderRef;
        public final WeakReference<ImageRequest2> mTaskRef;

        public ResultHandler(ThumbnailLoader loader, ImageRequest2 task) {
            mLoaderRef = new WeakReference<ThumbnailLoader>(loader);
            mTaskRef = new WeakReference<ImageRequest2>(task);
        }

        @Override
        public void handleMessage(Message msg) {
            ImageRequest2 task = mTaskRef.get();
            if (task != null) {
                ThumbnailLoader loader = mLoaderRef.get();
                if (loader != null) {
                    // drop the finished request and schedule the next ones
                    loader.onRequestFinished(task);
                }
                // call back
                task.getCallback().onLoaded((byte[])msg.obj, task.getPath());
            }
        }

    }

    public static String logTag = ThumbnailLoader.class.getSimpleName();
    public static ThumbnailLoader instance = null;
    public LruCache<String, byte[]> cache = null;
    public Context context;
    /**
     * dispatch treats core size minus active count as the number of free slots.
     */
    public ThreadPoolExecutor mThreadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
    /**
     * Pending requests in arrival order; a request leaves only when its load finishes or on reset
     * or release. dispatch takes its work from the tail.
     */
    public ArrayList<ImageRequest2> requests = new ArrayList<ImageRequest2>();
    /**
     * Paths that already have a request in the list, so a path is not queued twice; the values are
     * placeholders.
     */
    public HashMap<String, String> queuedPaths = new HashMap<>();
    /**
     * Paths whose load is running, so a repeated dispatch does not start the same path again while
     * it is still listed.
     */
    public HashMap<String, String> loadingPaths = new HashMap<>();
    /**
     * Set by dispatch and cleared only when the list drains; while it is set, enqueue does not
     * dispatch.
     */
    public boolean scheduled = false;

    /**
     * Capacity is in bytes because sizeOf returns the array length. Half the free heap in KB is
     * clamped to 5–10 MB: 16 MB free gives 8192 KB, which lies between the bounds and becomes
     * 8,388,608 bytes; 6 MB free gives 3072 KB and rises to the 5 MB floor.
     */
    private ThumbnailLoader(Context context) {
        this.context = context;
        int freeSize = (int) (Runtime.getRuntime().freeMemory() / 1024);
        freeSize /= 2;
        if (freeSize <= 5 * 1024) {
            freeSize = 5 * 1024 * 1024;
        } else if (freeSize >= 10 * 1024) {
            freeSize = 10 * 1024 * 1024;
        } else {
            freeSize *= 1024;
        }
        LogUtils.d(logTag, "alloc memory cache " + freeSize);
        cache = new LruCache<String, byte[]>(freeSize) {
            @Override
            public int sizeOf(String key, byte[] bitmap) {
                return bitmap.length;
            }
        };
    }

    /**
     * The context from the first call is kept; later contexts are ignored until release clears the
     * instance.
     */
    public static ThumbnailLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ThumbnailLoader.class) {
                if (instance == null) {
                    instance = new ThumbnailLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the bytes are not cached; the listener then gets them later through the
     * queued request.
     */
    public Bitmap loadBitmap(ImageGroup.ImageEntry entry, Point size, LoadListener listener) {
       Bitmap cached = getCachedBitmap(entry.path);
       if(cached == null) {
           ImageRequest2 req = new ImageRequest2(entry, size, listener);
           enqueue(req);
       }
       return cached;
    }

    /**
     * Tasks already on the pool keep running and still post their results.
     */
    public void reset() {
        synchronized (requests) {
            requests.clear();
            queuedPaths.clear();
            loadingPaths.clear();
        }
    }

    /**
     * The next getInstance builds a fresh loader, and putCache stops storing once the cache field
     * is null.
     */
    public void release() {
        synchronized (ThumbnailLoader.class) {
            // release thread pool
            mThreadPool.shutdown();
            instance = null;
            synchronized (requests) {
                requests.clear();
                queuedPaths.clear();
                loadingPaths.clear();
                if (null != cache) {
                    if (cache.size() > 0) {
                        cache.evictAll();
                    }
                    cache = null;
                }
            }
        }
    }

    private void enqueue(ImageRequest2 request) {
        if (request == null || TextUtils.isEmpty(request.getPath())) {
            return;
        }
        synchronized (requests) {
            // A path already queued moves to the end only when more than 20 entries lie from its
            // position to the end: at index 5 of 30 the count is 25, so it moves; at index 15 the
            // count is 15, so it stays.
            if (queuedPaths.containsKey(request.getPath())) {
                // move an old request to the end, where dispatch picks its work
                int idx = requests.indexOf(request);
                long cnt = requests.size() - idx;
                if (cnt > 20) {
                    requests.remove(request);
                    requests.add(request);
                }
            } else {
                queuedPaths.put(request.getPath(), "0");
                requests.add(request);
            }
        }
        // Only a request arriving after the list drained starts work directly; other requests wait
        // for onRequestFinished to dispatch.
        if(!scheduled) {
            dispatch();
        }
    }

    /**
     * Runs on the handler thread. Removing the path lets it be queued again; the next batch is
     * then dispatched, or the flag is cleared so the next enqueue dispatches.
     */
    private void onRequestFinished(ImageRequest2 request) {
        if (request == null || TextUtils.isEmpty(request.getPath())) {
            return;
        }
        synchronized (requests) {
            requests.remove(request);
            queuedPaths.remove(request.getPath());
            if (requests.size() > 0) {
                dispatch();
            } else {
                scheduled = false;
            }
        }
    }

    private void dispatch() {
        // Set before the busy check, so work that arrives while every thread is busy waits for the
        // next completion.
        scheduled = true;
        if(mThreadPool.getActiveCount() >= mThreadPool.getCorePoolSize()) {
            return;
        }
        int avail = mThreadPool.getCorePoolSize() - mThreadPool.getActiveCount();
        synchronized (requests) {
            boolean inAll = (requests.size() < avail);
            // With fewer requests than free slots every request is started; startLoad skips paths
            // already loading.
            if (inAll) {
                for (ImageRequest2 request : requests) {
                    startLoad(request);
                }
            } else {
                // Otherwise the window starts 24 from the end and takes avail entries: 30 requests
                // and 2 free threads start indices 6 and 7, while 10 requests and 4 free threads
                // start indices 0 to 3.
                int startIdx = requests.size() - 24;
                if(startIdx < 0) {
                    startIdx = 0;
                }
                int endIdx = startIdx + avail;
                for (int i = startIdx; i < endIdx; i++) {
                    startLoad(requests.get(i));
                }
            }
        }
    }

    private void startLoad(final ImageRequest2 request) {
        if(loadingPaths.containsKey(request.getPath())) {
            return;
        }
        try {
            // Marked before submission so another dispatch during the load skips this path.
            loadingPaths.put(request.getPath(), "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final ResultHandler handler = new ResultHandler(this, request);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                byte[] data = null;
                // A non-empty thumbnail path from the entry is read as it is; otherwise the source
                // is downsampled to the requested size, or to the screen size when no size or a
                // zero dimension was given.
                if(!request.getThumbnailPath().isEmpty()) {
                    data = readFile(request.getThumbnailPath());
                }
                else {
                    Point size = request.getSize();
                    if (null == size || 0 == size.x || 0 == size.y) {
                        size = getScreenSize(context);
                    }
                    data = decodeThumbnail(request.getPath(),
                            size.x,
                            size.y, false);
                }
                // Null data is not cached but is still posted, so the listener sees the failure.
                putCache(request.getPath(), data);
                // The request stays in the list until the handler calls onRequestFinished; only
                // its running mark is cleared here.
                synchronized (requests) {
                    if(loadingPaths.containsKey(request.getPath())) {
                        loadingPaths.remove(request.getPath());
                    }
                }
                Message msg = handler.obtainMessage();
                msg.obj = data;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * An entry already cached for the path is kept and null data is skipped.
     */
    private void putCache(String path, byte[] data) {
        if(null == cache) {
            return;
        }
        synchronized (cache) {
            if (cache.get(path) == null && null != data) {
                cache.put(path, data);
            }
        }
    }

    /**
     * Removing and re-putting the bytes moves the entry to the most recently used end. If decoding
     * fails, null is returned while the bytes stay cached, so loadBitmap queues a new request.
     */
    private Bitmap getCachedBitmap(String path) {
        synchronized (cache) {
            byte[] b = cache.get(path);
            if(b != null) {
                Bitmap rst = null;
                try {
                     rst = BitmapFactory.decodeByteArray(b, 0, b.length);
                } catch (Exception e) {
                    LogUtils.e(logTag, "decodeByteArray fail " + path + " exception:" + e.getMessage());
                }
                // put to last
                cache.remove(path);
                cache.put(path, b);
                return rst;
            }
        }
        return null;
    }


    /**
     * Returns null when the file cannot be opened; otherwise readAll returns the whole content and
     * closes the stream.
     */
    private byte[] readFile(String path) {

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            LogUtils.e(logTag, "readBitmapFromFile can not read file " + path
                    + " exception:" + e.getMessage());
        }
        if (fis == null)
            return null;
        return readAll(fis);
    }

    private byte[] decodeThumbnail(String path, int maxW, int maxH, boolean origin) {
        File fileSrc = new File(path);
        if (!fileSrc.exists()) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight, without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        //calc sample size.
        opts.inSampleSize = calculateSampleSize(opts, maxW, maxH);
        int zoom = 2;
        if (fileSrc.length() > 10 * 1024 * 1024) {
            zoom = 4;
        }
        if(!origin) {
            // Outside origin mode the image is shrunk beyond the computed factor: 2 becomes 2 + 1
            // + 2 = 5, or 2 + 1 + 4 = 7 for a source over 10 MB.
            opts.inSampleSize += opts.inSampleSize / 2 + zoom;
        }

        // RGB_565 uses two bytes per pixel and has no alpha channel.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inJustDecodeBounds = false;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        try {
            FileInputStream fis = new FileInputStream(fileSrc);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(fis, null, opts);
            } finally {
                fis.close();
            }
            int rotate = BitmapUtil.getRotation(path);
            Bitmap rotated = bitmap;
            if (rotate != 0) {
                Bitmap bmp = BitmapUtil.rotateBitmap(rotate, bitmap);
                rotated = bmp;
            }
            // The PNG bytes are both written to the cache file and returned. Without a cache
            // directory the method returns null, even though the bytes were built.
            byte[] data = bitmap2Bytes(rotated);
            File cacheDir = CacheDirs.getCacheDir();
            if(null == cacheDir) {
                return null;
            }
            String cacheParent = cacheDir.getAbsolutePath();
            // The thumbnail name is the last path segment up to its first dot, so "/a/b/IMG.x.jpg"
            // starts with "IMG". A hash of the full source path is appended to keep files apart.
            String[] parts = path.split("/");
            String sceneName;
            if(null != parts && parts.length > 0) {
                sceneName = parts[parts.length - 1];
                String[] sceneParts = sceneName.split("\\.");
                if(null != sceneParts && sceneParts.length > 0) {
                    sceneName = sceneParts[0];
                }
                else {
                    return null;
                }
            }
            else {
                return null;
            }
            String thumbPath = cacheParent + File.separator + sceneName + "_"
                    + Integer.toHexString(path.hashCode());
            File thumbFile = new File(thumbPath);
            BitmapUtil.writeToFile(data, thumbFile);
            // Records the source-to-thumbnail mapping in CachePathManager.
            CachePathManager.getInstance().putPath(path, thumbPath);
            bitmap.recycle();
            return data;
        } catch (Exception e) {
            // Any exception in decoding, rotating, encoding or writing ends with null.
            LogUtils.e(logTag, "decodeThumbBitmapForFile " + path + " exception:" + e.getMessage());
            return null;
        }
    }

    /**
     * Takes the smaller of the rounded height and width ratios, then raises it until the pixel
     * count is at most twice the target. Example: 4000×3000 against 1080×1920 gives ratios
     * round(1.5625)=2 and round(3.70)=4, so 2; 12,000,000/4 = 3,000,000 is under 4,147,200, so 2
     * stands.
     */
    private int calculateSampleSize(BitmapFactory.Options opts, int maxW, int maxH) {
        int sampleSize = 1;
        int h = opts.outHeight;
        int w = opts.outWidth;
        if (h <= maxH && w <= maxW) {
            sampleSize = 1;
        } else {
            int hRatio;
                hRatio = Math.round((float) h / maxH);
                int wRatio = Math.round((float) w / maxW);
                sampleSize = hRatio < wRatio ? hRatio : wRatio;
                final float totalPixels = w * h;

                // Anything more than 2x the requested pixels we'll sample down
                // further
                final float totalReqPixelsCap = maxW * maxH * 2;

                while (totalPixels / (sampleSize * sampleSize) > totalReqPixelsCap) {
                    sampleSize++;
                }
        }
        return sampleSize;
    }

    /**
     * Ignores results for a view whose tag no longer matches the path, as when a recycled view now
     * shows another image. Null bytes or a view that is not visible get the default resource.
     */
    public static LoadListener createLoadListener(final ImageViewHolder holder, Object dummy0, int position, final int defRes) {
        return new LoadListener() {

            @Override
            public void onLoaded(byte[] bitmapBytes, String path) {
                if (null != holder.thumbView && (("" + path).equals(holder.thumbView.getTag()))) {
                    Bitmap bitmap = null;
                    if (bitmapBytes != null && holder.thumbView.getVisibility() == View.VISIBLE) {
                        try {
                            bitmap = decodeBytes(bitmapBytes);
                        } catch (Exception e) {
                            LogUtils.e(logTag, e.getMessage());
                        }
                        // If decoding threw, a null bitmap is set and kept.
                        holder.thumbView.setImageBitmap(bitmap);
                        holder.thumbBitmap = bitmap;
                        holder.path = path;
                    } else {
                        holder.thumbView.setImageResource(defRes);
                    }
                }
            }
        };
    }



    /**
     * 获取屏幕分辨率 未考虑状态栏和导航栏
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Point pt = new Point();
        pt.x = metrics.widthPixels;
        pt.y = metrics.heightPixels;
        return pt;
    }

    /**
     * An empty array gives null; data that cannot be decoded also yields null from BitmapFactory.
     */
    public static Bitmap decodeBytes(byte[] data) {
        if(data.length != 0) {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return null;
    }


    /**
     * Copies in 100-byte chunks until read returns zero or less. On an IOException the bytes read
     * so far are returned, and the input is closed either way.
     */
    public final static byte[] readAll(InputStream input) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] b = new byte[100];
        int read = -1;
        try {
            while ((read = input.read(b, 0, b.length)) > 0) {
                bout.write(b, 0, read);
            }
        } catch (IOException e) {
            LogUtils.e(logTag, e.getMessage());
        } finally {
            try {
                input.close();
                bout.close();
            } catch (Exception e) {
                LogUtils.e(logTag, "excepation" + e.getMessage());
            }
        }
        return bout.toByteArray();
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect. Returns null if encoding throws.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        byte[] data = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            data = baos.toByteArray();
            baos.close();
        } catch (Exception e) {
            LogUtils.e(logTag, "excepation" + e.getMessage());
        }
        return data;
    }
}
