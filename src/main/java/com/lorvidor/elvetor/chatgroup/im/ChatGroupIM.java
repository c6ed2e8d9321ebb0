/*
 * Carries group chat messages between the app and one joined room over a single MQTT tag, and
 * pages history from the HTTP chat history API. subscribe sets the shared room and registers the
 * one MQTT callback; the callback runs parsePush against that room and posts the result to every
 * registered handler on the main thread. onPause and onResume unregister and re-register that
 * callback, but only while a room is set, and logout or dispose clear the room. The paging cursor
 * oldestTimeStamp is moved by toHistory and read by the two-argument fetchHistory, so calls that
 * omit a time continue from the last page fetched. Sending wraps one message in the same array
 * shape that parsePush reads and retries the publish until the link is up or the wait runs out.
 */
package com.lorvidor.elvetor.chatgroup.im;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.lorvidor.elvetor.chatgroup.IMMessageHandler;
import com.lorvidor.elvetor.chatgroup.model.ChatMsgList;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatMsgManager;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.MsgType;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.pip.api.ChatGroupApi;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.AppManger;
import com.zalretor.mqtt2.MQTTManager2;
import com.zalretor.mqtt2.service.section.MQTTCallBack;
import com.zalretor.mqtt2.service.section.Meta;
import com.zalretor.mqtt2.service.section.UHMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The group chat transport over MQTT. Joining a room listens to the "chatroom" pushes; each push
 * carries a JSON array of messages (data type V8:Msg) or commands (V8:CmdMsg), and those addressed
 * to the joined room go to the handlers. A message is sent by publishing it the same way. History
 * comes from the chat history API, a page at a time.
 */
public class ChatGroupIM implements IMComponent<String, RoomData, ChatGroupMsg> {

    /**
     * The same tag is used for callback registration and for publish, so incoming pushes and
     * outgoing messages share one channel.
     */
    static final String TAG_CHATROOM = "chatroom";
    /**
     * Only this history response code counts as success; any other code becomes an error in
     * fetchHistory's map step.
     */
    static final String CODE_OK = "A0000";
    /**
     * How long a send waits for the link while MQTT reconnects: as long as the manager itself
     * waits on an action in flight (10 tries, 1.5 s apart).
     */
    static final long LINK_WAIT_MS = 15_000;

    /**
     * One Gson instance both parses pushes and builds the send payload.
     */
    private final Gson gson = new Gson();
    /**
     * Copy-on-write lets the main-thread loop over handlers run while handlers are added or
     * removed from another thread, without a ConcurrentModificationException.
     */
    private final List<IMMessageHandler> handlers = new CopyOnWriteArrayList<>();
    /**
     * Every handler call is posted here, so handlers always run on the main looper, whatever
     * thread the MQTT callback arrives on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null means no room is joined: pushes then parse to an empty list and onResume does not start
     * listening.
     */
    private volatile RoomData room;
    /**
     * Guards registration so the callback is never registered twice or unregistered when absent.
     */
    private volatile boolean listening;
    /**
     * Send time of the oldest message fetched so far; 0 means none yet.
     */
    private long oldestTimeStamp;

    /**
     * A single instance, so unregisterMsgCallBack removes exactly the object that was registered.
     */
    private final MQTTCallBack callBack = new MQTTCallBack() {
        @Override
        public void receiveMsg(UHMessage message) {
            // The group id comes from the room at the moment the push arrives; with no room, the
            // null id yields an empty list.
            List<ChatGroupMsg> msgs = parsePush(message, room == null ? null : room.groupId);
            if (msgs.isEmpty()) {
                return;
            }
            // The list is built on the callback thread and then handed as one batch to each
            // handler registered when the post runs.
            mainHandler.post(() -> {
                for (IMMessageHandler handler : handlers) {
                    handler.handleMessage(false, msgs, true, false, false);
                }
            });
        }
    };

