/*
 * Runs a one-to-one chat screen in which a web page shows the conversation and a native
 * ChatFragment overlay supplies text and audio input. Intent extras become a JSON init payload,
 * the page is loaded with layout and user query parameters, and it then drives the screen through
 * JS bridge actions. Messages go through the ChatPresenter, and its success and failure callbacks
 * are sent back to the page as "response" messages. Text typed before login is kept and sent once
 * login succeeds. Payment results arriving on the EventBus are passed to the page as status codes.
 */
package com.lorvidor.elvetor.chat.private_chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chat.ChatLogListenerImpl;
import com.lorvidor.elvetor.chat.PrivateChatEvent;
import com.lorvidor.elvetor.chat.fragment.ChatFragment;
import com.lorvidor.elvetor.chat.listener.ChatListener;
import com.lorvidor.elvetor.chat.listener.ChatLogListener;
import com.lorvidor.elvetor.chat.mvp.ChatContract;
import com.lorvidor.elvetor.chat.mvp.ChatPresenter;
import com.lorvidor.elvetor.chat.pojo.AddMsgReq;
import com.lorvidor.elvetor.chat.pojo.MsgFail;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.FileUtil2;
import com.lorvidor.elvetor.jsbridge.action.JsAction;
import com.lorvidor.elvetor.jsbridge.callback.JsCallback;
import com.lorvidor.elvetor.jsbridge.callback.JsBridgeCallback;
import com.google.common.base.Preconditions;
import com.lorvidor.elvetor.param.DeviceData;
import com.lorvidor.elvetor.payment.NeedWechatAppException;
import com.lorvidor.elvetor.payment.PaymentManager;
import com.lorvidor.elvetor.payment.WechatDataInvalidException;
import com.lorvidor.elvetor.pip.api.ApiConfig;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.ScreenUtils;
import com.zalretor.android.lib.util.AndroidUtil;
import com.zalretor.comment.eventbus.PersonChatInsertEvent;
import com.zalretor.comment.eventbus.WishAudioUploadFinishEvent;
import com.zalretor.login.LoginManager;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives input events from the chat fragment through ChatListener and send results from the
 * presenter through ChatContract.View.
 */
