/*
 * Handles the JSON response to a link request made before a share. On a non-null response with
 * status 0 and a non-empty data.url, it replaces the entity's mLinkUrl. It then continues to
 * ShareManager.createWbShareListener with the captured values. onFailed makes the same call
 * without touching the link, so on both paths the share goes on with either the new URL or the
 * entity's existing one.
 */
package com.baidu.haokan.external.share;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.external.share.social.core.MediaType;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONObject;

public final class ShareManager$31 implements JsonListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The same object is changed in onLoad and then passed on, so the new link is visible to
     * anyone else holding this entity.
     */
    public ShareEntity val$entity;
    public Context val$context;
    public ShareManager.OnShareResultListener val$listener;
    public MediaType val$mediaType;

    public ShareManager$31(ShareEntity shareEntity, Context context, ShareManager.OnShareResultListener onShareResultListener, MediaType mediaType) {
        Interceptable interceptable = $ic;
        // Titan hotfix hook: a patch may take over the constructor body
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] args = new Object[4];
            initContext.initArgs = args;
            args[0] = shareEntity;
            args[1] = context;
            args[2] = onShareResultListener;
            args[3] = mediaType;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.val$entity = shareEntity;
        this.val$context = context;
        this.val$listener = onShareResultListener;
        this.val$mediaType = mediaType;
    }

    @Override
    public void onLoad(JSONObject jsonObject) {
        Interceptable interceptable = $ic;
        // A null response stops here: no link update and no createWbShareListener call, unlike
        // onFailed.
        if ((interceptable == null || interceptable.invokeL(1048577, this, jsonObject) == null) && jsonObject != null) {
            // optInt returns 0 when "status" is missing, so a response with no status is treated
            // as success; for example {"status":1} leaves the link unchanged.
            if (jsonObject.optInt("status") == 0) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    String url = data.optString("url");
                    // optString gives an empty string for a missing url, so a missing or empty url
                    // keeps the old link; {"status":0,"data":{"url":"u"}} sets mLinkUrl to "u".
                    if (!TextUtils.isEmpty(url)) {
                        this.val$entity.mLinkUrl = url;
                    }
                }
            }
            // This runs for any status, so a non-zero status still shares, using the old link.
            ShareManager.createWbShareListener(this.val$context, this.val$entity, this.val$listener, this.val$mediaType);
        }
    }

    @Override
    public void onFailed(String msg) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, msg) == null) {
            // The failure message is ignored; the share goes on with the entity's current
            // mLinkUrl.
            ShareManager.createWbShareListener(this.val$context, this.val$entity, this.val$listener, this.val$mediaType);
        }
    }
}
