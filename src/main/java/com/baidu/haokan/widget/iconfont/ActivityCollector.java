/*
 * Lazily loads the icon font from the app assets once and caches it in one process-wide instance,
 * so every icon view shares a single Typeface.
 */
package com.baidu.haokan.widget.iconfont;

import android.content.Context;
import android.graphics.Typeface;

public class ActivityCollector {

    public Typeface typeface;
    public String fontPath = "iconfont/icomoon.ttf";

    /**
     * The holder class creates the instance on the first getInstance call.
     */
    static class SingletonHolder {
        public static final ActivityCollector INSTANCE = new ActivityCollector();
    }

    public static ActivityCollector getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public ActivityCollector() {
    }

    /**
     * If loading fails, the cache stays null, so this returns null and the load is retried on the
     * next call.
     */
    public Typeface loadTypeface(Context context) {
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "iconfont/icomoon.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return typeface;
    }
}
