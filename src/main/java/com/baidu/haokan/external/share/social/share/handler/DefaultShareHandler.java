/*
 * Keeps a client id beside a BaseShareHandler built for whatever media type it is given, so its
 * sharing follows the base switch.
 */
package com.baidu.haokan.external.share.social.share.handler;

import android.content.Context;

import com.baidu.haokan.external.share.social.core.MediaType;

/**
 * Any other place: the system's share sheet.
 */
public class DefaultShareHandler extends BaseShareHandler {
    public final String clientId;

    public DefaultShareHandler(Context context, String clientId, MediaType mediaType) {
        super(context, mediaType.toString());
        this.clientId = clientId;
    }
}
