/*
 * Runs a one-to-one chat screen with one other user, whose numeric id arrives as "t_uid" inside a
 * JSON "data" extra. onCreate builds the views and the embedded ChatListCellFragment, then asks
 * the presenter for the user's profile and line (acceptor) info, then requests hello-hint phrases.
 * The presenter calls back through flushUser, flushLine, appendMsg, updateMsg, setBanned and
 * loadFinish, and the list fragment reaches the presenter through getProxy. Text, emoji, voice and
 * photo sends are each gated on login and account binding. Voice sends and text sends stash their
 * payload in fields so a login callback can finish them later.
 */
package com.lorvidor.elvetor.chat.private_chat;

import com.lorvidor.elvetor.player.AudioPlayer;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.chat.pojo.HelloHintReq;
import com.lorvidor.elvetor.chatgroup.MessageResourceInfo;
import com.lorvidor.elvetor.chatgroup.define.ChatListCallback;
import com.lorvidor.elvetor.chatgroup.define.ChatListConfig;
import com.lorvidor.elvetor.chatgroup.fragment.ChatListCellFragment;
import com.lorvidor.elvetor.chatgroup.fragment.ChatProxyProvider;
import com.lorvidor.elvetor.chatgroup.model.ChatProxy;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatObj;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.MsgMaker;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.GifMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.ImageMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.TextMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.TipsMsg;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.commonlib.AuthorLayout;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.log.LogDispatcher;
import com.lorvidor.elvetor.base.BaseMVPActivity;
import com.lorvidor.elvetor.uikit.dialog.ConfirmDialog;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogListener;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.JsonUtils;
import com.lorvidor.elvetor.utilView.BannedDialog;
import com.lorvidor.elvetor.utilView.PrivateChatTitleView;
import com.lorvidor.elvetor.view.PhotoPicker;
import com.tormelix.yhtool.ugcsource.util.ClickUtils;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.audio.AudioInterface;
import com.zalretor.android.lib.core.base.param.feed.AuthorInfoRsp;
import com.zalretor.audiorecord.MediaControl;
import com.zalretor.emoji.ChatInputView;
import com.zalretor.emoji.InputListener;
import com.zalretor.emoji.listener.AppClickListener;
import com.zalretor.emoji.data.AppBean;
import com.zalretor.emoji.data.EmojiEntity;
import com.zalretor.login.LoginManager;
import com.zalretor.login.LoginPageLauncher;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.login.listener.BindListener;
import com.zalretor.login.listener.LoginListener;
import com.zalretor.voice.overlord.event.HotlineEvent;
import com.zalretor.voice.overlord.model.AcceptorInfo;
import com.zalretor.voice.overlord.model.Callee;
import com.zalretor.voice.overlord.service.LineService;
import com.zalretor.voice.overlord.ui.VoiceOverlordFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 私信聊天会话窗
 */

