/*
 * Runs a face-verification real-name check through the passport SDK and reports the outcome to a
 * LiveRealAuthCallback. doAuth builds a RealNameDTO from the logged-in session's bduss, a fixed
 * scene and an optional certify_url taken from customInfo, then hands it to loadAccountRealName.
 * When the SDK calls onFinish, the result is logged and flattened into a string map, which goes to
 * the caller together with the result code.
 */
package com.baidu.haokan.medialive.auth;

import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.rm.utils.LogUtils;
import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.AccountRealNameCallback;
import com.baidu.sapi2.dto.RealNameDTO;
import com.baidu.sapi2.result.AccountRealNameResult;
import com.baidu.searchbox.live.interfaces.realauth.LiveRealAuthCallback;
import com.baidu.searchbox.live.interfaces.service.LiveRealAuthService;

import java.util.HashMap;
import java.util.Map;

public class LiveRealAuthServiceImpl implements LiveRealAuthService {
    public LiveRealAuthServiceImpl() {}
    @Override
    public void doAuth(final Map<String, ?> customInfo, final LiveRealAuthCallback callback) {
        String bduss = SapiAccountManager.getInstance().getSession().bduss;
        RealNameDTO realNameDTO = new RealNameDTO();
        realNameDTO.bduss = bduss;
        realNameDTO.scene = "face_verify";
        realNameDTO.needCbKey = false;
        // A missing key and a null value both give null; any other value is turned into text with
        // toString.
        Object certify_url_obj = customInfo.containsKey("certify_url") ? customInfo.get("certify_url") : null;
        String certify_url = (certify_url_obj == null) ? null : certify_url_obj.toString();
        // A null or empty URL leaves customRealNameUrl unset, so the DTO keeps its default page.
        if (!TextUtils.isEmpty(certify_url)) {
            realNameDTO.customRealNameUrl = certify_url;
        }

        // doAuth returns nothing itself; the outcome reaches the caller only through onFinish.
        PassportSDK.getInstance().loadAccountRealName(Application.get(), new AccountRealNameCallback() {
            @Override
            public void onFinish(AccountRealNameResult result) {
                super.onFinish(result);
                LogUtils.d("SwanHostImpl", "@@ 实名认证 实名操作结果，是否完成初级实名（验证姓名+身份证）："+result.juniorRealNameSuc+"，是否完成高级实名："+result.seniorRealNameSuc);
                // With a null callback the result is still logged but goes nowhere else.
                if (callback != null) {
                    Map<String, String> map = new HashMap<String, String>();

                    int resultCode = result.getResultCode();
                    String resultMsg = result.getResultMsg();
                    boolean juniorRealNameSuc = result.juniorRealNameSuc;
                    boolean seniorRealNameSuc = result.seniorRealNameSuc;
                    String callbackkey = result.callbackkey;

                    // Null or empty strings become "" so the map never holds a null value.
                    if (TextUtils.isEmpty(resultMsg)) {
                        resultMsg = "";
                    }
                    if (TextUtils.isEmpty(callbackkey)) {
                        callbackkey = "";
                    }
                    map.put("resultMsg", resultMsg);
                    map.put("callbackkey", callbackkey);
                    // The flags travel as text: junior true and senior false give "1" and "0".
                    map.put("juniorRealNameSuc", juniorRealNameSuc?"1":"0");
                    map.put("seniorRealNameSuc", seniorRealNameSuc?"1":"0");

                    // The SDK result code is passed on unchanged beside the four-entry map.
                    callback.onRealAuthResult(resultCode, map);
                }
            }
        }, realNameDTO);
    }
}
