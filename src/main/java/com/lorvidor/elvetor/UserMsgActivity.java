/*
 * Hosts a JS-bridge web view that shows either a message page or a follow list, chosen by the
 * "isStoredList" intent extra, and acts on the WebMessageEvents that page posts through EventBus.
 * Page requests are relayed: plain ones go out through pip's API and their results return to the
 * page via callHandler("response"), while audio posts are encrypted and uploaded with
 * FileUploader, but only for paths this screen's own AudioRecordFragment reported. Recorder events
 * are forwarded to the page, and a LoginEvent reloads it. A paused flag gates web messages and
 * reloads, and onDestroy undoes the EventBus registration made in initViews.
 */
package com.lorvidor.elvetor;

import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.lorvidor.elvetor.chat.PrivateChatActivity;
import com.lorvidor.elvetor.commonlib.ViewRecycler;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.eventbus.UpdateEvent;
import com.lorvidor.elvetor.eventbus.WebMessageEvent;
import com.lorvidor.elvetor.jsbridge.JsBridgeInterface;
import com.lorvidor.elvetor.jsbridge.JsBridgeWebView;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoReq;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoRsp;
import com.lorvidor.elvetor.network.NullReq;
import com.lorvidor.elvetor.network.video.one.VideoOneReq;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.pip.api.ApiUrls;
import com.lorvidor.elvetor.util.AesKeyStore;
import com.lorvidor.elvetor.util.AesUtil;
import com.lorvidor.elvetor.util.DensityUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventTracker;
import com.lorvidor.elvetor.util.FileUploader;
import com.lorvidor.elvetor.util.MsgBadgeManager;
import com.lorvidor.elvetor.util.UserInfoUtil;
import com.lorvidor.elvetor.util.cache.DataCache;
import com.lorvidor.elvetor.util.statusbar.StatusBarUtil;
import com.lorvidor.elvetor.utilView.TouchWebview;
import com.lorvidor.elvetor.util.ScreenUtil;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.util.UserUtil;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.lorvidor.elvetor.uikit.dialog.UHDialog;
import com.zalretor.android.lib.core.eventbus.LoginEvent;
import com.zalretor.comment.bean.log.LogBaseEvent;
import com.zalretor.comment.bean.log.LogEventBean;
import com.zalretor.comment.eventbus.AudioRecordedEvent;
import com.zalretor.comment.eventbus.AudioRecordingEvent;
import com.zalretor.comment.eventbus.RecordResetEvent;
import com.zalretor.comment.fragment.AudioRecordFragment;
import com.zalretor.comment.util.AudioFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class UserMsgActivity extends BaseActivity {

    /**
     * True when the intent asks for the follow list instead of the message page; loadPage reads
     * it, and it also decides whether unLogin queries the page and which URL a login reload
     * builds.
     */
    private boolean isStoredList;

    private View noNetView;
    private TouchWebview webView;

    /**
     * Copied from MainApplication once in initViews and put in the message page URL; clear_comment
     * resets the app-level counts, not these fields, so a login reload still sends the values read
     * at creation.
     */
    private int commentCount;
    private int likeCount;

    private AudioRecordFragment audioRecordFragment;
    private FrameLayout recordRoot;
    /**
     * Set from the vid of an open_audio message.
     */
    private long videoId;
    private String entryPointKey= "entry_point";
    private String replyToUidKey = "reply_to_uid";
    private String rootCommentIdKey = "root_comment_id";
    private String commentTypeKey = "comment_type";
    private String replyToKey = "reply_to";
    private String audioKey = "audio";
    /**
     * Field name under which the audio file's md5 is added to the post JSON before it is
     * encrypted.
     */
    private String md5Key = "md5";
    private String durationKey = "duration";
    /**
     * Tag given to the recorder fragment and matched in onEventMainThread, so AudioRecordedEvents
     * tagged by other screens are ignored here.
     */
    private String msgKey = "msg";

    private Pip pip;

    /**
     * Follow-list values from the intent, each passed through Uri.encode in loadPage and kept so
     * the login reload can rebuild the follow URL.
     */
    private String uid;
    private String focusUid;
    private String nickname;
    private String source;
    private String fromPage;
    private UHDialog loadingDialog;
    /**
     * Set in onPause and cleared in onResume; while true, web messages are dropped and the delayed
     * post-login reload does nothing.
     */
    private boolean paused;

    /**
     * Path of the latest request with one leading slash removed; the async callbacks read this
     * shared field when they answer, so with overlapping requests a reply carries the most recent
     * path rather than its own.
     */
    private String currentUrl = "";

    /**
     * From the "msg_type" extra, default 0, and sent to the message page in its URL.
     */
    private int msgType = 0;

    /**
     * Every file path this screen's recorder reported; both audio upload branches refuse any path
     * not in this set.
     */
    private final Set<String> recordedAudioPaths = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        // Zero resources turn off the transition animation for opening this activity.
        overridePendingTransition(0,0);
        setContentView(R.layout.activity_user_message);
        initViews();
    }

    public void initViews() {

        // Read before the page loads because loadPage puts the counts in the URL and every request
        // relay needs pip.
        commentCount = MainApplication.getInstance().getCommentCount();
        likeCount = MainApplication.getInstance().getLikeCount();
        pip = MainApplication.getInstance().getPip();

        // Registered before any view work so messages from the page can arrive; all subscribers
        // here run on the main thread, and onDestroy unregisters.
        EventBus.getDefault().register(this);

        StatusBarUtil.init(getWindow());
        webView = findViewById(R.id.wv_user_message);
        noNetView = findViewById(R.id.tv_nonet);

        audioRecordFragment = new AudioRecordFragment();
        // The tag is set before the fragment is added, so every recording it reports carries
        // msgKey.
        audioRecordFragment.setRecordTag(msgKey);

        recordRoot = findViewById(R.id.fl_msg_record_root);
        // The recording overlay is sized to the whole screen in pixels from ScreenUtil.
        ViewGroup.LayoutParams layoutParams  = recordRoot.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(this);
        layoutParams.height = ScreenUtil.getScreenHeight(this);
        recordRoot.setLayoutParams(layoutParams);

        // Committed synchronously so the fragment is attached before any open_audio message can
        // call showRecordHint on it.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_msg_record_root,audioRecordFragment).commitNowAllowingStateLoss();

        // Remote debugging of the page is on only when the installed app carries FLAG_DEBUGGABLE.
        webView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.addBridgeInterface(new JsBridgeInterface(this), null);
        webView.setiLoadData(new JsBridgeWebView.WebViewLoadListener() {
            @Override
            public void loadStart() {

            }

            @Override
            public void unLogin() {
                dismissLoading();
                // Ask the page to re-check the login state
                if(isStoredList || null == webView){
                    return;
                }
                webView.callHandler("getLoginState", new Object[]{""});
            }

            @Override
            public void loadData() {
                dismissLoading();
            }

            @Override
            public void loadError() {

            }
        });

        // Without a network the page is not loaded and no loading dialog is shown; a tap on the
        // no-network view retries only if the network is back, otherwise the tap does nothing.
        if(!NetworkUtils2.isNetworkAvailable(UserMsgActivity.this)) {
            noNetView.setVisibility(View.VISIBLE);
        } else {
            loadPage();
        }

        // Retry loading once the network is back
        noNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils2.isNetworkAvailable(UserMsgActivity.this)) {
                    noNetView.setVisibility(View.GONE);
                    loadPage();
                }
            }
        });

        // Posts an UpdateEvent with zero arguments on every creation.
        postUpdateEvent();
    }

    private void loadPage() {
        // A fresh loading dialog is shown on each load; it is dismissed by the loadData or unLogin
        // callbacks, or in onDestroy.
        loadingDialog = (UHDialog) UHDialog.init().setTheme(R.style.bar_web_dialog).setLayoutId(R.layout.view_web_progress_dialog).setShowBottom(false).show(getSupportFragmentManager());
        Intent intent = getIntent();
        // Re-read on every load, so a retry from the no-network view takes the same branch.
        isStoredList = getIntent().getBooleanExtra("isStoredList", false);
        if(!isStoredList) {

            if (intent != null) {
                msgType = getIntent().getIntExtra("msg_type", 0);
            }

            // Only the message page gets a listener that finishes the activity when the touch web
            // view reports finishPage.
            webView.setTouch(new TouchWebview.FinishPageListener() {
                @Override
                public void finishPage() {
                    finish();
                }
            });
            // This local shadows the uid field; a null id is sent as an empty string, and the
            // status bar height is converted from pixels to dp for the page.
            String uid = UserUtil.getUserId(this);
            webView.loadUrl(String.format("https://h5.webapp.example/myMessage3.3/?status_bar_height=%d&comment_count=%d&like_count=%d&msg_type=%d&uid=%s&vapp=%d", DensityUtil.px2dip(this, getStatusBarHeight()), commentCount, likeCount, msgType, uid==null?"":uid,MainApplication.getInstance().getAppVersion()));
        } else {
            // Uri.encode keeps characters such as spaces or "&" in a nickname from breaking the
            // query; a missing extra encodes to null, which String.format writes as "null".
            uid = Uri.encode(getIntent().getStringExtra("uid"));
            focusUid = Uri.encode(getIntent().getStringExtra("focusuid"));
            nickname = Uri.encode(getIntent().getStringExtra("nickname"));
            source = Uri.encode(getIntent().getStringExtra("source"));
            fromPage = Uri.encode(getIntent().getStringExtra("from"));
            webView.loadUrl(String.format("https://h5.webapp.example/follow/?status_bar_height=%d&uid=%s&focusuid=%s&nick_name=%s&source=%s&from=%s&vapp=%d", DensityUtil.px2dip(this, getStatusBarHeight()), uid, focusUid, nickname, source, fromPage,MainApplication.getInstance().getAppVersion()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEvent(WebMessageEvent e) {

        // Messages that arrive while the activity is paused are dropped, not queued.
        if(paused){
            return;
        }

        switch (e.action) {

            // "close" and "goback" both finish the activity.
            case "close":
                finish();
                break;
            case "login":
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                // The login page source is recorded after LoginActivity is started.
                MainApplication.getInstance().setLoginPageSource(EMConstant.LoginPageSource.notice);
                break;
            case "goback":
                this.finish();
                break;
            case "request":
                // A request without a URL is ignored.
                if(TextUtils.isEmpty(e.getUrl())) return;
                handleRequest(e);
                break;

            case "clear_comment":
                // Types 1 and 2 both zero the comment count and update the comment badge with 1;
                // any other type zeroes the like count and updates the like badge with 2. Data
                // that is not valid JSON or lacks "type" is logged and changes nothing.
                try {
                    JSONObject jsonObject = new JSONObject(e.getData());
                    int type = jsonObject.getInt("type");
                    if (type == 1) {
                        MainApplication.getInstance().setCommentCount(0);
                        MsgBadgeManager.updateCommentBadge(this, 1);
                        postUpdateEvent();
                    }else if(type == 2){
                        MainApplication.getInstance().setCommentCount(0);
                        MsgBadgeManager.updateCommentBadge(this, 1);
                        postUpdateEvent();
                    }else{
                        MainApplication.getInstance().setLikeCount(0);
                        MsgBadgeManager.updateLikeBadge(this, 2);
                        postUpdateEvent();
                    }
                } catch (JSONException jsonException) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(jsonException);
                }
                break;
            case "open_audio":
                // The recorder opens only when vid, nick_name and user_icon are all present and
                // non-empty; the vid string is parsed as a long.
                try {
                    JSONObject jsonObject = new JSONObject(e.getData());
                    String vid = jsonObject.getString("vid");
                    String nickName = jsonObject.getString("nick_name");
                    String userIcon = jsonObject.getString("user_icon");
                    if(!TextUtils.isEmpty(vid) && !TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(userIcon)) {
                        videoId = Long.valueOf(vid);
                        showAudioRecord(nickName,userIcon);
                    }
                } catch (JSONException jsonException) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(jsonException);
                }
                break;
            case "close_audio":
                hideAudioRecord();
                break;

            case "goto_page":
                dispatchGotoPage(e);
                break;
        }
    }

    /**
     * push UpdateEvent
     */
    private void postUpdateEvent() {
        EventBus.getDefault().post(new UpdateEvent(0, 0, null));
    }

    /**
     * Matches are tried in order by substring, and the first wins: a URL containing both "profile"
     * and "chat" opens a profile.
     */
    private void dispatchGotoPage(WebMessageEvent e) {
        if (e.getUrl().contains("profile")) {
            // The data must at least contain the text "uid"; otherwise a toast is shown and
            // nothing is requested.
            if (TextUtils.isEmpty(e.getData()) || !e.getData().contains("uid")) {
                ToastUtil.show(this, "\u83b7\u53d6\u4e2a\u4eba\u4e3b\u9875\u4fe1\u606f\u5931\u8d25");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(e.getData());
                String uid = jsonObject.getString("uid");

                // The uid string is parsed as a long and sent as a Gson-serialized AuthorInfoReq.
                AuthorInfoReq authorInfoReq = new AuthorInfoReq(Long.valueOf(uid));
                String req = new Gson().toJson(authorInfoReq);

                Call<BaseRsp> call = pip.getApi().getAuthorInfo(req);
                RspCall rspCall = new RspCall(AuthorInfoRsp.class) {
                    @Override
                    public void onReturn(Object data) {
                        RealRsp<AuthorInfoRsp> rsp = (RealRsp<AuthorInfoRsp>) data;
                        String myId = UserInfoUtil.getUserId(UserMsgActivity.this);

                        // Open the profile as its owner when it is the current user's own
                        if (!TextUtils.isEmpty(myId) && myId.equals(rsp.data.getUid() + "")) {
                            UserProfileActivity.start(UserMsgActivity.this, true, rsp.data);
                        } else {
                            UserProfileActivity.start(UserMsgActivity.this, false, rsp.data);
                        }
                    }

                    // A failed author lookup shows nothing to the user.
                    @Override
                    public void onError(Throwable data) {

                    }
                };
                pip.enqueue(call, rspCall);

            } catch (JSONException jsonException) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(jsonException);
            }
        } else if (e.getUrl().contains("go_video")) {
            try {
                JSONObject jsonObject = new JSONObject(e.getData());
                String vid = jsonObject.getString("vid");
                if(!TextUtils.isEmpty(vid)) {
                    openVideo(Long.valueOf(vid));
                }
            } catch (JSONException jsonException) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(jsonException);
            }
        } else if(e.getUrl().contains("chat")){
            openChat(e);
        }
    }

    /**
     * Forwards the "type" and "data" fields unchanged to PrivateChatActivity; any failure, such as
     * a missing field, is logged and the chat is not opened.
     */
    private void openChat(WebMessageEvent e){
        Intent intent = new Intent(UserMsgActivity.this, PrivateChatActivity.class);
        try {
            JSONObject jsonObject = new JSONObject(e.getData());
            int type = jsonObject.getInt("type");
            String data = jsonObject.getString("data");
            intent.putExtra("type",type);
            intent.putExtra("data",data);
            this.startActivity(intent);
        }catch (Exception e1){
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
        }
    }

    /**
     * @param id vid
     */
    private void openVideo(long id) {
        VideoOneReq videoOneReq = new VideoOneReq(id);
        requestVideo(videoOneReq);
    }

    /**
     * Fetches one video and, on success, opens it in MyVideoActivity as a non-owner with
     * play_source 2.
     */
    private void requestVideo(VideoOneReq videoOneReq) {
        String req = new Gson().toJson(videoOneReq);
        Call<BaseRsp> call = pip.getApi().getVideoOne(req);
        RspCall rspCall = new RspCall(VideoData.class) {
            @Override
            public void onReturn(Object data) {
                RealRsp<VideoData> rsp = (RealRsp<VideoData>) data;
                if (rsp.data != null) {
                    VideoData videoData = rsp.data;
                    if (videoData != null) {
                        List<Object> dataList = new ArrayList<>();
                        dataList.add(videoData);
                        // The video is stored in DataCache as a one-element list under
                        // "id_data_list" before the activity starts, and videoIndex "0" points at
                        // that single entry.
                        DataCache.getInstance().put("id_data_list", dataList);
                        Intent intent = new Intent(UserMsgActivity.this, MyVideoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("videoIndex", "0");
                        bundle.putString("isOwner", "0");
                        bundle.putInt("play_source", 2);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(UserMsgActivity.this, "\u89c6\u9891\u4fe1\u606f\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u70b9\u51fb");
                    }
                } else {
                    ToastUtil.show(UserMsgActivity.this, "\u89c6\u9891\u4fe1\u606f\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u70b9\u51fb");
                }
            }

            // A failed video request shows nothing.
            @Override
            public void onError(Throwable data) {

            }
        };
        pip.enqueue(call, rspCall);
    }

    /**
     * @param e request event sent by the web page
     */
    protected void handleRequest(WebMessageEvent e){

        // Only the first slash is removed: "/api/x" becomes "api/x", "//a" becomes "/a".
        currentUrl = e.getUrl();
        if(currentUrl.startsWith("/")){
            currentUrl = e.getUrl().replaceFirst("/","");
        }

        // The upload host serves the two audio branches; the plain relay below swaps in the API
        // host.
        String url = ApiUrls.getUploadHost() + currentUrl;
        // For a post the file path must be one this screen recorded; its md5 is added, then the
        // whole JSON is encrypted by AesUtil with the first 32 characters of the stored key and
        // the first 16 of the udid and sent with the file as the "audio" part. A rejected path or
        // any exception posts RecordResetEvent and shows a toast.
        if(currentUrl.contains("api/post/add/")){
            // Upload the recorded audio together with the encrypted request params
            try {
                try {
                    JSONObject jsonObject = new JSONObject(e.getData());
                    String audioPath = jsonObject.getString("filePath");
                    if (!isRecordedAudio(audioPath)) {
                        EventBus.getDefault().post(new RecordResetEvent());
                        ToastUtil.show(UserMsgActivity.this, "\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                        return;
                    }
                    File audioFile = new File(audioPath);
                    String md5 = AudioFileUtil.getMd5(audioFile);
                    jsonObject.put(md5Key,md5);

                    FileUploader.upload(audioFile, url, "audio",
                            AesUtil.encrypt(AesKeyStore.getInstance().getKey().substring(0,32),
                                    MainApplication.getInstance().getUdid().substring(0,16),
                                    jsonObject.toString()),
                            uploadCallback);
                    return;
                } catch (Exception jsonException) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(jsonException);
                    EventBus.getDefault().post(new RecordResetEvent());
                    ToastUtil.show(UserMsgActivity.this, "\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    return;
                }
            } catch (Throwable throwable) {
            }
            return;
        } else if(currentUrl.contains("last_follower_uid")){
            try {
                JSONObject json = new JSONObject(e.getData());
                String data = json.getString("last_follower_uid");
                if(!TextUtils.isEmpty(data)){
                    MsgBadgeManager.saveLastFollowerUid(this, Long.valueOf(data));
                }
            } catch (JSONException e1) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
            }
            return;
        }else if(e.getUrl().contains("api/comment/audio/add/")){

            try {
                JSONObject jsonObject = new JSONObject(e.getData());
                String filePath = jsonObject.getString("filePath");
                if(!TextUtils.isEmpty(filePath) && isRecordedAudio(filePath)) {
                    String sign = AesUtil.encrypt(AesKeyStore.getInstance().getKey().substring(0,32),
                            mUdid.substring(0,16),
                            jsonObject.toString());
                    FileUploader.upload(new File(filePath),
                            url, "audio",
                            sign
                            , uploadCallback);
                }
            } catch (JSONException jsonException) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(jsonException);
                EventBus.getDefault().post(new RecordResetEvent());
                ToastUtil.show(UserMsgActivity.this, "\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            }
            return;
        }


        // Every other request is posted to the API host; empty data is replaced by a serialized
        // NullReq. If pip is null nothing is sent, yet the follow logging below still runs.
        String reqStr = e.getData();
        if(pip != null) {
            String preApi = ApiUrls.getApiHost();
            url = preApi + currentUrl;
            Call<BaseRsp> call = null;
            if(TextUtils.isEmpty(reqStr)){
                call = pip.getApi().post(url, new Gson().toJson(new NullReq()));
            }else {
                call = pip.getApi().post(url, reqStr);
            }
            // The reply echoes action "request" and the trimmed path along with the response code,
            // msg and data, so the page can match it; a network error only shows a toast.
            RspCall rspCall = new RspCall(String.class) {
                @Override
                public void onReturn(Object data) {
                    RealRsp<String> rsp = (RealRsp<String>) data;
                    if (null == webView) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("action", "request");
                        jsonObject.put("url", currentUrl);
                        jsonObject.put("code", rsp.code);
                        jsonObject.put("msg", rsp.msg);
                        jsonObject.put("data", rsp.data);

                        webView.callHandler("response", new Object[]{jsonObject.toString()});
                    } catch (JSONException jsonException) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(jsonException);
                    }
                }

                @Override
                public void onError(Throwable data) {
                    ToastUtil.show(UserMsgActivity.this, "\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                }
            };
            pip.enqueue(call, rspCall);
        }

        // Follow tracking is logged when the request is sent, not after it succeeds; the event
        // type is "follow" if the request text contains "true" anywhere, e.g. {"follow":true}, and
        // "unfollow" otherwise.
        if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains("/follow/")) {
            LogEventBean logEvent = new LogEventBean();
            logEvent.setSource("follow_list");
            if (reqStr.contains("true")) {
                logEvent.setEventType("follow");
            } else {
                logEvent.setEventType("unfollow");
            }
            EventTracker.getInstance(this).track(new LogBaseEvent(logEvent, null));
        }
    }

    /**
     * Shared by both audio upload branches; upload progress is ignored.
     */
    FileUploader.UploadCallback uploadCallback = new FileUploader.UploadCallback() {
        @Override
        public void onProgress(long bytesRead, long contentLength, boolean done) {
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            // Responses with a code other than 200 are ignored without telling the page or
            // resetting the recorder.
            if(response.code() == 200) {
                if (null == webView) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // The "data" field is decrypted with the same key and udid slices used for
                    // encryption, then tagged with action "request" and currentUrl before it goes
                    // to the page. The recorder is reset whether this succeeds or fails.
                    String json = AesUtil.decrypt(AesKeyStore.getInstance().getKey().substring(0,32), mUdid.substring(0,16),jsonObject.getString("data"));
                    JSONObject data = new JSONObject(json);
                    data.put("action", "request");
                    data.put("url", currentUrl);
                    webView.callHandler("response", new Object[]{data.toString()});
                    EventBus.getDefault().post(new RecordResetEvent());
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    EventBus.getDefault().post(new RecordResetEvent());
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            t.getMessage();
            // A failed upload resets the recorder and shows a toast.
            EventBus.getDefault().post(new RecordResetEvent());
            ToastUtil.show(UserMsgActivity.this, "\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
        }
    };

    private boolean isRecordedAudio(String path) {
        // Null-safe membership check; only paths added in onEventMainThread pass.
        return path != null && recordedAudioPaths.contains(path);
    }

    protected void showAudioRecord(String nickName,String userIcon) {
        // The overlay is shown only when the fragment and root exist and both the nickname and
        // icon are non-empty.
        if(audioRecordFragment != null && recordRoot != null && !TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(userIcon)) {
            recordRoot.setVisibility(View.VISIBLE);
            audioRecordFragment.showRecordHint(nickName,userIcon);
        }
    }

    protected void hideAudioRecord() {
        if(audioRecordFragment != null && recordRoot != null) {
            // Hiding only changes visibility; the fragment stays attached for the next open_audio.
            recordRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Recording finished: passes the audio file info to the web page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AudioRecordedEvent e){
        // The path is added to recordedAudioPaths before the page hears of it, so a later upload
        // of that path is accepted. The page gets duration, md5, path, city and province under
        // action "open_audio" with code "A0000"; a JSON error resets the recorder.
        if (msgKey.equals(e.tag) ) {
            String filePath = e.filePath;
            int duration = e.duration;
            if (!TextUtils.isEmpty(filePath)) {
                recordedAudioPaths.add(filePath);
                String fileMd5 = AudioFileUtil.getMd5(new File(filePath));
                JSONObject responseJosn = new JSONObject();
                JSONObject cdataJson = new JSONObject();
                try {
                    cdataJson.put("fileDuration", duration);
                    cdataJson.put("fileMd5", fileMd5);
                    cdataJson.put("filePath", filePath);
                    cdataJson.put("city", com.zalretor.android.lib.util.UserUtil.getUserCity(this));
                    cdataJson.put("province", com.zalretor.android.lib.util.UserUtil.getUserProvince(this));
                    responseJosn.put("action", "open_audio");
                    responseJosn.put("code", "A0000");
                    responseJosn.put("data", cdataJson);
                    webView.callHandler("response", new Object[]{responseJosn.toString()});
                } catch (JSONException jsonException) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(jsonException);
                    EventBus.getDefault().post(new RecordResetEvent());
                }
            }
        }
    }

    /**
     * Exceptions from dismissing are swallowed, so calling this twice or without a shown dialog is
     * harmless.
     */
    private void dismissLoading() {
        try {
            if (null != loadingDialog) {
                loadingDialog.dismissAllowingStateLoss();
            }
        }catch (Exception e){
        }

    }

    /**
     * Recording in progress: notifies the web page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void audioRecordingEvent(AudioRecordingEvent e) {
        // Every AudioRecordingEvent is forwarded, whatever recorder sent it.
        try {
            JSONObject responseJosn = new JSONObject();
            responseJosn.put("action", "recording");
            responseJosn.put("code", "A0000");
            webView.callHandler("response", new Object[]{responseJosn.toString()});
        } catch (Exception e1){
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
        }
    }

    /**
     * Reloads the page after login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(LoginEvent e) {
        // The reload runs 200 ms later and is skipped if the activity is paused by then. Both URLs
        // use the current user id unencoded: the follow list puts it in place of the intent's uid,
        // and the message page sends it as given instead of mapping null to an empty string.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(paused) {
                    return;
                }
                if(!isStoredList) {
                    webView.loadUrl(String.format("https://h5.webapp.example/myMessage3.3/?status_bar_height=%d&comment_count=%d&like_count=%d&msg_type=%d&uid=%s&vapp=%d", DensityUtil.px2dip(UserMsgActivity.this, getStatusBarHeight()), commentCount, likeCount, msgType, UserUtil.getUserId(UserMsgActivity.this),MainApplication.getInstance().getAppVersion()));
                } else {
                    webView.loadUrl(String.format("https://h5.webapp.example/follow/?status_bar_height=%d&uid=%s&focusuid=%s&nick_name=%s&source=%s&from=%s&vapp=%d", DensityUtil.px2dip(UserMsgActivity.this, getStatusBarHeight()), UserUtil.getUserId(UserMsgActivity.this), focusUid, nickname, source, fromPage,MainApplication.getInstance().getAppVersion()));
                }
            }
        }, 200);

    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the web view is released; nulling webView makes the
        // callbacks that check for null skip their page replies, and unregistering stops further
        // events.
        dismissLoading();
        audioRecordFragment = null;
        ViewRecycler.release(webView);
        webView = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Set before super.onPause so any event handled after this point is dropped.
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        paused = false;
        super.onResume();
    }
}
