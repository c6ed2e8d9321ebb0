/*
 * Receives the author-info response requested by LeftComponent and, for request type 1 only,
 * refreshes the certification badge on that component's author layout. The badge uses the video's
 * getIs_original value, the live flag captured when the request was made, and the returned user
 * role. Null responses or null data are ignored.
 */
package com.lorvidor.elvetor.activity.feed_component.component;

import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.core.base.param.feed.AuthorInfoRsp;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import io.reactivex.functions.Consumer;

class AuthorInfoCallback implements Consumer<RealRsp<AuthorInfoRsp>> {

    final LeftComponent component;
    final int op;
    final VideoData data;
    final boolean isLive;

    AuthorInfoCallback(LeftComponent component, int op, VideoData v, boolean live){
        this.component = component;
        this.op = op;
        this.data = v;
        this.isLive = live;
    }

    @Override
    public void accept(final RealRsp<AuthorInfoRsp> rsp) {
        if (rsp != null && rsp.data != null) {
            // 1 is the "get author info" request type
            if (op == 1) {
                // Posted to the component's main-looper handler so the view update runs on the UI
                // thread, whichever thread delivers the response.
                component.handler.post(() -> {
                        component.feedAuthorLayout.updateCertification(data.getIs_original(),
                            isLive, rsp.data.getUserRole());

                });
            }
        }
    }
}
