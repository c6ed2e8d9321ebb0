/*
 * Opens a web activity in one of two modes picked by the isStoredList extra: a message page built
 * from a template with feed values, message type and account uid, or a follow page built from
 * URL-encoded intent extras. initData builds and loads the first URL, and the login callback
 * rebuilds it after login in the same mode, with the current account's uid. When the user is not
 * logged in, the message page is asked for its login state through a JavaScript handler.
 */
package com.lorvidor.elvetor.jsbridge.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.jsbridge.action.JsAction;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.login.base.LoginCallback;

/**
 * Registered with ARouter under this path, so it can also be opened by route.
 */
@Route(path = "/act/userMsgActivity")
public class UserMsgActivity extends BaseWebActivity {

    private String uid;
    private String focusUid;
    private String nickname;
    private String source;
    private String from;
    private boolean isStoredList;
    /**
     * Filled only in message mode by initData, and reused by the login callback to rebuild the
     * URL.
     */
    private String messageUrlTemplate;

    /**
     * Public and not final, so any code can change the key under which start stores the source.
     */
    public static String sourceKey = "WEB_PAGE_SOURCE_KEY";

    public static void start(String source, Bundle bundle) {
        Intent intent = new Intent(MainApplication.getInstance().getApplicationContext(), UserMsgActivity.class);
        // The activity is started from the application context, which Android only allows with
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Writes the source into the caller's own bundle, which therefore must not be null.
        bundle.putString(sourceKey, source);
        intent.putExtras(bundle);
        MainApplication.getInstance().getApplicationContext().startActivity(intent);
    }

    /**
     * Filled from getFeedPos and getFeedIndex and sent as comment_count and like_count.
     */
    private int commentCount;
    private int likeCount;
    private int msgType = 0;

    @Override
    protected void userLogined() {

    }

    @Override
    protected String initLoginFrom() {
        return EMConstant.LoginPageSource.notice.toString();
    }

    @Override
    protected void loadPageStart() {

    }

    @Override
    protected void initData() {

        // These values are read in both modes but used only in message mode.
        commentCount = MainApplication.getInstance().getFeedPos();
        likeCount = MainApplication.getInstance().getFeedIndex();
        isStoredList = getIntent().getBooleanExtra("isStoredList", false);

        if (!isStoredList) {
            Intent intent = getIntent();
            if (intent != null) {
                msgType = intent.getIntExtra("msg_type", 0);
            }

            // A null uid is formatted as an empty string rather than the text "null".
            String uid = AccountUtils.getUid(this);

            // The template's placeholders, in order, are status bar height in dp, comment count,
            // like count, message type, uid and version code, and the format call must keep that
            // order.
            messageUrlTemplate = getWebUrl("myMessage3.3", "mainhost.example/myMessage3.3/",
                    "?status_bar_height=%d&comment_count=%d&like_count=%d&msg_type=%d&uid=%s&vapp=%d");

            String url = String.format(messageUrlTemplate,
                    DensityUtils.px2dip(this, getStatusBarHeight()), commentCount,
                    likeCount, msgType, uid == null ? "" : uid,
                    MainApplication.getInstance().getVersionCode());
            if (mWebView != null) {
                mWebView.loadUrl(url);
            }
        } else {
            // The field uid is set only here; the message branch uses a local variable of the same
            // name.
            showDialog();
            uid = Uri.encode(getIntent().getStringExtra("uid"));
            focusUid = Uri.encode(getIntent().getStringExtra("focusuid"));
            nickname = Uri.encode(getIntent().getStringExtra("nickname"));
            source = Uri.encode(getIntent().getStringExtra("source"));
            from = Uri.encode(getIntent().getStringExtra("from"));
            // Intent extras are stored URL-encoded, and a missing one is formatted as the text
            // "null".
            String urlTemplate = "https://h5.socialhost.example/follow/?status_bar_height=%d&uid=%s&focusuid=%s"
                    + "&nick_name=%s&source=%s&from=%s&vapp=%d&brand=v82";
            // The status bar height is converted from pixels with px2dip before it is formatted.
            String url = String.format(urlTemplate,
                    DensityUtils.px2dip(this, getStatusBarHeight()), uid, focusUid,
                    nickname, source, from,
                    MainApplication.getInstance().getVersionCode());
            if (mWebView != null) {
                mWebView.loadUrl(url);
            }
        }
    }

    @Override
    protected void userUnLogin() {
        // Only the message page is asked for its login state; follow mode does nothing.
        if (!isStoredList) {
            if (mWebView != null) {
                mWebView.callHandler("getLoginState", new Object[]{""});
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setDrawDuringWindowsAnimating(mWebView);
    }

    @Override
    public int getCommonAudioResId() {
        return R.id.comment_audio_root;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_web;
    }

    @Override
    protected void loadDataError() {

    }

    @Override
    protected LoginCallback initLoginCallback() {
        return new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                super.onLoginSuccess();
                // The mode is the one chosen in initData, so this branch relies on initData having
                // filled messageUrlTemplate.
                if (!isStoredList) {
                    String url = String.format(messageUrlTemplate,
                            DensityUtils.px2dip(UserMsgActivity.this, getStatusBarHeight()), commentCount,
                            likeCount, msgType, AccountUtils.getUid(UserMsgActivity.this),
                            MainApplication.getInstance().getVersionCode());
                    if (mWebView != null) {
                        mWebView.loadUrl(url);
                    }
                } else {
                    String urlTemplate = "https://h5.socialhost.example/follow/?status_bar_height=%d&uid=%s&focusuid=%s"
                            + "&nick_name=%s&source=%s&from=%s&vapp=%d&brand=v82";
                    // Follow mode replaces the uid extra with the logged-in account's uid, which,
                    // unlike the other values, is not URL-encoded.
                    String url = String.format(urlTemplate,
                            DensityUtils.px2dip(UserMsgActivity.this, getStatusBarHeight()),
                            AccountUtils.getUid(UserMsgActivity.this), focusUid,
                            nickname, source, from, MainApplication.getInstance().getVersionCode());
                    if (mWebView != null) {
                        mWebView.loadUrl(url);
                    }
                }
            }
        };
    }

    @Override
    protected JsAction initSelfAction() {
        return null;
    }
}
