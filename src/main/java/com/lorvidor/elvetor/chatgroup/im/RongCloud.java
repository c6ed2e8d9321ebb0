/*
 * Adapts the RongIMClient SDK to the IMComponent interface. It initializes the SDK once and
 * connects with a token. It installs receive and recall listeners that fan parsed ChatMessage
 * objects out to registered handlers, joins chat rooms and reports room status to the backend
 * through ChatGroupApi. It loads history from the backend or from the SDK's local and remote
 * stores, and sends text and file messages. Shared state is imClient, set on a successful connect
 * and cleared on logout, and oldestTimeStamp, a paging cursor that every history load lowers and
 * that dispose and logout reset. Calls that use imClient (joinChatRoom, the SDK history loaders)
 * need a successful login first, and onResume/onPause add and remove the incoming-message
 * listeners.
 */
package com.lorvidor.elvetor.chatgroup.im;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.chatgroup.IMMessageHandler;
import com.lorvidor.elvetor.chatgroup.model.ChatMessage;
import com.lorvidor.elvetor.chatgroup.model.ChatMsgList;
import com.lorvidor.elvetor.commonlib.UserInfoProvider;
import com.lorvidor.elvetor.commonlib.AppConfig;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.pip.api.ChatGroupApi;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.IRongCallback.ISendMediaMessageCallback;
import io.rong.imlib.IRongCallback.ISendMessageCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectCallback;
import io.rong.imlib.RongIMClient.ConnectionStatusListener;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.RongIMClient.OnRecallMessageListener;
import io.rong.imlib.RongIMClient.OnReceiveMessageListener;
import io.rong.imlib.RongIMClient.OperationCallback;
import io.rong.imlib.RongIMClient.ResultCallback;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IMComponent implementation whose login metadata is a String (the connect token), whose room type
 * is RoomData and whose message type is ChatMessage.
 */
public class RongCloud implements IMComponent<String, RoomData, ChatMessage> {

    /**
     * Null until login succeeds or setImClient is called, and set back to null by logout; isLogin,
     * joinChatRoom and the SDK history loaders all read it.
     */
    private RongIMClient imClient;
    /**
     * Static, so it is shared by every instance; onResume replaces it, while onPause,
     * resetListener and a successful connect set it to null.
     */
    private static OnReceiveMessageListener listener;

    /**
     * Static pool of four threads shared by all instances; the network calls and history parsing
     * are scheduled on it through Schedulers.from.
     */
    private static ExecutorService mExecutor = Executors.newFixedThreadPool(4);
    /**
     * Every parsed incoming message and every recall goes to each handler here; add does not check
     * for duplicates, and remove drops only the first matching entry.
     */
    private final ArrayList<IMMessageHandler> mEventHandlerList = new ArrayList<>();
    private RongIMClient.OnRecallMessageListener recallMessageListener;
    /**
     * Per-instance guard so that RongIMClient.init runs at most once per RongCloud object.
     */
    private boolean initSDK;

    public void setImClient(RongIMClient imClient) {
        this.imClient = imClient;
    }

    public RongIMClient getImClient() {
        return imClient;
    }

    /**
     * Only drops the field references; unlike onPause it does not unregister anything from the
     * SDK.
     */
    public void resetListener() {
        listener = null;
        recallMessageListener = null;
    }

