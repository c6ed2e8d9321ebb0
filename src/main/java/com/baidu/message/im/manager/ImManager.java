/*
 * Process-wide entry point that forwards every request to a pluggable ImProvider. The host sets
 * the provider through setProvider; until then each call does nothing and, where it must return,
 * gives a fixed fallback such as false, -1, 0, an empty string or the caller's default.
 * Callback-based queries are also dropped without a provider, so their callbacks are never
 * invoked. The provider field is read on every call, so replacing it takes effect for later calls.
 */
package com.baidu.message.im.manager;

import android.content.Context;
import android.widget.ImageView;

import com.baidu.message.im.model.MessageQuery;
import com.baidu.message.im.callback.ConfigCallback;
import com.baidu.message.im.callback.FilePathCallback;
import com.baidu.message.im.callback.LoginListener;
import com.baidu.message.im.callback.MapCallback;
import com.baidu.message.im.callback.MessageQueryCallback;
import com.baidu.message.im.callback.NoticeCallback;
import com.baidu.message.im.ui.activity.MessageCenterActivity;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ImManager {
    /**
     * Created lazily by getInstance; it is public and static, so every caller in the process
     * shares it.
     */
    public static ImManager instance;
    /**
     * Null until setProvider is called; every method checks it before forwarding.
     */
    public ImProvider provider;

    public ImManager() {
    }

    public static ImManager getInstance() {
        // Double-checked: the outer test skips locking once the instance exists, and the inner
        // test under the class lock stops two threads from both creating one.
        if (instance == null) {
            synchronized (ImManager.class) {
                if (instance == null) {
                    instance = new ImManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any earlier provider; passing null turns every later call back into a no-op or
     * fallback.
     */
    public void setProvider(ImProvider provider) {
        this.provider = provider;
    }

    /**
     * Without a provider the loginListener is never called, so a caller waiting on it gets no
     * answer.
     */
    public void openPage(Context context, LoginListener loginListener) {
        if (provider != null) {
            provider.openMessageCenter(context, loginListener);
        }
    }

    /**
     * Reports false when no provider is set, the same result as a signed-out user.
     */
    public boolean isLogin() {
        if (provider != null) {
            return provider.isLogin();
        }
        return false;
    }

    public void navigate(Context context, int appid, String parameter) {
        if (provider != null) {
            provider.navigate(context, appid, parameter);
        }
    }

    public void showAvatar(Context context, String url, ImageView imageView, int defaultImgResId, boolean isSoftReference) {
        if (provider != null) {
            provider.showAvatar(context, url, imageView, defaultImgResId, isSoftReference);
        }
    }

    public void displayImage(Context context, String url, ImageView imageView, int maxWidth, int maxHeight) {
        if (provider != null) {
            provider.displayImage(context, url, imageView, maxWidth, maxHeight);
        }
    }

    public void setStringConfig(String key, String value) {
        if (provider != null) {
            provider.setStringConfig(key, value);
        }
    }

    /**
     * Falls back to the caller's defaultValue when there is no provider.
     */
    public String getStringConfig(String key, String defaultValue) {
        if (provider != null) {
            return provider.getStringConfig(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Without a provider the boolean defaultValue2 is returned, not the string defaultValue.
     */
    public boolean getBooleanConfig(String key, String defaultValue, boolean defaultValue2) {
        if (provider != null) {
            return provider.getBooleanConfig(key, defaultValue, defaultValue2);
        }
        return defaultValue2;
    }

    public void setCurrentPage(String pageEntry) {
        if (provider != null) {
            provider.setCurrentPage(pageEntry);
        }
    }

    /**
     * Returns -1 when no provider is set.
     */
    public int getAccountType() {
        if (provider != null) {
            return provider.getAccountType();
        }
        return -1;
    }

    /**
     * Returns an empty string when no provider is set, as getSocialEncryption, getSocialDecrypt
     * and getUserId also do.
     */
    public String getAccountName() {
        if (provider != null) {
            return provider.getAccountName();
        }
        return "";
    }

    /**
     * The log methods below return nothing, and without a provider the event is not recorded
     * anywhere.
     */
    public void sendClickLog(String id, String anotherId, String pageEntry, String value, List<? extends Map.Entry> entry) {
        if (provider != null) {
            provider.sendClickLog(id, anotherId, pageEntry, value, entry);
        }
    }

    public void sendClickLogWithSource(String id, String anotherId, String pageEntry, String value, String source, List<? extends Map.Entry> entry) {
        if (provider != null) {
            provider.sendClickLog(id, anotherId, pageEntry, value, entry);
        }
    }


    public void sendRealClickLog(String id, String anotherId, String pageEntry, String value, List<? extends Map.Entry> entry) {
        if (provider != null) {
            provider.sendRealClickLog(id, anotherId, pageEntry, value, entry);
        }
    }

    public void sendNoticeLog(String noticeId, List<? extends Map.Entry> entry) {
        if (provider != null) {
            provider.sendNoticeLog(noticeId, entry);
        }
    }

    public void sendAccessLog(String id, String anotherId, String pageEntry) {
        if (provider != null) {
            provider.sendAccessLog(id, anotherId, pageEntry);
        }
    }

    public void sendDisplayLog(String id, String anotherId, String pageEntry, JSONObject jsonObject) {
        if (provider != null) {
            provider.sendDisplayLog(id, anotherId, pageEntry, jsonObject);
        }
    }

    public void sendShowLog(String id, String anotherId, String pageEntry, JSONObject jsonObject) {
        if (provider != null) {
            provider.sendShowLog(id, anotherId, pageEntry, jsonObject);
        }
    }

    public void sendReadLog(String id, String anotherId, String pageEntry, JSONObject jsonObject) {
        if (provider != null) {
            provider.sendReadLog(id, anotherId, pageEntry, jsonObject);
        }
    }

    /**
     * All nine values are passed through in the same order as ImProvider declares them.
     */
    public void sendStayTimeLog(String id, String anotherId, String pageEntry, String inId,
                                String extra, String title, String userType, String appId, String cuid) {
        if (provider != null) {
            provider.sendStayTimeLog(id, anotherId, pageEntry, inId, extra, title, userType, appId, cuid);
        }
    }

    public void sendCustomLog(String apdpId, String anotherId, List<? extends Map.Entry> entry) {
        if (provider != null) {
            provider.sendCustomLog(apdpId, anotherId, entry);
        }
    }

    public void openChat(Context context, String id) {
        if (provider != null) {
            provider.openChat(context, id);
        }
    }

    public String getSocialEncryption(String id, String anotherId) {
        if (provider != null) {
            return provider.getSocialEncryption(id, anotherId);
        }
        return "";
    }

    public String getSocialDecrypt(String id, String anotherId) {
        if (provider != null) {
            return provider.getSocialDecrypt(id, anotherId);
        }
        return "";
    }

    /**
     * Returns 0 for any category when no provider is set.
     */
    public int getTypeCode(int category) {
        if (provider != null) {
            return provider.getTypeCode(category);
        }
        return 0;
    }

    public void setMessageCenterListener(MessageCenterActivity.UserTypeCallback userTypeListener){
        if (provider != null) {
            provider.setMessageCenterListener(userTypeListener);
        }
    }

    /**
     * As with every callback query here, the callback is reached only through the provider; with
     * none set it never fires.
     */
    public void queryUserInfo(Context context, String id, final NoticeCallback callback) {
        if (provider != null) {
            provider.queryUserInfo(context, id, callback);
        }
    }

    public void queryMessages(Context context, MessageQuery query, int launchId, final MessageQueryCallback callback) {
        if (provider != null) {
            provider.queryMessages(context, query, launchId, callback);
        }
    }

    public void setSource(String source) {
        if (provider != null) {
            provider.setSource(source);
        }
    }

    /**
     * The set of ids and the MapCallback go straight to the provider; the success map or the fail
     * signal comes from its implementation.
     */
    public void queryStatus(Set<String> id, final MapCallback callback) {
        if (provider != null) {
            provider.queryStatus(id, callback);
        }
    }

    public String getUserId() {
        if (provider != null) {
            return provider.getUserId();
        }
        return "";
    }

    /**
     * The FilePathCallback's onPathReady is called only if a provider is set and that provider
     * calls it.
     */
    public void requestFilePath(Context context, final FilePathCallback callback) {
        if (provider != null) {
            provider.requestFilePath(context, callback);
        }
    }

    /**
     * keys and callback are handed over as given; nothing here reads or copies the map.
     */
    public void fetchConfig(Map<String, String> keys, final ConfigCallback callback){
        if (provider != null) {
            provider.fetchConfig(keys, callback);
        }
    }


}
