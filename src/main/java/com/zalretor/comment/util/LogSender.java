package com.zalretor.comment.util;

import com.lorvidor.elvetor.log.LogDispatcher;
import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EventBus2;

/**
 * The comment module's name for the log dispatcher: send() hands an event over, setUp() starts
 * collecting the events posted on a statistics bus.
 */
public class LogSender {

    private static final LogSender INSTANCE = new LogSender();

    public static LogSender getInstance() {
        return INSTANCE;
    }

    /**
     * Joins the given statistics bus; any other source has nothing to join.
     */
    public void setUp(Object source) {
        if (source instanceof EventBus2) {
            LogDispatcher.getInstance().attach((EventBus2) source);
        }
    }

    public void send(LogEvent event) {
        LogDispatcher.getInstance().dispatch(event);
    }

    public void send(com.lorvidor.elvetor.param.log.ILogEvent event) {
        LogDispatcher.getInstance().log(event);
    }

    public void send(com.zalretor.android.lib.core.log.event.ILogEvent event) {
        LogDispatcher.getInstance().log(event);
    }

    public void send(com.zalretor.comment.bean.log.ILogEvent event) {
        LogDispatcher.getInstance().log(event);
    }
}
