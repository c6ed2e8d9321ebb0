/*
 * Share-success event that reuses ShareEvent's constructor with the item and method, passes an
 * empty string as the third argument, and reports type ugc_share_succ.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

@Deprecated
public class UGCShareSuccess extends ShareEvent {
    public UGCShareSuccess(VideoData item, EMConstant.ShareMethod method) {
        super(item, method, "");
    }

    @Override
    public String getEventType() {
        return "ugc_share_succ";
    }
}
