/*
 * Keeps one shared MQTT connection open for as long as any callback is registered under some tag,
 * and routes each incoming message to the callbacks of its tag. State changes are moved onto a
 * private HandlerThread, and connect and disconnect requests go through a small queue of actions.
 * Only one action runs at a time, with at least 1.5 s between action starts. A connect first calls
 * an HTTP auth endpoint, then inits, connects, subscribes and prepares the client on a single Rx
 * scheduler thread. Login changes, network changes, activity resumes, lost connections and 60 s of
 * silence each trigger a restart, and losing the last listener stops the connection after 30 s.
 */
package com.zalretor.mqtt2;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.ticket.TicketManager;
import com.zalretor.android.lib.AppManger;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.login.LoginManager2;
import com.zalretor.mqtt2.log.ConnectionLogHelper;
import com.zalretor.mqtt2.log.base.Logger;
import com.zalretor.mqtt2.mqttv3.AbstractMqttPingTracker;
import com.zalretor.mqtt2.service.define.MessageHandler;
import com.zalretor.mqtt2.service.section.Auth;
import com.zalretor.mqtt2.service.section.MQTTCallBack;
import com.zalretor.mqtt2.service.section.MQTTClient;
import com.zalretor.mqtt2.service.section.MQTTMessage;
import com.zalretor.mqtt2.service.section.MQTTReq;
import com.zalretor.mqtt2.service.section.RoomResponse;
import com.zalretor.mqtt2.service.section.UHMessage;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the ping tracker's callback: a lost connection reported there goes through
 * internalRestart, so it has no effect unless the manager has started.
 */
public class MQTTManager2 implements AbstractMqttPingTracker.Callback {

    /**
     * Created lazily by getMqttClient and reassigned by the map step of doConnect. It is read from
     * the handler thread, the Rx scheduler thread and any caller of publish.
     */
    private MQTTClient mqttClient;
    /**
     * Non-null exactly between registerBroadcastReceivers and unregisterBroadcastReceivers, so
     * null doubles as the not-registered flag.
     */
    private NetworkConnectionIntentReceiver networkConnectionMonitor;

    /**
     * Maps each tag to its callback set. The sets are concurrent, so the scheduler thread can
     * iterate them on connect success while the handler thread adds or removes entries. Emptied
     * sets stay in the map, and shouldBeStopMQTT treats them as no listener.
     */
    private ConcurrentHashMap<String, Set<MQTTCallBack>> callBackConcurrentHashMap = new ConcurrentHashMap<>();
    private Gson gson = new Gson();
    /**
     * Size limit of the msgIds dedupe window used in onMessage.
     */
    private final int MAX_MSG_CNT = 1000;
    /**
     * Ids of recent non-sys messages in arrival order, so trimming from the front drops the oldest
     * ids first.
     */
    private List<String> msgIds = new ArrayList<>();

    /**
     * Holds only CONNECT or DISCONNECT, at most one of each (see addAction). The head is the
     * action in flight or the next one, and it leaves the queue only through popQueue after that
     * action succeeds.
     */
    private final ConcurrentLinkedQueue<Integer> queue = new ConcurrentLinkedQueue<>();
    /**
     * True from the moment actionRunnable starts an action until a result callback or popQueue
     * clears it. It is volatile because the Rx scheduler thread writes it.
     */
    private volatile boolean isDealing = false;
    /**
     * Gates internalStart, internalStop and internalRestart; only start and stop change it.
     */
    private volatile boolean hasStarted = false;
    private final long ACTION_TIME_INTERVAL = 1500L;
    private final long WAIT_TO_STOP_TIME = 30 * 1000L;
    private final long CONNECT_MONITOR_TIME = 60 * 1000L;
    /**
     * Time when the last action started, used by getActionIntervalTime. Its initial 0 makes the
     * first delay 1 ms.
     */
    private long DO_ACTION_TIME = 0L;
    private MqttConnectionMonitor connectionMonitor = new MqttConnectionMonitor();

    /**
     * Message.what codes for mHandler; these are separate from the CONNECT and DISCONNECT values
     * that sit in the queue.
     */
    private final int ACTION_ADD = 1;
    private final int ACTION_POP = 2;
    private final int ACTION_INITIAL = 3;
    private final int ACTION_RELEASE = 4;
    private final int ACTION_RESUME= 5;

