package com.zalretor.share.listener;

import com.zalretor.share.ShareHelper;

/** Hears the share target picked in a live room's share sheet (ShareHelper's listener). */
public interface ShareListener extends ShareHelper.ShareListener {
}
