/*
 * Turns each event into an item holding its type, body and enqueue time, and appends it to pending
 * under the instance lock. flush runs on a single daemon thread. It swaps pending for a fresh
 * array under the same lock and posts the batch as a JSON string in the form field "data", leaving
 * the response unread. flushScheduled stops later small batches from adding timers until a flush
 * runs.
 */
package com.lorvidor.elvetor.log;

import com.zalretor.android.foundation.speedy.Speedy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Batches dispatched events and posts them to the log server: a batch goes out when it holds
 * BATCH_SIZE events, or FLUSH_DELAY_SECONDS after its first event. A batch that fails is dropped,
 * as statistics are not worth a retry queue.
 */
public class LogUploader implements LogDispatcher.Sink {

    public interface LogApi {
        @FormUrlEncoded
        @POST("api/log/upload/")
        Call<ResponseBody> upload(@Field("data") String data);
    }

    static final int BATCH_SIZE = 20;
    static final long FLUSH_DELAY_SECONDS = 30;

    private static final LogUploader INSTANCE = new LogUploader();

    /**
     * One thread runs flushes one at a time; as a daemon it does not keep the process alive.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "log_uploader");
        thread.setDaemon(true);
        return thread;
    });
    private JSONArray pending = new JSONArray();
    private boolean flushScheduled;

    public static LogUploader get() {
        return INSTANCE;
    }

    @Override
    public synchronized void onEvent(String eventType, JSONObject body) {
        JSONObject item = new JSONObject();
        try {
            item.put("event_type", eventType);
            item.put("event_body", body);
            // "ts" is the moment the event was queued, not when it is sent.
            item.put("ts", System.currentTimeMillis());
        } catch (JSONException e) {
            // An event whose item cannot be built is dropped without being queued.
            return;
        }
        pending.put(item);
        // Trace: event 1 starts the 30-second timer, and event 20 brings the length to 20 and
        // flushes at once. When the old timer then fires, flush finds pending empty and returns.
        if (pending.length() >= BATCH_SIZE) {
            executor.execute(this::flush);
        } else if (!flushScheduled) {
            flushScheduled = true;
            executor.schedule(this::flush, FLUSH_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }

    void flush() {
        JSONArray batch;
        synchronized (this) {
            // Cleared under the lock so the next onEvent can schedule a fresh timer.
            flushScheduled = false;
            if (pending.length() == 0) {
                return;
            }
            // Swapping rather than copying lets events that arrive during the upload collect in
            // the new array.
            batch = pending;
            pending = new JSONArray();
        }
        LogApi api;
        try {
            // If the API cannot be obtained, the batch, already taken out of pending, is lost.
            api = Speedy.get().appendLog(LogApi.class);
        } catch (RuntimeException e) {
            return;
        }
        if (api == null) {
            return;
        }
        api.upload(batch.toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
