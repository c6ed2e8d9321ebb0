/*
 * Lets the user switch the smile-like feature, held in LuckysmileConfig, on or off. Turning it off
 * happens directly in onClick, while turning it on first shows a privacy guide dialog.
 * requestPermission then enables the feature, either at once when the camera permission is held or
 * later through onRequestPermissionsResult. Each change redraws the button via initModeSwitchBtn
 * and posts a type-20004 TabParamBuilder on the default EventBus. The activity joins that bus in
 * onCreate and leaves it in onDestroy.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.ai.smilelike.LuckySmilePoxyImpl;
import com.baidu.haokan.ai.smilelike.LuckysmileConfig;
import com.baidu.haokan.ai.smilelike.SmileLikeController;
import com.baidu.haokan.ai.smilelike.SmileLikeLog;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.aps.plugin.HkPluginLoader;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.luckysmile.api.LuckySmileProxy;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.rm.utils.PermissionUtils;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SmileSettingActivity extends BaseActivity implements View.OnClickListener {
    public final static String GUIDE_PAGE_ENTRY = "guide_page_entry";
    /**
     * Entry value that keeps the screen open with a toast after a successful enable. Any other
     * entry, including none, makes the screen finish instead.
     */
    public final static String GUIDE_PAGE_FROM_SETTING = "guide_page_from_setting";
    /**
     * Request code for the camera permission request, matched in onRequestPermissionsResult to
     * tell that result apart from other requests.
     */
    public static int REQUEST_CODE_AI_CAMERA = 0x9998;

    public HkTitleBar mTitleBar;
    public TextView mModeSwitchBtn;
    public TextView mModeTitle;
    public ImageView mModeIcon;
    public LinearLayout mGuideTextRootView;
    public ImageView introduction;

    /**
     * A null context does nothing. When the luckysmile plugin is already loaded, the screen opens
     * with pageEntrance as an extra; otherwise pageEntrance goes to SmileLikeController.runAsync
     * and this screen is not started here.
     */
    public static void start(Context context, String pageEntrance) {
        if (context == null) {
            return;
        }
        if(HkPluginLoader.get().isPluginLoaded("com.baidu.haokan.luckysmile")) {
            Intent intent = new Intent(context, SmileSettingActivity.class);
            intent.putExtra(GUIDE_PAGE_ENTRY, pageEntrance);
            context.startActivity(intent);
        } else {
            SmileLikeController.runAsync(context,pageEntrance);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smile_layout);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onQueryArguments(Intent intent) {
        if (intent != null) {
            // mPageEntry comes from the base class and becomes null when the extra is absent,
            // which isFromSettingPage treats as not from settings.
            mPageEntry = intent.getStringExtra(GUIDE_PAGE_ENTRY);
        }
    }

    @Override
    public void onFindView() {
        initView();
    }

    private void initView() {
        mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        mTitleBar.setTitleText(getResources().getString(R.string.luckysmile_title));

        initModeSwitchBtn(false);
        // A proxy is installed only when getVLogProxy returns null, so an existing one is kept.
        if (LuckySmileProxy.getVLogProxy()==null){
            LuckySmileProxy.setLuckySmileProxy(new LuckySmilePoxyImpl());
        }
        HkPluginLoader.get().load(this, "com.baidu.haokan.luckysmile", "getIntroductionBitmap", "9", "", null,
                null, false , true);
    }

    public void setIntroductionImage(Bitmap bitmap) {
        introduction.setImageBitmap(bitmap);
    }

    /**
     * Example: after an enable with mPageEntry equal to GUIDE_PAGE_FROM_SETTING, the toast shows
     * and the button takes its close style. With any other entry, successPending becomes true and
     * the activity finishes before restyling. The off branch always clears successPending.
     */
    private void initModeSwitchBtn(boolean isFromSwitch) {
        if (LuckysmileConfig.isSmileOn(this)) {
            if (isFromSwitch) {
                if(!isFromSettingPage()){
                    LuckysmileConfig.successPending = true;
                    finish();
                    return;
                }
                MToast.showToastMessage(getResources().getString(R.string.luckysmile_open));
            }
            mModeSwitchBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_f7f7f7_radius_8));
            mModeSwitchBtn.setText(getResources().getString(R.string.smile_like_btn_close));
            mModeSwitchBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff4141));

        } else {
            mModeSwitchBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_rect_corner_8_ff4141));
            mModeSwitchBtn.setText(getResources().getString(R.string.smile_like_btn_open));
            mModeSwitchBtn.setTextColor(ContextCompat.getColor(mContext, com.baidu.ufosdk.R.color.white));
            LuckysmileConfig.successPending =false;
        }
    }

    @Override
    public void onBindListener() {
        mTitleBar.setLeftBackClickListener(this);
        mModeSwitchBtn.setOnClickListener(this);
    }

    @Override
    public void onApplyData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hk_titlebar_left_image) {
            onBackPressed();

        } else if (id == R.id.tv_switch_btn) {
            // Disabling takes effect at once, while enabling only reports the click and shows the
            // guide dialog, so the feature stays off until an enable path runs.
            if (LuckysmileConfig.isSmileOn(this)) {
                LuckysmileConfig.disableSmile();
                MToast.showToastMessage("笑容点赞已关闭");
                initModeSwitchBtn(false);
                EventBus.getDefault().post(new TabParamBuilder().setType(20004));
                SmileLikeLog.reportSwitchClick("function_description", "close");
            } else {
                SmileLikeLog.reportSwitchClick("function_description", "open");
                DialogUtils.showLuckySmilePravcyGuideDialog(this, "");

            }
        }
    }


    /**
     * If the camera permission is already held, the feature is enabled at once, with the same
     * button refresh and 20004 event as a granted request; otherwise the answer arrives in
     * onRequestPermissionsResult.
     */
    public void requestPermission() {
        if (!PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_AI_CAMERA);
        } else {
            LuckysmileConfig.enableSmile();
            initModeSwitchBtn(true);
            EventBus.getDefault().post(new TabParamBuilder().setType(20004));
        }
    }

    private boolean isFromSettingPage(){
        return GUIDE_PAGE_FROM_SETTING.equals(mPageEntry);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_AI_CAMERA) {
            // A refusal shows the permission dialog and leaves the feature off, and other request
            // codes go to the base class.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                LuckysmileConfig.enableSmile();
                initModeSwitchBtn(true);
                EventBus.getDefault().post(new TabParamBuilder().setType(20004));
            } else {
                DialogUtils.showPermissionDialog(mContext);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(TabParamBuilder event) {
    }
}
