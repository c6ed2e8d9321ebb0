package com.zalretor.live.business.pullstream.livehall;

import com.google.gson.Gson;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.live.network.api.DefaultCommentApi;
import com.zalretor.live.network.api.FollowApi;
import com.zalretor.live.network.api.LiveApi;
import com.zalretor.live.network.entity.BannerRequest;
import com.zalretor.live.network.entity.BannerResponse;
import com.zalretor.live.network.entity.RoomInfoReq;
import com.zalretor.live.network.entity.RoomInfoResponse;
import com.zalretor.live.network.entity.RoomListReq;
import com.zalretor.live.network.entity.RoomListResp;

import io.reactivex.Observable;

/**
 * The live hall's data: pages of live rooms, one room's details, the banners. The page asks for
 * them and chooses the threads.
 */
public class LiveHallPresenter extends BasePresenter {

    /**
     * One page of rooms. type 1 is a pull-to-refresh (the server then counts the new rooms since
     * timestamp); pageCount is how many refreshes came before.
     */
    public Observable<RealRsp<RoomListResp>> getRoomList(int pageIndex, int pageSize, String timestamp,
            int type, int pageCount) {
        String data = new Gson().toJson(new RoomListReq(pageIndex, pageSize, timestamp, type, pageCount));
        return Speedy.get().appendObservalApi(DefaultCommentApi.class).getRoomList(data);
    }

    public Observable<RoomInfoResponse> getRoomInfo(long roomId) {
        return Speedy.get().appendObservalApi(FollowApi.class)
                .getRoomInfo(new Gson().toJson(new RoomInfoReq(roomId)))
                .map(rsp -> rsp.data);
    }

    public Observable<BannerResponse> getBanners() {
        return Speedy.get().appendObservalApi(LiveApi.class)
                .getBanners(new Gson().toJson(new BannerRequest()))
                .map(rsp -> rsp.data);
    }
}
