package com.baidu.message.im.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The vertical list layout of the message center and the notice lists.
 */
public class MessageCenterRecycleviewManager extends LinearLayoutManager {

    public MessageCenterRecycleviewManager(Context context) {
        super(context, LinearLayoutManager.VERTICAL, false);
    }
}
