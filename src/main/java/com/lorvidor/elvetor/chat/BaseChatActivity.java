/*
 * Runs a private chat screen: a bridged web page draws the conversation, and a native ChatFragment
 * at the bottom takes text and audio input. onCreate reads the launch intent, then builds the page
 * URL and loads it. The page sends action events, which onPrivateChatEvent handles before passing
 * them to the subclass through onChatEvent. Native results go back to the page as JSON through the
 * single "response" bridge handler. Sends run through the presenter, whose ChatContract.View
 * callbacks report success or failure to the page. The reply comment ids and a pending pre-login
 * text are the shared state between these paths.
 */
package com.lorvidor.elvetor.chat;

import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.LoginDialogActivity;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.MyVideoActivity;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserProfileActivity;
import com.lorvidor.elvetor.UserReportActivity;
import com.lorvidor.elvetor.chat.fragment.ChatFragment;
import com.lorvidor.elvetor.chat.listener.ChatListener;
import com.lorvidor.elvetor.chat.listener.ChatLogListener;
import com.lorvidor.elvetor.chat.mvp.ChatContract;
import com.lorvidor.elvetor.chat.mvp.ChatPresenter;
import com.lorvidor.elvetor.chat.pojo.AddMsgReq;
import com.lorvidor.elvetor.chat.pojo.MsgFail;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.commonlib.ViewRecycler;
import com.lorvidor.elvetor.jsbridge.JsBridgeWebView;
import com.lorvidor.elvetor.libs.location.base.PresenterWrapper;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoReq;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoRsp;
import com.lorvidor.elvetor.network.NullReq;
import com.lorvidor.elvetor.network.video.one.VideoOneReq;
import com.lorvidor.elvetor.payment.NeedWechatAppException;
import com.lorvidor.elvetor.payment.PaymentManager;
import com.lorvidor.elvetor.payment.WechatDataInvalidException;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.pip.api.ApiUrls;
import com.lorvidor.elvetor.util.AesKeyStore;
import com.lorvidor.elvetor.util.AesUtil;
import com.zalretor.android.lib.util.AndroidUtil;
import com.lorvidor.elvetor.util.DensityUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventTracker;
import com.lorvidor.elvetor.util.UserInfoUtil;
import com.lorvidor.elvetor.util.cache.DataCache;
import com.lorvidor.elvetor.util.statusbar.StatusBarUtil;
import com.lorvidor.elvetor.utilView.TouchWebview;
import com.lorvidor.elvetor.util.ScreenUtil;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.base.param.ReportItemData;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.lorvidor.elvetor.uikit.dialog.UHDialog;
import com.zalretor.android.lib.pip.req.report.ReportCateGoryReq;
import com.zalretor.comment.bean.log.LogBaseEvent;
import com.zalretor.comment.bean.log.LogEventBean;
import com.zalretor.comment.eventbus.ChatInsertEvent;
import com.zalretor.comment.eventbus.LoginRequiredEvent;
import com.zalretor.comment.eventbus.RecordResetEvent;
import com.zalretor.comment.util.AudioFileUtil;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 私聊的基类
 */
public abstract class BaseChatActivity extends BaseActivity implements ChatListener, ChatContract.View {
    /**
     * Taken from the application when the activity is constructed; only sendVideoOneComm uses it,
     * while the other requests go through pip, which initParams assigns.
     */
    private final Pip mPip = MainApplication.getInstance().getPip();

