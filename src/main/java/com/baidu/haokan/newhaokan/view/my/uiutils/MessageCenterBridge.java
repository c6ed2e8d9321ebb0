/*
 * Implements the messaging library's provider interface by forwarding each request to the host
 * app: login, image loading, navigation, preferences, logging, subscription, notice and nickname
 * queries, and config fetches. Library callbacks are wrapped in the small adapter classes so the
 * host app's listener types can reach them. registerImListener installs this instance as
 * ImManager's provider. setMessageCenterListener starts an asynchronous personal-center request
 * under task id 1400. onLogicNotify then reports the user type to the stored listener and writes
 * the user type and VIP level into UserPrefs, which getAccountName and getAccountType later read.
 */
package com.baidu.haokan.newhaokan.view.my.uiutils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.bubble.BubbleTextSaver;
import com.baidu.haokan.app.feature.setting.message.MessageCounter;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.newhaokan.basic.bean.PersonalCenterData;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.view.im.NicknameManager;
import com.baidu.haokan.newhaokan.view.im.model.NoticeListModel;
import com.baidu.haokan.newhaokan.view.im.interval.comment.MessageCommentListActivity;
import com.baidu.haokan.newhaokan.view.im.interval.fans.MessageFansListActivity;
import com.baidu.haokan.newhaokan.view.im.interval.like.MessageLikeListActivity;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.preference.UserPrefs;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.SocialEncodeUtils;
import com.baidu.haokan.widget.glide.CircleBitmapTransform;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.message.im.model.MessageQuery;
import com.baidu.message.im.callback.ConfigCallback;
import com.baidu.message.im.callback.FilePathCallback;
import com.baidu.message.im.callback.LoginListener;
import com.baidu.message.im.callback.MapCallback;
import com.baidu.message.im.callback.MessageQueryCallback;
import com.baidu.message.im.callback.NoticeCallback;
import com.baidu.message.im.manager.ImManager;
import com.baidu.message.im.manager.ImProvider;
import com.baidu.message.im.ui.activity.MessageCenterActivity;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.PrefsCache;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class MessageCenterBridge implements DataDispatcher.DataListener, ImProvider {

    /**
     * Set by setMessageCenterListener and read in onLogicNotify; when it is null, only the
     * user-type report is skipped and the prefs are still updated.
     */
    public MessageCenterActivity.UserTypeCallback listener;

    public void registerImListener() {
        // Installs this instance as the provider held by the ImManager singleton.
        ImManager.getInstance().setProvider(this);
    }

    @Override
    public void openMessageCenter(Context context, LoginListener loginListener) {
        // Opening the message center goes through SMS login; LoginAdapter forwards the host's
        // success or cancel to the library's listener, and a null listener is ignored.
        LoginManager.openSMSLogin(context, new LoginAdapter(loginListener));
    }

    @Override
    public boolean isLogin() {
        return UserEntity.get().isLogin();
    }

    @Override
    public void displayImage(Context context, String avatar, ImageView iv, int placeHolderRes, int radius) {
        // The placeholder resource also serves as the error image, so a failed load shows the same
        // drawable as the one shown while loading.
        ImageLoaderUtil.displayImage(context, avatar, iv, RequestOptions
                .bitmapTransform(new RoundCornerTransform(context, radius))
                .placeholder(placeHolderRes).error(placeHolderRes));
    }

    @Override
    public void showAvatar(Context context, String picUrl, ImageView imageView, int radius, boolean isCircle) {
        if (isCircle) {
            // A radius of -1 selects the default circle loader; any other value is passed as the
            // error resource of a center-cropped, fully disk-cached circular request.
            if (radius == -1) {
                ImageLoaderUtil.displayCircleImage(context, picUrl, imageView);
            } else {
                ImageLoaderUtil.displayCircleImage(context, picUrl, imageView, new RequestOptions()
                        .error(radius)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new CircleBitmapTransform(Application.get())));
            }
        } else {
            // Non-circle avatars get no transform, and radius fills only the error slot.
            ImageLoaderUtil.displayImage(context, picUrl, imageView, new RequestOptions()
                    .error(radius));
        }
    }

    @Override
    public void navigate(Context ctx, int direct, String schemeUrl) {
        // Returns early on a fast repeat tap so that one double click does not start two screens.
        if (ImageUtils2.isFastDoubleClick()) {
            return;
        }

        // 1 opens the comment list, 2 the fans list, 3 the like list and 4 the author page with
        // schemeUrl; any other value does nothing.
        if (direct == 1) {
            MessageCommentListActivity.start(ctx);
        } else if (direct == 2) {
            MessageFansListActivity.start(ctx);
        } else if (direct == 3) {
            MessageLikeListActivity.start(ctx);
        } else if (direct == 4) {
            UgcActivity.startUgcActivity(ctx, schemeUrl, "direct_messages");
        }
    }

    @Override
    public int getTypeCode(int errorType) {
        // 5: no network, 6: no messages
        if (errorType == 5) {
            return R.drawable.error_view_none_network;
        } else if (errorType == 6) {
            return R.drawable.error_view_none_message;
        } else {
            // Any other error type returns 0 instead of a drawable id.
            return 0;
        }
    }

    @Override
    public String getStringConfig(String key, String defaultValue) {
        return PreferenceUtils2.getString(key, defaultValue);
    }

    @Override
    public boolean getBooleanConfig(String key, String name, boolean defaultValue) {
        return PrefsCache.getBoolean3(key, name, defaultValue);
    }

    @Override
    public void setStringConfig(String key, String value) {
        PreferenceUtils2.putString(key, value);
    }

    @Override
    public void setCurrentPage(String page) {
        // Removes the stored string whose key is the page argument; nothing new is written.
        PreferenceUtils2.clearString(page);
    }

    @Override
    public int getAccountType() {
        // Reads the VIP level that onLogicNotify stores; until that request succeeds, it returns
        // whatever UserPrefs already holds.
        return UserPrefs.getVip();
    }

    @Override
    public String getAccountName() {
        // Reads the user type string that onLogicNotify stores in UserPrefs.
        return UserPrefs.getUserType();
    }

    @Override
    public void sendClickLog(String clientId, String channel, String extJson, String moduleName, List<? extends Map.Entry> pairs) {
        // Without pairs the four-argument KPILog overload is used, so null never reaches the
        // overload that takes pairs.
        if (pairs == null) {
            KPILog.sendClickLog(clientId, channel, extJson, moduleName);
        } else {
            KPILog.sendClickLog(clientId, channel,extJson,moduleName,pairs);
        }
    }

    @Override
    public void openChat(Context context, String scheme) {
        new SchemeBuilder(scheme).handle(context) ;
    }

    @Override
    public String getSocialEncryption(String uid, String baseUrl) {
        return SocialEncodeUtils.getSocialEncryption(uid, baseUrl);
    }

    @Override
    public String getSocialDecrypt(String encryptUrl, String key) {
        return SocialEncodeUtils.getSocialDecrypt(encryptUrl, key);
    }

    @Override
    public void queryMessages(Context context, MessageQuery query, int type, MessageQueryCallback queryCallback2) {
        SubscribeModel.SubscribeOperateModel.EntrySource entrySource = SubscribeModel.SubscribeOperateModel.EntrySource.IM_CHAT;
        // Type 1 maps to IM_CHAT and 2 to IM_SETTING; any other type keeps the IM_CHAT default set
        // above.
        switch (type) {
            case 1:
                entrySource = SubscribeModel.SubscribeOperateModel.EntrySource.IM_CHAT;
                break;
            case 2:
                entrySource = SubscribeModel.SubscribeOperateModel.EntrySource.IM_SETTING;
                break;
        }

        // Copies the query field by field into an AppVideoEntity, the form
        // SubscribeModel.subscribe accepts; a field added to MessageQuery is not sent unless it is
        // copied here too.
        AppVideoEntity entity2 = new AppVideoEntity();
        entity2.authorName = query.authorName;
        entity2.playUrl = query.playUrl;
        entity2.duration = query.duration;
        entity2.appId = query.appId;
        entity2.autoPlay = query.autoPlay;
        entity2.looping = query.looping;
        entity2.visible = query.visible;
        entity2.vid = query.vid;
        entity2.muted = query.muted;

        // SubscribeAdapter relays the outcome to queryCallback2 as onSuccess or onFailed.
        SubscribeModel.subscribe(context, entity2, entrySource, new SubscribeAdapter(queryCallback2));
    }

    @Override
    public void sendRealClickLog(String clientId, String channel, String extJson, String moduleName, List<? extends Map.Entry> pairs) {
        KPILog.sendRealClickLog(clientId, channel, extJson, moduleName, pairs);
    }

    @Override
    public void sendNoticeLog(String type, List<? extends Map.Entry> pairs) {
        KPILog.sendNoticeLog(type, pairs);
    }

    @Override
    public void sendAccessLog(String clientId, String channel, String extJson) {
        KPILog.sendAccessLog(clientId, channel, extJson);
    }

    @Override
    public void sendDisplayLog(String clientId, String channel, String extJson, JSONObject jsonObject) {
        // The display log is sent with null as its first argument, and the other values pass
        // through unchanged.
        KPILog.sendDisplayLog(null, clientId, channel, extJson, jsonObject);
    }

    @Override
    public void sendShowLog(String clientId, String channel, String extJson, JSONObject jsonObject) {
        KPILog.sendShowLog(clientId, channel, extJson, jsonObject);
    }

    @Override
    public void sendReadLog(String clientId, String channel, String extJson, JSONObject jsonObject) {
        KPILog.sendReadLog(clientId, channel, extJson, jsonObject);
    }

    @Override
    public void sendStayTimeLog(String act, String uid, String isLogin, String new_user, String model, String device_model, String latitude, String longitude, String ext) {
        KPILog.sendStayTimeLog(act, uid, isLogin, new_user, model, device_model, latitude, longitude, ext);
    }

    @Override
    public void sendCustomLog(String event, String extra, List<? extends Map.Entry> pairs) {
        // Custom events are sent through KPILog.sendStayLog.
        KPILog.sendStayLog(event, extra, pairs);
    }

    @Override
    public void setMessageCenterListener(MessageCenterActivity.UserTypeCallback userTypeCallback) {
        // The listener must be stored before the request is dispatched, because onLogicNotify
        // reads it when the result comes back.
        listener = userTypeCallback;
        // Registration for task 1400 comes before handle so a result delivered for this task finds
        // this listener; onLogicNotify removes the registration again.
        DataDispatcher.getInstance().register(1400, this);
        QueryBuilder queryBuilder = new QueryBuilder(MessageCenterBridge.this, 1400);
        LogicDispatcher.getInstance().handle(queryBuilder);
    }

    @Override
    public void queryUserInfo(Context context, String authorId, NoticeCallback callback) {
        NoticeListModel noticeListModel = new NoticeListModel();
        // Builds the notice request from 1, two zero longs, the author id and the saved notice
        // time; NoticeAdapter relays the resulting message lists or the failure to callback.
        noticeListModel.buildParams(1, 0L, 0L, authorId, Preference.getNoticeTime());
        noticeListModel.loadData(context, new NoticeAdapter(callback));
    }

    @Override
    public void setSource(String bubbleTxt) {
        BubbleTextSaver.saveBubbleText(bubbleTxt);
    }

    @Override
    public void queryStatus(Set<String> authorIds, MapCallback callback) {
        NicknameManager.getInstance().fetchNicknames(authorIds, callback);
    }

    @Override
    public String getUserId() {
        // Returns an empty string rather than null when no UserEntity exists.
        return UserEntity.get() != null ? UserEntity.get().uid : "";
    }

    @Override
    public void requestFilePath(Context context, FilePathCallback filePathCallback) {
        // The count result arrives as a path string, and CountAdapter hands it to
        // filePathCallback.onPathReady.
        MessageCounter.fetchMsgNum(context, new CountAdapter(filePathCallback));
    }

    @Override
    public void fetchConfig(Map<String, String> params, ConfigCallback callback) {
        // Issues a GET to the broadcast endpoint with params, and ConfigAdapter forwards either
        // the JSON or the failure code.
        HttpPoolManager.get(ApiConstant.getApiBase("msgcenter/v1/broadcast"), params, new ConfigAdapter(callback));
    }

    @Override
    public void onLogicNotify(int taskId, Object data, DataDispatcher.State state, Object requestObj) {
        // Unregisters on every notification before any check, so a failed result also ends
        // listening, and a later setMessageCenterListener must register again.
        DataDispatcher.getInstance().unregister(1400, this);
        // Only a successful, non-null task 1400 result of type PersonalCenterData is used;
        // anything else is dropped without calling the listener.
        if (state == DataDispatcher.State.SUCCESS && taskId == 1400 && data != null) {
            if (data instanceof PersonalCenterData) {
                PersonalCenterData personalCenterData = (PersonalCenterData) data;
                // Defaults to empty, so in this branch the listener gets a non-null type, for
                // example "" when userInfo is missing.
                String userTypes = "";
                if (personalCenterData != null
                        && personalCenterData.userInfo != null
                        && !TextUtils.isEmpty(personalCenterData.userInfo.getType())) {
                    userTypes = personalCenterData.userInfo.getType();
                }
                if (listener != null) {
                  listener.onUserType(userTypes);
                }
                // Without userInfo the stored prefs are left as they were.
                if (personalCenterData == null || personalCenterData.userInfo == null) {
                    return;
                } else {
                    if (TextUtils.isEmpty(personalCenterData.userInfo.getType())) {
                        UserPrefs.setUserType("");
                    } else {
                        UserPrefs.setUserType(personalCenterData.userInfo.getType());
                    }
                    // An empty VIP field stores 0; otherwise the text is parsed as an int, so "2"
                    // stores 2.
                    if (TextUtils.isEmpty(personalCenterData.userInfo.getMediaAuthorVip())) {
                        UserPrefs.setVip(0);
                    } else {
                        UserPrefs.setVip(Integer.parseInt(personalCenterData.userInfo.getMediaAuthorVip()));
                    }
                }
            }
        }
    }
}
