package com.lorvidor.elvetor.commonlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorvidor.elvetor.log.EventLogger;
import com.zalretor.libs.glide.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Avatar widget that inflates author_icon_layout into itself. The Lottie animation view is not
 * created until it is first requested.
 */
public class AuthorLayout extends FrameLayout {

    private View rootView;
    ConstraintLayout rootLayout;
    ImageView iconView;
    ImageView onlineImageView;
    ImageView vImageView;
    View whiteCircleView;
    View vAuthorView;
    ImageView ivFollow;
    View ivFollowContainer;

    ViewStub animViewStub;
    LottieAnimationView animView;
    /**
     * These values are in dp and are converted only inside updateCertification, so changing them
     * has no visible effect until that method runs again.
     */
    private int iconLeftPadding = 20;
    private int iconRightPadding = 3;

    private View liveStatusView;

    public AuthorLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public AuthorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AuthorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the layout to this view, and inflate then returns this
        // view, so every findViewById below searches its children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.author_icon_layout, this);
        rootLayout = rootView.findViewById(R.id.root);
        iconView = rootView.findViewById(R.id.author_icon_view);
        onlineImageView = rootView.findViewById(R.id.online_image_view);
        vImageView = rootView.findViewById(R.id.v_image_view);
        whiteCircleView = rootView.findViewById(R.id.white_circle_view);
        vAuthorView = rootView.findViewById(R.id.v_author_view);
        // Hidden from the start. Only setVAuthorVisibility(1) shows it.
        vAuthorView.setVisibility(GONE);
        ivFollow = rootView.findViewById(R.id.iv_author_follow);
        ivFollowContainer = rootView.findViewById(R.id.author_follow_container);

        animViewStub = rootView.findViewById(R.id.anim_view_stub);

        liveStatusView = rootView.findViewById(R.id.live_status);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public ImageView getIvFollow() {
        return ivFollow;
    }

    public View getIvFollowContainer() {
        return ivFollowContainer;
    }

    // The animation view lives in a stub and is inflated on first access.
    public LottieAnimationView getAnimView() {
        // ViewStub.inflate() can succeed only once, because the stub removes itself from its
        // parent. Caching animView keeps later calls from inflating again.
        if (animView == null) {
            animViewStub.inflate();
            animView = rootView.findViewById(R.id.anim_view);
        }
        return animView;
    }

    /**
     * Does nothing while offline, so the current drawable stays. Any exception thrown while
     * building the request is printed and swallowed.
     */
    public void loadIcon(Context context, String url, int resId) {
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            return;
        }
        // Captured before the request starts, so the logged duration runs from here until the
        // failure callback.
        long startTime = System.currentTimeMillis();
        try {
            ImageLoader.with(context).asBitmap()
                    .load(url)
                    .placeholder(resId)
                    .error(resId)
                    .transition(BitmapTransitionOptions.withCrossFade(300))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Stays empty when Glide passes no exception, so the event is still
                            // logged.
                            String s = "";
                            if (null != e) {
                                s = ErrorUtils.getErrorInfo(e);
                            }
                            Map<String, Object> extra = new HashMap<>();
                            extra.put("duration", System.currentTimeMillis() - startTime);
                            extra.put("extra", s);
                            EventLogger.getInstance().log(context, "head_load_fail", "", extra);
                            // Returning false lets Glide go on with its own failure handling on
                            // the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide set the bitmap on iconView as usual.
                            return false;
                        }
                    })
                    .centerCrop()
                    .into(iconView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIconResource(Context context, int resId) {
        iconView.setImageDrawable(context.getResources().getDrawable(resId));
    }

    public static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 5dp at density
        // 2.75 gives 13.75 + 0.5 = 14.25, which becomes 14px.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setIconLeftPadding(int padding) {
        this.iconLeftPadding = padding;
    }

    public void setIconRightPadding(int padding) {
        this.iconRightPadding = padding;
    }

    public void showWhiteCircle() {
        whiteCircleView.setVisibility(VISIBLE);
        int padding = dipToPx(getContext(), 5);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) iconView.getLayoutParams();
        // A 5dp margin on every side insets the icon inside the white circle.
        params.setMargins(padding, padding, padding, padding);
    }

    /**
     * The badge shows when hot or pgc equals 1. When live, it is offset from the right by
     * iconRightPadding; otherwise from the left by iconLeftPadding. The online marker follows live
     * whether or not the badge is shown.
     */
    public void updateCertification(int hot, boolean live, int pgc) {
        if (hot != 1 && pgc != 1) {
            vImageView.setVisibility(GONE);
        } else {
            vImageView.setVisibility(VISIBLE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) vImageView.getLayoutParams();
            if (live) {
                params.setMargins(0, 0, dipToPx(getContext(), iconRightPadding), 0);
            } else {
                params.setMargins(dipToPx(getContext(), iconLeftPadding), 0, 0, 0);
            }
            if (hot == 1) {
                vImageView.setImageResource(R.drawable.avatar_icon_certification_bules);
            }
            // This is checked after hot, so the red drawable wins when both are 1.
            if (pgc == 1) {
                vImageView.setImageResource(R.drawable.avatar_icon_certification_red);
            }
        }
        if (live) {
            onlineImageView.setVisibility(VISIBLE);
        } else {
            onlineImageView.setVisibility(GONE);
        }
    }

    public void setVAuthorVisibility(int isPgcUser) {
        // Only the value 1 shows the view; every other value hides it.
        vAuthorView.setVisibility(isPgcUser == 1 ? VISIBLE : GONE);
    }

    public void setClickListener(OnClickListener clickListener) {
        setOnClickListener(clickListener);
    }
}
