/*
 * Hosts a web page for the "mine" tab inside BaseWebFragment. loadContent builds the page address
 * from AppConfig2 and user and device values, then loads it in the web view. When a
 * RefreshDataEvent arrives on the main thread, a refresh_data message is sent to the page. The
 * page lifecycle hooks are empty, and no page name, login callback or common JS handler is
 * supplied.
 */
package com.lorvidor.elvetor.ui.mine;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.eventbus.RefreshDataEvent;
import com.lorvidor.elvetor.fragment.BaseWebFragment;
import com.lorvidor.elvetor.jsbridge.action.JsAction;
import com.zalretor.login.base.LoginCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MineWebFragment extends BaseWebFragment {

    /**
     * Returns a plain new instance with no arguments set.
     */
    public static MineWebFragment createJsBridgeHandler() {
        MineWebFragment f = new MineWebFragment();
        return f;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_web;
    }

    @Override
    protected LoginCallback getLoginCallback() {
        return null;
    }

    @Override
    protected void onPageLoaded() {

    }

    @Override
    protected void onPageError() {

    }

    @Override
    protected void onPageStarted() {

    }

    @Override
    protected void loadContent() {
        String path = AppConfig2.getMinePath();
        int height = AppConfig2.getMineH5Height();
        // Besides the path from AppConfig2, the query carries the uid, the app version code, the
        // status bar height converted to dp, the configured H5 height and my_tab=1.
        String url = buildUrl(path, "web.example/" + path + "/",
            "?uid="
                + AccountUtils.getUid(getActivity()) + "&vapp="
                + MainApplication.getInstance().getVersionCode()
                + "&status_bar_height="
                + DensityUtils.px2dp(MainApplication.getInstance(), getStatusBarHeight())
                + "&h5_height=" + height + "&my_tab=1");

        webView.loadUrl(url);
    }

    @Override
    protected JsAction createCommonHandler() {
        return null;
    }

    @Override
    public void showCommonAudioLayout(String errorDesc, String url) {

    }

    @Override
    protected void onPageLoading() {

    }

    /**
     * Sends the page a JSON response whose action is refresh_data and whose code is A0000, using
     * callWebView with the "response" name; a JSON error is only printed.
     */
    public void getAppPackageName() {
        try {
            JSONObject object = new JSONObject();
            object.put("action", "refresh_data");
            object.put("code", "A0000");

            callWebView("response", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread because it calls into the web view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshDataEvent event) {
        getAppPackageName();
    }
}
