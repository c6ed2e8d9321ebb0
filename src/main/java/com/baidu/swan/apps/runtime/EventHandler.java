/*
 * Routes each SwanEvent to at most one handler chosen by the event id, after every added filter
 * has accepted the event. Handlers and filters are set up through chained register, unregister and
 * addFilter calls, and events then arrive through onCallback.
 */
package com.baidu.swan.apps.runtime;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.swan.apps.SwanAppConfig;
import com.baidu.swan.apps.runtime.SwanEvents.SwanEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件处理，用于给各个业务处理相关的事件。
 * 通过此接口，可以设置对此事件的处理以及是否把此事件传给回调的判定条件（{@link #addFilter(com.baidu.swan.apps.utils.functions.TypedFunction)}）。
 */
public final class EventHandler implements com.baidu.swan.apps.utils.functions.TypedCallback<SwanEvent> {

    public static final boolean DEBUG = SwanAppConfig.DEBUG;

    /**
     * 各个事件及其有自己单独处理的事件源所对应的Handler及其相关信息
     */
    public final Map<String, com.baidu.swan.apps.utils.functions.TypedCallback<SwanEvent>> handlers = new HashMap<>();
    /**
     * 传递消息的过滤器组，必须全部满足才可调用
     */
    public final List<com.baidu.swan.apps.utils.functions.TypedFunction<SwanEvent, Boolean>> filters = new ArrayList<>();

    /**
     * 注册事件及对应的事件处理器
     *
     * @param eventHandler 当给定的事件触发，将交由eventHandler处理
     * @param eventIds     可以对多个事件处理，各个事件共用此EventHandler
     * @return 当前EventHandler，以便于链式调用
     */
    public EventHandler register(final com.baidu.swan.apps.utils.functions.TypedCallback<SwanEvent> eventHandler, String... eventIds) {
        // A null handler or an empty id list is ignored; ids that are null or empty are skipped.
        // Registering an id that is already mapped replaces its earlier handler, and one handler
        // may serve several ids.
        if (eventHandler != null && null != eventIds && eventIds.length > 0) {
            com.baidu.swan.apps.utils.functions.CallbackUtils.forEach(
                    new com.baidu.swan.apps.utils.functions.TypedCallback<String>() {
                        @Override
                        public void onCallback(String eventId) {
                            if (!TextUtils.isEmpty(eventId)) {
                                handlers.put(eventId, eventHandler);
                            }
                        }
                    }, eventIds);
        }
        return this;
    }

    /**
     * 移除某事件对其处理
     *
     * @param eventIds 取消对这些事件的处理
     * @return 当前EventHandler，以便于链式调用
     */
    public EventHandler unregister(String... eventIds) {
        // Ids that were never registered are removed without effect.
        if (null != eventIds && eventIds.length > 0) {
            com.baidu.swan.apps.utils.functions.CallbackUtils.forEach(
                    new com.baidu.swan.apps.utils.functions.TypedCallback<String>() {
                        @Override
                        public void onCallback(String eventId) {
                            handlers.remove(eventId);
                        }
                    }, eventIds);
        }
        return this;
    }

    /**
     * 添加{@link SwanEvent}过滤器，其中之一返回了{@code false}，则此次事件被丢弃不做回调
     *
     * @param filter 对于{@link SwanEvent}的一条过滤器
     * @return 当前EventHandler，以便于链式调用
     */
    public EventHandler addFilter(com.baidu.swan.apps.utils.functions.TypedFunction<SwanEvent, Boolean> filter) {
        // Filters are checked in the order they were added.
        if (filter != null) {
            filters.add(filter);
        }
        return this;
    }

    @Override
    public void onCallback(SwanEvent event) {
        if (DEBUG) {
            Log.i("EventHandler", "handle: " + event);
        }
        if (passesFilters(event)) {
            com.baidu.swan.apps.utils.functions.TypedCallback<SwanEvent> swanEventHandler =
                    handlers.get(event.id);
            if (swanEventHandler != null) {
                swanEventHandler.onCallback(event);
            }
        }
    }

    /**
     * A null event fails, and null entries in the filter list are skipped. With no filters, any
     * non-null event passes; otherwise checking stops at the first filter that returns false.
     */
    private boolean passesFilters(SwanEvent event) {
        if (event == null) {
            return false;
        }
        for (com.baidu.swan.apps.utils.functions.TypedFunction<SwanEvent, Boolean> filter : filters) {
            if (filter != null && !filter.apply(event)) {
                return false;
            }
        }
        return true;
    }
}
