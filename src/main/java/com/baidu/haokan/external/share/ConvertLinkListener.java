package com.baidu.haokan.external.share;

import com.baidu.haokan.net.api.JsonListener;

import org.json.JSONObject;

/**
 * The answer of a "short/link" request, parsed: onSuccess gets the ShortLinkEntity (whose errno
 * still says whether a short link came back), onFail the transport error.
 */
public abstract class ConvertLinkListener implements JsonListener {
    public abstract void onSuccess(ShortLinkEntity converLink);

    public abstract void onFail(String msg);

    @Override
    public void onLoad(JSONObject json) {
        onSuccess(ShortLinkEntity.parse(json));
    }

    @Override
    public void onFailed(String errMsg) {
        onFail(errMsg);
    }
}
