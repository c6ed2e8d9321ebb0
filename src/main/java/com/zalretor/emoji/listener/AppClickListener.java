package com.zalretor.emoji.listener;

import com.zalretor.emoji.data.AppBean;

/**
 * A tap on one entry of the apps panel.
 */
public interface AppClickListener {
    void click(AppBean bean);
}
