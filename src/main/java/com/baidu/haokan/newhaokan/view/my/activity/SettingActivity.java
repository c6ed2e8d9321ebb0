/*
 * Runs the app's settings screen. onCreate sets the layout, registers for request key 1462 on
 * DataDispatcher and for EventBus events, then initView shows or hides rows from global mode
 * flags. onApplyData fills toggles from Preference and stored JSON. onBindListener wires each row
 * either to this class's id switch in onClick or to a per-toggle listener that writes the new
 * state back to its store. onResume recomputes cache size, push state and the autoplay label.
 * Cache sizing and clearing go through DiskSpaceCleaner callbacks that hold the activity weakly
 * and hand results to UiHandler, and the address-book toggle posts its state through
 * LogicDispatcher and saves it again in onLogicNotify.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.haokan.Application;
import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.ai.smilelike.LuckysmileConfig;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.setting.DiskSpaceCleaner;
import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.app.feature.setting.SettingsItemLayout;
import com.baidu.haokan.app.feature.setting.SettingsManager;
import com.baidu.haokan.app.feature.skin.SkinGuideActivity;
import com.baidu.haokan.app.feature.skin.SkinKpiLogger;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.skin.settings.SkinSettings;
import com.baidu.haokan.app.feature.subscribe.author.AuthorSwitchInfo;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.MobileAdapter;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.FaceRecognizeConfig;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowLogHelper;
import com.baidu.haokan.debugtools.DebugActivity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginHelper;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.external.push.PushController;
import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.haokan.push.permission.NotificationUtils;
import com.baidu.haokan.external.push.resident.ResidentNotificationManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlaySettings;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveGuideSettings;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.subscribe.uiutils.ContactPermissionHelper;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.utils.PersonalHelper;
import com.baidu.haokan.widget.CustomDialog;
import com.baidu.haokan.widget.dialog.ImageTextDialog2;
import com.baidu.haokan.zxing.QrCodeScanner;
import com.baidu.rm.utils.PermissionUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.StorageUtils2;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置页
 */
public class SettingActivity extends BaseSwipeActivity implements View.OnClickListener, DataDispatcher.DataListener {
    /**
     * What codes UiHandler switches on. CALCCACHE carries the formatted size string in obj;
     * CLEARCACHE carries nothing, and the handler resets the size to zero itself.
     */
    public static final int MSG_WHAT_CALCCACHE = 0;
    public static final int MSG_WHAT_CLEARCACHE = 1;
    public static final String PAY_PROMOTION_URL = "https://sv.example/app/fanseconomyroute?type=order_list";
    /**
     * Values used for the "switch" field of the stored contact JSON and for the "type" parameter
     * that sendData posts. Only a match with ON checks the toggle; any other string leaves it
     * unchecked.
     */
    public static String ADDRESS_BOOK__SEITCH_STATUS_ON = "1";
    public static String ADDRESS_BOOK__SEITCH_STATUS_OFF = "2";