    /**
     * The messages of a push that belong to the group: known data types only, each parsed into its
     * registered class; those for another group and those that do not parse are left out.
     */
    List<ChatGroupMsg> parsePush(UHMessage message, String groupId) {
        List<ChatGroupMsg> result = new ArrayList<>();
        // A null message, a push without data or no joined group gives an empty result before any
        // parsing.
        if (message == null || message.getPlain_data() == null || TextUtils.isEmpty(groupId)) {
            return result;
        }
        String dataType = message.getData_type();
        // Every data type other than the message and command types is dropped whole.
        if (!MsgType.MSG.equals(dataType) && !MsgType.CMD.equals(dataType)) {
            return result;
        }
        List<ChatGroupMsg> raw;
        try {
            JsonElement data = message.getPlain_data();
            // A single JSON object is wrapped in a one-element list, so both shapes go through the
            // same filtering loop.
            if (data.isJsonArray()) {
                raw = gson.fromJson(data, new TypeToken<List<ChatGroupMsg>>() {
                }.getType());
            } else {
                raw = Collections.singletonList(gson.fromJson(data, ChatGroupMsg.class));
            }
        } catch (RuntimeException e) {
            return result;
        }
        // Gson yields null for a JSON null, which also ends in an empty result.
        if (raw == null) {
            return result;
        }
        for (ChatGroupMsg msg : raw) {
            // TextUtils.equals tolerates a null toId, and such a message simply does not match the
            // group.
            if (msg == null || !TextUtils.equals(groupId, msg.getToId())) {
                continue;
            }
            // Converts the generic message into its registered class for the push's data type; a
            // null result means no class took it, and the message is skipped.
            ChatGroupMsg parsed = ChatMsgManager.getInstance().parseMsg(msg, dataType);
            if (parsed != null) {
                result.add(parsed);
            }
        }
        return result;
    }

    @Override
    public Observable<Boolean> init() {
        return Observable.just(true);
    }

    /**
     * The MQTT connection signs in by itself (MQTTManager2 authenticates with the session token),
     * so there is nothing more to do here.
     */
    @Override
    public Observable<Boolean> login(String metaData) {
        return Observable.just(true);
    }

    @Override
    public boolean isLogin() {
        // Login state is just whether the MQTT link is online.
        return MQTTManager2.getInstance().isOnline();
    }

    @Override
    public void logout() {
        // Clearing the room as well stops a later onResume from listening again, and resetting the
        // cursor makes the next history page start from the newest.
        stopListening();
        room = null;
        oldestTimeStamp = 0;
    }

    @Override
    public void onResume() {
        // Pairs with onPause: listening resumes only while a room is joined.
        if (room != null) {
            startListening();
        }
    }

    @Override
    public void onPause() {
        stopListening();
    }

    /**
     * Synchronized so the flag check and the register call happen as one step when threads race.
     */
    private synchronized void startListening() {
        if (!listening) {
            listening = true;
            MQTTManager2.getInstance().registerMsgCallBack(TAG_CHATROOM, callBack);
        }
    }

    private synchronized void stopListening() {
        if (listening) {
            listening = false;
            MQTTManager2.getInstance().unregisterMsgCallBack(TAG_CHATROOM, callBack);
        }
    }

    @Override
    public Observable<Boolean> subscribe(RoomData roomData, int type) {
        // Nothing runs until subscription; a missing room or group id reaches the subscriber as
        // onError.
        return Observable.fromCallable(() -> {
            if (roomData == null || TextUtils.isEmpty(roomData.groupId)) {
                throw new IllegalArgumentException("xgroup: no room to join");
            }
            // Joining a different group resets the cursor so paging starts from the newest, while
            // rejoining the same group keeps the current page position.
            if (room == null || !TextUtils.equals(room.groupId, roomData.groupId)) {
                oldestTimeStamp = 0;
            }
            room = roomData;
            startListening();
            return true;
        });
    }

    @Override
    public Observable<Boolean> dispose(RoomData roomData) {
        return Observable.fromCallable(() -> {
            // Read once, so the check and the clearing act on the same room even if another thread
            // changes the field.
            RoomData current = room;
            // A null argument leaves whatever room is joined; a room with another id is a no-op
            // that still returns true.
            if (current != null && (roomData == null || TextUtils.equals(current.groupId, roomData.groupId))) {
                stopListening();
                room = null;
                oldestTimeStamp = 0;
            }
            return true;
        });
    }

    @Override
    public Observable<List<ChatGroupMsg>> fetchHistory(RoomData roomData, int type, int direction) {
        // Before any page, the cursor is 0, which asks for the newest page.
        return fetchHistory(roomData, oldestTimeStamp, type, direction);
    }

