/*
 * Converts call arguments in both directions between a plugin running outside the host process and
 * the host, and passes host-side events to a host subclass named in the manifest meta-data. On the
 * way out, serializeObject passes legal AIDL types through unchanged and sends the rest to the
 * subclass's host serializer. On the way in, deserializeObject first tries to turn an IBinder into
 * its generated proxy for the host, then tries the non-binder host hook, and finally passes the
 * object through unchanged. The class keeps no instance state. The remaining abstract methods are
 * hooks for exception handling, restarts, compatibility work and plugin activity lifecycle, and
 * getRestartAppIntent falls back to the app's launcher intent.
 */
package com.baidu.searchbox.aps.base.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.SparseArray;

import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

public abstract class ProcessCallback {

    /**
     * 宿主apk的AndroidManifest的meta-data元素必须配置该name = "aps.plugin.callback.process"，
     * 并配置value为完整包名类路径的ProcessCallback子类
     */
    public static final String META_DATA_NAME = "aps.plugin.callback.process";

    /**
     * 当插件在非宿主进程时，需要把宿主需要序列化的对象交给插件序列化
     * @param objects 传给宿主进程的参数
     * @return 穿通宿主进行时时所需的对象参数
     */
    public Object[] serializeObjectArray(Object[] objects){
        // A null array and an empty array both give null, not an empty array, so callers must read
        // null as "no arguments".
        if (objects == null || objects.length == 0) {
            return null;
        }
        int size = objects.length;
        Object[] serializeObjectArray = new Object[size];
        for (int i = 0; i < size; i ++) {
            // Each element is converted on its own, so the length and positions are kept: ["a",
            // hostObj, unknownObj] becomes ["a", hostResult, null].
            serializeObjectArray[i] = serializeObject(objects[i]);
        }
        return serializeObjectArray;
    }

    /**
     * 当插件在非宿主进程时，需要把宿主需要序列化的对象交给插件序列化
     * @param object 传给宿主进程的参数
     * @return 穿通宿主进行时时所需的对象参数
     */
    public Object serializeObject(Object object){

        // 不是非宿主序列化参数，且不合法
        if (object == null) {
            return null;
        }

        // 为合法aidl类型，直接返回
        if (isSerializable(object)) {
            // Legal AIDL types are checked before the host hook, so isSerializableInHost only ever
            // sees objects that isSerializable rejected.
            return object;
        }

        // 为宿主序列化能处理的对象
        if (isSerializableInHost(object)) {
            return serializeObjectInHost(object);
        }

        // An object that is neither a legal AIDL type nor accepted by the host is silently
        // replaced by null.
        return null;

    }

    /**
     * 当插件在非宿主进程时，需要把宿主反序列化的对象交给宿主反序列化
     * @param remoteObjects 从宿主传入的需要反序列化的参数数组
     * @return 反序列化的参数数组
     */
    public Object[] deserializeObjectArray(Object[] remoteObjects){

        // Same null-for-empty rule as serializeObjectArray, applied to the arguments coming back
        // from the host.
        if (remoteObjects == null || remoteObjects.length == 0) {
            return null;
        }
        int size = remoteObjects.length;
        Object[] deserializedObjectArray = new Object[size];
        for (int i = 0; i < size; i ++) {
            // Each slot is handled on its own, so one value that cannot be converted becomes null
            // without affecting its neighbours.
            deserializedObjectArray[i] = deserializeObject(remoteObjects[i]);
        }
        return deserializedObjectArray;

    }

