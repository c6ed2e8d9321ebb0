/*
 * Builds the plugin channel for a package-management request and turns its answer into Plugin
 * objects for a ResponseCallback. Builder-style setters configure fetch scope, per-package version
 * hints and the delivery thread. getChannel assembles the channel and attaches a PackageCallback,
 * and execute sends it through the controller's PMS manager. The callback stores every result or
 * error in mResultCache and asks onInterceptor whether to deliver now; if not, a caller invokes
 * notifyCallback later. Delivery converts successful data on the APS scheduler, optionally saves
 * it to the local DB, and reports onSuccess or onFailed.
 */
package com.baidu.searchbox.aps.center.net.manager;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.base.utils.ApsThreadUtils;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.center.callback.CenterCallbackController;
import com.baidu.searchbox.aps.center.callback.PluginParseCallback;
import com.baidu.searchbox.aps.center.callback.RequestParamsCallback;
import com.baidu.searchbox.aps.center.db.manager.PluginDBManager;
import com.baidu.searchbox.pms.bean.DegradeData;
import com.baidu.searchbox.pms.bean.ErrorInfo;
import com.baidu.searchbox.pms.bean.PackageInfo;
import com.baidu.searchbox.pms.bean.PackageParams;
import com.baidu.searchbox.pms.bean.ResultData;
import com.baidu.searchbox.pms.callback.PackageCallback;
import com.baidu.searchbox.pms.init.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 加载网络请求任务
 */
public class RequestNetTask {

    public static final String TAG = "RequestNetTask";

    public static final String CHANNEL_ID_APS = "1"; // 提交渠道号

    public static final String RUN_TYPE_APS_DETAIL = "aps_1"; // APS运行包类型，获取指定包名的详细信息

    /**
     * Means no version is known. It is sent for both version fields when no local baseline
     * applies, and it is stored as the force version of a plugin that is not forced.
     */
    public static final long NO_VERSION = -1;

    public Context mContext;
    public boolean mIsFetchAll;
    public boolean mIsForceFetch;
    // 缓存的网络结果
    public ResultCache mResultCache;
    /**
     * Packages to ask about explicitly; when null or empty the channel carries no per-package
     * params and only the fetch-all flag applies.
     */
    public List<String> mPackageNameList;
    /**
     * True by default, so converted results are observed on the Android main thread; otherwise on
     * the APS scheduler. Only the success path honors this: onFailed runs on whichever thread
     * calls notifyCallback.
     */
    public boolean mResponseMainThread = true;
    /**
     * Replaced on every getChannel call.
     */
    public RequestParams.Channel mChannel;
    public ResponseCallback mResponseCallback;

    public RequestNetTask(Context context) {
        mContext = context.getApplicationContext();
    }

    public RequestNetTask setForceFetch(boolean isForceFetch) {
        mIsForceFetch = isForceFetch;
        return this;
    }

    public RequestNetTask setFetchAll(boolean isFetchAll) {
        mIsFetchAll = isFetchAll;
        return this;
    }

    public RequestNetTask setPackageName(String packageName) {
        mPackageNameList = Collections.singletonList(packageName);
        return this;
    }

    public RequestNetTask setPackageNameList(List<String> packageNameList) {
        mPackageNameList = packageNameList;
        return this;
    }

    public RequestNetTask setResponseMainThread(boolean responseMainThread) {
        mResponseMainThread = responseMainThread;
        return this;
    }

    public RequestNetTask setResponseCallback(ResponseCallback responseCallback) {
        mResponseCallback = responseCallback;
        return this;
    }

    /**
     * Each call builds a new channel with a new callback. The request-params callback may return a
     * different params object, and whatever it returns is what the PMS manager executes.
     */
    public void execute() {
        RequestParams requestParams = new RequestParams();
        requestParams.addChannel(getChannel());
        requestParams.setRunType(RUN_TYPE_APS_DETAIL);
        CenterCallbackController controller =
                CenterCallbackController.getInstance(PluginManager.getAppContext());
        // 允许外部修改请求参数
        RequestParamsCallback requestParamsCallback = controller.getRequestParamsCallback();
        if (requestParamsCallback != null) {
            requestParams = requestParamsCallback.onChangeRequestParams(1, requestParams);
        }
        controller.getPmsManager().execute(requestParams);
    }

