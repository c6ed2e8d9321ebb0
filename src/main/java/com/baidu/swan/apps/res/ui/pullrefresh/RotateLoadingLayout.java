/*
 * Pull-to-refresh header that shows a hint, a last-update label and an arrow. The arrow turns with
 * the pull distance and spins without end while refreshing. The base class calls the state
 * callbacks. Each one sets the hint text, and the reset and refreshing callbacks also clear the
 * arrow's rotation.
 */
package com.baidu.swan.apps.res.ui.pullrefresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.utils.VersionUtils;

/**
 * 旋转箭头样式的下拉刷新Header
 *
 */
public class RotateLoadingLayout extends LoadingLayout {

    //箭头
    public ImageView mArrowView;
    //箭头旋转动画
    public Animation mRotateAnimation;
    //content
    public RelativeLayout mHeaderContent;
    //刷新显示
    public TextView mHintView;
    //上次更新显示
    public TextView mTimeView;
    //上次更新标题
    public TextView mLastUpdateView;

    /**
     * Shared by every instance as the spin's interpolator, so the spin keeps a constant speed.
     */
    public static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    /**
     * 构造器
     * @param context 上下文
     */
    public RotateLoadingLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * 构造器
     * @param context 上下文
     * @param attrs 属性
     */
    public RotateLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Looks up child views by id on this layout, so the header layout must already be inflated
     * into it when the constructor runs.
     */
    private void init(Context context) {
        mHeaderContent = (RelativeLayout) findViewById(R.id.pull_to_refresh_header_content);
        mArrowView = (ImageView) findViewById(R.id.pull_to_refresh_header_arrow);
        mHintView = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
        mTimeView = (TextView) findViewById(R.id.pull_to_refresh_header_time);
        mLastUpdateView = (TextView) findViewById(R.id.pull_to_refresh_last_update_time_text);

        //箭头
        mArrowView.setScaleType(ImageView.ScaleType.CENTER);
        mArrowView.setImageResource(R.drawable.aiapps_default_ptr_rotate);

        // Two full turns around the arrow's center every 1200 ms, repeating forever. That is 600
        // ms per turn at a steady speed.
        mRotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(LINEAR_INTERPOLATOR);
        mRotateAnimation.setDuration(1200);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    public View createLoadingView(Context context, ViewGroup parent, AttributeSet attrs) {
        return LayoutInflater.from(context).inflate(R.layout.aiapps_pull_to_refresh_header2, parent, false);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // An empty or null label hides the title but keeps its space, because INVISIBLE is used
        // rather than GONE.
        mLastUpdateView.setVisibility(TextUtils.isEmpty(label) ? View.INVISIBLE : View.VISIBLE);
        mTimeView.setText(label);
    }

    @Override
    public int getContentSize() {
        // Uses the header's measured height, which is 0 before layout. The dimension resource is
        // used only when the content view was not found.
        if (null != mHeaderContent) {
            return mHeaderContent.getHeight();
        }

        return (int) getResources().getDimension(R.dimen.aiapps_picture_pull_to_refresh_height_height);
    }

    @Override
    public void onStateChanged(ILoadingLayout.State currentState, ILoadingLayout.State previousState) {
        super.onStateChanged(currentState, previousState);
    }

    @Override
    public void onReset() {
        resetArrowRotation();
        mHintView.setText(R.string.aiapps_pull_to_refresh_header_hint_normal);
    }

    @Override
    public void onReleaseToRefresh() {
        mHintView.setText(R.string.aiapps_pull_to_refresh_header_hint_ready);
    }

    @Override
    public void onReleaseToGoHome() {
        super.onReleaseToGoHome();
        mHintView.setText(R.string.aiapps_pull_to_refresh_header_hint_go_home);
    }

    @Override
    public void onPullToRefresh() {
        mHintView.setText(R.string.aiapps_pull_to_refresh_header_hint_normal);
    }

    @Override
    public void onRefreshing() {
        resetArrowRotation();
        // The rotation is reset first so the spin starts from an upright arrow.
        mArrowView.startAnimation(mRotateAnimation);
        mHintView.setText(R.string.aiapps_pull_to_refresh_header_hint_loading);
    }

    @Override
    public void onPull(float scaleOfLayout) {
        if (VersionUtils.hasHoneycomb()) {
            // Turns the arrow in proportion to the pull, e.g. 0.5 gives 90° and 1 gives a half
            // turn.
            mArrowView.setRotation(scaleOfLayout * 180);
        }
    }

    private void resetArrowRotation() {
        // The running animation must be cleared before the static rotation, or the spin would keep
        // overriding it.
        mArrowView.clearAnimation();
        if (VersionUtils.hasHoneycomb()) {
            mArrowView.setRotation(0);
        }
    }
}
