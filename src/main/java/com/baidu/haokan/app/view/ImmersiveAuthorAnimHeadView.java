/*
 * Shows an author's circular avatar with a subscribe button and two Lottie animations, a breathing
 * ring around the head and a subscribe effect, whose views are inflated from ViewStubs the first
 * time each is shown. Construction reads optional styled attributes, then inflates a fixed layout
 * and caches its child views. applyAuthorInfo is the main entry: it loads the avatar, sets the
 * button's visibility and stops both animations. For a followed author it then starts the breath
 * animation, which enlarges the top spacer and breath view, scales the avatar and hides the inner
 * border. Otherwise it hides the spacer and shows the border again.
 */
package com.baidu.haokan.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewLayoutHelper;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class ImmersiveAuthorAnimHeadView extends RelativeLayout {
    public Context mContext;

    /**
     * Read from styled attribute index 2, with 0.5 as the default.
     */
    public float animScale = 0.5F;

    /**
     * Holds 16 until init; when attributes are given it becomes the pixel size at index 1, or 16
     * dp converted to pixels. resizeHeadViews adds it to the head width and halves it for the
     * spacer height.
     */
    public int headPadding = 16;

    public View headTopPadding;

    public LottieAnimationView subscribeAnimView;

    public LottieAnimationView breathAnimView;

    public ViewStub breathStub;

    public ViewStub subscribeStub;

    public View authorHeadLayout;

    public ImageView authorImageView;

    public ImageView insideBorderImageView;

    public MyImageView subscribeButton;

    /**
     * Lottie asset that showBreathAnim loads into the breath view; a non-empty string at styled
     * index 0 replaces it.
     */
    public String mFileName = "author_anim_breath.json";


    public ImmersiveAuthorAnimHeadView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ImmersiveAuthorAnimHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ImmersiveAuthorAnimHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Reads the AuthorAnimHeadView attributes by fixed index (0 file name, 1 padding, 2 scale) and
     * recycles the array. It then inflates the layout into this view with attachToRoot true, so
     * the findViewById lookups below can find the children.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AuthorAnimHeadView);
            if (a != null) {
                int dimensionPosition = 1;
                headPadding = a.getDimensionPixelSize(dimensionPosition, DisplayUtils.dip2px(mContext, headPadding));
                
                int scalePosition = 2;
                animScale = a.getFloat(scalePosition, 0.5f);

                int id = 0;
                String fileName = a.getString(id);
                // A missing or empty string keeps the default asset name.
                if (!TextUtils.isEmpty(fileName)) {
                    this.mFileName = fileName;
                }
                a.recycle();
            }
        }


        LayoutInflater.from(getContext()).inflate(R.layout.immersive_author_image_animation_layout, this, true);
        headTopPadding = findViewById(R.id.head_top_padding);
        subscribeStub = (ViewStub) findViewById(R.id.vs_subscribe);
        breathStub = (ViewStub) findViewById(R.id.vs_breath);
        authorHeadLayout = findViewById(R.id.authorHead_layout);
        authorImageView = (ImageView) findViewById(R.id.author_imageView);
        insideBorderImageView = (ImageView) findViewById(R.id.inside_border_imageView);
        subscribeButton = (MyImageView) findViewById(R.id.immersive_subscribe_button);
    }

    /**
     * Acts only while the spacer is visible, and then shows the inner border again, undoing what
     * showBreathAnim did; if the spacer is already gone the border is left as it is.
     */
    private void hideTopPadding() {
        if (headTopPadding != null && headTopPadding.getVisibility() == View.VISIBLE) {
            headTopPadding.setVisibility(View.GONE);
            setInlineBorderVisible(View.VISIBLE);
        }
    }

    /**
     * The avatar loads only when the context is an Activity that is not destroyed. Otherwise
     * nothing is loaded. Errors (not Exceptions) from the loader are caught and printed, and the
     * head layout's scale is reset to 1 in every case.
     */
    public void setHeadImage(String url, int defaultImg) {
        try {
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                boolean isDestroyed = activity.isDestroyed();
                if (!isDestroyed) {
                    ImageLoaderUtil.displayCircleImageWithPlaceHolder(mContext, url, authorImageView, defaultImg);
                }
            }
        } catch (Error e) {
            e.printStackTrace();
        }
        authorHeadLayout.setScaleX(1.0f);
        authorHeadLayout.setScaleY(1.0f);
    }

    public void setSubscribeStatus(boolean isSubscribe) {
        if (isSubscribe) {
            setSubscribeVisibility(GONE);
        } else {
            setSubscribeVisibility(VISIBLE);
        }
    }

    public void setSubscribeVisibility(int visibility) {
        if (subscribeButton != null) {
            subscribeButton.setVisibility(visibility);
        }
    }

    /**
     * Example: head width 40 px and padding 16 px give a breath view 56 px square and a spacer 56
     * px wide. At density 2 the spacer is 16/2 - 4 = 4 px high, and the height is clamped at 0
     * when the padding is small. The breath view is resized only if it has been inflated.
     */
    private void resizeHeadViews(int headerWidth) {
        headerWidth += headPadding;
        int layoutSpan = headPadding / 2 - DisplayUtils.dip2pix(getContext(), 2);
        if (layoutSpan < 0) {
            layoutSpan = 0;
        }
        headTopPadding.setVisibility(View.VISIBLE);
        ViewLayoutHelper.changeViewSize(headTopPadding, headerWidth, layoutSpan);

        if (breathAnimView != null) {
            RelativeLayout.LayoutParams animLayoutParams = (RelativeLayout.LayoutParams) breathAnimView.getLayoutParams();
            animLayoutParams.width = headerWidth;
            animLayoutParams.height = headerWidth;
            breathAnimView.setLayoutParams(animLayoutParams);
        }
    }

    /**
     * Uses a fixed placeholder drawable while the avatar loads or if it fails.
     */
    public void setAuthorInfo(String url, boolean subOrUnsub, boolean isFollow) {
        applyAuthorInfo(url, subOrUnsub, isFollow, R.drawable.image_251);
    }

    /**
     * Both animations are stopped before choosing, so a view reused for another author doesn't
     * keep the previous author's animation.
     */
    public void applyAuthorInfo(String url, boolean subOrUnsub, boolean isFollow, int defaultImg) {
        setHeadImage(url, defaultImg);
        setSubscribeStatus(subOrUnsub);
        hideSubscribeAnim();
        hideBreathAnim();
        if (isFollow) {
            showBreathAnim();
        } else {
            hideTopPadding();
        }
    }

    public void setInlineBorderVisible(int visibility) {
        insideBorderImageView.setVisibility(visibility);
    }

    public void setBorderBg(int resId) {
        insideBorderImageView.setBackground(getResources().getDrawable(resId));
    }

    /**
     * The cast throws if the resource's root animation is not a scale animation.
     */
    public void startImageScaleAnimation(int animationResID) {
        ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, animationResID);
        authorImageView.startAnimation(scaleAnimation);
    }

    public MyImageView getSubscribeButton() {
        if (subscribeButton != null) {
            return subscribeButton;
        }
        return null;
    }

    /**
     * Inflates on first use; a run already in progress is cancelled before playAnimation is
     * called.
     */
    public void showSubscribeAnim() {
        ensureSubscribeAnim();
        if (subscribeAnimView != null) {
            subscribeAnimView.setVisibility(View.VISIBLE);
            if (subscribeAnimView.getAnimation() == null) {
                subscribeAnimView.setAnimation("immersive_anim_author_head_subscribe.json");
            }
            if (subscribeAnimView.isAnimating()) {
                subscribeAnimView.cancelAnimation();
            }
            subscribeAnimView.playAnimation();
        }
    }

    /**
     * ViewStub.inflate may be called only once, so the null check on subscribeAnimView guards it.
     * The view is then sized to 40 dp wide and to the immersive_subscribe_h dimension high.
     */
    private void ensureSubscribeAnim() {
        if (subscribeAnimView == null && subscribeStub != null) {
            View subscribeView = subscribeStub.inflate();
            subscribeAnimView = (LottieAnimationView) subscribeView.findViewById(R.id.subscribe_lottieAnimationView);
            ViewGroup.LayoutParams layoutParams = subscribeAnimView.getLayoutParams();
            layoutParams.width = DisplayUtils.dip2px(mContext, 40.0F);
            layoutParams.height = (int) getResources().getDimension(R.dimen.immersive_subscribe_h);

            subscribeAnimView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Does nothing if the view was never inflated; INVISIBLE keeps its layout space.
     */
    public void hideSubscribeAnim() {
        if (subscribeAnimView != null) {
            if (subscribeAnimView.isAnimating()) {
                subscribeAnimView.cancelAnimation();
            }
            subscribeAnimView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same one-time stub inflation as ensureSubscribeAnim, without any resizing.
     */
    private void ensureBreathAnim() {
        if (breathStub != null) {
            if (breathAnimView == null) {
                View breathView = breathStub.inflate();
                breathAnimView = (LottieAnimationView) breathView.findViewById(R.id.breath_lottieAnimationView);
            }
        }
    }

    /**
     * Returns without changes if the stub can't supply a view. Otherwise it sizes the spacer and
     * ring from immersive_head_img_wh before showing them, starts the avatar scale animation,
     * hides the inner border, and sets the asset only when getAnimation returns null.
     */
    public void showBreathAnim() {
        ensureBreathAnim();
        if (breathAnimView == null) {
            return;
        }
        int headImgWH = (int) getResources().getDimension(R.dimen.immersive_head_img_wh);
        resizeHeadViews(headImgWH);
        startImageScaleAnimation(R.anim.feed_live_immersive_author_image_scale);
        setInlineBorderVisible(View.GONE);
        breathAnimView.setVisibility(View.VISIBLE);
        if (breathAnimView.getAnimation() == null) {
            breathAnimView.setAnimation(mFileName);
        }
        if (breathAnimView.isAnimating()) {
            breathAnimView.cancelAnimation();
        }
        breathAnimView.playAnimation();
    }

    public void hideBreathAnim() {
        if (breathAnimView != null) {
            if (breathAnimView.isAnimating()) {
                breathAnimView.cancelAnimation();
            }
            breathAnimView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (breathAnimView != null && breathAnimView.isAnimating()) {
            breathAnimView.cancelAnimation();
        }
    }
}
