/*
 * Shows one of three badges (a round subscribe image, a gold-reward text or a gold-reward image)
 * and flies the whole view along a quadratic Bezier curve toward a target point. init inflates the
 * layout and finds the three child views, and the setters fill them before startFlyAnimation is
 * called. startFlyAnimation picks the visible child from the mode and builds the curve into the
 * shared mPath and mPathMeasure. It then runs an AnimatorSet whose frames write the current curve
 * point into the shared position array and move the view there. Each call first cancels the set
 * left by the previous call.
 */
package com.baidu.haokan.app.feature.subscribe;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class AnimaFeedSubscribeView extends RelativeLayout {
    public ImageView subscribeImage;
    public Path mPath;
    public PathMeasure mPathMeasure;
    /**
     * Reused buffer: it holds the start point while the path is built, and each animation frame
     * then overwrites it with the current curve point.
     */
    public float[] position = new float[2];
    public Context mContext;
    public TextView addGoldText;
    public ImageView addGoldImage;
    /**
     * Set started by the last startFlyAnimation call, kept so the next call can cancel it.
     */
    public AnimatorSet animatorSet;

    /**
     * Mode codes accepted by startFlyAnimation; any other value makes it return without animating.
     */
    public static int MODE_IMAGE = 1;
    public static int MODE_GOLD_TEXT = 2;
    public static int MODE_GOLD_IMAGE = 3;

    public AnimaFeedSubscribeView(Context context) {
        super(context);
        init(context);
    }

    public AnimaFeedSubscribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnimaFeedSubscribeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.subscribe_image_view, this, true);
        subscribeImage = (ImageView) findViewById(R.id.subscribe_img);
        addGoldText = (TextView) findViewById(R.id.add_gold_text);
        addGoldImage = (ImageView) findViewById(R.id.add_gold_image);
        mPath = new Path();
        position = new float[2];
    }

    public void setAddGoldText(String text) {
        addGoldText.setText(text);
    }

    /**
     * Loads a drawable resource by id and clears the background so only the drawable shows; does
     * nothing if the image view was not found in the layout.
     */
    public void setImageUrl(int id) {
        if (subscribeImage != null) {
            subscribeImage.setBackground(null);
            subscribeImage.setImageDrawable(mContext.getResources().getDrawable(id));
        }
    }

    /**
     * Loads the URL into the subscribe image, cropped to a circle by the shared image loader.
     */
    public void setImageUrl(String url) {
        ImageLoaderUtil.displayCircleImage(mContext, url, subscribeImage);
    }

    // 沿二次贝塞尔曲线从起点飞向终点的动画
    public void startFlyAnimation(int type, final float startX, final float startY, final float endX, final float endY, long duration) {
        // Cancelled before the mode check, so even an unknown mode stops a running flight.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        float widthOffset;
        float heightOffset;

        if (type == MODE_IMAGE) {
            addGoldText.setVisibility(View.GONE);
            addGoldImage.setVisibility(View.GONE);
            subscribeImage.setVisibility(View.VISIBLE);
            // The curve ends short of the target by these offsets: with endX=500, endY=800 and 2
            // pixels per dp, the image ends at (474, 760).
            widthOffset = DisplayUtils.dip2pix(mContext, 13);
            heightOffset = DisplayUtils.dip2pix(mContext, 20);
        } else if (type == MODE_GOLD_TEXT || type == MODE_GOLD_IMAGE) {
            if (type == MODE_GOLD_IMAGE) {
                addGoldImage.setVisibility(View.VISIBLE);
                addGoldText.setVisibility(View.GONE);
            } else {
                addGoldText.setVisibility(View.VISIBLE);
                addGoldImage.setVisibility(View.GONE);

            }
            subscribeImage.setVisibility(View.GONE);
            // Gold badges stop 40dp left of endX but, like the image, 20dp above endY.
            widthOffset = DisplayUtils.dip2pix(mContext, 40);
            heightOffset = DisplayUtils.dip2pix(mContext, 20);
        } else {
            return;
        }
        //起点坐标
        position[0] = startX;
        position[1] = startY;

        mPath.reset();
        mPath.moveTo(position[0], position[1]);

        // The control point (endX, startY) makes the curve leave the start horizontally and then
        // bend toward the end point.
        mPath.quadTo(endX, startY, endX - widthOffset, endY - heightOffset);

        mPathMeasure = new PathMeasure(mPath, false);

        // Places the view at the start before the delayed motion begins; after that, each frame
        // sets the translation directly to the curve point.
        this.setX(position[0]);
        this.setY(position[1]);
        this.requestLayout();

        // Resets the alpha that a previous image-mode flight left at 0.1.
        this.setAlpha(1);
        animatorSet = new AnimatorSet();
        // Animates the distance along the curve from 0 to its full length, and getPosTan turns
        // each distance into x and y. Because it waits 300 ms first, the motion ends 300 ms plus
        // duration after start.
        ValueAnimator anim1 = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        anim1.setDuration(duration);
        anim1.setStartDelay(300);
        anim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 获取当前点坐标封装到position
                float value = (Float) valueAnimator.getAnimatedValue();
                mPathMeasure.getPosTan(value, position, null);
                // position此时就是资源位置坐标
                AnimaFeedSubscribeView.this.setTranslationX(position[0]);
                AnimaFeedSubscribeView.this.setTranslationY(position[1]);
            }
        });
        if (type == MODE_IMAGE) {
            // Pops the view from 1 to 1.3 during the 300 ms before the flight starts; the scale
            // stays at 1.3 afterwards because no later animator changes it.
            ValueAnimator anim = ValueAnimator.ofFloat(1, 1.3f);
            anim.setDuration(300);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float num = (float) valueAnimator.getAnimatedValue();
                    setScaleX(num);
                    setScaleY(num);
                }
            });
            // Runs alongside the flight and drives only alpha: alpha stays at 1 until the value
            // drops below 0.5, then follows it down to 0.1, so the badge fades over the later part
            // of the curve.
            ValueAnimator anim2 = ValueAnimator.ofFloat(1.3f, 0.1f);
            anim2.setStartDelay(300);
            anim2.setDuration(duration);
            anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float num = (float) valueAnimator.getAnimatedValue();
                    if (num < 0.5) {
                        AnimaFeedSubscribeView.this.setAlpha(num);
                    }
                }
            });
            animatorSet.playTogether(anim, anim1, anim2);

            // The set's interpolator is applied to every child animator, so the flight, the pop
            // and the fade all speed up toward their ends.
            animatorSet.setInterpolator(new AccelerateInterpolator());
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animatorSet.start();
        } else if (type == MODE_GOLD_TEXT || type == MODE_GOLD_IMAGE) {
            // Shrinks from 1 to 0.3 with no start delay, so the shrinking starts and ends 300 ms
            // before the motion does.
            ValueAnimator anim2 = ValueAnimator.ofFloat(1, 0.3f);
            anim2.setDuration(duration);
            anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float num = (float) valueAnimator.getAnimatedValue();
                    setScaleX(num);
                    setScaleY(num);
                }
            });
            animatorSet.playTogether(anim1, anim2);
            animatorSet.setInterpolator(new AccelerateInterpolator());
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animatorSet.start();
        }

    }
}
