/*
 * Keeps one shared MQTT connection alive and routes incoming messages to listeners grouped by tag.
 * Start, stop and restart requests become connect or disconnect actions in a queue. A loop on a
 * single-thread executor wakes every 1.5 seconds and runs the head action only when no action is
 * in progress, and the action's success callback removes it from the queue. A connect fetches
 * credentials from an auth request, creates or reuses the client, connects, subscribes and
 * installs a message handler. Each received message restarts a 20-second watchdog whose expiry
 * queues a reconnect, and every Rx subscription is collected so the next action can cancel the
 * previous one.
 */
package com.zalretor.mqtt;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.d;
import com.lorvidor.elvetor.commonlib.n;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.ticket.TicketManager;
import com.zalretor.android.lib.AppManger;
import com.zalretor.mqtt.log.MQTTLog;
import com.zalretor.mqtt.service.define.MessageHandler;
import com.zalretor.mqtt.service.section.Auth;
import com.zalretor.mqtt.service.section.MQTTCallBack;
import com.zalretor.mqtt.service.section.MQTTClient;
import com.zalretor.mqtt.service.section.MQTTMessage;
import com.zalretor.mqtt.service.section.MQTTReq;
import com.zalretor.mqtt.service.section.RoomResponse;
import com.zalretor.mqtt.service.section.UHMessage;

