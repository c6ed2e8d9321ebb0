/*
 * Shows a row of up to five overlapping circular avatars and animates the current user's avatar
 * joining it. setAvatars rebuilds the row inside praiseContainer and records itemsWidth.
 * playAnimation then uses that width to widen the container by one slot, slides the existing
 * avatars right, shrinks the fifth and bounces in the user's avatar. Icon size and border color
 * are static, so the last instance built from attributes sets them for all.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.List;

public class VideoDetailPraiseListView extends FrameLayout {

    /**
     * Icon edge in dp, shared by every instance; it stays 0 until the attribute constructor runs.
     */
    public static int iconSize;
    public static int borderColor;
    public LinearLayout praiseContainer = new LinearLayout(getContext());
    public int itemsWidth;
    public ImageView avatarView;


    public VideoDetailPraiseListView(Context context) {
        super(context);
    }

    public VideoDetailPraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VideoDetailPraiseListView);
        // Attribute index 1 is read as the icon size with a default of 22 dp, index 0 as the
        // border color.
        iconSize = ta.getInt(1, 22);
        borderColor = ta.getColor(0, context.getResources().getColor(R.color.color_14000000));
        ta.recycle();
    }

    public VideoDetailPraiseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setAvatars(List<String> urls) {
        removeAllViews();
        praiseContainer.removeAllViews();
        praiseContainer.setOrientation(LinearLayout.HORIZONTAL);
        if (urls.size() > 0) {
            int maxCount = 5;
            maxCount = urls.size() > maxCount ? maxCount : urls.size();
            // Avatars overlap by 3 dp, so the width is one full icon plus iconSize - 3 for each
            // further one; with iconSize 22 and five URLs: 22 + 19 * 4 = 98 dp.
            itemsWidth = DisplayUtils.dip2px(getContext(), iconSize + (iconSize - 3) * (maxCount - 1));
            LayoutParams containerParams = new LayoutParams(itemsWidth, LayoutParams.MATCH_PARENT);
            containerParams.gravity = Gravity.CENTER_VERTICAL;
            praiseContainer.setLayoutParams(containerParams);
            for (int i = 0; i < maxCount; i++) {
                ImageView imageView = new ImageView(getContext());
                ImageLoaderUtil.displayCircleImageWithBorder(urls.get(i), imageView, DisplayUtils.dip2px(getContext(), 1f), borderColor);
                // Earlier avatars get a higher z and draw over their right neighbour; with five, z
                // runs from 4 down to 0.
                ViewCompat.setZ(imageView, maxCount - i - 1);
                imageView.setId(i);
                LayoutParams params = new LayoutParams(DisplayUtils.dip2px(getContext(), iconSize), DisplayUtils.dip2px(getContext(), iconSize));
                imageView.setLayoutParams(params);
                // This negative margin makes the 3 dp overlap that itemsWidth assumes.
                params.rightMargin = -DisplayUtils.dip2px(getContext(), 3f);
                praiseContainer.addView(imageView);
            }
        } else {
            // With no URLs the container wraps its content, and itemsWidth keeps its previous
            // value.
            LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            containerParams.gravity = Gravity.CENTER_VERTICAL;
            praiseContainer.setLayoutParams(containerParams);
        }
        // The removeAllViews above also dropped any avatarView added by playAnimation, so only the
        // row is attached now.
        addView(praiseContainer);
    }

    public void playAnimation() {
        AnimatorSet set = new AnimatorSet();
        //1.container width
        LayoutParams lp = (LayoutParams) praiseContainer.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // No avatars gives one icon of width for the user's avatar; one to four grows by one
        // overlapped slot, e.g. three at iconSize 22: 60 + 19 = 79 dp; five keeps its width, as
        // the fifth shrinks away.
        if (praiseContainer.getChildCount() == 0) {
            lp.width = DisplayUtils.dip2px(getContext(), iconSize);
        } else if (praiseContainer.getChildCount() < 5) {
            lp.width = itemsWidth + DisplayUtils.dip2px(getContext(), iconSize - 3);
        }
        praiseContainer.setLayoutParams(lp);
        //2.shift each child by translationX, shrink the fifth one
        for (int i = 0; i < praiseContainer.getChildCount(); i++) {
            // Index 4 is the fifth avatar, scaled to nothing over 500 ms instead of shifted.
            if (i == 4) {
                ObjectAnimator scale1 = ObjectAnimator.ofFloat(praiseContainer.getChildAt(i), "scaleX", 1f, 0);
                ObjectAnimator scale2 = ObjectAnimator.ofFloat(praiseContainer.getChildAt(i), "scaleY", 1f, 0);
                scale1.setDuration(500);
                scale2.setDuration(500);
                // Each playTogether call adds to the same set, so every animator starts together
                // at set.start().
                set.playTogether(scale1);
                set.playTogether(scale2);
            } else {
                // The other avatars slide right by one overlapped step, iconSize - 3 dp, with the
                // animator's default duration.
                ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(praiseContainer.getChildAt(i), "translationX",
                        0f, DisplayUtils.dip2px(getContext(), iconSize - 3));
                translationAnimator.setRepeatCount(0);
                set.playTogether(translationAnimator);
            }
        }
        //3.add self avatar
        addUserAvatar(set);
        // Must come after addUserAvatar so the avatar's scale-in belongs to this set.
        set.start();
    }

    /**
     * Creates the user's avatar view on the first call and reuses it later, detaching it first so
     * it can be added again.
     */
    private void addUserAvatar(AnimatorSet set) {
        if (avatarView == null) {
            avatarView = new ImageView(getContext());
            // Without a user icon, the view gets no image and no layout params here.
            if (!TextUtils.isEmpty(UserEntity.get().icon)) {
                // Only the part of the icon URL before the first "cdnversion" is loaded.
                ImageLoaderUtil.displayCircleImageWithBorder(UserEntity.get().icon.split("cdnversion")[0], avatarView, DisplayUtils.dip2px(getContext(), 1f), borderColor);
                LayoutParams params = new LayoutParams(DisplayUtils.dip2px(getContext(), iconSize), DisplayUtils.dip2px(getContext(), iconSize));
                params.gravity = Gravity.CENTER_VERTICAL;
                avatarView.setLayoutParams(params);
            }
        } else {
            removeView(avatarView);
        }
        // Bounces from 0 to full size over 1000 ms, alongside the row animation.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(avatarView, "scaleX", 0, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(avatarView, "scaleY", 0, 1);
        scaleX.setInterpolator(new BounceInterpolator());
        scaleY.setInterpolator(new BounceInterpolator());
        scaleX.setDuration(1000);
        scaleY.setDuration(1000);
        set.playTogether(scaleX);
        set.playTogether(scaleY);
        // Added after praiseContainer, so it draws above the row at its left edge, where the
        // shifted avatars moved away from.
        addView(avatarView);
    }

}
