/*
 * Overlay that announces flowers received recently. show restarts a Lottie animation, fills in the
 * count, a description and the senders' avatars, and makes the view visible. The view hides itself
 * when the animation ends or when it is tapped. Each dismiss notifies the listener passed to show
 * with the RECENT_FLOWER view type.
 */
package com.lorvidor.elvetor.chatgroup.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.ChatUserBean;
import com.lorvidor.elvetor.chatgroup.OnBottomPopListener;
import com.lorvidor.elvetor.chatgroup.view.groupbtoomview.GroupBottomViewManager;

import java.util.List;

public class RecentFlowerView extends LinearLayout {

    /**
     * Holds the listener from the latest show call. It is kept after dismiss, so a later dismiss
     * without a new show notifies it again.
     */
    private OnBottomPopListener dismissListener;
    private final TextView tvDes;
    private LottieAnimationView lottie;
    private final FlowerNumAddAnim tvFlowerNum;
    private final ViewGroup root;
    private UserGroupLayout userGroupLayout;

    public RecentFlowerView(Context context) {
        this(context, null);
    }

    public RecentFlowerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentFlowerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        root = (ViewGroup) View.inflate(context, R.layout.chat_group_recent_flower, this);
        lottie = root.findViewById(R.id.lav_xgroup_flower);
        tvFlowerNum = root.findViewById(R.id.tv_flower_num);
        tvDes = root.findViewById(R.id.tv_flower_description);
        userGroupLayout = root.findViewById(R.id.user_group);

        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Only the end callback acts, so the overlay stays up for one play of the animation unless
        // it is tapped first.
        lottie.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public void setFlowerNum(long flowerNum) {
        tvFlowerNum.addFlowerNum(flowerNum, true);
    }

    public void show(long flowerNum, List<ChatUserBean> marks, OnBottomPopListener listener) {
        this.dismissListener = listener;
        // Cancelling first stops any run still in progress before playback starts again.
        lottie.cancelAnimation();
        lottie.playAnimation();
        setVisibility(VISIBLE);

        setFlowerNum(flowerNum);
        // marks must not be null because its size is read. For example, 3 marks and 20 flowers
        // give "3位群友给你送了20朵花".
        tvDes.setText(marks.size() + "位群友给你送了" + flowerNum + "朵花");
        userGroupLayout.setData(marks, 3);
    }

    public void dismiss() {
        lottie.cancelAnimation();
        setVisibility(GONE);
        if (dismissListener != null) {
            dismissListener.onBottomViewDismiss(GroupBottomViewManager.ViewType.RECENT_FLOWER);
        }
    }

}