import io.reactivex.b.g;
import io.reactivex.b.h;
import io.reactivex.disposables.a_2;
import io.reactivex.disposables.b;
import io.reactivex.q;
import io.reactivex.t;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class MQTTManager {
    /**
     * Posts and cancels the ping watchdog; a no-argument Handler binds to the looper of the thread
     * that creates the singleton, so the first getInstance call must come from a thread with a
     * looper.
     */
    private Handler handler = new Handler();
    /**
     * Listeners by message tag; each list is a CopyOnWriteArrayList, so recvMsg can iterate it
     * while other threads register or unregister.
     */
    private ConcurrentHashMap<String, List<MQTTCallBack>> callBackConcurrentHashMap = new ConcurrentHashMap<>();
    /**
     * Holds every Rx subscription of the current connect or disconnect; null after dispose until
     * the next addDisposable creates a fresh one.
     */
    private a_2 mCompositeDisposable;
    /**
     * Set by getMqttClient and again by fetchData once the connect chain succeeds; null until the
     * first connect.
     */
    private MQTTClient mqttClient;
    private d gson = new d();
    private volatile boolean mRunning = false;
    /**
     * Action codes kept in the queue; addAction keeps each code there at most once, and the head
     * is the action being run or next to run.
     */
    private final int ACTION_CONNECT = 0x1;
    private final int ACTION_DISCONNECT = 0x1 << 1;
    private final ConcurrentLinkedQueue<Integer> queue = new ConcurrentLinkedQueue<>();
    /**
     * True from the moment the loop takes the head action until popQueue or a failure callback
     * clears it; while true the loop only sleeps.
     */
    private volatile boolean isDealing = false;
    private ExecutorService singleExecutorService;
    private boolean hasStarted = false;
    private final Set<Object> rejectStopElem = new HashSet<>();

    public void registerStopElement(Object elem) {
        rejectStopElem.add(elem);
    }

    public void unregisterStopElement(Object elem) {
        if (rejectStopElem.contains(elem)) {
            rejectStopElem.remove(elem);
        }
    }

    /**
     * Lazy holder: the singleton and its executor thread are created when Holder is first touched,
     * which getInstance does; addAction and popQueue also lock on this instance.
     */
    private static final class Holder {
        private static MQTTManager instance = new MQTTManager();
    }

    /**
     * Starts the action loop at once; the initializers of actionRunnable and runnable run before
     * this body, so execute receives a non-null task.
     */
    private MQTTManager() {
        mRunning = true;
        singleExecutorService = Executors.newSingleThreadExecutor();
        singleExecutorService.execute(actionRunnable);
    }

    // Polls the action queue and runs the head action when nothing is in progress
    private Runnable actionRunnable = new Runnable() {
        @Override
        public void run() {
            // The head is only peeked, not removed: it stays queued until its success path calls
            // popQueue, so a failed connect or disconnect, which only clears isDealing, runs again
            // on a later pass.
            while (mRunning) {
                n.c("MQTT处理", "running:" + mRunning);
                try {
                    // Sleeping first paces every attempt, retries included, to at most one per 1.5
                    // seconds; an interrupt is only printed and the loop goes on.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (isDealing) {
                    continue;
                }
                if (queue.isEmpty()) {
                    continue;
                }
                // Set before dispatch so later passes skip while the asynchronous connect or
                // disconnect is still running.
                isDealing = true;
                Integer data = queue.peek();
                if (data == null) {
                    isDealing = false;
                    continue;
                }
                switch (data) {
                    case ACTION_CONNECT:
                        openMQTT();
                        break;
                    case ACTION_DISCONNECT:
                        disconnectNow();
                        break;
                }
            }
        }
    };

    /**
     * Merges a request into the queue under the singleton's lock. If the head equals the new
     * action the queue is reset to just that action: with [CONNECT, DISCONNECT], adding CONNECT
     * leaves [CONNECT]. Otherwise the action is appended unless already present: [DISCONNECT] plus
     * CONNECT gives [DISCONNECT, CONNECT], and adding CONNECT again changes nothing.
     */
    private void addAction(int action) {
        synchronized (Holder.instance) {
            if (queue.isEmpty()) {
                queue.add(action);
            } else {
                if (queue.peek() == action) {
                    queue.clear();
                    queue.add(action);
                } else if (!queue.contains(action)) {
                    queue.add(action);
                }
            }
        }
        n.c("MQTT处理", "addAction:" + new d().b(queue));
    }

    /**
     * 解绑MQTT消息回调
     */
    public void unregisterMsgCallBack(String tag) {
        // Removes every listener under the tag; an empty or null tag is ignored.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        callBackConcurrentHashMap.remove(tag);
    }

    /**
     * 解绑MQTT消息回调
     */
    public void unregisterMsgCallBack(String tag, MQTTCallBack callBack) {
        // Removes one listener; the tag's list stays in the map even when it becomes empty.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (callBackConcurrentHashMap.get(tag) == null) {
            return;
        }
        n.b("mqtt1 移除前", tag, new d().b(callBackConcurrentHashMap.get(tag).size()));
        callBackConcurrentHashMap.get(tag).remove(callBack);
        n.b("mqtt1 移除后", tag, new d().b(callBackConcurrentHashMap.get(tag).size()));
    }

    /**
     * 绑定MQTT消息回调
     */
    public void registerMsgCallBack(String tag, MQTTCallBack callBack) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (!callBackConcurrentHashMap.containsKey(tag)) {
            callBackConcurrentHashMap.put(tag, new CopyOnWriteArrayList<MQTTCallBack>());
        }
        // A listener already in the tag's list is not added twice, so repeated registration still
        // delivers each message once.
        if (callBackConcurrentHashMap.get(tag).contains(callBack)) {
            return;
        }
        n.b("mqtt1 注册前", tag, new d().b(callBackConcurrentHashMap.get(tag).size()));
        callBackConcurrentHashMap.get(tag).add(callBack);
        n.b("mqtt1 注册后", tag, new d().b(callBackConcurrentHashMap.get(tag).size()));
    }

    /**
     * Creates the composite on demand, so subscriptions added after dispose go into a fresh one.
     */
    private synchronized void addDisposable(b d) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new a_2();
        }
        mCompositeDisposable.a(d);
    }

    /**
     * Cancels every subscription collected so far, including an in-flight auth, connect or
     * disconnect chain, and drops the composite.
     */
    private synchronized void dispose() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
    }

    /**
     * Cancels the pending ping watchdog as well as all subscriptions.
     */
    private void clear() {
        handler.removeCallbacksAndMessages(null);
        dispose();
    }

    public static MQTTManager getInstance() {
        return Holder.instance;
    }

    public boolean isConnected() {
        return mqttClient != null && mqttClient.isConnected();
    }

    /**
     * Parses the payload as JSON into a UHMessage and hands it to each non-null listener
     * registered under its tag. Messages with an empty tag, any message tagged "sys", and pong
     * messages under any tag are only logged.
     */
    private void recvMsg(MQTTMessage message) {
        if (message == null) {
            return ;
        }
        UHMessage uhMessage = gson.a(message.getPayload(), UHMessage.class);
        if (TextUtils.isEmpty(uhMessage.getTag())) {
            n.b("tag 为空", uhMessage);
            return;
        }
        if (TextUtils.equals(uhMessage.getTag(), "sys")) {
            if (uhMessage.isPong()) {
                n.b("信息pong", uhMessage);
            } else {
                n.b("信息ping", uhMessage);
            }
            return;
        }
        if (uhMessage.isPong()) {
            n.b("信息pong", uhMessage);
            return;
        }
        n.c("recvMsg", message.getPayload());
        // A tag with no registered listeners drops the message without any log of the drop.
        List<MQTTCallBack> callBacks = callBackConcurrentHashMap.get(uhMessage.getTag());
        if (callBacks != null) {
            for (MQTTCallBack callBack : callBacks) {
                if (callBack != null) {
                    callBack.receiveMsg(uhMessage);
                }
            }
        }
    }

    /**
     * Fails at once with an error when the device udid is empty, before any network request;
     * otherwise runs the fetch chain with the current ticket token and stores the resulting
     * client.
     */
    private q<MQTTClient> fetchData() {
        if (TextUtils.isEmpty(AppManger.getInstance().getM().getUdid_())) {
            return q.a(new Exception("获取udid出错"));
        }
        return fetch(TicketManager.get().fetchToken().getToken(), AppManger.getInstance().getM().getUdid_(), new MessageHandler<MQTTMessage>() {
            @Override
            public void handleMessage(MQTTMessage message) {
                // Every incoming message, delivered or not, pushes the watchdog back: the pending
                // runnable is cancelled and reposted 20000 ms later, so 20 seconds of silence
                // triggers a restart.
                recvMsg(message);
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(runnable, 20000);
            }

            @Override
            public void connectionLost(Throwable t) {
                // The watchdog is cancelled on any loss; a reconnect is queued only when a cause
                // is given, so a null cause leaves the client down until another start or restart.
                handler.removeCallbacksAndMessages(null);
                if (t != null) {
                    n.c("MQTT处理", "长连接意外断开" + t.getMessage());
                    MQTTLog.sendMQTTReConnectReason("MQTT连接断开:" + t.getMessage());
                    MQTTLog.sendMQTTDisconnectReason(t.getMessage());
                    n.c("connectionLost", t.getMessage());
                    internalStart();
                }
            }

            @Override
            public void deliveryComplete(Object o) {
            }
        })
        .b(new h<MQTTClient, MQTTClient>() {
            @Override
            public MQTTClient apply(MQTTClient mqttClient) throws Exception {
                MQTTManager.this.mqttClient = mqttClient;
                return mqttClient;
            }
        })
        .b(io.reactivex.e.a_2.b())
        .a(io.reactivex.android.b.a_2.a())
        .b(new g<b>() {
            @Override
            public void accept(b disposable) throws Exception {
                addDisposable(disposable);
            }
        });
    }

    /**
     * Sends the token, udid and a fixed platform value as a JSON string to the auth endpoint and
     * maps the reply's data into a RoomResponse: addr becomes the broker address, cid the client
     * id, topic the subscribe channel and sendTopic the publish channel.
     */
    private q<RoomResponse> getRoomResponse(String token, String udid) {
        n.c("token parameter", "   " + udid);
        JSONObject object = new JSONObject();
        try {
            object.put("token", token);
            object.put("udid", udid);
            object.put("platform", "sys");
        } catch (JSONException e) {
            // A failed put is only printed; the request still goes out with the fields added
            // before it.
            e.printStackTrace();
        }
        return Speedy.get().appendObservalApi(MQTTReq.class).auth(object.toString())
                .b(io.reactivex.e.a_2.b())
                .a(io.reactivex.e.a_2.b())
                .b(new h<RealRsp<Auth>, RoomResponse>() {
                    @Override
                    public RoomResponse apply(RealRsp<Auth> config) throws Exception {
                        Auth auth = config.data;
                        RoomResponse response = new RoomResponse();
                        response.setMqtt_addr(auth.addr);
                        response.setClientID(auth.cid);
                        response.setPassword(auth.password);
                        response.setUsername(auth.username);
                        response.setSub_chan(auth.topic);
                        response.setPub_chan(auth.sendTopic);
                        return response;
                    }
                });
    }

    /**
     * Creates the client once and reuses it for later connects, emitting it as a single value.
     */
    private q<MQTTClient> getMqttClient() {
        if (mqttClient == null) {
            mqttClient = new MQTTClient();
        }
        return q.a(mqttClient);
    }


    private q<RoomResponse> unsubscribe(RoomResponse response) {
        if (mqttClient != null && mqttClient.isConnected() && response != null) {
            return mqttClient.dispose(response);
        }
        return q.a(response);
    }

    /**
     * Only an unconnected client is initialised with the auth reply and then connected; a client
     * that is already connected passes the reply through unchanged and just goes on to subscribe.
     */
    private q<RoomResponse> connect(RoomResponse response) {
        if (!mqttClient.isConnected()) {
            return mqttClient.init(response).a(new h<RoomResponse, t<RoomResponse>>() {
                @Override
                public t<RoomResponse> apply(RoomResponse response) throws Exception {
                    return mqttClient.connect(response);
                }
            });
        }
        return q.a(response);
    }

    /**
     * Runs the steps strictly in order, each fed the same RoomResponse: auth, ensure the client
     * exists, connect if needed, subscribe, prepare with the message handler, then emit the
     * client. An error at any step ends the chain and reaches openMQTT's error callback.
     */
    private q<MQTTClient> fetch(String noToken, String udid, final MessageHandler<MQTTMessage> mqttCallback) {
        return getRoomResponse(noToken, udid)
                .a(new h<RoomResponse, q<RoomResponse>>() {
                    @Override
                    public q<RoomResponse> apply(RoomResponse response) throws Exception {
                        // Must run before connect, which dereferences mqttClient without a null
                        // check.
                        MQTTManager.this.getMqttClient();
                        return q.a(response);
                    }
                })
                .a(new h<RoomResponse, q<RoomResponse>>() {
                    @Override
                    public q<RoomResponse> apply(RoomResponse response) throws Exception {
                        return connect(response);
                    }
                })
                .a(new h<RoomResponse, t<RoomResponse>>() {
                    @Override
                    public q<RoomResponse> apply(RoomResponse response) throws Exception {
                        return mqttClient.subscribe(response);
                    }
                })
                .a(new h<RoomResponse, t<RoomResponse>>() {
                    @Override
                    public t<RoomResponse> apply(RoomResponse response) throws Exception {
                        return mqttClient.prepare(response, response, response, mqttCallback);
                    }
                })
                .a(new h<RoomResponse, q<MQTTClient>>() {
                    @Override
                    public q<MQTTClient> apply(RoomResponse response) throws Exception {
                        return q.a(mqttClient);
                    }
                })
                .b(new g<b>() {
                    @Override
                    public void accept(b disposable) throws Exception {
                        addDisposable(disposable);
                    }
                });
    }

    /**
     * No-op, as are stop and restart; forceStart, forceStop and forceRestart queue the real
     * actions.
     */
    @Deprecated
    public void start() {

    }

    @Deprecated
    public void stop() {
    }

    @Deprecated
    public void restart() {

    }

    /**
     * Queues a disconnect followed by a connect; from an empty queue this yields [DISCONNECT,
     * CONNECT].
     */
    public void forceRestart() {
        internalRestart();
    }

    public void forceStart() {
        internalStart();
    }

    public void forceStop() {
        internalStop();
    }

    private void internalStop() {
        addAction(ACTION_DISCONNECT);
    }

    private void internalRestart() {
        internalStop();
        internalStart();
    }

    private void internalStart() {
        addAction(ACTION_CONNECT);
    }

    /**
     * Removes the head only if it is the action that just finished, then always clears isDealing
     * so the loop can take the next action; if addAction replaced the queue meanwhile, a different
     * head stays queued for the loop to run.
     */
    private void popQueue(int action) {
        synchronized (Holder.instance) {
            if (queue.isEmpty()) {
                isDealing = false;
            } else {
                if (action == queue.peek()) {
                    queue.poll();
                }
                isDealing = false;
            }
        }
        n.c("MQTT处理", "popQueue:" + new d().b(queue));
    }

    /**
     * Cancels any running chain, then disconnects a connected client. Success clears the watchdog
     * and subscriptions and pops DISCONNECT; failure clears too but only resets isDealing, so the
     * same disconnect runs again on a later pass. With no connected client the action completes at
     * once.
     */
    private synchronized void disconnectNow() {
        synchronized (Holder.instance) {
            dispose();
            if (mqttClient != null && mqttClient.isConnected()) {
                n.c("MQTT处理", "mqtt连着的");
                mqttClient.disconnect()
                        .b(io.reactivex.e.a_2.b())
                        .a(io.reactivex.android.b.a_2.a())
                        .b(new g<b>() {
                            @Override
                            public void accept(b disposable) throws Exception {
                                addDisposable(disposable);
                            }
                        })
                        .a(new g<Boolean>() {
                            @Override
                            public void accept(Boolean res) throws Exception {
                                getInstance().clear();
                                n.c("MQTT处理", "退出时长连接断开成功");
                                popQueue(ACTION_DISCONNECT);
                            }
                        }, new g<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                getInstance().clear();
                                n.c("MQTT处理", "退出时长连接断开失败");
                                isDealing = false;
                            }
                        });
            } else {
                n.c("MQTT处理", "mqtt没连着的");
                getInstance().clear();
                popQueue(ACTION_DISCONNECT);
            }
        }
        n.c("MQTT处理", "end disconnectNow");
    }

    /**
     * Cancels the previous chain, then runs fetchData. Success pops CONNECT; failure reports the
     * cause through MQTTLog and only resets isDealing, leaving CONNECT at the head so the loop
     * tries again about 1.5 seconds later, for as long as it stays queued.
     */
    private synchronized void openMQTT() {
        synchronized (Holder.instance) {
            n.c("MQTT处理", "尝试连接中");
            dispose();
            fetchData().b(io.reactivex.e.a_2.b())
                    .a(io.reactivex.e.a_2.b())
                    .b(new g<b>() {
                        @Override
                        public void accept(b disposable) throws Exception {
                            addDisposable(disposable);
                        }
                    })
                    .a(new g<MQTTClient>() {
                        @Override
                        public void accept(MQTTClient mqttClient) throws Exception {
                            n.c("mqtt connect success", "");
                            n.c("MQTT处理", "长连接连接成功");
                            popQueue(ACTION_CONNECT);
                        }
                    }, new g<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A null throwable is reported with an empty message.
                            String msg = "";
                            if (throwable != null) {
                                msg = throwable.getMessage();
                            }
                            n.c("mqtt connect error", "" + "   " + msg);
                            MQTTLog.sendMQTTConnectFailed(msg);
                            MQTTLog.sendMQTTReConnectReason("MQTT连接失败:" + msg);
                            n.c("MQTT处理", "长连接连接失败，再次尝试");
                            isDealing = false;
                        }
                    });
        }
        n.c("MQTT处理", "end openMQTTWithSubscribe");
    }

    // Restarts the connection when no message arrives within the ping timeout
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Queues a disconnect then a connect; posted only from handleMessage, so it cannot
            // fire before the first message arrives.
            n.c("MQTT处理", "因为没收到ping 断开长连接");
            MQTTLog.sendMQTTReConnectReason("ping超时断开");
            internalRestart();
        }
    };

    /**
     * Always reports true, without consulting the client state the way isConnected does.
     */
    public boolean isChannelAvailable() {
        return true;
    }
}
