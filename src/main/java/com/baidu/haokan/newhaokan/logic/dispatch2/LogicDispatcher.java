/*
 * Entry point for logic requests: checks the QueryBuilder and its action code, asks the shared
 * ActionLogicFactory for the BaseLogic bound to that action, and passes the same query on to it.
 * Invalid input raises an exception instead of being ignored.
 */
package com.baidu.haokan.newhaokan.logic.dispatch2;

import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.dispatch.factory.ActionLogicFactory;
import com.baidu.haokan.newhaokan.logic.dispatch.factory.LogicFactory;

/**
 * @Description: 数据请求分发 中心
 */

public class LogicDispatcher implements Listener {

    /**
     * Holds the most recently resolved logic; it is overwritten on each handle call and shared by
     * every caller of the singleton.
     */
    public Listener logic;

    private static class Holder {
        private static final LogicDispatcher INSTANCE = new LogicDispatcher();

        static LogicDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public LogicDispatcher() {

    }

    public static LogicDispatcher getInstance() {
        return Holder.getInstance();
    }

    @Override
    public void handle(QueryBuilder query) {
        if (query == null) {
            throw new IllegalStateException("builder cannot be null!!!");
        }

        int action = query.getAction();
        // This range is wider than the factory's cases, which end at 2300, so an action such as
        // 3000 passes here and then fails below with the no-logic exception.
        if (action < 1000 || action > 5000) {
            throw new IllegalArgumentException("action has to be between 1000 and 5000!!!");
        }

        LogicFactory factory = ActionLogicFactory.getInstance();
        if (factory != null) {
            logic = factory.getLogic(action);
            if (logic == null) {
                throw new IllegalArgumentException("action has not set logic instance");
            }
            logic.handle(query);
        }
    }
}
