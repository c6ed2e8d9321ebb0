/*
 * Watches battery-change broadcasts while smile detection runs and shows a low-battery tip on the
 * controller's video view. SmileLikeController registers it on the application context, and
 * onReceive reaches the view and activity through that controller's static getters. The last
 * warned percentage is stored in LuckysmileConfig, so a tip appears only when the percentage lands
 * in a different band from the stored one.
 */
package com.baidu.haokan.ai.smilelike;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvidor.elvetor.R;

public class BatteryReceiver extends BroadcastReceiver {
    private final SmileLikeController controller;

    public BatteryReceiver(SmileLikeController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored; a missing extras bundle or a null activity throws inside the
        // try and is swallowed silently.
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            try {
                Bundle bundle = intent.getExtras();
                int currentLevel = bundle.getInt("level");
                int total = bundle.getInt("scale");
                // A zero scale would divide by zero below, and with no video view there is nowhere
                // to show the tip.
                if (total == 0 || SmileLikeController.getVideoView(controller) == null) {
                    return;
                }

                // Warn once each time the battery percentage enters a new range
                int rate = currentLevel * 100 / total;
                // The stored value is a percentage saved by an earlier warning, so it is compared
                // by band, not by exact value.
                int lastShownVersion = LuckysmileConfig.getBatteryLevel();
                // Example: level 45 of scale 100 gives rate 45; a stored 48 returns quietly, while
                // a stored 60 saves 45, shows the middle tip and reports "45".
                if (rate <= 50 && rate > 30) {
                    if (lastShownVersion <= 50 && lastShownVersion > 30) {
                        return;
                    }
                    LuckysmileConfig.setBatteryLevel(rate);
                    SmileLikeController.getVideoView(controller).showLuckySmileTip(SmileLikeController.getActivity(controller).getString(R.string.middle_low_battery_toast));
                    SmileLikeLog.reportBatteryLowToast(String.valueOf(rate));
                } else if (rate <= 30 && rate > 10) {
                    if (lastShownVersion <= 30 && lastShownVersion > 10) {
                        return;
                    }
                    LuckysmileConfig.setBatteryLevel(rate);
                    SmileLikeController.getVideoView(controller).showLuckySmileTip(SmileLikeController.getActivity(controller).getString(R.string.middle_low_battery_toast));
                    SmileLikeLog.reportBatteryLowToast(String.valueOf(rate));
                } else if (rate <= 10 && rate >= 0) {
                    if (lastShownVersion <= 10 && lastShownVersion >= 0) {
                        return;
                    }
                    LuckysmileConfig.setBatteryLevel(rate);
                    SmileLikeController.getVideoView(controller).showLuckySmileTip(SmileLikeController.getActivity(controller).getString(R.string.low_battery_toast));
                    SmileLikeLog.reportBatteryLowToast(String.valueOf(rate));
                } else {
                    LuckysmileConfig.resetBatteryLevel();
                }
            } catch (Exception ignore) {
            }
        }
    }
}
