/*
 * Shows a login pop-up as a panel that slides up into place and offers one of three layouts:
 * one-key phone login, login with a shared account, or a list of login buttons. Displays, clicks
 * and closes are reported to KPILog. The intent extras read in onQueryArguments (mFrom, kpiLoc,
 * loginFrom, mType) feed onApplyData, which loads the login types and one-key preferences, starts
 * the slide-in and calls initLoginTypeViews to decide which sections are visible. Clicks run
 * through onClick to performClickLoginBtn, onOneKeyLogin or startShareLogin, and each of these
 * hands off to LoginManager. The static AppConfig2.isLoginPopShowing flag keeps a second pop-up
 * from opening, and finish is rerouted through a slide-out animation that ends the activity only
 * when it completes.
 */
package com.baidu.haokan.external.login;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginFromManager.LoginFrom;
import com.baidu.haokan.external.reporting.AppConfig2;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.dialog.DialogActionModel;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.share.ShareStorage;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener: onBindListener and initLoginTypeViews register it on the
 * clickable parts, and onClick dispatches on the view id.
 */
public class LoginPopActivity extends BaseLoginActivity implements View.OnClickListener {

    /**
     * Copied from PopupManager in onCreate when a model is set there, and null otherwise; the
     * pop-up log calls in this class run only when it is non-null.
     */
    public DialogActionModel mModel;
    public View root;
    public MyImageView imgClose;
    public RelativeLayout close;
    public LinearLayout container;
    /**
     * The five button backgrounds, restyled together in fixDarkMode.
     */
    public View btnBack1, btnBack2, btnBack3, btnBack4, btnBack5;
    public TextView loginTitleTv;

    public LinearLayout loginBtn0Ll;
    public ImageView loginBtn0Iv;
    public TextView loginBtn0Tv;

    public ImageView loginBtn1Iv;
    public ImageView loginBtn2Iv;
    public ImageView loginBtn3Iv;
    /**
     * Shows the first sorted login item's icon, and only when a shared account takes the place of
     * the first button.
     */
    public ImageView loginBaiduBtn;
    public ImageView loginBtn5Iv;

    public ImageView shareLoginPortrait;
    public TextView shareLoginName;
    public TextView shareLoginType;
    public ImageView shareLoginActive;

    public LinearLayout loginBaiduLayout;
    public LinearLayout loginWeixinLayout;
    public LinearLayout loginQQLayout;
    public LinearLayout loginWeiboLayout;
    public LinearLayout loginYYLayout;

    /**
     * The row for logging in with the first shared account; initLoginTypeViews shows it only in
     * the non-one-key branch when shared accounts exist.
     */
    public View shareLoginLayout;

    // 一键登录
    public TextView tvAgreement;
    /**
     * Keys into the agreement JSON; setDisclaimersMessage needs the bdyh and bdys entries plus one
     * operator entry, and fails if any is missing.
     */
    public static final String DISCLAIMERS_TYPE_BAIDU = "bdys"; //百度隐私协议
    public static final String DISCLAIMERS_TYPE_HAOKAN = "bdyh";//百度用户协议
    public static final String DISCLAIMERS_TYPE_MOBILE = "yd";//移动协议
    public static final String DISCLAIMERS_TYPE_TELECOM = "dx";//电信协议
    public static final String DISCLAIMERS_TYPE_UNICOM = "lt";//联通协议

