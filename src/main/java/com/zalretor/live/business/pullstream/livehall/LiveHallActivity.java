/*
 * A live-hall screen on a LiveHallPresenter that takes weak-handler messages, new intents and
 * page-change callbacks. A new intent reaches handleIntent after the base activity sees it. A page
 * change only issues a NetworkManager2 request. Paging fields start at page 1 with six items per
 * page.
 */
package com.zalretor.live.business.pullstream.livehall;

import android.content.Intent;
import android.os.Message;

import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.zalretor.live.base.LiveBaseActivity;
import com.zalretor.live.network.manager.NetworkManager2;
import com.zalretor.live.utils.LivePermission;
import com.zalretor.live.utils.LiveRoomActions;

public class LiveHallActivity extends LiveBaseActivity<LiveHallPresenter>
        implements WeakHandler.WeakHandlerCallback, LiveRoomActions {

    /**
     * Passes this activity as the WeakHandlerCallback, so handleWeakMessage receives this
     * handler's messages.
     */
    private WeakHandler handler = new WeakHandler(this);
    private int pageIndex = 1;
    private int loadState = 0;
    private long intervalMillis = 200L;

    private int pageSize = 6;

    private long lastUpdateTime = 0L;

    private LivePermission permission = new LivePermission();

    @Override
    public void handleWeakMessage(Message msg) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The intent is passed straight to handleIntent because getIntent() keeps returning the
        // launch intent unless setIntent is called.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void onPageChanged(int position) {
        NetworkManager2.getInstance().request(false, null);
    }
}
