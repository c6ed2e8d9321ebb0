/*
 * A footer view that swaps the content of an inner container to match a State: empty for Normal,
 * and an inflated loading, end or error layout for the others. Each state layout is inflated on
 * its first show and reused afterwards, and an optional custom text is applied only at that first
 * inflation. setState ignores a repeat of the current state, so the content is rebuilt only on a
 * real change. The constructors inflate the outer layout and find the container before any state
 * can be set.
 */
package com.lorvidor.elvetor.recycle.extend;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;

public class DefaultLoadingFooter extends RelativeLayout {
  private LayoutInflater inflater;

  public State getState() {
    return state;
  }

  /**
   * Starts as Normal while the container is still empty, so a first setState(Normal) returns early
   * without touching the views.
   */
  private State state = State.Normal;

  public void setState(State state) {
    if (this.state == state) {
      return;
    }
    // The new state is stored before the views change, so getState already reports it during the
    // switch.
    this.state = state;
    switch (state) {
      case Normal:
        showNormal();
        break;
      case Loading:
        showLoading();
        break;
      case TheEnd:
        showEnd();
        break;
      case NetWorkError:
        showError();
        break;
      default:
        break;
    }
  }

  private ViewGroup container;
  private View loadingView, errorView, endView;
  /**
   * Each text is applied only when its view is first inflated; a null or empty text keeps the
   * layout's own text.
   */
  private String loadingText, errorText, endText;
  private TextView loadingTextView, errorTextView, endTextView;

  private void showNormal() {
    container.removeAllViews();
  }

  private void showLoading() {
    container.removeAllViews();
    if (loadingView == null) {
      // Inflated with a null root, so the view gets the container's default layout parameters when
      // it is added below.
      loadingView = inflater.inflate(R.layout.sample_footer_loading, null);
      if (!TextUtils.isEmpty(loadingText)) {
        loadingTextView = loadingView.findViewById(R.id.loading_text);
        loadingTextView.setText(loadingText);
      }
    }
    container.addView(loadingView);
  }

  private void showEnd() {
    container.removeAllViews();
    if (endView == null) {
      endView = inflater.inflate(R.layout.sample_footer_data_end, null);
      if (!TextUtils.isEmpty(endText)) {
        // The end and error layouts are searched for the same loading_text id as the loading
        // layout.
        endTextView = endView.findViewById(R.id.loading_text);
        endTextView.setText(endText);
      }
    }
    container.addView(endView);
  }

  private void showError() {
    container.removeAllViews();
    if (errorView == null) {
      errorView = inflater.inflate(R.layout.sample_footer_network_error, null);
      if (!TextUtils.isEmpty(errorText)) {
        errorTextView = errorView.findViewById(R.id.loading_text);
        errorTextView.setText(errorText);
      }
    }
    container.addView(errorView);
  }

  public enum State {
    Normal,
    TheEnd,
    Loading,
    NetWorkError,
  }

  public DefaultLoadingFooter(Context context) {
    super(context);
    initView(context);
  }

  public DefaultLoadingFooter(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public DefaultLoadingFooter(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView(context);
  }

  private void initView(Context context) {
    // Inflates the outer layout into this view, so the container lookup on the next line finds it.
    inflate(context, R.layout.sample_loading_footer, this);
    container = findViewById(R.id.sample_loading_view);
    inflater = LayoutInflater.from(context);
  }
}
