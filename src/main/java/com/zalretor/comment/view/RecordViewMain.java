/*
 * A RecordView variant for the main feed that builds its holder with the flag true and resizes
 * arl_root to a main-feed dimension.
 */
package com.zalretor.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zalretor.comment.R;
import com.zalretor.record.view.RecordView;
import com.zalretor.record.view.RecordViewHolder;

/**
 * Record view of the main feed.
 */
public class RecordViewMain extends RecordView {

  public RecordViewMain(Context context) {
    super(context);
  }

  public RecordViewMain(Context context, AttributeSet attr) {
    super(context, attr);
  }

  @Override
  public void initRw(){
    rw = new RecordViewHolder(true);

    // The params are changed in place, then set again so the new height is applied.
    ViewGroup.LayoutParams layoutParams = arl_root.getLayoutParams();
    layoutParams.height = getContext().getResources().getDimensionPixelSize(R.dimen.main_feed_audio_record_height);
    arl_root.setLayoutParams(layoutParams);
  }
}