    public LinearLayout oneKeyLoginContainer;
    public TextView tvPhotoNum;
    public TextView tvLogin;
    public TextView tvOtherLogin;
    /**
     * Avatar URL from the pass_account_pic extra. When it is non-empty it is drawn into
     * shareLoginActive as a round image; otherwise that view is hidden.
     */
    public String mPic;
    /**
     * Stays DEFAULT unless kpiLoc is "br" or "uc". It is passed to LoginManager.setLoginFrom
     * before each SMS or button login.
     */
    public LoginFrom loginFrom = LoginFrom.DEFAULT;
    public LinearLayout otherMainLogin;
    public LinearLayout loginMainLinell;
    public View lLine1;
    public  View lLine2;
    public  TextView txOther;
    /**
     * Reset to false at the start of initLoginTypeViews and set to true only when the one-key
     * layout was built; onApplyData uses it to choose which display event to log.
     */
    public boolean isOnekeyUI = false;
    /**
     * Location label sent with most login logs; onQueryArguments derives it from the pop_from code
     * or falls back to pop_loc.
     */
    public String kpiLoc;
    /**
     * Built-in agreement JSON, used only when the config from OneKeyLoginPrefs cannot be parsed or
     * lacks a needed entry, name or link.
     */
    public String agreementStr = "{\n"
            + "\t\"lt\": {\n"
            + "\t\t\"text\": \"中国联通认证服务协议\",\n"
            + "\t\t\"link\": \"https://ms.zzx9.cn/html/oauth/protocol2.html\"\n"
            + "\t},\n"
            + "\t\"dx\": {\n"
            + "\t\t\"text\": \"天翼帐号服务与隐私协议\",\n"
            + "\t\t\"link\": \"https://e.189.cn/sdk/agreement/detail.do?hidetop=true\"\n"
            + "\t},\n"
            + "\t\"yd\": {\n"
            + "\t\t\"text\": \"中国移动认证服务协议\",\n"
            + "\t\t\"link\": \"https://wap.cmpassport.com/resources/html/contract.html\"\n"
            + "\t},\n"
            + "\t\"bdyh\": {\n"
            + "\t\t\"text\": \"百度用户协议\",\n"
            + "\t\t\"link\": \"https://passport.baidu.com/static/passpc-account/html/protocal.html\"\n"
            + "\t},\n"
            + "\t\"bdys\": {\n"
            + "\t\t\"text\": \"百度隐私权保护声明\",\n"
            + "\t\t\"link\": \"http://privacy.baidu.com/mdetail?id=288\"\n"
            + "\t}\n"
            + "}";
    /**
     * True when PopupManager reports shared accounts; it selects the "hutong" style in the click
     * and close logs and the shared-account layout.
     */
    public boolean isHuTongLogin = false;
    /**
     * Filled from OneKeyLoginPrefs in onApplyData. onekey needs both the enable flag and the
     * switch. sign is passed to loadOneKeyLogin, num is shown in tvPhotoNum, and operator picks
     * the agreement entry.
     */
    public boolean onekey = false;
    public String sign = "";
    public String num = "";
    public String operator = "";
    /**
     * True only while this instance is the one that set AppConfig2.isLoginPopShowing. This lets
     * onDestroy clear the flag for its own pop-up without touching a flag set by another instance.
     */
    private boolean ownsPopFlag = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // only one login pop may be shown at a time
        if (AppConfig2.isLoginPopShowing) {
            // The duplicate leaves before taking the flag, so ownsPopFlag stays false and its
            // onDestroy leaves the showing pop-up's flag set.
            finish();
            return;
        }
        AppConfig2.isLoginPopShowing = true;
        ownsPopFlag = true;
        if (PopupManager.getInstance().getDialogModel() != null) {
            mModel = PopupManager.getInstance().getDialogModel();
        }
        setContentView(R.layout.activity_login_pop);
        mPageTab = "login";
        mPageTag = "";
        mPageEntry = "";

