/*
 * Shows the about screen: a title bar styled for night or day mode, the current version, an
 * optional logo, an update-check row and a list of rows built from SettingConfig items. The view
 * fields are assigned by AboutUsActivity$$Injector and used unchecked by onApplyData and
 * onBindListener. Rows of type 1 copy a number to the clipboard, and other rows open their URL in
 * a web view. Repeated taps act as hidden switches: twelve on the version text toggle debug
 * logging, twelve on the logo open feedback with a status toast, and twenty touch releases on the
 * scroll view toggle storage log writing.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.haokan.Application;
import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.app.activity.set.FeedbackActivity;
import com.baidu.haokan.app.context.AppInfo;
import com.baidu.haokan.app.feature.setting.AboutUsItemView;
import com.baidu.haokan.app.feature.setting.SettingConfig;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.external.update.UpdateChecker;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.turbonet.TurbonetPlugin;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.StorageLogUtil;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 关于我们
 *
 */

public class AboutUsActivity extends BaseSwipeActivity implements View.OnClickListener {

    public ClipboardManager mClipboardManager;
    public ScrollView mRootScrollView;
    public LinearLayout mRootView;
    public RelativeLayout mRoot;
    public View mTopLine;
    public View mBottomLine;
    public TextView mVersionTV;
    public ImageView mIconIv;
    /**
     * Counts taps on the version text and goes back to 0 each time it reaches MIN_CLICK_TIMES.
     */
    public int mClickTimes = 0;
    public HkTitleBar mTitleBar;
    public AboutUsItemView mCheckupdateView;
    /**
     * Counts taps on the logo and goes back to 0 after reaching MIN_CLICK_ICON_TIMES.
     */
    public int mClickIconTimes;
    private final int MIN_CLICK_ICON_TIMES = 12;
    private static final int MIN_CLICK_TIMES = 12;
    final int MIN_CLICK_BLANK_TIMES = 20;
    /**
     * Counts every ACTION_UP on the scroll view, including the end of a scroll, not just taps on
     * empty space.
     */
    public int mClickBlankTimes = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // The copy rows built in initTabViews write to this clipboard.
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }


    @Override
    public void onApplyData() {
        super.onApplyData();

        // Night mode gets the black title style and day mode gets white.
        if (SkinManager.getInstance().isNightMode()) {
            mTitleBar.setColorStyle(HkTitleBar.ColorStyle.Black);
        } else {
            mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        }

        mTitleBar.setTitleText(Application.get().getResources().getString(
                R.string.about_us));
        mVersionTV.setText(getResources().getString(
                R.string.current_version, AppInfo.VERSION));
        mVersionTV.setOnClickListener(this);

        // The logo loads only when a URL is configured, but the click listener below is attached
        // either way.
        if (!TextUtils.isEmpty(SettingConfig.logoUrl)) {
            ImageLoaderUtil.
                    displayImageWithoutHolder(mContext, SettingConfig.logoUrl, mIconIv);
            mIconIv.setVisibility(View.VISIBLE);
        }
        mIconIv.setOnClickListener(this);


        mRootScrollView.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Counting only ACTION_UP makes each gesture count once. Returning false leaves
                // the event unconsumed, so scrolling still works.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    openOrCloseWriteLog();
                }
                return false;
            }
        });

        // initTabViews appends rows to mRootView before applySkin runs, so the skin pass also
        // reaches the new rows.
        initUpdateInfo();
        initTabViews();
        applySkin();
    }

    @Override
    public void onBindListener() {
        super.onBindListener();

        mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCheckupdateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateChecker.fetchUpdate(AboutUsActivity.this, true, true, null, null);
            }
        });

    }

    public static void startAboutUsActivity(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }


    private void initTabViews() {
        // Rows are appended in list order after any children mRootView already has from the
        // layout.
        SettingConfig.initDefaultItems();
        int count = SettingConfig.items.size();
        for (int i = 0; i < count; ++i) {

            final SettingConfig.SettingItem item = SettingConfig.items.get(i);

            AboutUsItemView aboutusItemView = new AboutUsItemView(mContext);
            // A type 1 row shows copy text on the right and copies a number when clicked.
            if (item.type == 1) {
                aboutusItemView.setLeftTitle(item.leftTitle);
                aboutusItemView.setCopyView(true, item.rightTitle);
                aboutusItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //把字符里面包含的数字提取出来
                        Matcher m = Pattern.compile("\\d+").matcher(item.leftTitle);
                        // The bundled number is used when the title has no digit run. For example,
                        // "QQ 12345 group" yields "12345", and only the first run of digits is
                        // taken.
                        String qqNum = getString(R.string.haokan_qq_num);
                        if (m.find()) {
                            qqNum = m.group(0);
                        }
                        ClipData clip = ClipData.newPlainText("qq_num", qqNum);
                        mClipboardManager.setPrimaryClip(clip);
                        showToastMessage(R.string.has_been_copied);

                    }
                });


            } else {
                aboutusItemView.setLeftTitle(item.leftTitle);
                aboutusItemView.setRightTitle(item.rightTitle);
                aboutusItemView.setJumpUrl(item.url);
                aboutusItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the item's URL, with its left title as the page title.
                        WebViewActivity.start(AboutUsActivity.this, item.url, item.leftTitle, false);
                    }
                });
            }


            mRootView.addView(aboutusItemView);

        }


    }

    private void initUpdateInfo() {
        if (UpdateChecker.hasNewVersion) {
            // The text reflects UpdateChecker.hasNewVersion as read at the moment the data is
            // applied.
            mCheckupdateView.setRightTitle(getString(R.string.find_new_version));
        } else {
            mCheckupdateView.setRightTitle(getString(R.string.is_new_version));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mVersionTV) {
            // Because of the pre-increment, the twelfth tap triggers the toggle: the counter
            // reaches 12, sDebug flips, and the counter resets to 0.
            if (++mClickTimes >= MIN_CLICK_TIMES) {
                // When switching off, the message is logged before the flip. When switching on, it
                // is logged after. Each log therefore runs only while sDebug is true, and its text
                // shows the new value.
                if (LogUtils.sDebug) {
                    LogUtils.d("debug is able " + !LogUtils.sDebug);
                }
                LogUtils.sDebug = !LogUtils.sDebug;
                mClickTimes = 0;

                if (LogUtils.sDebug) {
                    LogUtils.d("debug is able " + LogUtils.sDebug);
                }
            }
        }else if (v == mIconIv) {
            // On the twelfth logo tap, feedback opens with source "about", the counter resets, and
            // a long toast shows the status string.
            if (++mClickIconTimes >= MIN_CLICK_ICON_TIMES) {
                FeedbackActivity.start(this, "about");
                mClickIconTimes = 0;
                MToast.showToastMessage(getDebugMessage(this), Toast.LENGTH_LONG);
            }
        }
    }

    public static String getDebugMessage(Context ctx) {
        StringBuilder sb = new StringBuilder();
        // The output is the TN config followed by the space-separated flags p, tn and tp, each
        // suffixed 1 or 0, e.g. "<config> p1 tn0 tp1".
        sb.append(KpiUtils.getTnConfig(ctx)).append(" ")
                .append("p").append(HkVideoManager.sReserved ? "1" : "0").append(" ")
                .append("tn").append(TurbonetPlugin.isInitSuccess() ? "1" : "0").append(" ")
                .append("tp").append(TurbonetPlugin.isLoaded() ? "1" : "0");
        return sb.toString();
    }


    final void openOrCloseWriteLog() {
        // The twentieth release toggles storage log writing and restarts the count from 0.
        if (++mClickBlankTimes >= MIN_CLICK_BLANK_TIMES) {
            mClickBlankTimes = 0;
            StorageLogUtil.openOrCloseWriteLog();
        }
    }

    private void applySkin() {
        SkinViewUtils.setBackgroundColor(this, mRoot, R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(this, mTopLine, R.color.color_li2);
        SkinViewUtils.setBackgroundColor(this, mBottomLine, R.color.color_li2);
        SkinViewUtils.setTextColor2(this, mVersionTV, R.color.color_tx4);
        // Only AboutUsItemView children are reskinned, and any other children of the list are
        // skipped.
        if (mRootView != null && mRootView.getChildCount() > 0) {
            for (int i = 0; i < mRootView.getChildCount(); ++i) {
                if (mRootView.getChildAt(i) instanceof AboutUsItemView) {
                    ((AboutUsItemView) mRootView.getChildAt(i)).applySkin();
                }
            }
        }
        // The update row is skinned separately because it is bound from the layout, not counted
        // among the generated rows.
        if (mCheckupdateView != null) {
            mCheckupdateView.applySkin();
        }
    }

}
