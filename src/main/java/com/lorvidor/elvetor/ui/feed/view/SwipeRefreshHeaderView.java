/*
 * Pull-to-refresh header driven by SwipeRefreshView's header callbacks. As the pull grows, its
 * prompt text fades in and slides down. Refreshing swaps the text for a progress bar, and recovery
 * animates the text back. Its children come from a layout that onFinishInflate inflates into this
 * view, so every callback needs that step to have run first.
 */
package com.lorvidor.elvetor.ui.feed.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvidor.elvetor.R;

public class SwipeRefreshHeaderView extends FrameLayout implements SwipeRefreshView.SwipeRefreshHeader {

  private TextView titleView;
  private ProgressBar progressBar;

  public SwipeRefreshHeaderView(@NonNull Context context) {
    super(context);
  }

  public SwipeRefreshHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    setClipChildren(false);
    // Inflation happens here, not in a constructor, so for an instance built in code that never
    // reaches onFinishInflate the title and progress fields stay null.
    View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_feed_refresh_header, this, true);
    titleView = root.findViewById(R.id.title);
    titleView.setVisibility(GONE);
    progressBar = root.findViewById(R.id.progress);
    progressBar.setVisibility(GONE);
  }

  @Override public void onPull(float percent) {
    // A fraction of exactly 0 marks the start of a drag: the whole header is made visible again
    // after onReset hid it, and the title starts fully transparent.
    if (percent == 0) {
      setVisibility(VISIBLE);
      titleView.setText("下拉刷新");
      titleView.setVisibility(VISIBLE);
      titleView.setAlpha(0f);
      progressBar.setVisibility(GONE);
    } else if (percent == 1f) {
      titleView.setText("松开立即刷新");
    } else {
      titleView.setText("下拉刷新");
      titleView.setTranslationY(computeTitleOffset(percent));
      titleView.setAlpha(percent);
    }
  }

  private float computeTitleOffset(float factor) {
    // Half of the free space scaled by factor: a 200px header, a 40px title and factor 0.5 give
    // (160 * 0.5) / 2 = 40px, and factor 1 gives 80px.
    return ((getMeasuredHeight() - titleView.getMeasuredHeight()) * factor) / 2;
  }

  @Override public void onRefreshing() {
    titleView.setVisibility(GONE);
    progressBar.setVisibility(VISIBLE);
  }

  @Override public void onReset() {
    setVisibility(GONE);
  }

  @Override public void onRecover() {
    createRecoverAnimator().start();
  }

  private AnimatorSet createRecoverAnimator() {
    ObjectAnimator translationAnim = ObjectAnimator.ofFloat(titleView, "translationY", titleView.getTranslationY(), 0);
    ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(titleView, "alpha", titleView.getAlpha(), 0);

    AnimatorSet set = new AnimatorSet();
    set.setInterpolator(new LinearInterpolator());
    set.playTogether(translationAnim, alphaAnim);
    set.setDuration(200);
    return set;
  }
}
