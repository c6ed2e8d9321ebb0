/*
 * Binds the left drawer rows. onCreate finds the views, then reads side-bar configs on a
 * TaskExecutor thread and posts label changes to the main looper. onAtyFinish and setAntiAddiction
 * set row visibility from AppConfig2 switches, FeatureSwitch and login state. onCreate has to run
 * before the other methods, because they use the views and the context it stores.
 */
package com.lorvidor.elvetor.activity.feed_component.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.util.FeatureSwitch;
import com.zalretor.android.lib.core.base.param.config.SideBarConfig;

import java.util.List;

public class LeftDrawerComponent{
    /**
     * Null until onCreate; setAntiAddiction treats null as not yet created and returns.
     */
    Context mContext;
    private RelativeLayout mWalletRelativeLayout;
    private RelativeLayout mActivityRelativeLayout;
    private RelativeLayout mAntiAddictionRelativeLayout;
    private RelativeLayout mMyExpertRl;
    private TextView tvAntiAddictionSwitch;
    public TextView mActivityBubbleTextView;
    private TextView mMyFeedTextView;
    private TextView mMySettingTextView;
    private TextView mMyActivityTextView;
    /**
     * Bound to the main looper so posted actions can touch views.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public void onCreate(View view) {
        mContext = view.getContext();
        mWalletRelativeLayout = view.findViewById(R.id.leftbar_rl_my_wallet);
        mActivityRelativeLayout = view.findViewById(R.id.layout_navigation_activity);
        mActivityBubbleTextView = view.findViewById(R.id.leftbar_tv_my_activity_bubble);
        mMyFeedTextView = view.findViewById(R.id.leftbar_tv_my_feed_back);
        mMySettingTextView = view.findViewById(R.id.leftbar_tv_my_setting);
        mMyActivityTextView = view.findViewById(R.id.leftbar_tv_my_activity);
        mAntiAddictionRelativeLayout = view.findViewById(R.id.layout_navigation_anti_addiction);
        tvAntiAddictionSwitch = (TextView) view.findViewById(R.id.tv_anti_addiction_switch);
        mMyExpertRl = view.findViewById(R.id.leftbar_rl_my_expert);
        // The config read runs off the main thread, so each label update is posted back through
        // runOnUiThread.
        TaskExecutor.getInstance().execute(() -> {
            try {
                List<SideBarConfig> configs = AppConfig2.getSideBarConfigs(mContext);
                // A null or empty list leaves the layout's default labels.
                if (configs != null && configs.size() > 0) {
                    for (SideBarConfig sideBarConfig : configs) {
                        // Only "feedback", "settings" and "my_move" change labels; "my_activity"
                        // and "my_expert" match but do nothing, and other keys are ignored.
                        switch (sideBarConfig.getKey()) {
                            case "feedback":
                                runOnUiThread(() -> mMyFeedTextView.setText(sideBarConfig.getText()));
                                break;
                            case "settings":
                                runOnUiThread(() -> mMySettingTextView.setText(sideBarConfig.getText()));
                                break;
                            case "my_activity":

                                break;
                            case "my_move":
                                runOnUiThread(() -> {
                                    if (mMyActivityTextView != null) {
                                        mMyActivityTextView.setText(sideBarConfig.getText());
                                    }
                                });
                                break;
                            case "my_expert":
                                break;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        });
    }

    public void onAtyFinish(){
        // When the activity feature is off, the row keeps its current visibility. When it is on,
        // the row is shown only for the switch value "1".
        if (FeatureSwitch.isActivityOn()) {
            if ("1".equals(AppConfig2.getActivitySwitch())) {
                mActivityRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                mActivityRelativeLayout.setVisibility(View.GONE);
            }

        }
    }

    public void setBubbleTextViewVisible(int visibility) {
        if (mActivityBubbleTextView != null) {
            mActivityBubbleTextView.setVisibility(visibility);
        }
    }

    /**
     * Example: anti switch 1, logged in, mode 1 and activity feature on gives "on" text enabled,
     * with the wallet and expert rows hidden. When logged out, the row shows the disabled "off"
     * text and the expert row is visible. With the anti switch not 1, the anti and expert rows are
     * left untouched.
     */
    public void setAntiAddiction(int isAntiAddiction) {
        if (mContext == null) {
            return;
        }
        mWalletRelativeLayout.setVisibility("1".equals(AppConfig2.getWalletSwitch()) ? View.VISIBLE : View.GONE);
        if (1 == AppConfig2.getAntiAddictionSwitch()) {
            mAntiAddictionRelativeLayout.setVisibility(View.VISIBLE);
            tvAntiAddictionSwitch.setText(mContext.getString(R.string.navigation_anti_addiction_off));
            tvAntiAddictionSwitch.setEnabled(false);
            if (mMyExpertRl != null) {
                mMyExpertRl.setVisibility(View.VISIBLE);
            }
            if (AccountUtils.isLoggedIn(mContext)) {
                if (isAntiAddiction == 1) {
                    tvAntiAddictionSwitch.setText(mContext.getString(R.string.navigation_anti_addiction_on));
                    tvAntiAddictionSwitch.setEnabled(true);
                    if (FeatureSwitch.isActivityOn()) {
                        mWalletRelativeLayout.setVisibility(View.GONE);
                    }
                    if (mMyExpertRl != null) {
                        mMyExpertRl.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Always posts, even from the main thread, so the action runs on a later message rather than
     * at once.
     */
    void runOnUiThread(Runnable action) {
        handler.post(action);
    }
}
