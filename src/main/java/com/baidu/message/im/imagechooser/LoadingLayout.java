/*
 * Overlay with three states: a loading spinner, a retryable failure message and a final failure
 * message. Its child views are bound in onFinishInflate, so it works only when inflated from a
 * layout that contains them. The retryEnabled flag decides whether touches on the failure area are
 * consumed and reported to the RetryListener.
 */
package com.baidu.message.im.imagechooser;

import com.baidu.message.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingLayout extends LinearLayout {

    public ProgressBar progressBar = null;
    public LinearLayout failLayout = null;
    public TextView failTextView = null;
    public RetryListener retryListener = null;
    public boolean retryEnabled = true;

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        progressBar = (ProgressBar) findViewById(R.id.loading_pb);
        failLayout = (LinearLayout) findViewById(R.id.loading_fail_layout);
        // When retry is off, the touch is not consumed. When it is on, every touch is consumed,
        // but only ACTION_DOWN calls onRetry, so each press retries once.
        failLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!retryEnabled) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        && retryListener != null) {
                    retryListener.onRetry();
                }
                return true;
            }
        });
        failTextView = (TextView) findViewById(R.id.loading_fail_tv);


    }

    public void showLoading(boolean show) {
        if (show) {
            setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
        } else {
            // Hiding the whole layout is enough, since every show method sets the child
            // visibilities again.
            setVisibility(View.GONE);
        }
    }

    public void showRetryMessage(CharSequence message) {
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
        failTextView.setText(message);
        // Black text and re-enabled retry set this state apart from the final message.
        failTextView.setTextColor(getResources().getColor(android.R.color.black));
        if (!retryEnabled) {
            retryEnabled = true;
        }
    }

    public void showFinalMessage(CharSequence message) {
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
        failTextView.setText(message);
        failTextView.setTextColor(getResources().getColor(android.R.color.background_dark));
        // Final messages drop any compound drawable from the text and turn retry off, so touches
        // pass through.
        failTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        retryEnabled = false;
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public static interface RetryListener {
        public void onRetry();
    }
}
