/*
 * Decodes the userId extra with SocialEncodeUtils using the "baiduuid_" argument, then opens
 * LiveRouter.openPatrons for that user.
 */
package com.baidu.haokan.scheme.handler2;

import android.content.Context;

import com.baidu.haokan.live.LiveRouter;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.SocialEncodeUtils;
import com.baidu.rm.utils.LogUtils;

public class UserLiveHandler extends BaseSchemeMatcher {

    @Override
    public boolean handle(Context context, SchemeBuilder schemeBuilder) {
        if (context == null || schemeBuilder == null) {
            return false;
        }
        // A missing userId is passed on as "0" for decoding. Any exception is logged as a warning,
        // and the method still returns true.
        try {
            String encrypt = schemeBuilder.getExtraValue("userId", "0");
            String userId = SocialEncodeUtils.getSocialDecrypt(encrypt, "baiduuid_");
            LiveRouter.openPatrons(context, userId);
        } catch (Exception e) {
            LogUtils.warn(getClass().getName(), e.toString());
        }
        return true;
    }
}
