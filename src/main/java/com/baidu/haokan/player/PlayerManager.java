/*
 * Holds one process-wide player state: the application Context and an optional PlayerConfig. Call
 * init or setup before anything reads mContext. setConfig can replace the config later.
 */
package com.baidu.haokan.player;

import android.content.Context;

import com.baidu.haokan.player.config.PlayerConfig;
import com.baidu.haokan.player.f.PlayerLog;

public class PlayerManager {

    private static class SingletonHolder {
        public static PlayerManager instance = new PlayerManager();

        public static PlayerManager getInstance() {
            return instance;
        }
    }

    public static PlayerManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public Context mContext;
    public PlayerConfig config;

    private PlayerManager() {

    }

    public void init(final Context context) {
        setup(context, null);
    }

    public void setup(final Context context, final PlayerConfig config) {
        // Stores the application context rather than the caller's, so a passed Activity is not
        // retained. The context must not be null.
        this.mContext = context.getApplicationContext();
        setConfig(config);
    }

    public void setConfig(final PlayerConfig config) {
        this.config = config;
        // A null config leaves PlayerLog's debug flag as it was.
        if (config != null) {
            PlayerLog.setIsDebug(config.isDebug);
        }
    }
}
