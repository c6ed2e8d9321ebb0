/*
 * Builds, caches and hands out the plugin center's callback and manager objects through one
 * process-wide singleton. Each getter reads a class name from the host manifest meta-data, loads
 * it with Class.forName and creates it through its no-argument constructor. The getters differ
 * when no class loads: some use a built-in default, some return null, and the two manager getters
 * throw. All getters are synchronized, so two threads never build the same field at once.
 */
package com.baidu.searchbox.aps.center.callback;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.center.callback.impl.PluginNetCallbackImpl;
import com.baidu.searchbox.aps.center.callback.impl.PresetCallbackImpl;
import com.baidu.searchbox.aps.center.callback.impl.TargetActivatorCallbackImpl;
import com.baidu.searchbox.aps.center.callback.impl.UICallbackImpl;
import com.baidu.searchbox.pms.download.DownloadManager;
import com.baidu.searchbox.pms.download.IDownloadManager;
import com.baidu.searchbox.pms.init.IPmsManager;
import com.baidu.searchbox.pms.init.PmsManager;

/**
 * 插件中心回调控制类，统一管理各个回调
 */
public class CenterCallbackController {
    public static final String META_DATA_DOWNLOAD_MANAGER = "aps.plugin.callback.download_manager";
    public static final String META_DATA_PMS_MANAGER = "aps.plugin.callback.pms_manager";
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    public static volatile CenterCallbackController sInstance = null;

