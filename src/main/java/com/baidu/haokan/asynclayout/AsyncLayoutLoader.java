/*
 * Inflates chosen layouts ahead of time on a background thread and hands the finished views to
 * later callers that ask for the same layout resource. init runs on a ThreadManager thread. There
 * it replaces LayoutInflater's constructor cache with a locked map, wraps the app context in a
 * SwappableContext, and starts one async inflation per preloadLayout call, each tracked by a
 * LoadSlot keyed by layout id. inflateWithParent takes the newest slot for an id, uses its view if
 * ready or waits briefly, and otherwise falls back to a normal synchronous inflate. When a
 * preloaded view is used, the shared SwappableContext is pointed at the caller's context, and
 * contextOf unwraps it again.
 */
package com.baidu.haokan.asynclayout;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;

import com.baidu.haokan.app.feature.download.theme.ThemeManager2;
import com.baidu.haokan.app.feature.downloader.preload.PreLoadConfig;
import com.baidu.haokan.app.feature.home.BottomBarManager;
import com.baidu.haokan.app.feature.index.IndexChannelManager;
import com.baidu.haokan.app.feature.splash.SplashUtils;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.rm.utils.ReflectUtils;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AsyncLayoutLoader {
    /**
     * Created lazily by getInstance with double-checked locking on the class object.
     */
    public static AsyncLayoutLoader instance;
    /**
     * Maps a layout id to its pending or finished slots, keyed by slot index; compound reads and
     * edits run inside synchronized(slots).
     */
    public Map<Integer, SparseArrayCompat<LoadSlot>> slots;
    /**
     * Held weakly so the loader alone does not keep the wrapper context alive; it stays null until
     * init's background task runs, and again after release.
     */
    public WeakReference<SwappableContext> contextRef;
    public LoadCallback callback;

    private AsyncLayoutLoader() {
        slots = new ConcurrentHashMap<>();
    }

    public static AsyncLayoutLoader getInstance() {
        if (instance == null) {
            synchronized (AsyncLayoutLoader.class) {
                if (instance == null) {
                    instance = new AsyncLayoutLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once for a null context; otherwise all work runs on a ThreadManager thread, so
     * slots appear only some time later, and inflateWithParent calls made before then find no slot
     * and inflate synchronously.
     */
    public void init(final Context context) {
        if (context == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Must come before any preload so the background inflations already use the locked
                // constructor cache.
                hookInflaterCache();
                // Builds the ViewConfiguration for this context up front, since view constructors
                // read it during inflation.
                ViewConfiguration.get(context);
                SwappableContext swappableContext = new SwappableContext(context);
                contextRef = new WeakReference<SwappableContext>(swappableContext);
                preloadLayouts(swappableContext);
            }
        };
        ThreadManager.getInstance().run(r);
    }

    /**
     * Each call queues one async inflation, so a layout listed twice, such as fragment_loadmore,
     * gets two slots and two later requests can each take a preloaded view.
     */
    private void preloadLayouts(Context context) {
        preloadLayout(context, R.layout.activity_home);
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            if (IndexImmersiveMode.isEnabledByDefault()) {
                preloadLayout(context, R.layout.view_index_act_bbq_layout);
            } else {
                preloadLayout(context, R.layout.view_index_act_immersive_layout);
            }
        } else {
            preloadLayout(context, R.layout.view_index_fragment_layout);
        }
        preloadLayout(context, R.layout.view_index_fragment_layout);
        preloadLayout(context, R.layout.fragment_loadmore);
        preloadLayout(context, R.layout.fragment_loadmore);
        // 预加载播放区布局
        preloadLayout(context, R.layout.index_video_item_auto_paly_test_one);
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            preloadLayout(context, R.layout.activity_index_immersive);
        } else {
            preloadLayout(context, R.layout.activity_index);
        }
        // The top video layout is preloaded only once the splash reports the top view ready, and
        // the preload setting picks which of the two layouts is used.
        boolean isTopReady = SplashUtils.isTopViewReady();
        if (isTopReady) {
            preloadLayout(context, PreLoadConfig.isTopViewEnabled() ? R.layout.video_view_top : R.layout.video_view_vp);
        }
        // These singletons are touched here so their setup runs on this background thread rather
        // than on first use.
        ThemeManager2.getInstance();
        BottomBarManager.getInstance().initBottomBar();
        IndexChannelManager.getInstance(context).getChannels();
    }

    /**
     * Inflations still running when this is called fill slots no longer listed, so their results
     * are dropped.
     */
    public void release() {
        slots.clear();
        contextRef = null;
        callback = null;
    }

    /**
     * The index is the current slot count for this layout, so successive calls for one id get 0,
     * 1, 2. For example, with three layout ids in the map, the second slot of the third id gets
     * position "2_1". The read-create-insert runs under the slots lock, so concurrent callers
     * cannot receive the same index.
     */
    private LoadSlot obtainSlot(int layout, ViewGroup parent) {
        LoadSlot slot;
        synchronized (slots) {
            SparseArrayCompat<LoadSlot> arrayCompat = slots.get(layout);
            if (arrayCompat == null) {
                arrayCompat = new SparseArrayCompat<>();
                slots.put(layout, arrayCompat);
            }
            int index = arrayCompat.size();
            slot = new LoadSlot();
            slot.index = index;
            slot.layoutId = layout;
            slot.parent = parent;
            slot.state = 0;
            slot.position = "" + (slots.size() - 1) + "_" + index;

            arrayCompat.put(index, slot);
        }
        return slot;
    }

    /**
     * Returns null when the layout has no slots; otherwise returns the slot stored at that index,
     * or null if none is stored there.
     */
    private LoadSlot findSlot(int layout, int index) {
        synchronized (slots) {
            SparseArrayCompat<LoadSlot> arrayCompat = slots.get(layout);
            if (arrayCompat == null || arrayCompat.size() == 0) {
                return null;
            }
            return arrayCompat.get(index);
        }
    }

    /**
     * Takes the slot with the highest index, so slots are handed out newest first: after two
     * preloads of one layout, the first call gets index 1 and the next gets index 0. Deleting the
     * slot means each preloaded view goes to one caller only.
     */
    private LoadSlot pollSlot(int layout) {
        synchronized (slots) {
            SparseArrayCompat<LoadSlot> arrayCompat = slots.get(layout);
            if (arrayCompat == null || arrayCompat.size() == 0) {
                return null;
            }
            int index = arrayCompat.size() - 1;
            LoadSlot slot = arrayCompat.get(index);
            arrayCompat.delete(index);
            return slot;
        }
    }

    private void preloadLayout(Context context, int layout) {
        startPreload(context, layout, null);
    }

    private void startPreload(Context context, int layout, ViewGroup parent) {
        // A null context or a layout id of -1 starts nothing.
        if (context != null && layout != -1) {
            final LoadSlot slot = obtainSlot(layout, parent);
            // Each slot is updated by its own callback below, so a slot already handed out still
            // receives its result.
            slot.inflater = new AsyncLayoutInflater(context);
            slot.inflater.inflate(layout, slot.index, parent, new LoadCallback() {
                @Override
                public void onInflateStart(int resid, int index) {
                    slot.state = 1;
                }

                @Override
                public void onInflateComplete(int resid, int index, View view) {
                    slot.view = view;
                    slot.state = 2;
                    slot.latch.countDown();
                }
            });
        }
    }

    /**
     * Same as inflateWithParent with no parent, so a preloaded view is returned without being
     * attached.
     */
    public View inflate2(Context context, int resid) {
        return inflateWithParent(context, resid, null);
    }

    /**
     * Slot states are 0 once obtained, 1 after the inflater reports the start, and 2 once the view
     * is stored.
     */
    public View inflateWithParent(Context context, int resid, ViewGroup parent) {
        System.currentTimeMillis();
        LoadSlot slot = pollSlot(resid);
        View v = null;
        if (slot != null) {
            // A ready view is used at once, and a started one is waited on for up to 200 ms. Any
            // other state, or a wait that times out or is interrupted, cancels that inflater and
            // leaves v null.
            switch (slot.state) {
                case 2:
                    v = slot.view;
                    attachView(context, parent, resid, v);
                    break;
                case 1:
                    System.currentTimeMillis();
                    boolean finished = false;
                    try {
                        finished = slot.latch.await(200, TimeUnit.MILLISECONDS);
                    } catch (Throwable ignored) {
                    }
                    boolean isCancel = !finished;
                    if (isCancel) {
                        if (slot.inflater != null) {
                            slot.inflater.cancel();
                        }
                    } else {
                        v = slot.view;
                        attachView(context, parent, resid, v);
                    }
                    break;
                default:
                    if (slot.inflater != null) {
                        slot.inflater.cancel();
                    }
                    break;
            }
        }
        // When a preloaded view is returned, the shared wrapper context is repointed at the
        // caller's context. Otherwise the layout is inflated synchronously with LayoutInflater,
        // whose return value depends on whether a parent was passed.
        boolean isPreload = slot != null && v != null;
        if (isPreload) {
            if (contextRef != null && contextRef.get() != null) {
                contextRef.get().setContext(context);
            }
        } else {
            v = LayoutInflater.from(context).inflate(resid, parent);
        }
        return v;
    }

    /**
     * Does nothing unless both parent and view exist. The loop skips to the layout's root element
     * so the parent can turn its attributes into LayoutParams. The view is added in finally, so a
     * parse error still attaches it, only without those params.
     */
    private void attachView(Context context, ViewGroup parent, int resId, View view) {
        if (parent != null && view != null) {
            XmlResourceParser parser = context.getResources().getLayout(resId);
            try {
                int type;
                while ((type = parser.next()) != XmlResourceParser.START_TAG
                        && type != XmlResourceParser.END_DOCUMENT) {
                }
                final AttributeSet attrs = Xml.asAttributeSet(parser);
                view.setLayoutParams(parent.generateLayoutParams(attrs));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                parent.addView(view);
                parser.close();
            }
        }
    }

    /**
     * Unwraps a SwappableContext to the context it currently points at; any other context is
     * returned unchanged.
     */
    public static Context contextOf(View v) {
        if (v == null) {
            return null;
        }
        Context context = v.getContext();
        if (context instanceof SwappableContext) {
            context = ((SwappableContext) context).getContext();
        }
        return context;
    }

    // Replaces LayoutInflater's shared constructor cache with a synchronized map so inflation can run off the main thread.
    public void hookInflaterCache() {
        // If the field is absent or cannot be set, the error is swallowed and the platform's own
        // map stays in place.
        Field field = null;
        try {
            field = LayoutInflater.class.getDeclaredField("sConstructorMap");
            if (field == null) {
                return;
            }
            field.setAccessible(true);
            field.set(null, new MyHashMap());
        } catch (Throwable t) {
        }
    }

    /**
     * Each get, put and remove takes the same static lock, so those three operations run one at a
     * time across inflating threads; other HashMap methods are not overridden.
     */
    private static class MyHashMap extends HashMap {

        public static final Object lockObj = new Object();

        private MyHashMap() {
            super();
        }

        @Override
        public Object get(Object o) {
            synchronized (lockObj) {
                return super.get(o);
            }
        }

        @Override
        public Object remove(Object object) {
            synchronized (lockObj) {
                return super.remove(object);
            }
        }

        @Override
        public Object put(Object k, Object v) {
            synchronized (lockObj) {
                return super.put(k, v);
            }
        }
    }

    /**
     * A context wrapper that can be redirected after creation; it starts out pointing at the base
     * given to the constructor.
     */
    public static class SwappableContext extends ContextWrapper {
        public Context mContext;

        public SwappableContext(Context base) {
            super(base);
            mContext = base;
        }

        /**
         * Changes both the context getContext reports and, by reflection on mBase, the context
         * that ContextWrapper delegates to. If the reflection fails, the stack trace is printed
         * and only getContext changes.
         */
        public void setContext(Context context) {
            mContext = context;
            try {
                ReflectUtils.setField(this, "mBase", context);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        /**
         * Returns an Activity only when the current context is itself one; an Activity behind
         * another wrapper gives null.
         */
        public Activity getActivity() {
            if (getContext() != null && getContext() instanceof Activity) {
                return (Activity) getContext();
            }
            return null;
        }

        public Context getContext() {
            return mContext;
        }
    }

    /**
     * Callback type each slot passes to its AsyncLayoutInflater.
     */
    abstract class LoadCallback implements AsyncLayoutInflater.InflateCallback {

    }

    /**
     * Tracks one async inflation of one layout. The latch is counted down once, when the view
     * arrives, and that is what inflateWithParent waits on.
     */
    class LoadSlot {
        public int layoutId;
        public int index;
        public String position;
        /**
         * Stays -1 only until obtainSlot sets it to 0.
         */
        public int state = -1;
        public CountDownLatch latch;
        public View view;
        public ViewGroup parent;
        public AsyncLayoutInflater inflater;

        LoadSlot() {
            latch = new CountDownLatch(1);
        }
    }
}
