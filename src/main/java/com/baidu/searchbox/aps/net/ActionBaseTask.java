/*
 * Base for plugin-center network requests. A subclass supplies the request parameters and a
 * parser, and the base resolves the URL from the Type, sends the request and turns the JSON reply
 * into a T for the callback. execute checks connectivity and runs the task on a worker thread,
 * while excuteSync runs it on the calling thread. run wires a ResponseHandler around mCallback to
 * a ResponseParser and an HttpRequester. The ResponseParser decodes the body into PluginJsonData
 * and, on error code 0, delegates to getParser. Non-zero codes go to the callback's
 * handleNetException instead.
 */
package com.baidu.searchbox.aps.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.common.net.ConnectManager;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.utils.ApsThreadUtils;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.net.base.HttpRequestInfo;
import com.baidu.searchbox.aps.net.base.HttpRequester;
import com.baidu.searchbox.aps.net.base.IResponseHandler;
import com.baidu.searchbox.aps.net.base.IResponseParser;
import com.baidu.searchbox.aps.net.base.ParamPair;
import com.baidu.searchbox.aps.net.base.PluginJsonData;
import com.baidu.searchbox.aps.net.base.ResponseHandler;
import com.baidu.searchbox.aps.net.base.Utility;

import java.io.InputStream;
import java.util.List;

/**
 * 插件中心Action的组成单元
 */
public abstract class ActionBaseTask<T> implements Runnable {
    public static final String TAG = "ActionBaseTask";
    public static final String META_DATA_NAME_CHANNEL = "aps.plugin.param.channel";

    public Type mType;
    /**
     * Filled lazily by getChannel and shared by all tasks. Once it is set, even to the empty
     * string, it is reused for the life of the process.
     */
    public static String sChannel;
    /**
     * Set the callback before execute or excuteSync. run reads this field when it builds the
     * ResponseHandler, and the ResponseParser reads it again on an error code.
     */
    public IResponseHandler.ResponseCallback<T> mCallback;
    public String mUrl;
    /**
     * 所使用的全局ApplicationContext
     */
    public Context mAppContext;

    public ActionBaseTask(Context context, Type type){
        mAppContext = context.getApplicationContext();
        mType = type;
        // The URL is fixed here by the type. run later refuses it if Utility.isUrl rejects it, and
        // then no request is made.
        initUrl();
    }

    private void initUrl() {
        mUrl = Type.getUrl(mType);
    }

    public void setCallback(IResponseHandler.ResponseCallback<T> callback) {
        mCallback = callback;
    }

    @Override
    public void run() {
        // Lowers the priority of whichever thread runs the task; with excuteSync that is the
        // caller's own thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // 检查请求地址
        if (!Utility.isUrl(mUrl)) {
            if(BaseConfiger.isDebug()) {
                Log.e(TAG, "Invalid url: " + mUrl);
            }
            return;
        }

        // 设置参数
        List<ParamPair<?>> params = getParamList();

        IResponseParser<InputStream, T> responseParser = new ResponseParser();

        // If getParamList returns null, the request is skipped and the callback is never called.
        if(params != null){
            HttpRequestInfo requestInfo = new HttpRequestInfo(mUrl, (byte) 2);
            IResponseHandler<T> responseHandler = new ResponseHandler<T>(requestInfo, mCallback);
            HttpRequester<T> requester = new HttpRequester<T>(mAppContext);

            requester.requestSync(requestInfo, params, responseParser, responseHandler);
        }
    }

    /**
     * 异步执行请求
     *
     * @return boolean true:网络可用；false:网络不可用
     */
    public boolean execute() {
        if (!ConnectManager.isNetworkConnected(mAppContext)) {
            if(BaseConfiger.isDebug()) {
                Log.e(TAG, "Network is not available");
            }
            return false;
        }
        // Returns once the work is handed to a thread, so true only means the network looked
        // available; the result arrives through mCallback. The thread name carries the type, for
        // example ActionBaseTask_LIST.
        ApsThreadUtils.executeThread(this, "ActionBaseTask_" + mType);
        return true;
    }