@Route(path = "/act/privateChat/native")
public class PrivateChatNativeActivity extends BaseMVPActivity<PrivateChatNativePresenter> implements
        PrivateViewImp, ChatProxyProvider, AudioInterface {

    private PrivateChatTitleView titleView;
    private PrivateChatLineView lineView;
    private PrivateChatLinePresenter linePresenter;
    private ChatInputView chatInputView;
    private ChatListCellFragment chatListCellFragment;
    /**
     * Length of the last voice recording, saved so audioWrapper can resend it after login or
     * binding.
     */
    private int duration;
    private String filePath;
    /**
     * Id of the other user, taken from "t_uid" in loadData. It is checked to parse as a long, so
     * the Long.parseLong calls elsewhere rely on that check.
     */
    private String userId;
    private final String source = "chat";
    /**
     * Oldest non-zero send time seen so far, kept by refreshFetchTime and passed to fetchHistory
     * when the list asks for older messages. It stays 0 until a message with a time arrives.
     */
    private long fetchHistoryTimeStamp;
    /**
     * Only the value 1 counts as banned in checkBanned. The presenter sets it through setBanned.
     */
    private int isBanned = 0;
    /**
     * Entry source from the "type" extra, or -1 when absent. A value of -1 suppresses the
     * page-show event.
     */
    private int enterFrom;
    /**
     * Start of the current visible stretch, reset in onResume. sendQuitTime reads it and then
     * zeroes it.
     */
    private long enterTime = 0L;
    /**
     * Stays null until flushUser runs. Until then buildToUser returns null and the call button
     * does nothing.
     */
    private AuthorInfoRsp authorInfoRsp;
    private BannedDialog dialog;
    private LineService lineService;
    HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mHelloHint;
    /**
     * Phrases from the hello-hint request. Set to null once a hint is sent.
     */
    String[] helloHints;
    /**
     * Set after the hint chips are first added, so later showHelloHint calls only toggle
     * visibility and never duplicate the chips.
     */
    private boolean mInited;
    /**
     * Text from the last send attempt, read by textWrapper after a login completes.
     */
    String msg;

    /**
     * The order matters. initView creates the list fragment and input view before loadData fills
     * userId, and initHelloHint sends userId in its request.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_chat_native_layout);
        setStatusBarTransparent(true);
        initView();
        loadData();
        initHelloHint();
        // Starts the dwell timer used by sendQuitTime; onResume resets it again.
        enterTime = System.currentTimeMillis();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Ends the activity when there is no intent or "data" is not JSON with a numeric "t_uid".
     * Otherwise it logs the page show and starts the profile and acceptor loads. Either catch
     * branch finishes the activity.
     */
    private void loadData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        String data = intent.getStringExtra("data");
        enterFrom = intent.getIntExtra("type", -1);

        if (chatInputView != null) {
            chatInputView.showTextInput();
        }
        // A missing key throws JSONException, and a null "data" or a non-numeric id is caught by
        // the generic branch. Both lead to finish().
        try {
            JSONObject jsonObject = new JSONObject(data);
            userId = jsonObject.getString("t_uid");
            // 校验 uid 为数字
            Long.parseLong(userId);
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        // The event carries the entry type and target uid, but only when the launcher supplied a
        // "type" extra.
        if (enterFrom != -1) {
            Map<String, Object> map = new HashMap<>();
            map.put("source_type", enterFrom);
            map.put("to_uid", userId);
            EventLogger.getInstance().log("message_page_show", "", map);
        }

        mPresenter.loadUser(userId);
        // The acceptor result arrives in flushLine, which is also where the first history fetch
        // starts.
        mPresenter.loadAcceptor(Long.parseLong(userId));
    }

    /**
     * Clears the input box before building the message. The recipient comes from buildToUser, so
     * it is null if the profile has not loaded yet.
     */
    @Override
    public void sendTextMsg(String content, String style) {
        chatInputView.clearInputText();
        TextMsg msg = (TextMsg) MsgMaker.create(TextMsg.class);
        msg.setBody(content);
        // The message starts at status 100. The photo flow uses the same value and switches to 101
        // when an upload fails.
        msg.setStatus(100);
        msg.setTo(buildToUser());
        mPresenter.sendMsg(msg, style);
    }

    /**
     * A notice with a single acknowledge button. Both click handlers are empty, so the dialog only
     * informs the user.
     */
    @Override
    public void showDangerMsgDialog() {
        ConfirmDialog.newInstance("请注意您的言论", "您发送的消息里包含敏感信息,不能发送", "知道了")
                .setListener(new DialogListener.DialogClickListener() {
                    @Override
                    public void onConfirmClick(View view, DialogFragment dialogFragment) {

                    }

                    @Override
                    public void onCancelClick(View view, DialogFragment dialogFragment) {

                    }
                }).show(getSupportFragmentManager());
    }

    @Override
    public int getEnterSource() {
        return enterFrom;
    }

    /**
     * Wires the hint bar, input view, audio recorder, title actions, list fragment, the optional
     * album and camera buttons, and the call button.
     */
    private void initView() {
        initLine();
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_hello_hint);
        // Stays hidden until hint phrases arrive in showHelloHint.
        mHorizontalScrollView.setVisibility(View.GONE);
        mHelloHint = (LinearLayout) findViewById(R.id.ll_hello_hint);

        chatInputView = findViewById(R.id.vw_chat);
        // Lets the input view ignore a click whose y coordinate falls inside the vertical span of
        // the visible hint bar, so tapping a chip is not treated as a tap on the input area. Only
        // y is compared. For example, with the bar at window top 900 and height 120, a y of 950
        // returns true and a y of 1100 returns false.
        chatInputView.setIShouldIgnoreClick(new ChatInputView.IgnoreClickChecker() {
            @Override
            public boolean shouldIgnoreClick(float y) {
                if (mHorizontalScrollView.getVisibility() != View.VISIBLE) {
                    return false;
                }
                int[] location = new int[]{0, 0};
                mHorizontalScrollView.getLocationInWindow(location);
                int x = location[0];
                int top = location[1];
                int bottom = top + mHorizontalScrollView.getHeight();
                int right = x + mHorizontalScrollView.getWidth();
                if (y < top || y > bottom) {
                    return false;
                }
                return true;
            }
        });
        View recordLayout = findViewById(R.id.base_audio_record_indicator_layout);
        // Making the indicator clickable keeps touches on it from reaching the views underneath
        // while recording.
        recordLayout.setClickable(true);
        chatInputView.initAudio(recordLayout);

        chatInputView.setInputImp(new InputListener() {
            @Override
            public void sendMsg(String content) {
                // 快速点击 重复点击问题
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Saved before the login check so textWrapper can run the content check on this
                // same text after login.
                msg = content;
                // 没有登录引导登录
                if (AccountUtils.isLogin(AppManger.getInstance().getApp())) {
                    // The content check (and from there the send) runs only when the user is
                    // logged in and needs no binding. Otherwise binding or login is started, with
                    // textWrapper to continue afterwards.
                    if (LoginManager.getInstance().needBind()) {
                        LoginManager.getInstance()
                                .setCallback(textWrapper)
                                .startBind(PrivateChatNativeActivity.this);
                    } else {
                        //检测是否包含敏感词汇
                        mPresenter.checkContent(content);
                    }
                } else {
                    LoginPageLauncher.getInstance().setSource(EMConstant.LoginPageSource.chat.toString())
                            .with(PrivateChatNativeActivity.this, textWrapper)
                            .setTip("登录后才可聊天")
                            .start();
                }
                return;
            }

            // Passes the recording through the same login, bind and ban gates as other sends,
            // tagged with the "chat" source.
            @Override
            public void recordFinish(int duration, String filePath) {
                onWishAudioRecordFinish(duration, filePath, source);
            }

            // Stops any list audio before recording. The try guards against the fragment not being
            // ready.
            @Override
            public void recordStart() {
                try {
                    chatListCellFragment.inactive();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A positive value scrolls the list to the newest message so it stays above the raised
            // keyboard.
            @Override
            public void OnSoftPop(int i) {
                if (i > 0) {
                    if (chatListCellFragment != null) {
                        chatListCellFragment.scrollBottom();
                    }
                }
            }

            @Override
            public void onInputChange(String s) {
                if (chatListCellFragment != null) {
                    chatListCellFragment.scrollBottom();
                }
            }

            @Override
            public void mayCancel() {

            }

            @Override
            public void mayRecover() {

            }

            @Override
            public void recordError(int errorCode) {

            }

            @Override
            public void recordCancel(boolean messageTooShort) {

            }

            // Unlike text, a bind or login here passes no callback, so the emoji is not sent after
            // the login finishes and the user must tap it again.
            @Override
            public void clickEmoji(int position, EmojiEntity emojiEntity, boolean fromRecentList) {
                if (AccountUtils.isLogin(AppManger.getInstance().getApp())) {
                    if (LoginManager.getInstance().needBind()) {
                        LoginManager.getInstance()
                                .setCallback((BindListener) null)
                                .startBind(PrivateChatNativeActivity.this);
                        return;
                    }
                } else {
                    LoginPageLauncher.getInstance().setSource(EMConstant.LoginPageSource.chat.toString())
                            .with((FragmentActivity) PrivateChatNativeActivity.this, (LoginCallback) null)
                            .setTip("登录后才可发送表情")
                            .start();
                    return;
                }
                // Logged before sendGifMsg, so the event is recorded even if sendGifMsg then stops
                // on a ban.
                EventLogger.getInstance().log("message_sent", "emoji", new HashMap<>());
                sendGifMsg(position, emojiEntity, fromRecentList);
            }

            @Override
            public void clickEmojiBtn(boolean openEmoji) {

            }

            // Logs the tap on the add button and keeps the latest message visible while the panel
            // opens.
            @Override
            public void clickAddBtn() {
                Map<String, Object> map = new HashMap<>();
                map.put("to_uid", userId);
                EventLogger.getInstance().log("message_add_clk", "", map);

                if (chatListCellFragment != null) {
                    chatListCellFragment.scrollBottom();
                }
            }
        });
        titleView = findViewById(R.id.vw_title);
        titleView.setActionListener(new PrivateChatTitleView.TitleActionListener() {
            @Override
            public void back() {
                finish();
            }

            // Opens the manage and report screen for this user.
            @Override
            public void more() {
                Intent intent = new Intent(PrivateChatNativeActivity.this, ManageReportActivity
                        .class);
                intent.putExtra("t_uid", userId);
                startActivity(intent);
            }

            @Override
            public void clickUser() {
                showUserDialog(userId);
            }
        });
        // Must run before the media buttons and onPostCreate, both of which use
        // chatListCellFragment.
        applyListFragment();
        ArrayList<AppBean> datas = new ArrayList<>();
        // Album and camera entries are added only when the multi-media switch is on. Both pick
        // through PhotoPicker with a listener from createPhotoPickListener.
        if (AppConfig2.isMultiMediaEnabled()) {
            AppBean tv = new AppBean(R.drawable.icon_more_feature_picture,
                    "相册", new AppClickListener() {

                @Override
                public void click(AppBean data) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("to_uid", userId);
                    EventLogger.getInstance().log("message_photo_clk", "", map);
                    new PhotoPicker(PrivateChatNativeActivity.this, "chat")
                            .pickFromAlbum(createPhotoPickListener());
                }
            });
            AppBean logoutButton = new AppBean(R.drawable.icon_more_feature_shoot,
                    "拍摄", new AppClickListener() {
                @Override
                public void click(AppBean data) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("to_uid", userId);
                    EventLogger.getInstance().log("message_camera_clk", "", map);

                    new PhotoPicker(PrivateChatNativeActivity.this, "chat")
                            .takePhoto(createPhotoPickListener());
                }
            });

            datas.add(tv);
            datas.add(logoutButton);
        }

        // With the switch off the list is empty, and the multi-media area is hidden.
        chatInputView.setMultiMediaVisible(datas.size() > 0);
        chatInputView.addMultiMediaData(datas);

        ((PrivateChatTitleView) findViewById(R.id.vw_title)).setOnCallListener(v -> {
            // Nothing can be placed before the profile arrives, since the callee's uid, name and
            // avatar come from authorInfoRsp.
            if (authorInfoRsp == null) {
                return;
            }
            LogDispatcher.getInstance().post(new HotlineEvent("hotline_private_chat"));
            Callee callee = new Callee();
            callee.setUid(authorInfoRsp.getUid());
            callee.setNickName(authorInfoRsp.getNickName());
            callee.setAvatar(authorInfoRsp.getUserIcon());
            VoiceOverlordFragment.Companion.show(this, "", callee);
        });
    }

    /**
     * The line presenter observes this activity's lifecycle. onDestroy removes the observer.
     */
    private void initLine() {
        lineView = findViewById(R.id.line_panel);
        linePresenter = new PrivateChatLinePresenter(lineView);
        getLifecycle().addObserver(linePresenter);
    }

    /**
     * Changes the title's call view only when the voice line service reports online.
     */
    private void setCallViewVisibility(int visibility) {
        if (titleView != null && getLineService().isOnline()) {
            titleView.setCallViewVisibility(visibility);
        }
    }

    /**
     * Looks up the voice service through the router on first use and caches it.
     */
    private LineService getLineService() {
        if (lineService == null) {
            lineService = (LineService) Router.navigate("/voice/overlord");
        }
        return lineService;
    }

    /**
     * Stores duration and path first so audioWrapper can call back into this method with the same
     * recording after login. If bind or login is needed the upload stops here.
     */
    public void onWishAudioRecordFinish(int duration, String path, String source) {
        this.duration = duration;
        this.filePath = path;
        if (AccountUtils.isLogin(MainApplication.getInstance())) {
            if (LoginManager.getInstance().needBind()) {
                LoginManager.getInstance()
                        .setCallback(audioWrapper)
                        .startBind(this);
                return;
            }
        } else {
            LoginPageLauncher.getInstance().setSource(EMConstant.LoginPageSource.chat.toString())
                    .with(this, audioWrapper)
                    .setTip("登录后才可聊天")
                    .start();
            return;
        }
        // A banned user gets the banned dialog and the recording is not uploaded.
        if (checkBanned()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        EventLogger.getInstance().log("message_sent", "audio", map);
        mPresenter.updateAudio(new File(path), duration);
    }

    /**
     * Shared by the text input and its bind flow. After login, the content check runs on the saved
     * msg unless the account still needs binding, in which case only a toast is shown.
     */
    LoginCallback textWrapper = new LoginCallback() {
        @Override
        public void onLoginSuccess() {
            if (LoginManager.getInstance().needBind()) {
                ToastUtil.show(getResources().getString(R.string.login_not_bind));
            } else {
                //检测是否包含敏感词汇
                mPresenter.checkContent(msg);
            }
        }

        @Override
        public void onLoginBindSkip() {
            onBindSkip();
        }

        /**
         * 跳过绑定
         */
        private void onBindSkip() {
            ToastUtil.show(getResources().getString(R.string.logined_not_bind));
        }
    };

    /**
     * Same pattern for voice. On success it re-enters onWishAudioRecordFinish, which checks login
     * and ban again before uploading.
     */
    LoginCallback audioWrapper = new LoginCallback() {
        @Override
        public void onLoginSuccess() {
            if (LoginManager.getInstance().needBind()) {
                ToastUtil.show(getResources().getString(R.string.login_not_bind));
            } else {
                onWishAudioRecordFinish(duration, filePath, source);
            }
        }

        @Override
        public void onLoginBindSkip() {
            onBindSkip();
        }

        /**
         * 跳过绑定
         */
        private void onBindSkip() {
            ToastUtil.show(getResources().getString(R.string.logined_not_bind));
        }
    };

    /**
     * Each listener tracks one pick. startUpload puts a local preview in the list, onResponse
     * swaps in the server's resource info and sends, and onFailure marks the preview with status
     * 101.
     */
    @Override
    public PhotoPicker.PhotoPickListener createPhotoPickListener() {
        return new PhotoPicker.PhotoPickListener() {
            // Local path of the picked image, kept so the server result can still show the local
            // thumbnail.
            private String filePath;
            private ImageMsg imageMsg;

            @Override
            public void onProgress(long i, long l, boolean b) {

            }

            @Override
            public boolean startUpload(String path, int width, int height) {
                EventLogger.getInstance().log("message_sent", "photo", new HashMap<>());
                MessageResourceInfo messageImageInfo = new MessageResourceInfo();
                messageImageInfo.setOrigin_url(path);
                messageImageInfo.setClearness_url(path);
                messageImageInfo.setThumbnail_url(path);
                messageImageInfo.setLocal_thumb(path);
                // A zero or negative dimension rejects the image with a toast. Returning false
                // keeps it out of the list.
                if (height <= 0 || width <= 0) {
                    ToastUtil.show(PrivateChatNativeActivity.this, getString(R.string.no_support_content));
                    return false;
                } else {
                    messageImageInfo.setWidth(width);
                    messageImageInfo.setHeight(height);
                    filePath = path;
                    imageMsg = (ImageMsg) MsgMaker.create(ImageMsg.class);
                    imageMsg.setStatus(100);
                    imageMsg.setMessageResourceInfo(messageImageInfo);
                    imageMsg.setTo(buildToUser());
                    // The preview is appended before the upload finishes, using the local path for
                    // every URL field.
                    chatListCellFragment.append(imageMsg, true);
                    return true;
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, String res) {
                // An empty response body keeps the local-path resource info, and the message is
                // still sent.
                if (!TextUtils.isEmpty(res)) {
                    MessageResourceInfo messageImageInfo = JsonUtils.fromJson(res, MessageResourceInfo.class);
                    messageImageInfo.setLocal_thumb(filePath);
                    imageMsg.setMessageResourceInfo(messageImageInfo);
                }
                // After the presenter signals receipt, the local thumbnail is put back and also
                // set as the message extra, so the list keeps showing the local file.
                mPresenter.sendMsg(imageMsg, false, "", new PrivateChatNativePresenter.MsgCallBack() {
                    @Override
                    public void msgRecv() {
                        if (imageMsg != null) {
                            MessageResourceInfo messageImageInfo = imageMsg.getMessageResourceInfo();
                            if (messageImageInfo != null) {
                                messageImageInfo.setLocal_thumb(filePath);
                                imageMsg.setExtra(messageImageInfo);
                            }
                        }
                    }
                });
            }

            // Marks the same preview object with status 101 and asks the list to redraw it.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (chatListCellFragment == null) {
                    return;
                }
                imageMsg.setStatus(101);
                chatListCellFragment.update(imageMsg);
            }
        };
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    /**
     * Removes the recalled messages from the list and appends a tip that names the current user as
     * the target.
     */
    @Override
    public void recallMsgs(List<String> recallIds) {
        if (chatListCellFragment != null) {
            chatListCellFragment.recallMsgs(recallIds);
        }
        TipsMsg tipsMsg = (TipsMsg) MsgMaker.create(TipsMsg.class);
        tipsMsg.setBody(getString(R.string.recall_msg_tips));
        tipsMsg.setTo(ChatObj.obtain().buildSelfChatObj());
        appendMsg(tipsMsg);
    }

    /**
     * Converts the emoji entity to a resource info by a Gson round trip, then sets id, type 3 and
     * the original size before sending. A banned user is stopped before anything is built.
     */
    private void sendGifMsg(int position, EmojiEntity emojiEntity, boolean fromRecentList) {
        if (checkBanned()) {
            return;
        }
        String json = new Gson().toJson(emojiEntity);
        MessageResourceInfo messageImageInfo = new Gson().fromJson(json, MessageResourceInfo.class);
        messageImageInfo.setRes_id(emojiEntity.getId());
        messageImageInfo.setMsg_type(3);
        messageImageInfo.setWidth(emojiEntity.getOrigin_width());
        messageImageInfo.setHeight(emojiEntity.getOrigin_height());
        JsonUtils.toJson(messageImageInfo);

        GifMsg gifMsg = (GifMsg) MsgMaker.create(GifMsg.class);
        gifMsg.setMessageImageInfo(messageImageInfo);
        gifMsg.setTo(buildToUser());
        mPresenter.sendMsg(gifMsg, "");
        // Only emojis picked from the recent list are stored back into the recent list, with their
        // position.
        if (fromRecentList) {
            chatInputView.storeEmojiToRecent(position, emojiEntity);
        }
    }

    /**
     * Builds the recipient from userId plus the avatar, name and location in the loaded profile.
     */
    @Override
    public ChatObj buildToUser() {
        ChatObj chatObj = null;
        if (authorInfoRsp != null) {
            chatObj = ChatObj.obtain()
                    .setId(userId)
                    .setExtra(new ChatObj.ExtraBean()
                            .setPortrait(authorInfoRsp.getUserIcon())
                            .setName(authorInfoRsp.getNickName()).setLocation(authorInfoRsp.getLocation()));
        }
        return chatObj;
    }


    @Override
    public void sendImage(File file, PhotoPicker.PhotoPickListener listener) {
        new PhotoPicker(this, "chat").upload(file, listener);
    }

    /**
     * Shows the banned dialog as a side effect whenever it returns true.
     */
    @Override
    public boolean checkBanned() {
        boolean ret = (isBanned == 1);
        if (ret) {
            popBannedDialog();
        }
        return ret;
    }

    /**
     * Reuses one dialog, does nothing while it is showing, and skips show() once the activity is
     * finishing.
     */
    private void popBannedDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (dialog == null) {
            dialog = new BannedDialog(this);
        }
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Runs after onCreate, so the fragment exists. It sets the list source, the spacing decoration
     * and the fixed privacy tip that starts every conversation.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (chatListCellFragment != null) {

            chatListCellFragment.setSource("PrivateChat");
            // The first row gets a 10dp top gap and every later row is pulled up by 10dp. At a
            // density of 3.0, that is +30px for position 0 and -30px for the others.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL) {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = parent.getChildAdapterPosition(view);
                    if (position == 0) {
                        outRect.top = DensityUtils.dipToPx(MainApplication.getInstance(), 10f);
                    } else {
                        outRect.top = -DensityUtils.dipToPx(MainApplication.getInstance(), 10f);
                    }
                }
            };
            dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.xgroup_decoration));
            chatListCellFragment.setDividerItemDecoration(dividerItemDecoration);

            // This tip is appended before any history, which is why appendMsg treats a one-item
            // list as the first load.
            TipsMsg tipsMsg = (TipsMsg) MsgMaker.create(TipsMsg.class);
            tipsMsg.setBody(MainApplication.getInstance().getString(R.string.warn_private_tip));
            tipsMsg.setTo(ChatObj.obtain().setId(userId));
            chatListCellFragment.append(tipsMsg,true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the timer so each stretch in the foreground is measured on its own.
        enterTime = System.currentTimeMillis();
    }

    /**
     * The elapsed milliseconds are cut to whole seconds, and the event is sent only when at least
     * one second has passed. For example, 1999 ms logs duration 1, while 999 ms gives 0 and
     * nothing is logged.
     */
    private void sendQuitTime() {
        long timeCost = System.currentTimeMillis() - enterTime;
        timeCost = timeCost / 1000;
        if (timeCost > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("to_uid", userId);
            map.put("duration", timeCost);
            map.put("enter_type", enterFrom);
            EventLogger.getInstance().log("message_page_quit", "", map);
        }
        enterTime = 0L;
    }

    /**
     * Stops list audio and reports the dwell time each time the screen leaves view.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            chatListCellFragment.inactive();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendQuitTime();
    }

    @Override
    protected PrivateChatNativePresenter createPresenter() {
        return new PrivateChatNativePresenter(this);
    }

    /**
     * Reuses a fragment the manager already holds under the class-name tag, so it is not added
     * twice. Otherwise it adds one synchronously so it can be configured at once.
     */
    private void applyListFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ChatListCellFragment.class.getName());
        if (fragment == null) {
            chatListCellFragment = new ChatListCellFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rl_main, chatListCellFragment, ChatListCellFragment.class.getName())
                    .commitNowAllowingStateLoss();
        } else {
            chatListCellFragment = (ChatListCellFragment) fragment;
        }

        if (chatListCellFragment != null) {
            chatListCellFragment.setChatProxyProvider(this);
            // Only onLoadMore acts. It asks for history older than fetchHistoryTimeStamp, and the
            // other callbacks return right away.
            chatListCellFragment.addEventListener(new ChatListCallback() {
                @Override
                public void onLoadMore() {
                    mPresenter.fetchHistory(userId, fetchHistoryTimeStamp, 0, 0);
                }

                @Override
                public void onAttach(List<ChatGroupMsg> list) {
                    return;
                }

                @Override
                public void onClick(ChatGroupMsg chatGroupMsg, int i) {
                    return;
                }

                @Override
                public void onLongClick(ChatGroupMsg chatGroupMsg, int i) {
                    return;
                }

                @Override
                public void scroll(RecyclerView recyclerView, boolean isTouch) {
                    return;
                }

                @Override
                public void onRefresh() {
                    return;
                }

                @Override
                public void setBottomViewVisible(boolean isShow) {
                    return;
                }
            });
            // Switches off function panel, popups, report, simple reply, rank, charm and flower,
            // and uses color type 0 before the fragment is initialized.
            ChatListConfig config = new ChatListConfig();
            config.setFunctionPanelEnable(false);
            config.setFunctionPopEnable(false);
            config.setReportEnable(false);
            config.setSimpleReplyMode(false);
            config.setSupportRank(false);
            config.setSupportCharm(false);
            config.setSupportFlower(false);
            config.setColorType(0);
            chatListCellFragment.initialize(config);

        }
    }

    /**
     * Shows the profile in the title, passes it to the line presenter, and keeps it for
     * buildToUser and the call button.
     */
    @Override
    public void flushUser(AuthorInfoRsp rsp) {
        titleView.bindInfo(rsp.getUserIcon(), rsp.getNickName(), rsp.getIs_alived(), rsp.getSex(),
                rsp.getLocation(), rsp.getAge_tag_name());
        if (linePresenter != null) {
            linePresenter.setAuthorInfo(rsp);
        }
        authorInfoRsp = rsp;
    }

    /**
     * Without the other user's profile the screen cannot work, so it shows a toast and closes.
     */
    @Override
    public void flushUserFailed() {
        ToastUtil.show("网络异常，请稍后重试~", ToastUtil.TOAST_TYPE);
        finish();
    }

    /**
     * The line panel starts only when the acceptor supports directed match. History loads in
     * either case.
     */
    @Override
    public void flushLine(AcceptorInfo acceptorInfo) {
        if (AcceptorInfo.supportDirectedMatch(acceptorInfo)) {
            linePresenter.setAcceptorInfo(acceptorInfo);
            linePresenter.preStart(String.valueOf(acceptorInfo.getUid()), 2);
        }
        // A timestamp of 0 asks for the first page of history.
        mPresenter.fetchHistory(userId,0,0,0);
    }

    /**
     * Updates the history cursor before the null check on the fragment, so the cursor still moves
     * when the list is missing.
     */
    @Override
    public void appendMsg(ChatGroupMsg msg) {
        refreshFetchTime(msg.getSend_time());
        // Clears the sender name on every message not sent by the current account.
        if (!TextUtils.equals(AccountUtils.getUid(PrivateChatNativeActivity.this), msg.getFromId())) {
            msg.setFromName("");
        }
        if (chatListCellFragment == null) {
            return;
        }
        chatListCellFragment.append(msg, true);
    }

    /**
     * Keeps the smallest non-zero time. For example, starting at 0 and seeing 500, 300, 800 and 0
     * leaves 300. A first time of 0 leaves the cursor at 0, so the next call sets it.
     */
    private void refreshFetchTime(long time) {
        if (fetchHistoryTimeStamp == 0) {
            fetchHistoryTimeStamp = time;
            return;
        }
        if (time != 0 && time < fetchHistoryTimeStamp) {
            fetchHistoryTimeStamp = time;
        }
    }

    /**
     * Drops null entries, updates the cursor and clears other users' names, then picks where the
     * batch goes in the list.
     */
    @Override
    public void appendMsg(List<ChatGroupMsg> msgList) {
        List<ChatGroupMsg> filterList = new ArrayList<>();
        for (ChatGroupMsg msg : msgList) {
            if (msg == null) {
                continue;
            }
            refreshFetchTime(msg.getSend_time());
            if (msg == null) {
                continue;
            }
            if (!TextUtils.equals(AccountUtils.getUid(PrivateChatNativeActivity.this), msg.getFromId())) {
                msg.setFromName("");
            }
            filterList.add(msg);
        }

        // With only the opening tip in the list, the batch goes after it as the first page.
        // Otherwise it is older history and goes at the top. An empty batch changes nothing.
        if (chatListCellFragment.getSize() == 1) {
            if (!filterList.isEmpty()) {
                // 首次获取 将消息添加至尾部
                chatListCellFragment.append(filterList, true, false);
            }
        } else {
            if (!filterList.isEmpty()) {
                // 非首次获取 将历史消息添加至头部
                chatListCellFragment.append(filterList, false, true);
            }
        }
    }

    @Override
    public void refresh() {
        chatListCellFragment.refresh();
    }

    /**
     * Clears the sender name on updates from other users the same way appendMsg does.
     */
    @Override
    public void updateMsg(ChatGroupMsg update) {
        if (chatListCellFragment != null) {
            if (!TextUtils.equals(AccountUtils.getUid(PrivateChatNativeActivity.this), update.getFromId())) {
                update.setFromName("");
            }
            chatListCellFragment.update(update);
        }
    }

    /**
     * Logs the profile visit and opens the profile. A non-numeric uid throws inside the try and is
     * only printed.
     */
    @Override
    public void showUserDialog(String uid) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("to_uid", uid);
            EventLogger.getInstance().log("author_page", "message", map);
            AppManger.getInstance().getN().gotoProfile(Long.parseLong(uid), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the list's load-more indicator once a history request ends.
     */
    @Override
    public void loadFinish() {
        if (chatListCellFragment != null) {
            chatListCellFragment.finishLoadMore();
        }
    }

    @Override
    public void setBanned(int isBanned) {
        this.isBanned = isBanned;
    }

    /**
     * Releases the shared audio player, closes dialogs, tells the presenter, and clears the media
     * callback before the base teardown.
     */
    @Override
    protected void onDestroy() {
        try {
            AudioPlayer.getInstance().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDialog();
        mPresenter.onDestory();
        if (dialog != null) {
            dialog.dismiss();
        }
        MediaControl.getInstance().setCallBListen(null);
        super.onDestroy();
        // Removes the line presenter, which was added as an observer in initLine.
        getLifecycle().removeObserver(linePresenter);
    }

    /**
     * The list fragment reaches the presenter through this provider.
     */
    @Override
    public ChatProxy getProxy() {
        return mPresenter;
    }

    /**
     * Sends userId as JSON and shows the returned phrases only when the response has at least one.
     * Errors are ignored and the bar stays hidden.
     */
    private void initHelloHint() {
        HelloHintReq hintReq = new HelloHintReq(userId);
        String jsonString = new Gson().toJson(hintReq);
        Call<BaseRsp> call = MainApplication.getInstance().getPip().getApi().getHelloHints(jsonString);
        RspCall<RealRsp<String[]>> callback =
                new RspCall<RealRsp<String[]>>(String[].class) {
                    @Override
                    public void onReturn(RealRsp<String[]> rsp) {
                        if (rsp != null && rsp.data != null && rsp.data.length > 0) {
                            PrivateChatNativeActivity.this.helloHints = rsp.data;
                            showHelloHint();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                };
        MainApplication.getInstance().getPip().enqueue(call, callback);
    }

    /**
     * Adds one chip per phrase the first time and after that only shows the bar. When there are no
     * phrases it hides the bar.
     */
    private void showHelloHint() {
        if (helloHints == null || helloHints.length < 1) {
            mHorizontalScrollView.setVisibility(View.GONE);
            return;
        }
        mHorizontalScrollView.setVisibility(View.VISIBLE);
        if (mInited) {
            return;
        }
        mInited = true;
        for (int i = 0; i < helloHints.length; i++) {
            View hello = LayoutInflater.from(this).inflate(R.layout.hello_hint, null);
            TextView textView = hello.findViewById(R.id.tv_hello);
            textView.setText(helloHints[i]);
            mHelloHint.addView(hello);
            int finalI = i;
            // getLayoutParams here returns the params the LinearLayout gave the chip in addView.
            // Each chip gets an 8dp left margin and the last one an 8dp right margin too, so with
            // three phrases only index 2 gets both.
            this.runOnUiThread(() -> {
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) hello.getLayoutParams();
                        layoutParams.leftMargin = AuthorLayout.dipToPx(AppContextHolder.getContext(), 8.0F);
                if (finalI == (helloHints.length - 1)) {
                    layoutParams.rightMargin = AuthorLayout.dipToPx(AppContextHolder.getContext(), 8.0F);
                }
                hello.setLayoutParams(layoutParams);
            });
            // Tapping a chip sends its text as a "hint" style message and hides the bar. A
            // logged-out user is sent to login first, and the send happens only when login
            // succeeds.
            textView.setOnClickListener(v -> {

                if (AccountUtils.isLogin(AppManger.getInstance().getApp())) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("style", "hint");
                    EventLogger.getInstance().log("message_sent", "text", map);
                } else {
                    LoginPageLauncher.getInstance()
                            .setSource(EMConstant.LoginPageSource.chat.toString())
                            .with(PrivateChatNativeActivity.this, new LoginCallback() {
                                @Override
                                public void onLoginSuccess() {
                                    helloHints = null;
                                    mHorizontalScrollView.setVisibility(View.GONE);
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("style", "hint");
                                    EventLogger.getInstance().log("message_sent", "text", map);
                                    sendTextMsg(textView.getText().toString(), "hint");
                                }

                                @Override
                                public void onLoginFail(EMConstant.LoginFailEnum loginFailType) {

                                }

                                @Override
                                public void onLoginCancel() {

                                }
                            })
                            .setTip("登录后才可聊天")
                            .start();
                    return;
                }

                // Clearing helloHints means a later showHelloHint call hides the bar again.
                helloHints = null;
                mHorizontalScrollView.setVisibility(View.GONE);
                sendTextMsg(textView.getText().toString(), "hint");
            });
        }
    }

    /**
     * Hides the hint bar without clearing the phrases.
     */
    private void hideHelloHint() {
        mHorizontalScrollView.setVisibility(View.GONE);
    }

    /**
     * Returns the "press chat" string from the app resources.
     */
    @Override
    public String getSingleTabToast() {
        return AppManger.getInstance().getApp().getString(R.string.press_chat);
    }

}
