// Stand-in for the TV stream SDK that com.selnofen.media.ThinkoPlayer and SdkEnvironment sit on (its
// P2P engine, reporting and server client are not served and not here). Called members only.
package com.selnofen;

import android.content.Context;
import android.os.Handler;

import com.selnofen.events.listener.EventListener2;
import com.selnofen.events.model.Event;

/**
 * The P2P engine's player side. No P2P engine runs here: a p2p url is answered with the engine's
 * error event (500) on the handler, so the host player shows its error; position stays 0.
 */
public class P2pPlayer {
    public static final String TAG = "p2p_player";
    public static final int EVENT_ENGINE_ERROR = 500;

    public EventListener2 listener;
    public Handler handler;
    public int retryCount;
    public int playType;
    public boolean p2pStarted;
    public int seekTime;
    private final Context context;

    public P2pPlayer(Context context) {
        this.context = context;
    }

    public void setSeekTime(int seekTime) {
        this.seekTime = seekTime;
    }

    public void play(String url, String extra, int position) {
        p2pStarted = false;
        final EventListener2 target = listener;
        if (target == null) {
            return;
        }
        final Event event = new Event(EVENT_ENGINE_ERROR, "p2p engine unavailable: " + url);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onEvent(event);
                }
            });
        } else {
            target.onEvent(event);
        }
    }

    /** Asks the engine for its traffic statistics; there is none to report. */
    public void requestStat() {
        Logger.debug(TAG, "no p2p statistics");
    }

    public static int getPosition() {
        return 0;
    }

    public static void setPlaySpeed(float speed) {
        Logger.debug(TAG, "speed " + speed);
    }
}
