/*
 * Copies the content's link and reports onComplete at once. When there is no link it reports
 * onError instead and leaves the clipboard as it was.
 */
package com.baidu.haokan.external.share.social.share.handler;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.external.share.BaiduException;
import com.baidu.haokan.external.share.ShareCallback;
import com.baidu.haokan.external.share.common.util.ClipboardHelper;
import com.baidu.haokan.external.share.social.share.ShareContent;

/**
 * Puts the content's link on the clipboard.
 */
public class CopyLinkHandler implements ShareHandler2 {
    public Context mContext;

    public CopyLinkHandler(Context context) {
        mContext = context;
    }

    @Override
    public void share(ShareContent content, ShareCallback callback) {
        // A null or empty link counts as missing.
        if (TextUtils.isEmpty(content.getLinkUrl())) {
            if (callback != null) {
                callback.onError(new BaiduException("no link to copy"));
            }
            return;
        }
        // Completion is reported right after the copy. There is no check that the clipboard took
        // it.
        ClipboardHelper.getInstance(mContext).setText(content.getLinkUrl());
        if (callback != null) {
            callback.onComplete();
        }
    }
}
