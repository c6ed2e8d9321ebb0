/*
 * Wraps a Paho MqttAsyncClient behind RxJava observables and routes incoming messages to per-topic
 * handlers. init must emit before any other call, because it creates the shared client that
 * connect, subscribe, dispose, sendMessage and publish all use. connect opens a clean session,
 * sets up an offline buffer, starts the app ping and installs one callback. That callback looks up
 * an MQTTHandler by exact topic in a concurrent map, which prepare fills and dispose and
 * disconnect empty. Inbound messages with ack equal to 1 are answered through MessageACKHandler
 * and doAck, which retries failed sends. The observables are cold, so nothing happens until they
 * are subscribed.
 */
package com.zalretor.mqtt2.service.section;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.LogUtil2;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.stone.Folder;
import com.zalretor.android.lib.stone.Stone;
import com.zalretor.mqtt2.AppPingSender;
import com.zalretor.mqtt2.MQTTManager2;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPingSender;
import com.zalretor.mqtt2.mqttv3.SimpleMqttPingTracker;
import com.zalretor.mqtt2.mqttv3.TimerPingSender;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;
import com.zalretor.mqtt2.service.define.MessageHandler;
import com.zalretor.mqtt2.service.define.PollClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ConcurrentHashMap;

public class MQTTClient implements PollClient<RoomResponse, RoomResponse, RoomResponse, MQTTMessage> {

    public static final String TAG = MQTTClient.class.getSimpleName();

    private MqttAsyncClient mqttAsyncClient;
    /**
     * Keyed by channel string, so each topic holds at most one handler and a later registration
     * replaces the earlier one. Paho callback threads read the map while Rx threads write it.
     */
    private final ConcurrentHashMap<String, MQTTHandler> mEventHandlerHashMap = new ConcurrentHashMap<>();
    /**
     * The topic that publish always sends to, and that inbound messages are tagged with for their
     * ACK replies. It is set by init.
     */
    private String publishChannel;
    /**
     * App-level pinger, separate from the Paho keep-alive sender built in createMqttPingSender.
     * connect starts it, and connectionLost and disconnect stop it.
     */
    private AppPingSender pingSender = new AppPingSender(this);

    public MQTTClient () {}

    @Override
    public Observable<RoomResponse> init(final RoomResponse userAuthenticationResponse) {
        // Assigned when init is called, not when the returned Observable is subscribed.
        publishChannel = userAuthenticationResponse.getPub_chan();
        //创建 MqttAsyncClient
        return Single.create(new SingleOnSubscribe<MqttAsyncClient>() {
            @Override
            public void subscribe(SingleEmitter<MqttAsyncClient> emitter) throws Exception {
                // The client is built only once. Later init calls reuse it even if the address or
                // client id in the new response differs.
                if (mqttAsyncClient == null) {
                    String serverUri = userAuthenticationResponse.getMqtt_addr();
                    Folder folder = Stone.get().obtainFolder("mqtt2");
                    mqttAsyncClient = new MqttAsyncClient(
                            serverUri,userAuthenticationResponse.getClientID(),
                            new MqttDefaultFilePersistence(folder.getStoragePath()),
                            createMqttPingSender(userAuthenticationResponse));
                }
                emitter.onSuccess(mqttAsyncClient);
            }
        }).map(new Function<MqttAsyncClient, RoomResponse>() {
            @Override
            public RoomResponse apply(MqttAsyncClient androidClient) throws Exception {
                return userAuthenticationResponse;
            }
        }).toObservable();
    }

    /**
     * Builds the keep-alive sender that Paho uses for protocol pings. A fresh tracker is created
     * for each call, and its callback is the MQTTManager2 singleton.
     */
    private MqttPingSender createMqttPingSender(RoomResponse userAuthenticationResponse) {
        TimerPingSender timerPingSender = new TimerPingSender();
        SimpleMqttPingTracker trakcer = new SimpleMqttPingTracker();
        //注册监听
        trakcer.setCallback(MQTTManager2.getInstance());
        //timerPingSender 中持有了 trakcer 的引用
        timerPingSender.setMqttPingTracker(trakcer);
        return timerPingSender;
    }

