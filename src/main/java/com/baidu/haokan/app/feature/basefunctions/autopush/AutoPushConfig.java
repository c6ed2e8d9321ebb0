/*
 * Holds the auto-push settings parsed from a JSON string stored in PushPrefs and shares them
 * through one lazily built instance per process. getInstance reads the stored string once and
 * creates an object whose constructor has already set defaults. It runs parseConfig on that
 * object, then publishes it. Later saves to PushPrefs do not reach an existing instance unless
 * parseConfig is called again. A switch field becomes true only when its JSON value is exactly 1.
 * The broadcast list becomes a map from action to NotiItem, which the receiver in AutoPushManager
 * uses.
 */
package com.baidu.haokan.app.feature.basefunctions.autopush;

import android.text.TextUtils;

import com.baidu.haokan.external.push.guide2.PushPrefs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拉活配置
 */
public class AutoPushConfig {
    private boolean hasNotifySwitch;

    //开关
    private boolean opened;
    //最大数
    private int maxNum;
    //间隔时间
    private long timeStep;

    //是否开启辅助拉活
    private boolean agentSwitch;
    //拉活最大数
    private int agentMaxNum;
    //是否开启无UID预留
    private boolean unbindSwitch;
    //拉活最大数
    private int unbindMaxNum;

    //是否开启广播拉活
    private boolean pullNotiSwitch;
    //拉活广播列表
    private Map<String, NotiItem> notiList;

    //是否开启循环
    private boolean loopSwitch;
    //首次循环时间
    private long firstLoopInterval;

    //是否开启DAU循环
    private boolean dauSwitch;

    public boolean isOpened() {
        return opened;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public long getTimeStep() {
        return timeStep;
    }

    public boolean isAgentSwitch() {
        return agentSwitch;
    }

    public int getAgentMaxNum() {
        return agentMaxNum;
    }

    public boolean isUnbindSwitch() {
        return unbindSwitch;
    }

    public int getUnbindMaxNum() {
        return unbindMaxNum;
    }

    public boolean isPullNotiSwitch() {
        return pullNotiSwitch;
    }

    public Map<String, NotiItem> getNotiList() {
        return notiList;
    }

    public boolean isLoopSwitch() {
        return loopSwitch;
    }

    public long getFirstLoopInterval() {
        return firstLoopInterval;
    }

    public boolean isDauSwitch() {
        return dauSwitch;
    }

    public boolean isHasNotifySwitch() {
        return hasNotifySwitch;
    }

    public void parseConfig(String config) {

        // An empty string loads fallback values that differ from the constructor's, such as a
        // 30-second step and loop interval and a limit of 1 instead of 600 and 5.
        if (TextUtils.isEmpty(config)) {
            opened = false;
            maxNum = 1;
            timeStep = 30l;
            agentSwitch = false;
            agentMaxNum = 1;
            unbindSwitch = true;
            unbindMaxNum = 5;
            pullNotiSwitch = false;
            notiList = null;
            loopSwitch = false;
            firstLoopInterval = 30l;
            dauSwitch = false;
            hasNotifySwitch = false;
        }

        try {
            JSONObject object = new JSONObject(config);
            // optInt is compared against 1, so a missing key or any other number such as 2 leaves
            // the switch off; unbind_switch alone defaults to on.
            opened = object.optInt("switch", 0) == 1;
            maxNum = object.optInt("max_num", 5);
            // This value is in seconds, not milliseconds: AutoPushLooper multiplies it by 1000, so
            // the default of 600 gives a delay of 600000 ms.
            timeStep = object.optLong("time_step", 600l);
            agentSwitch = object.optInt("agent_switch", 0) == 1;
            agentMaxNum = object.optInt("agent_max_num", 1);
            unbindSwitch = object.optInt("unbind_switch", 1) == 1;
            unbindMaxNum = object.optInt("unbind_max_num", 5);

            pullNotiSwitch = object.optInt("pull_noti_switch", 0) == 1;
            // When the broadcast switch is off, or the array is missing or empty, notiList is not
            // assigned and keeps its earlier value, which is null on a fresh instance.
            if (pullNotiSwitch) {
                JSONArray array = object.optJSONArray("noti_list");
                if (array != null && array.length() > 0) {
                    notiList = new HashMap<>();
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject item = array.optJSONObject(i);

                        NotiItem notiItem = new NotiItem();
                        // A null element makes parse throw inside its own try and return false, so
                        // that element is skipped; items with the same action overwrite each other
                        // and the last one wins.
                        if (notiItem.parse(item)) {
                            notiList.put(notiItem.action, notiItem);
                        }
                    }
                }
            }

            loopSwitch = object.optInt("loop_switch") == 1;
            firstLoopInterval = object.optLong("first_loop_interval", 600l);

            dauSwitch = object.optInt("dau_switch") == 1;

            hasNotifySwitch = object.optInt("has_notify_switch") == 1;
        } catch (Exception e) {
            // Any parse failure turns off the main, broadcast, loop, DAU and notify switches and
            // drops the map; counts, intervals and the agent and unbind switches keep whatever was
            // assigned before the error.
            opened = false;
            pullNotiSwitch = false;
            notiList = null;
            loopSwitch = false;
            dauSwitch = false;
            hasNotifySwitch = false;
        }
    }

    private static AutoPushConfig instance;

    /**
     * The constructor is private so instances come only from getInstance; these values remain for
     * any field that parseConfig does not reach before an error.
     */
    private AutoPushConfig() {
        opened = false;
        //最大数
        maxNum = 5;
        //间隔时间(单位：S)
        timeStep = 600l;
        agentSwitch = false;
        agentMaxNum = 1;
        unbindSwitch = true;
        unbindMaxNum = 5;

        pullNotiSwitch = false;
        notiList = null;
        loopSwitch = false;
        firstLoopInterval = 600l;
        dauSwitch = false;
        hasNotifySwitch = false;
    }

    /**
     * The config is built and fully parsed in a local variable before it is assigned to instance,
     * so other threads never see a half-parsed object, and the stored string is read only on the
     * first call.
     */
    public static AutoPushConfig getInstance() {

        if (instance == null) {
            synchronized (AutoPushConfig.class) {
                if (instance == null) {
                    String pushConfig = PushPrefs.getPersonalPushData();
                    AutoPushConfig config = new AutoPushConfig();
                    config.parseConfig(pushConfig);
                    instance = config;
                }
            }
        }
        return instance;
    }

    public static class NotiItem {

        String deviceName;
        String action;
        String extraKey;
        String extraValue;

        /**
         * optString turns missing keys into empty strings; the item is accepted only when it names
         * an action, because that action is both the map key and an entry in the receiver's
         * filter.
         */
        public boolean parse(JSONObject object) {

            try {
                this.deviceName = object.optString("d_name");
                this.action = object.optString("action");
                this.extraKey = object.optString("k");
                this.extraValue = object.optString("v");

                return !TextUtils.isEmpty(this.action);
            } catch (Exception e) {
                return false;
            }
        }
    }
}
