/*
 * Feed row for a VideoHotTopic. After inflation it holds its label, title and count text views and
 * exposes the topic through getHotTopic. getIcon turns the topic's hot level into a drawable
 * through TOPIC_ICONS.
 */
package com.lorvidor.elvetor.ui.feed.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.feed.model.VideoHotTopic;

public class VideoHotTopicItemView extends ConstraintLayout {

  /**
   * getIcon indexes this with VideoHotTopic.getHot(), so hot values must lie in 0..3; any other
   * value throws ArrayIndexOutOfBoundsException.
   */
  private static final int[] TOPIC_ICONS = {
      0,
      R.drawable.bar_search_topic_hot,
      R.drawable.bar_search_topic_new,
      R.drawable.bar_search_topic_very_hot
  };

  private VideoHotTopic hotTopic;
  private TextView labelView;
  private TextView titleView;
  private TextView countView;

  public VideoHotTopicItemView(Context context) {
    super(context);
  }

  public VideoHotTopicItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public VideoHotTopicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    labelView = findViewById(R.id.label);
    titleView = findViewById(R.id.title);
    countView = findViewById(R.id.count);
  }

  public VideoHotTopic getHotTopic() {
    return hotTopic;
  }

  private Drawable getIcon() {
    return getContext().getResources().getDrawable(TOPIC_ICONS[hotTopic.getHot()]);
  }
}