    /**
     * 建立连接
     * mqtt client 建立长连接
     *
     * @param userAuthenticationResponse
     */
    private Observable<RoomResponse> connect(final MqttAsyncClient androidClient, final RoomResponse userAuthenticationResponse) {

        // Runs on Schedulers.single(), so connects are serialized with the other work on that
        // scheduler.
        return Single.create(new SingleOnSubscribe<MqttAsyncClient>() {
            @Override
            public void subscribe(final SingleEmitter<MqttAsyncClient> emitter) throws Exception {
                // When already connected it emits at once and skips the options, the buffer setup
                // and the ping start. The map step below still installs the callback again.
                if (androidClient.isConnected()) {
                    emitter.onSuccess(androidClient);
                    return;
                }
                final MqttConnectOptions options = new MqttConnectOptions();
                options.setUserName(userAuthenticationResponse.getUsername());
                // Throws NullPointerException if the response has no password.
                options.setPassword(userAuthenticationResponse.getPassword().toCharArray());
                // Paho will not reconnect on its own, so recovery after connectionLost is left to
                // the caller. Clean session means the broker keeps no subscriptions between
                // sessions, so subscribe is needed after every connect.
                options.setAutomaticReconnect(false);
                options.setCleanSession(true);
                // Asks the broker to publish "close" on the will topic at QoS 0, not retained, if
                // this client drops without disconnecting. The connect attempt gives up after 5
                // seconds.
                options.setWill(userAuthenticationResponse.getWillTopic(), "close".getBytes(), 0, false);
                options.setConnectionTimeout(5);

                androidClient.connect(options, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        //设置缓存 策略
                        DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
                        // While offline, up to 100 outgoing messages are held in memory. When the
                        // buffer is full, the oldest messages are not dropped to make room.
                        disconnectedBufferOptions.setBufferEnabled(true);//开启缓存机制
                        disconnectedBufferOptions.setBufferSize(100);//设置最大缓存的message的数量
                        disconnectedBufferOptions.setPersistBuffer(false);//缓存的消息不做持久化
                        disconnectedBufferOptions.setDeleteOldestMessages(false); //缓存满了以后不删除最老的消息

                        androidClient.setBufferOpts(disconnectedBufferOptions);

                        //begin ping
                        if(userAuthenticationResponse.getPingInterval() > 0){
                            // A ping interval of 0 or below leaves the app pinger off.
                            pingSender.start(userAuthenticationResponse.getPingInterval());
                        }
                        emitter.onSuccess(androidClient);
                    }

                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                        emitter.onError(throwable);
                    }
                });
            }
        }).subscribeOn(Schedulers.single()).observeOn(Schedulers.single()).map(new Function<MqttAsyncClient, RoomResponse>() {
            @Override
            public RoomResponse apply(MqttAsyncClient mqttAsyncClient) throws Exception {
                // setCallback replaces any earlier callback, so each successful connect
                // subscription leaves exactly one callback installed.
                mqttAsyncClient.setCallback(new MqttCallbackExtended() {
                    @Override
                    public void connectComplete(boolean reconnect, String serverURI) {
                    }

                    @Override
                    public void connectionLost(Throwable throwable) {
                        LogUtil2.log("mqtt msg", Log.getStackTraceString(throwable));
                        // Notifies every handler's ping handler and skips handlers that have none.
                        for (MQTTHandler handler : mEventHandlerHashMap.values()) {
                            if (handler != null && handler.getPingHandler() != null) {
                                handler.getPingHandler().connectionLost(throwable);
                            } else {
                                continue;
                            }
                        }
                        if (pingSender != null) {
                            pingSender.stop();
                        }
                    }

                    //消息回调
                    @Override
                    public void messageArrived(String topic, MqttMessage message) throws Exception {
                        // A message with an empty topic is ignored before it reaches the pinger.
                        if (TextUtils.isEmpty(topic)) {
                            return;
                        }
                        // The pinger sees every message with a non-empty topic, including topics
                        // that have no registered handler.
                        pingSender.handleMessage(message);
                        // The lookup is an exact string match against the registered channel.
                        MQTTHandler handler = mEventHandlerHashMap.get(topic);
                        if (handler == null) {
                            return;
                        }
                        try {
                            // The wrapper carries publishChannel rather than the arrival topic, so
                            // ACK replies built in doAck go to the publish channel.
                            MQTTMessage messageParse = new MQTTMessage(publishChannel, message);
                            if (handler.getPingHandler() != null) {
                                handler.getPingHandler().handleMessage(messageParse);
                            }
                            // The ping handler runs first. If it throws, the ACK handler is
                            // skipped for that message.
                            if (handler.getPongHandler() != null){
                                handler.getPongHandler().handleMessage(messageParse);
                            }
                        } catch (Exception e) {
                            // Exceptions are logged and swallowed here, so nothing is thrown back
                            // into the Paho callback.
                            LogUtil2.log("xgroup", "msg failed:" + e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void deliveryComplete(IMqttDeliveryToken token) {
                        // Each delivery token is passed to every handler's ping handler.
                        for (MQTTHandler handler : mEventHandlerHashMap.values()) {
                            if (handler == null || handler == null || handler.getPingHandler() == null) {
                                continue;
                            } else {
                                handler.getPingHandler().deliveryComplete(token);
                            }
                        }
                    }
                });
                return userAuthenticationResponse;
            }
        }).toObservable();
    }


    @Override
    public Observable<RoomResponse> connect(RoomResponse userAuthenticationResponse) {
        // mqttAsyncClient is read when this method is called. If init's Observable has not yet
        // emitted, the private connect receives null.
        return connect(mqttAsyncClient, userAuthenticationResponse);
    }

    @Override
    public Observable<Boolean> disconnect() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                // A failed disconnect leaves the handlers registered and the pinger running.
                mqttAsyncClient.disconnect(null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        // All handlers are dropped, so prepare must run again after the next
                        // connect.
                        mEventHandlerHashMap.clear();
                        if (pingSender != null) {
                            pingSender.stop();
                        }
                        emitter.onNext(true);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                        emitter.onError(throwable);
                    }
                });
            }
        });

    }

    @Override
    public Observable<RoomResponse> subscribe(final RoomResponse roomResponse) {
        return subscribeTopic(mqttAsyncClient, roomResponse);
    }

    /**
     * 订阅 topic
     *
     * @param mqttAsyncClient
     * @param roomResponse
     */
    public Observable<RoomResponse> subscribeTopic(final MqttAsyncClient mqttAsyncClient, final RoomResponse roomResponse) {
        return Observable.create(new ObservableOnSubscribe<RoomResponse>() {


            @Override
            public void subscribe(final ObservableEmitter<RoomResponse> emitter) throws Exception {
                // A null response or an empty sub_chan fails at once, without contacting the
                // broker.
                if (roomResponse == null || TextUtils.isEmpty(roomResponse.getSub_chan())) {
                    emitter.onError(new Throwable(TAG + "subscribe failed subscriber invalid"));
                    return;
                }
                // Subscribes at QoS 0. This only subscribes; the handler for the topic is
                // registered separately through prepare.
                mqttAsyncClient.subscribe(roomResponse.getSub_chan(), 0, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        LogUtil2.log(TAG, "subscribe success");
                        emitter.onNext(roomResponse);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                        String msg = "";
                        if (throwable != null) {
                            msg = throwable != null ? throwable.getMessage() : "";
                        }
                        emitter.onError(new Throwable("subscribe failed" + msg));
                    }
                });
            }
        });
    }

    /**
     * 解除订阅
     * @param roomResponse
     */
    @Override
    public Observable<RoomResponse> dispose(final RoomResponse roomResponse) {
        return Observable.create(new ObservableOnSubscribe<RoomResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<RoomResponse> emitter) throws Exception {
                // Unsubscribes the topic held in sub_chan.
                mqttAsyncClient.unsubscribe(roomResponse.getSub_chan(), null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        // The handler is removed only after the broker confirms the unsubscribe.
                        mEventHandlerHashMap.remove(roomResponse.getSub_chan());
                        emitter.onNext(roomResponse);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                        emitter.onError(throwable);
                    }
                });
            }
        });
    }

    /**
     * 初始化工作，handler等准备妥当
     * @param init
     * @param t
     * @param s
     * @param pingHandler
     */
    @Override
    public Observable<RoomResponse> prepare(final RoomResponse init, final RoomResponse t,
                                                final RoomResponse s,
                                                final MessageHandler<MQTTMessage> pingHandler) {
        // Only t is read. Its sub_chan becomes the handler key, so it must match the arrival topic
        // for messages to be routed.
        return Observable.create(new ObservableOnSubscribe<RoomResponse>() {
            @Override
            public void subscribe(ObservableEmitter<RoomResponse> emitter) throws Exception {
                try {
                    MQTTHandler handler = new MQTTHandler();
                    handler.setChannel(t.getSub_chan());
                    handler.setPingHandler(pingHandler);//回调
                    handler.setPongHandler(new MessageACKHandler());
                    // With an empty sub_chan nothing is stored, yet t is still emitted as if
                    // registration had succeeded.
                    registerMessageHandler(handler);
                    emitter.onNext(t);
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(new Throwable(e));
                }
            }
        });
    }

    /**
     * 发消息
     *
     * @param channel
     * @param message
     */
    public boolean publish(String channel, UHMessage message) {
        try {
            MQTTMessage mqttMessage = MQTTMessage.create(channel, new Gson().toJson(message));
            // The topic is always publishChannel. The channel argument is kept only inside the
            // wrapper.
            mqttAsyncClient.publish(publishChannel, mqttMessage.message);
            return true;
        } catch (MqttException e) {
            return false;
        }
    }

    /**
     * 回复 ack 消息，失败时重试
     *
     * @param mqttMessage
     */
    private void doAck(final MQTTMessage mqttMessage, final int requestTime) {
        String payload = mqttMessage.getPayload();
        final UHMessage received = new Gson().fromJson(payload, UHMessage.class);
        if (received.getAck() != 1) {
            return;
        }
        LogUtil2.logDetail("do ack requestTime = " + requestTime, mqttMessage.getPayload());
        final UHMessage uhMessage = new UHMessage();
        // The reply's resp_id is the incoming msg_id, so the sender can match the reply to its
        // message.
        uhMessage.setResp_id(received.getMsg_id());
        uhMessage.setMsg_id(System.currentTimeMillis() + "");
        // The timestamp is current milliseconds times 10^6. For example, 1,500 ms gives
        // 1,500,000,000.
        uhMessage.setTs(System.currentTimeMillis() * 1000 * 1000);
        uhMessage.setAck(0);
        uhMessage.setTag(received.getTag());
        uhMessage.setMeta(new Meta());
        uhMessage.getMeta().setToken(AppManger.getInstance().getM().getToken());
        uhMessage.getMeta().setDevice_id(AppManger.getInstance().getM().getUdid_());
        uhMessage.getMeta().setFilter_id("");
        // The uid falls back to 0 when no user is logged in. A non-numeric stored uid would make
        // parseLong throw.
        uhMessage.getMeta().setUid(AccountUtils.isLogin(AppManger.getInstance().getApp())
                ? Long.parseLong(AccountUtils.getUid(AppManger.getInstance().getApp())) : 0);

        // Sent to the incoming wrapper's channel, which messageArrived set to publishChannel.
        sendMessage(MQTTMessage.create(mqttMessage.channel, new Gson().toJson(uhMessage)))
                .subscribeOn(Schedulers.single()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                LogUtil2.log("信息数据pong成功", new Gson().toJson(uhMessage));
            }

            @Override
            public void onError(Throwable e) {
                LogUtil2.log("信息数据pong失败", new Gson().toJson(uhMessage));
                // MessageACKHandler starts at 1. Failures at 1, 2 and 3 trigger a retry, and a
                // failure at 4 stops, so there are at most four attempts. Retries follow
                // immediately with no delay, and each builds a new msg_id.
                if (requestTime <= 3) {
                    doAck(mqttMessage, requestTime + 1);
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public boolean isConnected() {
        // Returns false before init has created the client.
        return mqttAsyncClient != null && mqttAsyncClient.isConnected();
    }

    @Override
    public Observable<Boolean> sendMessage(final MQTTMessage message) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                // Unlike publish, this waits for Paho's completion callback before emitting true.
                // MqttException thrown synchronously becomes onError.
                try {
                    //topic, message,  userContext数据传递
                    mqttAsyncClient.publish(message.channel, message.message, null, new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken iMqttToken) {
                            emitter.onNext(true);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                            emitter.onError(throwable);
                        }
                    });
                } catch (MqttException e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        });
    }

    @Override
    public void registerMessageHandler(MQTTHandler event) {
        // A null handler or an empty channel is ignored silently.
        if (event == null || TextUtils.isEmpty(event.getChannel())) {
            return;
        }
        mEventHandlerHashMap.put(event.getChannel(), event);
    }

    @Override
    public void unregisterMessageHandler(MQTTHandler event) {
        if (event == null || TextUtils.isEmpty(event.getChannel())) {
            return;
        }
        // Removes by channel key, so a different handler registered on the same channel is removed
        // too.
        mEventHandlerHashMap.remove(event.getChannel());
    }

    /**
     * Hands the lost-connection event to the MQTTManager2 singleton; nothing in this class calls
     * it.
     */
    public void connectionLost(){
        MQTTManager2.getInstance().onConnectionLost();
    }


    /**
     * ACK handler that prepare installs as every handler's pong handler. Only handleMessage does
     * anything, and it starts doAck at attempt 1.
     */
    private class MessageACKHandler implements MessageHandler<MQTTMessage> {

        @Override
        public void handleMessage(MQTTMessage message) {
            doAck(message, 1);
        }

        @Override
        public void connectionLost(Throwable e) {

        }

        @Override
        public void deliveryComplete(Object token) {

        }
    }

}
