/*
 * Pushes personal messages cached in PushPrefs. When at least one is shown, the chain stops and
 * onSkip calls stopPush; otherwise the next handler runs.
 */
package com.baidu.haokan.app.feature.basefunctions.autopush.personal;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.basefunctions.autopush.handler.BasePushHandler;
import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.haokan.external.push.guide2.PushPrefs;

import org.json.JSONArray;

public class CachedPushHandler extends BasePushHandler {
    public CachedPushHandler(Context context, String type) {
        super(context, type);
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.autopush.handler.PushHandler
    public boolean canForwardProcess() {
        return pushFromCache();
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.autopush.handler.PushHandler
    public void onSkip() {
        stopPush();
    }

    private boolean pushFromCache() {
        String pushDetailsStr = PushPrefs.getPersonalPushDetails();
        long cacheTime = PushPrefs.getPersonalPushDetailsCacheTime();
        long daysBetween = PushGuideHelper.daysBetween(System.currentTimeMillis(), cacheTime);
        // The cache is used only when daysBetween the current time and the cache time is nonzero
        // and the cached text is not empty; a day count of 0 skips it.
        if (daysBetween != 0 && !TextUtils.isEmpty(pushDetailsStr)) {
            try {
                JSONArray array = new JSONArray(pushDetailsStr);
                // Messages are pushed with enabled set to true; unparsable JSON gives false, so
                // the chain goes on.
                return pushByMessages(array, true);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
}