    /**
     * Only the first call's context is used, and later calls ignore their argument. A null context
     * on that first call fails inside the constructor.
     */
    public static CenterCallbackController getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CenterCallbackController.class) {
                if (sInstance == null) {
                    sInstance = new CenterCallbackController(context);
                }
            }
        }
        return sInstance;
    }

    private CenterCallbackController(Context context) {
        // Keeps the application context rather than the passed one, so the long-lived singleton
        // does not hold on to an Activity.
        mAppContext = context.getApplicationContext();
    }

    public Context mAppContext;
    public PresetCallback mPresetCallback;
    public TargetActivatorCallback mActivatorCallback;
    public UICallback mUICallback;
    /**
     * getPluginParseCallbackExt and getPluginParseCallback share this field, so whatever object is
     * stored first is what both return afterwards.
     */
    public PluginParseCallback mPluginNetCallback;
    public RequestParamsCallback mRequestParamsCallback;
    public IDownloadManager mDownloadManager;
    public IPmsManager mPmsManager;


    /**
     * Reads the class name under aps.plugin.callback.preset. A missing key, an empty name, an
     * unknown class or a failed construction leaves the field null, and PresetCallbackImpl is used
     * instead. The fallback always fills the field, so the manifest is read only on the first
     * call.
     */
    public synchronized PresetCallback getPresetCallback() {
        if (mPresetCallback == null) {
            try {
                ApplicationInfo info = PluginManager.getApplicationInfoWithMetaData();
                if (info != null && info.metaData != null) {
                    String callbackName = info.metaData.getString("aps.plugin.callback.preset");
                    if (!TextUtils.isEmpty(callbackName)) {
                        Class<?> callbackClass = Class.forName(callbackName);
                        if (callbackClass != null) {
                            mPresetCallback = (PresetCallback) callbackClass.newInstance();
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                // Reflection failures are swallowed, and the stack trace is printed only in debug
                // mode.
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            } catch (InstantiationException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            } catch (IllegalAccessException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }
        }

        if (mPresetCallback == null) {
            mPresetCallback = new PresetCallbackImpl();
        }
        return mPresetCallback;
    }

    /**
     * Same lookup and fallback as getPresetCallback, keyed by aps.plugin.callback.activator, with
     * TargetActivatorCallbackImpl as the default.
     */
    public synchronized TargetActivatorCallback getActivatorCallback() {
        if (mActivatorCallback == null) {
            try {
                ApplicationInfo info = PluginManager.getApplicationInfoWithMetaData();
                if (info != null && info.metaData != null) {
                    String callbackName = info.metaData.getString("aps.plugin.callback.activator");
                    if (!TextUtils.isEmpty(callbackName)) {
                        Class<?> callbackClass = Class.forName(callbackName);
                        if (callbackClass != null) {
                            mActivatorCallback = (TargetActivatorCallback) callbackClass.newInstance();
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            } catch (InstantiationException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            } catch (IllegalAccessException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }
        }

        if (mActivatorCallback == null) {
            mActivatorCallback = new TargetActivatorCallbackImpl();
        }
        return mActivatorCallback;
    }

    public synchronized UICallback getUICallback() {
        if (mUICallback == null) {
            try {
                ApplicationInfo info = PluginManager.getApplicationInfoWithMetaData();
                if (info != null && info.metaData != null) {
                    String callbackName = info.metaData.getString(UICallback.META_DATA_NAME);
                    if (!TextUtils.isEmpty(callbackName)) {
                        Class<?> callbackClass = Class.forName(callbackName);
                        if (callbackClass != null) {
                            mUICallback = (UICallback) callbackClass.newInstance();
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            } catch (InstantiationException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            } catch (IllegalAccessException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }
        }

        if (mUICallback == null) {
            mUICallback = new UICallbackImpl();
        }
        return mUICallback;
    }


    /**
     * Returns only a manifest-declared parser, or null; while the field stays null, each call
     * repeats the lookup. Once getPluginParseCallback has stored PluginNetCallbackImpl in the
     * shared field, this method returns that default too.
     */
    public synchronized PluginParseCallback getPluginParseCallbackExt() {
        if (mPluginNetCallback == null) {
            mPluginNetCallback = (PluginParseCallback) newInstance("aps.plugin.callback.parse");
        }
        return mPluginNetCallback;
    }

    /**
     * Falls back to PluginNetCallbackImpl, so it never returns null.
     */
    public synchronized PluginParseCallback getPluginParseCallback() {
        mPluginNetCallback = getPluginParseCallbackExt();
        if (mPluginNetCallback == null) {
            mPluginNetCallback = new PluginNetCallbackImpl();
        }
        return mPluginNetCallback;
    }


    /**
     * There is no default, so this returns null whenever aps.plugin.callback.params is absent or
     * cannot be built.
     */
    public synchronized RequestParamsCallback getRequestParamsCallback() {
        if (mRequestParamsCallback == null) {
            mRequestParamsCallback = (RequestParamsCallback) newInstance("aps.plugin.callback.params");
        }
        return mRequestParamsCallback;
    }


    /**
     * Tries the manifest class first, then DownloadManager.getInstance(), then throws. For
     * example, with no meta-data and a non-null DownloadManager singleton, the first call caches
     * that singleton, and later calls skip the manifest.
     */
    public synchronized IDownloadManager getDownloadManager() {
        if (mDownloadManager == null) {
            mDownloadManager = (IDownloadManager) newInstance(META_DATA_DOWNLOAD_MANAGER);
        }
        if (mDownloadManager == null) {
            mDownloadManager = DownloadManager.getInstance();
        }
        // throwNoImplException always throws, so a null is never returned.
        if (mDownloadManager == null) {
            throwNoImplException(IDownloadManager.class.getName(), META_DATA_DOWNLOAD_MANAGER);
        }
        return mDownloadManager;
    }

    /**
     * Same three-step order as getDownloadManager, with PmsManager.getInstance() as the second
     * source.
     */
    public synchronized IPmsManager getPmsManager() {
        if (mPmsManager == null) {
            mPmsManager = (IPmsManager) newInstance(META_DATA_PMS_MANAGER);
        }
        if (mPmsManager == null) {
            mPmsManager = PmsManager.getInstance();
        }
        if (mPmsManager == null) {
            throwNoImplException(IPmsManager.class.getName(), META_DATA_PMS_MANAGER);
        }
        return mPmsManager;
    }

    /**
     * Names the missing interface and the meta-data key to declare. It always throws an unchecked
     * exception.
     */
    private void throwNoImplException(String tag, String implTag) {
        throw new RuntimeException(new StringBuilder().append("No implement for ").append(tag)
                .append("\nyou should declare ").append(implTag)
                .append(" in AndroidManifest.xml\n").toString());
    }

    /**
     * Returns a new instance of the class named under tag. It returns null when the meta-data, the
     * key or the class is missing, or when construction fails. The caller does the cast.
     */
    private Object newInstance(String tag) {
        try {
            ApplicationInfo info = PluginManager.getApplicationInfoWithMetaData();
            if (info != null && info.metaData != null) {
                String callbackName = info.metaData.getString(tag);
                if (!TextUtils.isEmpty(callbackName)) {
                    Class<?> callbackClass = Class.forName(callbackName);
                    if (callbackClass != null) {
                        // Class.newInstance needs an accessible no-argument constructor. An
                        // exception thrown by that constructor itself is not among those caught
                        // below.
                        return callbackClass.newInstance();
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        } catch (InstantiationException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        } catch (IllegalAccessException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
