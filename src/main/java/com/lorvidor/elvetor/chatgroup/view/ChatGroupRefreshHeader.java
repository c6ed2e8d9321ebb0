/*
 * Provides a load-more footer for SmartRefreshLayout, built from a vertical, centered LinearLayout
 * that holds one TextView. The refresh layout drives it through the RefreshFooter callbacks.
 * onInitialized asks the kernel for a transparent background, onReleased shows a loading label and
 * onFinish shows a finished label. The other callbacks either do nothing or report that a feature
 * is not supported.
 */
package com.lorvidor.elvetor.chatgroup.view;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.uikit.util.DensityUtils;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ChatGroupRefreshHeader extends LinearLayout implements RefreshFooter {

    /**
     * The only child view; its text is the only thing that changes as the refresh state moves.
     */
    TextView textView;

    public ChatGroupRefreshHeader(Context context) {
        super(context);
        textView = new TextView(context);
        // The size is converted from 12dp to pixels and passed with COMPLEX_UNIT_PX, so the text
        // scales with screen density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(context, 12));
        textView.setTextAppearance(context, R.style.chat_group_cell_list_text_color_deep);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        // Adds 12dp left and right and 30dp top and bottom, which gives the footer its height
        // around the label.
        setPadding(
                DensityUtils.dp2px(context, 12),
                DensityUtils.dp2px(context, 30),
                DensityUtils.dp2px(context, 12),
                DensityUtils.dp2px(context, 30));
        addView(textView);
    }

    public void setTextAppearance(@StyleRes int resId) {
        this.textView.setTextAppearance(getContext(), resId);
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @NonNull
    @Override
    public View getView() {
        // The layout itself is the view that the refresh layout places below the content.
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move together with the content as it is dragged up.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        // The kernel paints the footer area transparent, so the list background shows through
        // behind the label.
        kernel.requestDrawBackgroundFor(this, getResources().getColor(R.color.transparent));
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        Log.i("aaaaaaaaaaaa", "onMoving----------");
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        Log.i("aaaaaaaaaaaa", "onReleased----------");
        textView.setText("正在加载");
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        Log.i("aaaaaaaaaaaa", "onFinish----------");
        textView.setText("加载完成");
        // Sets the finished text; the 0 returned is the extra time, in milliseconds, the refresh
        // layout waits before closing the footer.
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Because this returns false, onHorizontalDrag below can stay empty.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            default:
                break;
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Returns false, telling the refresh layout that this footer does not handle the
        // no-more-data state.
        return false;
    }
}
