/*
 * Wraps an asynchronous MQTT client behind RxJava observables for one room's channels: init builds
 * the client once, connect opens the session and installs the callback, prepare registers a
 * handler per subscribe channel, and subscribe and dispose add or drop the broker subscription.
 * Every method shares the single mqttAsyncClient field, so init must run before the others.
 * Incoming messages are routed by topic through a channel-to-handler map, first to the caller's
 * handler and then to an acknowledgement handler that publishes a reply when ack is 1. The same
 * map drives resubscription after automatic reconnects and is emptied by a successful disconnect.
 */
package com.zalretor.mqtt.service.section;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lorvidor.elvetor.commonlib.AccountUtil;
import com.lorvidor.elvetor.commonlib.ContextHolder;
import com.lorvidor.elvetor.commonlib.LogUtil;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.stone.Folder;
import com.zalretor.android.lib.stone.Stone;
import com.zalretor.mqtt.mqttv3.DisconnectedBufferOptions;
import com.zalretor.mqtt.mqttv3.IMqttActionListener;
import com.zalretor.mqtt.mqttv3.IMqttDeliveryToken;
import com.zalretor.mqtt.mqttv3.IMqttToken;
import com.zalretor.mqtt.mqttv3.MqttAsyncClient;
import com.zalretor.mqtt.mqttv3.MqttCallbackExtended;
import com.zalretor.mqtt.mqttv3.MqttConnectOptions;
import com.zalretor.mqtt.mqttv3.MqttException;
import com.zalretor.mqtt.mqttv3.MqttMessage;
import com.zalretor.mqtt.mqttv3.persist.MqttDefaultFilePersistence;
import com.zalretor.mqtt.service.define.MessageHandler;
import com.zalretor.mqtt.service.define.PollClient;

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

/**
 * All four type parameters are RoomResponse, so one response object serves as init data,
 * credentials and subscriber.
 */
public class MQTTClient implements PollClient<RoomResponse, RoomResponse, RoomResponse, MQTTMessage> {

  public static final String TAG = MQTTClient.class.getSimpleName();

  /**
   * Null until init runs; afterwards every operation uses this one instance.
   */
  private MqttAsyncClient mqttAsyncClient;

  /**
   * Keyed by channel: messageArrived looks handlers up by exact topic and connectComplete
   * resubscribes the keys. The concurrent map lets callback threads iterate while callers register
   * or remove entries.
   */
  private final ConcurrentHashMap<String, MQTTHandler> mEventHandlerHashMap
      = new ConcurrentHashMap<>();

  @Override
  public Observable<RoomResponse> init(RoomResponse roomResponse) {
    return Single.create(new SingleOnSubscribe<MqttAsyncClient>() {
      @Override
      public void subscribe(SingleEmitter<MqttAsyncClient> e) throws Exception {
        // Later calls reuse the existing client, so a different address or client ID in a newer
        // roomResponse has no effect.
        if (mqttAsyncClient == null) {
          final String brokerURI = roomResponse.getMqtt_addr();
          Folder folder = Stone.get().obtainFolder("mqtt");
          MqttDefaultFilePersistence persist = new MqttDefaultFilePersistence(folder.getStoragePath());

          MqttAsyncClient mAsyncClient = new MqttAsyncClient(
              brokerURI, roomResponse.getClientID(), persist);
          mqttAsyncClient = mAsyncClient;
        }

        e.onSuccess(mqttAsyncClient);
      }
    }).map(new Function<MqttAsyncClient, RoomResponse>() {
      @Override
      public RoomResponse apply(MqttAsyncClient mqttAsyncClient) throws Exception {
        // The Single exists only to create the client; the chain emits the input response so it
        // can be passed straight to connect.
        return roomResponse;
      }
    }).toObservable();
  }