    @Override
    public Observable<Boolean> init() {
        Log.i("xgroup---", "ImComponent init = rong");
        // Deferred: ensureSDK runs only when the result is subscribed, on the subscriber's thread,
        // and true is emitted even when initialization was skipped.
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            ensureSDK();
            emitter.onNext(true);
            emitter.onComplete();
        });
    }

    public void ensureSDK() {
        // Both conditions must hold; when shouldInitIm() is false, initSDK stays false, so a later
        // call can still initialize once the application allows it.
        if (MainApplication.getInstance().shouldInitIm() && !initSDK) {
            // The app key comes from the AppConfig entry "rong_cloud", and the second argument is
            // used when that entry is absent.
            RongIMClient.init(MainApplication.getInstance(), AppConfig.getString("rong_cloud",
                "YOUR_RONG_CLOUD_APP_KEY"));
            Log.e("xgroup", "ensureSDK " + true);
            initSDK = true;
        } else {
            Log.e("xgroup",
                " has ensureSDK ed " + initSDK + "      " + isLogin());
        }
    }

    @Override
    public Observable<Boolean> login(final String metaData) {

        Log.i("xgroup---", "ImComponent login = rong");
        // Unlike init, this runs immediately when login is called, not when the result is
        // subscribed.
        ensureSDK();

        // An already CONNECTED client skips the connect call and reports success at once.
        if (isLogin()) {
            return Observable.just(true);
        }

        // A Single delivers exactly one success or error from the callback; toObservable adapts it
        // to the interface's Observable return type.
        return Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            // The status listener is registered before every connect attempt; its onChanged does
            // nothing.
            RongIMClient.setConnectionStatusListener(sConnectionStatusListener);
            // metaData is passed to the SDK as the connection token.
            RongIMClient.connect(metaData, new ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    // A rejected token fails the login with the token text included in the error
                    // message.
                    emitter.onError(new Throwable("onTokenIncorrect:" + metaData));
                }

                @Override
                public void onSuccess(String s) {
                    // After a fresh connect the stored listener references are dropped without
                    // touching SDK registrations; calling onResume afterwards builds and registers
                    // new ones.
                    if (listener != null) {
                        listener = null;
                    }

                    if (recallMessageListener != null) {
                        recallMessageListener = null;
                    }

                    // imClient is assigned here, and only after the connection succeeds; the
                    // emitter signals success only after this assignment, so subscribers can use
                    // isLogin and joinChatRoom right away.
                    imClient = RongIMClient.getInstance();
                    Log.e("xgroup", "imClient is null: " + (imClient == null));
                    emitter.onSuccess(true);
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (errorCode != null) {
                        Log.e("xgroup", "connect error" + errorCode.getMessage() + "  "
                                + errorCode.getValue() + "  " + errorCode.name());
                    } else {
                        Log.e("xgroup", "errorCode is null");
                    }
                    // The SDK error code is turned into a Throwable carrying its numeric value and
                    // message.
                    emitter.onError(handleError(errorCode));

                }
            });
        }).toObservable();
    }

    /**
     * Public static no-op listener; login installs it on each connect attempt, so connection
     * changes are received but ignored.
     */
    public static ConnectionStatusListener sConnectionStatusListener = new ConnectionStatusListener() {
        @Override
        public void onChanged(ConnectionStatus connectionStatus) {


        }
    };

    @Override
    public void onResume() {
        Log.i("xgroup---", "ImComponent onResume = rong");
        // Clears any earlier SDK registrations and fields before new listeners are built, so
        // repeated onResume calls leave only the latest pair in place.
        onPause();
        listener = new OnReceiveMessageListener() {

            @Override
            public boolean onReceived(final Message message, int i) {
                Log.e("xgroup", "meesage handle " + mEventHandlerList.size());
                // Each handler triggers its own ChatMessage.parse and gets a separate list, so
                // handlers never share a list instance.
                for (IMMessageHandler imMessageHandler : mEventHandlerList) {
                    List<ChatMessage> list = new ArrayList<>();

                    final ChatMessage msg = ChatMessage.parse(message);
                    // When parse returns null the list stays empty and that handler is skipped, so
                    // unparseable messages reach no handler.
                    if (null != msg) {
                        Log.e("xgroup", "meesage parse success " + msg.uid + "   " + msg.type);
                        list.add(msg);
                    }

                    if (!list.isEmpty()) {
                        imMessageHandler.handleMessage(list, false, false, false);
                    }
                }

                return false;
            }
        };

        recallMessageListener = new OnRecallMessageListener() {
            @Override
            public boolean onMessageRecalled(Message message, RecallNotificationMessage data) {

                for (IMMessageHandler messageHandler : mEventHandlerList) {
                    // Only the SDK message id of the recalled message is forwarded, once to every
                    // registered handler.
                    messageHandler.recall(message.getMessageId());
                }

                return false;
            }
        };

        // The listeners take effect only after these two calls; until then, building them has no
        // effect on delivery.
        RongIMClient.setOnRecallMessageListener(recallMessageListener);
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    /**
     * Joins a chat room through imClient, passing maxCount to the SDK as the join's message count,
     * and emits true then completes on success; imClient must be set by login first.
     */
    public Observable<Boolean> joinChatRoom(final String groupId, int maxCount) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                imClient.joinChatRoom(groupId, maxCount, new OperationCallback() {
                    @Override
                    public void onSuccess() {
                        emitter.onNext(true);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(ErrorCode errorCode) {
                        emitter.onError(handleError(errorCode));

                    }
                });
            }
        });
    }

    @Override
    public Observable<Boolean> subscribe(final RoomData roomData, int type) {
        Log.i("xgroup---", "ImComponent subscribe = rong");

        Observable<Boolean> observable = Observable.just(true);
        // Only type 1 joins a chat room first; any other type starts from an immediate true and
        // goes straight to the status report.
        if (type == 1) {
            int maxCount = AppConfig2.getMessageCount();
            observable = joinChatRoom(roomData.groupId, maxCount);
        }

        // The status report runs only after the join emits; a join error propagates and no report
        // is sent.
        return observable.flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                return Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // Builds the report body with status 1; dispose sends the same fields with
                        // status 0.
                        JSONObject obj = new JSONObject();
                        obj.put("group_id", roomData.groupId);
                        obj.put("group_name", roomData.chatGroup.getGroup_name());
                        obj.put("source", roomData.source.name());
                        obj.put("status", 1);
                        emitter.onNext(obj.toString());
                        emitter.onComplete();

                    }
                }).flatMap(new Function<String, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(String obj) throws Exception {
                        // The report runs on mExecutor, and any response that arrives is mapped to
                        // true without inspecting its content; transport errors still propagate as
                        // onError.
                        return Speedy.get().appendObservalApi(ChatGroupApi.class).reportGroupStatus(obj)
                            .observeOn(Schedulers.from(mExecutor))
                            .subscribeOn(Schedulers.from(mExecutor))
                            .map((Function<RealRsp<Object>, Boolean>) rsp -> {
                                    return true;
                            }).map(new Function<Boolean, Boolean>() {
                                @Override
                                public Boolean apply(Boolean aBoolean) throws Exception {
                                    return true;
                                }
                            });

                    }
                });


            }
        });
    }

    @Override
    public Observable<Boolean> dispose(final RoomData data) {
        Log.i("xgroup---", "ImComponent dispose = rong");
        this.oldestTimeStamp = 0;
        onPause();
        JSONObject obj = new JSONObject();
        // A JSONException is only printed, so the body still goes out with whatever fields were
        // put before the failure.
        try {
            obj.put("group_id", data.groupId);
            obj.put("group_name", data.chatGroup.getGroup_name());
            obj.put("source", data.source.name());
            obj.put("status", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("xgroup", "chat dispose" + obj.toString());
        // Sends status 0 for the room on mExecutor; any response maps to true, and errors pass
        // through.
        return Speedy.get().appendObservalApi(ChatGroupApi.class).reportGroupStatus(obj.toString())
            .observeOn(Schedulers.from(mExecutor)).subscribeOn(Schedulers.from(mExecutor))
            .map((Function<RealRsp<Object>, Boolean>) rsp -> {
                return true;

            });
    }

    @Override
    public void onPause() {
        Log.i("xgroup---", "ImComponent onPause = rong");
        // Passing null to the SDK removes the registrations, and the fields are cleared so that
        // onResume starts fresh.
        RongIMClient.setOnRecallMessageListener(null);
        RongIMClient.setOnReceiveMessageListener(null);
        listener = null;
        recallMessageListener = null;
    }

    @Override
    public Observable<List<ChatMessage>> fetchHistory(final RoomData subscriber, final long time, final int type,
                                             final int direction) {
        Log.i("xgroup---", "ImComponent fetchHistory = rong");
        // The list comes from doFetch, which completes this emitter after exactly one list or
        // forwards an error.
        return Observable.create(new ObservableOnSubscribe<List<ChatMessage>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ChatMessage>> emitter) throws Exception {
                int maxCount = AppConfig2.getMessageCount();
                doFetch(emitter, maxCount, subscriber, time, type, direction);
            }

        });
    }

    /**
     * Paging cursor: 0 means no message seen yet; markTimeStamp only lowers it, and dispose and
     * logout reset it to 0.
     */
    private long oldestTimeStamp;

    @Override
    public Observable<List<ChatMessage>> fetchHistory(final RoomData data, final int type, final int direction) {


        // Pages backward from the oldest message loaded so far; on the first call the cursor is 0,
        // so timestamp 0 is sent to the server.
        return fetchHistory(data, oldestTimeStamp, type, direction);
    }


    /**
     * Runs the server request on mExecutor, sorts the result, then on the main thread advances the
     * cursor and hands the list to the outer emitter.
     */
    private void doFetch(final ObservableEmitter<List<ChatMessage>> emitter, int maxCount,
                         final RoomData subscriber, long time, int type, int direction) {
        Observable.create(new ObservableOnSubscribe<List<ChatMessage>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ChatMessage>> emitter1) throws Exception {
                // Blocking happens on the mExecutor thread this inner observable subscribes on; an
                // error from the request is thrown here and Observable.create routes it to
                // emitter1.onError.
                RealRsp<ChatMsgList> rsp = fetchHistoryFromServer(subscriber.groupId, time, direction).blockingFirst();
                if (rsp == null) {
                    emitter1.onError(new IllegalArgumentException("xgroup:history from server error"));
                } else {
                    // Any response code other than "A0000" is turned into an error that includes
                    // the code.
                    if (!TextUtils.equals("A0000", rsp.code)) {
                        emitter1
                            .onError(new IllegalArgumentException("xgroup:history from server code:"
                                + rsp.code));
                    } else {
                        List<ChatMessage> result = new ArrayList<>();
                        // Null data or a null message list still succeeds, with an empty list.
                        if (rsp.data != null && rsp.data.getMsg_list() != null) {
                            result.addAll(rsp.data.parseMsg());
                            // Ascending by time; Collections.sort is stable, so messages with
                            // equal times keep their server order. Example: times 300, 100, 200
                            // become 100, 200, 300.
                            Collections.sort(result, new Comparator<ChatMessage>() {
                                @Override
                                public int compare(ChatMessage o1, ChatMessage o2) {
                                    int sort = 0;
                                    if (o1.time != o2.time) {
                                        return Long.compare(o1.time, o2.time);
                                    }

                                    return sort;
                                }
                            });
                        }

                        emitter1.onNext(result);
                        emitter1.onComplete();

                    }
                }
            }
        }).subscribeOn(Schedulers.from(mExecutor))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<List<ChatMessage>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(List<ChatMessage> chatMessages) {
                    // The cursor ends at the smallest time in the page. Example: cursor 0 and
                    // times 100, 200 leave it at 100; a later page with 50 lowers it to 50.
                    for (ChatMessage msg : chatMessages) {
                        markTimeStamp(msg.time);
                    }
                    emitter.onNext(chatMessages);
                    emitter.onComplete();
                }

                @Override
                public void onError(Throwable e) {
                    // Server errors and non-"A0000" codes reach the fetchHistory subscriber as
                    // onError.
                    emitter.onError(e);

                }

                @Override
                public void onComplete() {
                }
            });

    }

    /**
     * Builds the history request body from group id, direction and timestamp; a JSONException is
     * only printed, so the body may lack later fields.
     */
    public Observable<RealRsp<ChatMsgList>> fetchHistoryFromServer(String groupId,
                                                          long time, int direction) {
        JSONObject json = new JSONObject();
        try {
            json.put("group_id", groupId);
            json.put("direction", direction);
            json.put("timestamp", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Speedy.get().appendObservalApi(ChatGroupApi.class).getChatHistory(json.toString())
            .subscribeOn(Schedulers.from(mExecutor))
            .observeOn(Schedulers.from(mExecutor));
    }

    /**
     * Reads the SDK's local store through imClient: type 1 queries the chat room conversation and
     * anything else the group, passing time, maxCount and 0 to getHistoryMessages.
     */
    public Observable<List<ChatMessage>> fetchLocalHistory(final RoomData subscriber, final int maxCount, final long time,
                                                  final int type) {
        return Observable.create(new ObservableOnSubscribe<List<ChatMessage>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<ChatMessage>> emitter) throws Exception {

                ConversationType tpe = (type == 1)
                    ? ConversationType.CHATROOM : ConversationType.GROUP;
                imClient
                    .getHistoryMessages(tpe, subscriber.groupId, time, maxCount, 0,
                        new ResultCallback<List<Message>>() {
                            @Override
                            public void onSuccess(List<Message> messageList) {

                                // A null result is treated as an empty page, not as a failure.
                                if (messageList == null) {
                                    messageList = new ArrayList<>();
                                }
                                Log.e("xgroup", "fetch remote local msg = " + messageList.size());

                                List<ChatMessage> list = new ArrayList<>();
                                for (Message message : messageList) {
                                    final ChatMessage msg = ChatMessage.parse(message);
                                    if (null != msg) {

                                        // The cursor is advanced from the SDK message's sent time,
                                        // and only for messages that parsed successfully.
                                        markTimeStamp(message.getSentTime());

                                        list.add(msg);
                                    }
                                }
                                if (!list.isEmpty()) {
                                    // Reverses the order the SDK delivered. Example: [c, b, a]
                                    // becomes [a, b, c].
                                    Collections.reverse(list);
                                }

                                emitter.onNext(list);
                                emitter.onComplete();

                            }

                            // Failure is swallowed: an empty list is emitted and completed, so
                            // subscribers cannot tell an SDK error from an empty history.
                            @Override
                            public void onError(ErrorCode errorCode) {
                                Log.e("xgroup", "fetch history msg failed = "
                                    + subscriber.groupId + " " + errorCode.getValue() + "  "
                                    + errorCode.getMessage() + "  maxCount = " + maxCount
                                    + "  time = " + time + " type = " + type);

                                emitter.onNext(new ArrayList<ChatMessage>());
                                emitter.onComplete();

                            }
                        });


            }
        });
    }

    // Keeps the oldest sent time seen so far; it is the cursor for the next history page.
    private void markTimeStamp(long sentTime) {

        // A 0 cursor means unset, so the first call always takes the value. Example: cursor 0 and
        // then sent times 500 and 700 leave it at 500.
        if (this.oldestTimeStamp == 0 || sentTime < this.oldestTimeStamp) {
            this.oldestTimeStamp = sentTime;
        }
    }

    /**
     * Fetches server-side history through imClient: type 1 uses the chat room history call and any
     * other type uses group remote history; both paths emit oldest-first lists and turn errors
     * into empty lists.
     */
    public Observable<List<ChatMessage>> fetchRemoteHistory(final RoomData subscriber, final int maxCount, final long time,
                                                   final int type) {


        return Observable.create(new ObservableOnSubscribe<List<ChatMessage>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<ChatMessage>> emitter) throws Exception {
                if (type == 1) {

                    // The chat room path asks for a fixed 20 messages in descending timestamp
                    // order, newest first, starting from time.
                    imClient.getChatroomHistoryMessages(subscriber.groupId, time, 20,
                        RongIMClient.TimestampOrder.RC_TIMESTAMP_DESC,
                        new IRongCallback.IChatRoomHistoryMessageCallback() {
                            @Override
                            public void onSuccess(List<Message> messageList, long l) {
                                if (messageList == null) {
                                    messageList = new ArrayList<>();
                                }
                                Log.e("xgroup", "fetch remote msg = " + messageList.size());

                                List<ChatMessage> list = new ArrayList<>();
                                for (Message message : messageList) {
                                    final ChatMessage msg = ChatMessage.parse(message);
                                    if (null != msg) {
                                        markTimeStamp(message.getSentTime());

                                        list.add(msg);
                                    }
                                }

                                // Descending input becomes ascending. Example: sent times 300,
                                // 200, 100 become 100, 200, 300.
                                if (!list.isEmpty()) {
                                    Collections.reverse(list);
                                }

                                emitter.onNext(list);
                                emitter.onComplete();

                            }

                            @Override
                            public void onError(ErrorCode errorCode) {

                                Log.e("xgroup", "fetch history msg failed = "
                                    + subscriber.groupId + " " + errorCode.getValue() + "  "
                                    + errorCode.getMessage() + "  maxCount = " + maxCount
                                    + "  time = " + time + " type = " + type);

                                emitter.onNext(new ArrayList<ChatMessage>());
                                emitter.onComplete();
                            }
                        });

                } else {

                    // The group path passes maxCount as the page size.
                    imClient.getRemoteHistoryMessages(ConversationType.GROUP, subscriber.groupId,
                        time, maxCount, new ResultCallback<List<Message>>() {
                            @Override
                            public void onSuccess(List<Message> messageList) {
                                if (messageList == null) {
                                    messageList = new ArrayList<>();
                                }
                                Log.e("xgroup", "fetch remote msg = " + messageList.size());

                                List<ChatMessage> list = new ArrayList<>();
                                for (Message message : messageList) {
                                    final ChatMessage msg = ChatMessage.parse(message);

                                    if (null != msg) {
                                        markTimeStamp(message.getSentTime());

                                        list.add(msg);
                                    }
                                }

                                if (!list.isEmpty()) {
                                    Collections.reverse(list);
                                }
                                emitter.onNext(list);
                                emitter.onComplete();

                            }

                            @Override
                            public void onError(ErrorCode errorCode) {

                                Log.e("xgroup", "fetch history msg failed = "
                                    + subscriber.groupId + " " + errorCode.getValue() + "  "
                                    + errorCode.getMessage() + " subscriber = " + maxCount
                                    + "  time = " + time + " type = " + type);

                                // As on the chat room path, an error completes with an empty list
                                // instead of failing.
                                emitter.onNext(new ArrayList<ChatMessage>());
                                emitter.onComplete();
                            }
                        });

                }

            }
        });
    }

    @Override
    public boolean isLogin() {
        Log.i("xgroup---", "ImComponent isLogin = rong");
        // This branch only logs the status; the result is computed below.
        if (imClient != null && imClient.getCurrentConnectionStatus() != null) {
            Log.e("xgroup", "isLogin: status" + imClient.getCurrentConnectionStatus().getValue()
                + imClient.getCurrentConnectionStatus().getMessage());
        } else {
            Log.e("xgroup", "isLogin: client is null");
        }
        // Only CONNECTED counts as logged in; every other status, or a null client, returns false.
        return (imClient != null)
            && (imClient.getCurrentConnectionStatus()
            == ConnectionStatus.CONNECTED);
    }

    @Override
    public void logout() {
        Log.i("xgroup---", "ImComponent logout = rong");
        // Only the receive listener is removed here, even when not connected; the recall listener
        // and both fields are left unchanged.
        RongIMClient.setOnReceiveMessageListener(null);
        if (isLogin()) {
            Log.e("xgroup", "rong cloud logout"
                + RongIMClient.getInstance().getCurrentUserId());
            // The SDK logout runs only while connected, but imClient is cleared in every case, so
            // the next login reconnects instead of taking the isLogin shortcut.
            imClient.logout();
        }
        imClient = null;
        // Resets paging so the next history fetch starts again from timestamp 0.
        this.oldestTimeStamp = 0;
    }


    @Override
    public void registerMessageHandler(IMMessageHandler imMessageHandler) {
        Log.i("xgroup---", "ImComponent registerMessageHandler = rong");
        mEventHandlerList.add(imMessageHandler);
    }

    @Override
    public void unregisterMessageHandler(IMMessageHandler imMessageHandler) {
        Log.i("xgroup---", "ImComponent unregisterMessageHandler = rong");
        mEventHandlerList.remove(imMessageHandler);
    }

    @Override
    public Observable<Boolean> sendMessage(final ChatMessage message, int type, String parameter) {
        Log.i("xgroup---", "ImComponent sendMessage = rong");
        // Type 3 is sent as a FileMessage through sendSoundMessage; every other type goes out as a
        // TextMessage.
        if (message.type == 3) {
            return sendSoundMessage(message, type);
        } else {
            return sendTextMessage(message, type);
        }
    }

    /**
     * Builds a TextMessage that carries the sender's UserInfo and extra data, sends it on
     * mExecutor and delivers the result on the main thread.
     */
    private Observable<Boolean> sendTextMessage(final ChatMessage message, final int type) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {

                TextMessage textMsg = TextMessage.obtain(message.content);
                String uid = UserInfoProvider.getUserId(MainApplication.getInstance());
                String name = UserInfoProvider.getUserName(MainApplication.getInstance());
                String avatar = UserInfoProvider.getAvatarUrl(MainApplication.getInstance());
                UserInfo userInfo = new UserInfo(uid, name, Uri.parse(avatar));
                userInfo.setExtra(UserInfoProvider.getUserExtra(MainApplication.getInstance()));
                textMsg.setUserInfo(userInfo);


                // An empty extra is replaced by "{}" and written back into the caller's message,
                // so the caller sees the change.
                if (TextUtils.isEmpty(message.extra)) {
                    message.extra = new JSONObject().toString();
                }

                textMsg.setExtra(message.extra);


                // Type 1 sends to a chat room and any other type to a group, with message.to as
                // the target id.
                ConversationType convType = (type == 1) ? ConversationType.CHATROOM
                    : ConversationType.GROUP;

                Message msg = Message.obtain(message.to, convType, textMsg);

                // Uses RongIMClient.getInstance() rather than the imClient field, so sending does
                // not read the field that login sets.
                RongIMClient.getInstance().sendMessage(msg, null, null, new ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message sentMessage) {
                        // The SDK-assigned sent time, message id and uid are written back into the
                        // caller's ChatMessage before true is emitted, so a subscriber can read
                        // them in onNext.
                        message.time = sentMessage.getSentTime();
                        message.id = sentMessage.getMessageId();
                        message.uid = sentMessage.getUId();
                        emitter.onNext(true);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(Message message, ErrorCode errorCode) {

                        // The error type depends on the code; see handleMessageError.
                        emitter.onError(handleMessageError(errorCode));

                    }
                });


            }
        }).subscribeOn(Schedulers.from(mExecutor)).observeOn(AndroidSchedulers.mainThread());
    }

    private Throwable handleError(ErrorCode errorCode) {
        // Builds a plain Throwable whose message is "on error" followed by the code's value and
        // message.
        return new Throwable("on error" + errorCode.getValue() + " " + errorCode.getMessage());
    }

    private Throwable handleMessageError(ErrorCode errorCode) {
        String error = "send message error" + errorCode.getValue() + "  " + errorCode.getMessage();
        Log.e("xgroup", error);
        // Codes equal to NOT_IN_GROUP or with a value above 3000 become RongClientError, so
        // callers can tell them apart by type. Example: value 3001 gives RongClientError, while
        // 2000 gives a plain Throwable unless it is NOT_IN_GROUP.
        if (errorCode == ErrorCode.NOT_IN_GROUP || errorCode.getValue() > 3000) {
            return new RongClientError(error);
        }
        return new Throwable(error);
    }

    private Observable<Boolean> sendSoundMessage(final ChatMessage message, final int type) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {

                // message.content is parsed as the Uri of the file to send.
                FileMessage localMessage = FileMessage.obtain(Uri.parse(message.content));

                // No subscribeOn or observeOn is applied in this method, unlike sendTextMessage,
                // so the setup below runs on the subscriber's thread.
                ConversationType convType = (type == 1) ? ConversationType.CHATROOM
                    : ConversationType.GROUP;

                Message msg = Message
                    .obtain(message.to, convType, localMessage);

                String uid = UserInfoProvider.getUserId(MainApplication.getInstance());
                String name = UserInfoProvider.getUserName(MainApplication.getInstance());
                String avatar = UserInfoProvider.getAvatarUrl(MainApplication.getInstance());
                UserInfo userInfo = new UserInfo(uid, name, Uri.parse(avatar));
                userInfo.setExtra(UserInfoProvider.getUserExtra(MainApplication.getInstance()));
                localMessage.setUserInfo(userInfo);

                // The extra JSON carries duration, to_be_lover and lyric_id, and adds reply_to
                // only when replyTo is non-null.
                JSONObject object = new JSONObject();
                object.put("duration", message.allDuration);

                object.put("to_be_lover", message.chatMsgScene);
                // Gson.toJson returns a String, so lyric_id holds JSON text nested as a string
                // value inside the extra JSON; reply_to is stored the same way.
                object.put("lyric_id", new Gson().toJson(message.lyricId));

                if (message.replyTo != null) {
                    object.put("reply_to", new Gson().toJson(message.replyTo));
                }

                localMessage.setExtra(object.toString());


                RongIMClient.getInstance().sendMessage(msg, null, null, new ISendMediaMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onProgress(Message message, int i) {

                    }

                    @Override
                    public void onCanceled(Message message) {

                    }


                    @Override
                    public void onSuccess(Message sentMessage) {
                        // Same write-back as for text messages: sent time, message id and uid are
                        // copied into the caller's ChatMessage before true is emitted.
                        message.time = sentMessage.getSentTime();
                        message.id = sentMessage.getMessageId();
                        message.uid = sentMessage.getUId();
                        emitter.onNext(true);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(Message message, ErrorCode errorCode) {
                        // Send failures use the same classification as text messages, NOT_IN_GROUP
                        // or a value above 3000 giving RongClientError.
                        emitter.onError(handleMessageError(errorCode));

                    }
                });

            }
        });


    }


}
