/*
 * Handles the reply to HaloPermissionApi.loadPublishAuth. When the reply parses, its permission
 * info is saved through HaloPrefs and then passed to the listener; any failure reaches the
 * listener as onFailed. Both callbacks end by clearing HaloPermissionApi.isLoading, which lets the
 * next loadPublishAuth call send a request.
 */
package com.baidu.haokan.newhaokan.view.halo.api;

import com.baidu.haokan.net.AsyncCallback;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloPublishAuth;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloPublishPermInfo;
import com.baidu.haokan.newhaokan.view.halo.permission.HaloPrefs;

import org.json.JSONObject;

public final class PublishAuthCallback implements AsyncCallback {
    public final HaloPermissionApi.PublishAuthListener listener;

    public PublishAuthCallback(HaloPermissionApi.PublishAuthListener l) {
        listener = l;
    }

    @Override
    public void onAsyncSuccess(JSONObject response) {
        // When the parse returns null, the listener is told of the failure, and the loading flag
        // is still cleared below.
        HaloPublishAuth auth = HaloPublishAuth.parsePublishVerifyResponse(response);
        if (auth != null) {
            HaloPublishPermInfo permInfo = auth.getPermInfo();
            // Saving happens before onLoaded, so the stored info is updated even when the listener
            // is null.
            HaloPrefs.savePermInfo(permInfo);
            if (listener != null) {
                listener.onLoaded(permInfo);
            }
        } else if (listener != null) {
            listener.onFailed();
        }
        HaloPermissionApi.isLoading = false;
    }

    @Override
    public void onAsyncFailed(String error) {
        if (listener != null) {
            listener.onFailed();
        }
        // The flag is cleared only after the listener returns, so a loadPublishAuth call made from
        // inside onFailed is still ignored.
        HaloPermissionApi.isLoading = false;
    }
}
