/*
 * Holds the identity of the room a page has entered and routes room channel messages to up to two
 * receivers. startRoom must run first: until then, and after release, every message is dropped.
 * Incoming JSON is parsed on the caller's thread and filtered by show id. It is then posted to the
 * main Handler, where dispatch normalises the payload and calls the listener and then the
 * callback. leaveRoom pairs the stored showId with a room id passed in.
 */
package com.zalretor.live.business.pullstream.liveroom;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.live.network.api.LiveApi;
import com.zalretor.live.network.entity.RoomLeaveRequest;
import com.zalretor.live.network.entity.RoomLeaveResponse;
import com.zalretor.live.network.entity.live_msg.Comment;
import com.zalretor.live.network.entity.live_msg.LiveData;
import com.zalretor.live.network.entity.live_msg.PlainData;
import com.zalretor.live.utils.LiveMessageCallback;
import com.zalretor.live.utils.LiveMessageListener;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One live room's messages: the room the page is in (anchor, room, show, impression), the
 * leave call, and the dispatch of each room message (LiveData JSON, handed in by the message
 * channel through onRoomMessage) to the viewer's listener or the anchor's callback, on the main
 * thread. Messages of another show are dropped.
 */
public class LiveRoomUtils {
    /**
     * A main-looper handler. release clears its queue so that posted dispatches are dropped.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private LiveMessageListener messageListener;
    private LiveMessageCallback callback;
    private RoomLeaveCallback roomLeaveCallback;
    private long anchorId;
    private long roomId;
    private long showId;
    /**
     * The impression id as text; it is empty until startRoom.
     */
    private String source = "";
    /**
     * Gate for onRoomMessage: set by startRoom and cleared by release.
     */
    private boolean started;

    public interface RoomLeaveCallback {
        void onRoomLeave(RoomLeaveResponse data);
    }

    public LiveRoomUtils() {
    }

    /**
     * Copies only the room identity. The receivers and started are not copied, so the copy ignores
     * messages until its own startRoom.
     */
    public LiveRoomUtils(LiveRoomUtils other) {
        if (other != null) {
            anchorId = other.anchorId;
            roomId = other.roomId;
            showId = other.showId;
            source = other.source;
        }
    }

    public void setMessageListener(LiveMessageListener listener) {
        this.messageListener = listener;
    }

    public void setCallback(LiveMessageCallback callback) {
        this.callback = callback;
    }

    public void setRoomLeaveCallback(RoomLeaveCallback callback) {
        this.roomLeaveCallback = callback;
    }

    public void startRoom(long anchorUid, long roomId, long showId, long impressionId) {
        this.anchorId = anchorUid;
        this.roomId = roomId;
        this.showId = showId;
        this.source = String.valueOf(impressionId);
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getAnchorId() {
        return anchorId;
    }

    /**
     * Returns the same value as getAnchorId.
     */
    public long getAuthorId() {
        return anchorId;
    }

    public long getShowId() {
        return showId;
    }

    public String getSource() {
        return source;
    }

    /** Tells the server that the user left roomId; the leave callback hears the answer. */
    public Observable<RoomLeaveResponse> leaveRoom(long roomId) {
        // Both ids are sent as strings. showId is the stored one, so the request pairs the given
        // room with the show set by startRoom.
        String body = gson.toJson(new RoomLeaveRequest(String.valueOf(roomId), String.valueOf(showId)));
        return Speedy.get().appendObservalApi(LiveApi.class).leaveRoom(body)
                .map(rsp -> {
                    // Empty data becomes an error. The leave callback then runs only for a real
                    // answer, on the main thread, before the subscriber's onNext. Nothing is sent
                    // until the Observable is subscribed.
                    if (rsp == null || rsp.data == null) {
                        throw new IllegalStateException("empty leave response");
                    }
                    return rsp.data;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(data -> {
                    if (roomLeaveCallback != null) {
                        roomLeaveCallback.onRoomLeave(data);
                    }
                });
    }

    /** One message of the room channel (a LiveData JSON object). */
    public void onRoomMessage(String json) {
        // Dropped before startRoom or after release, and for null or empty text.
        if (!started || TextUtils.isEmpty(json)) {
            return;
        }
        final LiveData data;
        try {
            // Malformed JSON is dropped without any report.
            data = gson.fromJson(json, LiveData.class);
        } catch (Exception e) {
            return;
        }
        // A sid of 0 passes whatever the show; any other sid must equal showId. With showId 9,
        // sids 0 and 9 pass and 8 is dropped.
        if (data == null || (data.getSid() != 0 && data.getSid() != showId)) {
            return;
        }
        // Posting means the receivers always run on the main thread, whichever thread delivered
        // the JSON.
        main.post(() -> dispatch(data));
    }

    void dispatch(LiveData data) {
        // Receivers never get nulls here. A missing type becomes "", only the first plain data
        // entry is passed (null when there is none), and a missing comment list becomes an empty
        // immutable list.
        String type = data.getType() == null ? "" : data.getType();
        PlainData plain = data.getPlainData() == null || data.getPlainData().isEmpty() ? null : data.getPlainData().get(0);
        List<Comment> comments = data.getComment() == null ? Collections.<Comment>emptyList() : data.getComment();
        // The viewer listener is called before the anchor callback, and either one may be unset.
        if (messageListener != null) {
            messageListener.dispatch(type, data, plain, comments);
        }
        if (callback != null) {
            callback.dispatch(type, data, plain, comments);
        }
    }

    public void release() {
        started = false;
        // Queued dispatches are discarded together with the receivers.
        main.removeCallbacksAndMessages(null);
        messageListener = null;
        callback = null;
        roomLeaveCallback = null;
    }
}