    @Override
    public Observable<List<ChatGroupMsg>> fetchHistory(RoomData roomData, long time, int type, int direction) {
        // A JSONException is only printed, and the request is still sent with whatever fields were
        // set.
        JSONObject json = new JSONObject();
        try {
            json.put("group_id", roomData.groupId);
            json.put("direction", direction);
            json.put("timestamp", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request runs on the io scheduler; the map step runs on the response and turns it
        // into the message list.
        return Speedy.get().appendObservalApi(ChatGroupApi.class).getChatHistory(json.toString())
                .subscribeOn(Schedulers.io())
                .map(rsp -> {
                    // A null response or a non-OK code becomes an IllegalArgumentException whose
                    // message carries the code.
                    if (rsp == null || !TextUtils.equals(CODE_OK, rsp.code)) {
                        throw new IllegalArgumentException("xgroup:history from server code:"
                                + (rsp == null ? null : rsp.code));
                    }
                    return toHistory(rsp);
                });
    }

    /**
     * Parses a history page into the registered classes, ascending by send time, and moves the
     * paging cursor to the oldest one.
     */
    List<ChatGroupMsg> toHistory(RealRsp<ChatMsgList> rsp) {
        List<ChatGroupMsg> result = new ArrayList<>();
        // A page with no data returns an empty list and leaves the cursor where it was.
        if (rsp.data == null) {
            return result;
        }
        for (ChatGroupMsg msg : rsp.data.parseMsg()) {
            ChatGroupMsg parsed = ChatMsgManager.getInstance().parseMsg(msg);
            if (parsed != null) {
                result.add(parsed);
            }
        }
        Collections.sort(result, (o1, o2) -> Long.compare(o1.getSend_time(), o2.getSend_time()));
        // The cursor only moves back in time: with cursor 500 and a page sent at 400, 450 and 480,
        // it becomes 400; with cursor 0, the page's oldest time is taken.
        for (ChatGroupMsg msg : result) {
            if (oldestTimeStamp == 0 || msg.getSend_time() < oldestTimeStamp) {
                oldestTimeStamp = msg.getSend_time();
            }
        }
        return result;
    }

    @Override
    public Observable<Boolean> sendMessage(ChatGroupMsg message, int type, String parameter) {
        return Observable.fromCallable(() -> {
            // A one-element list, in the array shape that parsePush accepts on the receiving side.
            List<ChatGroupMsg> payload = new ArrayList<>();
            payload.add(message);
            UHMessage uhMessage = new UHMessage();
            long now = System.currentTimeMillis();
            // Keeps the message's own id; without one, the current milliseconds as a string serve
            // as the id.
            uhMessage.setMsg_id(TextUtils.isEmpty(message.getMsg_id()) ? String.valueOf(now) : message.getMsg_id());
            // Milliseconds times one million gives nanoseconds: 5 ms becomes 5,000,000.
            uhMessage.setTs(now * 1000 * 1000);
            uhMessage.setAck(0);
            uhMessage.setData_type(MsgType.MSG);
            uhMessage.setPlain_data(gson.toJsonTree(payload));
            Meta meta = new Meta();
            meta.setToken(AppManger.getInstance().getM().getToken());
            meta.setDevice_id(AppManger.getInstance().getM().getUdid_());
            meta.setFilter_id("");
            String uid = AccountUtils.getUid(AppManger.getInstance().getApp());
            // An empty or non-numeric uid is sent as 0.
            meta.setUid(TextUtils.isEmpty(uid) || !TextUtils.isDigitsOnly(uid) ? 0 : Long.parseLong(uid));
            uhMessage.setMeta(meta);
            // publish returns false while MQTT is down, so the loop retries every 300 ms, about 50
            // tries in 15 s, and blocks the subscribing thread meanwhile.
            long deadline = System.currentTimeMillis() + LINK_WAIT_MS;
            while (!MQTTManager2.getInstance().publish(TAG_CHATROOM, uhMessage)) {
                if (System.currentTimeMillis() >= deadline) {
                    throw new IllegalStateException("xgroup: message not sent, MQTT is not connected");
                }
                Thread.sleep(300);
            }
            return true;
        });
    }

    @Override
    public void registerMessageHandler(IMMessageHandler handler) {
        // Null and duplicate handlers are ignored, so a handler gets each batch only once.
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    @Override
    public void unregisterMessageHandler(IMMessageHandler handler) {
        // Removing a handler that was never registered does nothing.
        handlers.remove(handler);
    }
}
