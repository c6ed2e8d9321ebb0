package com.baidu.haokan.external.share.social.share.handler;

import com.baidu.haokan.external.share.ShareCallback;
import com.baidu.haokan.external.share.social.share.ShareContent;

/**
 * Shares a content to one place and tells the callback how it went.
 */
public interface ShareHandler2 {
    void share(ShareContent content, ShareCallback callback);
}