    private final int CONNECT = -1;
    private final int DISCONNECT = -2;
    /**
     * Counts consecutive 1.5 s polls made while an action is still in flight.
     */
    private int tryTimes = 0;
    private final int MAX_TRY_TIMES = 10;

    /**
     * Runs only on the handler thread and starts the head action if none is in flight. While an
     * action is busy, it polls every 1.5 s. After 10 such polls (about 15 s), isDealing is forced
     * false so a result that never arrives cannot block the queue for good.
     */
    private Runnable actionRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.d("isDealing:" + isDealing + " tryTimes:" + tryTimes);
            if (isDealing) {
                // give up waiting on the current action after MAX_TRY_TIMES retries
                tryTimes++;
                if (tryTimes >= MAX_TRY_TIMES) {
                    tryTimes = 0;
                    isDealing = false;
                }
                // Removing before posting keeps a single pending copy of this runnable.
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, ACTION_TIME_INTERVAL);
                return;
            }

            tryTimes = 0;
            if (queue.isEmpty()) {
                Logger.d("actionRunnable: queue is empty");
                return;
            }
            // Peeks instead of polling so the head stays put. A connect or disconnect that fails
            // does not pop, so the next doNextAction runs the same action again.
            Integer action = queue.peek();
            Logger.d("actionRunnable: action is " + action);
            if (action == null) {
                mHandler.postDelayed(this, ACTION_TIME_INTERVAL);
                Logger.d("actionRunnable: action is " + null);
                return;
            }

            isDealing = true;
            DO_ACTION_TIME = System.currentTimeMillis();

            // Only the two queue values are handled; any other value would leave isDealing true
            // until the tryTimes timeout clears it.
            switch (action) {
                case CONNECT:
                    Logger.d("action connect");
                    connect();
                    break;
                case DISCONNECT:
                    Logger.d("action disconnect");
                    disconnect();
                    break;
            }
        }
    };

    /**
     * Checks the callbacks again when it fires, because a callback may have been registered during
     * the 30 s wait.
     */
    private Runnable waitToStop = new Runnable() {
        @Override
        public void run() {
            Logger.d("waitToStop");
            if (shouldBeStopMQTT()) {
                Logger.d("shouldBeStopMQTT is passed");
                stop();
            }
        }
    };

    /**
     * Validates on the caller's thread, then changes the map on the handler thread, so registers
     * and unregisters apply in the order they were posted. A duplicate pair returns before start,
     * but start is harmless anyway once the manager has started.
     */
    public void registerMsgCallBack(final String tag, final MQTTCallBack mqttCallBack) {
        if (mqttCallBack == null) {
            Logger.d("registerMsgCallBack : " + tag);
            return;
        }

        if (TextUtils.isEmpty(tag)) {
            Logger.d("registerMsgCallBack : tag is empty ");
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!callBackConcurrentHashMap.containsKey(tag)) {
                    callBackConcurrentHashMap.put(tag, Collections.newSetFromMap(new ConcurrentHashMap<MQTTCallBack, Boolean>()));
                }

                if (callBackConcurrentHashMap.get(tag).contains(mqttCallBack)) {
                    Logger.d("registerMsgCallBack : has contains this tag:" + tag);
                    return;
                }

                callBackConcurrentHashMap.get(tag).add(mqttCallBack);
                // A new listener cancels any pending delayed stop.
                mHandler.removeCallbacks(waitToStop);
                Logger.d("registerMsgCallBack is good");

                start();
            }
        });
    }

    /**
     * Publishes an application message under the given tag on the connected client's publish
     * channel. False when not connected or when the client refuses the message.
     */
    public boolean publish(String tag, UHMessage message) {
        // Reading the field once means the null check, the isConnected check and the publish call
        // all use the same client, even if another thread swaps the field.
        MQTTClient client = mqttClient;
        if (client == null || !client.isConnected() || message == null) {
            return false;
        }
        // Sets the tag on the caller's message object itself before handing it to the client.
        message.setTag(tag);
        return client.publish(tag, message);
    }

    /**
     * The tag's set stays in the map even when it becomes empty. Removal then arms the delayed
     * stop if no tag has a listener left.
     */
    public void unregisterMsgCallBack(final String tag, final MQTTCallBack mqttCallBack) {
        if (TextUtils.isEmpty(tag)) {
            Logger.d("unregisterMsgCallBack : has contains this tag:" + tag);
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBackConcurrentHashMap.get(tag) == null) {
                    Logger.d("unregisterMsgCallBack : tag value is null:" + tag);
                    return;
                }

                Logger.d("unregisterMsgCallBack is good");
                callBackConcurrentHashMap.get(tag).remove(mqttCallBack);

                checkShouldStopMQTT();
            }
        });
    }

    /**
     * Replaces any pending actionRunnable with a single one delayed by getActionIntervalTime, so
     * repeated calls do not pile up runs.
     */
    private void doNextAction() {
        Logger.d("isDealing:" + isDealing + "   isOnline:" + isOnline() + " queue: " + (queue == null ? null : queue.size()));

        if (queue != null) {
            StringBuilder result = new StringBuilder();
            result.append("doNextAction:");
            for (int ts : queue) {
                result.append("   " + ts);
            }
            Logger.d("queue data:" + result.toString());
        }

        if (mHandler != null) {
            mHandler.removeCallbacks(actionRunnable);
            mHandler.postDelayed(actionRunnable, getActionIntervalTime());
        }
    }

    // keeps consecutive actions at least ACTION_TIME_INTERVAL apart
    private long getActionIntervalTime() {
        long time = System.currentTimeMillis() - DO_ACTION_TIME;
        if (time > ACTION_TIME_INTERVAL) {
            return 1;
        }

        return this.ACTION_TIME_INTERVAL - (time < 0 ? 0 : time);
    }

    /**
     * True only on the manager's own HandlerThread, where all queue and lifecycle changes are
     * made.
     */
    private boolean isMyLooper() {
        return Looper.myLooper() == handlerThread.getLooper();
    }

    /**
     * Called off the handler thread, it reposts itself as ACTION_ADD and the change happens when
     * that message runs. Queueing any action cancels a pending delayed stop.
     */
    private void addAction(int action) {
        synchronized (this)
        {
            Logger.d("addAction calls : action is " + action);

            if (!isMyLooper()) {
                Message message = Message.obtain();
                message.what = ACTION_ADD;
                message.obj = action;
                mHandler.sendMessage(message);
                Logger.d("addAction another looper");
                return;
            }

            mHandler.removeCallbacks(waitToStop);
            // Dedupe rules keep at most one CONNECT and one DISCONNECT. Example: restart during an
            // in-flight connect turns [CONNECT] into [CONNECT, DISCONNECT]. The following CONNECT
            // then equals the head, so the queue is cleared back to [CONNECT], which the in-flight
            // connect will pop.
            if (queue.isEmpty()) {
                queue.add(action);
            }
            else if (queue.peek() == action) {
                // The unboxed head is compared by value with the int action, not by reference.
                queue.clear();
                queue.add(action);
            }
            else if (!queue.contains(action)) {
                queue.add(action);
            }

            Logger.d("addAction complete:" + action);
            doNextAction();
        }
    }

    /**
     * Receives results from the Rx scheduler thread by reposting them as ACTION_POP. It removes
     * the head only if the head matches the finished action, so a head replaced by addAction's
     * clear is not dropped by mistake.
     */
    private void popQueue(int action) {
        Logger.d("popQueue calls : action is " + action);

        if (!isMyLooper()) {
            Message message = Message.obtain();
            message.what = ACTION_POP;
            message.obj = action;
            mHandler.sendMessage(message);
            Logger.d("popQueue is not this looper:" + action);
            return;
        }

        if (queue.isEmpty()) {
            isDealing = false;
            Logger.d("popQueue queue is empty");
            return;
        }

        // The queue is not empty here, so peek cannot be null when unboxed.
        if (action == queue.peek()) {
            queue.poll();
        }

        isDealing = false;
        doNextAction();
    }

    /**
     * True when the map has no tags, or when every tag's set is empty or null. One non-empty set
     * is enough to keep the connection.
     */
    private boolean shouldBeStopMQTT() {
        if (callBackConcurrentHashMap == null) {
            Logger.d("shouldBeStopMQTT callBackConcurrentHashMap is null");
            return true;
        }

        if (callBackConcurrentHashMap.isEmpty()) {
            Logger.d("shouldBeStopMQTT callBackConcurrentHashMap is empty");
            return true;
        }

        boolean needStop = true;
        Set<MQTTCallBack> callBacks;
        for (Map.Entry<String, Set<MQTTCallBack>> item : callBackConcurrentHashMap.entrySet()) {
            callBacks = item.getValue();
            if (callBacks == null) {
                Logger.d("shouldBeStopMQTT callBacks is null");
                continue;
            }

            if (!callBacks.isEmpty()) {
                needStop = false;
                break;
            }
        }

        Logger.d("shouldBeStopMQTT need stop:" + needStop);
        return needStop;
    }

    /**
     * Each call restarts the 30 s countdown instead of adding a second one.
     */
    private void checkShouldStopMQTT() {
        if (shouldBeStopMQTT()) {
            mHandler.removeCallbacks(waitToStop);
            mHandler.postDelayed(waitToStop, WAIT_TO_STOP_TIME);
        }
    }

    private CompositeDisposable mCompositeDisposable;

    /**
     * Creates the composite lazily, so a composite thrown away by dispose is replaced on the next
     * add.
     */
    private void addDisposable(Disposable d) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(d);
    }

    /**
     * Dropping the disposed composite matters because RxJava disposes anything added to an
     * already-disposed CompositeDisposable right away.
     */
    private void dispose() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
    }

    /**
     * Only cancels the 60 s silence watchdog; queue and client are left as they are.
     */
    private void clear() {
        connectionMonitor.reset();
    }

    @Override
    public void onConnectionLost() {
        internalRestart();
    }

    /**
     * Holder idiom: the instance, with its handler thread, is built on the first getInstance call,
     * and JVM class initialisation makes that happen only once.
     */
    private static final class Holder {
        private static MQTTManager2 instance = new MQTTManager2();
    }

    private MQTTManager2() {
        // Field initialisers and the instance initialiser block, which starts the handler thread,
        // have already run by the time this line executes.
        init(AppManger.getInstance().getApp(), true);
    }

    public static MQTTManager2 getInstance() {
        return Holder.instance;
    }

    private void init(Context context, boolean isDebug) {
        Logger.init(context, isDebug);
    }

    private boolean isConnected() {
        return (mqttClient != null) && mqttClient.isConnected();
    }

    /**
     * Parses the payload with Gson. Messages tagged "sys" are only logged: they are not deduped or
     * dispatched. Other messages are dropped if their msg id is in the recent window; otherwise
     * they are passed to every callback registered under their tag.
     */
    private void onMessage(MQTTMessage message) {
        if (message == null) {
            return;
        }

        UHMessage uhMessage = gson.fromJson(message.getPayload(), UHMessage.class);
        if (TextUtils.isEmpty(uhMessage.getTag())) {
            Logger.d("empty tag" + uhMessage);
            return;
        }

        if (TextUtils.equals(uhMessage.getTag(), "sys")) {
            if (TextUtils.equals(uhMessage.getData_type(), "pong")) {
                Logger.d("receive msg, sys:pong");
            } else {
                Logger.d("receive msg, sys:" + uhMessage.getData_type());
            }
            return;
        }

        // A linear scan over at most about a thousand ids.
        if (msgIds.contains(uhMessage.getMsg_id())) {
            return;
        }

        Logger.d("msg is coming");

        // Example: after 1001 ids are stored, the oldest 500 are removed, leaving 501, and the new
        // id makes 502.
        if (msgIds.size() > MAX_MSG_CNT) {
            msgIds.subList(0, MAX_MSG_CNT /2).clear();
        }

        msgIds.add(uhMessage.getMsg_id());

        Set<MQTTCallBack> callBacks = callBackConcurrentHashMap.get(uhMessage.getTag());
        if (callBacks != null) {
            for (MQTTCallBack callBack : callBacks) {
                if (callBack != null) {
                    callBack.receiveMsg(uhMessage);
                }
            }
        }
    }

    /**
     * Fails at once when the udid is empty, without calling auth. Otherwise it uses the current
     * token and wires the client's events back into this manager. Every stage is subscribed and
     * observed on the single scheduler.
     */
    private Observable<MQTTClient> doConnect() {
        Logger.d("doConnect");

        if (TextUtils.isEmpty(AppManger.getInstance().getM().getUdid_())) {
            Logger.d("invalid udid");
            return Observable.error(new Exception("获取udid出错"));
        }

        return doConnect(TicketManager.get().fetchToken().getToken(),
                AppManger.getInstance().getM().getUdid_(),

                new MessageHandler<MQTTMessage>() {
                    @Override
                    public void handleMessage(MQTTMessage message) {
                        onMessage(message);
                        // Every message counts as activity, including sys pongs, so replies to
                        // pings alone keep the 60 s watchdog from firing.
                        connectionMonitor.onMessage();
                    }

                    @Override
                    public void connectionLost(Throwable cause) {
                        // Only a loss with a cause triggers logging and a restart; a null cause
                        // just cancels the watchdog.
                        if (cause != null) {
                            Logger.d("connection lost reason " + cause.getMessage());
                            ConnectionLogHelper.sendReconnectReason("MQTT连接断开:" + cause.getMessage());
                            ConnectionLogHelper.sendDisconnectReason(cause.getMessage());
                            Logger.d("checkout online:" + isOnline());
                            internalRestart();
                        }

                        connectionMonitor.onConnectionLost();
                    }

                    @Override
                    public void deliveryComplete(Object token) {
                    }
                }).map(new Function<MQTTClient, MQTTClient>() {
            @Override
            public MQTTClient apply(MQTTClient client) throws Exception {
                // Stores the client that the chain ends with as the shared client.
                mqttClient = client;
                return client;
            }
        }).subscribeOn(getScheduler()).observeOn(getScheduler()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable d) throws Exception {
                getInstance().addDisposable(d);
            }
        });
    }

    /**
     * Posts token, udid and platform as a JSON string and maps the response's data into the
     * RoomResponse that the client steps use. A JSONException only prints, so the body may lack
     * the fields that follow it. Any exception thrown in the map step reaches the subscriber as an
     * error.
     */
    private Observable<RoomResponse> auth(String token, String cid) {
        Logger.d("auth");
        JSONObject object = new JSONObject();
        try {
            object.put("token", token);
            object.put("udid", cid);
            object.put("platform", "sys");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return Speedy.get().appendObservalApi(MQTTReq.class)
                .auth(object.toString())
                .subscribeOn(getScheduler()).observeOn(getScheduler())
                .map(new Function<RealRsp<Auth>, RoomResponse>() {
                    @Override
                    public RoomResponse apply(RealRsp<Auth> authRealRsp) throws Exception {
                        Auth auth = authRealRsp.data;
                        RoomResponse roomResponse = new RoomResponse();
                        roomResponse.setMqtt_addr(auth.addr);
                        roomResponse.setClientID(auth.cid);
                        roomResponse.setPassword(auth.password);
                        roomResponse.setUsername(auth.username);
                        roomResponse.setSub_chan(auth.topic);
                        roomResponse.setPub_chan(auth.sendTopic);
                        roomResponse.setPingInterval(auth.getPingInterval());
                        roomResponse.setPingStrategy(auth.getPingStrategy());
                        roomResponse.setWillTopic(auth.getWillTopic());
                        return roomResponse;
                    }
                });
    }

    /**
     * The password prints as asterisks when set and as null when absent, so its value never
     * reaches the log.
     */
    private void dumpAuth(Auth auth) {
        Logger.d("auth");
        Logger.d("  addr: " + auth.addr);
        Logger.d("  cid: " + auth.cid);
        Logger.d("  username: " + auth.username);
        Logger.d("  password: " + (auth.password == null ? null : "***"));
        Logger.d("  topic: " + auth.topic);
        Logger.d("  sendTopic: " + auth.sendTopic);
        Logger.d("  pingInterval: " + auth.getPingInterval());
        Logger.d("  pingStrategy: " + auth.getPingStrategy());
        Logger.d("willTopic:" + auth.getWillTopic());
    }

    /**
     * Synchronized so that two callers cannot each create a client. The same client object is
     * reused across reconnects, and init and connect run on it again.
     */
    private synchronized Observable<MQTTClient> getMqttClient() {
        if (mqttClient == null) {
            mqttClient = new MQTTClient();
        }
        return Observable.just(mqttClient);
    }

    /**
     * When connected, it delegates to the client's dispose with the response; otherwise it passes
     * the response through unchanged.
     */
    private Observable<RoomResponse> unsubscribe(RoomResponse response) {
        if ((mqttClient != null) && mqttClient.isConnected() && (response != null)) {
            return mqttClient.dispose(response);
        }
        return Observable.just(response);
    }

    /**
     * An already connected client skips init and connect and just passes the response on. It
     * relies on an earlier step having created mqttClient.
     */
    private Observable<RoomResponse> connect(RoomResponse response) {
        if (!mqttClient.isConnected()) {
            return mqttClient.init(response).flatMap(new Function<RoomResponse, ObservableSource<RoomResponse>>() {
                @Override
                public ObservableSource<RoomResponse> apply(RoomResponse response) throws Exception {
                    return mqttClient.connect(response);
                }
            });
        }
        return Observable.just(response);
    }

    /**
     * Chains the steps strictly in order: auth, make sure a client exists, init and connect,
     * subscribe, prepare with the handler, then emit the client. An error at any step skips the
     * rest and goes to the subscriber's error consumer.
     */
    private Observable<MQTTClient> doConnect(String token, String cid, final MessageHandler<MQTTMessage> messageMessageHandler) {
        return auth(token, cid).flatMap(new Function<RoomResponse, Observable<RoomResponse>>() {
            @Override
            public Observable<RoomResponse> apply(RoomResponse response) throws Exception {
                // Needed before connect below, which dereferences mqttClient without a null check.
                getMqttClient();
                return Observable.just(response);
            }
        }).flatMap(new Function<RoomResponse, Observable<RoomResponse>>() {
            @Override
            public Observable<RoomResponse> apply(RoomResponse response) throws Exception {
                return connect(response);
            }
        }).flatMap(new Function<RoomResponse, ObservableSource<RoomResponse>>() {
            @Override
            public Observable<RoomResponse> apply(RoomResponse response) throws Exception {
                return mqttClient.subscribe(response);
            }
        }).flatMap(new Function<RoomResponse, ObservableSource<RoomResponse>>() {
            @Override
            public ObservableSource<RoomResponse> apply(RoomResponse response) throws Exception {
                // The same auth response is passed for all three arguments.
                return mqttClient.prepare(response, response, response, messageMessageHandler);
            }
        }).flatMap(new Function<RoomResponse, Observable<MQTTClient>>() {
            @Override
            public Observable<MQTTClient> apply(RoomResponse response) throws Exception {
                return Observable.just(mqttClient);
            }
        }).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable d) throws Exception {
                addDisposable(d);
            }
        });
    }

    /**
     * Schedulers.single is one shared background thread, so Rx stages run one after another there
     * and never on the handler thread. That is why popQueue reposts to the handler.
     */
    private Scheduler getScheduler() {
        return Schedulers.single();
    }

    /**
     * Does nothing before start, so stray restarts cannot disconnect a manager that is not
     * running.
     */
    private void internalStop() {
        if (!hasStarted) {
            return;
        }

        Logger.d("stopping");
        addAction(DISCONNECT);
    }

    /**
     * Runs on the handler thread from actionRunnable. The disconnect itself completes on the
     * scheduler. Success pops DISCONNECT. Failure only clears isDealing, so DISCONNECT stays at
     * the head and is tried again after the interval.
     */
    private synchronized void disconnect() {
        Logger.d("disconnecting");

        if (mqttClient != null && mqttClient.isConnected()) {
            mqttClient.disconnect()
                    .subscribeOn(getScheduler())
                    .observeOn(getScheduler())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable d) throws Exception {
                            getInstance().addDisposable(d);
                        }
                    })
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean result) throws Exception {
                            getInstance().clear();
                            Logger.d("disconnected");
                            popQueue(DISCONNECT);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            getInstance().clear();
                            Logger.d("disconnect failed");
                            isDealing = false;
                            doNextAction();
                        }
                    });
        } else {
            // No live connection means nothing to close, so the action is popped right away.
            Logger.d("disconnect, not connected");
            MQTTManager2.getInstance().clear();
            popQueue(DISCONNECT);
        }
    }

    /**
     * Success pops CONNECT and then calls connected() on every registered callback, on the
     * scheduler thread. Because popQueue only posts, the callbacks run before the queue actually
     * advances. Failure leaves CONNECT at the head, so it is retried every interval while nothing
     * else is queued.
     */
    private synchronized void connect() {
        Logger.d("connecting");

        doConnect()
            .subscribeOn(getScheduler())
            .observeOn(getScheduler())
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable d) throws Exception {
                    getInstance().addDisposable(d);
                }
            })
            .subscribe(new Consumer<MQTTClient>() {
                @Override
                public void accept(MQTTClient result) throws Exception {
                    Logger.d("connect success");
                    popQueue(CONNECT);

                    Set<MQTTCallBack> callBacks;
                    for (String key : callBackConcurrentHashMap.keySet()) {
                        callBacks = callBackConcurrentHashMap.get(key);
                        if (callBacks == null) {
                            continue;
                        }

                        for (MQTTCallBack callBack : callBacks) {
                            if (callBack != null) {
                                callBack.connected();
                            }
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    String error = "";
                    if (throwable != null) {
                        error = throwable.getMessage();
                    }
                    Logger.d("connect failed, error " + error);
                    ConnectionLogHelper.sendConnectFailed(error);
                    ConnectionLogHelper.sendReconnectReason("MQTT连接失败:" + error);

                    isDealing = false;
                    doNextAction();
                }
            });
    }

    /**
     * A login or logout reconnects, so the next auth call uses the current token.
     */
    LoginCallback loginCallBackWrapper = new LoginCallback() {
        @Override
        public void onLoginSuccess() {
            Logger.d("onLoginSuccess");
            internalRestart();
        }

        @Override
        public void onLogout() {
            super.onLogout();
            Logger.d("onLogout");
            internalRestart();
        }
    };

    /**
     * Only enqueues CONNECT; the connect itself happens later in actionRunnable.
     */
    private void internalStart() {
        if (!hasStarted) {
            Logger.d("internalStart but not has started yet :" + hasStarted);
            return;
        }

        Logger.d("internalStart  has started :" + hasStarted);
        Logger.d("starting");
        addAction(CONNECT);
    }

    /**
     * Enqueues DISCONNECT then CONNECT; addAction may merge these with actions already queued.
     */
    private void internalRestart() {
        if (!hasStarted) {
            Logger.d("internalRestart but not has started yet :" + hasStarted);
            return;
        }

        Logger.d("internalRestart  has called :" + hasStarted);
        Logger.d("restarting");

        internalStop();
        internalStart();
    }

    /**
     * On another thread it reposts as ACTION_INITIAL. Registration happens once per started
     * period: login callback, network receiver and activity lifecycle callbacks. hasStarted must
     * be true before internalStart, which checks it.
     */
    private void start() {
        synchronized (this) {
            if (!isMyLooper()) {
                Logger.d("start  has called but not in this looper");
                Message message = Message.obtain();
                message.what = ACTION_INITIAL;
                mHandler.sendMessage(message);
                return;
            }

            if (hasStarted) {
                Logger.d("start  has called but hasStarted:" + hasStarted);
                return;
            }

            hasStarted = true;
            LoginManager2.getInstance().addLoginCallback(loginCallBackWrapper);
            Logger.d("start");
            registerBroadcastReceivers();
            registerMqttController();

            internalStart();
        }
    }

    /**
     * Undoes start in reverse order. internalStop runs while hasStarted is still true, otherwise
     * it would not queue DISCONNECT. That DISCONNECT still runs after the flag is cleared.
     */
    private void stop() {
        synchronized (this) {
            Logger.d("stop call");

            if (!isMyLooper()) {
                Message message = Message.obtain();
                message.what = ACTION_RELEASE;
                mHandler.sendMessage(message);
                Logger.d("stop another looper");
                return;
            }

            if (!hasStarted) {
                Logger.d("stop  hasStarted is false");
                return;
            }

            LoginManager2.getInstance().removeLoginCallback(loginCallBackWrapper);
            Logger.d("stop");

            unregisterBroadcastReceivers();
            unregisterMqttController();
            internalStop();
            hasStarted = false;
        }
    }

    /**
     * Acts only on CONNECTIVITY_ACTION; the two Wi-Fi actions in its filter reach it but fail the
     * check. It restarts on a connected Wi-Fi or mobile network. It runs on the app's main thread,
     * so addAction reposts to the handler.
     */
    private class NetworkConnectionIntentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    if ((NetworkInfo.State.CONNECTED == info.getState()) && info.isAvailable()) {
                        if ((info.getType() == ConnectivityManager.TYPE_WIFI
                                || info.getType() == ConnectivityManager.TYPE_MOBILE)) {
                            internalRestart();
                            Logger.d("network enabled");
                        }
                    } else {
                        Logger.d("network disabled1");
                    }
                } else {
                    Logger.d("network disabled2");
                }
            }
        }
    }

    private void registerBroadcastReceivers() {
        Logger.d("registerBroadcastReceivers");

        if (networkConnectionMonitor == null) {
            Logger.d("networkConnectionMonitor is null");
            networkConnectionMonitor = new NetworkConnectionIntentReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            intentFilter.addAction("android.net.wifi.STATE_CHANGE");
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            AppManger.getInstance().getApp().registerReceiver(networkConnectionMonitor, intentFilter);
        }
    }

    private void unregisterBroadcastReceivers() {
        Logger.d("unregisterBroadcastReceivers");

        // Unregisters only what registerBroadcastReceivers registered, since the field is non-null
        // only then.
        if (networkConnectionMonitor != null) {
            Logger.d("networkConnectionMonitor is null");
            AppManger.getInstance().getApp().unregisterReceiver(networkConnectionMonitor);
            networkConnectionMonitor = null;
        }
    }

    /**
     * Checks the active network at the time of the call.
     */
    public boolean isOnline() {
        ConnectivityManager connManager = (ConnectivityManager) AppManger.getInstance().getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if ((networkInfo != null) && networkInfo.isAvailable() && networkInfo.isConnected()) {
            Logger.d("isOnline: true");
            return true;
        }

        Logger.d("isOnline: false");
        return false;
    }


    /**
     * Only onActivityResumed acts; it fires on each resume of any activity while the manager is
     * started.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Logger.d("后台唤起");
            resumeMQTT();
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    private void registerMqttController() {
        AppManger.getInstance().getApp().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    private void unregisterMqttController() {
        AppManger.getInstance().getApp().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * On another thread it reposts as ACTION_RESUME. It reconnects only when listeners exist and
     * the client is not connected, and cancels any pending delayed stop first.
     */
    private void resumeMQTT() {
        Logger.d("resumeMQTT");

        if (!isMyLooper()) {
            Logger.d("resumeMQTT is not this looper");
            Message message = Message.obtain();
            message.what = ACTION_RESUME;
            mHandler.sendMessage(message);
            return;
        }

        Logger.d("resumeMQTT in this looper shouldBeStopMQTT:" + shouldBeStopMQTT() + " isConnected:" + isConnected());
        if (!shouldBeStopMQTT() && !isConnected() && (mHandler != null)) {
            Logger.d("resumeMQTT restart");
            mHandler.removeCallbacks(waitToStop);
            internalRestart();
        }
    }

    /**
     * Silence watchdog on the handler thread. Each message re-arms a 60 s timer, and the timer
     * restarts the connection when no message arrives in time. It is armed only by a message, so
     * nothing is timed before the first message.
     */
    class MqttConnectionMonitor {
        private Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Logger.d("no ping, restart");
                ConnectionLogHelper.sendReconnectReason("ping超时断开");
                internalRestart();
            }
        };

        void onMessage() {
            Logger.d("onMessage1111");
            if (mHandler != null) {
                mHandler.removeCallbacks(runnable);
                mHandler.postDelayed(runnable, CONNECT_MONITOR_TIME);
            }
        }

        /**
         * A lost connection cancels the timer; connectionLost does the restart itself when a cause
         * is given.
         */
        void onConnectionLost() {
            Logger.d("onConnectionLost");
            if (mHandler != null) {
                mHandler.removeCallbacks(runnable);
            }
        }

        void reset() {
            Logger.d("reset");
            if (mHandler != null) {
                mHandler.removeCallbacks(runnable);
            }
        }
    }


    private HandlerThread handlerThread = new HandlerThread("MQTTManager2");
    private Handler mHandler;

    {
        // Instance initialiser: it runs before the constructor body, so the thread and handler
        // exist before any public call. Every posted runnable and message runs on this one thread.
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Maps each repost code back to the method that sent it; on this thread, those
                // methods take their normal path.
                switch (msg.what) {
                    case ACTION_ADD:
                    {
                        Logger.d("ACTION_ADD");
                        addAction((int)msg.obj);
                    }
                    break;
                    case ACTION_POP:
                    {
                        Logger.d("ACTION_POP");
                        popQueue((int)msg.obj);
                    }
                    break;
                    case ACTION_INITIAL:
                    {
                        Logger.d("ACTION_INITIAL");
                        start();
                    }
                    break;
                    case ACTION_RELEASE:
                    {
                        Logger.d("ACTION_RELEASE");
                        stop();
                    }
                    break;
                    case ACTION_RESUME:
                    {
                        Logger.d("ACTION_RESUME");
                        resumeMQTT();
                    }
                }
            }
        };
    }
}
