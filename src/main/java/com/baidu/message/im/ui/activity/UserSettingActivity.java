/*
 * Chat settings screen for one contact. It shows the contact's avatar, name, description and VIP
 * badge, and lets the user shield their messages, follow them, open their profile card or clear
 * the chat history. onCreate reads the contact id, nickname and app id from the Intent, binds the
 * views, then loadUserInfo fetches the shield state asynchronously and the user record
 * synchronously, and starts a follow-status query that onResume repeats. The follow, follow-status
 * and shield-result callbacks do not change the UI themselves; they post Message codes to
 * mHandler, whose SettingHandler updates the button, shows toasts, refreshes sessions and posts to
 * the event bus. The shield switch's own checked state is the value sent to the server, and it is
 * rolled back when the server reports an error.
 */
package com.baidu.message.im.ui.activity;

import com.baidu.message.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatmessage.IMediaDeleteChatSessionListener;
import com.baidu.android.imsdk.chatuser.ChatUser;
import com.baidu.android.imsdk.chatuser.IStatusListener;
import com.baidu.android.imsdk.pubaccount.IIsSubscribedListener;
import com.baidu.android.imsdk.shield.IGetShieldAndTopListener;
import com.baidu.android.imsdk.shield.model.GetShieldAndTopResult;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.message.subscribe.SubscribeCallback;
import com.baidu.message.subscribe.SubscribeHelper2;
import com.baidu.message.im.IMModel;
import com.baidu.message.im.model.EventMessage;
import com.baidu.message.im.model.MessageQuery;
import com.baidu.message.im.callback.MessageQueryCallback;
import com.baidu.message.im.common.ChatInfo;
import com.baidu.message.im.manager.ImManager;
import com.baidu.message.im.ui.fragment.filter.ChatListener;
import com.baidu.message.im.ui.fragment.filter.ListenerRegistry;
import com.baidu.message.im.ui.material.dialog.ConfirmDialog;
import com.baidu.message.im.ui.material.dialog.ToastManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.message.im.util.JsonKeys;
import com.baidu.message.im.util.image.ImageCacheInit;
import com.baidu.message.im.widget.BaseSwipeActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSettingActivity extends BaseSwipeActivity implements View.OnClickListener {
    public static final String TAG = "UserSettingActivity";

    /**
     * Values for Message.what handled by SettingHandler: 0 and 1 come from the follow-status
     * query, 2 from either follow path, and 3 from the shield update.
     */
    public static final int MSG_SHOW_CENTER_BUTTON = 0;    // 显示按钮
    public static final int MSG_HIDE_CENTER_BUTTON = 1;    // 隐藏按钮
    public static final int MSG_FOLLOW_RESULT = 2;
    public static final int MSG_SHIELD_RESULT = 3;
    /**
     * Values carried in Message.arg1 for MSG_FOLLOW_RESULT; SettingHandler treats exactly 0 as
     * success and any other value as failure.
     */
    public static final int ADD_SUBSCRIBE_SUCC = 0;
    public static final int ADD_SUBSCRIBE_FAIL = 1;

    /**
     * Set to -1 when the Intent has no "key_contactid" extra; it is the contact id used for the
     * shield calls and the user lookup.
     */
    public long contactId;
    public String nickname;
    /**
     * When this is non-empty in a C2C chat, following goes through addSubScribeNew instead of the
     * "ugc" subscription.
     */
    public String appId;
    /**
     * Created during construction, so it binds to the Looper of the thread that builds the
     * activity; the follow and shield result callbacks route their UI work through it.
     */
    public Handler mHandler = new SettingHandler(this);
    /**
     * Stays null until loadUserInfo finds a record; onResume, the follow query, the card click and
     * the shield result all check or use it.
     */
    public ChatUser mChatUser;
    public TextView titleView;         // 顶栏标题
    public RoundedImageView avatarView;// 头像
    public ImageView vipIcon;          // VIP图标
    public TextView nameView;          // 用户名
    public TextView descView;          // 用户描述
    public RelativeLayout refuseMsgLayout; // 屏蔽消息
    public CheckBox mShieldSwitch;     // 屏蔽开关
    public Button mCenterButton;       // 关注用户按钮

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_user_setting);
        applyImmersion();

        // Order matters: parseIntent must set contactId before loadUserInfo uses it, and initViews
        // must bind the views before loadUserInfo writes into them.
        parseIntent(getIntent());
        initViews();
        loadUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries follow status each time the screen returns, so a follow made elsewhere hides
        // the button; on first creation this repeats the query that loadUserInfo already started.
        if (mChatUser != null) {
            SubscribeHelper2.getInstance(getApplicationContext())
                    .getUserSubscribe(mChatUser.getBuid(), subscribeQueryListener);
        }
    }

    /**
     * Missing extras leave contactId at -1 and nickname and appId at null; a null Intent leaves
     * contactId at its field default of 0.
     */
    private void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        contactId = intent.getLongExtra("key_contactid", -1);
        nickname = intent.getStringExtra("nickname");
        appId = intent.getStringExtra(JsonKeys.KEY_APP_ID);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.bd_im_chat_title);
        titleView.setText(R.string.im_message_chat_setting);

        avatarView = (RoundedImageView) findViewById(R.id.protrait);
        vipIcon = (ImageView) findViewById(R.id.iv_vip);
        nameView = (TextView) findViewById(R.id.bd_im_user_card_name);
        descView = (TextView) findViewById(R.id.bd_im_user_card_desc);

        refuseMsgLayout = (RelativeLayout) findViewById(R.id.rl_refuse_msg);
        mShieldSwitch  = (CheckBox) findViewById(R.id.bd_im_user_message_switch);
        mShieldSwitch.setOnClickListener(this);

        mCenterButton = (Button)findViewById(R.id.bd_im_user_center);
        // Stays hidden until the follow-status query reports no subscription items.
        mCenterButton.setVisibility(View.GONE);
        mCenterButton.setOnClickListener(this);

        findViewById(R.id.bd_im_chat_open_main).setVisibility(View.INVISIBLE);
        findViewById(R.id.bd_im_chat_backLL).setOnClickListener(this);

        findViewById(R.id.bd_im_user_card).setOnClickListener(this);
        findViewById(R.id.bd_im_user_clear).setOnClickListener(this);

        // Media-role users do not see the shield row; the static flag is read only here, when the
        // views are built.
        if (ChatInfo.isMediaRole) {
            refuseMsgLayout.setVisibility(View.GONE);
        } else {
            refuseMsgLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadUserInfo() {
        // Blocks taps until the current shield state arrives, so a tap cannot send a value based
        // on the unloaded switch; a null result re-enables the switch but leaves it unchecked.
        mShieldSwitch.setClickable(false);
        IMBoxManager.getShield(getApplicationContext(), contactId,
                new IGetShieldAndTopListener() {
                    @Override
                    public void onResult(GetShieldAndTopResult object) {
                        mShieldSwitch.setClickable(true);
                        if (object != null) {
                            // A server value of 1 means shielded; any other value shows the switch
                            // off.
                            mShieldSwitch.setChecked(object.getShield() == 1);
                        }
                    }
                });

        // Synchronous lookup on the calling thread; when it returns null, no user details are
        // filled in and no follow query starts here.
        mChatUser = IMBoxManager.getChatUserSync(getApplicationContext(), contactId);
        if (mChatUser != null) {
            ImageCacheInit.init(this);
            ImageLoader.getInstance().displayImage(mChatUser.getIconUrl(), avatarView,
                    ImageCacheInit.displayOptions);

            // The nickname from the Intent takes precedence; a null or empty nickname falls back
            // to the SDK user name.
            String name = TextUtils.isEmpty(nickname) ? mChatUser.getUserName() : nickname;
            nameView.setText(name);

            String desc = mChatUser.getUserDetail();
            if (TextUtils.isEmpty(desc)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(desc);
            }

            if (!TextUtils.isEmpty(mChatUser.getVipId())) {
                // The VIP id is a numeric string, which is parsed and handed to ViewUtils to
                // choose the badge image at size 20.
                int vipId = Integer.parseInt(mChatUser.getVipId());
                ViewUtils.choseImageForAuthorVTag(vipId, vipIcon, ViewUtils.IconDimen.SIZE_20);
            } else {
                vipIcon.setVisibility(View.INVISIBLE);
            }
            SubscribeHelper2.getInstance(getApplicationContext())
                    .getUserSubscribe(mChatUser.getBuid(), subscribeQueryListener);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // A CheckBox has already flipped its checked state when onClick runs, so toggleShield
        // sends the newly chosen state.
        if (id == R.id.bd_im_user_message_switch) {
            toggleShield();
        } else if (id == R.id.bd_im_user_center) {
            // Disabled to block duplicate follow requests; SettingHandler re-enables it only on
            // failure, while success hides it.
            mCenterButton.setEnabled(false);
            // Route choice: in a C2C chat with appId "x", the follow goes through addSubScribeNew
            // with that app id; in any other case the user's buid is subscribed under type "ugc".
            if(ChatInfo.ChatCategory.C2C == ChatInfo.chatCategory && !TextUtils.isEmpty(appId)){
                addSubScribeNew(this, false, appId);
            }else{
                SubscribeHelper2.getInstance(getApplicationContext()).addSubscribe("ugc", mChatUser.getBuid(),
                        subscribedListener);
            }
        } else if (id == R.id.bd_im_user_card) {
            if (null != mChatUser) {
                // The profile card is opened through navigate with target code 4 and the buid
                // encrypted with the given prefix.
                String encryptedUid = ImManager.getInstance().getSocialEncryption(String.valueOf(mChatUser.getBuid()), "baiduuid_");
                ImManager.getInstance().navigate(this, 4, encryptedUid);
            }
        } else if (id == R.id.bd_im_user_clear) {
            showClearChatDialog();
        } else if (id == R.id.bd_im_chat_backLL) {
            finish();
        }
    }

    /**
     * 关注该用户，结果通过 mHandler 通知
     */
    public void addSubScribeNew(Context context, boolean isSubscribed, String appId) {
        // Called from onClick with isSubscribed false, so follow is true. The SDK callbacks only
        // post MSG_FOLLOW_RESULT to mHandler; success also sends the follow click log first.
        MessageQuery query = new MessageQuery();
        query.follow = !isSubscribed;
        query.notifyResult = true;
        query.appId = appId;
        query.refreshList = true;
        ImManager.getInstance().queryMessages(context, query, 2, new MessageQueryCallback() {
            @Override
            public void onSuccess() {
                Message message = mHandler.obtainMessage();
                message.what = MSG_FOLLOW_RESULT;
                message.arg1 = ADD_SUBSCRIBE_SUCC;
                sendFollowClickLog();
                message.sendToTarget();
            }

            @Override
            public void onFailed(String errorMessage) {
                Message message = mHandler.obtainMessage();
                message.what = MSG_FOLLOW_RESULT;
                message.arg1 = ADD_SUBSCRIBE_FAIL;
                message.sendToTarget();
            }
        });
    }

    private void toggleShield() {
        // Reads the switch after it has already flipped: checked sends 1 to shield, unchecked
        // sends 0; the third argument, 0, is passed as given.
        int shield = mShieldSwitch.isChecked() ? 1 : 0;
        IMBoxManager.setShield(getApplicationContext(), contactId, 0, shield, noReceiveListener);
    }

    private void showClearChatDialog() {
        String content = getResources().getString(R.string.im_user_clear_allmsg);
        String title = getResources().getString(R.string.im_user_zhida_prompt);
        String clear = getResources().getString(R.string.im_user_zhida_clear);
        String cancel = getResources().getString(R.string.im_user_zhida_cancel);
        // The first button listener only closes the dialog; the second confirms the clear.
        final ConfirmDialog dialog = new ConfirmDialog(this, title, content, clear, cancel);
        dialog.show();
        dialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancelWithAnimation();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancelWithAnimation();
                // Media users delete the session with mediaDeleteChatSession, using the current
                // time as the cutoff, and refresh the media session list when the result arrives.
                // Other users have their messages with ChatInfo.mContacter deleted.
                if (ChatInfo.isMediaRole) {
                    BIMManager.mediaDeleteChatSession(UserSettingActivity.this,
                            ChatInfo.mContacterId,
                            System.currentTimeMillis(),
                            new IMediaDeleteChatSessionListener() {
                                @Override
                                public void onMediaDeleteChatSessionResult(int code, String msg) {
                                    IMModel.getInstance().refreshMediaSession(IMModel.currentContacterId,
                                            3, false);
                                    Log.v(TAG, "onMediaDeleteChatSessionResult" + code + " msg " + msg);
                                }
                            });
                } else {
                    BIMManager.deleteMsgs(UserSettingActivity.this, 0, ChatInfo.mContacter, false);
                }
                // Tells the currently registered chat screen to reload. This runs right after the
                // delete call starts, without waiting for its result, and so does the toast.
                ChatListener chatListener = ListenerRegistry.getInstance().getChatListener(
                        ListenerRegistry.getInstance().getCurrentKey());
                if (chatListener != null) {
                    chatListener.onLoadFinish();
                }
                String cleared = getResources().getString(R.string.im_user_zhida_msgclr);
                showToast(cleared);
                ImManager.getInstance().sendClickLog("confirm_empty",null,
                        "direct_messages",null,null);

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Result of setShield. The switch state is read when the callback runs, so it still reflects
     * the requested value. It posts MSG_SHIELD_RESULT with errNo, then sends a log whose status is
     * "1" only when errNo is 0.
     */
    public IStatusListener noReceiveListener = new IStatusListener() {
        @Override
        public void onResult(int errNo, String msg, int currentStatus, long contactId) {
            boolean isShield = mShieldSwitch.isChecked();
            Message message = mHandler.obtainMessage();
            message.what = MSG_SHIELD_RESULT;
            message.arg1 = errNo;
            mHandler.sendMessage(message);
            List<Map.Entry<String, String>> logPointParams = new ArrayList<Map.Entry<String, String>>();
            logPointParams.add(new AbstractMap.SimpleEntry("tab", "direct_set"));
            logPointParams.add(new AbstractMap.SimpleEntry("my_uid", ImManager.getInstance().getUserId()));
            logPointParams.add(new AbstractMap.SimpleEntry("other_uid", String.valueOf(ChatInfo.mContacterId)));
            logPointParams.add(new AbstractMap.SimpleEntry("my_user_type", ChatInfo.isMediaRole ? "b" : "c"));
            logPointParams.add(new AbstractMap.SimpleEntry("other_user_type", "c"));
            logPointParams.add(new AbstractMap.SimpleEntry("status", errNo == 0 ? "1" : "0"));
            logPointParams.add(new AbstractMap.SimpleEntry("error_info", String.valueOf(errNo)));
            logPointParams.add(new AbstractMap.SimpleEntry("shield", !isShield ? "0" : "1"));
            ImManager.getInstance().sendNoticeLog("no_receive_news", logPointParams);
        }
    };

    /**
     * Success requires errNo 200 and isSubscribed true; arg1 starts at 1 (failure) and switches to
     * 0 only in that case, which is also the only time the click log is sent.
     */
    public IIsSubscribedListener subscribedListener = new IIsSubscribedListener() {
        @Override
        public void onIsSubscribedResult(int errNo, String msg, long from,
                                         boolean isSubscribed) {
            Message message = mHandler.obtainMessage();
            message.what = MSG_FOLLOW_RESULT;
            message.arg1 = 1;
            if (errNo == 200 && isSubscribed) {
                message.arg1 = 0;
                sendFollowClickLog();//关注按钮点击,logPoint
            }
            message.sendToTarget();
        }
    };
    /**
     * 查询当前用户是否已关注，决定是否显示关注按钮
     */
    public SubscribeCallback subscribeQueryListener = new SubscribeCallback() {
        // The response JSON arrives in errorMsg. With errno 0, an empty data.items array shows the
        // follow button and a non-empty one hides it; any other errno, or a JSON parse error,
        // leaves the button unchanged.
        @Override
        public void onResult(int resCode, String errorMsg, long from) {
            try {
                LogUtils.d(TAG, "getUserSubscribe->" + errorMsg);
                JSONObject jobj = new JSONObject(errorMsg);
                int errno = jobj.optInt("errno", -1);

                if (errno == 0) {

                    JSONArray array = jobj.optJSONObject("data").getJSONArray("items");
                    if (null == array || array.length() < 1) {
                        mHandler.sendEmptyMessage(MSG_SHOW_CENTER_BUTTON);
                    } else {
                        if (array.length() >= 1) {
                            //已关注
                            LogUtils.d(TAG, "getUserSubscribe->items->" + array.toString());
                            mHandler.sendEmptyMessage(MSG_HIDE_CENTER_BUTTON);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Holds the activity through a SoftReference, so queued messages do not keep a strong
     * reference to it.
     */
    private static class SettingHandler extends Handler {
        public final SoftReference<UserSettingActivity> activityRef;

        private SettingHandler(UserSettingActivity activity) {
            this.activityRef = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_CENTER_BUTTON:
                    activityRef.get().mCenterButton.setVisibility(View.VISIBLE);
                    break;
                case MSG_HIDE_CENTER_BUTTON:
                    activityRef.get().mCenterButton.setVisibility(View.GONE);
                    break;
                case MSG_FOLLOW_RESULT:
                    boolean result = false;
                    int succ = msg.arg1;
                    // On success it shows a toast and hides the button; on failure it re-enables
                    // the button so the user can retry. In both cases an EventMessage of type
                    // 20001 carrying the result is posted on the default EventBus.
                    if (succ == 0) {
                        ToastManager.getInstance().showDialogToast(activityRef.get().getApplicationContext(),
                                activityRef.get().getString(R.string.im_zhida_success_tip));
                        result = true;
                        activityRef.get().mCenterButton.setVisibility(View.GONE);
                    } else {
                        activityRef.get().mCenterButton.setEnabled(true);
                    }
                    EventBus.getDefault().post(new EventMessage()
                            .withType(20001)
                            .withSuccess(result));
                    break;
                case MSG_SHIELD_RESULT:
                    int errNo = msg.arg1;
                    // On success the user's black flag is set to match the switch, and sessions
                    // are fetched again after IMModel is initialised with the application context.
                    // On failure, toggle() puts the switch back to its state before the tap and a
                    // failure toast is shown.
                    if (errNo == 0) {
                        boolean isShield = activityRef.get().mShieldSwitch.isChecked();
                        int temp = isShield ? 1: 0;
                        if (activityRef.get().mChatUser != null) {
                            activityRef.get().mChatUser.setBlack(temp);
                        }
                        if(activityRef.get() != null){
                            IMModel.getInstance().init(activityRef.get().getApplicationContext());
                        }
                        IMModel.getInstance().fetchSessions();
                    } else {
                        activityRef.get().mShieldSwitch.toggle();
                        ToastManager.getInstance().showCenterToast(activityRef.get().getApplicationContext(),
                                activityRef.get().getString(R.string.im_pa_notify_fail_tip));
                    }
                    break;
            }
        }
    }

    /**
     * Sends a real-time click log for the follow action with name and location extras; it is
     * called from both follow success paths.
     */
    public void sendFollowClickLog() {
        List<Map.Entry<String,String>> extParams = new ArrayList<Map.Entry<String,String>>();
        extParams.add(new AbstractMap.SimpleEntry<String,String>("name","关注"));
        extParams.add(new AbstractMap.SimpleEntry<String,String>("loc","set"));
        ImManager.getInstance().sendRealClickLog("follow_click", "follow", "direct_messages",null, extParams);
    }

}
