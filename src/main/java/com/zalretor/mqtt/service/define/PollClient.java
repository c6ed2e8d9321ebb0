package com.zalretor.mqtt.service.define;

import com.zalretor.mqtt.service.section.MQTTHandler;

import io.reactivex.Observable;

/**
 * Reactive contract for a publish/subscribe client. The four type parameters let one
 * implementation use a single type for auth, init and subscriber data, as MQTTClient does with
 * RoomResponse.
 */
public interface PollClient<AUTH, INIT, SUBSCRIBER, MESSAGE> {

    /**
     * Creates the underlying client and must complete before connect, subscribe or sendMessage are
     * used.
     */
    Observable<INIT> init(INIT init);

    /**
     * @param auth data source for entry
     * @return emits {@code auth} once connected
     */
    Observable<AUTH> connect(AUTH auth);

    /**
     * @return is disconnect success
     */
    Observable<Boolean> disconnect();

    /**
     * @param subscriber subscriber
     * @return a MQTT subscriber
     */
    Observable<SUBSCRIBER> subscribe(SUBSCRIBER subscriber);

    /**
     * @param subscriber subscriber
     * @return a MQTT subscriber
     */
    Observable<SUBSCRIBER> dispose(SUBSCRIBER subscriber);

    /**
     * @param auth       auth config
     * @param subscriber subscriber data
     * @param handler    message handler
     * @return the prepared subscriber
     */
    Observable<SUBSCRIBER> prepare(
            INIT init,
            AUTH auth,
            SUBSCRIBER subscriber,
            MessageHandler<MESSAGE> handler);

    /**
     * Handlers are keyed by their channel, so a second handler for the same channel replaces the
     * first.
     */
    void registerMessageHandler(MQTTHandler handler);

    void unregisterMessageHandler(MQTTHandler handler);

    boolean isConnected();

    /**
     * @param message message
     * @return send result
     */
    Observable<Boolean> sendMessage(MESSAGE message);
}
