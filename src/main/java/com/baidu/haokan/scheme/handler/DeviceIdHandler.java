package com.baidu.haokan.scheme.handler;

import android.content.Context;

import com.baidu.haokan.Application;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.rm.utils.NotchUtils;

import org.json.JSONObject;

/**
 *  * 描述:获取IMEI
 *
 */
public class DeviceIdHandler extends BaseSchemeMatcher {
    @Override
    public boolean handle(Context context, SchemeBuilder builder) {

        JSONObject obj = new JSONObject();
        addParam(obj, "identifier", NotchUtils.getIMEI(Application.get()));
        sendResult(builder, 0, "成功", obj);

        return true;
    }
}
