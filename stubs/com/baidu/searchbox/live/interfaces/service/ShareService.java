// Stand-in for the maker's live-streaming plug-in interfaces (com.baidu.searchbox.live.interfaces), not
// served: the services that the host app lends to the live plug-in, with the members the host implements.
package com.baidu.searchbox.live.interfaces.service;

import android.content.Context;
import android.view.View;

public interface ShareService {
    void startShare(Context context, View shareView, String title, String summary, String linkUrl,
                    String imgDownUrl, String shareContent, IOnSocialListener listener);

    boolean canShareInLandScreen();

    void clean();

    /** Told which share target the user picked. */
    interface IOnSocialListener {
        void onItemClicked(String target);

        void onComplete(String target);

        void onCancel(String target);

        /** The result of a share to one channel (result code and the channel's answer). */
        void onFriendsCircle(int resultCode, String data);

        void onQQ(int resultCode, String data);

        void onQZone(int resultCode, String data);

        void onSinaWeibo(int resultCode, String data);

        void onHi(int resultCode, String data);
    }
}