        // In landscape the third argument to setSystemUiFlags is true only from KitKat on; in
        // portrait the flags are not touched here.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                StatusBarUtils.setSystemUiFlags(((Activity) mContext).getWindow(),
                        true, false, false);
            } else {
                StatusBarUtils.setSystemUiFlags(((Activity) mContext).getWindow(),
                        true, false, true);
            }
        }

        // Restyles the views once at creation in night mode; changeSkin calls fixDarkMode again on
        // every later skin change, whatever the mode.
        if (SkinManager.getInstance().isNightMode()) {
            fixDarkMode();
        }
    }

    @Override
    public void changeSkin(boolean onFinish) {
        super.changeSkin(onFinish);
        onInitStatusBar();
        fixDarkMode();
    }

    /**
     * Reapplies skin-aware backgrounds and text colours to the pop-up's views. It returns early
     * while any of the ten checked views is still unbound. Any exception during restyling is
     * swallowed, leaving views not yet reached in their old style.
     */
    private void fixDarkMode() {
        if (root == null
                || imgClose == null
                || container == null
                || btnBack1 == null
                || btnBack2 == null
                || btnBack3 == null
                || btnBack4 == null
                || btnBack5 == null
                || lLine1 == null
                || lLine2 == null) {
            return;
        }
        try {
            SkinViewUtils.setBackground(this, root, R.color.custom_dialog_panel_bg_color);
            imgClose.setBackgroundDrawable(getResources().getDrawable(R.drawable.image_32));
            container.setBackground(getResources().getDrawable(R.drawable.custom_dialog_bg));
            SkinViewUtils.setTextColor2(this, loginTitleTv, R.color.color_tx2);
            btnBack1.setBackground(getResources().getDrawable(R.drawable.login_pop_drawable));
            btnBack2.setBackground(getResources().getDrawable(R.drawable.login_pop_drawable));
            btnBack3.setBackground(getResources().getDrawable(R.drawable.login_pop_drawable));
            btnBack4.setBackground(getResources().getDrawable(R.drawable.login_pop_drawable));
            btnBack5.setBackground(getResources().getDrawable(R.drawable.login_pop_drawable));
            SkinViewUtils.setTextColor2(this, tvAgreement, R.color.color_tx4);
            SkinViewUtils.setTextColor2(this, tvPhotoNum, R.color.color_tx2);
            SkinViewUtils.setTextColor2(this, tvOtherLogin, R.color.color_tx4);

            lLine1.setBackgroundColor(getResources().getColor(R.color.color_li2));
            lLine2.setBackgroundColor(getResources().getColor(R.color.color_li2));
            SkinViewUtils.setTextColor2(this, txOther, R.color.color_tx4);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onInitStatusBar() {
        // Colours the status bar with the panel background colour; the fourth argument is true
        // only outside night mode.
        StatusBarUtils.applyStatusBarColorStyleFull(getWindow(), true,
                getResources().getColor(R.color.custom_dialog_panel_bg_color),
                !SkinManager.getInstance().isNightMode(), false);
    }

    /**
     * Maps the pop_from code to kpiLoc: for example, 54001 gives "like", 47504 or 3 give "follow",
     * and an unlisted code such as the default 0 falls back to the pop_loc string. mLoginTitle is
     * set even when the intent is null.
     */
    @Override
    public void onQueryArguments(Intent in) {
        super.onQueryArguments(in);
        mLoginTitle = LoginTitleHelper.getTitleFromIntent(in);
        if (in != null) {
            mPic = in.getStringExtra("pass_account_pic");
            mLoc = in.getStringExtra("pop_loc");
            mFrom = in.getIntExtra("pop_from", 0);
            // Takes vid and type from getIntent() rather than from the in argument.
            mVid = getIntent().getStringExtra("vid");
            if(mFrom == 54001){// 点赞
                kpiLoc = "like";
            }else if(mFrom == 47504 || mFrom == 3){ //关注
                kpiLoc = "follow";
            }else if(mFrom == 47505){// 下载
                kpiLoc = "download";
            }else if(mFrom == 47506){// 收藏
                kpiLoc = "collection";
            }else if(mFrom == 1000){// 我的
                kpiLoc = "my_bar";
            }else {//其他
                kpiLoc = mLoc;
            }
            // Stored as the string "1" or "0"; performClickLoginBtn passes it to each
            // sendLoginClick.
            boolean mType = getIntent().getBooleanExtra("type", false);
            if(mType){
                this.mType = "1";
            }else{
            	this.mType = "0";
            }
            // Only the fallback branch can produce "br" or "uc", because the fixed codes map to
            // other labels; those two values switch loginFrom to the video clarity entries.
            if ("br".equals(kpiLoc)) {
                loginFrom = LoginFrom.VIDEO_CLARITY_FD;
            } else if ("uc".equals(kpiLoc)) {
                loginFrom = LoginFrom.VIDEO_CLARITY_SC;
            }
        }
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // The slide distance in pixels is the screen height minus the status bar minus 100dp. For
        // example, 2340 - 80 - 300 (100dp at density 3) = 1960, so the panel starts 1960 px below
        // its resting place.
        int screenHeight = (int) ((float) ScreenManager.get().getScreenHeight() - ScreenManager.get().getStatusBarHeight() - DisplayUtils.dip2pix(this, 100));
        mTransY = screenHeight;
        performTranslationAnim(true);

        // Index i of this list backs views[i] in initLoginTypeViews and index i in
        // performClickLoginBtn, so the sort order decides what each button opens.
        mLoginTypeList = LoginTypeItem.getLoginItemsSorted(LoginManager.getLastLoginType());
        onekey = OneKeyLoginPrefs.getOneKeyLoginEnable() && OneKeyLoginPrefs.getOneKeySwitch();
        sign = OneKeyLoginPrefs.getOneKeyLoginSign();
        num = OneKeyLoginPrefs.getOneKeyLoginNum();
        operator = OneKeyLoginPrefs.getOneKeyLoginOperator();
        // Only the switch is checked here, so availability is queried even when the enable flag is
        // off; the call's result is not used in this method.
        if (OneKeyLoginPrefs.getOneKeySwitch()) {
            LoginManager.getOneKeyLoginIsAvailable(getApplicationContext());
        }
        initLoginTypeViews();
        loginTitleTv.setText(mLoginTitle);
        // Sends the one-key display event when that layout was built. Otherwise it sends the
        // pop-up display log (only when a model exists) and then a display log styled "hutong" or
        // "common".
        if(isOnekeyUI){
            KPILog.sendOneKeyLoginDisplay(kpiLoc);
        }else{
            if (mModel != null) {
                KPILog.sendLoginPopLog(mModel.getId(), String.valueOf(mModel.getLogId()), mModel.getPopupName(), "display", "pop_up",
                        mVid, PopupManager.getInstance().parsePopFrom(getIntent()),
                        PopupManager.getInstance().hasV2ShareAccounts()?"hutong":"no_hutong");
            }
            KPILog.sendLoginDisplay(PopupManager.getInstance().hasV2ShareAccounts()?"hutong":"common", kpiLoc);
        }
    }

    /**
     * While true, performTranslationAnim returns without starting anything, so calls made during a
     * running slide are dropped.
     */
    public boolean isAniming;
    public List<LoginTypeItem> mLoginTypeList;
    /**
     * The distance below the resting place, in pixels, from which the panel slides in and to which
     * it slides out; set in onApplyData.
     */
    public int mTransY;

    /**
     * Slides container over 300 ms. Showing goes from mTransY to 0; hiding goes from 0 to mTransY
     * and calls the real finish, with no window transition, when the animation ends. With no
     * container, a hide finishes at once. If start throws, a hide also finishes at once, so a
     * failed animation does not keep the activity open.
     */
    private void performTranslationAnim(final boolean performShow) {
        if (container == null) {
            if(!performShow){
                super.finish();
                overridePendingTransition(0, 0);
            }
            return;
        }
        if (isAniming)
            return;
        ObjectAnimator valueAnimator;
        if (performShow) {
            valueAnimator = ObjectAnimator.ofFloat(container, "translationY", mTransY, 0);
        } else {
            valueAnimator = ObjectAnimator.ofFloat(container, "translationY", 0, mTransY);
        }
        valueAnimator.setDuration(300);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAniming = false;
                if (!performShow) {
                    // This must be LoginPopActivity.super.finish: a plain finish() would re-enter
                    // the override and start another slide-out.
                    LoginPopActivity.super.finish();
                    overridePendingTransition(0, 0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        try {
            valueAnimator.start();
            // The shared flag is released as soon as the slide-out starts, so a new pop-up may
            // open during the 300 ms animation. ownsPopFlag is cleared with it so this instance's
            // onDestroy does not clear the newer pop-up's flag.
            if(!performShow){
                AppConfig2.isLoginPopShowing = false;
                ownsPopFlag = false;
            }
        } catch (Exception e) {
            if (!performShow) {
                super.finish();
                overridePendingTransition(0, 0);
            }
        }

    }

    /**
     * loginBaiduLayout, tvOtherLogin and tvLogin get their listener in initLoginTypeViews instead,
     * once their visibility has been settled.
     */
    @Override
    public void onBindListener() {
        super.onBindListener();
        loginBtn0Ll.setOnClickListener(this);
        loginWeixinLayout.setOnClickListener(this);
        loginQQLayout.setOnClickListener(this);
        loginWeiboLayout.setOnClickListener(this);
        loginYYLayout.setOnClickListener(this);
        close.setOnClickListener(this);
        root.setOnClickListener(this);
        shareLoginLayout.setOnClickListener(this);
    }

    /**
     * Each button id maps to an index into mLoginTypeList rather than to a fixed login type. Three
     * ids select index 0 and the others select 1 to 4, so the login that opens depends on the
     * order getLoginItemsSorted produced.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_pop_weixin_layout:
                performClickLoginBtn(1);
                break;
            case R.id.login_pop_qq_layout:
                performClickLoginBtn(2);
                break;
            case R.id.login_pop_weibo_layout:
                performClickLoginBtn(3);
                break;
            case R.id.login_pop_yy_layout:
                performClickLoginBtn(4);
                break;
            case R.id.login_pop_baidu_layout:
                performClickLoginBtn(0);
                break;
            case R.id.login_main_btn_0_ll:
                performClickLoginBtn(0);
                break;
            case R.id.login_main_btn_1_iv:
                performClickLoginBtn(1);
                break;
            case R.id.login_main_btn_2_iv:
                performClickLoginBtn(2);
                break;
            case R.id.login_main_btn_3_iv:
                performClickLoginBtn(3);
                break;
            case R.id.login_main_btn_4_iv:
                performClickLoginBtn(0);
                break;
            case R.id.login_main_btn_5_iv:
                performClickLoginBtn(4);
                break;
            // Opens SMS login and logs the click with a loc entry only for pop_from 54001 ("like")
            // or 47504 ("follow"); any other code sends no loc.
            case R.id.tv_other_login:
                LoginManager.setLoginFrom(loginFrom);
                LoginManager.openSMSLogin(mContext);
                List<Map.Entry<String, String>> others = new ArrayList<>();
                others.add(new AbstractMap.SimpleEntry<>("type", "other_login"));
                others.add(new AbstractMap.SimpleEntry<>("style", "one_click_login"));
                if (mFrom == 54001) {
                    others.add(new AbstractMap.SimpleEntry<>("loc", "like"));
                }else if(mFrom == 47504){
                	others.add(new AbstractMap.SimpleEntry<>("loc", "follow"));
                }
                KPILog.sendCommonPackLog("click", "login_clk", "", "", others);
                break;
            case R.id.tv_login:
                onOneKeyLogin();
                break;

            // Logs the cancel and notifies LoginManager, then finish starts the slide-out, and
            // finally closeLog reports the close when a model exists.
            case R.id.login_main_root:
            case R.id.close_part:
                cancelLogin();
                finish();
                closeLog();
                break;
            case R.id.share_login_layout:

                startShareLogin();

                break;
        }
    }

    /**
     * Logs closing the pop-up with the model's id, log id and name, the parsed pop-from value and
     * the hutong state; it does nothing without a model.
     */
    private void closeLog(){
        if (mModel != null) {
            String enType = PopupManager.getInstance().parsePopFrom(getIntent());
            KPILog.sendLoginPopLog(mModel.getId(), String.valueOf(mModel.getLogId()), mModel.getPopupName(), "click", "close_pop_up", mVid,
                    enType, PopupManager.getInstance().hasV2ShareAccounts()?"hutong":"no_hutong");
        }
    }

    /**
     * Logs in with the first shared account. Fast double taps are dropped, and with an empty
     * account list only a toast is shown. Only pop_from 54001 sends an extra click log here. The
     * unlogin pop-up is marked as shown after the hand-off.
     */
    public void startShareLogin() {
        if (ImageUtils2.isFastDoubleClick()) {
            return;
        }
        initSapiAccount();
        // initSapiAccount runs first, and this list is read after it.
        List<ShareStorage.StorageModel> shareDataList = SapiAccountManager.getInstance().getV2ShareModelList();
        if(shareDataList.size() == 0){
            MToast.showToastMessage("没有可互通账号", Toast.LENGTH_LONG);
            return;
        }
        if(mFrom == 54001){
            List<Map.Entry<String, String>> others = new ArrayList<>();
            others.add(new AbstractMap.SimpleEntry<>("loc", "like"));
            others.add(new AbstractMap.SimpleEntry<>("type", "hutong"));
            others.add(new AbstractMap.SimpleEntry<>("style", "hutong"));
            KPILog.sendCommonPackLog("click", "login_clk", "", "", others);
        }
        LoginManager.shareLogin(this, kpiLoc, mVid, mModel, shareDataList.get(0));
        PopupManager.getInstance().setUnloginPopShown(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every finish, including the one-key callbacks and the close clicks, first plays the
     * slide-out; the activity really ends only inside performTranslationAnim.
     */
    @Override
    public void finish() {
        performTranslationAnim(false);
    }

    @Override
    public void onBackPressed() {
        // Unlike the close button, back does not call closeLog; cancelLogin runs after the
        // superclass has handled the press.
        super.onBackPressed();
        cancelLogin();
    }

    /**
     * The style checks shared accounts first: when isHuTongLogin is true it sends "hutong" even if
     * onekey is also true; otherwise it sends "one_click_login" or "common".
     */
    private void cancelLogin() {
        KPILog.sendLoginPopClose(isHuTongLogin?"hutong":onekey?"one_click_login":"common", kpiLoc);
        LoginManager.performLoginCancelAction();
    }

    public String mLoc;
    /**
     * The pop_from code, 0 when the extra is absent; it drives kpiLoc and the extra loc entries in
     * some click logs.
     */
    public int mFrom;
    public String mVid;
    /**
     * "1" or "0" from the boolean type extra.
     */
    public String mType;
    public String mLoginTitle;
    // loginbtn0 or sharelogin
    private void initLoginTypeViews() {
        isOnekeyUI = false;
        // With no list loaded, it returns before any visibility change and before tvOtherLogin and
        // tvLogin get their click listener.
        if (mLoginTypeList == null)
            return;
        // loginBaiduBtn is not in this array; it only receives the index-0 icon in the
        // shared-account case.
        ImageView[] views = new ImageView[]{loginBtn0Iv, loginBtn1Iv, loginBtn2Iv, loginBtn3Iv, loginBtn5Iv};
        isHuTongLogin = PopupManager.getInstance().hasV2ShareAccounts();
        // Hides every section and shows the one-key container as a starting point; the branches
        // below turn on their own parts and the block after the loop settles the rest.
        shareLoginLayout.setVisibility(View.GONE);
        loginBtn0Ll.setVisibility(View.GONE);
        oneKeyLoginContainer.setVisibility(View.VISIBLE);
        otherMainLogin.setVisibility(View.GONE);
        loginBaiduLayout.setVisibility(View.GONE);
        loginMainLinell.setVisibility(View.GONE);
        if (onekey) {
            loginBtn0Ll.setVisibility(View.GONE);
            oneKeyLoginContainer.setVisibility(View.VISIBLE);
            otherMainLogin.setVisibility(View.GONE);

            tvPhotoNum.setText(num);
            String key;
            // "CU" selects the lt entry, "CT" the dx entry, and any other value, including an
            // empty one, the yd entry.
            if ("CU".equals(operator)) {
                key = DISCLAIMERS_TYPE_UNICOM;
            } else if ("CT".equals(operator)) {
                key = DISCLAIMERS_TYPE_TELECOM;
            } else {
                key = DISCLAIMERS_TYPE_MOBILE;
            }
            // Tries the config from OneKeyLoginPrefs first. If it does not parse or lacks a name
            // or link, the built-in agreementStr is used instead.
            if(!setDisclaimersMessage(OneKeyLoginPrefs.getOneKeyLoginConfig(), key)){
                setDisclaimersMessage(agreementStr, key);
            }
            isOnekeyUI = true;

            if (!TextUtils.isEmpty(mPic)) {
                shareLoginActive.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displaySingleRoundImage(mContext, mPic, shareLoginActive, 16, true, true, false, false);
            } else {
                shareLoginActive.setVisibility(View.GONE);
            }
        } else {
            oneKeyLoginContainer.setVisibility(View.GONE);
            for (int i = 0; i < mLoginTypeList.size(); i++) {
                ImageView imageView = views[i];
                LoginTypeItem loginItem = mLoginTypeList.get(i);
                if (i == 0) {
                    // Runs once, for the first item only, passing whether shared accounts exist.
                    PopupManager.getInstance().setPopupPending(isHuTongLogin);
                    if (isHuTongLogin) {
                        ShareStorage.StorageModel storageModel = PopupManager.getInstance().getFirstV2ShareModel();
                        shareLoginLayout.setVisibility(View.VISIBLE);
                        loginBtn0Ll.setVisibility(View.GONE);
                        shareLoginName.setText(storageModel.displayname);
                        // The subtitle inserts the source app of the first shared account into its
                        // format string.
                        shareLoginType.setText(String.format("通过%s账号登陆", storageModel.app));
                        HaokanGlide.with(this).load(storageModel.url).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(shareLoginPortrait);
                        loginBaiduBtn.setImageResource(loginItem.icon);
                        oneKeyLoginContainer.setVisibility(View.GONE);
                        otherMainLogin.setVisibility(View.VISIBLE);
                    } else {
                        loginBtn0Ll.setVisibility(View.VISIBLE);
                        loginBtn0Tv.setText(loginItem.name);
                        imageView.setImageResource(loginItem.loginIcon);
                        shareLoginLayout.setVisibility(View.GONE);
                        otherMainLogin.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(mPic)) {
                        shareLoginActive.setVisibility(View.VISIBLE);
                        ImageLoaderUtil.displaySingleRoundImage(mContext, mPic, shareLoginActive, 16, true, true, false, false);
                    } else {
                        shareLoginActive.setVisibility(View.GONE);
                    }
                } else {
                    // Later items use item.icon, while the first button in the case without shared
                    // accounts uses loginIcon.
                    imageView.setImageResource(loginItem.icon);
                }
            }
        }
        // With shared accounts, the loginBaiduLayout row and the line row are shown, and only then
        // does the row get this activity as its listener. Without them, only the line row shows.
        if(onekey){
            oneKeyLoginContainer.setVisibility(View.VISIBLE);
            loginBaiduLayout.setVisibility(View.GONE);
            loginMainLinell.setVisibility(View.GONE);
        }else{
            if(isHuTongLogin){
                oneKeyLoginContainer.setVisibility(View.GONE);
                loginBaiduLayout.setVisibility(View.VISIBLE);
                loginMainLinell.setVisibility(View.VISIBLE);
                loginBaiduLayout.setOnClickListener(this);
            }else {
                loginMainLinell.setVisibility(View.VISIBLE);
                oneKeyLoginContainer.setVisibility(View.GONE);
                loginBaiduLayout.setVisibility(View.GONE);
            }
        }
        tvOtherLogin.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    /**
     * Ignores an index outside the list. Type codes -1, 42, 15, 2 and 58 each set loginFrom, open
     * their login through LoginManager and send a per-type click log. Any other code opens nothing
     * but still sends the login_clk log with an empty type and marks the unlogin pop-up as shown.
     */
    private void performClickLoginBtn(int idx) {
        if (mLoginTypeList != null && idx >= 0 && idx < mLoginTypeList.size()) {
            initSapiAccount();
            LoginTypeItem itemType = mLoginTypeList.get(idx);
            String kpiType = "";
            switch (itemType.type) {
                case -1:
                    LoginManager.setLoginFrom(loginFrom);
                    LoginManager.openSMSLogin(mContext);
                    KPILog.sendLoginClick( "login_popup_window", "click_register_login", mType);
                    kpiType = "phone";
                    break;
                case 42:
                    LoginManager.setLoginFrom(loginFrom);
                    LoginManager.openWeixinLogin(mContext);
                    KPILog.sendLoginClick( "login_popup_window", "click_weixin_login", mType);
                    kpiType = "weixin";
                    break;
                case 15:
                    LoginManager.setLoginFrom(loginFrom);
                    LoginManager.openQQLogin(mContext);
                    KPILog.sendLoginClick( "login_popup_window", "click_qq_login", mType);
                    kpiType = "qq";
                    break;
                case 2:
                    LoginManager.setLoginFrom(loginFrom);
                    LoginManager.openSinaLogin(mContext);
                    KPILog.sendLoginClick( "login_popup_window", "click_weibo_login", mType);
                    kpiType = "weibo";
                    break;
                case 58:
                    LoginManager.setLoginFrom(loginFrom);
                    LoginManager.openYYLogin(mContext);
                    KPILog.sendLoginClick( "login_popup_window", "click_yy_login", mType);
                    kpiType = "yy";
                    break;
            }
            // For example, kpiLoc "like", no shared accounts and type 15 send loc=like,
            // style=common, type=qq.
            List<Map.Entry<String, String>> list = new ArrayList<>();
            list.add( new AbstractMap.SimpleEntry<>( "loc", kpiLoc ) );
            if(isHuTongLogin){
                list.add( new AbstractMap.SimpleEntry<>( "style", "hutong" ) );
            }else{
                list.add( new AbstractMap.SimpleEntry<>( "style", "common" ) );
            }
            list.add( new AbstractMap.SimpleEntry<>( "type", kpiType ) );
            KPILog.sendCommonPackLog("click", "login_clk", "", "", list);
            PopupManager.getInstance().setUnloginPopShown(true);
        }
    }

    /**
     * Logs the click, starts one-key login with the stored sign and shows the "logging in" toast
     * at once. The listener finishes the pop-up on success or cancel, logging the success first.
     */
    private void onOneKeyLogin() {
        if (ImageUtils2.isFastDoubleClick()) {
            return;
        }
        initSapiAccount();

        List<Map.Entry<String, String>> list = new ArrayList<>();
        // The final local captures kpiLoc at click time, and the success callback logs that value.
        final String kpiLoc = this.kpiLoc;
        list.add( new AbstractMap.SimpleEntry<>( "type", "one_click_login" ) );
        list.add( new AbstractMap.SimpleEntry<>( "style", "one_click_login" ) );
        list.add( new AbstractMap.SimpleEntry<>( "loc", kpiLoc ) );
        KPILog.sendCommonPackLog("click", "login_clk", "", "", list);
        LoginManager.loadOneKeyLogin(mContext, sign, new ILoginListener() {
            @Override
            public void onSuccess() {
                KPILog.sendOneKeyLoginSuccess("one_click_login", kpiLoc);
                finish();
            }
            @Override
            public void onCancel() {
                finish();
            }
        });
        MToast.showToastMessage("正在登录中");
        PopupManager.getInstance().setUnloginPopShown(true);
    }

    /**
     * Clears the shared flag only if this instance still owns it. A duplicate that finished in
     * onCreate, or an instance whose slide-out already released the flag, leaves it alone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ownsPopFlag) {
            AppConfig2.isLoginPopShowing = false;
        }
    }


    /**
     * Builds the agreement line from the operator entry plus the bdyh and bdys entries, makes each
     * name a tappable link and puts the line in tvAgreement. It returns false, leaving tvAgreement
     * unchanged, when the JSON fails to parse, any of the three entries is missing, or any name or
     * link is empty. It returns true only after the text is set.
     */
    public boolean setDisclaimersMessage(String disclaimersInfo, String operatorConfig) {
        try {
            JSONObject jsonObject = new JSONObject(disclaimersInfo);
            JSONObject operatorItemObj = jsonObject.optJSONObject(operatorConfig);
            JSONObject haokanObj = jsonObject.optJSONObject(DISCLAIMERS_TYPE_HAOKAN);
            JSONObject baiduObj = jsonObject.optJSONObject(DISCLAIMERS_TYPE_BAIDU);

            if (operatorItemObj == null || haokanObj == null || baiduObj == null) {
                return false;
            }
            String operatorName = operatorItemObj.optString("text", "");
            String haokanName = haokanObj.optString("text", "");
            String baiduName = baiduObj.optString("text", "");

            String operatorUrl = operatorItemObj.optString("link", "");
            String haokanUrl = haokanObj.optString("link", "");
            String baiduUrl = baiduObj.optString("link", "");

            if (TextUtils.isEmpty(operatorName)
                    || TextUtils.isEmpty(haokanName)
                    || TextUtils.isEmpty(baiduName)
                    || TextUtils.isEmpty(operatorUrl)
                    || TextUtils.isEmpty(haokanUrl)
                    || TextUtils.isEmpty(baiduUrl)) {
                return false;
            }

            // The prefix is seven characters plus a space, so the operator name starts at index 8.
            // A four-character operator name spans 8 to 12, and the separator at 12 puts the next
            // name at 13.
            String text = "登录即代表同意 " + operatorName + "、" + haokanName + " 及 " + baiduName;

            SpannableString spannableString = new SpannableString(text);
            // Each span covers the first occurrence of its name and is added only when that
            // occurrence starts after index 0.
            int operatorNastartIndex = text.indexOf(operatorName);
            int operatorNanEndIndex = text.indexOf(operatorName) + operatorName.length();
            if (operatorNastartIndex > 0) {
                spannableString.setSpan(new NoUnderLineSpan(mContext, operatorUrl, operatorName), operatorNastartIndex, operatorNanEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }


            int haokanStartIndex = text.indexOf(haokanName);
            int haokanEndIndex = text.indexOf(haokanName) + haokanName.length();
            if (haokanStartIndex > 0) {
                spannableString.setSpan(new NoUnderLineSpan(mContext, haokanUrl, haokanName), haokanStartIndex, haokanEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            int baiduStartIndex = text.indexOf(baiduName);
            int baiduEndIndex = text.indexOf(baiduName) + baiduName.length();
            if (baiduStartIndex > 0) {
                spannableString.setSpan(new NoUnderLineSpan(mContext, baiduUrl, baiduName), baiduStartIndex, baiduEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tvAgreement.setText(spannableString);
            tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
            tvAgreement.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent)); //设置点击后的颜色为透明

            return true;
        } catch (JSONException e) {
            return false;
        }

    }

    /**
     * A link span drawn without an underline. A non-empty url gets a fixed link colour on the
     * color_bg1 background and opens in WebViewActivity when tapped. An empty url gets grey bold
     * text and does nothing on tap.
     */
    public static class NoUnderLineSpan extends URLSpan {
        public Context mContext;
        public String url;
        public String title;

        public NoUnderLineSpan(Context context, String url, String title) {
            super(url);
            mContext = context;
            this.url = url;
            this.title = title;
        }

        @Override
        public void updateDrawState(TextPaint ds) { // 重写这个方法去掉TextView的下划线
            super.updateDrawState(ds);
            if (!TextUtils.isEmpty(url)) {
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#5186ca"));
                ds.bgColor = mContext.getResources().getColor(R.color.color_bg1);
            } else {
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#666666"));
                ds.setFakeBoldText(true);
            }
        }

        /**
         * Exceptions thrown while opening the page are swallowed, so a failed launch leaves the
         * pop-up as it is.
         */
        @Override
        public void onClick(View widget) {
            try {
                if (!TextUtils.isEmpty(url)) {
                    WebViewActivity.startNoBackToHome(mContext, url, title);

                }
            } catch (Exception e) {

            }
        }
    }

}
