package com.baidu.haokan.external.share.social.share.handler;

import android.content.Context;

import com.baidu.haokan.external.share.social.core.MediaType;

/**
 * Shares to Baidu friends through the system's share sheet.
 */
public class ShareHandler extends BaseShareHandler {
    public ShareHandler(Context context) {
        super(context, MediaType.BDFRIEND.toString());
    }

    public static void clean() {
    }
}
