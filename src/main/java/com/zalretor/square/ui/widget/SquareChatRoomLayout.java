/*
 * Card view for a chat group that inflates its own content into itself and shrinks slightly while
 * pressed. Touch handling plays a scale-in animation on press and a scale-out on release or
 * cancel, each with a fixed short duration.
 */
package com.zalretor.square.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalretor.square.R;

public class SquareChatRoomLayout extends RelativeLayout {
    private View itemView;

    private RoundedImageView bgImage;
    private ImageView titleImage;
    private TextView descView;

    public SquareChatRoomLayout(Context context) {
        this(context, null);
    }

    public SquareChatRoomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareChatRoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as root attaches the inflated views to this view and returns this, so
        // itemView is the layout itself.
        itemView = View.inflate(context, R.layout.square_view_random_chat_group_item, this);

        bgImage = itemView.findViewById(R.id.iv_bg);
        titleImage = itemView.findViewById(R.id.iv_title);
        descView = itemView.findViewById(R.id.tv_desc);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The superclass runs first so click and long-press handling keep working.
        super.onTouchEvent(ev);

        // Masking keeps only the action code, so the comparison ignores pointer index bits.
        switch ((ev.getAction() & MotionEvent.ACTION_MASK)) {
            case MotionEvent.ACTION_DOWN:
                playScaleAnimation(R.anim.set_scale_in);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                playScaleAnimation(R.anim.set_scale_out);
                break;
        }
        // Returning true keeps this view as the gesture's target, so it receives the UP or CANCEL
        // that plays the scale-out.
        return true;
    }

    private synchronized void playScaleAnimation(int id) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), id);
        // The animation's XML duration is replaced with 80 ms, and fillAfter keeps the final
        // scale, so the view stays shrunk until the release animation runs.
        animation.setDuration(80);
        animation.setFillAfter(true);
        startAnimation(animation);
    }
}
