/*
 * Obtains the OAID from one of two SDKs, caches it in preferences and reports it to the server
 * until a report succeeds. requestOaid asks OaidClient when isOaidSupported holds and
 * HeliosManager otherwise. Either result flows through handleOaidResult to saveOaid, which reports
 * only a non-empty value not yet reported and then stores the value. getOAID reads synchronously
 * from the same SDK choice, while getCachedOaid returns the stored preference.
 */
package com.baidu.haokan.app.feature.deviceid;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.preference.Preference;
import com.baidu.helios.HeliosManager;
import com.baidu.helios.ResultCallback;
import com.baidu.oaid.IdSupplier;
import com.baidu.oaid.IdSupplierCallback;
import com.baidu.oaid.OaidClient;
import com.baidu.rm.utils.NotchUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class OaidManager {

    /**
     * The value is stored whatever it is, empty included, replacing any earlier cached OAID.
     * Reporting starts first, and only for a non-empty value while the reported flag is false.
     */
    public static void saveOaid(String oaid) {
        //这里牵涉到把获取到的 oaid 进行保存，然后直接通过方法直接读取获取，直到下次有变更.
        if (!TextUtils.isEmpty(oaid) && !Preference.getOAIDReported()) {
            //上报内容到统计项
            reportOaid(oaid);
        }
        Preference.setOAID(oaid);
    }

    public static void handleOaidResult(String oaid) {
        //处理 OaidResult
        saveOaid(oaid);
    }

    public static void requestOaid() {
        //请求 Oaid值
        if (isOaidSupported()) {
            OaidClient.getInstance(Application.get()).requestIdSupplier(new IdSupplierCallback() {
                @Override
                public void onResult(int supplierCode, IdSupplier idsSupplier) {

                    // A null supplier returns before saving, so the cache keeps its old value,
                    // whereas an empty OAID from a supplier is saved.
                    if (idsSupplier == null) {
                        return;
                    }

                    handleOaidResult(idsSupplier.getOAID());
                }
            });

        } else {
            // The Helios path delivers its id as aaid. onError does nothing, so on error nothing
            // is saved and the cache is unchanged.
            HeliosManager.getInstance(Application.get()).requestOaid(new ResultCallback<String>() {
                @Override
                public void onResult(String aaid, Bundle extra) {
                    handleOaidResult(aaid);
                }

                @Override
                public void onError(int errCode, Throwable error, Bundle extra) {

                }
            });
        }
    }

    public static String getCachedOaid() {
        //此处获取 Oaid 是从 sp 文件或者相关缓存中获取的
        return Preference.getOAID();
    }

    public static String getOAID() {
        //此处获取 Oaid是从 Oaid Sdk 中获得的
        String oaid = "";
        if (isOaidSupported()) {
            oaid = "";
            // If getIdSupplier returns null, the result stays the empty string.
            IdSupplier supplier = OaidClient.getInstance(Application.get()).getIdSupplier();
            if (supplier != null) {
                oaid = supplier.getOAID();
            }
        } else {
            HeliosManager helios = HeliosManager.getInstance(Application.get());
            oaid = helios.getOaid();
        }

        // A null from either SDK becomes the empty string, so callers never receive null.
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }

        return "";
    }

    public static void reportOaid(String oaid) {
        // The empty check is repeated here because reportOaid is public and can be called
        // directly. Unlike saveOaid, it does not check the reported flag.
        if (TextUtils.isEmpty(oaid)) {
            return;
        }

        //上传信息到服务端
        HashMap<String, String> map = new HashMap<>();

        //上报内容到统计项
        StringBuilder temp = new StringBuilder();
        // Unlike the channel report, the OAID is appended without URL encoding and no tn field is
        // sent. firstreadvisit=true is always the last pair.
        temp.append(ApiConstant.API_OAID + "=");
        temp.append(oaid);

        String macAddress = KpiUtils.getMacAddress(Application.get());
        if (!TextUtils.isEmpty(macAddress)) {
            temp.append("&mac=" + macAddress);
        }
        temp.append("&firstreadvisit=true");

        map.put("data", temp.toString());

        HttpPoolManager.get(ApiConstant.getApiBase(ApiConstant.API_OAID), map,
                new JsonListener() {
                    @Override
                    public void onLoad(JSONObject json) {
                        try {
                            JSONObject obj = json.getJSONObject(ApiConstant.API_OAID);
                            int status = obj.getInt("status");
                            // Only status 0 sets the reported flag, so saveOaid keeps reporting
                            // each new non-empty result until the server accepts one.
                            if (status == 0) {
                                Preference.setOAIDReported(true);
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


    public static boolean isOaidSupported() {
        // For example, device type 2 or 4 selects OaidClient in requestOaid and getOAID, and any
        // other type selects HeliosManager.
        return NotchUtils.getDeviceType() == 4 || NotchUtils.getDeviceType() == 2;
    }
}
