/*
 * Fetches a channel string from an external bound service and reports it, with the tn config value
 * and any MAC address, to the server until one report succeeds. bindHuaweiChannelService binds
 * with BIND_AUTO_CREATE and a new HuaweiServiceConnection each time. On connect, that connection
 * reads the channel, hands the upload to ThreadManager and then unbinds itself. reportChannelInfo
 * sends the GET and sets the reported preference only on status 0, and that flag is what makes
 * later bind calls return early.
 */
package com.baidu.haokan.app.feature.deviceid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.NotchUtils;
import com.baidu.rm.utils.UrlUtils;
import com.huawei.android.hms.ppskit.IPPSChannelInfoService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class HuaweiChannelReporter {

    /**
     * 绑定华为渠道获取服务
     */
    public static void bindHuaweiChannelService() {
        // Nothing is bound unless the device type is exactly 4.
        if (NotchUtils.getDeviceType() != 4) {
            return;
        }

        if (Preference.getHuaweiChannelReported()) {
            return;
        }

        // A failed bind lands in the empty catch, so the call silently does nothing and no report
        // is made.
        try {
            Intent startintent = new Intent("com.huawei.android.hms.CHANNEL_SERVICE");
            startintent.setPackage("com.huawei.hwid");
            Application.get().bindService(startintent, new HuaweiServiceConnection(), Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
        }
    }

    public static void reportChannelInfo(String channelInfo) {
        //上传信息到服务端
        HashMap<String, String> map = new HashMap<>();

        //上报内容到统计项
        StringBuilder temp = new StringBuilder();
        // The data value is built as API_HUAWEI_AIDL=<encoded channel>&tn=<tn>[&mac=<mac>] and
        // sent as one "data" parameter. Only the channel part goes through UrlUtils.encodeUrl.
        temp.append(ApiConstant.API_HUAWEI_AIDL + "=");
        temp.append(UrlUtils.encodeUrl(channelInfo));

        temp.append("&tn=" + KpiUtils.getTnConfig(Application.get()));
        String macAddress = KpiUtils.getMacAddress(Application.get());
        // The mac pair is left out when the address is null or empty.
        if (!TextUtils.isEmpty(macAddress)) {
            temp.append("&mac=" + macAddress);
        }

        map.put("data", temp.toString());

        HttpPoolManager.get(ApiConstant.getApiBase(ApiConstant.API_HUAWEI_AIDL), map,
                new JsonListener() {
                    @Override
                    public void onLoad(JSONObject json) {
                        try {
                            JSONObject obj = json.getJSONObject(ApiConstant.API_HUAWEI_AIDL);
                            int status = obj.getInt("status");
                            // Only status 0 sets the flag. Any other status, a JSON error or
                            // onFailed leaves it false, so the next bindHuaweiChannelService call
                            // binds and reports again.
                            if (status == 0) {
                                Preference.setHuaweiChannelReported(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String errMsg) {
                    }
                });
    }

    /**
     * The callback object belongs to one bind. It unbinds itself after the first connect, whether
     * or not reading the channel succeeds, so the disconnect and binding-died callbacks are left
     * empty.
     */
    static class HuaweiServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                IPPSChannelInfoService ipssChannelInfoService = IPPSChannelInfoService.Stub.asInterface(iBinder);
                // getChannelInfo is a call through the service binder made on the connection
                // callback. Only the network report is moved onto ThreadManager.
                final String channelInfo = ipssChannelInfoService.getChannelInfo();
                ThreadManager.getInstance().run(new Runnable() {
                    @Override
                    public void run() {
                        reportChannelInfo(channelInfo);
                    }
                });
                Application.get().unbindService(this);//解绑渠道获取服务
            } catch (Exception e) {
                // On any error, the exception message is still reported, prefixed with "exception
                // ", so a status-0 reply marks this as reported too. The unbind is then attempted
                // with its own failure ignored.
                ThreadManager.getInstance().run(new Runnable() {
                    @Override
                    public void run() {
                        reportChannelInfo("exception " + e.getMessage());
                    }
                });
                e.printStackTrace();
                try {
                    Application.get().unbindService(this);//解绑渠道获取服务
                } catch (Exception ignored) {
                }
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }

        @Override
        public void onBindingDied(ComponentName name) {

        }
    }

}
