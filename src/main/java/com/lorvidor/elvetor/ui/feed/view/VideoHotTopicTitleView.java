/*
 * Title row for the hot-topic list, with an update-time label and a more child. Both children are
 * looked up in onFinishInflate, so setUpdateTime and setOnClickListener need inflation to have
 * finished first.
 */
package com.lorvidor.elvetor.ui.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvidor.elvetor.R;

public class VideoHotTopicTitleView extends ConstraintLayout {

  private TextView updateTimeView;
  private TextView moreView;

  public VideoHotTopicTitleView(Context context) {
    super(context);
  }

  public VideoHotTopicTitleView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public VideoHotTopicTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    updateTimeView = findViewById(R.id.update_time);
    moreView = findViewById(R.id.more);
  }

  public void setUpdateTime(String updateTime) {
    updateTimeView.setText(updateTime);
  }

  @Override public void setOnClickListener(View.OnClickListener l) {
    // The same listener is also set on the more child, so clicks on the row and on that child both
    // reach it.
    super.setOnClickListener(l);
    moreView.setOnClickListener(l);
  }
}
