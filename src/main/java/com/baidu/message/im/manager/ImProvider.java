/*
 * Contract a host app implements to give the IM module navigation, image loading, configuration,
 * account details, logging, encryption and remote queries. ImManager holds one implementation and
 * forwards its calls here. Queries such as queryStatus, queryMessages and requestFilePath answer
 * through callback interfaces, while config, account and encryption lookups return their values
 * directly.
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

public interface ImProvider {
    /**
     * Implementations receive the caller's LoginListener and decide when, or whether, to notify
     * it.
     */
    void openMessageCenter(Context context, LoginListener loginListener);

    void navigate(Context context, int appid, String parameter);

    void showAvatar(Context context, String url, ImageView imageView, int defaultImgResId, boolean isSoftReference);

    void displayImage(Context context, String url, final ImageView imageView, int maxWidth, int maxHeight);

    void setStringConfig(String key, String value);

    String getStringConfig(String key, String defaultValue);

    /**
     * defaultValue is a string and defaultValue2 a boolean; ImManager returns defaultValue2 itself
     * when no provider exists.
     */
    boolean getBooleanConfig(String key, String defaultValue, boolean defaultValue2);

    void setCurrentPage(String pageEntry);

    int getAccountType();

    String getAccountName();

    /**
     * ImManager routes both sendClickLog and sendClickLogWithSource to this method.
     */
    void sendClickLog(String id, String anotherId, String pageEntry, String value, List<? extends Map.Entry> entry);

    void sendRealClickLog(String id, String anotherId, String pageEntry, String value, List<? extends Map.Entry> entry);

    void sendNoticeLog(String noticeId, List<? extends Map.Entry> entry);

    void sendAccessLog(String id, String anotherId, String pageEntry);

    void sendDisplayLog(String id, String anotherId, String pageEntry, JSONObject jsonObject);

    void sendShowLog(String id, String anotherId, String pageEntry, JSONObject jsonObject);

    void sendReadLog(String id, String anotherId, String pageEntry, JSONObject jsonObject);

    void sendStayTimeLog(String id, String anotherId, String pageEntry,
                         String inId, String extra, String title, String userType,
                         String appId, String cuid);

    void sendCustomLog(String apdpId, String anotherId, List<? extends Map.Entry> entry);

    void openChat(Context context, String id);

    String getSocialEncryption(String id, String anotherId);

    String getSocialDecrypt(String id, String anotherId);

    int getTypeCode(int category);

    /**
     * Receives the message center's UserTypeCallback from ImManager.setMessageCenterListener.
     */
    void setMessageCenterListener(MessageCenterActivity.UserTypeCallback userTypeListener);
    void queryUserInfo(Context context, String id, final NoticeCallback callback);

    void queryMessages(Context context, MessageQuery query, int launchId, final MessageQueryCallback callback);

    /**
     * The FilePathCallback delivers the result as a remote URL string.
     */
    void requestFilePath(Context context, final FilePathCallback callback);
    void setSource(String source);
    boolean isLogin();
    /**
     * Answers through MapCallback: a string map on success, or fail() with no details.
     */
    void queryStatus(Set<String> id, final MapCallback callback);
    String getUserId();
    /**
     * Follows the same pattern as queryStatus: keys go in as a string map and the answer comes
     * back through ConfigCallback.
     */
    void fetchConfig(Map<String, String> keys, final ConfigCallback callback);
}
