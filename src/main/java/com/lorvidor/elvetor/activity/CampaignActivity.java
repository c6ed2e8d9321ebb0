/*
 * Hosts a campaign web page in the shared web activity base. It can be started from anywhere
 * through the startCampaign variants, which all end in startCampaignWithAnim. The launch intent
 * carries the URL, login source, page origin and an animation flag. loadIntentParams copies the
 * source and origin into static fields shared by every instance and subclass, then loads the page,
 * both on first start and on each new intent. After a login the page reloads unless the presenter
 * has asked to skip that reload.
 */
package com.lorvidor.elvetor.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chat.MatchSelect;
import com.lorvidor.elvetor.eventbus.CampaignDestroyEvent;
import com.lorvidor.elvetor.jsbridge.action.JsAction;
import com.lorvidor.elvetor.jsbridge.base.BaseWebActivity;
import com.lorvidor.elvetor.jsbridge.base.WebPresenter;
import com.lorvidor.elvetor.param.log.ActivityPopLog;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.zalretor.android.lib.analysis.analyzer.SensorCollector;
import com.zalretor.login.base.LoginCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/act/campaign")
public class CampaignActivity extends BaseWebActivity {

    private String url;
    /**
     * Static, so the most recently loaded intent's source is what initLoginFrom, userUnLogin and
     * loadPageStart see in every instance.
     */
    protected static EMConstant.LoginPageSource loginSource;
    protected static String h5PageFrom;

    public static void startCampaign(String campaignUrl, EMConstant.LoginPageSource source) {
        startCampaignWithFrom(campaignUrl, source, null);
    }

    public static void startCampaignWithFrom(String campaignUrl, EMConstant.LoginPageSource source, String pageFrom) {
        startCampaignWithAnim(campaignUrl, source, pageFrom, false);
    }

    public static void startCampaignWithAnim(String campaignUrl, EMConstant.LoginPageSource source, String pageFrom,
        boolean close_anim) {
        // The literal gcMain also starts a groupchat_activity sensor collection before launching.
        if (!TextUtils.isEmpty(campaignUrl) && campaignUrl.equals("gcMain")) {
            SensorCollector.getInstance(MainApplication.getInstance())
                .startCollect(MainApplication.getInstance(), "groupchat_activity");
        }
        // Started from the application context, which requires FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(MainApplication.getInstance(), CampaignActivity.class);
        intent.putExtra("url", campaignUrl);
        intent.putExtra("source", source);
        intent.putExtra("h5PageFrom", pageFrom);
        intent.putExtra("cancelAnim", close_anim);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.getInstance().startActivity(intent);
    }

    @Override
    protected void initData() {
        showDialog();
        loadIntentParams(getIntent());
    }

    @Override
    protected LoginCallback initLoginCallback() {
        return new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                super.onLoginSuccess();
                // The skip flag suppresses one reload and is then reset, so the next login reloads
                // again.
                if (!((WebPresenter) mPresenter).isSkipReload()) {
                    if (mWebView != null) {
                        // Reloads the current address as rewritten by getReloadUrl, not the
                        // original intent URL.
                        mWebView.loadUrl(getReloadUrl(mWebView.getUrl()));
                    }
                } else {
                    ((WebPresenter) mPresenter).setSkipReload(false);
                }
            }
        };
    }

    @Override
    protected String initLoginFrom() {
        // Falls back to feed when the intent carried no source.
        return loginSource == null ? EMConstant.LoginPageSource.feed.toString() : loginSource.toString();
    }

    @Override
    protected void loadDataError() {
        EventBus2.getInstance().post(new ActivityPopLog("activity_erro"));
    }

    @Override
    protected void userUnLogin() {
        if (loginSource == EMConstant.LoginPageSource.Splash) {
        }
    }

    @Override
    protected void userLogined() {

    }

    private void loadIntentParams(Intent intent) {
        loginSource = (EMConstant.LoginPageSource) intent.getSerializableExtra("source");
        h5PageFrom = intent.getStringExtra("h5PageFrom");
        url = intent.getStringExtra("url");
        // Loads the intent URL combined with the page origin through getActivityUrl; on a new
        // intent this replaces the current page.
        mWebView.loadUrl(getActivityUrl(url, h5PageFrom));
    }

    @Override
    protected JsAction initSelfAction() {
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            loadIntentParams(intent);
        }
    }

    @Subscribe
    public void onEvent(MatchSelectEvent selectEvent) {
        // Forwards the selection to the page as JSON through the match_change handler.
        callJsHandler("match_change", "A0000", new Gson().toJson(new MatchSelect(selectEvent.selected)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy, so listeners hear of it once base teardown has run.
        EventBus.getDefault().post(new CampaignDestroyEvent());
    }

    @Override
    public int getCommonAudioResId() {
        return R.id.comment_audio_root;
    }

    @Override
    protected void loadPageStart() {
        // Of the sources checked here, only wallet starts a sensor collection when the page begins
        // loading.
        if (loginSource == EMConstant.LoginPageSource.Splash) {

        } else if (loginSource == EMConstant.LoginPageSource.wallet) {
            SensorCollector.getInstance(MainApplication.getInstance())
                .startCollect(MainApplication.getInstance(), "wallet");
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_web;
    }
}
