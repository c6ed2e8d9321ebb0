/*
 * Sends the device's network details to the save-flow server on two paths, report and bind.
 * checkAndReportSaveFlow and checkBindState pass only when 12 hours have gone by since their
 * stored reply time, and skip when offline or on Wi-Fi. Both build a query of local IP, IPv6, a
 * fresh unikey and network parameters. CMNet and CMWap fetch a pcid first through a PcidCallback,
 * while other types post at once. SaveFlowStateLoadCallback and SaveFlowBindLoadCallback store the
 * times those gates read, so a failed or stateless reply leaves the gate open.
 */
package com.baidu.haokan.external.saveflow;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.framework.net.NetType;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.NetUtils;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.BDNetworkUtils;
import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.NetworkUtil;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class SaveFlowApi {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public SaveFlowApi() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    /**
     * 向服务器上报当前流量信息和手机信息。
     */
    public static void checkAndReportSaveFlow() {
        // A non-null result from the interceptor replaces the whole method; the methods here that
        // check $ic all open this way.
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65541, null) != null) {
            return;
        }
            // Gate on save_saveflow_time, which SaveFlowStateLoadCallback and
            // SaveFlowStatusCallback write only after a usable reply.
            if (!shouldRefreshSaveFlowTime()) {
                return;
            }

            Context context = AppContext.get();

            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                return;
            }

            // Mobile data only; returning here writes no timestamp, so a later call on mobile data
            // still passes the gate.
            if (NetworkMonitor.getInstance().isWifi(Application.get())) {
                return;
            }
            // Without dashes a UUID string is 32 hex characters, so the length check always passes
            // and substring(6) keeps the last 26. That key is both registered through submitUnikey
            // and put in the query.
            String unikey = UUID.randomUUID().toString().replaceAll("-", "");
            if (!TextUtils.isEmpty(unikey) && unikey.length() >= 6) {
                unikey = unikey.substring(6, unikey.length());
                submitUnikey(unikey);
            }


            // Gives "<localIp>&ipv6=<v6>&unikey=<key>&network=<params>"; sb is still empty when
            // its own toString is added, so only the IP lands first.
            StringBuilder sb = new StringBuilder();
            sb.append(sb.toString() + NetworkUtil.getLocalIpAddress());
            sb.append("&ipv6=" + NetUtils.getIpv6Address() + "");
            sb.append("&unikey=" + unikey + "");
            sb.append("&network=" + BDNetworkUtils.getNetworkParams(context) + "");
            String deviceInfo = sb.toString();

            // CMNet or CMWap defers the post until PcidUploadCallback has a pcid; CTNet, CTWap and
            // every other type post straight away.
            if(NetworkMonitor.getInstance().getNetType()==NetType.CMNet || NetworkMonitor.getInstance().getNetType()==NetType.CMWap ){
                MobcomPcIdFetcher.fetchPcId(new PcidUploadCallback(deviceInfo));
            }else if(NetworkMonitor.getInstance().getNetType()==NetType.CTNet || NetworkMonitor.getInstance().getNetType()==NetType.CTWap ){
                HashMap<String, String> map = new HashMap<>();
                map.put("data", deviceInfo);
                postSaveFlowData(map);
                // SaveFlowStateLoadCallback skips writing save_flow on CTNet, so here
                // SaveFlowStatusCallback writes the state and time from the open-id reply instead.
                if(NetworkMonitor.getInstance().getNetType()==NetType.CTNet ){
                    OpenIdClient.requestOpenId(new SaveFlowStatusCallback());
                }
            }else{
                HashMap<String, String> map = new HashMap<>();
                map.put("data", deviceInfo);
                postSaveFlowData(map);
            }

    }

    public static void submitUnikey(String unikey) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65545, null, unikey) != null) {
            return;
        }
            // The key is appended without encoding; the report path passes hex characters only.
            String url = ApiConstant.API_UNIKEY + "unikey=" + unikey;
            HttpPoolManager.execute(url, new NoOpLoadCallback());
    }

    /**
     * 检查是否需要更新流量绑定状态
     */
    public static void checkSaveFlowBind() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65542, null) != null) {
            return;
        }

        // A null FinishCallback is allowed, because SaveFlowBindLoadCallback checks for null
        // before calling onFinish.
        checkBindState(null);
    }

    /**
     * Same gates and query as checkAndReportSaveFlow, but gated on save_saveflow_bind_time, with
     * no submitUnikey call. There are only two routes: CMNet or CMWap through PcidBindCallback,
     * and everything else posted directly. Any early return skips finishCallback entirely, so a
     * caller must not wait on onFinish.
     */
    public static void checkBindState(FinishCallback finishCallback) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65537, null, finishCallback) != null) {
            return;
        }

            if (!shouldRefreshSaveFlowBindTime()) {
                return;
            }

            Context context = AppContext.get();


            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                return;
            }

            if (NetworkMonitor.getInstance().isWifi(Application.get())) {
                return;
            }
            String unikey = UUID.randomUUID().toString().replaceAll("-", "");
            unikey = unikey.substring(6, unikey.length());

            StringBuilder sb = new StringBuilder();
            sb.append(sb.toString() + NetworkUtil.getLocalIpAddress());
            sb.append("&ipv6=" + NetUtils.getIpv6Address() + "");
            sb.append("&unikey=" + unikey + "");
            sb.append("&network=" + BDNetworkUtils.getNetworkParams(context) + "");
            String deviceInfo = sb.toString();

            if(NetworkMonitor.getInstance().getNetType()==NetType.CMNet || NetworkMonitor.getInstance().getNetType()==NetType.CMWap ){
                MobcomPcIdFetcher.fetchPcId(new PcidBindCallback(deviceInfo, finishCallback));
            }else{
                HashMap<String, String> map = new HashMap<>();
                map.put("data", deviceInfo);
                postBindWithCallback(map, finishCallback);
            }

    }

    public static void postBindWithCallback(HashMap<String, String> map, final FinishCallback callback) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(65538, null, map, callback) != null) {
            return;
        }

            // SaveFlowBindLoadCallback stores the bind state and time, then calls
            // callback.onFinish after both a load and a failure.
            HttpPoolManager.get(ApiConstant.getNapiBase(),
                    map, new SaveFlowBindLoadCallback(callback));
    }

    /**
     * 检查是否需要轮询当前流量信息
     */
    public static boolean shouldRefreshSaveFlowTime() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(65539, null);
            if (invokeV != null) {
                return invokeV.booleanValue;
            }
        }
        if (!MMKVHelper.getInstance().hasKey("", "save_saveflow_time")) {
            MMKVHelper.getInstance().importLongKeyFromSharedPreferences("", "save_saveflow_time", Long.valueOf(0L));
        }
        long storedTime = MMKVHelper.getInstance().decodeLong("", "save_saveflow_time");
        // 12 hours is 43,200,000 ms. A stored 0 gives a diff equal to the whole current epoch
        // time, so the method returns true; a time stored 1 hour ago gives 3,600,000, so it
        // returns false. Math.abs makes a future stored time, as after the clock is set back,
        // count too once it is 12 hours away.
        long diff = System.currentTimeMillis() - storedTime;
        return Math.abs(diff) >= 12 * 60 * 60 * 1000L;
    }

    /**
     * 检查是否需要轮询绑定状态
     */
    public static boolean shouldRefreshSaveFlowBindTime() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(65540, null);
            if (invokeV != null) {
                return invokeV.booleanValue;
            }
        }
        // In this package only SaveFlowBindLoadCallback writes this, when a bind reply has a
        // non-empty state; the same absolute 12-hour rule applies.
        long storedTime = PreferenceUtils2.getLong("save_saveflow_bind_time");
        long diff = System.currentTimeMillis() - storedTime;
        return Math.abs(diff) >= 12 * 60 * 60 * 1000L;
    }

    /**
     * 上报当前网络数据
     * @param params 请求参数
     */
    public static void postSaveFlowData(HashMap<String, String> params) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65544, null, params) != null) {
            return;
        }

        // The list 2, 3, 4 goes to HttpPoolManager.get along with the query; the bind request
        // passes no such list.
        List<Integer> codes = new ArrayList<>();
        codes.add(Integer.valueOf(2));
        codes.add(Integer.valueOf(3));
        codes.add(Integer.valueOf(4));

        HttpPoolManager.get(ApiConstant.getNapiBase(), params, new SaveFlowStateLoadCallback(), codes);
    }
    /**
     * Carries no result; when the reply had a state it is stored under save_flow_bind.
     */
    public interface FinishCallback {
        void onFinish();
    }
    /**
     * Alias used by PcidBindCallback with no interceptor check of its own; interception happens
     * inside postBindWithCallback.
     */
    public static void postDataWithCallback(HashMap<String, String> params, FinishCallback finishCallback) {
        postBindWithCallback(params, finishCallback);
    }

    /**
     * Alias used by PcidUploadCallback; interception happens inside postSaveFlowData.
     */
    public static void reportSaveFlowData(HashMap<String, String> params){
        postSaveFlowData(params);
    }
}
