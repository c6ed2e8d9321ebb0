/*
 * Shows either the message centre or a follow list as a web page inside the WebView from the base
 * web fragment. refreshData reads the arguments bundle, picks one of two URL templates and loads
 * it. It also keeps the chosen mode and parameters in fields, so the login callback can rebuild
 * the same URL after a successful login. loadContent must run first so that the two counts
 * formatted into the message URL are set. Page hooks post a load event on the event bus, ask the
 * page for its login state, and push a refresh request whenever the fragment becomes visible
 * again.
 */
package com.lorvidor.elvetor.fragment;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.LogUtil2;
import com.lorvidor.elvetor.page.RefreshableFragment;
import com.lorvidor.elvetor.eventbus.MsgLoadedEvent;
import com.lorvidor.elvetor.jsbridge.handler.CommonHandler;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.login.base.LoginCallback;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe:消息页面
 */

public class UserMsgFragment extends BaseWebFragment implements RefreshableFragment {

    /**
     * Set in loadContent from the application's getFeedPos and sent as comment_count in the
     * message-page URL.
     */
    private int commentCount;
    /**
     * Set in loadContent from getFeedIndex and sent as like_count.
     */
    private int likeCount;
    /**
     * Message category sent as msg_type; it is 0 when the bundle is null or has no msg_type.
     */
    private int msgType = 0;
    /**
     * True selects the follow-list page and false the message page; it is reset on every
     * refreshData call and read again by the login callback and onPageStarted.
     */
    private boolean isStoredList;
    /**
     * Message-page template from buildUrl, kept so the login callback can format it again with the
     * account uid.
     */
    private String urlFormat;
    /**
     * Follow-list parameters copied from the bundle in refreshData; each one goes through
     * Uri.encode before it is put into the query.
     */
    private String source;
    private String from;
    private String nickname;
    private String focusUid;
    private String uid;

    /**
     * Parses path as an int, so a null or non-numeric path throws NumberFormatException. For
     * example "2" becomes msg_type 2 in a bundle passed as the goto extra to /act/main with module
     * msg, and greenChannel skips the router's interceptors.
     */
    public static void openMsgPage(String path) {
        Bundle bundle = new Bundle();
        bundle.putInt("msg_type", Integer.parseInt(path));
        ARouter.getInstance().build("/act/main").greenChannel().withString("moduleName"
                , "msg").withParcelable("goto", bundle).navigation();
    }

    @Override
    protected void onPageError() {

    }

    @Override
    protected void onPageLoading() {

    }

    @Override
    protected void loadContent() {
        // The counts are read before refreshData because the message URL formats them in; on the
        // first load both would otherwise still be 0.
        commentCount = MainApplication.getInstance().getFeedPos();
        likeCount = MainApplication.getInstance().getFeedIndex();
        refreshData(getArguments());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_msg;
    }

    @Override
    protected CommonHandler createCommonHandler() {
        return null;
    }

    @Override
    protected String getPageName() {
        return EMConstant.LoginPageSource.notice.toString();
    }

