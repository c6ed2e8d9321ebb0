/*
 * Sends an application-level "ping" on the "sys" topic at a fixed rate and counts the "pong"
 * replies to detect a dead connection. start() resets all counters and replaces any running
 * single-thread scheduler, and each tick then runs run() on that thread. handleMessage() is called
 * on the MQTT receive path and increments the pong counters, which the tick reads under the same
 * lock. Every 15 minutes the running totals go out as a statistics log. Every 10 pings a window
 * check runs, and too few pongs in that window reports a ping timeout and calls the client's
 * connectionLost().
 */
package com.zalretor.mqtt2;

import com.google.gson.Gson;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.log.LogDispatcher;
import com.zalretor.android.lib.AppManger;
import com.zalretor.mqtt2.log.AppPingLifecycleLog;
import com.zalretor.mqtt2.log.ConnectionLogHelper;
import com.zalretor.mqtt2.log.PingStatisticsLog;
import com.zalretor.mqtt2.log.base.Logger;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import com.zalretor.mqtt2.service.section.MQTTClient;
import com.zalretor.mqtt2.service.section.Meta;
import com.zalretor.mqtt2.service.section.UHMessage;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 应用层 ping-pong.
 */
public class AppPingSender implements Runnable {

    private static final String SYS_TOPIC = "sys";

    private static final String PING_DATA_TYPE = "ping";

    private static final String PONG_DATA_TYPE = "pong";

    private static final long STATISTICS_INTERVAL = TimeUnit.MINUTES.toMillis(15);

    private MQTTClient mqttClient;

    private ScheduledExecutorService scheduler;

    private int pingSentTotal;

    private int pongReceivedTotal;

    /**
     * Beginning of the current 15-minute statistics window, in epoch milliseconds. It is reset by
     * start() and again each time a statistics log is sent.
     */
    private long startTime;

    private Gson gson = new Gson();

    /**
     * Interpreted in seconds, because schedule() passes TimeUnit.SECONDS.
     */
    private static final int DEFAULT_PING_INTERVAL = 10;

    /**
     * ping 的间隔
     */
    private long pingInterval = DEFAULT_PING_INTERVAL;

    /**
     * pingSentCount and pongReceivedCount make up the 10-ping checkpoint window, while the *Total
     * fields make up the 15-minute statistics window; both pairs are changed only while holding
     * this object's monitor.
     */
    private int pingSentCount;

    private int pongReceivedCount;

    public AppPingSender(MQTTClient mqttClient) {
        this.mqttClient = mqttClient;
    }

    public void handleMessage(MqttMessage message) {
        // The payload is decoded with the platform default charset. Malformed JSON makes fromJson
        // throw to the caller, and an empty payload yields null, which the next check rejects.
        String json = new String(message.getPayload());
        // 在这里处理 pong 消息
        UHMessage uhMessage = gson.fromJson(json, UHMessage.class);
        // Any message tagged "sys" with data type "pong" counts, without matching it to a
        // particular ping, so a late reply is credited to whichever window is open.
        if (uhMessage != null && SYS_TOPIC.equals(uhMessage.getTag()) && PONG_DATA_TYPE.equals(uhMessage.getData_type())) {
            synchronized (this) {
                pongReceivedTotal++;
                pongReceivedCount++;
            }
            Logger.d("receive pong msg");
        }
    }

    public void start(long interval) {
        synchronized (this) {
            startTime = System.currentTimeMillis();
            pingSentTotal = 0;
            pongReceivedTotal = 0;
            pingSentCount = 0;
            pongReceivedCount = 0;
            Logger.d("start app ping, interval " + interval);
            LogDispatcher.getInstance().dispatch(AppPingLifecycleLog.start());
            pingInterval = interval;
            // doStop() re-enters this monitor, which Java allows. It shuts down the previous
            // scheduler so that repeated start() calls never leave two ping loops running.
            doStop();
            createScheduleService();
            schedule();
        }
    }

