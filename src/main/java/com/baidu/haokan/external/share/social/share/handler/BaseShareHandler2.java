/*
 * share stores the content and callback in fields, then calls onShare with only the image uri.
 * Subclasses therefore reach the rest of the content and the listener through these fields.
 */
package com.baidu.haokan.external.share.social.share.handler;

import android.content.Context;
import android.net.Uri;

import com.baidu.haokan.external.share.ShareCallback;
import com.baidu.haokan.external.share.social.core.MediaType;
import com.baidu.haokan.external.share.social.share.ShareContent;

/**
 * The base of handlers that act on the content's image (onShare gets its uri) and may hold
 * screens open until onDestroy.
 */
public abstract class BaseShareHandler2 implements ShareHandler2 {
    public Context mContext;
    /**
     * Set at construction. A share call with a null callback keeps this earlier listener instead
     * of clearing it.
     */
    public ShareCallback mListener;
    public ShareContent mShareContent;
    public MediaType mMediaType;
    public int mFlag;

    public BaseShareHandler2(Context context, ShareCallback listener, int flag, String mediaType) {
        mContext = context;
        mListener = listener;
        mFlag = flag;
        mMediaType = MediaType.fromString(mediaType);
    }

    @Override
    public void share(ShareContent content, ShareCallback callback) {
        mShareContent = content;
        if (callback != null) {
            mListener = callback;
        }
        // A null content still reaches onShare, with a null uri, so subclasses must allow that.
        onShare(content == null ? null : content.getImageUri());
    }

    public abstract void onShare(Uri thumbnailUri);

    public void onDestroy() {
    }
}