    @Override
    protected LoginCallback getLoginCallback() {
        // On login, reloads whichever page refreshData last chose, now with the account uid. It
        // does nothing if the fragment has lost its activity, because the dp conversion and the
        // uid lookup both need it.
        return new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                super.onLoginSuccess();

                FragmentActivity mActivity = getActivity();
                if (mActivity == null) {
                    return;
                }
                if (!isStoredList) {
                    if (webView != null) {
                        // Uses the same six placeholders as refreshData, in order: status bar
                        // height in dp, comment count, like count, msg type, uid and version code.
                        webView.loadUrl(String.format(urlFormat, DensityUtils.px2dip(mActivity, getStatusBarHeight())
                                , commentCount, likeCount, msgType, AccountUtils.getUid(mActivity)
                                , MainApplication.getInstance().getVersionCode()));
                    }
                } else {
                    if (webView != null) {
                        String urlFormat = "https://h5.weiba.cn/follow/?status_bar_height=%d"
                                + "&uid=%s&focusuid=%s&nick_name=%s&source=%s&from=%s&vapp=%d&brand=v82";
                        // Unlike refreshData, uid here comes from the logged-in account rather
                        // than from the bundle; the other follow-list values are the ones
                        // refreshData stored.
                        String pullUrl = String.format(urlFormat,
                                DensityUtils.px2dip(mActivity, getStatusBarHeight())
                                , Uri.encode(AccountUtils.getUid(mActivity)), Uri.encode(focusUid)
                                , Uri.encode(nickname), Uri.encode(source), Uri.encode(from),
                                MainApplication.getInstance().getVersionCode());
                        webView.loadUrl(pullUrl);
                    }
                }
            }

        };
    }

    @Override
    protected void onPageLoaded() {
        // Tells event-bus subscribers that a page finished loading, in either mode.
        EventBus.getDefault().post(new MsgLoadedEvent());
    }

    @Override
    protected void onPageStarted() {
        // Only the message page is asked for its login state, through the JS bridge handler
        // getLoginState with a single empty-string argument.
        if (!isStoredList) {
            if (webView != null) {
                webView.callHandler("getLoginState", new Object[]{""});
            }
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Passes the WebView so the reflective call below can reach its root view's parent.
        onErrorRetry(webView);
    }

    private void onErrorRetry(View view) {
        // Only SDK levels from JELLY_BEAN_MR1 through M get past this check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            handleDispatchDone(view);
        } else {
            try {
                // The root view's parent is the window's view root.
                // setDrawDuringWindowsAnimating(true) is looked up on it with getDeclaredMethod
                // and invoked; any lookup or invoke failure is only printed.
                ViewParent viewRootImpl = view.getRootView().getParent();
                Method method = viewRootImpl.getClass().getDeclaredMethod("setDrawDuringWindowsAnimating", boolean.class);
                method.setAccessible(true);
                method.invoke(viewRootImpl, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleDispatchDone(View view) {
        try {
            ViewParent viewRootImpl = view.getRootView().getParent();
            Method method = viewRootImpl.getClass().getDeclaredMethod("handleDispatchDoneAnimating");
            method.setAccessible(true);
            method.invoke(viewRootImpl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showCommonAudioLayout(String url, String title) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Continues only when the fragment has just become visible and is still added and
        // attached; hiding it skips the refresh.
        if (isHidden() || !isAdded() || isDetached()) {
            return;
        }
        createJsBridgeHandler();
    }

    private void createJsBridgeHandler() {
        LogUtil2.log("Jay", "消息刷新");
        try {
            // Sends {"action":"refresh_data","code":"A0000"} as one string to the page's response
            // handler, asking the page to refresh.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "refresh_data");
            jsonObject.put("code", "A0000");
            callWebView("response", new Object[]{jsonObject.toString()});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshData(Bundle bundle) {
        // A null bundle or a missing flag selects the message page, so the stored-list branch can
        // assume a non-null bundle.
        isStoredList = bundle != null && bundle.getBoolean("isStoredList", false);
        if (!isStoredList) {
            msgType = bundle != null ? bundle.getInt("msg_type", 0) : 0;

            String userId = AccountUtils.getUid(getActivity());
            // buildUrl's result is used as a format string, so it must keep these six placeholders
            // in this order; changing one would make String.format throw or put values in the
            // wrong place.
            urlFormat = buildUrl(
                    "myMessage3.3", "tormelix.com/myMessage3.3/",
                    "?status_bar_height=%d&comment_count=%d&like_count=%d&msg_type=%d&uid=%s&vapp=%d&brand=v82");

            if (webView != null) {
                // A null uid is sent as an empty string, so before login the query carries uid=
                // with nothing after it.
                webView.loadUrl(String.format(urlFormat, DensityUtils.px2dip(getActivity(), getStatusBarHeight()),
                        commentCount, likeCount, msgType, userId == null ? "" : userId,
                        MainApplication.getInstance().getVersionCode()));
            }

        } else {
            showLoadingDialog();
            // Stored in fields so the login callback can rebuild this URL; uid is used only here,
            // because the callback takes the uid from the account.
            uid = bundle.getString("uid");
            focusUid = bundle.getString("focusuid");
            nickname = bundle.getString("nickname");
            source = bundle.getString("source");
            from = bundle.getString("from");
            if (webView != null) {
                String urlFormat = "https://h5.weiba.cn/follow/?status_bar_height=%d"
                        + "&uid=%s&focusuid=%s&nick_name=%s&source=%s&from=%s&vapp=%d&brand=v82";
                String pullUrl = String.format(urlFormat,
                        DensityUtils.px2dip(getActivity(), getStatusBarHeight())
                        , Uri.encode(uid), Uri.encode(focusUid), Uri.encode(nickname)
                        , Uri.encode(source), Uri.encode(from),
                        MainApplication.getInstance().getVersionCode());

                webView.loadUrl(pullUrl);
            }
        }
    }
}
