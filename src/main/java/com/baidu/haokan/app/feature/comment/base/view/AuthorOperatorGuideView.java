/*
 * Shows a tip bubble over a comment that the user can dismiss. The constructor inflates the tip
 * layout and hides the view on any touch. bindComment stores the comment and, in night mode,
 * switches to a dark background. show makes the tip visible only when the comment's ext reports
 * the source author, then schedules a hide. While attached to a window, the view listens on the
 * default EventBus for a hide event. bindComment must run before show, because show returns early
 * when no comment is set.
 */
package com.baidu.haokan.app.feature.comment.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AuthorOperatorGuideView extends RelativeLayout {
    public View mRootView;
    public TextView tipView;
    public DetailComment comment;
    public boolean isNightMode;

    public AuthorOperatorGuideView(Context context) {
        this(context, null);
    }

    public AuthorOperatorGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuthorOperatorGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout is inflated with a null parent, so its root params are dropped and the
        // WRAP_CONTENT params passed to addView apply instead.
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_comment_author_operator_tip, null);
        tipView = (TextView) mRootView.findViewById(R.id.tv_tip);
        addView(mRootView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hide();
                // Returning false leaves the touch unconsumed, so the gesture still reaches other
                // handlers while the tip hides.
                return false;
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows window attachment and is undone on detach, so the bus does not keep
        // delivering events to a detached view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void bindComment(final DetailComment comment, final boolean isNightMode) {
        this.comment = comment;
        this.isNightMode = isNightMode;
        if (isNightMode) {
            if (tipView != null) {
                tipView.setBackgroundResource(R.drawable.comment_author_operator_tip_dark);
                // Padding is set after the background so it overrides any padding the background
                // applies: 16dp left, 9dp top and bottom, 24dp right, converted to pixels.
                tipView.setPadding(
                        DisplayUtils.dip2pix(AppContext.get(), 16),
                        DisplayUtils.dip2pix(AppContext.get(), 9),
                        DisplayUtils.dip2pix(AppContext.get(), 24),
                        DisplayUtils.dip2pix(AppContext.get(), 9)
                );
            }
        }

    }

    @Subscribe
    public void onEvent(TabParamBuilder params) {
        if (params == null) {
            return;
        }
        // Event type 23001 asks this guide to hide
        if (params.type == 23001) {
            hide();
        }
    }

    public void show() {

        if (comment == null) {
            return;
        }

        if (comment.getExt().isSourceAuthor()) {
            setVisibility(VISIBLE);
            // Posting starts the countdown only after pending work on the view's queue has run.
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    hideAfterDelay();
                }
            });
        } else {
            hide();
        }
    }

    private void hideAfterDelay() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 5000);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the hidden tip takes no layout space; calling it again
        // has no further effect.
        setVisibility(GONE);
    }
}
