package com.zalretor.mqtt2.service.define;

import com.zalretor.mqtt2.service.section.MQTTHandler;

import io.reactivex.Observable;

/**
 * Reactive client contract. The type parameters are the connect argument, the init config, the
 * subscription and the message. Work runs when the returned Observable is subscribed.
 */
public interface PollClient<T, C, S, M>{
    /**
     * mqtt client 建立长连接
     * @param t
     */
    Observable<T> connect(T t);

    /**
     * 断开连接
     */
    Observable<Boolean> disconnect();

    /**
     * 订阅 topic
     * @param s
     */
    Observable<S> subscribe(S s);

    /**
     * 解除订阅
     * @param s
     */
    Observable<S> dispose(S s);

    /**
     * 初始化工作
     * @param init
     */
    Observable<C> init(C init);

    /**
     * Registers the handlers for a channel. It does not subscribe, so call it before subscribe()
     * so arriving messages have a handler.
     */
    Observable<S> prepare(C init, T t, S s, MessageHandler<M> pingHandler);

    /**
     * client是否处于连接中状态
     */
    boolean isConnected();

    /**
     * 推送消息
     * @param m
     */
    Observable<Boolean> sendMessage(M m);

    /**
     * 注册监听
     * @param event
     */
    void registerMessageHandler(MQTTHandler event);

    /**
     * 解除监听
     * @param event
     */
    void unregisterMessageHandler(MQTTHandler event);
}