    /**
     * Example: with mPackageNameList ["a"] and force off, the channel gets one PackageParams built
     * from the local group of "a". With a null list, it carries only the channel id, the fetch-all
     * flag and the callback.
     */
    public RequestParams.Channel getChannel() {
        mChannel = new RequestParams.Channel();
        mChannel.setChannelId(CHANNEL_ID_APS);
        if (mPackageNameList != null && mPackageNameList.size() > 0) {
            mChannel.setPackageParamsList(getParamsList(mPackageNameList, mIsForceFetch));
        }
        mChannel.setFetchAllPackages(mIsFetchAll);
        initCallback(mChannel);
        return mChannel;
    }

    // 如果外部调用需要自己在底层任务中处理回调，在合适地点调用
    public void notifyCallback() {
        // Delivers a cached result at most once. A null resultData, as in any error cache, goes to
        // onFailed. The cache is then cleared, so a repeat call does nothing until a new response
        // arrives.
        if (mResultCache != null) {
            if (mResultCache.resultData != null) {
                onSuccess(mResultCache.resultData);
            } else {
                onError();
            }
            mResultCache = null;
        }
    }

    private void initCallback(RequestParams.Channel channel) {
        channel.setCallback(new PackageCallback() {

            @Override
            public void onResultData(final ResultData resultData) {
                // The cache is stored before the interceptor is asked, so an intercepting owner
                // can flush it later through notifyCallback, or even during onInterceptor itself.
                mResultCache = new ResultCache();
                mResultCache.resultData = resultData;
                // With no response callback set, the result stays cached and is delivered only if
                // someone calls notifyCallback.
                if (mResponseCallback != null) {
                    boolean interceptor = mResponseCallback.onInterceptor(mResultCache);
                    if (interceptor) {
                        // 在外部进行处理网络结构回调，自己判断时机调用
                    } else {
                        // 在本层进行回调
                        notifyCallback();
                    }
                }
            }

            @Override
            public void onFetchError(ErrorInfo errorInfo) {
                // Mirrors onResultData, but resultData stays null, which notifyCallback treats as
                // a failure.
                mResultCache = new ResultCache();
                mResultCache.errorInfo = errorInfo;
                if (mResponseCallback != null) {
                    boolean interceptor = mResponseCallback.onInterceptor(mResultCache);
                    if (interceptor) {
                        // 在外部进行处理网络结构回调，自己判断时机调用
                    } else {
                        // 在本层进行回调
                        notifyCallback();
                    }
                }
            }

            // Degrade data is ignored: nothing is cached and no callback fires.
            @Override
            public void onDegradeData(DegradeData degradeData) {
                // no op
            }
        });
    }

    private void onSuccess(final ResultData resultData) {
        // Parsing and any DB writes run on the APS scheduler; only the finished list is handed to
        // the observer thread chosen below.
        Observable<List<Plugin>> task = Observable.create(new Observable.OnSubscribe<List<Plugin>>() {
            @Override
            public void call(Subscriber<? super List<Plugin>> subscriber) {
                subscriber.onNext(convertToPluginList(resultData));
                subscriber.onCompleted();
            }
        }).subscribeOn(ApsThreadUtils.getScheduler(false));
        if (mResponseMainThread) {
            task = task.observeOn(AndroidSchedulers.mainThread());
        } else {
            task = task.observeOn(ApsThreadUtils.getScheduler(false));
        }
        task.subscribe(new Action1<List<Plugin>>() {
            @Override
            public void call(List<Plugin> list) {
                // The list is passed through exactly as the parse callback produced it, and may be
                // null or empty.
                if (mResponseCallback != null) {
                    mResponseCallback.onSuccess(list);
                }
            }
        });
    }

    private List<Plugin> convertToPluginList(ResultData resultData) {
        // Added, updated and config-changed packages are merged in that order into one list. A
        // null sublist is skipped, so a result with no lists gives the parser an empty list.
        List<PackageInfo> addPackageList = new ArrayList<>();
        if (resultData.addList != null) {
            addPackageList.addAll(resultData.addList);
        }
        if (resultData.updateList != null) {
            addPackageList.addAll(resultData.updateList);
        }
        if (resultData.configChangeList != null) {
            addPackageList.addAll(resultData.configChangeList);
        }
        PluginParseCallback callback = CenterCallbackController.getInstance(
                PluginManager.getAppContext()).getPluginParseCallback();
        List<Plugin> plugins = callback.processPlugin(addPackageList);
        // The parse callback decides whether plugins are persisted, and this happens before the
        // response callback sees them.
        if (callback.needSaveToApsDb()) {
            savePlugin(plugins);
        }
        if (BaseConfiger.isDebug() && plugins != null) {
            for (Plugin p : plugins) {
                Log.d("aps_RequestNetTask", "【插件Item】 success:plugin:" + p.toString());
            }
        }
        return plugins;
    }