public class PrivateChatWebActivity extends PrivateChatBaseActivity implements ChatListener,
    ChatContract.View {

  /**
   * Created in initParams before processIntent, which casts it to ChatPresenter; onDestroy sets it
   * to null.
   */
  private ChatContract.Presenter presenter;
  /**
   * Parsed from the "t_uid" field of the intent data; it stays 0 if that parse fails.
   */
  private long toUid;
  /**
   * 0 means no logged-in user was known; onLogin and sendAudioChat fill it in later.
   */
  private long uid;
  /**
   * Reply target ids, set only for the comment entry types and cleared after a successful send, so
   * only the next message carries them.
   */
  private Long mRootCommentId;
  private Long mReplyCommentId;
  private FrameLayout mAudioRecordFrameLayout;
  /**
   * Source tag given to the fragment; onWishAudioRecordFinish drops recordings that report any
   * other source.
   */
  private String mAudioRecordSource = "msg";
  private String mUdid;
  /**
   * Status bar height in dp, passed to the page as a query parameter.
   */
  private int statusBar;
  private ChatFragment chatFragment;
  public ChatLogListener chatLogListener = new ChatLogListenerImpl();
  private int bottomInputHeight = 60;
  /**
   * Text held while the user logs in; onLogin sends it.
   */
  String beforeLoginTextChat;
  private Long roomId;
  private Context mContext;
  PersonChatInsertEvent mPersonChatInsertEvent;
  /**
   * The last audio sent, kept so onAudioSendSuccess can rebuild its duration and path for the feed
   * insert event.
   */
  PersonChatInsertEvent tempChatInsertEvent;
  private final String fragmentTag = "private_chat";
  boolean isFromMainFeed;

  protected static final int TYPE_MSG_CENTER = 1;
  protected static final int TYPE_USER_PROFILE = 2;
  protected static final int TYPE_MSG_CENTER_COMMENT = 10;// 点赞评论的消息中心点评论
  /**
   * Only types 10 and 11 read comment ids from the intent; only 11 posts the feed insert event
   * after an audio send.
   */
  protected static final int TYPE_FEED_COMMENT = 11;
  int type;

  @Override
  protected int getContentView() {
    return R.layout.activity_web;
  }


  @Override
  protected void initView() {

    isHavaRecordFeature = true;
    // Runs first so the presenter exists before setToUid and super.initView use it.
    initParams();

    mContext = getApplicationContext();
    mUdid = DeviceData.getInstance(mContext).getUdid();
    presenter.setToUid(toUid);

    super.initView();
  }

  @Override
  protected void initData() {
    startLoadData();
  }

  @Override
  protected String initLoginFrom() {
    return EMConstant.LoginPageSource.private_chat.toString();
  }

  @Override
  protected void userLogined() {
    // The "pay" extra is an opening price; with the default 0 no order request is sent to the
    // page.
    int openPrice = getIntent().getIntExtra("pay",0);
    if(openPrice > 0){
      onOpenChat(openPrice);
    }
  }

  @Override
  protected void userUnLogin() {
  }


  @Override
  protected JsAction initSelfAction() {
    return new JsAction() {
      @Override
      public boolean chain(Activity activity, JSONObject reqData, String action,
          final JsCallback callback, String code, LoginCallback loginCallback,
          JsBridgeCallback jsBridgeCallback) throws JSONException {
        // optString gives "" when "data" is absent.
        String data = reqData.optString("data");

        if (TextUtils.isEmpty(action)) {
            return false;
        }

        switch (action) {
          case "init_chat":
            initChat();
            break;

          case "send_json":
            // An empty or malformed payload makes this constructor throw JSONException out of
            // chain; user_role 1 switches the presenter's page source to Servant.
            int roleType2 = new JSONObject(data).optInt("user_role");
            if (roleType2 == 1) {
                if(presenter instanceof  ChatPresenter){
                    ((ChatPresenter) presenter).updatePageSource(EMConstant.ChatSource.Servant);
                }
            }
            break;
          case "open_chat_input":
            showChatLayout();
            break;

          case "close_chat_input":
            closeChatLayout();
            break;

          case "copy":
            copy(data);
            break;

          case "pay":
            // Immediate failures are reported with 401 for bad or invalid payment data and 402
            // when the WeChat app is missing; final results arrive later through msgEvent.
            try {
              PaymentManager.pay(new JSONObject(data));
            } catch (JSONException e) {
              e.printStackTrace();
              ToastUtil.show(PrivateChatWebActivity.this, "发起支付失败");
              sendPaymentResponse("401");
            } catch (NeedWechatAppException e) {
              ToastUtil.show(PrivateChatWebActivity.this, "请安装微信");
              sendPaymentResponse("402");
            } catch (WechatDataInvalidException e) {
              e.printStackTrace();
              sendPaymentResponse("401");
            }
            break;

          case "login":
              // On success a role-1 user switches the page source to Servant before onLogin
              // informs the page and sends any pending text.
              LoginManager2.getInstance().setPageSource(EMConstant.LoginPageSource.private_chat.toString()).setLoginCallback(PrivateChatWebActivity.this, new LoginCallback() {
                  @Override
                  public void onLoginSuccess() {
                     if(AccountUtils.getUserRole(MainApplication.getInstance()) == 1){
                         if(presenter instanceof  ChatPresenter){
                             ((ChatPresenter) presenter).updatePageSource(EMConstant.ChatSource.Servant);
                         }
                     }
                      onLogin();
                  }

                  @Override
                  public void onLoginFail(EMConstant.LoginFailEnum lfe) {
                      loginFailToast();
                  }
              }).setRemindText("登录后才可连麦哦").startLogin();
            break;
          case "keyboard_hide":
            chatFragment.hideSoftInput();
            break;
          default:
              // Unknown actions return false, so this handler reports them as not handled.
              return false;

        }
        return true;
      }

      public void release() {

      }
    };
  }

  private void initParams() {
    presenter = new ChatPresenter(this, this);
    if (AccountUtils.isLogin(this)) {
      // A stored uid that is not numeric throws NumberFormatException here.
      uid = Long.parseLong(AccountUtils.getUid(this));
    }
    processIntent();

    // Converted from px to dp before it goes into the page URL.
    statusBar = DensityUtils.px2dip(this, getStatusBarHeight());
    mAudioRecordFrameLayout = (FrameLayout) findViewById(R.id.comment_audio_root);
    ViewGroup.LayoutParams layoutParams = mAudioRecordFrameLayout.getLayoutParams();
    // The input overlay is stretched to full screen size.
    layoutParams.width = ScreenUtils.getScreenWidth(this);
    layoutParams.height = ScreenUtils.getScreenHeight(this);
    mAudioRecordFrameLayout.setLayoutParams(layoutParams);

    // A fragment already attached under this tag is reused instead of a second one being added.
    if (chatFragment != null &&
        getSupportFragmentManager().findFragmentByTag(fragmentTag) != null) {
      return;
    }
    chatFragment = new ChatFragment();
    chatFragment.setSource(mAudioRecordSource);
    // commitNowAllowingStateLoss attaches the fragment synchronously, so it exists as soon as
    // initParams returns.
    getSupportFragmentManager().beginTransaction().replace(R.id.comment_audio_root, chatFragment,
        fragmentTag).commitNowAllowingStateLoss();
  }


  /**
   * 处理从上一个界面传递过来的参数
   */
  private void processIntent() {
    Intent intent = getIntent();
    // -1 when no type extra is given, which matches no entry type.
    type = intent.getIntExtra("type", -1);
    isFromMainFeed = intent.getBooleanExtra("isMainFeed", false);
    // Any failure here (missing data, bad JSON, missing or non-numeric t_uid) is only logged;
    // because initChatData is set before t_uid is parsed, a bad t_uid still leaves the init
    // payload stored.
    try {
      String data = intent.getStringExtra("data");
      JSONObject jsonObject = new JSONObject(data);
      if (AccountUtils.isLogin(this)) {
        // The user object is added only for a logged-in user; the timestamp is in seconds of
        // server-adjusted time.
        jsonObject.put("user", createUserJson());

      }
      jsonObject.put("timestamp", getTimeStamp());
      initChatData = jsonObject.toString();
      ((ChatPresenter)presenter).setInitData(initChatData);
      toUid = Long.parseLong(jsonObject.getString("t_uid"));
      switch (type) {
        case TYPE_MSG_CENTER_COMMENT:
        case TYPE_FEED_COMMENT:
          parseCommentJson(jsonObject);
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private JSONObject createUserJson() throws JSONException {
      JSONObject user = new JSONObject();
      user.put("uid",AccountUtils.getUid(MainApplication.getInstance()));
      user.put("user_name",AccountUtils.getUserName(MainApplication.getInstance()));
      user.put("user_icon", AccountUtils.getUserIcon(MainApplication.getInstance()));
      return user;
  }

  private void parseCommentJson(JSONObject jsonObject) {
    // optString returns "" for a missing key, which isEmpty skips; a non-numeric id throws and is
    // caught by processIntent.
    String commentId = jsonObject.optString("comment_id");
    if (!TextUtils.isEmpty(commentId)) {
      mReplyCommentId = Long.parseLong(commentId);
    }

    String rootCommentId = jsonObject.optString("root_comment_id");
    if (!TextUtils.isEmpty(rootCommentId)) {
      mRootCommentId = Long.parseLong(rootCommentId);
    }

  }

  String initChatData;

  private void startLoadData() {
    // Locale.US keeps the digits ASCII; for example statusBar 24, type 11 and uid 0 give
    // "?status_bar_height=24&bottom_input_height=60&type=11&uid=&vapp=" followed by the version
    // code.
    mWebView.loadUrl(String.format(Locale.US,
            getWebUrl("secret_chat", "webapp.example/secret_chat/",
                    "?status_bar_height=%d&bottom_input_height=%d&type=%d&uid=%s&vapp=%d"),
            statusBar,
            bottomInputHeight,
            type, uid == 0 ? "" : String.valueOf(uid), MainApplication.getInstance()
                    .getVersionCode()));

  }

  /**
   * Sends {"action":"pay","data":{"status":code}}; status goes out as a string such as "401".
   */
  private void sendPaymentResponse(String code) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("action", "pay");
      JSONObject data = new JSONObject().put("status", code);
      jsonObject.put("data", data);
      mWebView.callHandler("response", jsonObject.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void copy(String data) {
    try {
      JSONObject jsonObject = new JSONObject(data);
      // The text to copy is read from the "context" key; a missing key throws and is only logged.
      AndroidUtil.copyToClipboard(this, jsonObject.getString("context"), "已复制到剪贴板");
    } catch (Exception e) {
      e.printStackTrace();
    }

  }


  private void initChat() {
    // Sends the payload built in processIntent; it is null if that parse failed before it was set.
    callJsHandler("init_chat", "A0000", initChatData);
  }

  private void sendChatSuccess(String msg) {
    // Clearing the ids stops later messages from going out as replies.
    if (mReplyCommentId != null) {
      mReplyCommentId = null;
      mRootCommentId = null;
    }
    callJsHandler("chat_send_success", "A0000", msg);
  }

  /**
   * 显示聊天输入布局
   */
  protected void showChatLayout() {
    if (chatFragment != null && mAudioRecordFrameLayout != null) {
      mAudioRecordFrameLayout.setVisibility(View.VISIBLE);
    }
  }



  /**
   * 隐藏聊天输入布局
   */
  protected void closeChatLayout() {
    if (chatFragment != null && mAudioRecordFrameLayout != null) {
      mAudioRecordFrameLayout.setVisibility(View.GONE);
    }
  }


  @Override
  public void onKeyboardChange(int height) {

  }

  @Override
  protected void loadPageStart() {
  }

  @Override
  protected void loadDataError() {

  }


  @Override
  public void onStartLogin() {
  }

  @Override
  public void onTextSend(String text) {
    // When logged out, login starts and only the latest text is kept, because older pending text
    // is cleared first.
    if (AccountUtils.isLogin(MainApplication.getInstance())) {
      sendPrivateChat(text);
    } else {
      startLogin();
      clearBeforeLoginData();
      beforeLoginTextChat = text;
    }
  }

  @Override
  public void onAudioRecording() {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("action", "recording");
      jsonObject.put("code", "A0000");
      mWebView.callHandler("response", jsonObject.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Asks the page to create an order at the given price.
   */
  public void onOpenChat(int openPrice) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("action", "add_order");
      JSONObject data = new JSONObject();
      data.put("price", openPrice);
      jsonObject.put("data", data);
      mWebView.callHandler("response", jsonObject.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onInputChange(EMConstant.TextAudioSwitchSource source) {
    chatLogListener.onInputSwitch(source);
  }

  @Override
  public void onVideoVoiceChangeEvent(boolean isPause) {

  }

  @Override
  public void onWishAudioRecordFinish(int seconds, String filePath, String source) {
    // Recordings from another source or with an empty path are ignored.
    if (!mAudioRecordSource.equals(source)) {
      return;
    }

    if (TextUtils.isEmpty(filePath)) {
      return;
    }
    try {
      sendAudioChat(new PersonChatInsertEvent(seconds, filePath));
    } catch (Exception e) {
      e.printStackTrace();
      // The upload-finish event is still posted when preparing the send throws.
      EventBus.getDefault().post(new WishAudioUploadFinishEvent());
    }

  }

  private void sendPrivateChat(String text) {
    // Message kind 0 is text; sendAudioChat uses 1 with no text.
    AddMsgReq bean = new AddMsgReq(uid, toUid, roomId, 0, text);
    addCommentId(bean);
    presenter.sendChatText(bean, text);
  }

  private void sendAudioChat(PersonChatInsertEvent event) {
    String url = ApiConfig.getApiHost() + "api/chat/add_msg/";
    // Fetches the uid now if it was still 0 at startup.
    if (uid == 0) {
      uid = Long.parseLong(AccountUtils.getUid(this));
    }
    AddMsgReq bean = new AddMsgReq(uid, toUid, roomId, 1, null);

    // The MD5, duration and reply ids are added only when a file path is present.
    if (!TextUtils.isEmpty(event.getFilePath())) {
      String md5 = FileUtil2.getFileMd5(new File(event.getFilePath()));
      bean.setMd5(md5);
      bean.setDuration(event.getSeconds());
      tempChatInsertEvent = event;
      addCommentId(bean);
    }

    presenter.sendAudioChat(bean, url, MainApplication.getInstance().getUdid2(), event.getFilePath());

  }

  /**
   * Both ids are copied when a reply id is set, even if the root id is null.
   */
  private boolean addCommentId(AddMsgReq bean) {
    if (mReplyCommentId != null) {
      bean.setComment_id(mReplyCommentId);
      bean.setRoot_comment_id(mRootCommentId);
      return true;
    }
    return false;
  }


  @Override
  public void onLogin() {
    try {
      // Refreshes the uid, sends the user object to the page as "mini_login", then sends any
      // pending text unless the account still needs binding.
      uid = Long.parseLong(AccountUtils.getUid(this));
      callJsHandler("mini_login", "A0000", createUserJson().toString());

      if (beforeLoginTextChat != null) {
        if (LoginManager.getInstance().needBind()) {
          ToastUtil.showText(getResources().getString(R.string.login_not_bind));
        } else {
          sendPrivateChat(beforeLoginTextChat);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

    @Override
    public boolean checkBanned() {
        return false;
    }

    @Override
    public int getCommonAudioResId() {
        return 0;
    }

    @Override
  public void onTextSendSuccess(String msgJson, String data) {
    sendChatSuccess(msgJson);
  }

  @Override
  public void onTextSendFail(AddMsgReq data) {
    if (data != null) {
      // Server-adjusted seconds, for example a local time of 1,000,000 ms plus a server offset of
      // 5,000 ms gives 1005.
      long timeStamp = (System.currentTimeMillis() +
          MainApplication.getInstance().getServerTimeMillis()) / 1000;

      // Kind 0 with text content marks a failed text message; onAudioSendFail uses kind 1 with the
      // duration.
      MsgFail msgFail = new MsgFail(0, 0, data.getContent(), String.valueOf(timeStamp));
      notifyJsChatFail(new Gson().toJson(msgFail));
    }
  }


  /**
   * 获取时间戳，时间戳取自服务器时间。
   */
  private int getTimeStamp() {
    // The same server-adjusted seconds as the fail timestamps, narrowed to int.
    return (int) ((System.currentTimeMillis() +
        MainApplication.getInstance().getServerTimeMillis()) / 1000);
  }

  public void startLogin() {
    startLogin("登录后信息才能发出");
  }

  private void startLogin(String remindMsg) {
      LoginManager2.getInstance().setPageSource(EMConstant.LoginPageSource.text_reply.toString()).setLoginCallback(this, new LoginCallback() {
          @Override
          public void onLoginSuccess() {
              onLogin();
          }

          @Override
          public void onLoginFail(EMConstant.LoginFailEnum lfe) {
              loginFailToast();
          }
      }).setRemindText(remindMsg).startLogin();
  }

  /**
   * 清空登录前暂存的文字消息
   */
  private void clearBeforeLoginData() {
    if (beforeLoginTextChat != null) {
      beforeLoginTextChat = null;
    }
  }

  @Override
  public void onAudioSendSuccess(String msgJson, boolean isComment) {
    // The response is parsed first, so invalid JSON skips sendChatSuccess and goes straight to the
    // catch block, which still posts the finish event.
    if (mWebView != null) {
      try {
        JSONObject object = new JSONObject(msgJson);
        sendChatSuccess(msgJson);
        if (mReplyCommentId != null) {
          mReplyCommentId = null;
          mRootCommentId = null;
        }
        // A comment reply on a feed item builds an insert event from the audio saved in
        // sendAudioChat plus the returned comment id and audio_url.
        if (isComment && type == TYPE_FEED_COMMENT) {
          mPersonChatInsertEvent = new PersonChatInsertEvent(tempChatInsertEvent.getSeconds(),
                  tempChatInsertEvent.getFilePath());
          mPersonChatInsertEvent.setCommentId(object.optString("audio_comment_id"));
          mPersonChatInsertEvent.setUrl(object.getJSONObject("msg").optString("audio_url"));
          sendPersonChatInsertEvent();
        }
        EventBus.getDefault().post(new WishAudioUploadFinishEvent());
      } catch (Exception e) {
        e.printStackTrace();
        EventBus.getDefault().post(new WishAudioUploadFinishEvent());
      }
    }
  }

  @Override
  public void onAudioSendFail(Throwable error, AddMsgReq data) {
    // The finish event and toast come first; the page hears about the failure only when the
    // request data is present.
    EventBus.getDefault().post(new WishAudioUploadFinishEvent());
    ToastUtil.show(this, "请求失败，请稍后重试");
    if (data != null) {
      long timeStamp = (System.currentTimeMillis() +
              MainApplication.getInstance().getServerTimeMillis()) / 1000;
      MsgFail msgFail = new MsgFail(1, data.getDuration(), null, String.valueOf(timeStamp));
      notifyJsChatFail(new Gson().toJson(msgFail));
    }
  }

  private void notifyJsChatFail(String content) {
    callJsHandler("chat_send_fail", "A0000", content);
  }

  @Override
  public void setPresenter(ChatContract.Presenter presenter) {
    // checkNotNull throws NullPointerException for a null presenter.
    this.presenter = Preconditions.checkNotNull(presenter);
  }

  public void loginFailToast() {
    ToastUtil.show(this, "不登录则无法发送您的消息哦");
    // Dropping the pending text keeps it from being sent after a later, unrelated login.
    clearBeforeLoginData();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void msgEvent(PrivateChatEvent event) {
    // "pay_finish" becomes 200; for "pay_failed" a numeric data string is used as the status, for
    // example "402" gives 402, while empty or non-numeric data gives 400.
    switch (event.action) {
      case "pay_finish":
        sendPaymentResponse("200");
        break;
      case "pay_failed": {
        String data = event.getData();
        int status = 400;
        if (!TextUtils.isEmpty(data)) {
          try {
            status = Integer.valueOf(data);
          } catch (NumberFormatException e) {
            e.printStackTrace();
          }
        }
        sendPaymentResponse("" + status);
        break;
      }
      default:
        break;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    presenter.subscribe();
  }

  @Override
  protected void onResume() {
    super.onResume();
    presenter.unsubscribe();
  }


  @Override
  protected LoginCallback initLoginCallback() {
      return null;
  }


  @Override
  protected void onDestroy() {
    chatFragment = null;
    // The presenter is shut down before the reference is set to null.
    presenter.onDestroy();
    presenter = null;
    super.onDestroy();
  }

  private void sendPersonChatInsertEvent() {
    // Posts only when the screen was opened from the main feed, with an empty event if no insert
    // event was built.
    if (isFromMainFeed) {
    if (mPersonChatInsertEvent != null) {
        EventBus.getDefault().post(mPersonChatInsertEvent);
    } else {
        EventBus.getDefault().post(new PersonChatInsertEvent(0, ""));
    }
    }
  }

  @Override
  protected void callJsHandler(String action, String code, String data) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("action", action);
      jsonObject.put("code", code);
      jsonObject.put("data", data);
      mWebView.callHandler("response", jsonObject.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
