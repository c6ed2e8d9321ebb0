/*
 * Stores the dynamic channel's settings in one private SharedPreferences file. loadConfig parses a
 * JSON string and passes each value to a setter that writes it to that file. The getters read back
 * from the file, not from the int fields. One shared instance comes from getInstance, which uses
 * double-checked locking on the volatile instance field. Every setter swallows exceptions, so a
 * failed write leaves the old stored value in place.
 */
package com.baidu.haokan.app.feature.dynamic;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.rm.utils.AppContext;
import com.baidu.titan.sdk.runtime.FieldHolder;

import org.json.JSONObject;

public class DynamicChannelManager {
    public transient /* synthetic */ FieldHolder $fh;
    /**
     * Changed only through setLoaded; loadConfig never touches it. Volatile so a value set on one
     * thread is seen by readers on another.
     */
    public volatile boolean loaded;
    public int trendsGuideSwitch;
    public int devTrendsDayDisplay;
    public int forwardDayDisplay;
    public int sendingMaxNum;
    public int forwardingMaxNum;

    /**
     * Volatile so that the double-checked locking in getInstance cannot hand another thread a
     * reference to a partly constructed object.
     */
    public static volatile DynamicChannelManager instance;

    /**
     * These defaults last only until loadConfig overwrites the fields; trendsGuideSwitch keeps
     * Java's default of 0.
     */
    private DynamicChannelManager() {
        this.loaded = false;
        this.devTrendsDayDisplay = 3;
        this.forwardDayDisplay = 3;
        this.sendingMaxNum = 500;
        this.forwardingMaxNum = 200;
    }

    public static DynamicChannelManager getInstance() {
        if (instance == null) {
            synchronized (DynamicChannelManager.class) {
                // Checked again inside the lock so that two threads that both saw null still
                // create only one instance.
                if (instance == null) {
                    instance = new DynamicChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null or empty string does nothing. A malformed string makes the JSONObject constructor
     * throw before any write, and the exception is caught, so the stored values stay as they were.
     * optInt returns 0 for an absent key, so a config without sending_max_num stores 0 and sets
     * the field to 0.
     */
    public void loadConfig(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                setDynamicDefaultTabId(jsonObject.optInt("trends_bar_page_tabid"));
                // values are cached in the fields as well as persisted
                setTrendsGuideSwitch(trendsGuideSwitch = jsonObject.optInt("trends_guide_switch"));
                setDevTrendsDayDisplay(devTrendsDayDisplay = jsonObject.optInt("devTrends_day_display"));
                setForwardDayDisplay(forwardDayDisplay = jsonObject.optInt("forward_day_display"));
                setSendingMaxNum(sendingMaxNum = jsonObject.optInt("sending_max_num"));
                setForwardingMaxNum(forwardingMaxNum = jsonObject.optInt("forwarding_max_num"));
                // Only the exact value 1 turns the switch on; 0, 2 or an absent key all store
                // false.
                setMyVlogSwitch(jsonObject.optInt("is_my_vlog_switch") == 1);
                // An absent tab key stores the empty string, which is also what getTabData returns
                // when nothing was stored.
                saveTabData(jsonObject.optString("tab", ""));
            }
        } catch (Exception e) {
        }
    }

    public void setTrendsGuideSwitch(int switch1) {
        try {
            SharedPreferences shared = getSharedPreferences();
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a getter called right after already sees the new value.
            shared.edit().putInt("trends_guide_switch", switch1).apply();
        } catch (Exception e) {
        }
    }

    public void setDynamicDefaultTabId(int dynamicDefaultTabId) {
        try {
            SharedPreferences shared = getSharedPreferences();
            shared.edit().putInt("dynamic_default_tab_id", dynamicDefaultTabId).apply();
        } catch (Exception e) {
        }
    }

    public int getDynamicDefaultTabId() {
        SharedPreferences shared = getSharedPreferences();
        // Returns 0 if loadConfig has never stored a tab id.
        return shared.getInt("dynamic_default_tab_id", 0);
    }

    public void setDevTrendsDayDisplay(int switch1) {
        try {
            SharedPreferences shared = getSharedPreferences();
            shared.edit().putInt("devTrends_day_display", switch1).apply();
        } catch (Exception e) {
        }
    }

    public void setForwardDayDisplay(int switch1) {
        try {
            SharedPreferences shared = getSharedPreferences();
            shared.edit().putInt("forward_day_display", switch1).apply();
        } catch (Exception e) {
        }
    }

    public int getSendingMaxNum() {
        SharedPreferences shared = getSharedPreferences();
        int max = shared.getInt("sending_max_num", 500);
        // Anything at or below zero falls back to the default. For example, loadConfig with no
        // sending_max_num key stores 0, and this then returns 500.
        return max > 0 ? max : 500;
    }

    public void setSendingMaxNum(int max) {
        try {
            SharedPreferences shared = getSharedPreferences();
            shared.edit().putInt("sending_max_num", max).apply();
        } catch (Exception e) {
        }
    }

    public int getForwardingMaxNum() {
        SharedPreferences shared = getSharedPreferences();
        int max = shared.getInt("forwarding_max_num", 200);
        // Same fallback as getSendingMaxNum: a stored 0 or negative value returns 200.
        return max > 0 ? max : 200;
    }

    public void setForwardingMaxNum(int max) {
        try {
            SharedPreferences shared = getSharedPreferences();
            shared.edit().putInt("forwarding_max_num", max).apply();
        } catch (Exception e) {
        }
    }

    public void setMyVlogSwitch(boolean myVlog) {
        try {
            SharedPreferences shared = getSharedPreferences();
            shared.edit().putBoolean("is_my_vlog_switch", myVlog).apply();
        } catch (Exception e) {
        }
    }

    private SharedPreferences getSharedPreferences() {
        // Mode 0 is Context.MODE_PRIVATE, and every accessor in this class opens the same named
        // file.
        return AppContext.get().getSharedPreferences("dynamic_channel_manager", 0);
    }

    public boolean isPublisherHasLogin() {
        // Stays false until setPublisherHasLogin(true) is called; loadConfig never writes this
        // key.
        return getSharedPreferences().getBoolean("publisher_has_login", false);
    }

    public void setPublisherHasLogin(boolean publisherHasLogin) {
        try {
            SharedPreferences shared = getSharedPreferences();
            shared.edit().putBoolean("publisher_has_login", publisherHasLogin).apply();
        } catch (Exception e) {
        }
    }

    private void saveTabData(String data) {
        try {
            SharedPreferences shared = getSharedPreferences();
            shared.edit().putString("tab_data", data).apply();
        } catch (Exception e) {
        }
    }

    public String getTabData() {
        SharedPreferences shared = getSharedPreferences();
        return shared.getString("tab_data", "");
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