    /**
     * 同步执行请求
     *
     * @return boolean true:网络可用；false:网络不可用
     */
    public boolean excuteSync() {
        if (!CommonUtils.isNetworkConnected(mAppContext)) {
            if(BaseConfiger.isDebug()) {
                Log.e(TAG, "Network is not available");
            }
            return false;
        }
        // Runs on the calling thread and blocks until requestSync returns.
        run();
        return true;
    }

    /**
     * @return 获取请求的参数对
     */
    public abstract List<ParamPair<?>> getParamList();

    public abstract ActionDataParser<T> getParser();

    private class ResponseParser implements IResponseParser<InputStream, T> {

        @Override
        public T parseResponse(InputStream in) {
            // If reading the stream fails, response stays empty and is still passed to
            // PluginJsonData.fromJson; a null result from it ends parsing with null.
            String response = "";
            try {
                response = Utility.getStringFromInput(in);
                if(BaseConfiger.isDebug()) {
                    Log.d(TAG, "response=(" + response + ")");
                }
            }catch(Exception e){
                if(BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }catch(OutOfMemoryError error){
                if(BaseConfiger.isDebug()) {
                    error.printStackTrace();
                }
            }

            if(BaseConfiger.isDebug()) {
                Log.d(TAG, "response: " + response);
            }

            PluginJsonData actionData;
            actionData = PluginJsonData.fromJson(response);
            if (actionData == null) {
                return null;
            }

            int errorNo = actionData.getErrorCode();

            // Error code 0 means success, and the subclass parser turns the dataset into T. Any
            // other code is reported to handleNetException, and null is returned.
            if (errorNo == 0) {
                // need to parse dataset
                if (actionData != null) {
                    ActionDataParser<T> parser = getParser();
                    if (parser != null) {
                        return parser.parseData(actionData);
                    }
                }
            } else {
                if(BaseConfiger.isDebug()) {
                    Log.d(TAG, "Error=" + errorNo);
                }
                if (mCallback != null) {
                    mCallback.handleNetException(errorNo);
                }
            }

            return null;
        }

    }

    public static String getChannel() {
        // Locking on the class stops two threads from reading the manifest at once and racing on
        // sChannel.
        synchronized (ActionBaseTask.class) {
            if (sChannel == null) {
                ApplicationInfo appInfo = null;
                try {
                    appInfo = PluginManager.getAppContext().getPackageManager()
                            .getApplicationInfo(PluginManager.getAppContext().getPackageName(), PackageManager.GET_META_DATA);

                } catch (PackageManager.NameNotFoundException e) {
                    if(BaseConfiger.isDebug()) {
                        e.printStackTrace();
                    }
                }

                if (appInfo != null && appInfo.metaData != null) {
                    // Bundle.getInt gives 0 when the key is missing or not an int, so 0 counts as
                    // no channel. A value of 1021 becomes "1021".
                    int channel = appInfo.metaData.getInt(META_DATA_NAME_CHANNEL);
                    if (channel != 0) {
                        sChannel = String.valueOf(channel);
                    }

                    if(BaseConfiger.isDebug()) {
                        Log.d(TAG, "getChannel: " + "info != null && info.metaData != null && sChannel=" + sChannel);
                    }
                }

                // A missing or zero channel is stored as the empty string, which also stops later
                // calls from repeating the lookup.
                if(TextUtils.isEmpty(sChannel)){
                    sChannel = "";
                }
            }
        }

        return sChannel;
    }

    public Context getAppContext(){
        return mAppContext;
    }

    /**
     * 目前插件Action的类型
     */
    public enum Type {
        // 请求所有插件项数据的Action类型
        LIST,
        // 请求单个插件项数据的Action类型
        ONE;

        public static String getUrl(Type type) {
            // Any value other than ONE, LIST included, maps to the list address.
            switch (type) {
                case ONE:
                    return Utility.QAConfig.addressQueryOne;
                case LIST:
                default:
                    return Utility.QAConfig.addressQueryList;
            }
        }

        public static String getActionTypeStr(Type type) {
            // ONE has no action name here and yields the empty string.
            switch (type) {
                case ONE:
                    return "";
                case LIST:
                default:
                    return "pluginlist";
            }
        }
    }
}