    private void onError() {
        if (mResponseCallback != null) {
            mResponseCallback.onFailed();
        }
    }

    // 存储到ApsDb
    private void savePlugin(List<Plugin> plugins) {
        if (plugins == null || plugins.size() == 0) {
            return;
        }
        for (Plugin p : plugins) {
            // Example: a forced plugin with version 12 records forceVersion 12; an unforced one
            // records NO_VERSION (-1).
            long forceVersion = NO_VERSION;
            // force为true时，取plugin.version
            if (p.force) {
                forceVersion = p.version;
            }
            // 否则为NO_VERSION
            PluginDBManager.getInstance(PluginManager.getAppContext()).handleControl(p.getPackageName(), p.enable,
                    p.minVersion, forceVersion);
            // For each plugin in list order, control data (enable flag, minimum version and force
            // version) is written before the full network record.
            PluginDBManager.getInstance(PluginManager.getAppContext()).handleNet(p);
        }
    }

    /**
     * 将{@code List<String>}packageNameList处理成{@code List<PackageParams>}，用于请求参数。
     * force时不带版本号；如果不是force，取本地(group.installPlugin,
     * .downloadPlugin, .updatePlugin)中updateVersion最大的一个作为PackageParams
     *
     * @param packageNameList 插件包名
     */
    private List<PackageParams> getParamsList(List<String> packageNameList, boolean force) {

        if (packageNameList != null) {
            Map<String, PluginGroupManager.PluginGroup> pluginGroupMaps =
                    PluginGroupManager.getAllPluginGroup(mContext);
            List<PackageParams> resultList = new ArrayList<>(packageNameList.size());

            for (String packageName : packageNameList) {
                // A forced fetch, or a missing local group map, sends NO_VERSION for both fields,
                // so no local baseline goes with the request.
                if (force || pluginGroupMaps == null) {
                    resultList.add(new PackageParams(packageName, NO_VERSION, NO_VERSION));
                } else {
                    PluginGroupManager.PluginGroup pluginGroup = pluginGroupMaps.get(packageName);
                    Plugin maxVersionPlugin = getMaxVersionPlugin(pluginGroup);
                    if (maxVersionPlugin == null) {
                        resultList.add(new PackageParams(packageName, NO_VERSION, NO_VERSION));
                    } else {
                        // Example: install has updateVersion 3, download is null and update has 5,
                        // so the update plugin wins and the params carry its version and
                        // updateVersion 5. The package name comes from that plugin, not from the
                        // requested name.
                        resultList.add(new PackageParams(maxVersionPlugin.getPackageName(),
                                                        maxVersionPlugin.version, maxVersionPlugin.updateVersion));
                    }
                }
            }

            return resultList;
        }
        // Reached only for a null list, which getChannel never passes.
        return null;
    }

    // 取插件组中updateVersion最大的插件，null视为最小
    private Plugin getMaxVersionPlugin(PluginGroupManager.PluginGroup pluginGroup) {
        if (pluginGroup == null) {
            return null;
        }

        // The comparator ranks null below any plugin, so a non-null entry beats a null one. If all
        // three entries are null, the result is null.
        return Collections.max(Arrays.asList(pluginGroup.installPlugin, pluginGroup.downloadPlugin,
                                             pluginGroup.updatePlugin), new Comparator<Plugin>() {

            @Override
            public int compare(Plugin lhs, Plugin rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs.updateVersion > rhs.updateVersion) {
                    return 1;
                } else if (lhs.updateVersion < rhs.updateVersion) {
                    return -1;
                }
                return 0;
            }
        });
    }

    /**
     * Subclasses supply onSuccess and onFailed. onInterceptor defaults to false, which delivers
     * each result as soon as it arrives.
     */
    public abstract static class ResponseCallback {

        // true 表示在这步拦截，在外部统一进行回调
        public boolean onInterceptor(ResultCache result) {
            return false;
        }

        public abstract void onSuccess(List<Plugin> list);

        public abstract void onFailed();
    }

    /**
     * onResultData fills resultData and onFetchError fills errorInfo; delivery looks only at
     * whether resultData is null.
     */
    public static class ResultCache {

        public ResultData resultData;
        public ErrorInfo errorInfo;
    }
}
