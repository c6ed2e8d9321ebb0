/*
 * Base for auto-push handlers that run in a chain. process hands control on or calls onSkip, based
 * on the subclass's canForwardProcess. It also provides the checks a push must pass: the notify
 * switch, the time since the last shown push, and a count limit chosen by channel state.
 * pushByMessages runs each JSON message through those checks, shows it, and records its id and the
 * raised count in PushPrefs. Subclasses end a run through stopPush or continueLoop, which call the
 * AutoPushLooper singleton with mLoopingType.
 */
package com.baidu.haokan.app.feature.basefunctions.autopush.handler;

import android.content.Context;

import com.baidu.haokan.app.feature.basefunctions.autopush.AutoPushConfig;
import com.baidu.haokan.app.feature.basefunctions.autopush.AutoPushLooper;
import com.baidu.haokan.app.feature.basefunctions.autopush.PushMessage;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.haokan.external.push.guide2.PushPrefs;
import com.baidu.haokan.external.push.server.ServerPushManager;
import com.baidu.haokan.push.rebind.PushRebind;
import com.baidu.haokan.union.NotificationHelper;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BasePushHandler implements PushHandler {
    public AutoPushConfig mAutoPushConfig;
    public Context context;
    /**
     * Looping type passed to AutoPushLooper; subclasses compare it with "screenOnInit" and
     * "pullNotiInit".
     */
    public String mLoopingType;

    public BasePushHandler(Context context, String type) {
        this.mAutoPushConfig = AutoPushConfig.getInstance();
        this.context = context;
        this.mLoopingType = type;
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.autopush.handler.PushHandler
    public void process(PushHandler next) {
        // On false, control goes to next, with next passed as its own argument; in a
        // PushHandlerChain that re-enters the chain, which moves on to its following handler.
        if (!canForwardProcess()) {
            next.process(next);
        } else {
            onSkip();
        }
    }

    public void stopPush() {
        // Calls startLoop with this handler's type and false, not a stop call; subclasses use it
        // from onSkip.
        AutoPushLooper.getInstance().startLoop(this.mLoopingType, false);
    }

    public void continueLoop() {
        AutoPushLooper.getInstance().stopLoop();
    }

    /**
     * Channel states 2, 3 and 4 use the agent switch and cap, a bound PushRebind uses the unbind
     * switch and cap, and anything else only the plain max. A switched-off branch counts as
     * reached. Example: state 3, agent switch on, agent max 5, count 5 gives true.
     */
    public boolean isPushLimitReached() {
        int pushState = PushGuideHelper.getPushChannelState();
        int personalPushCount = PushPrefs.getPersonalPushCount();
        if (pushState == 2 || pushState == 3 || pushState == 4) {
            return !this.mAutoPushConfig.isAgentSwitch() || personalPushCount >= this.mAutoPushConfig.getAgentMaxNum();
        }
        if (PushRebind.getInstance().isBound()) {
            return !this.mAutoPushConfig.isUnbindSwitch() || personalPushCount >= this.mAutoPushConfig.getUnbindMaxNum();
        }
        return personalPushCount >= this.mAutoPushConfig.getMaxNum();
    }

    public boolean isPushIntervalOk() {
        return isPushTimeAfterNumOfSeconds(this.mAutoPushConfig.getTimeStep());
    }

    /**
     * The step is in seconds and the last-show time in milliseconds, so a step of 600 needs at
     * least 600000 ms since the last shown push.
     */
    private boolean isPushTimeAfterNumOfSeconds(long time) {
        long pushLastShowTime = PushPrefs.getPushLastShowTime();
        long now = System.currentTimeMillis();
        return now - pushLastShowTime >= 1000 * time;
    }

    public boolean isHasNotify() {
        // True only when the has-notify switch is off and a push is already showing.
        return !this.mAutoPushConfig.isHasNotifySwitch() && PushGuideHelper.isPushShowing();
    }

    /**
     * An empty array gives false. Any exception ends the loop with false, even if earlier messages
     * were already shown.
     */
    public boolean pushByMessages(JSONArray array, boolean enabled) {
        if (array == null) {
            return false;
        }
        int successCount = 0;
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject messages = array.getJSONObject(i);
                PushMessage message = PushMessage.fromJson(messages);
                message.setEnabled(enabled);
                if (push(message)) {
                    successCount++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return successCount > 0;
    }

    private boolean push(PushMessage message) {
        if (message == null) {
            return false;
        }
        String pushId = PushGuideHelper.getPushId();
        if (!PushGuideHelper.isPushIdNew(pushId, message.getId())) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        // An invalid time of 0 means the message does not expire.
        if (message.getInvalidTime() != 0 && message.getInvalidTime() < now) {
            return false;
        }
        // Checks run per message, so a count raised by an earlier message in the same array counts
        // against the later ones.
        if (isHasNotify() || !isPushIntervalOk() || isPushLimitReached()) {
            return false;
        }
        try {
            // If showNotification throws, the id is not saved and the count is left unchanged.
            int personalPushCount = PushPrefs.getPersonalPushCount();
            showNotification(this.context, message);
            PushGuideHelper.savePushId(pushId, message.getId());
            PushPrefs.setPersonalPushCount(personalPushCount + 1);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void showNotification(Context context, PushMessage msg) {
        msg.getId().hashCode();
        msg.getStyle();
        // After showing, the show is logged, PushGuideHelper is told, and the message is
        // registered as pending with ServerPushManager under its id.
        NotificationHelper.showAutoPushNotification(context, msg, false);
        KPILog.sendSelfPushShowLog(msg);
        PushGuideHelper.onPushShown();
        ServerPushManager.getInstance().addPending(msg.getId(), msg);
    }
}
