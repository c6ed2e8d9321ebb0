/*
 * Limits how often server push notifications are shown, using a JSON rate rule saved by setPushMsg
 * and a show window kept in PreferenceUtils2. handleServerPush skips push ids PushGuideHelper
 * already saw, shows the push when the limit allows, and otherwise saves it to the LitePal table
 * so popFirstPush can return it later. Shown pushes are also placed in pendingEntries when
 * ActiveConfig enables refresh. refreshOnScreenOn re-shows them, within a per-day count, a minimum
 * interval and a per-call count from ActiveConfig.
 */
package com.baidu.haokan.external.push.server;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.basefunctions.active.ActiveConfig;
import com.baidu.haokan.app.feature.basefunctions.autopush.PushMessage;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.push.entity.PushEntity;
import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.haokan.external.push.style.builder.HaokanNewStylePushService;
import com.baidu.haokan.union.NotificationHelper;
import com.baidu.rm.utils.PreferenceUtils2;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ServerPushManager {
    private static ServerPushManager instance;
    /**
     * Holds the parsed rule: -2 means not yet parsed and -1 means no limit; loadConfig parses only
     * while the value is -2.
     */
    private long timeInterval = -2;
    private int countLimit = -2;

    private ServerPushManager() {
    }

    public static ServerPushManager getInstance() {
        if (instance == null) {
            synchronized (ServerPushManager.class) {
                if (instance == null) {
                    instance = new ServerPushManager();
                }
            }
        }
        return instance;
    }

    private Map<String, Object> pendingEntries = new LinkedHashMap<>();
    private ActiveConfig config = ActiveConfig.getInstance();

    /**
     * Resetting both fields to -2 makes the next shouldShow parse the new message.
     */
    public void setPushMsg(String msg) {
        PreferenceUtils2.putString("push_msg", msg);
        timeInterval = -2;
        countLimit = -2;
    }

    private String getPushMsg() {
        return PreferenceUtils2.getString("push_msg", "");
    }

    private void recordShowTime() {
        // Stored in seconds, matching time_interval; starting a window always resets the count to
        // 1.
        PreferenceUtils2.putLong("last_push_msg_show_time", System.currentTimeMillis() / 1000L);
        PreferenceUtils2.putInt("last_push_msg_show_count", 1);
    }

    private long getLastShowTime() {
        return PreferenceUtils2.getLong("last_push_msg_show_time", 0);
    }

    private int getLastShowCount() {
        return PreferenceUtils2.getInt("last_push_msg_show_count", 0);
    }

    private void setLastShowCount(int newCount) {
        PreferenceUtils2.putInt("last_push_msg_show_count", newCount);
    }

    /**
     * An empty message, invalid JSON or a missing key all give -1, which shouldShow treats as
     * unlimited.
     */
    private void loadConfig() {
        if (timeInterval == -2) {
            String pushMsg = getPushMsg();

            if (TextUtils.isEmpty(pushMsg)) {
                timeInterval = -1;
                countLimit = -1;
            } else {
                try {
                    JSONObject json = new JSONObject(pushMsg);
                    timeInterval = json.optLong("time_interval", -1);
                    countLimit = json.optInt("count", -1);
                } catch (Exception e) {
                    timeInterval = -1;
                    countLimit = -1;
                }
            }
        }
    }

    /**
     * With interval 3600 and count 2: the first show starts a window with count 1, a second show
     * within 3600 seconds raises it to 2, a third is refused because 2 is not below 2, and a show
     * after 3600 seconds starts a new window.
     */
    private boolean canShowWithLimit(long timeInterval, int countLimit) {
        long lastShowTime = getLastShowTime();
        if (lastShowTime == 0) {
            recordShowTime();
            return true;
        } else {
            long curTime = System.currentTimeMillis() / 1000;
            // The absolute value means a clock set back also counts as inside the window when the
            // gap is small.
            long deltaTime = Math.abs(curTime - lastShowTime);
            if (deltaTime <= timeInterval) {
                int lastShowCount = getLastShowCount();
                if (lastShowCount < countLimit) {
                    lastShowCount += 1;
                    setLastShowCount(lastShowCount);
                    return true;
                }
                return false;
            } else {
                recordShowTime();
                return true;
            }
        }
    }

    private boolean shouldShow() {
        loadConfig();

        // A limit applies only when both values are positive; otherwise every push may be shown.
        if (timeInterval > 0 && countLimit > 0) {
            return canShowWithLimit(timeInterval, countLimit);
        }

        return true;
    }

    /**
     * Returns true only when the notification was shown.
     */
    public boolean handleServerPush(Context context, PushEntity entity, boolean fromDb) {
        String lastId = PushGuideHelper.getPushId();
        if (!PushGuideHelper.isPushIdNew(lastId, entity.getPushId())) {
            return false;
        }

        if (shouldShow()) {
            NotificationHelper.showPushEntityNotification(context, entity, false);
            // The id is saved after showing, so a refused push stays new and can be handled again
            // later.
            PushGuideHelper.savePushId(lastId, entity.getPushId());
            PushGuideHelper.onPushShown();
            addPending(entity.getPushId(), entity);

            if (fromDb) {
                KPILog.sendServerPushFromDb(entity);
            } else {
                KPILog.sendServerPushArrived(entity, false);
            }

            return true;
        } else {
            // Pushes taken from the database are not saved again, because popFirstPush already
            // removed their row.
            if (!fromDb) {
                entity.save();
                KPILog.sendServerPushArrived(entity, true);
            }
        }

        return false;
    }

    /**
     * Drops expired rows first, then removes and returns the first remaining row; returns null for
     * an empty table or a database error.
     */
    public PushEntity popFirstPush() {
        deleteExpiredPushes();
        try {
            PushEntity entity = DataSupport.findFirst(PushEntity.class);
            if (entity != null) {
                entity.delete();
            }
            return entity;
        } catch (Exception e) {
            return null;
        }
    }

    private void deleteExpiredPushes() {
        try {
            // invalidTime is compared with the current epoch milliseconds; errors are ignored so
            // popFirstPush still runs.
            DataSupport.deleteAll(
                    PushEntity.class,
                    "invalidTime < ?",
                    String.valueOf(Calendar.getInstance().getTimeInMillis()));
        } catch (Exception e) {

        }
    }

    public void onMsgClick(Context context, Intent intent) {
        HaokanNewStylePushService.getMsgClickIntent(context, intent);
    }

    public void removePending(String pushId) {
        if (!TextUtils.isEmpty(pushId) && pendingEntries != null) {
            synchronized (pendingEntries) {
                pendingEntries.remove(pushId);
            }
        }
    }

    /**
     * Entries are kept only while refresh is enabled; for a repeated id the first entity stays,
     * and the LinkedHashMap keeps arrival order so refresh shows the oldest first.
     */
    public void addPending(String pushId, Object pushEntity) {
        if (!config.isPushRefreshEnabled()) {
            return;
        }

        synchronized (pendingEntries) {
            if (!TextUtils.isEmpty(pushId) && pendingEntries != null && !pendingEntries
                    .containsKey(pushId)) {
                pendingEntries.put(pushId, pushEntity);
            }
        }
    }

    public void refreshOnScreenOn(Context context) {
        if (pendingEntries == null || pendingEntries.isEmpty()) {
            return;
        }

        // 1.在消息到达时加入 pending 列表，等待亮屏刷新推送
        // 2.亮屏需要和刷新间隔比较
        if (!config.isPushRefreshEnabled()) {
            // Dropping entries here stops them being shown later if refresh is enabled again.
            pendingEntries.clear();
            return;
        }

        // The configured interval is in seconds and is compared below with millisecond times.
        long refreshInterval = config.getPushRefreshInterval() * 1000L;
        int refreshMaxTimes = config.getPushRefreshMaxTimes();
        long lastRefreshDate = getScreenOnRefreshDate();
        int refreshTimes = getScreenOnRefreshTimes();

        long curAtomsTime = Calendar.getInstance().getTimeInMillis();
        int daysBetween = PushGuideHelper.daysBetween(lastRefreshDate, curAtomsTime);
        // Within the same day the saved count is checked against the daily cap; a later day starts
        // again from 0.
        if (lastRefreshDate != 0 && daysBetween == 0) {
            if (refreshTimes >= refreshMaxTimes) {
                return;
            }
        } else if (daysBetween > 0) {
            refreshTimes = 0;
        }

        // With no earlier refresh the saved date is 0, so the gap is the whole current time and
        // passes the interval check.
        long curTimeDelta = Math.abs(curAtomsTime - lastRefreshDate);
        if (curTimeDelta <= refreshInterval) {
            return;
        }

        int perCount = config.getPushRefreshPerCount();
        boolean quietShow = config.isPushRefreshQuietShow();

        synchronized (pendingEntries) {
            // Iterates over a copy, so removing from pendingEntries inside the loop does not
            // disturb the iteration.
            Set<Map.Entry<String, Object>> set = new LinkedHashSet<>();
            set.addAll(pendingEntries.entrySet());

            int shownCount = 0;
            for (Map.Entry<String, Object> entry : set) {
                // With perCount 2 and three entries pending, the two oldest are shown and removed
                // and the third waits for a later screen-on.
                if (shownCount >= perCount) {
                    break;
                }
                shownCount++;
                pendingEntries.remove(entry.getKey());

                Object value = entry.getValue();

                // Entries may be server pushes or PushMessage objects; each type uses its own
                // notification and log tag.
                if (value instanceof PushEntity) {
                    PushEntity pushEntity = ((PushEntity) value);
                    NotificationHelper.showPushEntityNotification(context, pushEntity, quietShow);
                    KPILog.sendPushScreenOnRefreshLog("server_push",
                            pushEntity.getNotiTitle(),
                            pushEntity.getNotiMessage(),
                            pushEntity.getPushId());
                } else if (value instanceof PushMessage) {
                    PushMessage pushMessage = ((PushMessage) value);
                    NotificationHelper.showAutoPushNotification(context, pushMessage, quietShow);
                    KPILog.sendPushScreenOnRefreshLog("self_push",
                            pushMessage.getTitle(),
                            pushMessage.getContent(),
                            pushMessage.getId());
                }
            }
        }

        // Count and date are saved once per call, not per notification shown.
        setScreenOnRefreshTimes(++refreshTimes);
        setScreenOnRefreshDate(curAtomsTime);
    }

    private long getScreenOnRefreshDate() {
        return PreferenceUtils2.getLong("screen_on_refresh_push_msg_date", 0);
    }

    private void setScreenOnRefreshDate(long date) {
        PreferenceUtils2.putLong("screen_on_refresh_push_msg_date", date);
    }

    private int getScreenOnRefreshTimes() {
        return PreferenceUtils2.getInt("screen_on_refresh_push_msg_times", 0);
    }

    private void setScreenOnRefreshTimes(int times) {
        PreferenceUtils2.putInt("screen_on_refresh_push_msg_times", times);
    }
}
