/*
 * Draws a horizontal row of overlapping user avatar icons. The constructor sets icon size, avatar
 * size and overlap from dp defaults, then lets styleable attributes read by index override them,
 * along with the maximum icon count and the background colour. setUsers rebuilds one reusable
 * container: it clears it, inflates one item per shown user up to the maximum, sizes and tints
 * each item, and pulls every item after the first left by the overlap. setAvatarUrls wraps plain
 * URLs as users with vip 0 and no click listeners.
 */
package com.baidu.haokan.newhaokan.view.halo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.haokan.app.view.AuthorImageView;
import com.baidu.haokan.widget.MyImageView;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class VoteUserIconView extends FrameLayout {

    /**
     * Field initializers run after the FrameLayout constructor, so getContext() is already set.
     * The same container is detached and re-added on every setUsers call.
     */
    private LinearLayout iconContainer = new LinearLayout(getContext());
    private int maxIcons;
    private int iconSize;
    private int avatarSize;
    private int overlapOffset;
    private int iconBackgroundColor;

    public VoteUserIconView(Context context) {
        this(context, null);
    }

    public VoteUserIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteUserIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts dp to pixels with truncation. At density 3, the defaults give 69px icons, 60px
        // avatars and a 24px overlap.
        iconSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                23,
                dm
        );
        avatarSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                20,
                dm
        );
        overlapOffset = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8,
                dm
        );

        // Attributes are read by positional index into the styleable array. Each value overrides
        // its dp default only when set, and maxIcons falls back to 3.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoteUserIconView);
        if (typedArray != null) {
            iconSize = typedArray.getDimensionPixelSize(
                0,
                iconSize
            );
            avatarSize = typedArray.getDimensionPixelSize(
                    2,
                    avatarSize
            );
            overlapOffset = typedArray.getDimensionPixelSize(
                    4,
                    overlapOffset
            );
            maxIcons = typedArray.getInt(
                    3,
                    3
            );
            iconBackgroundColor = typedArray.getColor(
                    1,
                    context.getResources().getColor(R.color.color_14000000)
            );
            typedArray.recycle();
        }
    }

    public void setAvatarUrls(List<String> avatarUrls) {
        // A null or empty list leaves the current icons unchanged.
        if (avatarUrls != null && !avatarUrls.isEmpty()) {
            List<VoteUserInfo> userInfoList = new ArrayList<>();
            for (String url : avatarUrls) {
                userInfoList.add(new VoteUserInfo(url, 0));
            }
            setUsers(userInfoList, null, 0);
        }
    }

    /**
     * If clickListeners is non-null, it needs at least as many entries as icons shown, because
     * get(i) is called for each one. A null entry leaves that item unclickable. avatarSizeType is
     * passed to each avatar's refreshSize.
     */
    public void setUsers(List<VoteUserInfo> userInfoList, List<OnClickListener> clickListeners, int avatarSizeType) {
        if (userInfoList != null && !userInfoList.isEmpty()) {
            // Detaches the container from this view first; re-adding a view that already has a
            // parent would throw.
            removeAllViews();
            iconContainer.removeAllViews();
            iconContainer.setOrientation(LinearLayout.HORIZONTAL);
            if (userInfoList.size() > 0) {
                // For example, with 5 users and maxIcons 3, only the first 3 are shown. With 69px
                // icons and a 24px overlap, the width is 69 + 45 * 2 = 159px.
                int displayCount = Math.min(maxIcons, userInfoList.size());
                // icons overlap each other by overlapOffset
                int totalWidth = iconSize + (iconSize - overlapOffset) * (displayCount - 1);

                LayoutParams containerParams = new LayoutParams(
                        totalWidth,
                        LayoutParams.MATCH_PARENT
                );
                containerParams.gravity = Gravity.CENTER_VERTICAL;
                iconContainer.setLayoutParams(containerParams);
                for (int i = 0; i < displayCount; i++) {
                    VoteUserInfo userInfo = userInfoList.get(i);
                    View itemView = View.inflate(getContext(), R.layout.halo_vote_user_list_view, null);
                    MyImageView iconBg = itemView.findViewById(R.id.user_icon_bg);
                    AuthorImageView authorImageView = itemView.findViewById(R.id.user_icon);
                    // The cast requires the item layout to place the background and avatar inside
                    // a FrameLayout, since LayoutParams here is FrameLayout's.
                    LayoutParams iconBgLayoutParams = (LayoutParams) iconBg.getLayoutParams();
                    iconBgLayoutParams.width = iconSize;
                    iconBgLayoutParams.height = iconSize;
                    Drawable drawable = iconBg.getBackground();
                    // Only a GradientDrawable background takes the configured colour; any other
                    // background keeps its own.
                    if (drawable instanceof GradientDrawable) {
                        GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                        gradientDrawable.setColor(iconBackgroundColor);
                    }
                    LayoutParams avatarLayoutParams = (LayoutParams) authorImageView.getLayoutParams();
                    avatarLayoutParams.width = avatarSize;
                    avatarLayoutParams.height = avatarSize;
                    authorImageView.refreshSize(avatarSizeType);
                    authorImageView.setImageData(userInfo.getAvatar(), userInfo.getVip());
                    LayoutParams itemParams = new LayoutParams(
                            iconSize,
                            iconSize
                    );
                    itemView.setLayoutParams(itemParams);
                    // The params object was already attached, so setting the margin afterwards
                    // still applies. A negative left margin overlaps each item onto the previous
                    // one by overlapOffset, which matches totalWidth.
                    if (i > 0) {
                        itemParams.leftMargin = -overlapOffset;
                    }
                    if (clickListeners != null && clickListeners.get(i) != null) {
                        itemView.setOnClickListener(clickListeners.get(i));
                    }
                    iconContainer.addView(itemView);
                }

            } else {
                LayoutParams containerParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT
                );
                containerParams.gravity = Gravity.CENTER_VERTICAL;
                iconContainer.setLayoutParams(containerParams);
            }
            addView(iconContainer);
        }
    }

    /**
     * Holds an avatar URL and a vip value, both passed unchanged to setImageData.
     */
    public static class VoteUserInfo {
        private String avatar;
        private int vip;

        public VoteUserInfo(String avatar, int vip) {
            this.avatar = avatar;
            this.vip = vip;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getVip() {
            return vip;
        }
    }
}
