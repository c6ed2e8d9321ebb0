/*
 * Wraps callbacks and listeners between the API-layer interfaces and their AIDL counterparts so
 * they can be passed across processes, and offers helpers that turn argument arrays into class
 * arrays, check that they can be serialized through ProcessCallback, and look up the current
 * process name. Each wrapper keeps a reference to what it wraps and delegates to it at call time.
 * Host-invoke results are serialized on the way out and deserialized on the way in, both through
 * ProcessCallback, which may be missing. Null inputs are handled per method: some return null,
 * others return an empty list or a wrapper that does nothing.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.app.ActivityManager;
import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.baidu.searchbox.aps.base.callback.ProcessCallback;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 插件工具类。
 */
public final class PluginUtility {
    public static final String TAG = "PluginUtility";

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private PluginUtility() {
    }

    /**
     * 将Api层中的InvokeListener[]数组转换为IPC层的List[InvokeListener]集合
     *
     * @param inputListeners InvokeListener[]数组
     * @return List[InvokeListener]集合
     */
    public static List<InvokeListener> convertInvokeListener(final com.baidu.searchbox.plugin.api.InvokeListener[] inputListeners) {
        List<InvokeListener> invokeListeners = new ArrayList<InvokeListener>();
        if (null == inputListeners) {
            if (BaseConfiger.isDebug())
                Log.v(TAG, "convertInvokeListener method, but the listeners is null.");
            return invokeListeners;
        }

        final com.baidu.searchbox.plugin.api.InvokeListener[] listeners = inputListeners;
        for (int index = 0, len = listeners.length; index < len; index++) {
            final int outterIndex = index;
            InvokeListener listener = new InvokeListener.Stub() {
                @Override
                public String onExecute(String uri) throws RemoteException {
                    com.baidu.searchbox.plugin.api.InvokeListener invokeListener = listeners[outterIndex];
                    if (null != invokeListener) {
                        return invokeListener.onExecute(uri);
                    }
                    return "";
                }
            };
            invokeListeners.add(listener);
        }

        return invokeListeners;
    }

    /**
     * 将IPC层的List[InvokeListener]集合转换为Api层的InvokeListener[]数组
     *
     * @param inputListeners List[InvokeListener]集合
     * @return InvokeListener[]数组
     */
    public static com.baidu.searchbox.plugin.api.InvokeListener[] convertInvokeListener(final List<InvokeListener> inputListeners) {
        if (null == inputListeners) {
            return null;
        }

        final List<InvokeListener> listeners = inputListeners;
        final int size = listeners.size();
        com.baidu.searchbox.plugin.api.InvokeListener[] invokeListeners = new com.baidu.searchbox.plugin.api.InvokeListener[size];
        for (int index = 0; index < size; index++) {
            final int outterIndex = index;
            com.baidu.searchbox.plugin.api.InvokeListener listener = new com.baidu.searchbox.plugin.api.InvokeListener() {
                @Override
                public String onExecute(String uri) {
                    try {
                        InvokeListener invokeListener = listeners.get(outterIndex);
                        if (null != invokeListener) {
                            return invokeListener.onExecute(uri);
                        }
                    } catch (RemoteException e) {
                        if (BaseConfiger.isDebug())
                            e.printStackTrace();
                    }
                    return "";
                }
            };
            invokeListeners[index] = listener;
        }
        return invokeListeners;
    }

