/*
 * Shows the young-mode guide page in one of two states taken from the launching intent: with the
 * mode on it offers closing it and changing the password, with it off it offers opening it. Guide
 * lines come from YoungModeManager's config and are added as TextViews during view setup, and skin
 * colors are reapplied on skin change. Button clicks send a click log, then open
 * YoungModePasswordActivity with an operation code chosen from the state and the entry code. The
 * page registers on EventBus in onCreate and unregisters in onDestroy, closing itself on one event
 * type.
 */
package com.baidu.haokan.app.feature.youngmode;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.widget.CenteredImageSpan;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class YoungModeGuideActivity extends BaseActivity implements View.OnClickListener {
    public RelativeLayout mRootView;
    /**
     * title
     */
    public HkTitleBar mTitleBar;

    public TextView mYoungModeSwitchBtn;
    public TextView mModeTitle;
    public ImageView mModeIcon;
    public TextView mRevisePwdBtn;
    public LinearLayout mGuideTextRootView;
    /**
     * false 关闭青少年模式
     * true 打开青少年模式
     */
    public boolean mIsYoungMode;

    /**
     * Intent extra key for the operation code; the codes below are passed on to
     * YoungModePasswordActivity, and codes 1 and 2 also fill the logs' "from" field.
     */
    public final static String YOUNG_MODE_OPERATION_CODE = "young_mode_operation_code";
    //来自设置进入
    public final static int OPERATION_OPEN_FROM_SETTING = 1;
    //来自弹窗入口进入
    public final static int OPERATION_OPEN_FROM_POPWINDOW = 2;
    //关闭青少年模式
    public final static int OPERATION_CLOSE = 3;
    //修改密码
    public final static int OPERATION_REVISE_PWD = 4;
    //找回密码
    public final static int OPERATION_FIND_PWD = 5;
    //退出登录
    public final static int OPERATION_LOGOUT = 6;
    //登录
    public final static int OPERATION_LOGIN = 7;
    /**
     * Defaults to 0 when the intent lacks the extra; 0 matches no code, so the logs then carry no
     * "from" entry.
     */
    public int mOperationCode;


    public static final String GUIDE_PAGE_ENTRY = "guide_page_entry";
    public static final String GUIDE_PAGE_STATE = "guide_page_state";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_youngmode_guide);
        EventBus.getDefault().register(this);
    }

    /**
     * pageState is read back as mIsYoungMode and placement as the page entry; a null context
     * returns without starting anything.
     */
    public static void start(Context context, int operationCode, String placement, boolean pageState) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, YoungModeGuideActivity.class);
        intent.putExtra(YOUNG_MODE_OPERATION_CODE, operationCode);
        intent.putExtra(GUIDE_PAGE_ENTRY, placement);
        intent.putExtra(GUIDE_PAGE_STATE, pageState);

        intent.putExtra(YOUNG_MODE_OPERATION_CODE, operationCode);
        context.startActivity(intent);
    }

    @Override
    public void onQueryArguments(Intent intent) {
        if (intent != null) {
            // Missing extras fall back to mode off, a null entry and code 0.
            mIsYoungMode = intent.getBooleanExtra(GUIDE_PAGE_STATE, false);
            mPageEntry = intent.getStringExtra(GUIDE_PAGE_ENTRY);
            mOperationCode = intent.getIntExtra(YOUNG_MODE_OPERATION_CODE, 0);
        }
    }

    @Override
    public void onFindView() {
        initView();
    }

    /**
     * Depends on mIsYoungMode already being read from the intent, since it picks every text and
     * visibility here; guide lines are built before applySkin so the page colors are set after
     * them.
     */
    private void initView() {
        mTitleBar.initStyle();
        initYoungModeGuideText();
        if (mIsYoungMode) {
            mModeTitle.setText(getResources().getString(R.string.youngmode_guide_open_title));
            mYoungModeSwitchBtn.setText(getResources().getString(R.string.youngmode_guide_btn_close));
            mRevisePwdBtn.setVisibility(View.VISIBLE);
        } else {
            mModeTitle.setText(getResources().getString(R.string.youngmode_guide_close_title));
            mYoungModeSwitchBtn.setText(getResources().getString(R.string.youngmode_guide_btn_open));
            mRevisePwdBtn.setVisibility(View.GONE);
            // With the revise button GONE, the switch button's bottom margin is set to 0; the cast
            // expects the parent to supply margin layout params.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mYoungModeSwitchBtn.getLayoutParams();
            mlp.bottomMargin = 0;
        }
        applySkin();
    }

    private void applySkin() {
        //Activity 背景
        SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg1);

        // Night mode gets the Black title bar style, day mode the White one.
        if (SkinManager.getInstance().isNightMode()) {
            mTitleBar.setColorStyle(HkTitleBar.ColorStyle.Black);
        } else {
            mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        }
        if (mIsYoungMode) {
            SkinViewUtils.setImageResource2(mContext, mModeIcon, R.drawable.image_126);
            SkinViewUtils.setTextColor2(mContext, mModeTitle, R.color.color_tx9);
        } else {
            SkinViewUtils.setImageResource2(mContext, mModeIcon, R.drawable.image_127);
            SkinViewUtils.setTextColor2(mContext, mModeTitle, R.color.color_tx11);
        }
        //开启状态状态底部btn 样式
        SkinViewUtils.setTextColor2(mContext, mRevisePwdBtn, R.color.color_tx9);
        SkinViewUtils.setGradientColor(mContext, mRevisePwdBtn, R.color.color_bg7);
    }

    @Override
    public void changeSkin(boolean isDarkSkin) {
        // The isDarkSkin argument is not read; the status bar and colors are rebuilt from current
        // state. Guide lines are recolored here because applySkin does not touch them, and the
        // instanceof check skips any child that is not a TextView.
        onInitStatusBar();
        applySkin();
        if (mGuideTextRootView != null) {
            for(int i=0; i<mGuideTextRootView.getChildCount();i++){
                View child = mGuideTextRootView.getChildAt(i);
                if(child != null && child instanceof TextView){
                    SkinViewUtils.setTextColor2(mContext, (TextView) child, R.color.color_tx10);
                }
            }
        }
    }

    @Override
    public void onBindListener() {
        mTitleBar.setLeftBackClickListener(this);
        mYoungModeSwitchBtn.setOnClickListener(this);
        mRevisePwdBtn.setOnClickListener(this);
    }

    @Override
    public void onApplyData() {
        sendYoungModeStatusDisplayLog();
    }

    @Override
    public void onClick(View v) {
        // The switch button sends OPERATION_CLOSE when the mode is on; when off it forwards the
        // entry code, e.g. 2 from the pop-up entry, to the password setup. The revise button
        // always sends OPERATION_REVISE_PWD.
        switch (v.getId()) {
            case R.id.hk_titlebar_left_image:
                onBackPressed();
                break;
            case R.id.tv_switch_btn:
                sendSwitchBtnClickLog(false);
                if (mIsYoungMode) {
                    YoungModePasswordActivity.start(mContext, OPERATION_CLOSE, "", "", "young_mode_close");
                } else {
                    YoungModePasswordActivity.start(mContext, mOperationCode, "", "", "young_mode_password_set");
                }
                break;
            case R.id.tv_revise_pwd_btn:
                sendSwitchBtnClickLog(true);
                YoungModePasswordActivity.start(mContext, OPERATION_REVISE_PWD, "", "", "young_mode_password_old");
                break;
            default:
                break;
        }
    }

    private void initYoungModeGuideText() {
        // Each config string becomes one TextView appended to mGuideTextRootView in array order.
        List<String> list = java.util.Arrays.asList(YoungModeManager.getInstance().getConfig().settingTexts);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            String text = list.get(i);
            TextView textView = new TextView(mContext);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_tx10));
            textView.setLineSpacing(DisplayUtils.dip2px(mContext, 3), 1f);
            // Two leading spaces: the dot image span replaces the first character [0,1), and the
            // second space separates the dot from the text.
            SpannableString ss = new SpannableString("  " + text);

            Drawable d = ContextCompat.getDrawable(mContext, R.drawable.guide_text_dot);
            // An ImageSpan draws within the drawable's bounds, so they are set to its intrinsic
            // size before the span is built.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            CenteredImageSpan span = new CenteredImageSpan(d);
            ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            textView.setText(ss);
            mGuideTextRootView.addView(textView);
            //设置每一项的底部边距
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            mlp.bottomMargin = DisplayUtils.dip2px(mContext, 28);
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
    public void onEventMainThread(TabParamBuilder params) {
        // Only a TabParamBuilder event whose type is 15040 closes the page; other types are
        // ignored.
        if (params.type == 15040) {
            finish();
        }
    }

    private static final String GUIDE_PAGE_DISPLAY = "teenagers_not_open";
    private static final String GUIDE_PAGE_STATUS_DISPLAY = "teenagers_being_open";


    /**
     * The display key depends on the state. The "from" extra is added only when the mode is off:
     * code 2 gives "bounced", code 1 gives "my", and any other code sends an empty object.
     */
    private void sendYoungModeStatusDisplayLog() {
        String display = GUIDE_PAGE_DISPLAY;
        if (mIsYoungMode) {
            display = GUIDE_PAGE_STATUS_DISPLAY;
        }
        try {
            JSONObject extra = new JSONObject();
            if (!mIsYoungMode) {
                if (mOperationCode == OPERATION_OPEN_FROM_POPWINDOW) {
                    extra.put("from","bounced");
                } else if (mOperationCode == OPERATION_OPEN_FROM_SETTING) {
                    extra.put("from","my");
                }
            }
            KPILog.sendDisplayLog(null, display, " ", " ", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private static final String YOUNG_MODE_SWITCH_CLICK = "teenage_open_button";
    private static final String YOUNG_MODE_SWITCH_CLOSE = "teenagers_being_open_close";
    private static final String YOUNG_MODE_REVISE = "teenagers_being_open_change";

    /**
     * 青少年模式 按钮点击
     * 1.关闭青少年模式
     * 2.修改密码
     * 3.开启青少年模式
     *
     * @param isRevise 是否为修改密码按钮点击 true 为修改密码按钮点击
     */
    private void sendSwitchBtnClickLog(boolean isRevise) {
        // Page key choice: on plus revise gives YOUNG_MODE_REVISE, on alone gives
        // YOUNG_MODE_SWITCH_CLOSE, off keeps YOUNG_MODE_SWITCH_CLICK. Only the off state adds a
        // "from" entry, taken from the entry code as in the display log.
        String page = YOUNG_MODE_SWITCH_CLICK;
        List<AbstractMap.SimpleEntry<String, String>> extras = new ArrayList<>();
        if (mIsYoungMode) {
            //处于开启状态
            page = YOUNG_MODE_SWITCH_CLOSE;
            if (isRevise) {
                page = YOUNG_MODE_REVISE;
            }
        } else {
            //处于关闭状态
            if (mOperationCode == OPERATION_OPEN_FROM_POPWINDOW) {
                extras.add(new AbstractMap.SimpleEntry<String, String>("from", "bounced"));
            } else if (mOperationCode == OPERATION_OPEN_FROM_SETTING) {
                extras.add(new AbstractMap.SimpleEntry<String, String>("from", "my"));
            }
        }

        // extras may be empty, which happens in the on state or when the entry code is neither 1
        // nor 2.
        KPILog.sendClickLog(page, null, " ", " ", extras);
    }
}
