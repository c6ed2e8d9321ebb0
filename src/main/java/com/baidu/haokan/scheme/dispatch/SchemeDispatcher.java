/*
 * Routes a parsed scheme URI to a handler class, using a key-to-class table that a process-wide
 * singleton loads once by reflection. dispatch builds a lookup key from the builder's scheme, host
 * and path and finds the registered class. Listeners may then veto the request. Otherwise an
 * Activity class is wrapped in ActivitySchemeMatcher, or a SchemeHandler class is instantiated and
 * its handle is called. The listener list is shared by every dispatch; dispatch itself fires only
 * shouldHandle and onFailure, while onStart, onSuccess and onFinish are public hooks for callers
 * to fire.
 */
package com.baidu.haokan.scheme.dispatch;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.scheme.base.ActivitySchemeMatcher;
import com.baidu.haokan.scheme.base.SchemeHandler;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.scheme.util.SchemeLog;
import com.baidu.haokan.scheme.util.SchemeUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchemeDispatcher {

    /**
     * Volatile is required for the double-checked locking in getInstance, so no thread sees a
     * partly constructed instance.
     */
    public static volatile SchemeDispatcher instance = null;

    /**
     * Maps a key produced by SchemeUtils2.format2SchemeStr to either an Activity class or a
     * SchemeHandler class; it is empty when the generated table cannot be loaded.
     */
    public Map<String, Class> matchers;
    /**
     * The app's own scheme; URIs with this scheme, or with no scheme, are matched by host and
     * path.
     */
    public String schemeHeader;
    /**
     * Plain ArrayList with no locking; null entries are skipped when firing, and a listener added
     * twice receives each callback twice.
     */
    public List<DispatchListener> listeners;

    public static SchemeDispatcher getInstance() {
        // The first check avoids locking once the instance exists; the second, under the class
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (SchemeDispatcher.class) {
                if (instance == null) {
                    instance = new SchemeDispatcher();
                }
            }
        }
        return instance;
    }

    private SchemeDispatcher() {
        Map map = null;
        String header = "";
        try {
            // Reflection means there is no compile-time reference to the generated class; a
            // missing class, method or field, or a wrong type, lands in the catch and leaves the
            // defaults.
            Class clazz = Class.forName("com.baidu.haokan.scheme.dispatch.SchemerAutoCreator");
            map = (Map) clazz.getMethod("getMatchers").invoke(null);
            header = (String) clazz.getField("PROJECT_SCHEME_HEADER").get(null);
        } catch (Throwable e) {
            if (SchemeLog.DEBUG) {
                SchemeLog.error("SchemeDispatcher", "自动生成@Schemer失败" + e.toString());
            }
        }

        // Each field falls back on its own: if getMatchers succeeded but reading the header field
        // failed, the loaded map is kept with an empty header.
        matchers = map == null ? new HashMap<>() : map;
        schemeHeader = header != null ? header : "";

        listeners = new ArrayList<DispatchListener>();
    }


    /**
     * 获取scheme
     */
    private String buildSchemeUri(String scheme, String host, String path) {

        // The wildcard key is the default, returned for any non-empty scheme that is neither the
        // app header nor http/https.
        String result = SchemeUtils2.format2SchemeStr("*", "", "");
        if (!TextUtils.isEmpty(scheme) && !TextUtils.equals(schemeHeader, scheme)) {
            if ("http".equals(scheme) || "https".equals(scheme))//不属于当前客户端的scheme
            {
                result = SchemeUtils2.format2SchemeStr(scheme, "", "");
            } else {
                return result;
            }
        } else {
            // An empty scheme is treated as the app's own, so the key is built from schemeHeader,
            // host and path.
            result = SchemeUtils2.format2SchemeStr(schemeHeader, host, path);
        }

        return result;
    }

    /**
     * 返回解析时需要的 dispatcherClass
     */
    private Class findDispatcherClass(SchemeBuilder builder) {
        String key = buildSchemeUri(builder.getScheme(), builder.getHost(), builder.getPath());
        // Null when nothing is registered under the key; dispatch turns that into an onFailure
        // callback.
        return matchers.get(key);
    }


    /**
     * 实例化匹配器并交由其处理，返回处理结果
     */
    private boolean invokeMatcher(Class<? extends SchemeHandler> clazz, Context context, SchemeBuilder builder) {
        try {
            // A fresh handler is created on each call, which needs an accessible no-argument
            // constructor.
            SchemeHandler schemeHandler = clazz.newInstance();
            // The handler is attached to the builder before handle runs.
            builder.setHandler(schemeHandler);
            return schemeHandler.handle(context, builder);
        } catch (Throwable e) {
            if (SchemeLog.DEBUG) {
                SchemeLog.error(SchemeUtils2.TAG, "匹配器执行失败" + e.toString());
            }

            // Failures during creation and during handle both reach listeners here and yield
            // false.
            onFailure(builder, e);
        }
        return false;
    }

    private boolean dispatchToActivity(Class<? extends Activity> clazz, Context context, SchemeBuilder builder) {
        // Activity targets are never instantiated here; a matcher wrapping the class is created
        // per call.
        ActivitySchemeMatcher schemeMatcher = new ActivitySchemeMatcher(clazz);
        builder.setHandler(schemeMatcher);
        return schemeMatcher.handle(context, builder);
    }


    public boolean dispatch(Context context, SchemeBuilder builder) {

        // Returns without any listener callback when there is nothing to look up.
        if (builder == null || builder.getUri() == null) return false;


        Class dispatcherClass = findDispatcherClass(builder);

        if (dispatcherClass == null) {
            if (SchemeLog.DEBUG) {
                SchemeLog.error(SchemeUtils2.TAG, "没有匹配的dispatcher，请检查格式是否符合规范 " + builder.getUri());
            }
            // An unmatched key is reported to listeners, unlike the null-input exits before and
            // after it.
            this.onFailure(builder, new Exception("No matching ISchemeMatcher's implementors，"
                    + "check scheme format!"));
            return false;
        }

        // A null context returns false without notifying listeners, and only after the lookup has
        // already run.
        if (context == null || builder == null) {

            if (SchemeLog.DEBUG) {
                SchemeLog.error(SchemeUtils2.TAG, "context 或者 builder 为空");
            }

            return false;
        }

        /**
         * 这里做的事情也比较杂，目前主要是负责监听
         */
        if (!this.shouldHandle(builder, dispatcherClass)) {
            if (SchemeLog.DEBUG) {
                SchemeLog.error(SchemeUtils2.TAG, "scheme分发前被拦截！");
            }

            return false;

        } else {
            // Activity is tested first, so a class assignable to both types is launched as an
            // Activity; a class matching neither returns false with only a debug log and no
            // onFailure.
            if (Activity.class.isAssignableFrom(dispatcherClass)) {
                return dispatchToActivity(dispatcherClass, context, builder);

            } else if ((SchemeHandler.class.isAssignableFrom(dispatcherClass))) {
                return invokeMatcher(dispatcherClass, context, builder);
            } else {
                if (SchemeLog.DEBUG) {
                    SchemeLog.error(SchemeUtils2.TAG, "不支持的scheme匹配器");
                }
            }

            return false;
        }
    }


    /**
     * Appends without checking for null or duplicates.
     */
    public void addListener(DispatchListener l) {
        if (listeners != null) {
            listeners.add(l);
        }
    }

    /**
     * 在解析Uri前回调
     */
    public void onStart(SchemeBuilder builder) {
        if (SchemeLog.DEBUG) {
            SchemeLog.error(SchemeUtils2.TAG, "onBeforeParseUri");
        }

        if (listeners == null || listeners.isEmpty()) return;

        for (DispatchListener l : listeners) {
            if (l != null) {
                l.onStart(builder);
            }
        }
    }

    /**
     * 在解析Uri后回调
     */
    public void onSuccess(SchemeBuilder builder) {
        if (SchemeLog.DEBUG) {
            SchemeLog.error(SchemeUtils2.TAG, "onAfterParseUri uriTransObj = " + builder.getArgument());
        }

        if (listeners == null || listeners.isEmpty()) return;

        for (DispatchListener l : listeners) {
            if (l != null) {
                l.onSuccess(builder);
            }
        }

    }


    /**
     * 在uri处理前回调，任一监听者拦截时返回false
     */
    public boolean shouldHandle(SchemeBuilder builder, Class schemeClass) {
        if (SchemeLog.DEBUG) {
            SchemeLog.error(SchemeUtils2.TAG, "onBeforeHandle");
        }
        // With no listeners, nothing can veto.
        if (listeners == null || listeners.isEmpty()) return true;
        for (DispatchListener l : listeners) {
            if (l != null) {
                // A listener returning true intercepts the request: the loop stops at that
                // listener, later ones are not asked, and the false result makes dispatch abort.
                if (l.shouldHandle(builder, schemeClass)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 在uri处理后回调
     */
    public void onFinish(SchemeBuilder builder, boolean isSuccess) {
        if (SchemeLog.DEBUG) {
            SchemeLog.error(SchemeUtils2.TAG, "onAfterHandle");
        }
        if (listeners == null || listeners.isEmpty()) return;

        for (DispatchListener l : listeners) {
            if (l != null) {
                l.onFinish(builder, isSuccess);
            }
        }
    }

    /**
     * 在Uri处理失败时回调
     */
    public void onFailure(SchemeBuilder builder, Throwable exp) {
        if (SchemeLog.DEBUG) {
            SchemeLog.error(SchemeUtils2.TAG, "onDispatchError");
        }

        if (listeners == null || listeners.isEmpty()) return;
        for (DispatchListener l : listeners) {
            if (l != null) {
                l.onFailure(builder, exp);
            }
        }
    }
}