    /**
     * 将IPC层的InvokeCallback转换为Api层的InvokeCallback
     *
     * @param inputInvokeCallback 传入的IPC层的InvokeCallback
     * @return Api层的InvokeCallback
     */
    public static com.baidu.searchbox.plugin.api.InvokeCallback convertInvokeCallback(final InvokeCallback inputInvokeCallback) {
        final InvokeCallback invokeCallback = inputInvokeCallback;
        com.baidu.searchbox.plugin.api.InvokeCallback callback = new com.baidu.searchbox.plugin.api.InvokeCallback() {
            @Override
            public void onResult(int retCode, String resultJson) {
                try {
                    if (null != invokeCallback) {
                        invokeCallback.onResult(retCode, resultJson);
                    }
                } catch (RemoteException e) {
                    if (BaseConfiger.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        };

        return callback;
    }

    /**
     * 将Api层的InvokeCallback转换为IPC层的InvokeCallback
     *
     * @param inputInvokeCallback 传入的Api层的InvokeCallback
     * @return IPC层的InvokeCallback
     */
    public static InvokeCallback convertInvokeCallback(final com.baidu.searchbox.plugin.api.InvokeCallback inputInvokeCallback) {
        final com.baidu.searchbox.plugin.api.InvokeCallback invokeCallback = inputInvokeCallback;
        InvokeCallback callback = new InvokeCallback.Stub() {

            @Override
            public void onResult(int retCode, String resultJson) throws RemoteException {
                if (null != invokeCallback) {
                    invokeCallback.onResult(retCode, resultJson);
                }
            }
        };

        return callback;
    }

    /**
     * 将Api层的LoadContextCallback转换为IPC层的LoadContextCallback
     *
     * @param inputLoadContextCallback 传入的Api层的LoadContextCallback
     * @return IPC层的LoadContextCallback
     */
    public static LoadContextCallback convertLoadContextCallback(final PluginInvoker.LoadContextCallback inputLoadContextCallback) {
        final PluginInvoker.LoadContextCallback loadContextCallback = inputLoadContextCallback;
        LoadContextCallback callback = new LoadContextCallback.Stub() {

            @Override
            public void onCallback() throws RemoteException {
                if (null != loadContextCallback) {
                    loadContextCallback.onCallback();
                }
            }
        };

        return callback;
    }

    /**
     * 将Api层的HostInvokeCallback转换为IPC层的HostInvokeCallback。<br>
     * * 结果对象经ProcessCallback反序列化
     *
     * @param inputHostInvokeCallback 传入的Api层的HostInvokeCallback
     * @return IPC层的HostInvokeCallback
     */
    public static HostInvokeCallback convertHostInvokeCallback(final com.baidu.searchbox.plugin.api.HostInvokeCallback inputHostInvokeCallback) {
        if (null == inputHostInvokeCallback) {
            return null;
        }

        final com.baidu.searchbox.plugin.api.HostInvokeCallback invokeCallback = inputHostInvokeCallback;
        HostInvokeCallback callback = new HostInvokeCallback.Stub() {

            @Override
            public void onResult(int errorCode, Class<?> retClass, Object retObj) throws RemoteException {
                if (null == retObj) {
                    invokeCallback.onResult(errorCode, null);
                } else {
                    ProcessCallback processCallback = PluginInvoker.getProcessCallback();
                    if (null != processCallback) {
                        invokeCallback.onResult(errorCode, processCallback.deserializeObject(retObj));
                    } else {
                        invokeCallback.onResult(errorCode, null);
                    }

                }
            }
        };

        return callback;
    }

    /**
     * 将IPC层的HostInvokeCallback转换为Api层的HostInvokeCallback。<br>
     * * 结果对象经ProcessCallback序列化
     *
     * @param inputHostInvokeCallback 传入的IPC层的HostInvokeCallback
     * @return Api层的HostInvokeCallback
     */
    public static com.baidu.searchbox.plugin.api.HostInvokeCallback convertHostInvokeCallback(final HostInvokeCallback inputHostInvokeCallback) {
        if (null == inputHostInvokeCallback) {
            return null;
        }

        final HostInvokeCallback invokeCallback = inputHostInvokeCallback;

        com.baidu.searchbox.plugin.api.HostInvokeCallback callback = new com.baidu.searchbox.plugin.api.HostInvokeCallback() {
            @Override
            public void onResult(int errorCode, Object result) {
                try {
                    if (null == result) {
                        invokeCallback.onResult(errorCode, Object.class, null);
                    } else {
                        ProcessCallback processCallback = PluginInvoker.getProcessCallback();
                        if (null != processCallback) {
                            Object retObj = processCallback.serializeObject(result);
                            if (null != retObj) {
                                invokeCallback.onResult(errorCode, retObj.getClass(), retObj);
                            } else {
                                invokeCallback.onResult(errorCode, Object.class, null);
                            }
                        } else {
                            invokeCallback.onResult(errorCode, Object.class, null);
                        }

                    }
                } catch (RemoteException e) {
                    if (BaseConfiger.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        };

        return callback;
    }

    /**
     * 将数组转换为Class[]数组
     *
     * @param inputArray 传入的对象数组
     * @return 转换好的Class[]数组
     */
    public static Class<?>[] convertClassArray(final Object[] inputArray) {
        if (null == inputArray) {
            return null;
        }

        final Object[] mixArray = inputArray;
        Class<?>[] retArray = new Class[mixArray.length];
        for (int index = 0, len = mixArray.length; index < len; index++) {
            if (mixArray[index] instanceof Class<?>) {
                retArray[index] = (Class<?>) mixArray[index];
            } else {
                retArray[index] = Object.class;// 默认为Object Class
            }
        }

        return retArray;
    }

    /**
     * 验证inputArray数组中的非空对象是否都能通过ProcessCallback跨进程序列化。<br>
     * 能则返回true，否则返回false。
     *
     * @param inputArray 输入对象数组
     * @return 可以序列化返回true，否则false
     */
    public static boolean validateClassArray(final Object[] inputArray) {
        if (null == inputArray) {
            return true;
        }

        final Object[] testArray = inputArray;
        if (testArray.length == 0) {
            return true;
        }
        ProcessCallback processCallback = PluginInvoker.getProcessCallback();
        for (Object obj : testArray) {
            if (null != obj) {
                if (null != processCallback) {
                    if (processCallback.isSerializable(obj) || processCallback.isSerializableInHost(obj)) {
                        continue;
                    }
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 获取当前进程的名字
     *
     * @param ctx 上下文对象
     * @return 成功则返回当前进程名字，否则返回null
     */
    public static String getCurProcessName(final Context ctx) {
        String curProcessName = null;
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = manager.getRunningAppProcesses();
        if (appProcesses == null) {
            return null;
        }
        Iterator<?> appProcessIterator = appProcesses.iterator();
        while (appProcessIterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo) appProcessIterator.next();
            if (processInfo.pid == pid) {
                curProcessName = processInfo.processName;
                break;
            }
        }
        return curProcessName;
    }
}
