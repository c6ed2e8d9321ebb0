package com.lorvidor.elvetor.util.cache.redpacket;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalretor.android.lib.AppManger;

/**
 * Remembers, per member, the status of each red packet they opened (1 = opened), so a packet
 * shows as opened when its message comes again.
 */
public class RedPacketStatusStore {

    private static final String PREFS = "red_packet_status";
    private static final RedPacketStatusStore INSTANCE = new RedPacketStatusStore();

    public static RedPacketStatusStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppManger.getInstance().getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static String key(long redEnvelopeId, String uid) {
        return uid + "_" + redEnvelopeId;
    }

    public void updateStatus(long redEnvelopeId, String uid, int status) {
        prefs().edit().putInt(key(redEnvelopeId, uid), status).apply();
    }

    /**
     * -1 when nothing is stored.
     */
    public int getStatus(long redEnvelopeId, String uid) {
        return prefs().getInt(key(redEnvelopeId, uid), -1);
    }
}
