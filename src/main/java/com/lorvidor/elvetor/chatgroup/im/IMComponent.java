package com.lorvidor.elvetor.chatgroup.im;

import com.lorvidor.elvetor.chatgroup.IMMessageHandler;

import java.util.List;

import io.reactivex.Observable;

/**
 * A chat room transport: K is the login data, R the room a client joins, M the message type.
 * Incoming messages go to the registered IMMessageHandlers.
 */
public interface IMComponent<K, R, M> {

    Observable<Boolean> init();

    Observable<Boolean> login(K metaData);

    boolean isLogin();

    void logout();

    void onResume();

    void onPause();

    /**
     * Joins a room; type 1 is a chat room, any other value a group.
     */
    Observable<Boolean> subscribe(R room, int type);

    Observable<Boolean> dispose(R room);

    /**
     * A page of history older than time (0 for the newest), ascending by time.
     */
    Observable<List<M>> fetchHistory(R room, long time, int type, int direction);

    /**
     * The next page, continuing from the oldest message fetched so far.
     */
    Observable<List<M>> fetchHistory(R room, int type, int direction);

    Observable<Boolean> sendMessage(M message, int type, String parameter);

    void registerMessageHandler(IMMessageHandler handler);

    void unregisterMessageHandler(IMMessageHandler handler);
}
