package com.baidu.haokan.external.share.social.share.handler;

import android.content.Context;

import com.baidu.haokan.external.share.social.core.MediaType;

/**
 * Shares to several places at once: the system's share sheet, where the user picks them.
 */
public class BatchShareHandler extends BaseShareHandler {
    public final String clientId;
    public final String[] mediaTypes;

    public BatchShareHandler(Context context, String clientId, String[] mediaTypes) {
        super(context, MediaType.BATCHSHARE.toString());
        this.clientId = clientId;
        this.mediaTypes = mediaTypes;
    }
}
