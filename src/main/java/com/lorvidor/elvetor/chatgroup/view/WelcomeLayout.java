/*
 * A banner that slides in from the left, showing a name and avatar in one of two frames, then
 * fades out and hides itself. The constructor fills both avatars from the logged-in account.
 * display() overwrites the text and avatars with the values it is given, picks which frame is
 * visible and restarts the animation. screenWidth is read once and sets how far the slide travels.
 */
package com.lorvidor.elvetor.chatgroup.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AuthorLayout;
import com.lorvidor.elvetor.util.ScreenUtils;

public class WelcomeLayout extends FrameLayout {

    /**
     * Read once at construction; the slide starts this many pixels left of the resting position.
     */
    private int screenWidth;
    private View root;
    private TextView tvName;
    private TextView tvName2;
    private AuthorLayout authorLayout;
    private AuthorLayout authorLayout2;
    private FrameLayout fl;
    private FrameLayout fl2;
    /**
     * Holds the running slide-then-fade sequence so that the next display() call can cancel it.
     */
    private AnimatorSet animatorSet;

    public WelcomeLayout(@NonNull Context context) {
        this(context, null);
    }

    public WelcomeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelcomeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        root = View.inflate(context, R.layout.chat_group_welcome, this);
        fl = (FrameLayout) findViewById(R.id.fl);
        fl2 = (FrameLayout) findViewById(R.id.fl2);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvName2 = (TextView) findViewById(R.id.tv_name2);
        authorLayout = (AuthorLayout) findViewById(R.id.iv_author);
        authorLayout2 = (AuthorLayout) findViewById(R.id.iv_author2);
        screenWidth = ScreenUtils.getScreenWidth(getContext());

        // An account that is not logged in or has an empty avatar gets the local placeholder, and
        // no remote load is started.
        if (!AccountUtils.isLogin(getContext()) || TextUtils.isEmpty(AccountUtils.getAvatar(getContext()))) {
            authorLayout.setIconResource(getContext(), R.drawable.default_avatar_unlogineds);
            authorLayout2.setIconResource(getContext(), R.drawable.default_avatar_unlogineds);
        } else {
            authorLayout.loadIcon(getContext(), AccountUtils.getAvatar(getContext()), R.drawable.v8_author_avatar_default);
            authorLayout2.loadIcon(getContext(), AccountUtils.getAvatar(getContext()), R.drawable.v8_author_avatar_default);
        }
    }

    public void display(String headImg, String firstName, String lastName, String level, boolean right) {
        // Cancelling a running AnimatorSet also fires its end listener, which hides the view and
        // resets alpha, so this must come before the setVisibility(VISIBLE) below.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        setVisibility(VISIBLE);
        // Null or empty parts become "", so firstName "Ann" with a null lastName gives "Ann",
        // shown as " Ann ".
        String name = (TextUtils.isEmpty(firstName) ? "" : firstName)
                + (TextUtils.isEmpty(lastName) ? "" : lastName);
        if (!TextUtils.isEmpty(name)) {
            tvName.setText(" " + name + " ");
            tvName2.setText(" " + name + " ");
        } else {
            tvName.setText("");
            tvName2.setText("");
        }
        // Both frames always get the same text and avatar, so switching sides only needs to swap
        // their visibility.
        if (right) {
            fl.setVisibility(GONE);
            fl2.setVisibility(VISIBLE);
        } else {
            fl.setVisibility(VISIBLE);
            fl2.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(headImg)) {
            authorLayout.setIconResource(getContext(), R.drawable.default_avatar_unlogineds);
            authorLayout2.setIconResource(getContext(), R.drawable.default_avatar_unlogineds);
        } else {
            authorLayout.loadIcon(getContext(), headImg, R.drawable.v8_author_avatar_default);
            authorLayout2.loadIcon(getContext(), headImg, R.drawable.v8_author_avatar_default);
        }
        // On a 1080 px wide screen the view starts at translationX -1080 and reaches 0 after 500
        // ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", -screenWidth, 0);
        animator.setDuration(500);
        // playSequentially makes the 5000 ms delay count from the end of the slide, so a full run
        // takes about 500 + 5000 + 170 = 5670 ms before the view hides.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        alpha.setDuration(170);
        alpha.setStartDelay(5000);
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animator, alpha);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Alpha is restored to 1 after hiding, so the next display() does not start out
                // transparent.
                WelcomeLayout.this.setVisibility(GONE);
                setAlpha(1);
                invalidate();
            }
        });
        animatorSet.start();
    }
}
