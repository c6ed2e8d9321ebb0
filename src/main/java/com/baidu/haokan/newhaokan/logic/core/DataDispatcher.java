package com.baidu.haokan.newhaokan.logic.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.haokan.newhaokan.logic.request.RequestInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hands the results of the logic layer to the pages that asked for them. A page registers itself
 * as a {@link DataListener} for an action code; a result for that action reaches, on the main
 * thread, only the listener whose request it answers: the one whose key
 * (ObjectHashUtils.makeKey(listener, action), the same key that its QueryBuilder carries as
 * uniqueId) equals the result's uniqueId.
 */
public class DataDispatcher {

    /** How a request ended. */
    public enum State {
        SUCCESS,
        FAILURE,
        NET_ERROR,
        ROOT_NULL,
        DATA_NULL,
        NOT_ZERO
    }

    /** A page that receives the results of its requests. */
    public interface DataListener {
        void onLogicNotify(int action, Object data, State state, Object extra);
    }

    private static final DataDispatcher INSTANCE = new DataDispatcher();

    private final HashMap<Integer, ArrayList<DataListener>> listeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DataDispatcher() {
    }

    public static DataDispatcher getInstance() {
        return INSTANCE;
    }

    /** Adds the listener for the action once; a second registration changes nothing. */
    public void register(int action, DataListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            ArrayList<DataListener> list = listeners.get(action);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(action, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void unregister(int action, DataListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            ArrayList<DataListener> list = listeners.get(action);
            if (list != null) {
                list.remove(listener);
                if (list.isEmpty()) {
                    listeners.remove(action);
                }
            }
        }
    }

    /**
     * Posts the result to the main thread. The listeners are the ones registered now; one that
     * unregisters before the post runs still gets it, as the copy is taken here.
     */
    public void dispatch(RequestInfo info) {
        if (info == null) {
            return;
        }
        ArrayList<DataListener> copy;
        synchronized (listeners) {
            ArrayList<DataListener> list = listeners.get(info.action);
            if (list == null || list.isEmpty()) {
                return;
            }
            copy = new ArrayList<>(list);
        }
        mainHandler.post(new DataDispatcher$1(this, copy, info.action, info.uniqueId, info));
    }
}
