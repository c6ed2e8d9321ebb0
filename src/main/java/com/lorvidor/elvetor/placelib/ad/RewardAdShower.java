/*
 * show takes a weakly held activity along with ids, an amount, a wait time and more, and returns
 * null.
 */
package com.lorvidor.elvetor.placelib.ad;

import android.app.Activity;
import java.lang.ref.WeakReference;

public class RewardAdShower {
    public static Object show(WeakReference<Activity> activityRef, String placementId, String udid, int amount, String ccy, int pid, long waitTime) {
        return null;
    }
}
