/*
 * Handles the server reply requested by BackToComeManager.fetchConfig. A reply with status "0" and
 * a data object that has a title and URL becomes a BackToComeInfo, which is posted to the UI
 * thread through ShowRunnable. A failed request or a parse exception falls back to the manager's
 * URI check, which may show the default button.
 */
package com.baidu.haokan.app.feature.basefunctions;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.rm.utils.UiUtils;

import com.baidu.haokan.net.api.JsonListener;

import org.json.JSONObject;

public class ConfigCallback implements JsonListener {
    public final BackToComeManager manager;
    public final Uri uri;

    public ConfigCallback(BackToComeManager manager, Uri uri) {
        this.manager = manager;
        this.uri = uri;
    }

    @Override
    public void onLoad(JSONObject jsonObject) {
        try {
            // Any other status, or a reply without data, ends here with no button and no fallback.
            if ("0".equals(jsonObject.optString("status")) && jsonObject.has("data")) {
                JSONObject data = jsonObject.getJSONObject("data");
                String icon = data.optString("icon", "");
                String title = data.optString("title", "");
                String url = data.optString("url", "");
                String closeButton = data.optString("hide_close", "");

                // Title and URL are required; the icon may be empty, in which case the logo falls
                // back to imageId or is hidden.
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
                    return;
                }

                BackToComeInfo info = new BackToComeInfo();
                info.setImageUrl(icon);
                info.setTitle(title);
                info.setUrl(url);
                // Only the exact string "1" hides the close icon.
                info.setHideClose("1".equals(closeButton));

                UiUtils.runOnUiThread(new ShowRunnable(this, info));
            }
        } catch (Exception e) {
            // A malformed reply is treated like a failed request.
            BackToComeManager.runShowIfMatched(manager, uri);
        }
    }

    @Override
    public void onFailed(String s) {
        BackToComeManager.runShowIfMatched(manager, uri);
    }
}