    private void createScheduleService() {
        scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "app_ping_sender");
            }
        });
    }

    private void schedule() {
        // An initial delay of 0 sends the first ping immediately. After that a ping is sent every
        // pingInterval seconds, for example every 10 s with the default.
        scheduler.scheduleAtFixedRate(this, 0, pingInterval, TimeUnit.SECONDS);
    }

    public void stop() {
        LogDispatcher.getInstance().dispatch(AppPingLifecycleLog.stop());
        doStop();
    }

    private void doStop() {
        synchronized (this) {
            if (scheduler != null) {
                scheduler.shutdownNow();
                scheduler = null;
            }
        }
    }

    @Override
    public void run() {
        // A scheduled fixed-rate task that throws is never run again, so every exception is caught
        // here to keep the ping loop alive.
        try {
            runSafely();
        } catch (Exception e) {
        }
    }

    private void runSafely() {
        UHMessage message = createPingMessage();
        if (mqttClient.publish(SYS_TOPIC, message)) {
            Logger.d("publish ping");
        } else {
            Logger.d("publish ping, but connection lost");
        }
        boolean timeout = false;
        synchronized (this) {
            pingSentTotal++;
            // Once more than 15 minutes have passed since startTime, the totals are logged with an
            // end time of startTime plus 15 minutes, and then a fresh window begins.
            if (Math.abs(startTime - System.currentTimeMillis()) > STATISTICS_INTERVAL) {
                LogDispatcher.getInstance().dispatch(new PingStatisticsLog(startTime, startTime + STATISTICS_INTERVAL, pingSentTotal, pongReceivedTotal));
                pingSentTotal = 0;
                pongReceivedTotal = 0;
                startTime = System.currentTimeMillis();
            }
            pingSentCount++;
            if (pingSentCount == 10) {
                Logger.d("ping checkpoint sent " + pingSentCount + " received " + pongReceivedCount);
                // For example, 10 pings sent with 5 pongs received gives 5 < 6, which means
                // timeout; with 6 or more pongs the connection is kept. Both counters reset either
                // way.
                timeout = pongReceivedCount < 6;
                pingSentCount = 0;
                pongReceivedCount = 0;
            }
        }
        // The timeout handling runs outside the lock, so connectionLost() cannot block
        // handleMessage() or stop().
        if (timeout) {
            ConnectionLogHelper.sendConnectFailed("ping_timeout");
            ConnectionLogHelper.sendReconnectReason("ping_timeout");
            mqttClient.connectionLost();
        }
    }

    private UHMessage createPingMessage() {
        UHMessage pingMessage = new UHMessage();
        long ts = System.currentTimeMillis();
        pingMessage.setMsg_id(String.valueOf(ts));
        // Milliseconds multiplied by 1,000,000, which gives nanoseconds.
        pingMessage.setTs(ts * 1000 * 1000);
        pingMessage.setAck(0);
        pingMessage.setTag(SYS_TOPIC);
        pingMessage.setData_type(PING_DATA_TYPE);
        pingMessage.setMeta(new Meta());
        pingMessage.getMeta().setToken(getToken());
        pingMessage.getMeta().setDevice_id(getDeviceId());
        pingMessage.getMeta().setFilter_id("");
        pingMessage.getMeta().setUid(getUid());
        pingMessage.setPlain_data(new com.google.gson.JsonObject());
        return pingMessage;
    }

    private String getToken() {
        return AppManger.getInstance().getM().getToken();
    }

    private String getDeviceId() {
        return AppManger.getInstance().getM().getUdid_();
    }

    private long getUid() {
        // A user id that is not numeric makes parseLong throw. run() catches this, so that tick
        // publishes nothing and changes no counters.
        return AccountUtils.isLoggedIn(AppManger.getInstance().getApp()) ? Long.parseLong(AccountUtils.getUserId(AppManger.getInstance().getApp())) : 0L;
    }
}
