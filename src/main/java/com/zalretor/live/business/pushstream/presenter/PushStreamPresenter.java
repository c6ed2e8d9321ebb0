package com.zalretor.live.business.pushstream.presenter;

import com.google.gson.Gson;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.live.network.api.LiveApi;
import com.zalretor.live.network.entity.stream.RoomStopResponse;
import com.zalretor.live.network.entity.stream.StopRoomRequest;

import io.reactivex.Observable;

/** The anchor's side of a pushed show: closing it and fetching its summary. */
public class PushStreamPresenter extends BasePresenter<Object> {

    public static PushStreamPresenter create() {
        return new PushStreamPresenter();
    }

    /**
     * Closes the show and gives its summary (income, watchers, notice); an answer without data
     * ends the stream with an error.
     */
    public Observable<RoomStopResponse> fetchRoomStopInfo(long showId) {
        return Speedy.get().appendObservalApi(LiveApi.class)
                .stopRoom(new Gson().toJson(new StopRoomRequest(showId)))
                .map(rsp -> {
                    if (rsp.data == null) {
                        throw new IllegalStateException(rsp.msg == null ? "empty stop info" : rsp.msg);
                    }
                    return rsp.data;
                });
    }
}