    /**
     * 当插件在非宿主进程时，需要把宿主反序列化的对象交给宿主反序列化
     * @param remoteObject 从宿主传入的需要反序列化的参数
     * @return 反序列化的参数
     */
    public Object deserializeObject(Object remoteObject){

        // 不是非宿主序列化参数，且不合法
        if (remoteObject == null) {
            return null;
        }


        // Binders are tried first so the host can swap in its own object before the generic
        // pass-through at the end.
        if (remoteObject instanceof IBinder) {
            // 宿主能反序列化，则让宿主反序列化
            IBinder iBinder = (IBinder) remoteObject;
            // asInterface runs separately for the check and for the conversion, so each call
            // builds its own proxy. The check receives null when the reflection fails.
            if (isIBinderDeserializableInHost(asInterface(iBinder))) {
                return deserializeIBinderInHost(asInterface(iBinder));
            }
        }

        // 宿主能反序列化，则让宿主反序列化
        if (isNotIBinderDeserializableInHost(remoteObject)) {
            // Also reached by binders that the host declined, so a binder can still end up in the
            // non-binder hook.
            return deserializeNotIBinderInHost(remoteObject);
        }

        // 宿主无法处理，且为合法aidl类型，直接返回
        if (isDeserializable(remoteObject)) {
            // IBinder counts as a legal AIDL type, so a binder that no host hook claimed is
            // returned raw.
            return remoteObject;
        }

        // Null was handled at the top, so reaching here means the type is not supported in either
        // direction.
        return null;

    }

