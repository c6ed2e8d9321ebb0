/*
 * Shows the settings screen for one public account, whose data comes from the shared static
 * ChatInfo.mPainfo rather than from the launch intent. onCreate binds the views first, then fills
 * them from mPainfo and starts an asynchronous account-info query. Query and follow results arrive
 * on callback threads and are posted as messages to PaSettingHandler, which shows, hides or
 * re-enables the follow button on the thread that created the handler. The screen also toggles
 * whether push messages are accepted, clears the chat history after a confirm dialog, and opens
 * the account's page from the user card.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatmessage.IMediaDeleteChatSessionListener;
import com.baidu.android.imsdk.pubaccount.IAcceptPaPushListener;
import com.baidu.android.imsdk.pubaccount.IIsSubscribedListener;
import com.baidu.message.subscribe.SubscribeCallback;
import com.baidu.message.subscribe.SubscribeHelper2;
import com.baidu.message.im.IMModel;
import com.baidu.message.im.model.AppConfig2;
import com.baidu.message.im.model.ImEvent;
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
import com.baidu.message.im.util.image.ImageCacheInit;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PaSettingActivity extends BaseActivity implements View.OnClickListener {
    public TextView backButton;
    public TextView openMainView;
    public TextView titleView;
    public RelativeLayout userCardLayout;
    public Button userCenterButton;
    public RoundedImageView headerImage;
    public ImageView vipIcon;
    public TextView nameView;
    public TextView descView;
    public View dividerView;
    public LinearLayout receiveContainer;
    public CheckBox receiveSwitch;
    public TextView switchDescView;
    /**
     * Created during field initialisation, so it is bound to the looper of the thread constructing
     * the activity; every callback below reaches the UI only by posting to it.
     */
    public Handler handler = new PaSettingHandler(this);
    /**
     * Result codes travel in Message.arg1, while the MSG_ codes travel in Message.what, so the
     * shared values 0 and 1 do not clash.
     */
    public static final int ADD_SUBSCRIBE_SUCC = 0;
    public static final int ADD_SUBSCRIBE_FAIL = 1;
    public final static int MSG_SHOW_FOLLOW_BUTTON = 0;
    public final static int MSG_HIDE_FOLLOW_BUTTON = 1;
    public final static int MSG_FOLLOW_RESULT = 2;
    public final static int MSG_RESERVED = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_pa_setting);
        // initViews must run before initData, because bindPaInfo and the query callbacks write
        // into the view fields it assigns.
        applyImmersion();
        initViews();
        initData(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.bd_im_chat_backLL);
        backButton.setOnClickListener(this);
        openMainView = (TextView) findViewById(R.id.bd_im_chat_open_main);
        titleView = (TextView) findViewById(R.id.bd_im_chat_title);
        userCardLayout = (RelativeLayout) findViewById(R.id.bd_im_user_card);
        titleView.setText(R.string.im_message_chat_setting);
        openMainView.setVisibility(View.INVISIBLE);
        userCenterButton = (Button) findViewById(R.id.bd_im_user_center);
        // The follow button starts hidden and appears only when the info query reports the account
        // is not subscribed.
        userCenterButton.setVisibility(View.GONE);
        userCenterButton.setOnClickListener(this);
        userCardLayout.setOnClickListener(this);
        headerImage = (RoundedImageView) findViewById(R.id.bd_im_pa_header);
        vipIcon = (ImageView) findViewById(R.id.iv_vip);
        nameView = (TextView) findViewById(R.id.bd_im_pa_name);
        descView = (TextView) findViewById(R.id.bd_im_pa_desc);
        dividerView = findViewById(R.id.bd_im_divider_1);
        receiveContainer = (LinearLayout) findViewById(R.id.bd_im_receive_container);
        receiveSwitch = (CheckBox) findViewById(R.id.bd_im_pa_receive_msg_switch);
        switchDescView = (TextView) findViewById(R.id.bd_im_pa_switch_desc);
        receiveSwitch.setOnClickListener(this);
        findViewById(R.id.bd_im_user_clear).setOnClickListener(this);
        // In the media role the push-acceptance switch, its description and the divider above them
        // are all hidden.
        if (ChatInfo.isMediaRole) {
            receiveContainer.setVisibility(View.GONE);
            switchDescView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            receiveContainer.setVisibility(View.VISIBLE);
            switchDescView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a null intent is checked; nothing is read from it. When mPainfo is null nothing is
     * bound and no query is sent, so the follow button stays hidden.
     */
    public void initData(Intent intent) {
        if (intent == null) {
            return;
        }
        if (ChatInfo.mPainfo != null) {
            bindPaInfo();
            // The result reaches paInfoListener, which decides whether the follow button is shown.
            SubscribeHelper2.getInstance(getApplicationContext()).queryPaInfo(ChatInfo.mPainfo.getPaId(),
                    paInfoListener);
        }
    }

    private void bindPaInfo() {
        if (ChatInfo.mPainfo != null) {
            ImageCacheInit.init(this);
            ImageLoader.getInstance().displayImage(ChatInfo.mPainfo.getAvatar(), headerImage,
                    ImageCacheInit.avatarOptions);
            nameView.setText(ChatInfo.mPainfo.getNickName());
            String desc = ChatInfo.mPainfo.getDescription();
            // An empty description hides its view instead of leaving a blank line.
            if (TextUtils.isEmpty(desc)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setText(desc);
            }
            if (!TextUtils.isEmpty(ChatInfo.mPainfo.getVipId())) {
                // The vip id string is parsed as an integer to pick the badge; without one the
                // badge keeps its space but is invisible.
                ViewUtils.choseImageForAuthorVTag(Integer.parseInt(ChatInfo.mPainfo.getVipId()), vipIcon, ViewUtils.IconDimen.SIZE_20);
            } else {
                vipIcon.setVisibility(View.INVISIBLE);
            }
            // The switch is set from the cached model value. It is not refreshed when the
            // account-info query returns.
            receiveSwitch.setChecked(ChatInfo.mPainfo.isAcceptPush());
        } else {
            ToastManager.getInstance().
                    showFailToast(getApplicationContext(), getString(R.string.im_download_failure));
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.bd_im_chat_backLL) {
            finish();
        } else if (i == R.id.bd_im_user_center) {
            // Disabled so repeated taps cannot start a second follow request. The handler
            // re-enables it on failure and hides it on success.
            userCenterButton.setEnabled(false);
            addSubScribeNew(this, false, AppConfig2.getAppId());
        } else if (i == R.id.bd_im_pa_receive_msg_switch) {
            if (ChatInfo.mPainfo == null) {
                ToastManager.getInstance().
                        showFailToast(getApplicationContext(), getString(R.string.im_download_failure));
                return;
            }
            // A CheckBox already flips its own checked state on click, so the model is flipped the
            // same way before the request. The new value is sent to the server.
            ChatInfo.mPainfo.setAcceptPush(!ChatInfo.mPainfo.isAcceptPush());
            IMBoxManager.acceptPaPush(this, ChatInfo.mPainfo.getPaId(), ChatInfo.mPainfo.isAcceptPush(), new IAcceptPaPushListener() {
                @Override
                public void onAcceptPaPushResult(int error, String extra, long logId) {
                    if (error != 0) {
                        // Roll back the optimistic switch change when the request fails
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Undoes both sides: if the model went from false to true, it
                                // returns to false and the checkbox toggles back to unchecked.
                                // This matches the state before the click.
                                ChatInfo.mPainfo.setAcceptPush(!ChatInfo.mPainfo.isAcceptPush());
                                getReceiveSwitch(PaSettingActivity.this).toggle();
                                showToast(getString(R.string.im_pa_notify_fail_tip));
                            }
                        });
                    }
                }
            });
        } else if (i == R.id.bd_im_user_clear) {
            showClearDialog();
        } else if (i == R.id.bd_im_user_card) {
            if (!TextUtils.isEmpty(AppConfig2.getAppId())) {
                // Navigation needs an app id, so the tap does nothing while AppConfig2 has none.
                ImManager.getInstance().navigate(this, 4, AppConfig2.getAppId());
            }
        }
    }

    /**
     * follow is inverted into the query's subscribe flag. The click handler passes false, so
     * subscribe becomes true.
     */
    public void addSubScribeNew(Context context, boolean follow, String appId) {
        MessageQuery msgQuery = new MessageQuery();
        msgQuery.subscribe = !follow;
        msgQuery.paAccount = true;
        msgQuery.appId = appId;
        msgQuery.notify = true;
        ImManager.getInstance().queryMessages(context, msgQuery, 2, new MessageQueryCallback() {
            @Override
            public void onSuccess() {
                Message msg = handler.obtainMessage();
                msg.what = MSG_FOLLOW_RESULT;
                msg.arg1 = ADD_SUBSCRIBE_SUCC;
                // The follow click log is sent only on success, before the result message is
                // dispatched.
                sendFollowClickLog();
                msg.sendToTarget();
            }

            @Override
            public void onFailed(String error) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_FOLLOW_RESULT;
                msg.arg1 = ADD_SUBSCRIBE_FAIL;
                msg.sendToTarget();
            }
        });
    }

    /**
     * The server reply is passed in error_msg and parsed as JSON. A missing errno reads as -1, so
     * only an explicit errno of 0 updates AppConfig2 and the button. A parse failure only prints
     * the stack trace, leaving the button as it was.
     */
    public SubscribeCallback paInfoListener = new SubscribeCallback() {
        @Override
        public void onResult(int error_code, String error_msg, long ruid) {
            try {
                JSONObject jsonObject = new JSONObject(error_msg);
                int errno = jsonObject.optInt("errno", -1);
                if (errno == 0) {
                    AppConfig2.parsePaInfo(error_msg);
                    // isSubscribed reads the state that parsePaInfo just stored, so the parse must
                    // come first.
                    if (!AppConfig2.isSubscribed()) {
                        handler.sendEmptyMessage(MSG_SHOW_FOLLOW_BUTTON);
                    } else {
                        handler.sendEmptyMessage(MSG_HIDE_FOLLOW_BUTTON);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The result defaults to failure and becomes success only when errorCode is 200 and
     * isSubscribed is true. For example, 200 with false still re-enables the follow button rather
     * than hiding it.
     */
    public IIsSubscribedListener subscribedListener = new IIsSubscribedListener() {
        @Override
        public void onIsSubscribedResult(int errorCode, String errorString, long requestId, boolean isSubscribed) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_FOLLOW_RESULT;
            msg.arg1 = ADD_SUBSCRIBE_FAIL;
            if (errorCode == 200) {
                if (isSubscribed) {
                    msg.arg1 = ADD_SUBSCRIBE_SUCC;
                    sendFollowClickLog();
                }
            }
            msg.sendToTarget();
        }
    };

    private void showClearDialog() {
        String clearMsg = getResources().getString(R.string.im_user_clear_allmsg);
        String dialogTitle = getResources().getString(R.string.im_user_zhida_prompt);
        final String clear = getResources().getString(R.string.im_user_zhida_clear);
        final String cancel = getResources().getString(R.string.im_user_zhida_cancel);
        // Per the listener bodies, the first button only dismisses the dialog, while the second
        // dismisses it and clears the history.
        final ConfirmDialog dialog = new ConfirmDialog(this,
                dialogTitle, clearMsg, clear, cancel);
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
                if (ChatInfo.isMediaRole) {
                    // The current time is passed as the cutoff for deleting the media chat
                    // session. The listener is called off the UI thread, so it refreshes the
                    // session list first and then hops to the UI thread.
                    BIMManager.mediaDeleteChatSession(PaSettingActivity.this, ChatInfo.mContacterId,
                            System.currentTimeMillis(), new IMediaDeleteChatSessionListener() {
                        @Override
                        public void onMediaDeleteChatSessionResult(final int errCode, String errMsg) {
                            IMModel.getInstance().refreshMediaSession(IMModel.currentContacterId, 3, false);
                            Log.v("BaseActivity", "onMediaDeleteChatSessionResult" + errCode + " msg " + errMsg);
                            PaSettingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The reload and toast happen only when deletion succeeds; any
                                    // other code leaves the screen unchanged.
                                    if (errCode == 0) {
                                        onMessagesCleared();
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // The non-media path shows the cleared toast right after issuing the delete,
                    // without waiting for a result.
                    BIMManager.deleteMsgs(PaSettingActivity.this, 0, ChatInfo.mContacter, false);
                    onMessagesCleared();
                }
                // The confirm log is sent for both roles, whether or not the media deletion later
                // succeeds.
                ImManager.getInstance().sendClickLog("confirm_empty", null, "direct_messages", null, null);
            }
        });
    }

    // Reloads the current chat listener and shows the success toast once the messages are cleared.
    private void onMessagesCleared() {
        // The listener is looked up under the registry's current key; when none is registered,
        // only the toast is shown.
        ChatListener listener = ListenerRegistry.getInstance().getChatListener(ListenerRegistry.getInstance().getCurrentKey());
        if (listener != null) {
            listener.onLoadFinish();
        }
        String clearMessage = getResources().getString(R.string.im_user_zhida_msgclr);
        showToast(clearMessage);
    }

    public void sendFollowClickLog() {
        List<Map.Entry<String, String>> array = new ArrayList<>();
        // The name value is kept as a literal escaped string inside the follow click log entry.
        array.add(new AbstractMap.SimpleEntry<String, String>("name", "\u5173\u6ce8"));
        array.add(new AbstractMap.SimpleEntry<String, String>("loc", "set"));
        ImManager.getInstance().sendRealClickLog("follow_click", "follow",
                "direct_messages", null, array);
    }

    // Updates the follow button from the results posted by the subscribe callbacks.
    private static class PaSettingHandler extends Handler {
        /**
         * A soft reference keeps this static handler from holding the activity strongly while
         * messages are queued.
         */
        public final SoftReference<PaSettingActivity> activityRef;

        private PaSettingHandler(PaSettingActivity activity) {
            activityRef = new SoftReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_FOLLOW_BUTTON:
                    getUserCenterButton(activityRef.get()).setVisibility(View.VISIBLE);
                    break;
                case MSG_FOLLOW_RESULT:
                    int result = msg.arg1;
                    if (result == ADD_SUBSCRIBE_SUCC) {
                        // On success a toast is shown and the button is removed, since the account
                        // is now followed.
                        ToastManager.getInstance().showShortToast(activityRef.get().getApplicationContext(),
                                activityRef.get().getString(R.string.im_zhida_success_tip));
                        getUserCenterButton(activityRef.get()).setVisibility(View.GONE);
                    } else {
                        getUserCenterButton(activityRef.get()).setEnabled(true);
                    }
                    // Every follow result, success or not, is broadcast on the default EventBus
                    // with code 20001 so other screens can update their follow state.
                    boolean followSucc = (result == ADD_SUBSCRIBE_SUCC ? true : false);
                    EventBus.getDefault().post(new ImEvent()
                            .setCode(20001).setSuccess(followSucc));
                    break;
                case MSG_HIDE_FOLLOW_BUTTON:
                    getUserCenterButton(activityRef.get()).setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * These static accessors let the anonymous callbacks and the static handler reach the
     * activity's fields through an explicit instance.
     */
    public static CheckBox getReceiveSwitch(PaSettingActivity activity) {
        return activity.receiveSwitch;
    }

    public static Handler getHandler(PaSettingActivity activity) {
        return activity.handler;
    }

    public static Button getUserCenterButton(PaSettingActivity activity) {
        return activity.userCenterButton;
    }
}
