/*
 * Connects a one-to-one chat screen to the server. HTTP calls through Speedy load the peer's
 * profile, fetch and sort history, send messages, upload audio, check content and close the chat.
 * An MQTT callback, registered in the constructor and removed in onPause, receives live messages
 * and recalls. It keeps only those meant for the logged-in account (and, for messages, sent by the
 * peer stored through setUserId), then posts them to a main-looper Handler that forwards them to
 * the PrivateChatImp. The user, history, send and content-check Observables do network work on the
 * io scheduler and deliver on the main thread.
 */
package com.lorvidor.elvetor.chat.private_chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.IMMessageHandler;
import com.lorvidor.elvetor.chatgroup.im.IMComponent;
import com.lorvidor.elvetor.chatgroup.model.ChatAudioResponse;
import com.lorvidor.elvetor.chatgroup.model.ChatMsgList;
import com.lorvidor.elvetor.chatgroup.model.SecurityResp;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatMsgManager;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgReq;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgResult;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatRecallData;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.FileUtil2;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.pip.api.ApiConfig;
import com.lorvidor.elvetor.pip.api.FollowApi;
import com.lorvidor.elvetor.pip.api.ChatApi;
import com.lorvidor.elvetor.util.FileUploader;
import com.lorvidor.elvetor.util.JsonUtils;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.feed.AuthorInfoRsp;
import com.zalretor.mqtt2.MQTTManager2;
import com.zalretor.mqtt2.service.section.MQTTCallBack;
import com.zalretor.mqtt2.service.section.UHMessage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateModule implements IMComponent<String, String, ChatGroupMsg> {
    /**
     * Used both as the MQTT callback registration key and as the conversation_type sent with each
     * message.
     */
    private static final String TAG = "chat";
    private PrivateChatImp privateChatImp;
    private Gson gson = new Gson();
    /**
     * Handler what codes that tell a posted new message apart from a posted recall.
     */
    private final int MSG_TYPE = 0x0111;
    private final int RECALL_TYPE = 0x0112;
    /**
     * MQTT data_type values that receiveMsg dispatches on; any other type is ignored.
     */
    private final String RECALL_COMMAND = "CM:RECALL";
    private final String MSG_COMMAND = "V8:Msg";
    /**
     * Peer id: sent as t_uid when closing the chat and used to keep only incoming messages from
     * this peer; while empty, dispose skips the server call and recvMsg drops every message.
     */
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public PrivateModule(PrivateChatImp privateChatImp) {
        this.privateChatImp = privateChatImp;
        // mqttCallBack is a field initializer, so it is already assigned when the constructor body
        // runs and registers it.
        MQTTManager2.getInstance().registerMsgCallBack(TAG, mqttCallBack);
    }

    private void detach() {
        MQTTManager2.getInstance().unregisterMsgCallBack(TAG, mqttCallBack);
        // Passing null removes every queued MSG_TYPE and RECALL_TYPE message, so nothing already
        // received reaches privateChatImp after a pause.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public Observable<Boolean> dispose(String subscriber) {
        // With no peer there is no chat to close, so it reports success without a request.
        if (TextUtils.isEmpty(userId))
            return Observable.just(true);
        JSONObject param;
        try {
            param = new JSONObject();
            param.put("t_uid", userId);
        } catch (JSONException e) {
            e.printStackTrace();
            // A failure to build the parameters reports false without contacting the server.
            return Observable.just(false);
        }
        return Speedy.get()
                .appendObservalApi(ChatApi.class)
                .closeChat(param.toString())
                .flatMap(new Function<RealRsp<Object>, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(RealRsp<Object> rsp) throws Exception {
                        // Any successful closeChat response, whatever its content, drops the
                        // screen reference and yields true; request errors pass through as
                        // onError.
                        privateChatImp = null;
                        return Observable.just(true);
                    }
                });
    }

    @Override
    public Observable<Boolean> init() {
        return null;
    }

    @Override
    public Observable<Boolean> login(String userId) {
        return null;
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void logout() {
    }

    public Observable<RealRsp<AuthorInfoRsp>> loadUser(String userId) {
        JSONObject param = new JSONObject();
        try {
            // A JSONException is only printed, so the request is still sent without user_id.
            param.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Speedy.get()
                .appendObservalApi(FollowApi.class)
                .getUserInfo(param.toString())
                .retryWhen(new com.lorvidor.elvetor.rx.RetryWithDelay(1, 1000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<ChatGroupMsg>> fetchHistory(String subscriber, long timestamp, int count, int offset) {
        // Parameters are built inside create so that, with subscribeOn(io) below, the JSON work
        // and request both run off the main thread.
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(ObservableEmitter<JSONObject> e) throws Exception {
                JSONObject params = null;
                try {
                    params = new JSONObject();
                    params.put("t_uid", subscriber);
                    params.put("timestamp", timestamp);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
                // Emits the object even after a JSONException, possibly missing a key.
                e.onNext(params);
                e.onComplete();
            }
        })
                .flatMap(new Function<JSONObject, ObservableSource<RealRsp<ChatMsgList>>>() {
                    @Override
                    public ObservableSource<RealRsp<ChatMsgList>> apply(JSONObject params) throws Exception {
                        return Speedy.get()
                                .appendObservalApi(ChatApi.class)
                                .getChatHistory(params.toString());
                    }
                })
                .flatMap(new Function<RealRsp<ChatMsgList>, ObservableSource<List<ChatGroupMsg>>>() {
                    @Override
                    public ObservableSource<List<ChatGroupMsg>> apply(RealRsp<ChatMsgList> orgRsp) throws Exception {
                        // A null response or payload yields an empty list and leaves the banned
                        // state unchanged.
                        if (orgRsp != null && orgRsp.data != null) {
                            // The banned flag is pushed to the screen before the messages are
                            // parsed.
                            privateChatImp.setBanned(orgRsp.data.getIs_banned());
                            List<ChatGroupMsg> list = new ArrayList<>();
                            for (int i = 0; i < orgRsp.data.getMsg_list().size(); i ++) {
                                ChatGroupMsg msg = ChatMsgManager.getInstance().
                                        parseMsg(orgRsp.data.getMsg_list().get(i));
                                // Entries that parseMsg returns null for are dropped from the
                                // result.
                                if (msg != null)
                                    list.add(msg);
                            }
                            // Sorts oldest first by comparing the sign of the long difference,
                            // with no int cast. Example: send times 2000 and 1500 give m = 500, so
                            // return 1 and 1500 sorts first. Collections.sort is stable, so equal
                            // times keep server order.
                            Collections.sort(list, new Comparator<ChatGroupMsg>() {
                                @Override
                                public int compare(ChatGroupMsg o1, ChatGroupMsg o2) {
                                    long m = o1.getSend_time() - o2.getSend_time();
                                    if (m < 0) {
                                        return -1;
                                    } else if (m == 0) {
                                        return 0;
                                    } else {
                                        return 1;
                                    }
                                }
                            });
                            return Observable.just(list);
                        } else {
                            return Observable.just(new ArrayList<ChatGroupMsg>());
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<ChatGroupMsg>> fetchHistory(String subscriber, int count, int offset) {
        // Delegates with timestamp 0.
        return fetchHistory(subscriber, 0, count, offset);
    }

    @Override
    public Observable<Boolean> subscribe(String subscriber, int count) {
        return null;
    }

    public Observable<String> updateAudio(File file) {
        // No scheduler is applied here, so the MD5 calculation runs on the subscribing thread; the
        // result arrives from the uploader's callback.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String uploadUrl =  ApiConfig.getBaseUrl() + "api/chatroom/upload_audio_msg/";
                // Upload parameters
                JSONObject object = new JSONObject();
                try {
                    object.put("md5", FileUtil2.getFileMd5(file));
                    object.put("scene", "chat");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                FileUploader.upload(file, uploadUrl, "audio", object.toString(), new FileUploader.UploadCallback() {
                    @Override
                    public void onProgress(long current, long total, boolean done) {

                    }

                    @Override
                    public void onResponse(retrofit2.Call<ResponseBody> call, String res) {
                        try {
                            // The response string is parsed straight into the inner DataBean. A
                            // parse failure or a null bean throws inside the try and becomes
                            // onError.
                            ChatAudioResponse.DataBean bean = new Gson().fromJson(res, ChatAudioResponse.DataBean.class);
                            e.onNext(bean.getAudio_url());
                            e.onComplete();
                        } catch (Exception ex) {
                            e.onError(new Throwable("upload audio failed" + ex.getMessage()));
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                        e.onError(new Throwable("upload audio failed" + t.getMessage()));
                    }
                });
            }
        });
    }

    @Override
    public Observable<Boolean> sendMessage(final ChatGroupMsg chatGroupMsg, int requestType, final String style) {
        // Pipeline: build the request, post it, reduce the response to a string that is empty on
        // success or holds error text, then on the main thread show that text and emit whether it
        // was empty.
        return Observable.create(new ObservableOnSubscribe<ChatMsgReq>() {
            @Override
            public void subscribe(ObservableEmitter<ChatMsgReq> e) throws Exception {
                chatGroupMsg.updateExtra();
                ChatMsgReq chatMsgReq = new ChatMsgReq();
                chatMsgReq.setContent(chatGroupMsg.getContent());
                chatMsgReq.setContent_type(chatGroupMsg.getContent_type());
                // conversation_type reuses TAG, so it is always "chat".
                chatMsgReq.setConversation_type(TAG);
                chatMsgReq.setT_uid(chatGroupMsg.getToId());
                e.onNext(chatMsgReq);
                e.onComplete();
            }
        }).flatMap(new Function<ChatMsgReq, ObservableSource<RealRsp<ChatMsgResult>>>() {
            @Override
            public ObservableSource<RealRsp<ChatMsgResult>> apply(ChatMsgReq chatMsgReq) throws Exception {
                return Speedy.get().appendObservalApi(ChatApi.class).sendChatMsg(JsonUtils.toJson(chatMsgReq));
            }
        }).flatMap(new Function<RealRsp<ChatMsgResult>, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(RealRsp<ChatMsgResult> rsp) throws Exception {
                if (rsp != null && rsp.data != null) {
                    // Success requires a non-null response and data, code "A0000", error_code 0
                    // and a returned msg. The server's to, from, content, id and time then
                    // overwrite the local message so it matches the stored copy.
                    if (TextUtils.equals("A0000", rsp.code)) {
                        if (rsp.data.getError_code() == 0) {
                            if (rsp.data.getMsg() != null) {
                                chatGroupMsg.setTo(rsp.data.getMsg().getTo());
                                chatGroupMsg.setFrom(rsp.data.getMsg().getFrom());
                                chatGroupMsg.setContent(rsp.data.getMsg().getContent());
                                chatGroupMsg.setMsg_id(rsp.data.getMsg().getMsg_id());
                                chatGroupMsg.setSend_time(rsp.data.getMsg().getSend_time());
                                sendMessageSuccessLog(rsp.data, style);
                                return Observable.just("");
                            }
                        } else {
                            // Server rejection with a reason: the message gets a local id and the
                            // current time, a message_fail event is logged with that reason, and
                            // the reason becomes the toast text.
                            if (!TextUtils.isEmpty(rsp.data.getError_msg())) {
                                chatGroupMsg.createMsgId();
                                chatGroupMsg.setSend_time(System.currentTimeMillis());
                                String event = chatGroupMsg.getLogEvent();
                                if (!TextUtils.isEmpty(event)) {
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("to_uid", chatGroupMsg.getToId());
                                    params.put("error", rsp.data.getError_msg());
                                    EventLogger.getInstance().log("message_fail", event, params);
                                }
                                return Observable.just(rsp.data.getError_msg());
                            }
                        }
                    }
                    // Reached when the code is not "A0000", when error_code is 0 but msg is null,
                    // or when the error text is empty. A null response or data skips this local id
                    // and time.
                    chatGroupMsg.createMsgId();
                    chatGroupMsg.setSend_time(System.currentTimeMillis());
                }
                // Generic failure path: logs message_fail and returns the localized send-error
                // string.
                String event = chatGroupMsg.getLogEvent();
                if (!TextUtils.isEmpty(event)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("to_uid", chatGroupMsg.getToId());
                    params.put("error", AppManger.getInstance().getApp().getString(R.string.msg_send_error));
                    EventLogger.getInstance().log("message_fail", event, params);
                }
                return Observable.just(AppManger.getInstance().getApp().getString(R.string.msg_send_error));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<String, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(String s) throws Exception {
                        // Called on success too, with an empty string.
                        privateChatImp.showToast(s);
                        // true only when the previous step returned the empty success string.
                        return Observable.just(TextUtils.isEmpty(s));
                    }
                });
    }

    @Override
    public void onPause() {
        detach();
    }

    @Override
    public void onResume() {

    }

    private void sendMessageSuccessLog(ChatMsgResult data, String style) {
        // Any exception here (for example a null msg) is swallowed, so logging can never fail the
        // send chain.
        try {
            String event = data.getMsg().getLogEvent();
            if (TextUtils.isEmpty(event))
                return;
            HashMap<String, Object> params = new HashMap<>();
            params.put("to_uid", data.getMsg().getToId());
            params.put("message_id", data.getMsg().getMsg_id());
            // source_type is 1 for a greeting (is_greet == 1) and 2 for everything else.
            params.put("source_type", data.getIs_greet() == 1 ? 1 : 2);
            params.put("room_id", data.getRoomId());
            params.put("enter_type", privateChatImp.getEnterSource());
            params.put("style", style);
            EventLogger.getInstance().log("message_success", event, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves MQTT results, parsed on the callback's thread, onto the main looper before the screen
     * is touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null)
                return;
            // what selects how obj is cast: a ChatGroupMsg to append or a ChatRecallData whose
            // msg_id is recalled.
            switch (msg.what) {
                case MSG_TYPE:
                    ChatGroupMsg chatGroupMsg = (ChatGroupMsg) msg.obj;
                    privateChatImp.appendMsg(chatGroupMsg);
                    break;
                case RECALL_TYPE:
                    ChatRecallData data = (ChatRecallData) msg.obj;
                    privateChatImp.recall(data.getMsg_id());
                    break;
            }
        }

    };

    MQTTCallBack mqttCallBack = new MQTTCallBack() {
        @Override
        public void receiveMsg(UHMessage uhMessage) {
            // Payloads without metadata or plain data are ignored before the type is read.
            if (uhMessage.getMeta() == null || uhMessage.getPlain_data() == null) {
                return;
            }

            //服务器下发数据的数据类型
            String datatype = uhMessage.getData_type();
            switch (datatype) {
                case MSG_COMMAND:
                    recvMsg(uhMessage);
                    break;
                case RECALL_COMMAND:
                    recallMsg(uhMessage);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void connected() {

        }
    };

    private void recallMsg(UHMessage uhMessage) {
        // The recall is applied only when its target is the logged-in account; the sender is not
        // compared with userId.
        ChatRecallData data = gson.fromJson(uhMessage.getPlain_data(), ChatRecallData.class);
        if (!TextUtils.equals(data.getTo(), AccountUtils.getUserId(AppManger.getInstance().getApp())))
            return;
        // Message.obtain reuses a pooled Message instead of allocating one.
        Message msg = Message.obtain();
        msg.obj = data;
        msg.what = RECALL_TYPE;
        handler.sendMessage(msg);
    }

    private void recvMsg(UHMessage uhMessage) {
        // The plain data holds a JSON array of messages; each is checked and posted on its own.
        List<ChatGroupMsg> chatMsgs = gson.fromJson(uhMessage.getPlain_data(), new TypeToken<List<ChatGroupMsg>>() {}.getType());
        if (chatMsgs == null) {
            return;
        }
        for (ChatGroupMsg chatMsg : chatMsgs) {
            if (chatMsg == null) {
                continue;
            }
            if (chatMsg.getTo() == null) {
                continue;
            }
            // Skips messages whose recipient is not the logged-in account.
            if (!TextUtils.equals(chatMsg.getToId(), AccountUtils.getUserId(AppManger.getInstance().getApp())))
                continue;
            if (chatMsg.getFrom() == null) {
                continue;
            }
            // Keeps only messages from the current peer; an empty userId drops them all.
            if (TextUtils.isEmpty(userId) || !TextUtils.equals(userId, chatMsg.getFromId()))
                continue;
            ChatGroupMsg msg = ChatMsgManager.getInstance().parseMsg(chatMsg);
            if (msg == null)
                continue;
            Message main = Message.obtain();
            main.obj = msg;
            main.what = MSG_TYPE;
            // One Handler message per chat message, so the screen receives them in array order.
            handler.sendMessage(main);
        }
    }

    @Override
    public void registerMessageHandler(IMMessageHandler imMessageHandler) {

    }

    @Override
    public void unregisterMessageHandler(IMMessageHandler imMessageHandler) {

    }

    public Observable<RealRsp<SecurityResp>> checkContent(String text) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", text);
        // The content is serialized to JSON by an Observable and then posted to checkContent; the
        // result is delivered on the main thread.
        return JsonUtils.toJsonObservable(params)
                .flatMap(new Function<String, ObservableSource<RealRsp<SecurityResp>>>() {
                    @Override
                    public ObservableSource<RealRsp<SecurityResp>> apply(String s) throws Exception {
                        return Speedy.get().appendObservalApi(ChatApi.class).checkContent(s);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
