package com.zalretor.live.log.stat;

/**
 * The anchor's stream statistics: the push address, each push and streaming state, and how long
 * the stream ran (start to stop); each goes out through LogSender2.
 */
public class StatLogger {
    private String pushUrl = "";
    private long startTime;
    private boolean running;

    public void start() {
        startTime = System.currentTimeMillis();
        running = true;
        LogSender2.send("", "", "stream_push_start", pushUrl);
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl == null ? "" : pushUrl;
    }

    public void reportPushState(int state) {
        if (running) {
            LogSender2.send("", "", "stream_push_state", String.valueOf(state));
        }
    }

    public void reportStreamingState(int state) {
        if (running) {
            LogSender2.send("", "", "stream_streaming_state", String.valueOf(state));
        }
    }

    public void stop() {
        if (running) {
            running = false;
            LogSender2.send("", "", "stream_push_duration", String.valueOf(System.currentTimeMillis() - startTime));
        }
    }
}