    /**
     * Read from the "type" intent extra, or -1 when that extra is absent; it is the third URL
     * argument and decides whether comment ids are parsed.
     */
    int type;
    protected static final int TYPE_USER_PROFILE = 2;
    protected static final int TYPE_MSG_CENTER = 1;
    /**
     * Types 10 and 11 are the only ones for which processIntent reads comment_id and
     * root_comment_id.
     */
    protected static final int TYPE_FEED_COMMENT = 11;
    protected static final int TYPE_MSG_CENTER_COMMENT = 10;
    public static final String TAG_ACTION = "action";
    public static final String TAG_DATA = "data";
    public static final String TAG_CODE = "code";
    public static final String TAG_MSG = "msg";
    public static final String TAG_URL = "url";
    public static final String TAG_ID = "id";
    public static final String TAG_MD5 = "md5";
    /**
     * Sent as the code of every callJsHandler message and of the recording notice.
     */
    public static final String CODE_SUCCESS = "A0000";
    /**
     * Stays 0 until a logged-in uid is parsed; the page URL then carries an empty string in its
     * place.
     */
    long uid;
    long toUid;
    /**
     * Passed as-is into every AddMsgReq built here; this class never assigns it.
     */
    Long roomId;
    /**
     * The last audio recording that had a path, kept so onAudioSendSuccess can copy its duration
     * and path.
     */
    ChatInsertEvent tempChatInsertEvent;
    /**
     * Posted in onDestroy when set; otherwise an empty ChatInsertEvent(0, "") is posted instead.
     */
    ChatInsertEvent mPersonChatInsertEvent;
    /**
     * Status bar height in dp; it is the first argument of the page URL format.
     */
    int statusBar;
    /**
     * The intent's data JSON with "user" and "timestamp" added; the init_chat answer returns it to
     * the page.
     */
    String initChatData;
    ChatContract.Presenter presenter;
    private Disposable disposable;
    /**
     * While true, only the payment results are handled; every other page action, and onChatEvent,
     * is skipped.
     */
    private boolean isPause;
    /**
     * Text typed while logged out, kept so onLogin can send it once login completes.
     */
    String beforeLoginTextChat;
    /**
     * Reply target ids parsed for comment types; they are attached to outgoing messages until a
     * send succeeds.
     */
    Long mRootCommentId;
    Long mReplyCommentId;
    private ChatFragment chatFragment;
    private TouchWebview mWebView;
    private FrameLayout mAudioRecordFrameLayout;
    /**
     * Handed to the fragment; onWishAudioRecordFinish ignores recordings that report any other
     * source.
     */
    private String mAudioRecordSource = "msg";
    private UHDialog webProgressDialog;
    /**
     * The normalized path of the most recent request, echoed back to the page in the response.
     */
    private String mUrl = "";
    private Pip pip;
    public ChatLogListener chatLogListener = new ChatLogListenerImpl();
    /**
     * Second argument of the page URL format.
     */
    int bottomInputHeight = 60;
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the presenter must exist before initParams, because processIntent
        // casts it and stores the init data in it. init runs before initWebView, which calls the
        // subclass getters getWebView and getNoNetView.
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();

        setContentView(getLayoutId());
        presenter = new ChatPresenter(this,this);

