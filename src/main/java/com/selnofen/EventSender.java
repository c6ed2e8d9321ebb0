/*
 * Runs a single background worker thread that stores analytics events in the "analytics_v3" table,
 * sends them through EventDispatcher, and deletes each row once its send succeeds. Callers pass
 * events to sendEvent, which queues them and wakes the worker; a connectivity receiver updates the
 * shared connected flag and also wakes the worker when a network appears. Whether a polled event
 * is sent depends on mPolicy. Events that are not sent stay in the database until the worker
 * reloads them, which happens on an empty queue while connected. When the queue is empty and
 * running is false, the worker unregisters the receiver, closes the database and clears instance.
 */
package com.selnofen;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public final class EventSender extends Thread implements EventDispatcher.DispatchListener {
    private static final String TAG = "EventSender";
    public static final boolean debug = SdkEnvironment.debug;
    /**
     * The one shared sender; activate creates it, and run sets it back to null when the thread
     * exits.
     */
    public static EventSender instance;
    public Context appContext;
    public EventDatabase dbHelper;
    public EventDispatcher dispatcher;
    public boolean running;
    // "rt": send while connected, "in": send after the minimum interval, "as": send only the first time
    public String mPolicy = "rt";
    /**
     * Time of the last send attempt, stamped whether or not the attempt succeeds. 0 means no
     * attempt yet, which is what the "as" policy tests.
     */
    public long mLastSendTime = 0;
    /**
     * Read only by the "in" policy. With 0, any attempt at least 1 ms after the previous one
     * qualifies, because the test is a strict greater-than.
     */
    public int mMinIntervalMs = 0;

    public LinkedBlockingQueue<Map<String, String>> pendingParams = new LinkedBlockingQueue<Map<String, String>>();
    /**
     * Filled by sendEvent and by database reloads, and set to null at shutdown, which is why every
     * access checks for null first.
     */
    public LinkedBlockingQueue<Event> eventQueue = new LinkedBlockingQueue<Event>();

    public ConnectivityReceiver receiver;

    /**
     * Seeded from the active network in the constructor, then updated by ConnectivityReceiver and
     * onDisconnected.
     */
    public boolean connected;

    public static boolean isDebug() {
        return debug;
    }

    private EventSender(Context context) {
        running = false;
        // The application context is kept so that the receiver is registered and unregistered on
        // the same long-lived context.
        appContext = context.getApplicationContext();
        dbHelper = new EventDatabase(context);
        dispatcher = new EventDispatcher();
        dispatcher.listener = this;

        ConnectivityManager cm = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            // 当前无激活网络
            connected = false;
        } else {
            connected = info.isConnected();
        }
        receiver = new ConnectivityReceiver();
        // Registered here and unregistered only when run leaves its loop.
        appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static EventSender getInstance() {
        return instance;
    }

    /**
     * The first call constructs the sender and starts its thread; later calls only set running to
     * true on the existing instance.
     */
    public static EventSender activate(final Context appContext) {
        if (debug) {
            Log.i(TAG, "activate: " + instance);
        }

        if (instance == null) {
            instance = new EventSender(appContext);
            instance.start();
        } else {
            instance.running = true;
        }

        return instance;
    }

    /**
     * The event is queued, then notifyAll is called under the monitor. run checks the queue again
     * inside the same monitor before it waits, so a notify sent between its two checks is not
     * lost.
     */
    public void sendEvent(final Event event) {
        if (eventQueue != null) {
            eventQueue.add(event);
        }
        synchronized (this) {
            this.notifyAll();
            if (debug) {
                Log.i(TAG, "[sendEvent] notify...");
            }
        }
    }

    @Override
    public void run() {
        super.run();

        running = true;
        // Allows at most one database reload per wake-up; it is reset after each wait returns.
        boolean reloaded = false;
        while (true) {
            if (EventSender.debug) {
                Log.i(EventSender.TAG, "Processing events : "
                        + eventQueue.size());
            }

            if (eventQueue != null && !eventQueue.isEmpty()) {
                // Only this thread removes items, so after the non-empty check poll returns an
                // event.
                Event event = eventQueue.poll();
                if (EventSender.debug) {
                    Log.i(EventSender.TAG, "poll e: "
                            + event);
                }

                // New events are saved before sending so they outlive a failed send. Events whose
                // stored flag is set skip this insert, so they are not written twice.
                if (!event.stored) {
                    EventDatabase db = dbHelper;
                    ContentValues values = new ContentValues();
                    values.put("event_id", event.id);
                    values.put("event_info", event.info);
                    // A closed database is reopened here. If it is still not ready, the insert is
                    // skipped and the event exists only in this pass.
                    if (db.database == null || !db.database.isOpen()) {
                        db.open();
                    }
                    try {
                        if (db.isReady()) {
                            db.database.insert("analytics_v3", null, values);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                long now = System.currentTimeMillis();

                if (EventSender.debug) {
                    Log.d(EventSender.TAG, "mPolicy:" + mPolicy);
                    Log.d(EventSender.TAG, "mIsConnected:" + connected);
                }
                // && binds tighter than ||, so each clause pairs one policy with its own test.
                // Example for "in" with mMinIntervalMs 5000: last attempt at 10000 and now 14000
                // gives 4000, which is not over 5000, so the event is not sent but its row stays
                // in the database.
                if (mPolicy.equals("rt") && connected
                        || mPolicy.equals("in") && now - mLastSendTime > mMinIntervalMs
                        || mPolicy.equals("as") && mLastSendTime <= 0) {
                    // Stamped before dispatch, so a failed attempt still starts a new interval and
                    // uses up the single attempt the "as" policy allows.
                    mLastSendTime = now;
                    if (dispatcher.dispatch(event)) {
                        if (EventSender.debug) {
                            Log.i(EventSender.TAG, "dispatch event succeed !");
                        }
                        EventDatabase db = dbHelper;
                        if (db.database == null || !db.database.isOpen()) {
                            db.open();
                        }
                        try {
                            if (db.isReady()) {
                                // The row is removed by event_id only after a successful dispatch;
                                // after a failure it stays and the reload below picks it up again.
                                db.database.delete("analytics_v3", "event_id = ?",
                                        new String[]{String.valueOf(event.id)});
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (EventSender.debug) {
                            Log.i(EventSender.TAG, "dispatch event failed !");
                        }
                    }
                }

            }

            // Stored rows are refilled only on an empty queue while connected. Rows left after a
            // failed or skipped send are retried here, once per wake-up.
            if (eventQueue != null && eventQueue.isEmpty()) {
                if (connected && !reloaded) {
                    List<Event> events = dbHelper.loadPendingEvents();
                    if (!events.isEmpty()) {
                        for (Event item : events) {
                            if (item != null) {
                                eventQueue.add(item);
                            }
                        }
                        // Set only when rows were found, so if the table was empty the next pass
                        // may query it again.
                        reloaded = true;
                    }
                }
            }

            if (eventQueue != null && eventQueue.isEmpty()) {
                if (running) {
                    synchronized (this) {
                        try {
                            if (debug) {
                                Log.i(TAG, "Wait begin...");
                            }
                            // Checked again under the monitor, so an event added after the outer
                            // check is handled instead of waited on.
                            if (eventQueue.isEmpty()) {
                                this.wait();
                                // After any wake-up, from sendEvent or from the receiver, one more
                                // database reload is allowed.
                                reloaded = false;
                            }
                            if (debug) {
                                Log.i(TAG, "Wait end...");
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (debug) {
                        Log.i(TAG, "while break...");
                    }
                    // Teardown happens only when the queue is empty and running is false. The null
                    // queue makes later sendEvent calls skip queuing, and the cleared instance
                    // makes the next activate create a new thread.
                    pendingParams = null;
                    eventQueue = null;
                    // release receiver
                    appContext.unregisterReceiver(receiver);
                    // release database
                    if (dbHelper != null) {
                        if (dbHelper.database != null) {
                            dbHelper.database.close();
                            dbHelper.database = null;
                        }
                        dbHelper = null;
                    }
                    instance = null;
                    break;
                }
            }
        }
    }

    @Override
    public void onDisconnected() {
        // Called by the dispatcher, which was given this sender as its listener in the
        // constructor. It only clears the flag, so "rt" sends stop until the receiver reports a
        // connection.
        connected = false;
    }

    /**
     * Handles each connectivity broadcast by recomputing connected. It wakes the worker only when
     * a connection is present, which lets queued or stored events be retried.
     */
    final class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            connected = DeviceInfo2.isNetworkConnected(context.getApplicationContext());
            if (isDebug()) {
                Log.i(TAG, "[onReceive] is connected : " + connected);
            }

            final EventSender sender = EventSender.getInstance();
            if (connected && sender != null) {
                synchronized (sender) {
                    sender.notifyAll();
                    if (isDebug()) {
                        Log.i(TAG, "Network is connected, notify...");
                    }
                }
            }
        }
    }

}
