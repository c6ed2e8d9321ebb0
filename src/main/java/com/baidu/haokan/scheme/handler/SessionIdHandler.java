/*
 * Replies to a web page with the session ids from the SidManager singleton under the key sids,
 * with code 0 and no checks on its arguments.
 */
package com.baidu.haokan.scheme.handler;

import android.content.Context;

import com.baidu.haokan.app.context.SidManager;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

import org.json.JSONObject;

/**
 *  * 描述:获取sessionid
 *
 */
public class SessionIdHandler extends BaseSchemeMatcher {
    @Override
    public boolean handle(Context context, SchemeBuilder builder) {

        JSONObject obj = new JSONObject();
        addParam(obj, "sids", SidManager.getInstance().getSids());
        sendResult(builder, 0, "成功", obj);

        return true;
    }
}
