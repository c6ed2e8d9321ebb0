/*
 * AppCompatTextView that stores the context given to each constructor in a field and otherwise
 * keeps the base text view behavior unchanged.
 */
package com.zalretor.live.widget.comment;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TagTextView extends AppCompatTextView {

  private Context context;

  public TagTextView(Context context) {
    super(context);
    this.context = context;
  }

  public TagTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
  }
}
