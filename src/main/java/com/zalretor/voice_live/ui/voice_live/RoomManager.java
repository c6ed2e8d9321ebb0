package com.zalretor.voice_live.ui.voice_live;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.AppManger;
import com.zalretor.voice_live.network.api.CommentApi;
import com.zalretor.voice_live.network.entity.AnchorBean;
import com.zalretor.voice_live.network.entity.AuthorRole;
import com.zalretor.voice_live.network.entity.RoomBean;
import com.zalretor.voice_live.network.entity.RoomLeaveRequest;
import com.zalretor.voice_live.network.entity.VoiceRoomInfo;
import com.zalretor.voice_live.utils.EventCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The voice room the user is in: its info (set when the room is entered), where it was entered
 * from and the visit's session id, the viewer's role, and the room's events (2 send a comment,
 * 3 join the mic, 4 play a game) for the widgets that registered for them.
 */
public final class RoomManager {
    private static final RoomManager INSTANCE = new RoomManager();

    private final List<Registration> callbacks = new CopyOnWriteArrayList<>();
    private VoiceRoomInfo roomInfo;
    private String source = "";
    private String sessionId = "";

    private static final class Registration {
        final int event;
        final EventCallback callback;

        Registration(int event, EventCallback callback) {
            this.event = event;
            this.callback = callback;
        }
    }

    private RoomManager() {
    }

    public static RoomManager getInstance() {
        return INSTANCE;
    }

    /** The room just entered, and from where; a new session starts. */
    public synchronized void enterRoom(VoiceRoomInfo info, String source) {
        this.roomInfo = info;
        this.source = source == null ? "" : source;
        this.sessionId = UUID.randomUUID().toString();
    }

    public synchronized VoiceRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public VoiceRoomInfo getCurrentRoom() {
        return getRoomInfo();
    }

    private RoomBean room() {
        VoiceRoomInfo info = getRoomInfo();
        return info == null ? null : info.getRoom();
    }

    public long getRoomId() {
        RoomBean room = room();
        return room == null ? 0 : room.getRoom_id();
    }

    /** The uid of the room's owner. */
    public long getAnchorId() {
        RoomBean room = room();
        return room == null ? 0 : room.getAnchor();
    }

    public long getAnchorUid() {
        return getAnchorId();
    }

    /** The signed-in user's uid (0 when signed out). */
    public long getUid() {
        String uid = AccountUtils.getUid(AppManger.getInstance().getApp());
        try {
            return TextUtils.isEmpty(uid) ? 0 : Long.parseLong(uid);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The viewer's role in the room (AuthorRole), audience when unknown. */
    public int getUserRole() {
        RoomBean room = room();
        return room == null || room.getUserinfo() == null ? AuthorRole.AUDIENCE : room.getUserinfo().getUser_role();
    }

    public int getRole() {
        return getUserRole();
    }

    /** The room's kind of play. */
    public String getRoomType() {
        RoomBean room = room();
        return room == null || room.getPlay_method() == null ? "" : room.getPlay_method();
    }

    public synchronized String getSource() {
        return source;
    }

    public synchronized String getSessionId() {
        return sessionId;
    }

    /** Who is on the room's mics. */
    public List<AnchorBean> getMicAnchors() {
        RoomBean room = room();
        return room == null || room.getAnchor_list() == null
                ? Collections.<AnchorBean>emptyList() : new ArrayList<>(room.getAnchor_list());
    }

    public boolean isOnMic() {
        long uid = getUid();
        for (AnchorBean anchor : getMicAnchors()) {
            if (anchor.getUid() == uid) {
                return true;
            }
        }
        return false;
    }

    public boolean isRoomOwner() {
        return getAnchorId() != 0 && getAnchorId() == getUid();
    }

    /** Leaves the room on the server; once it has answered, the room is forgotten here. */
    public Observable<RealRsp<Object>> leaveRoom(long roomId) {
        return Speedy.get().appendObservalApi(CommentApi.class)
                .leaveRoom(new Gson().toJson(new RoomLeaveRequest(String.valueOf(roomId))))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(rsp -> {
                    synchronized (RoomManager.this) {
                        if (getRoomId() == roomId) {
                            roomInfo = null;
                        }
                    }
                });
    }

    public void register(int event, EventCallback callback) {
        if (callback != null) {
            callbacks.add(new Registration(event, callback));
        }
    }

    public void unregister(EventCallback callback) {
        for (Registration r : callbacks) {
            if (r.callback == callback) {
                callbacks.remove(r);
            }
        }
    }

    /** Tells every callback registered for the event. */
    public void dispatchEvent(int event) {
        for (Registration r : callbacks) {
            if (r.event == event) {
                r.callback.onEvent();
            }
        }
    }
}