        initParams();
        init();
        initWebView();
    }

    abstract int getLayoutId();

    abstract EMConstant.LoginPageSource getLoginSource();

    abstract String getLoginTitle();

    abstract void init();

    abstract int getFragmentLayoutId();

    abstract FrameLayout getAudioRecordFrameLayout();

    /**
     * uid is parsed only when logged in. The fragment is created here but only added to the layout
     * in startLoadData.
     */
    private void initParams() {
        if (UserInfoUtil.isLogin(this)) {
            uid = Long.parseLong(UserInfoUtil.getUid(this));
        }
        processIntent();
        statusBar = DensityUtil.px2dp(this, getStatusBarHeight());
        pip = MainApplication.getInstance().getPip();
        StatusBarUtil.setup(getWindow());
        chatFragment = new ChatFragment();
        chatFragment.setSource(mAudioRecordSource);
    }

    /**
     * Any failure, such as absent data, malformed JSON or a missing or non-numeric t_uid, is
     * printed and ignored. Fields not yet set then keep their defaults, so toUid stays 0 if t_uid
     * is missing.
     */
    private void processIntent() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", -1);
        try {
            String dataStr = intent.getStringExtra("data");
            JSONObject jsonObject = new JSONObject(dataStr);

            if (UserInfoUtil.isLogin(this)) {
                jsonObject.put("user", createUserJson());
            }

            // Seconds since the epoch on the server clock, since the server offset in ms is added
            // before dividing by 1000.
            jsonObject.put("timestamp", getTimeStamp());
            initChatData = jsonObject.toString();
            ((ChatPresenter) presenter).setInitData(initChatData);
            toUid = Long.parseLong(jsonObject.getString("t_uid"));
            switch (type) {
                case TYPE_MSG_CENTER_COMMENT:
                case TYPE_FEED_COMMENT:
                    parseCommentJson(jsonObject);
                    break;

            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * optString yields an empty string for a missing key, so an absent id leaves its field null. A
     * non-numeric id throws, and processIntent catches that.
     */
    private void parseCommentJson(JSONObject jsonObject) {
        String commentId = jsonObject.optString("comment_id");
        if (!TextUtils.isEmpty(commentId)) {
            mReplyCommentId = Long.parseLong(commentId);
        }

        String rootCommentId = jsonObject.optString("root_comment_id");
        if (!TextUtils.isEmpty(rootCommentId)) {
            mRootCommentId = Long.parseLong(rootCommentId);
        }
    }

    abstract TouchWebview getWebView();

    abstract View getNoNetView();

    abstract String getBaseUrl();

    /**
     * Registers the JS object, the swipe-to-close hook and the load listener, then either shows
     * the no-network view or starts loading.
     */
    public void initWebView() {
        mWebView = getWebView();
        // Remote WebView debugging is switched on only when the app is built debuggable.
        JsBridgeWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        mWebView.addJavascriptObject(new PrivateChatApi(this), null);

        mWebView.setTouch (new TouchWebview.TouchListener() {
            @Override
            public void finishPage() {
                finish();
            }
        });
        mWebView.setiLoadData(new JsBridgeWebView.WebViewLoadListener() {
            @Override
            public void loadData() {
                // Once the page has loaded, the progress dialog closes and a positive "pay" extra
                // is forwarded as an add_order message; 0 or absent sends nothing.
                dismissDialog();
                int pay = getIntent().getIntExtra("pay", 0);
                if (pay > 0) {
                    onOpenChat(pay);
                }
            }

            @Override
            public void unLogin() {
                dismissDialog();
                // The page is asked to re-check its login state with an empty argument.
                mWebView.callHandler("getLoginState", new Object[]{""});
            }

            @Override
            public void loadStart() {

            }

            @Override
            public void loadError() {
            }
        });
        // A tap retries only when the network is back; otherwise the no-network view stays and
        // nothing happens.
        getNoNetView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils2.isNetworkAvailable(BaseChatActivity.this)) {
                    getNoNetView().setVisibility(View.GONE);
                    startLoadData();
                }
            }
        });

        if (!NetworkUtils2.isNetworkAvailable(this)) {
            getNoNetView().setVisibility(View.VISIBLE);
            dismissDialog();
        } else {
            startLoadData();
        }
    }

    /**
     * Shows the progress dialog, stretches the audio input frame to the full screen size and adds
     * the fragment synchronously, then loads the page.
     */
    private void startLoadData() {
        webProgressDialog = (UHDialog) UHDialog.init()
                .setTheme(R.style.bar_web_dialog)
                .setLayoutId(R.layout.view_web_progress_dialog)
                .setShowBottom(false).show(getSupportFragmentManager());
        mAudioRecordFrameLayout = getAudioRecordFrameLayout();
        ViewGroup.LayoutParams mLayoutParams = mAudioRecordFrameLayout.getLayoutParams();
        mLayoutParams.width = ScreenUtil.getScreenWidth(this);
        mLayoutParams.height = ScreenUtil.getScreenHeight(this);
        mAudioRecordFrameLayout.setLayoutParams(mLayoutParams);
        getSupportFragmentManager().beginTransaction()
                .add(getFragmentLayoutId(), chatFragment).commitNowAllowingStateLoss();
        getNoNetView().setVisibility(View.GONE);
        // The base URL is a format string filled in the order status bar dp, input height, type,
        // uid, version code. Locale.US keeps the digits ASCII. Example: statusBar 24, type 1, uid
        // 0 gives the arguments 24, 60, 1, "" and the version code.
        mWebView.loadUrl(String.format(Locale.US, getBaseUrl(), statusBar,bottomInputHeight, type, uid == 0 ? "" : String.valueOf(uid), MainApplication.getInstance().getVersionCode()));
    }

    // 1、唤醒登录 2、页面跳转 3、网络链接 4、初始化数据 5、打开输入框 6、关闭输入框 7、关闭当前页面
    void onPrivateChatEvent(PrivateChatEvent chatEvent) {
        // The payment results are answered before the pause check, so the page learns the outcome
        // even if it arrives while paused: "400" for failure, "200" for finish.
        switch (chatEvent.action) {
            case "pay_failed":
                sendPaymentResponse("400");
                break;
            case "pay_finish":
                sendPaymentResponse("200");
                break;
        }
        if (isPause) {
            return;
        }
        switch (chatEvent.action) {
            case "close"://关闭页面
                finish();
                break;
            case "goback":
                finish();
                break;
            case "goto_page": //跳转页面
                jumpNativePage(chatEvent);
                break;
            case "init_chat"://初始化数据
                initChat();
                break;
            case "open_chat_input"://打开输入框
                showChatLayout();
                break;
            case "close_chat_input"://关闭输入框
                closeChatLayout();
                break;
            case "request"://网络链接
                // An empty URL returns before onChatEvent, so the subclass never sees that event.
                if (TextUtils.isEmpty(chatEvent.getUrl())) {
                    return;
                }
                request(chatEvent);
                break;
            case "login"://登录
                //弹窗后再登录
                Intent intent = new Intent(this, LoginDialogActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "登录后才可连麦哦");
                startActivity(intent);
                MainApplication.getInstance().setLoginPageSource(EMConstant.LoginPageSource.notice);
                break;
            case "toast":
                jsToast(chatEvent.data);
                break;
            case "copy":
                copy(chatEvent.data);
                break;
            case "keyboard_hide":
                chatFragment.hideSoftInput();
                break;
            case "pay":
                try {
                    // Bad payment JSON or invalid payment data only shows a toast. The missing-app
                    // case also reports status "400" to the page.
                    PaymentManager.pay(new JSONObject(chatEvent.getData()));
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                    ToastUtil.show(this, "发起支付失败");

                } catch (NeedWechatAppException e) {
                    ToastUtil.show(this, "请安装微信");
                    sendPaymentResponse("400");
                } catch (WechatDataInvalidException e) {
                    ToastUtil.show(this, "发起支付失败");
                }
                break;
        }
        // Every action that reaches here, handled above or not, is also passed to the subclass.
        onChatEvent(chatEvent);//具体业务实现
    }

    /**
     * Unlike callJsHandler, "data" here is a nested object:
     * {"action":"pay","data":{"status":code}}.
     */
    private void sendPaymentResponse(String code) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(TAG_ACTION, "pay");
            jsonObject.put(TAG_DATA, new JSONObject().put("status", code));
            mWebView.callHandler("response", new Object[]{jsonObject.toString()});
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    abstract void onChatEvent(PrivateChatEvent chatEvent);

    /**
     * The page sends the text under "context"; a missing key or bad JSON is printed and no toast
     * is shown.
     */
    private void jsToast(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String toast = jsonObject.getString("context");
            ToastUtil.show(this, toast);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Copies the "context" value to the clipboard; any parse failure is printed and ignored.
     */
    private void copy(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String copy = jsonObject.getString("context");
            AndroidUtil.copyToClipboard(this, copy, "已复制到剪贴板");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void initChat() {
        callJsHandler("init_chat", CODE_SUCCESS, initChatData);
    }

    /**
     * Clearing the ids means that only messages sent before the first success carry the reply
     * target. After the first success, later messages go out as plain chat.
     */
    private void sendChatSuccess(String data) {
        if (mReplyCommentId != null) {
            mReplyCommentId = null;
            mRootCommentId = null;
        }
        callJsHandler("chat_send_success", CODE_SUCCESS, data);
    }

    /**
     * Targets are matched by substring, in the order profile, go_video, report, secret profile, so
     * the first match wins.
     */
    protected void jumpNativePage(PrivateChatEvent chatEvent) {
        if (chatEvent.getUrl().contains("profile")) {//跳转到个人主页
            // The data must be non-empty and contain the text "uid" before the profile lookup is
            // made.
            if (TextUtils.isEmpty(chatEvent.getData()) || !chatEvent.getData().contains("uid")) {
                ToastUtil.show(this, "获取个人主页信息失败");
                return;
            }
            try {
                String uid = new JSONObject(chatEvent.getData()).getString("uid");
                String bodyString = new Gson().toJson(new AuthorInfoReq(Long.valueOf(uid).longValue()));

                Call<BaseRsp> call = pip.getApi().getAuthorInfo(bodyString);
                RspCall<RealRsp<AuthorInfoRsp>> callback = new RspCall<RealRsp<AuthorInfoRsp>>(AuthorInfoRsp.class) {

                    @Override
                    public void onReturn(RealRsp<AuthorInfoRsp> data) {
                        String myUid = UserInfoUtil.getUid(BaseChatActivity.this);
                        // The profile opens in owner mode only when the fetched author's uid
                        // matches the logged-in uid.
                        if (!TextUtils.isEmpty(myUid) && myUid.equals("" + data.data.getUid())) {
                            UserProfileActivity.start(BaseChatActivity.this, true, data.data);
                        } else {
                            UserProfileActivity.start(BaseChatActivity.this, false, data.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                };
                pip.enqueue(call, callback);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else if (chatEvent.getUrl().contains("go_video")) {//跳到视频详情页
            try {
                String vid = new JSONObject(chatEvent.getData()).getString("vid");
                if (!TextUtils.isEmpty(vid)) {
                    userClickMessage(Long.valueOf(vid));
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else if (chatEvent.getUrl().contains("report")) {//跳到举报页
            try {
                JSONObject obj = new JSONObject(chatEvent.getData());
                this.gotoReport(obj.getInt("type"), obj.getString("vid"));
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else if (chatEvent.getUrl().contains(PrivateChatEvent.JumpPage.PAGE_SECRET_PROFILE)) {
            try {
                JSONObject obj = new JSONObject(chatEvent.getData());
                SecretChatActivity.open(this, obj.getString("t_uid"));
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Fetches the report categories for the type, then opens the report page only when at least
     * one category comes back. An empty vid is sent as 0.
     */
    private void gotoReport(int type, String vid) {
        String data = new Gson().toJson(new ReportCateGoryReq(type));
        Call<BaseRsp> call = pip.getApi().getReportCategory(data);
        RspCall<RealRsp<ReportItemData[]>> callback = new RspCall<RealRsp<ReportItemData[]>>(ReportItemData[].class) {

            @Override
            public void onReturn(RealRsp<ReportItemData[]> data) {
                ReportItemData[] items = data.data;

                List<ReportItemData> lst = new ArrayList<>(Arrays.asList(items));
                if (lst != null && lst.size() > 0) {

                    Intent intent = new Intent(BaseChatActivity.this, UserReportActivity.class);
                    Bundle b = new Bundle();
                    b.putParcelableArrayList("category", (ArrayList<ReportItemData>) lst);
                    long vidL = TextUtils.isEmpty(vid) ? 0 : Long.valueOf(vid).longValue();
                    b.putLong("vid", vidL);
                    b.putInt("type", type);
                    intent.putExtras(b);

                    startActivity(intent);
                }

            }

            @Override
            public void onError(Throwable e) {
            }
        };
        pip.enqueue(call, callback);
    }

    private void userClickMessage(final long vid) {
        sendVideoOneComm(new VideoOneReq(Long.valueOf(vid)));
    }

    /**
     * Fetches one video, puts it into a one-item list in DataCache under "id_data_list", and opens
     * the player at index "0" with play_source 2.
     */
    private void sendVideoOneComm(VideoOneReq req) {

        String data = new Gson().toJson(req);
        Call<BaseRsp> call = mPip.getApi().getVideoOne(data);
        RspCall<RealRsp<VideoData>> callback = new RspCall<RealRsp<VideoData>>(VideoData.class) {

            @Override
            public void onReturn(RealRsp<VideoData> data) {
                if (data.data != null) {
                    VideoData vd = data.data;
                    List<VideoData> list = new ArrayList<>();
                    list.add(vd);

                    if (vd != null) {
                        Intent intent = new Intent(BaseChatActivity.this, MyVideoActivity.class);

                        Bundle mBundle = new Bundle();
                        mBundle.putString("videoIndex", "0");
                        mBundle.putString("isOwner", "0");
                        DataCache.getInstance().put("id_data_list", list);
                        mBundle.putInt("play_source", 2);

                        intent.putExtras(mBundle);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(BaseChatActivity.this, "视频信息获取失败，请重新点击");
                    }

                } else {
                    ToastUtil.show(BaseChatActivity.this, "视频信息获取失败，请重新点击");
                }
            }


            @Override
            public void onError(Throwable e) {
            }
        };
        mPip.enqueue(call, callback);
    }

    /**
     * The page path is normalized to no leading slash and one trailing slash, then appended to the
     * API host. Example: "/chat/list" becomes "chat/list/", and "chat/list/" stays unchanged.
     */
    protected void request(final PrivateChatEvent chatEvent) {
        mUrl = chatEvent.getUrl();
        if (mUrl.startsWith("/")) {
            mUrl = chatEvent.getUrl().replaceFirst("/", "");
        }
        if (!mUrl.endsWith("/")) {
            mUrl = mUrl + "/";
        }
        String bodyString = chatEvent.getData();
        if (pip != null) {
            String realUrl = ApiUrls.getApiHost() + mUrl;
            // An empty body is replaced by the JSON of a NullReq.
            Call<BaseRsp> call = TextUtils.isEmpty(bodyString) ? pip.getApi().post(realUrl,new Gson().toJson(new NullReq())) : pip.getApi().post(realUrl, bodyString);
            RspCall<RealRsp<String>> callback = new RspCall<RealRsp<String>>(String.class) {

                @Override
                public void onReturn(RealRsp<String> data) {
                    if (BaseChatActivity.this.mWebView != null) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject();
                            jsonObject.put(TAG_ACTION, "request");
                            jsonObject.put(TAG_ID, chatEvent.getId());
                            jsonObject.put(TAG_URL, mUrl);
                            jsonObject.put(TAG_CODE, data.code);
                            jsonObject.put(TAG_MSG, data.msg);
                            jsonObject.put(TAG_DATA, data.data);
                            // The answer echoes the page's request id, so the page can match it to
                            // its call, along with the server code, msg and data.
                            BaseChatActivity.this.mWebView.callHandler("response", new Object[]{jsonObject.toString()});
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // On failure only a toast is shown; the page gets no response for that request
                    // id.
                    ToastUtil.show(BaseChatActivity.this, "请求失败，请稍后重试");
                }
            };
            pip.enqueue(call, callback);
        }

        //log上报
        if (!TextUtils.isEmpty(mUrl) && mUrl.contains("/follow/")) {
            LogEventBean bean = new LogEventBean();
            bean.setSource("follow_list");
            if (bodyString.contains("true")) {
                bean.setEventType("follow");
            } else {
                bean.setEventType("unfollow");
            }
            EventTracker.getInstance(this).track(new LogBaseEvent(bean, null));
        }
    }

    protected void showChatLayout() {
        // The frame is assigned only in startLoadData, so before the page starts loading this does
        // nothing.
        if (chatFragment != null && mAudioRecordFrameLayout != null) {
            mAudioRecordFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void closeChatLayout() {
        if (chatFragment != null && mAudioRecordFrameLayout != null) {
            mAudioRecordFrameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTextSend(String s) {
        // When logged out, the text is stored after the login prompt, and onLogin sends it later.
        if (UserInfoUtil.isLogin(MainApplication.getInstance())) {
            sendPrivateChat(s);
        } else {
            startLogin();
            clearBeforeLoginData();
            this.beforeLoginTextChat = s;
        }
    }

    @Override
    public void onStartLogin() {

    }

    /**
     * Tells the page that recording is in progress.
     */
    @Override
    public void onAudioRecording() {
        try {
            JSONObject send = new JSONObject();
            send.put(TAG_ACTION, "recording");
            send.put(TAG_CODE, CODE_SUCCESS);
            mWebView.callHandler("response", new Object[]{send.toString()});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void onOpenChat(int pay) {
        try {
            JSONObject send = new JSONObject();
            send.put(TAG_ACTION, "add_order");
            //{"action":"add_order","data":{"price":...}}
            JSONObject priceData = new JSONObject();
            priceData.put("price", pay);
            send.put(TAG_DATA, priceData);
            mWebView.callHandler("response", new Object[]{send.toString()});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onInputChange(EMConstant.TextAudioSwitchSource source) {
        chatLogListener.onInputSwitch(source);
    }

    @Override
    public void onVideoVoiceChangeEvent(boolean openVoice) {

    }

    @Override
    public void onWishAudioRecordFinish(int duration, String filePath, String source) {
        // Only recordings with this screen's source and a non-empty path are sent. If sending
        // throws, the recorder is told to reset.
        if (mAudioRecordSource.equals(source) && !TextUtils.isEmpty(filePath)) {
            try {
                ChatInsertEvent tempChatInsertEvent = new ChatInsertEvent(duration, filePath);
                sendAudioChat(tempChatInsertEvent);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                EventBus.getDefault().post(new RecordResetEvent());
            }
        }
    }

    @Override
    public void onKeyboardChange(int keyboardHeight) {

        try {
            JSONObject data = new JSONObject();
            // The height arrives in px and is converted to dp; the JSON is passed to the page as a
            // string.
            data.put("keyboard_height", DensityUtil.px2dp(this, keyboardHeight));
            callJsHandler("keyboard_change", CODE_SUCCESS, data.toString());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void sendPrivateChat(String s) {
        // Message kind 0 is text; the reply ids are attached while they are set.
        AddMsgReq addCommentReq = new AddMsgReq(uid, toUid, roomId, 0, s);
        addCommentId(addCommentReq);
        presenter.sendChatText(addCommentReq, s);
    }

    private void sendAudioChat(ChatInsertEvent tempChatInsertEvent) {
        // Audio goes to the upload host rather than the API host.
        String url = ApiUrls.getUploadHost() + "api/chat/add_msg/";
        // Fills uid from the stored login if the activity started logged out.
        if (uid == 0) {
            uid = Long.parseLong(UserInfoUtil.getUid(this));
        }

        AddMsgReq req = new AddMsgReq(uid, toUid, roomId, 1, null);
        // Md5, duration, the remembered recording and the reply ids are set only when a path
        // exists. onWishAudioRecordFinish already requires one.
        if (!TextUtils.isEmpty(tempChatInsertEvent.getPath())) {
            req.setMd5(AudioFileUtil.getMd5(new File(tempChatInsertEvent.getPath())));
            req.setDuration(tempChatInsertEvent.getDuration());
            this.tempChatInsertEvent = tempChatInsertEvent;

            addCommentId(req);
        }

        presenter.sendAudioChat(req, url, MainApplication.getInstance().getUdid2(), tempChatInsertEvent.getPath());
    }

    /**
     * Returns true when reply ids were attached.
     */
    private boolean addCommentId(AddMsgReq addCommentReq) {
        if (mReplyCommentId != null) {
            addCommentReq.setComment_id(mReplyCommentId);
            addCommentReq.setRoot_comment_id(mRootCommentId);
            return true;
        }
        return false;
    }

    /**
     * Safe to call before the dialog exists; any exception from dismissing is swallowed.
     */
    private void dismissDialog() {
        try {

            if (this.webProgressDialog != null) {
                this.webProgressDialog.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Updates uid, sends the page a mini_login message with the user JSON, then sends any text
     * typed before login.
     */
    public void onLogin() {
        try {
            uid = Long.parseLong(UserInfoUtil.getUid(this));
            callJsHandler("mini_login", CODE_SUCCESS, createUserJson().toString());
            if (beforeLoginTextChat != null) {
                sendPrivateChat(beforeLoginTextChat);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Builds the uid, user_name and user_icon object that the page receives at init and after
     * login.
     */
    private JSONObject createUserJson() throws JSONException {
        JSONObject info = new JSONObject();
        info.put("uid", UserInfoUtil.getUid(MainApplication.getInstance()));
        info.put("user_name", UserInfoUtil.getUserName(MainApplication.getInstance()));
        info.put("user_icon", UserInfoUtil.getUserIcon(MainApplication.getInstance()));
        return info;
    }


    @Override
    public void onTextSendSuccess(String currentTime, String content) {
        // The page gets only the send time; the content argument is not forwarded.
        sendChatSuccess(currentTime);
    }

    @Override
    public void onTextSendFail(AddMsgReq req) {
        if (req == null) {
            return;
        }
        // Server-adjusted time in seconds. Example: now 10,500 ms plus an offset of 2,000 ms gives
        // 12.
        long time = (System.currentTimeMillis() + MainApplication.getInstance().getServerTimeOffset()) / 1000;
        // Kind 0 marks a failed text, carrying the content and no duration.
        MsgFail msgFail = new MsgFail(0, 0, req.getContent(), String.valueOf(time));
        notifyJsChatFail(new Gson().toJson(msgFail));
    }

    /**
     * Same server-adjusted seconds as the failure times, narrowed to int for the init JSON.
     */
    private int getTimeStamp() {
        return (int) ((System.currentTimeMillis() + MainApplication.getInstance().getServerTimeOffset()) / 1000);
    }

    public void startLogin() {
        // Requests login through EventBus with type 1 instead of starting a screen directly.
        EventBus.getDefault().post(new LoginRequiredEvent().setType(1).setTitle("登录后信息才能发出"));
    }

    /**
     * Dropping the pending text keeps it from being sent after a later login.
     */
    public void loginFailToast() {
        ToastUtil.show(this, "不登录则无法发送您的消息哦");
        clearBeforeLoginData();
    }

    private void clearBeforeLoginData() {
        if (beforeLoginTextChat != null) {
            beforeLoginTextChat = null;
        }
    }

    @Override
    public void onAudioSendSuccess(String body, boolean personInfoChat) {
        // body is the upload's answer text; the presenter hands it on only for a delivered answer.
        if (body != null && mWebView != null) {
            String jsonKey;
            String jsonStr;

            try {
                JSONObject jsonObject = new JSONObject(body);
                // The answer's "data" is encrypted. It is decrypted with the first 32 characters
                // of the stored key and the first 16 of mUdid. The decrypted JSON's "data" object
                // then goes to the page.
                jsonStr = jsonObject.getString("data");
                jsonKey = AesKeyStore.getInstance().getKey();
                String originalStr = AesUtil.decrypt(jsonKey.substring(0, 32), BaseChatActivity.this.mUdid.substring(0, 16), jsonStr);
                JSONObject resultJson = new JSONObject(originalStr);
                sendChatSuccess(resultJson.getJSONObject("data").toString());
                if (mReplyCommentId != null) {
                    mReplyCommentId = null;
                    mRootCommentId = null;
                }

                //发送评论的同时私信发送成功
                if (personInfoChat && type == TYPE_FEED_COMMENT) {
                    mPersonChatInsertEvent = new ChatInsertEvent(tempChatInsertEvent.getDuration(), tempChatInsertEvent.getPath());
                    mPersonChatInsertEvent.setMsgId(resultJson.getJSONObject("data").optString("msg_id"));
                }

                // The recorder is reset on both the success and the failure path, so the input can
                // record again.
                EventBus.getDefault().post(new RecordResetEvent());
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                EventBus.getDefault().post(new RecordResetEvent());
            }
        }
    }

    @Override
    public void onAudioSendFail(Throwable e, AddMsgReq req) {
        // The reset and the toast happen even when req is null; the page is told only when req is
        // present.
        EventBus.getDefault().post(new RecordResetEvent());
        ToastUtil.show(this, "请求失败，请稍后重试");
        if (req == null) {
            return;
        }
        long time = (System.currentTimeMillis() + MainApplication.getInstance().getServerTimeOffset()) / 1000;
        // Kind 1 marks a failed audio message, carrying its duration and no content.
        MsgFail msgFail = new MsgFail(1, req.getDuration().intValue(), null, String.valueOf(time));
        notifyJsChatFail(new Gson().toJson(msgFail));
    }

    private void notifyJsChatFail(String json) {
        callJsHandler("chat_send_fail", CODE_SUCCESS, json);
    }

    @Override
    public void setPresenter(ChatContract.Presenter presenter) {
        // The presenter is stored wrapped by PresenterWrapper, not as given.
        this.presenter = PresenterWrapper.wrap(presenter);
    }

    @Override
    protected void onPause() {
        // isPause is set before super, so page events that arrive during the transition are
        // already gated.
        isPause = true;
        super.onPause();
        presenter.subscribe();
    }

    @Override
    protected void onResume() {
        isPause = false;
        super.onResume();
        presenter.unsubscribe();
    }

    @Override
    protected void onDestroy() {
        // The insert event is posted first; the WebView and the presenter are then torn down and
        // cleared. Late bridge calls that hit a null WebView fall into callJsHandler's catch.
        sendPersonChatInsertEvent();
        dismissDialog();
        chatFragment = null;
        ViewRecycler.destroy(mWebView);
        mWebView = null;
        presenter.onDestroy();
        presenter = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void sendPersonChatInsertEvent() {
        if (mPersonChatInsertEvent != null) {
            EventBus.getDefault().post(mPersonChatInsertEvent);
        } else {
            // An empty event is posted when no private message was recorded, so listeners are
            // still notified.
            EventBus.getDefault().post(new ChatInsertEvent(0, ""));
        }
    }

    /**
     * Every native-to-page message uses {"action","code","data"}, with data as a string that is
     * often JSON text. Any failure, including a missing WebView, is printed and dropped.
     */
    private void callJsHandler(String handler, String code, String data) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", handler);
            jsonObject.put("code", code);
            jsonObject.put("data", data);
            mWebView.callHandler("response", new Object[]{jsonObject.toString()});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
