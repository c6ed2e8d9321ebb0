/*
 * Runnable that delivers one result to matching listeners. It walks the listener list, skips null
 * entries, recomputes each listener's key from the listener and the action with
 * ObjectHashUtils.makeKey, and calls onLogicNotify with the RequestInfo's data, state and extra
 * only when that key equals the stored one.
 */
package com.baidu.haokan.newhaokan.logic.core;

import com.baidu.haokan.newhaokan.basic.utils.ObjectHashUtils;
import com.baidu.haokan.newhaokan.logic.request.RequestInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class DataDispatcher$1 implements Runnable {
    public final DataDispatcher dispatcher;
    public final ArrayList listeners;
    public final int action;
    public final long key;
    public final RequestInfo info;

    public DataDispatcher$1(final DataDispatcher dispatcher, final ArrayList listeners, final int action, final long key, final RequestInfo info) {
        this.dispatcher = dispatcher;
        this.listeners = listeners;
        this.action = action;
        this.key = key;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            Iterator<DataDispatcher.DataListener> iterator =
                    ((ArrayList<DataDispatcher.DataListener>) this.listeners).iterator();
            // 找到对应数据的监听者
            while (iterator.hasNext()) {
                DataDispatcher.DataListener listener = iterator.next();
                if (listener == null) {
                    continue;
                }
                long itemKey = ObjectHashUtils.makeKey(listener, this.action);
                if (this.key != itemKey) {
                    continue;
                }
                listener.onLogicNotify(this.action, this.info.data, this.info.state, this.info.extra);
            }
        } catch (final Exception ex) {
            // Any exception, including one thrown inside a listener's onLogicNotify, ends delivery
            // to the remaining listeners and is only printed.
            ex.printStackTrace();
        }
    }
}
