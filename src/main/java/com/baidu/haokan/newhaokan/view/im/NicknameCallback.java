/*
 * Handles the HTTP reply to a nickname fetch. A "nicknameapi" object with status 0 is parsed into
 * the manager and reported as success; anything else, or a transport failure, calls fail. The
 * callback may be null.
 */
package com.baidu.haokan.newhaokan.view.im;

import com.baidu.haokan.net.api.JsonListener;
import com.baidu.message.im.callback.MapCallback;

import org.json.JSONObject;

public class NicknameCallback implements JsonListener {

    public final NicknameManager manager;
    public final MapCallback callback;

    public NicknameCallback(NicknameManager manager, MapCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onLoad(JSONObject jo) {
        // optInt returns 0 when status is absent, so a nicknameapi object without a status counts
        // as success.
        if (jo == null
                || jo.optJSONObject("nicknameapi") == null
                || jo.optJSONObject("nicknameapi").optInt("status") != 0) {
            if (callback != null) {
                callback.fail();
            }
            return;
        }
        NicknameManager.parseNicknamesFrom(manager, jo.optJSONObject("nicknameapi"));
        if (callback != null) {
            // The caller receives the manager's whole map, including names stored by earlier
            // fetches, not only the users it asked for.
            callback.onSuccess(NicknameManager.getNicknames(manager));
        }
    }

    @Override
    public void onFailed(String msg) {
        if (callback != null) {
            callback.fail();
        }
    }

}
