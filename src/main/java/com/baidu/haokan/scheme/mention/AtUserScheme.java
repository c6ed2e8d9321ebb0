/*
 * Handles the return from picking a user to mention: it reads the nickname and one more value from
 * the scheme extras and passes them to the publisher plugin. It then reports success to the caller
 * and closes the current screen.
 */
package com.baidu.haokan.scheme.mention;

import android.app.Activity;
import android.content.Context;

import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.minivideo.plugin.publisher.PublisherPlugin;

import org.json.JSONObject;

/**
 *   作用: 用户选择@用户之后返回发布页面，并将当前@用户填充到发布页面
 */
public class AtUserScheme extends BaseSchemeMatcher {

    public AtUserScheme() {
        super();
    }

    @Override
    public boolean handle(Context context, SchemeBuilder schemeBuilder) {
        if (context == null || schemeBuilder == null) {
            return false;
        }
        String nickname = schemeBuilder.getExtraValue("nickname");//如果有在@的用户，返回显示的用户昵称
        String uk = schemeBuilder.getExtraValue("");
        // The nickname gets an "@" prefix here. By Java string concatenation a null nickname
        // becomes "@null".
        PublisherPlugin.updateSelectAtUser(context, "@" + nickname, uk);
        // The result (code 0, empty message, empty JSON) is sent before finishing, while the
        // caller is still around.
        sendResult(schemeBuilder, 0, "", new JSONObject());
        // Only an Activity context can be finished. With other contexts the screen stays open.
        if(context instanceof Activity) {
            ((Activity)context).finish();
        }
        return true;
    }
}