    /**
     * Does nothing for a null context. FLAG_ACTIVITY_CLEAR_TOP makes Android clear activities
     * above an existing SettingActivity in the task instead of stacking another copy on top of
     * them.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Like the other public view fields, these are assigned by SettingActivity$$Injector, which
     * writes them by name. Renaming or hiding one breaks that class.
     */
    public RelativeLayout addressBookLayout;
    public RelativeLayout addressBookLayoutTop;
    public RelativeLayout addressBookLayoutBottom;
    public TextView addressBookTitle;
    public ToggleButton addressBookRadiusBtn;
    public TextView addressBookTips;
    public SettingsItemLayout mPushLayout, hotComments, mSmallWindowView, clAutoPlay, aiParentView
            , immersiveSetting;
    public SettingsItemLayout tbDarkMode, tbYoungMode, smileLikeMode;
    public View settingLockLine;
    public View residentSettingLine;
    public SettingsItemLayout residentSetting;
    public HkTitleBar mTitleBar;
    public SettingsItemLayout vwClearCache;
    public SettingsItemLayout mScanQrcodeView;
    /**
     * Last size in bytes reported by CalcCacheCallback. UiHandler resets it to zero after a
     * successful clear.
     */
    public long mCacheSize;
    /**
     * Built together with the activity, so it uses the looper of the thread that creates the
     * activity. It holds the activity only through a WeakReference.
     */
    public UiHandler mUiHandler = new UiHandler(this);
    /**
     * Blocks a second clear while one is running. clearCache sets it before starting the task, and
     * only UiHandler's CLEARCACHE branch clears it.
     */
    public boolean mIsBusyClearCache;
    public LinearLayout mRoot;
    public SettingsItemLayout mPrivacySet, mAgreementLayout, mStatementLayout, mAboutUsLayout, mAutoPlayLayout, mPassportAccountManagerLayout,
            mMarkUsLayout, mBarrageView, mBbqSwitchView, mCommentBlackList, mDebugView;
    public LinearLayout logoutBtn;
    public CustomDialog customAlertDialog;
    public TextView mLogout;
    public ImageTextDialog2 imageTextDialog;
    /**
     * The rl_auto_play branch of onClick reads this to choose the next sid_debug value.
     */
    public String sid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Registers for responses to key 1462, the same key sendData posts with. onDestroy removes
        // this registration.
        DataDispatcher.getInstance().register(1462, SettingActivity.this);
        // Lowers the static stop flag for folder sizing when the screen opens. onDestroy raises it
        // again.
        StorageUtils2.stopFolderSize = false;
        // Page tab passed to the access log and the click logs sent from this screen.
        mPageTab = "set";
        initView();
        EventBus.getDefault().register(this);
    }

    /**
     * Sets visibility from global modes rather than stored toggles. It reads injected fields, so
     * it needs the injection to have run first.
     */
    private void initView() {
        // When autoplay is already on or big-screen mode is enabled, the inline autoplay row and
        // its divider line are hidden together.
        if (AutoPlayHelper.isAutoPlay() || IndexImmersiveMode.isBigScreenEnabled()) {
            clAutoPlay.setVisibility(View.GONE);
            settingLockLine.setVisibility(View.GONE);
        }
        if (LuckysmileConfig.getInstance().isAvailable()) {
            smileLikeMode.setVisibility(View.VISIBLE);
        } else {
            smileLikeMode.setVisibility(View.GONE);
        }
        // The dark mode row needs both the skin setting switch and big-screen mode off. The skin
        // state is refreshed first so that isDarkModeSettingVisible works from current data.
        if (SkinSettings.isSettingSwitch() && !IndexImmersiveMode.isBigScreenEnabled()) {
            SkinManager.getInstance().refreshSkinState(false);

            if (SkinManager.getInstance().isDarkModeSettingVisible()) {
                tbDarkMode.setVisibility(View.VISIBLE);
            } else {
                tbDarkMode.setVisibility(View.GONE);
            }
        } else {
            tbDarkMode.setVisibility(View.GONE);
        }
        // The immersive row shows only in special mode outside young mode, and only when a
        // non-empty label exists. Its toggle mirrors whether big-screen mode is currently on.
        if (IndexImmersiveMode.isSpecialModeFlag() && !YoungModeManager.getInstance().isYoungMode()) {
            final String immersiveLabel = ImmersiveGuideSettings.getShowSettingSwitchText();
            if (TextUtils.isEmpty(immersiveLabel)) {
                immersiveSetting.setVisibility(View.GONE);
            } else {
                immersiveSetting.setVisibility(View.VISIBLE);
                immersiveSetting.setTitle(immersiveLabel);
                immersiveSetting.setToggleChecked(IndexImmersiveMode.isBigScreenEnabled());
            }
        } else {
            immersiveSetting.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // These run on every resume, so values changed in other screens show up when the user
        // returns. Examples are system notification permission and the continual autoplay type
        // chosen in ContinualAutoPlayActivity.
        KPILog.sendAccessLog(mPageTab,mPageTag,mPageEntry);
        calcCache();
        refreshPushStatus();
        refreshAutoplayLabel();
        // The young-mode guide flag is set back to false before the dialog opens. This way the
        // logout confirmation appears once, not on every later resume.
        if (YoungModeManager.getInstance().isGuideShown()) {
            YoungModeManager.getInstance().setGuideShown(false);
            showBottomConfirmDialog();
        }
    }

    @Override
    public void onDestroy() {
        // Raises the static stop flag that onCreate lowered, before the base class tears down.
        StorageUtils2.stopFolderSize = true;
        super.onDestroy();
        // When feed autoplay was never set but autoplay is active, an event of type 15092 is
        // posted on the way out.
        if (!AutoPlayHelper.isFeedAutoPlayAlreadySet() && AutoPlayHelper.isAutoPlayActive()) {
            EventBus.getDefault().post(new TabParamBuilder().setType(15092));
        }
        EventBus.getDefault().unregister(this);
        DataDispatcher.getInstance().unregister(1462, this);
        // Either dialog may still be on screen when the activity goes away. Any exception from
        // dismiss is swallowed so the teardown is not interrupted.
        try {
            if (imageTextDialog != null) {
                imageTextDialog.dismiss();
            }
            if (customAlertDialog != null) {
                customAlertDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // Where the resident notification manager reports no support, both the row and its divider
        // are hidden.
        if (!ResidentNotificationManager.getInstance().isSupport()) {
            residentSettingLine.setVisibility(View.GONE);
            residentSetting.setVisibility(View.GONE);
        }
        mTitleBar.setTitleText(Application.get().getResources().getString(R.string.setting));
        hotComments.setToggleChecked(Preference.getShowHotComments());
        mSmallWindowView.setToggleChecked(Preference.getSmallWindowAutoPlay());
        // The barrage row appears only when the show switch is 1. Its toggle uses the user's input
        // switch, falling back to the default switch while the input is -1, a value the barrage
        // toggle listener never writes. For example, input -1 with default 1 gives a checked
        // toggle, while input 0 gives an unchecked one whatever the default.
        int barrageSwitchOn = Preference.getBarrageShowSwitch();
        if (barrageSwitchOn == 1) {
            int barrageInputSwitch = Preference.getBarrageInputSwitch();
            if (barrageInputSwitch == -1) {
                barrageInputSwitch = Preference.getBarrageDefaultSwitch();
            }
            mBarrageView.setToggleChecked(barrageInputSwitch == 1);
            mBarrageView.setVisibility(View.VISIBLE);
        } else {
            mBarrageView.setVisibility(View.GONE);
        }
        // Big-screen mode overrides the checks above and hides the small-window and barrage rows.
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            mSmallWindowView.setVisibility(View.GONE);
            mBarrageView.setVisibility(View.GONE);
        }
        // When AI face is off the row is hidden. Otherwise its toggle shows whether face
        // recognition is supported.
        if (!FaceRecognizeConfig.isAiFaceOn()) {
            aiParentView.setVisibility(View.GONE);
        } else {
            aiParentView.setToggleChecked(FaceRecognizeConfig.isFaceRecognizeSupported());
        }
        // Young mode changes the row's description and also hides the hot-comments row.
        if (YoungModeManager.getInstance().isYoungMode()) {
            tbYoungMode.setDescription(getResources().getString(R.string.young_module_open));
            hotComments.setVisibility(View.GONE);
        } else {
            tbYoungMode.setDescription(getResources().getString(R.string.young_module_close));
        }
        initLuckySmileSwitch();
        initPrivacySet();
        refreshPushStatus();
        // The bbq row is shown only when immersive mode is on by default. Its toggle saves the
        // force-close flag, and the toast tells the user the change takes effect after a restart.
        if (!IndexImmersiveMode.isEnabledByDefault()) {
            mBbqSwitchView.setVisibility(View.GONE);
        } else {
            mBbqSwitchView.setVisibility(View.VISIBLE);
            mBbqSwitchView.setToggleChecked(ImmersiveGuideSettings.getForceCloseBbqSwitch());
            mBbqSwitchView.setmToggleButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ImmersiveGuideSettings.setForceCloseBbqSwitch(mBbqSwitchView.getToggleChecked());
                    showToastMessage("设置完毕，重启生效");
                }
            });
        }
        /* 自动播放设置迁移 */
        AutoPlaySettings.migrateAutoPlaySetting();

        // The address-book row is driven by the stored contact cloud-control JSON. switch_text and
        // switch_subtitle fill the title and tips, and the row shows only if both are non-empty.
        // When the content is empty nothing here runs, and a parse error is swallowed, leaving the
        // row as it was laid out.
        try {
            String content = Preference.getContactCloudControl();
            if (!TextUtils.isEmpty(content)) {
                JSONObject jsonObject = new JSONObject(content);
                String addressBookTitleText = jsonObject.optString("switch_text");
                String addressBookTips = jsonObject.optString("switch_subtitle");
                String status = jsonObject.optString("switch");
                boolean checkStatus = false;
                if (status.equals(ADDRESS_BOOK__SEITCH_STATUS_ON)) {
                    checkStatus = true;
                } else {
                    checkStatus = false;
                }

                if (!TextUtils.isEmpty(addressBookTitleText) && !TextUtils.isEmpty(addressBookTips)) {
                    addressBookLayout.setVisibility(View.VISIBLE);
                } else {
                    addressBookLayout.setVisibility(View.GONE);
                }
                addressBookTitle.setText(addressBookTitleText);
                // The explicit this is required because the local String addressBookTips hides the
                // TextView field of the same name.
                this.addressBookTips.setText(addressBookTips);
                addressBookRadiusBtn.setChecked(checkStatus);
            }
        } catch (Exception e) {
        }
        // The skin is applied last, after rows have been shown, hidden and filled, so every
        // visible view gets the current day or night colors.
        changeSkin(SkinManager.getInstance().isNightMode());
    }

    /**
     * Shows the privacy row when either the auto-ad config or the personal config allows it. A
     * JSONException from parsing the personal config is printed and otherwise ignored, leaving the
     * row's visibility unchanged.
     */
    private void initPrivacySet() {
        try {
            String result = PersonalHelper.getPersonalConfig();
            AuthorSwitchInfo config = PersonalHelper.getAutoAdInfoConfig();
            if(TextUtils.isEmpty(result)){
                result="";
            }
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(result);
            int showPersonal = jsonObject.optInt("show_personal_btn", 0);
            // Either source is enough: an auto-ad config with switchState 1, or show_personal_btn
            // 1. A missing show_personal_btn key counts as 0.
            if( (config != null && config.switchState == 1) || showPersonal == 1){
                mPrivacySet.setVisibility(View.VISIBLE);
            }else{
                mPrivacySet.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void changeSkin(boolean switchModel) {
        super.changeSkin(switchModel);
        onInitStatusBar();
        if (switchModel) {
            mTitleBar.setColorStyle(HkTitleBar.ColorStyle.Black);
        } else {
            mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        }

        SkinViewUtils.setBackgroundColor(mContext, mRoot, R.color.color_bg35);

        SkinViewUtils.setBackgroundColor(mContext, addressBookLayout, R.color.color_bg1);
        SkinViewUtils.setBackground(mContext, addressBookLayoutTop, R.drawable.product_listview_selector);
        SkinViewUtils.setBackground(mContext, addressBookLayoutBottom, R.drawable.product_listview_selector);
        SkinViewUtils.setTextColor2(mContext, addressBookTitle, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, addressBookTips, R.color.color_tx4);

        if (mPushLayout != null)
            mPushLayout.applySkin();
        if (mPrivacySet != null)
            mPrivacySet.applySkin();
        if (clAutoPlay != null) {
            clAutoPlay.applySkin();
        }
        if (hotComments != null) {
            hotComments.applySkin();
        }
        if (aiParentView != null) {
            aiParentView.applySkin();
        }
        if (tbDarkMode != null) {
            tbDarkMode.applySkin();
        }
        if (tbYoungMode != null) {
            tbYoungMode.applySkin();
        }
        if (smileLikeMode != null) {
            smileLikeMode.applySkin();
        }
        if (residentSetting != null) {
            residentSetting.applySkin();
        }
        if (vwClearCache != null) {
            vwClearCache.applySkin();
        }
        if (mScanQrcodeView != null) {
            mScanQrcodeView.applySkin();
        }

        // The dark mode row's description names the mode that was just applied.
        if (tbDarkMode != null) {
            tbDarkMode.setDescription(switchModel ?
                    getResources().getString(R.string.dark_mode_str) :
                    getResources().getString(R.string.light_mode_str));
        }

        if (mAgreementLayout != null)
            mAgreementLayout.applySkin();
        if (mStatementLayout != null) {
            mStatementLayout.applySkin();
        }
        if (mAboutUsLayout != null)
            mAboutUsLayout.applySkin();
        if (mAutoPlayLayout != null) {
            mAutoPlayLayout.applySkin();
        }
        if (mPassportAccountManagerLayout != null) {
            mPassportAccountManagerLayout.applySkin();
        }
        if (mMarkUsLayout != null) {
            mMarkUsLayout.applySkin();
        }
        if (mSmallWindowView != null) {
            mSmallWindowView.applySkin();
        }

        if (mBarrageView != null) {
            mBarrageView.applySkin();
        }
        if (mDebugView != null) {
            mDebugView.applySkin();
        }
        if(mBbqSwitchView !=null){
            mBbqSwitchView.applySkin();
        }
        SkinViewUtils.setBackground(mContext, mLogout, R.drawable.product_listview_selector);
    }

    @Override
    public void onBindListener() {
        super.onBindListener();

        // The back arrow reaches onClick with id hk_titlebar_left_image, and that branch finishes
        // the activity.
        mTitleBar.setLeftBackClickListener(this);

        // Saves the push preference first, then either starts push and hides the tip, or stops
        // push and shows the tip. When push is turned on while system notifications are off, the
        // push guide is offered as well.
        mPushLayout.setmToggleButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preference.setPushOpened(mPushLayout.getToggleChecked());
                if (mPushLayout.getToggleChecked()) {
                    KPILog.sendClickLog("openpush", "", mPageTab, "");
                    PushController.getInstance().openPushOnStartup();
                    mPushLayout.getToggleTips().setVisibility(View.GONE);

                    if (!NotificationUtils.areNotificationsEnabled2(SettingActivity.this)) {
                        PushGuideHelper.canShowPushGuide(SettingActivity.this);
                    }
                } else {
                    KPILog.sendClickLog("closepush", "", mPageTab, "");
                    PushController.getInstance().stopPush(SettingActivity.this);
                    mPushLayout.getToggleTips().setVisibility(View.VISIBLE);
                }
            }
        });

        // The autoplay row uses a plain click, which opens ContinualAutoPlayActivity, instead of a
        // toggle listener. onResume refreshes its label after the user returns.
        clAutoPlay.setOnClickListener(this);
        hotComments.setmToggleButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preference.setShowHotComments(hotComments.getToggleChecked());
                KPILog.sendHotCommentsMyCenterClose(hotComments.getToggleChecked() ? 1 : 0);
            }
        });

        // Turning small-window autoplay on without float-window permission opens the guide dialog.
        // The dialog is kept in imageTextDialog so onDestroy can dismiss it.
        mSmallWindowView.setmToggleButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preference.setSmallWindowAutoPlay(mSmallWindowView.getToggleChecked());
                if (mSmallWindowView.getToggleChecked()) {
                    if (!MobileAdapter.getInstance().hasFloatWindowPermission()) {
                        imageTextDialog = DialogUtils.showSmallWindowPermissionGuideDialog(SettingActivity.this, "set");
                    }
                    SmallWindowLogHelper.reportAutoPlaySetClick("open");
                } else {
                    SmallWindowLogHelper.reportAutoPlaySetClick("close");
                }
            }
        });

        // Logs the change, then saves 1 or 0. onApplyData reads this value back through
        // getBarrageInputSwitch.
        mBarrageView.setmToggleButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<AbstractMap.SimpleEntry<String, String>> extParams = new ArrayList<>();
                extParams.add(new AbstractMap.SimpleEntry<>("type",
                        mBarrageView.getToggleChecked() ? "open" : "close"));
                KPILog.sendClickLog("bullet_chat_switch", "", mPageTab, mPageTag, extParams);
                Preference.setBarrageInputSwitch(mBarrageView.getToggleChecked() ? 1 : 0);
            }
        });
        aiParentView.setmToggleButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaceRecognizeConfig.saveUseFaceRecognize(aiParentView.getToggleChecked());
                KPILog.sendClickLog("character_recognition_button", "", "my", aiParentView.getToggleChecked() ? "1" : "0");
            }
        });
        // Fast double clicks are dropped because each handled click finishes the activity and
        // posts an event.
        immersiveSetting.setmToggleButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (ImageUtils2.isFastDoubleClick()) {
                    return;
                }
                dealImmersiveSettingClick();
            }
        });
        // Clicks on these rows all go to onClick, which picks the action by view id.
        tbDarkMode.setOnClickListener(this);
        tbYoungMode.setOnClickListener(this);
        smileLikeMode.setOnClickListener(this);
        vwClearCache.setOnClickListener(this);
        mScanQrcodeView.setOnClickListener(this);
        mAboutUsLayout.setOnClickListener(this);
        mPrivacySet.setOnClickListener(this);
        mAutoPlayLayout.setOnClickListener(this);
        mAgreementLayout.setOnClickListener(this);
        mStatementLayout.setOnClickListener(this);
        mPassportAccountManagerLayout.setOnClickListener(this);
        mCommentBlackList.setOnClickListener(this);
        mMarkUsLayout.setOnClickListener(this);
        mDebugView.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        mLogout.setOnClickListener(this);
        // Turning the row off closes the resident notification. Turning it on while system
        // notifications are off offers the push guide and unchecks the toggle, and open() is still
        // called afterwards.
        residentSetting.setmToggleButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!residentSetting.getToggleChecked()) {
                    ResidentNotificationManager.getInstance().close();
                } else {
                    if (!NotificationUtils.areNotificationsEnabled2(SettingActivity.this)) {
                        PushGuideHelper.canShowPushGuide(SettingActivity.this);
                        residentSetting.setToggleChecked(false);
                    }
                    ResidentNotificationManager.getInstance().open();
                }
            }
        });

        // addressBookRadiusBtn is a ToggleButton, so by the time onClick runs its checked state
        // already shows the new value.
        addressBookRadiusBtn.setOnClickListener(this);

        // Logout, account manager and blacklist visibility all depend on the current login state.
        refreshLogoutButton();
    }

    @Override
    public void onClick(View v) {
        // Each case id must match the id the injector bound to the view that was given this
        // listener. Ids not listed fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.hk_titlebar_left_image:
                finish();
                break;
            case R.id.setting_autoplay:
                Intent intent = new Intent(this, ContinualAutoPlayActivity.class);
                startActivity(intent);
                break;
            // Both the logout container and its text land here. In young mode a password prompt
            // replaces the confirm dialog.
            case R.id.setting_logout_part:
            case R.id.rllogout: //退出登陆
                if (YoungModeManager.getInstance().isYoungMode()) {
                    YoungModeManager.getInstance().showLogoutPassword(this);
                } else {
                    showBottomConfirmDialog();
                }
                break;
            case R.id.rl_privacy_set://隐私设置
                jump2PrivacySet();
                break;
            case R.id.rl_about_us://关于我们
                jump2AboutUs();
                break;
            case R.id.rl_give_us_a_mark://给我们打分
                markUs();
                break;
            case R.id.passport_account_manager_layout://sdk账号管理
                // If the account center reports the account as unusable, it calls
                // accountInvalidCallBack.
                LoginHelper.openAccountCenter(Application.get(), accountInvalidCallBack);
                break;
            case R.id.rl_auto_play://切换AB测试
                // Cycles sid_debug in the order 4121_1, 4121_2, 4121_3, empty, and back to 4121_1.
                // Any other sid, null included, stores empty. For example, a sid of 4121_2 stores
                // 4121_3 and shows the matching toast.
                if ("4121_1".equals(sid)) {
                    PreferenceUtils2.putString("sid_debug", "4121_2");
                    MToast.showToastMessage("已切换到 实验2");
                } else if ("4121_2".equals(sid)) {
                    PreferenceUtils2.putString("sid_debug", "4121_3");
                    MToast.showToastMessage("已切换到 实验3");
                } else if ("4121_3".equals(sid)) {
                    PreferenceUtils2.putString("sid_debug", "");
                    MToast.showToastMessage("已切换到线上");
                } else if ("".equals(sid)) {
                    PreferenceUtils2.putString("sid_debug", "4121_1");
                    MToast.showToastMessage("已切换到 实验1");
                } else {
                    PreferenceUtils2.putString("sid_debug", "");
                    MToast.showToastMessage("已切换到线上");
                }
                break;
            case R.id.rl_debug_tools:
                startActivity(new Intent(this, DebugActivity.class));
                break;
            case R.id.rl_scanqrcode://扫一扫
                // Without camera permission, a request is made with code 104.
                // onRequestPermissionsResult matches that code and starts the scan if permission
                // is granted.
                if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
                    scanQrcode();
                } else {
                    PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 104);
                }
                break;
            case R.id.rl_agreement://用户协议
                new SchemeBuilder("https://app.example/answer/wise/qa?type=agreement")
                        .setFrom(4)
                        .handle(mContext);
                break;
            case R.id.rl_statement://保密声明
                new SchemeBuilder("https://app.example/app/wiseaboutus?type=secret")
                        .setFrom(4)
                        .handle(mContext);
                break;
            case R.id.rlclearcache://清理缓存
                clearCache();
                break;
            case R.id.dark_mode_settings://黑夜模式
                SkinGuideActivity.start(mContext);
                SkinKpiLogger.logColorModeClickMy();
                break;
            case R.id.young_module_settings://青少年模式
                KPILog.sendClickLog("teenage_switch", "", "my", "");
                YoungModeManager.getInstance().showGuideActivity(mContext, 1);
                break;
            case R.id.smile_like_settings://模式开关
                SmileSettingActivity.start(mContext, "guide_page_from_setting");
                break;
            case R.id.comment_black_list://黑名单设置
                startActivity(new Intent(this, MyCommentBlackListActivity.class));
                break;
            // Logs the tap with is_login. A logged-in user's new state is sent at once. A
            // logged-out user sees the toggle reset to off; it is set on and sent only if SMS
            // login succeeds, and a cancel leaves it off.
            case R.id.address_book_radius_btn:
                String is_login = UserEntity.get().isLogin() ? "1" : "0";
                List<AbstractMap.SimpleEntry<String, String>> extparamas = new ArrayList<>();
                extparamas.add(new AbstractMap.SimpleEntry<String, String>("is_login", is_login));
                KPILog.sendClickLog("recommend_friends", null, "set", null, extparamas);
                if (UserEntity.get().isLogin()) {
                    sendData();
                } else {
                    addressBookRadiusBtn.setChecked(false);
                    LoginManager.openSMSLogin(SettingActivity.this, new ILoginListener() {
                        @Override
                        public void onSuccess() {
                            addressBookRadiusBtn.setChecked(true);
                            sendData();
                            ContactPermissionHelper.sendLoginSuccessLog("address_list_set");
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts request 1462 with method post and type "1" when the toggle is checked, or "2"
     * otherwise. The response arrives in onLogicNotify, which is registered for the same key.
     */
    final void sendData() {
        QueryBuilder builder = new QueryBuilder(SettingActivity.this, 1462);
        String status = ADDRESS_BOOK__SEITCH_STATUS_OFF;
        if (addressBookRadiusBtn.isChecked()) {
            status = ADDRESS_BOOK__SEITCH_STATUS_ON;
        }
        builder.appendParam("method", "post").appendParam("type", status);
        LogicDispatcher.getInstance().handle(builder);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 104, used for the camera request, is handled. If permission is denied, the
        // permission dialog is shown instead of starting the scan.
        if (requestCode == 104) {
            boolean granted = PermissionUtils.verifyPermissions(grantResults);
            if (granted) {
                scanQrcode();
            } else {
                DialogUtils.showPermissionDialog(mContext);
            }
        }
    }

    private void jump2AboutUs() {
        AboutUsActivity.startAboutUsActivity(this);
    }

    private void jump2PrivacySet() {
        PrivacySetActivity.start(SettingActivity.this);
    }

    /**
     * Opens the store listing for this package through the market scheme. If no app handles the
     * scheme, ActivityNotFoundException is turned into a toast.
     */
    private void markUs() {
        try {
            String url = "market://details?id=" + getPackageName();
            Intent markIntent = new Intent(Intent.ACTION_VIEW);
            markIntent.setData(Uri.parse(url));
            startActivity(markIntent);
        } catch (ActivityNotFoundException e) {
            showToastMessage(R.string.no_market);
        }
    }

    /**
     * When logged out, the logout part becomes INVISIBLE, keeping its space, while the other two
     * rows become GONE. When logged in, the blacklist row shows only while the stored status is 1.
     */
    public void refreshLogoutButton() {
        if (UserEntity.get().isLogin()) {
            logoutBtn.setVisibility(View.VISIBLE);
            mPassportAccountManagerLayout.setVisibility(View.VISIBLE);
            if (Preference.getBlackListStatus() == 1) {
                mCommentBlackList.setVisibility(View.VISIBLE);
            } else {
                mCommentBlackList.setVisibility(View.GONE);
            }
        } else {
            logoutBtn.setVisibility(View.INVISIBLE);
            mPassportAccountManagerLayout.setVisibility(View.GONE);
            mCommentBlackList.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a size scan through DiskSpaceCleaner. The callback holds this activity weakly, so a
     * result that arrives after the activity is collected is dropped.
     */
    private void calcCache() {
        DiskSpaceCleaner.runCleanTaskWithSize(126, null, new CalcCacheCallback(this));
    }

    /**
     * Formats the size and posts it to UiHandler, so the row is updated on the handler's looper
     * whichever thread reported the size.
     */
    private void updateCacheSize() {
        if (mUiHandler != null) {
            Message msg = mUiHandler.obtainMessage();
            msg.what = MSG_WHAT_CALCCACHE;
            msg.obj = StorageUtils2.formatSize(mCacheSize);
            mUiHandler.sendMessage(msg);
        }

    }

    /**
     * While a clear is running, further taps only show a toast. The flag is lowered in UiHandler
     * once the clean result comes back.
     */
    private void clearCache() {
        if (mIsBusyClearCache) {
            showToastMessage(R.string.clear_cache);
            return;
        }
        mIsBusyClearCache = true;
        DiskSpaceCleaner.runCleanTaskWithResult(126, null, new ClearCacheCallback(this));
    }

    /**
     * A static class with a WeakReference, so a pending size scan does not keep the activity
     * alive.
     */
    public static class CalcCacheCallback implements DiskSpaceCleaner.SizeCallback {
        public WeakReference<SettingActivity> activityRef;

        public CalcCacheCallback(SettingActivity activity) {
            activityRef = new WeakReference<SettingActivity>(activity);
        }

        @Override
        public void onSize(long size) {
            // Stores the size on the activity before calling updateCacheSize, which formats
            // mCacheSize.
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().mCacheSize = size;
                activityRef.get().updateCacheSize();
            }
        }
    }

    /**
     * Only signals UiHandler. The size reset, flag clear, toast and report all happen in the
     * handler.
     */
    public static class ClearCacheCallback implements DiskSpaceCleaner.ResultCallback {
        public WeakReference<SettingActivity> activityRef;

        public ClearCacheCallback(SettingActivity activity) {
            activityRef = new WeakReference<SettingActivity>(activity);
        }

        @Override
        public void onResult(Boolean aBoolean) {
            if (activityRef != null && activityRef.get() != null && activityRef.get().mUiHandler != null) {
                activityRef.get().mUiHandler.sendEmptyMessage(MSG_WHAT_CLEARCACHE);
            }
        }
    }

    private void scanQrcode() {
        QrCodeScanner.startScan();
    }

    /**
     * The push toggle is checked only when both the app preference and system notifications are
     * on. For example, preference true with system notifications off gives an unchecked toggle
     * with the tip visible.
     */
    private void refreshPushStatus() {
        boolean isSysOpened = NotificationUtils.areNotificationsEnabled2(this);
        boolean isOpened = Preference.getPushOpened();
        if (isOpened && isSysOpened) {
            isOpened = true;
        } else {
            isOpened = false;
        }

        if (null != mPushLayout) {
            mPushLayout.setToggleChecked(isOpened);
        }

        if (null != mPushLayout && null != mPushLayout.getToggleTips()) {
            mPushLayout.getToggleTips().setText("开启推送，更多精彩");
            mPushLayout.getToggleTips().setVisibility(isOpened ? View.GONE : View.VISIBLE);
        }

        // The resident toggle follows the manager's saved state but is forced off when system
        // notifications are off. If it ends up checked while the notification is not showing, the
        // notification is opened again.
        if (null != residentSetting) {
            isOpened = ResidentNotificationManager.getInstance().isOpened();
            if (!isSysOpened) {
                isOpened = false;
            }
            residentSetting.setToggleChecked(isOpened);
            if (residentSetting.getToggleChecked() && !ResidentNotificationManager.getInstance().isShowing()) {
                ResidentNotificationManager.getInstance().open();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabParamBuilder event) {
        if (event.type == 10040) {
            if (residentSetting != null) {
                residentSetting.setToggleChecked(false);
            }
        } else if (event.type == 15040) {
            finish();
        } else if (event.type == 20004) {
            initLuckySmileSwitch();
        }
    }

    /**
     * Runs when the account center reports the account as unusable. It leaves young mode, logs
     * out, refreshes the login rows and sends the exit notice. Then it either posts 10132 or shows
     * the detainment login, depending on the my-tab switch, and closes the screen.
     */
    public LoginHelper.AccountStateListener accountInvalidCallBack = new LoginHelper.AccountStateListener() {
        @Override
        public void onAccountUnusable() {
            if (YoungModeManager.getInstance().isYoungMode()) {
                YoungModeManager.getInstance().switchMode("");
            }
            UserEntity.get().logout();
            refreshLogoutButton();
            SettingsManager.getInstance().sendExitLogin();
            // Event 10132 is posted only with interception on and a switch value of 2. Any other
            // non-zero value shows the detainment login, and 0 shows neither.
            if (PopupManager.shouldInterceptLogin() && Preference.getMyTabSwitchOn() == 2) {
                EventBus.getDefault().post(new TabParamBuilder().setType(10132)
                        .setObj(mContext));
            } else if (Preference.getMyTabSwitchOn() != 0) {
                PopupManager.getInstance().showDetainmentLogin(Application.get(), "");
            }
            finish();
        }
    };

    /**
     * Shared by the logout click and the young-mode guide check in onResume. The dialog is kept in
     * customAlertDialog so onDestroy can dismiss it.
     */
    private void showBottomConfirmDialog() {
        customAlertDialog = DialogUtils.showBottomConfirmDialog(this,
                getString(R.string.confirm_logout_title),
                getString(R.string.confirm_logout),
                getString(R.string.confirm_logout_button),
                getString(R.string.cancel_logout),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (YoungModeManager.getInstance().isYoungMode()) {
                            YoungModeManager.getInstance().switchMode("");  //退出清除青少年模式
                        }
                        UserEntity.get().logout();
                        refreshLogoutButton();
                        SettingsManager.getInstance().sendExitLogin();
                        // Here a switch value of 3 also posts 10132, and the fallback always shows
                        // the detainment login, even when the switch is 0.
                        if (PopupManager.shouldInterceptLogin() && (Preference.getMyTabSwitchOn() == 2 || Preference.getMyTabSwitchOn() == 3)) {
                            EventBus.getDefault().post(new TabParamBuilder().setType(10132)
                                    .setObj(mContext));
                        } else {
                            PopupManager.getInstance().showDetainmentLogin(Application.get(), "");
                        }
                        finish();
                    }
                });
    }


    private void refreshAutoplayLabel() {
        int switchType = Preference.getContinualAutoplayType();
        clAutoPlay.setDescription(getAutoplayLabel(switchType));
    }

    /**
     * Type 2 maps to the always-open string and type 3 to the always-close string. Type 1 and any
     * other value keep the WIFI-only label, so type 0 also shows WIFI-only.
     */
    private String getAutoplayLabel(int switchType) {
        String label = "仅WIFI";
        switch (switchType) {
            case 2:
                label = getResources().getString(R.string.continual_autoplay_always_open);
                break;
            case 1:
                label = "仅WIFI";
                break;
            case 3:
                label = getResources().getString(R.string.continual_autoplay_always_close);
                break;
            default:
                break;
        }

        return label;
    }

    @Override
    public void onLogicNotify(int requestKey, Object data, DataDispatcher.State state, Object param) {
        // Only a successful response for key 1462 changes storage. The stored JSON's switch field
        // is rewritten from the toggle's current state, so the next onApplyData shows the same
        // state. With no stored JSON nothing is saved, and any error is swallowed.
        if (state == DataDispatcher.State.SUCCESS && requestKey == 1462) {
            try {
                KPILog.sendMessageTagClickLog("set_suc", "recommend_friends", null,"set");
                String content = Preference.getContactCloudControl();
                if (!TextUtils.isEmpty(content)) {
                    JSONObject jsonObject = new JSONObject(content);
                    if (addressBookRadiusBtn.isChecked()) {
                        jsonObject.put("switch", ADDRESS_BOOK__SEITCH_STATUS_ON);
                    } else {
                        jsonObject.put("switch", ADDRESS_BOOK__SEITCH_STATUS_OFF);
                    }
                    Preference.setContactCloudControl(jsonObject.toString());
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * The smile row's description comes from isSmileOn. Event 20004 also reruns this so the text
     * changes without reopening the screen.
     */
    private void initLuckySmileSwitch() {
        if (LuckysmileConfig.isSmileOn(this)) {
            smileLikeMode.setDescription(getResources().getString(R.string.setting_mode_permitted));
        } else {
            smileLikeMode.setDescription(getResources().getString(R.string.setting_mode_unpermitted));
        }
    }

    /**
     * Saves that the switch was clicked along with its new status, then resets immersive mode. It
     * posts 15019 with obj 1 when the switch is on, or with no obj when it is off, and closes the
     * screen.
     */
    final void dealImmersiveSettingClick() {
        ImmersiveGuideSettings.setShowSettingSwitchClicked(true);
        ImmersiveGuideSettings.setShowSettingSwitchStatus(immersiveSetting.getToggleChecked());
        IndexImmersiveMode.resetImmersiveMode();
        if (immersiveSetting.getToggleChecked()) {
            EventBus.getDefault().post(new TabParamBuilder().setType(15019).setObj(1));
        } else {
            EventBus.getDefault().post(new TabParamBuilder().setType(15019));
        }
        finish();
    }

    /**
     * A static class holding the activity weakly, so queued messages do not keep a closed activity
     * alive. Messages that arrive after it is collected are ignored.
     */
    private static class UiHandler extends Handler {
        public WeakReference<SettingActivity> activityRef;

        public UiHandler(SettingActivity activity) {
            super();
            activityRef = new WeakReference<SettingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SettingActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                // After a clear, the size is reset to zero, the busy flag is lowered, a toast is
                // shown, the row displays the formatted zero size, and the clean report is sent.
                case MSG_WHAT_CLEARCACHE:
                    activity.mCacheSize = 0;
                    activity.mIsBusyClearCache = false;
                    activity.showToastMessage(R.string.clear_cache_all);
                    activity.vwClearCache.setDescription(StorageUtils2.formatSize(activity.mCacheSize));
                    DiskSpaceCleaner.sendCleanReport();
                    break;
                case MSG_WHAT_CALCCACHE:
                    // obj is the String that updateCacheSize formatted from mCacheSize.
                    String cacheSize = msg.obj.toString();
                    activity.vwClearCache.setDescription(cacheSize);
                    break;
                default:
                    break;
            }
        }
    }

}
