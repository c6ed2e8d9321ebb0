package com.lorvidor.elvetor.log;

import android.text.TextUtils;

import com.lorvidor.elvetor.util.EventBus2;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Collects the app's statistics events and hands each one to its sinks. Events come straight from
 * the callers (dispatch, log, send, report, post) or from the statistics bus that attach() joins.
 * Every event is kept in a bounded list of the latest ones, and the LogUploader sink batches them
 * to the log server.
 */
public class LogDispatcher {

    /**
     * Receives each dispatched event.
     */
    public interface Sink {
        void onEvent(String eventType, JSONObject body);
    }

    static final int MAX_KEPT = 200;

    private static final LogDispatcher INSTANCE = new LogDispatcher();

    private final List<Sink> sinks = new CopyOnWriteArrayList<>();
    private final List<LogEvent> latest = new ArrayList<>();
    private final Collector collector = new Collector();

    /** The bus's subscriber; public, as the bus calls its methods by reflection. */
    public final class Collector {
        @Subscribe
        public void onLogEvent(LogEvent event) {
            dispatch(event);
        }

        @Subscribe
        public void onLogEvent(com.lorvidor.elvetor.param.log.ILogEvent event) {
            log(event);
        }

        @Subscribe
        public void onLogEvent(com.zalretor.android.lib.core.log.event.ILogEvent event) {
            log(event);
        }

        @Subscribe
        public void onLogEvent(com.zalretor.comment.bean.log.ILogEvent event) {
            log(event);
        }
    }

    private LogDispatcher() {
        sinks.add(LogUploader.get());
    }

    public static LogDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Joins a statistics bus: every log event posted on it is dispatched from then on.
     */
    public void attach(EventBus2 bus) {
        bus.register(collector);
    }

    public void addSink(Sink sink) {
        if (sink != null && !sinks.contains(sink)) {
            sinks.add(sink);
        }
    }

    public void removeSink(Sink sink) {
        sinks.remove(sink);
    }

    /**
     * Events without a type are dropped; a missing body goes out as an empty object.
     */
    public void dispatch(LogEvent event) {
        if (event == null || TextUtils.isEmpty(event.getEventType())) {
            return;
        }
        JSONObject body = event.getEventBody() == null ? new JSONObject() : event.getEventBody();
        synchronized (latest) {
            latest.add(event);
            if (latest.size() > MAX_KEPT) {
                latest.remove(0);
            }
        }
        for (Sink sink : sinks) {
            sink.onEvent(event.getEventType(), body);
        }
    }

    public void dispatch(String eventType, JSONObject body) {
        dispatch(SimpleLogEvent.of(eventType, body));
    }

    /**
     * The latest dispatched events, oldest first.
     */
    public List<LogEvent> getLatest() {
        synchronized (latest) {
            return Collections.unmodifiableList(new ArrayList<>(latest));
        }
    }

    public void log(LogEvent event) {
        dispatch(event);
    }

    public void log(com.lorvidor.elvetor.param.log.ILogEvent event) {
        if (event != null) {
            dispatch(event.getEventType(), event.getEventBody());
        }
    }

    public void log(com.zalretor.android.lib.core.log.event.ILogEvent event) {
        if (event != null) {
            dispatch(event.getEventType(), event.getEventBody());
        }
    }

    public void log(com.zalretor.comment.bean.log.ILogEvent event) {
        if (event != null) {
            dispatch(event.getEventType(), event.getEventBody());
        }
    }

    public void send(LogEvent event) {
        dispatch(event);
    }

    public void send(com.zalretor.android.lib.core.log.event.ILogEvent event) {
        log(event);
    }

    public void send(com.lorvidor.elvetor.param.log.ILogEvent event) {
        log(event);
    }

    public void report(LogEvent event) {
        dispatch(event);
    }

    public void report(com.zalretor.android.lib.core.log.event.ILogEvent event) {
        log(event);
    }

    public void post(LogEvent event) {
        dispatch(event);
    }
}