    /**
     * 内部方法，根据IBinder获取对应的Interface
     * @param ibinder 需要反序列化的Binder
     * @return 反序列化的对应的Interface
     */
    private  IInterface asInterface(IBinder ibinder) {

        if (ibinder == null) {
            return null;
        }

        // Every reflection or remote failure below collapses to a null result, and the stack trace
        // is printed only when debugging is enabled.
        try {

            // The descriptor is the AIDL interface's fully qualified name, so "pkg.IFoo" leads to
            // the generated nested class "pkg.IFoo$Stub$Proxy".
            String iName = ibinder.getInterfaceDescriptor();
            Object localObject = Class.forName(iName + "$Stub$Proxy");
            Constructor constructor = ((Class) localObject).getDeclaredConstructor(new Class[]{IBinder.class});
            // The generated proxy constructor is not public, so access has to be forced before
            // newInstance.
            constructor.setAccessible(true);
            return (IInterface) constructor.newInstance(new Object[]{ibinder});

        } catch (IllegalArgumentException e) {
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
        } catch (InvocationTargetException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        } catch (RemoteException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static boolean isLegalAidlType (Object object) {

        // Null counts as legal here, so isSerializable and isDeserializable accept null when a
        // subclass calls them directly.
        if (object == null) {
            return true;
        }

        // The checks use instanceof, so any Map, List or Serializable qualifies whatever it
        // contains, and Parcelable and Serializable already cover most other value types.
        if (object instanceof String || object instanceof Integer || object instanceof Map || object instanceof Bundle ||
            object instanceof Parcelable|| object instanceof Short || object instanceof Long || object instanceof Float ||
            object instanceof Double || object instanceof Boolean || object instanceof CharSequence ||
            object instanceof List || object instanceof SparseArray || object instanceof Serializable || object instanceof IBinder) {
            return true;
        }

        return false;

    }

    /**
     * 判断一个非宿主进程对象是否能够被序列化
     * @param object 非宿主进程的对象
     * @return 判断是否能序列化一个非宿主对象，默认实现为判断是否为合法的aidl类型，子类可重写该方法
     */
    public boolean isSerializable(Object object){

        // A subclass can widen or narrow what crosses processes without changes, and whatever it
        // rejects falls through to the host serializer.
        return isLegalAidlType(object);
    }


    /**
     * 判断一个宿主进程对象是否能够被反序列化
     * @param object 宿主进程的对象
     * @return 判断是否能反序列化一个对象，默认实现为判断是否为合法的aidl类型，子类可重写该方法
     */
    public boolean isDeserializable(Object object){
        // Only consulted after both host deserialization hooks decline, so overriding it changes
        // only the final pass-through.
        return isLegalAidlType(object);
    }

    /**
     * 判断一个非宿主进程的对象是否能被宿主序列化
     * @param object 非宿主进程的对象
     * @return 是否能被宿主序列化
     */
    public abstract boolean isSerializableInHost(Object object);

    /**
     * 交给宿主序列化一个非宿主进程的对象
     * @param object 非宿主进程的对象
     * @return 被宿主序列化的对象
     */
    public abstract Object serializeObjectInHost(Object object);


    /**
     * 判断一个IBinder是否是宿主进程的对象
     * @param inBinder IBinder
     * @return 是否是宿主进程的对象
     */
    public abstract boolean isIBinderDeserializableInHost(IInterface inBinder);

    /**
     * 判断一个非IBinder对象是否能被宿主反序列化
     * @param object object
     * @return 是否能被宿主反序列化
     */
    public abstract boolean isNotIBinderDeserializableInHost(Object object);

    /**
     * 交给宿主反序列化一个宿主进程的对象
     * @param binder 宿主进程的对象
     * @return 交给宿主反序列化后的对象
     */
    public abstract Object deserializeIBinderInHost(IInterface binder);

    /**
     * 交给宿主反序列化一个宿主进程的对象
     * @param object 宿主进程的对象
     * @return 交给宿主反序列化后的对象
     */
    public abstract Object deserializeNotIBinderInHost(Object object);

    // *************************************** 以下为宿主相关接口 *****************************************

    /***
     * 在其他进程开始处理异常时调用
     */
    public abstract void onStartHandleExceptionInOtherProcess();

    /**
     * 宿主重启App调用
     * @param processName 重启的进行名称
     */
    public abstract void onRestartAppBefore(String processName);

    /**
     * 交给宿主主动做兼容化工作
     */
    public abstract void onHandleCompatibleInHost(int pid, String packageName, Class<?>[] pluginClaz, Object[] mInitArgs, String mClass);

    /**
     * 交给宿主获取重启App的Intent
     * @param processName 重启的进行名称
     * @return 重启App的Intent
     */
    public abstract Intent getRestartAppIntentInHost(String processName);

    /**
     * 交给宿主重启App
     * @param processName 重启的进行名称
     * @return 宿主是否处理了重启，默认返回false
     */
    public boolean restartAppInHost(String processName){
        // The default false reports that the host did not handle the restart itself.
        return false;
    }

    /**
     * 插件Activity onCreate()调用
     *
     * @param activity
     * @param savedInstanceState
     * @param isHost
     */
    public abstract void onPluginActivityCreated(Activity activity, Bundle savedInstanceState, boolean isHost);

    /**
     * 插件Activity onStart()调用
     *
     * @param activity
     * @param isHost
     */
    public abstract void onPluginActivityStarted(Activity activity, boolean isHost);

    /**
     * 插件Activity onResume()调用
     *
     * @param activity
     * @param isHost
     */
    public abstract void onPluginActivityResumed(Activity activity, boolean isHost);

    /**
     * 插件Activity onSaveInstanceState()调用
     *
     * @param activity
     * @param outState
     * @param isHost
     */
    public abstract void onPluginActivitySaveInstanceState(Activity activity, Bundle outState, boolean isHost);

    /**
     * 插件Activity onPause()调用
     *
     * @param activity
     * @param isHost
     */
    public abstract void onPluginActivityPaused(Activity activity, boolean isHost);

    /**
     * 插件Activity onStop()调用
     *
     * @param activity
     * @param isHost
     */
    public abstract void onPluginActivityStopped(Activity activity, boolean isHost);

    /**
     * 插件Activity onDestroy()调用
     *
     * @param activity
     * @param isHost
     */
    public abstract void onPluginActivityDestroyed(Activity activity, boolean isHost);

    /**
     * 清空栈的对象
     */
    public void clearActivityTaskInHost(){

    }

    /**
     * 获取宿主中存活Activity的个数
     *
     * @return 存活Activity的个数
     */
    public int getLiveActivityNumInHost() {
        // By default the host reports no live activities.
        return 0;
    }

    /**
     * The host's own restart intent wins. Otherwise the intent is built from the application
     * context held by PluginManager.
     */
    public Intent getRestartAppIntent(String processName){

        Intent restartAppIntent = getRestartAppIntentInHost(processName);
        if(restartAppIntent != null){
            return restartAppIntent;
        }

        Context context = PluginManager.getAppContext();
        String packageName = context.getPackageName();
        // The package needs a launchable activity, because the returned intent is used directly
        // without a null check.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // CLEAR_TOP finishes any activities above an existing instance of the launch activity
        // instead of stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

}
