/*
 * Shows a circular avatar with an optional badge image, an online dot with a looping Lottie ring,
 * and an author marker, all inflated from one layout. loadAvatar loads the avatar through Glide
 * with a crossfade and logs each failed load as an analytics event. setOnlineState shows or hides
 * the badge and the online views. It also sets the badge's margin from the padding fields, which
 * are in dp.
 */
package com.zalretor.comment.view;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorvidor.elvetor.commonlib.ErrorUtils;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.zalretor.comment.R;
import com.bumptech.glide.Glide;
import com.zalretor.comment.util.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

public class AuthorLayout extends FrameLayout {

    View whiteCircleView;
    ImageView iconView;
    ImageView vImage;
    ImageView onlineImage;
    LottieAnimationView onlineCircleAnim;
    View vAuthorView;

    /**
     * Both values are in dp and are converted in setOnlineState; changing them affects the margin
     * only on the next setOnlineState call.
     */
    private int iconLeftPadding = 20;
    private int iconRightPadding = 3;

    public AuthorLayout(@NonNull Context context) {
        super(context);
        initViews();
    }

    public AuthorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AuthorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.author_icon_layout, this);
        iconView = (ImageView) view.findViewById(R.id.author_icon_view);
        onlineCircleAnim = (LottieAnimationView) view.findViewById(R.id.online_circle_lottie);
        onlineImage = (ImageView) view.findViewById(R.id.online_image_view);
        vImage = (ImageView) view.findViewById(R.id.v_image_view);
        whiteCircleView = view.findViewById(R.id.white_circle_view);
        vAuthorView = view.findViewById(R.id.v_author_view);

        // The author marker starts hidden until setVAuthorVisible(1).
        vAuthorView.setVisibility(GONE);
    }

    public void loadAvatar(final Context context, String imageUrl, int defaultResId) {
        // Returns without loading when the context is no longer valid.
        if (!NetworkUtils2.isContextValid(context)) {
            return;
        }
        System.currentTimeMillis();
        // 300 ms crossfade between the placeholder and the loaded bitmap.
        BitmapTransitionOptions transitionOptions = BitmapTransitionOptions.withCrossFade(300);
        Glide.with(context).asBitmap().transition(transitionOptions).load(imageUrl)
                .centerCrop().placeholder(defaultResId).circleCrop().listener(new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target,
                    DataSource dataSource, boolean isFirstResource) {
                // Returning false leaves Glide to put the bitmap into iconView itself.
                return handleResourceReady((Bitmap) resource, model, target, dataSource, isFirstResource);
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target,
                    boolean isFirstResource) {
                // The message stays empty when Glide gives no exception.
                String msg = "";
                if (e != null) {
                    msg = ErrorUtils.getMessage(e);
                }

                Map<String, Object> paras = new HashMap<>();
                paras.put("msg", msg);
                AnalyticsTracker.getInstance().logEvent(context, "head_load_fail", "", paras);

                // Returning false lets Glide apply its own failure handling to the target.
                return false;
            }

            public boolean handleResourceReady(Bitmap resource, Object model, Target<Bitmap>
                    target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(iconView);
    }

    public void setIconDrawable(Context context, int resId) {
        iconView.setImageDrawable(context.getResources().getDrawable(resId));
    }

    private int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 20 dp at density 2.75 gives
        // 55.5, which becomes 55.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setIconLeftPadding(int padding) {
        iconLeftPadding = padding;
    }

    public void setIconRightPadding(int padding) {
        iconRightPadding = padding;
    }

    public void setOnlineState(int vState, boolean isOnline) {
        // 0 hides the badge and 1 shows it; any other value leaves its visibility unchanged.
        if (vState == 0) {
            vImage.setVisibility(GONE);
        } else if (vState == 1) {
            vImage.setVisibility(VISIBLE);
            // The badge's parent in author_icon_layout must be a ConstraintLayout, or this cast
            // throws.
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) vImage.getLayoutParams();
            // Online, the badge is inset from its right edge; offline, it is inset from its left
            // edge.
            if (isOnline) {
                layoutParams.setMargins(0, 0, dpToPx(getContext(), iconRightPadding), 0);
            } else {
                layoutParams.setMargins(dpToPx(getContext(), iconLeftPadding), 0, 0, 0);
            }
        }
        if (isOnline) {
            onlineImage.setVisibility(VISIBLE);
            onlineCircleAnim.setVisibility(VISIBLE);
            // Restarting at frame 0 makes the ring loop from its beginning on each online update.
            onlineCircleAnim.setProgress(0);
            onlineCircleAnim.loop(true);
            onlineCircleAnim.playAnimation();
        } else {
            onlineImage.setVisibility(GONE);
            onlineCircleAnim.setVisibility(GONE);
            // Going offline hides both online views and stops the ring's animation.
            onlineCircleAnim.cancelAnimation();
        }
    }

    public void setVAuthorVisible(int vAuthor) {
        // Only 1 shows the author marker; any other value hides it.
        vAuthorView.setVisibility(vAuthor == 1 ? VISIBLE : GONE);
    }

    public void setClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