  private Observable<RoomResponse> connect(final MqttAsyncClient androidClient,
      final RoomResponse roomResponse) {
    return Single.create(new SingleOnSubscribe<MqttAsyncClient>() {
      @Override
      public void subscribe(final SingleEmitter<MqttAsyncClient> emitter) throws Exception {
        // An already connected client is passed on without new options, but the map step below
        // still installs a fresh callback bound to this roomResponse.
        if (androidClient.isConnected()) {
          emitter.onSuccess(androidClient);
        } else {
          final MqttConnectOptions connectOptions = new MqttConnectOptions();
          connectOptions.setUserName(roomResponse.getUsername());
          connectOptions.setPassword(roomResponse.getPassword().toCharArray());
          connectOptions.setAutomaticReconnect(true);
          // With a clean session the broker keeps no subscriptions between connections, so
          // connectComplete below resubscribes the registered channels after a reconnect.
          connectOptions.setCleanSession(true);
          connectOptions.setConnectionTimeout(5);

          androidClient.connect(connectOptions, null, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken mqttToken) {
              // Buffer options are applied only after a successful connect, holding up to 100
              // outgoing messages in memory while disconnected.
              DisconnectedBufferOptions options = new DisconnectedBufferOptions();
              options.setBufferEnabled(true);
              options.setBufferSize(100);
              options.setPersistBuffer(false);
              options.setDeleteOldestMessages(false);
              androidClient.setBufferOpts(options);
              emitter.onSuccess(androidClient);
            }

            @Override
            public void onFailure(IMqttToken mqttToken, Throwable throwable) {
              emitter.onError(throwable);
            }
          });
        }
      }
    }).b(Schedulers.b())
        .a(Schedulers.b()).map(new Function<MqttAsyncClient, RoomResponse>() {
      @Override
      public RoomResponse apply(MqttAsyncClient androidClient) throws Exception {

        // The callback is installed in the map step, after the connection succeeded, and captures
        // this roomResponse so replies use its pub_chan.
        androidClient.setCallback(new MqttCallbackExtended() {
          @Override
          public void connectComplete(boolean reconnect, String serverURI) {
            // On the first connection nothing is resubscribed; channels are subscribed through
            // subscribe instead.
            if (!reconnect) { return; }
            for (String channel : mEventHandlerHashMap.keySet()) {
              try {
                // Uses the shared field rather than the parameter, at QoS 0; a failure on one
                // channel is logged and the loop moves on to the next.
                mqttAsyncClient.subscribe(channel, 0);
              } catch (MqttException e) {
                LogUtil.log(TAG, "resubscribe failed:" + e.getMessage());
              }
            }
          }

          @Override
          public void connectionLost(Throwable cause) {
            LogUtil.log("mqtt msg", Log.getStackTraceString(cause));

            // Only ping handlers are told about the lost connection; pong handlers never are.
            for (MQTTHandler handler: mEventHandlerHashMap.values()) {
              if (handler != null && handler.getPingHandler() != null) {
                handler.getPingHandler().connectionLost(cause);
              }
            }
          }

          @Override
          public void messageArrived(String topic, MqttMessage message) throws Exception {
            if (TextUtils.isEmpty(topic)) { return; }

            // A message on a channel with no registered handler, such as one arriving before
            // prepare has run, is dropped here.
            MQTTHandler handler = mEventHandlerHashMap.get(topic);
            if (handler == null) { return; }

            try {
              // The reply topic is pub_chan from the roomResponse captured at connect time, the
              // same for every channel.
              MQTTMessage mqttMessage = new MQTTMessage(topic,
                      roomResponse.getPub_chan(), message);
              if (handler.getPingHandler() != null) {
                // The caller's handler runs before the acknowledgement handler; if it throws, the
                // catch below skips the acknowledgement for this message.
                handler.getPingHandler().handleMessage(mqttMessage);
              }

              if (handler.getPongHandler() != null) {
                handler.getPongHandler().handleMessage(mqttMessage);
              }
            } catch (Exception e) {
              // Exceptions from either handler, including JSON parsing in doAck, are logged here
              // rather than propagated out of messageArrived.
              LogUtil.log("xgroup", "msg failed:" + e.getMessage());
              e.printStackTrace();
            }
          }

          @Override
          public void deliveryComplete(IMqttDeliveryToken token) {
            // Every delivery token goes to the ping handler of every registered channel, whichever
            // channel published the message.
            for (MQTTHandler handler: mEventHandlerHashMap.values()) {
              if (handler != null) {
                if (handler != null && handler.getPingHandler() != null) {
                  handler.getPingHandler().deliveryComplete(token);
                }
              }
            }
          }
        });

        return roomResponse;
      }
    }).toObservable();
  }

  @Override
  public Observable<RoomResponse> connect(RoomResponse roomResponse) {
    // Depends on init having set the field; if it is still null, the resulting exception reaches
    // subscribers as an error.
    return connect(mqttAsyncClient, roomResponse);
  }

  @Override
  public Observable<Boolean> disconnect() {
    return Observable.create(new ObservableOnSubscribe<Boolean>() {
      @Override
      public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
        mqttAsyncClient.disconnect(null, new IMqttActionListener() {
          @Override
          public void onSuccess(IMqttToken iMqttToken) {
            // Handlers are cleared only after a successful disconnect, leaving nothing to route or
            // resubscribe until prepare runs again; on failure they stay registered.
            mEventHandlerHashMap.clear();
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
  public Observable<RoomResponse> subscribe(final RoomResponse subscriber) {
    return subscribeTopic(mqttAsyncClient, subscriber);
  }

  /**
   * Subscribes on the broker only; messages are routed only once prepare has registered a handler
   * for the same channel.
   */
  public Observable<RoomResponse> subscribeTopic(final MqttAsyncClient client,
      final RoomResponse roomResponse) {
    return Observable.create(new ObservableOnSubscribe<RoomResponse>() {
      @Override
      public void subscribe(final ObservableEmitter<RoomResponse> emitter) throws Exception {
        // A null response or an empty sub_chan fails before the client is touched.
        if (roomResponse == null || TextUtils.isEmpty(roomResponse.getSub_chan())) {
          emitter.onError(new Throwable(TAG + "subscribe failed" + " subscriber invalid"));
          return;
        }

        client.subscribe(roomResponse.getSub_chan(), 0, null, new IMqttActionListener() {
          @Override
          public void onSuccess(IMqttToken iMqttToken) {
            LogUtil.log(TAG, "subscribe success");
            emitter.onNext(roomResponse);
            emitter.onComplete();
          }

          @Override
          public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
            String msg = throwable != null ? throwable.getMessage() : "";
            emitter.onError(new Throwable("subscribe failed" + msg));
          }
        });
      }
    });
  }

  @Override
  public Observable<RoomResponse> dispose(final RoomResponse subscriber) {
    return Observable.create(new ObservableOnSubscribe<RoomResponse>() {
      @Override
      public void subscribe(final ObservableEmitter<RoomResponse> emitter) throws Exception {
        // The handler is removed only when the broker confirms the unsubscribe; on failure both
        // the subscription and the handler stay.
        mqttAsyncClient.unsubscribe(subscriber.getSub_chan(), null, new IMqttActionListener() {
          @Override
          public void onSuccess(IMqttToken iMqttToken) {
            mEventHandlerHashMap.remove(subscriber.getSub_chan());
            emitter.onNext(subscriber);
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
   * Only the second argument is used: its sub_chan becomes the handler's channel, and it is the
   * value emitted.
   */
  @Override
  public Observable<RoomResponse> prepare(final RoomResponse response,
      final RoomResponse roomResponse, final RoomResponse init,
      final MessageHandler<MQTTMessage> messageHandler) {
    return Observable.create(new ObservableOnSubscribe<RoomResponse>() {
      @Override
      public void subscribe(final ObservableEmitter<RoomResponse> emitter) throws Exception {
        try {
          MQTTHandler mqttHandler = new MQTTHandler();
          mqttHandler.setChannel(roomResponse.getSub_chan());
          mqttHandler.setPingHandler(messageHandler);
          // Each prepared channel gets its own acknowledgement handler, which replies only to
          // messages whose ack is 1.
          mqttHandler.setPongHandler(new MessageACKHandler());
          // Registering the same channel again replaces its earlier handler; an empty sub_chan is
          // skipped silently, yet success is still emitted.
          registerMessageHandler(mqttHandler);

          emitter.onNext(roomResponse);
          emitter.onComplete();
        } catch (Exception ex) {
          ex.printStackTrace();
          emitter.onError(new Throwable(ex));
        }
      }
    });
  }

  /**
   * time counts attempts from 1, and a failed send retries while time is at most 3; starting at 1,
   * sends happen at time 1, 2, 3 and 4 before the failure is logged.
   */
  private void doAck(final MQTTMessage entity, int time) {
    final String payload = entity.getPayload();
    // Parse errors, or the null Gson returns for an empty payload, surface as exceptions caught in
    // messageArrived, so no reply is sent.
    final UHMessage entity2 = new Gson().fromJson(payload,UHMessage.class);
    if (entity2.getAck() == 1) {
      final UHMessage uhMessage = new UHMessage();
      uhMessage.setResp_id(entity2.getMsg_id());
      // Each retry re-runs this method, so a resent reply gets a new msg_id and ts.
      uhMessage.setMsg_id(""+System.currentTimeMillis());
      // Milliseconds times one million; for example 1,500 ms gives 1,500,000,000.
      uhMessage.setTs(System.currentTimeMillis() * 1000L * 1000L);
      // With ack 0, a reply passed back through doAck would not produce another reply.
      uhMessage.setAck(0);
      uhMessage.setTag(entity2.getTag());
      uhMessage.setPong(true);
      uhMessage.setMeta(new Meta());
      uhMessage.getMeta().setToken(AppManger.getInstance().getM().getToken());
      uhMessage.getMeta().setDevice_id(AppManger.getInstance().getM().getUdid_());
      uhMessage.getMeta().setFilter_id("");
      uhMessage.getMeta().setPkg_name(ContextHolder.getContext().getPackageName());
      // A logged-out user gives uid 0; when logged in, the uid string must parse as a long, or the
      // exception stops the reply.
      uhMessage.getMeta().setUid(AccountUtil.isLogin(AppManger.getInstance().getApp()) ? Long.parseLong(AccountUtil.getUid(AppManger.getInstance().getApp())) : 0);
      sendMessage(MQTTMessage.create(entity.channel, entity.publishChannel, new Gson().toJson(uhMessage)))
          .b(Schedulers.d())
          .subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
              LogUtil.log("信息数据pong成功",uhMessage.getMsg_id());
            }

            @Override
            public void onError(Throwable e) {
              if (time <= 3){
                doAck(entity,time+1);
              }else {
                LogUtil.log("信息数据pong失败",uhMessage.getMsg_id());
              }
            }

            @Override
            public void onComplete() {

            }
          });
    }
  }

  @Override
  public boolean isConnected() {
    return mqttAsyncClient != null && mqttAsyncClient.isConnected();
  }

  @Override
  public Observable<Boolean> sendMessage(final MQTTMessage MQTTMessage) {
    return Observable.create(new ObservableOnSubscribe<Boolean>() {
      @Override
      public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
        try {
          // Publishes to publishChannel only; channel plays no part in sending.
          mqttAsyncClient.publish(MQTTMessage.publishChannel, MQTTMessage.message, null, new IMqttActionListener() {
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
  public void registerMessageHandler(MQTTHandler handler) {
    // A null handler or one with an empty channel is ignored, since the channel is the map key.
    if (handler == null || TextUtils.isEmpty(handler.getChannel())) { return; }

    mEventHandlerHashMap.put(handler.getChannel(), handler);
  }

  @Override
  public void unregisterMessageHandler(MQTTHandler handler) {
    if (handler == null || TextUtils.isEmpty(handler.getChannel())) { return; }

    mEventHandlerHashMap.remove(handler.getChannel());
  }

  /**
   * Pong handler installed by prepare; only handleMessage does anything, starting doAck at attempt
   * 1.
   */
  private class MessageACKHandler implements MessageHandler<MQTTMessage> {

    @Override
    public void handleMessage(final MQTTMessage entity) {
      doAck(entity,1);
    }

    @Override
    public void connectionLost(Throwable cause) {

    }

    @Override
    public void deliveryComplete(Object token) {

    }
  }
}
