/*
 * Shows a full-screen loading placeholder in one of two modes, chosen by API level. On API 16 and
 * above it stacks looping Lottie animation rows down a vertical layout; below that it centres a
 * background image under a foreground image that an endless rotation animator spins. The
 * constructor reads XML attributes before init() because they set the animation file, row count
 * and row aspect ratio that init() uses. When Lottie is disabled by attribute, the rows are built
 * on the first setVisibility(VISIBLE), which also replays any skin change requested before the
 * rows existed.
 */
package com.baidu.haokan.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.skin.views.SkinLottieAnimationView;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class HkLoading extends LinearLayout {
    /**
     * Number of Lottie rows; zero or less tells initLottieViews to compute it from the screen
     * height and store the result here.
     */
    public int viewCount = 0;
    public List<LottieAnimationView> animViews = new ArrayList<>();
    public String mFileName = "hk_loading.json";

    public MyImageView centerImageView;
    public MyImageView bgImageView;
    public int centerResId = R.drawable.normal_loading_center;
    public int bgResId = R.drawable.normal_loading_bg;
    public Context mContext;
    public ObjectAnimator rotAnimator;

    /**
     * Design aspect ratio of one Lottie row: row height is screen width * designHeight /
     * designWidth, so designWidth must not be zero.
     */
    public int designWidth = 526;
    public int designHeight = 650;
    public boolean lottieEnabled = true;
    /**
     * Set once the Lottie rows are built; setVisibility checks it to build them only once, and
     * applySkin checks it to act now or defer.
     */
    public boolean isInit = false;
    /**
     * Records a skin request made before the rows existed, for setVisibility to replay after
     * building them.
     */
    public boolean pendingSkin = false;

    public HkLoading(Context context) {
        this(context, (AttributeSet)null);
    }

    public HkLoading(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HkLoading(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        mContext = context;
        readAttributes(attributeSet);
        init();
    }

    //readAttributes 读取xml中设定的属性
    private void readAttributes(AttributeSet attributeSet) {
        TypedArray ta = mContext.obtainStyledAttributes(attributeSet, R.styleable.HkLoadingView);
        if (ta != null) {
            // Each mode reads only its own attributes, so a legacy-mode build ignores the Lottie
            // settings and the reverse.
            if (isLottieSupported()) {
                viewCount = ta.getInt(2, viewCount);
                String type3 = ta.getString(0);
                String type4 = ta.getString(1);

                // The second file name wins only when it is set and AutoPlayHelper reports type
                // four; otherwise the first name is used if set, else the default file stays.
                if (!TextUtils.isEmpty(type4) && AutoPlayHelper.isAutoPlayTypeFour()) {
                    mFileName = type4;
                } else if (!TextUtils.isEmpty(type3)) {
                    mFileName = type3;
                }
                designWidth = ta.getInteger(5, designWidth);
                designHeight = ta.getInteger(7, designHeight);
                lottieEnabled = ta.getBoolean(6, lottieEnabled);
            } else {
                centerResId = ta.getResourceId(4, centerResId);
                bgResId = ta.getResourceId(3, bgResId);
            }
            ta.recycle();
        }
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.color_bg1);

        if (isLottieSupported()) {
            // With lottieEnabled false nothing is built here, and the rows are created lazily by
            // setVisibility on the first VISIBLE.
            if (lottieEnabled) {
                initLottieViews();
            }
        } else {
            buildLegacyView();
        }
    }

    public void setBackground(int bgId){
        setBackgroundResource(bgId);
    }

    private void buildLegacyView() {
        // Centres the single panel; the Lottie path sets NO_GRAVITY instead.
        setGravity(Gravity.CENTER);

        RelativeLayout middlePanel = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams rl_create_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl_create_lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        centerImageView = new MyImageView(mContext);
        centerImageView.setBackgroundResource(centerResId);

        bgImageView = new MyImageView(mContext);
        bgImageView.setBackgroundResource(bgResId);

        // The background image is added first so the centre image draws on top of it; both share
        // the same centred params.
        middlePanel.addView(bgImageView, rl_create_lp);
        middlePanel.addView(centerImageView, rl_create_lp);

        addView(middlePanel, rl_create_lp);

        // One full turn every 800 ms at constant speed, started immediately.
        rotAnimator = ObjectAnimator.ofFloat(centerImageView, "rotation", 0, 359);
        rotAnimator.setDuration(800);
        rotAnimator.setInterpolator(new LinearInterpolator());
        rotAnimator.setRepeatCount(-1);// 设置-1就是无限循环
        rotAnimator.start();
    }

    public void initLottieViews() {
        // Each call appends viewCount more rows to the layout and to animViews; only setVisibility
        // checks isInit before calling.
        isInit = true;
        setGravity(Gravity.NO_GRAVITY);
        // Row height is derived from the screen width. With the defaults 526/650 and a 1080 px
        // wide screen: 1080 * 650 / 526 = 1334 px, using integer division.
        int height = ScreenManager.get().getScreenWidth() * designHeight / designWidth;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        // Example: a 2340 px tall screen with 1334 px rows gives 2340 / 1334 + 1 = 2 views. The +1
        // covers the leftover part of the screen.
        if (viewCount <= 0) { //没有设置最少需要的个数，则根据屏幕大小自适应
            viewCount = ScreenManager.get().getScreenHeight() / height + 1;
        }

        if (null == animViews) {
            animViews = new ArrayList<>();
        }

        // All rows share one LayoutParams instance and the same animation file.
        for (int i = 0; i < viewCount; i++) {
            LottieAnimationView lottieView = new SkinLottieAnimationView(mContext);
            addLottieView(lottieView, lp);
            animViews.add(lottieView);
        }
    }

    private boolean isLottieSupported() {
        // True on API 16 and above, since ICE_CREAM_SANDWICH_MR1 is API 15.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    private boolean isViewAnimating(LottieAnimationView view) {
        if (null != view) {
            return view.isAnimating();
        }
        return false;
    }

    private boolean isRotating() {
        if (null != rotAnimator) {
            return rotAnimator.isRunning();
        }

        return false;
    }

    @Override
    public void setVisibility(int v) {
        // Legacy mode restarts the rotation on VISIBLE and cancels it otherwise, checking the
        // running state so a running animator is not started again.
        if (!isLottieSupported()) {
            if (null != rotAnimator) {
                if (v == View.VISIBLE && !isRotating()) {
                    rotAnimator.start();
                } else if (v != View.VISIBLE && isRotating()) {
                    rotAnimator.cancel();
                }
            }

            super.setVisibility(v);
        } else {
            //可见时如果发现没有实例化且需要展现，再实例化
            if (!isInit && v == View.VISIBLE) {
                initLottieViews();
                // A skin change requested before the rows existed is applied now that they do.
                if (pendingSkin) {
                    pendingSkin = false;
                    applySkin();
                }
            }

            // Each row mirrors the new visibility; playback starts on VISIBLE and is cancelled for
            // INVISIBLE or GONE.
            int size = null == animViews ? 0 : animViews.size();
            for (int i = 0; i < size; i++) {
                LottieAnimationView child = animViews.get(i);
                if (child != null) {
                    child.setVisibility(v);
                    if (v == View.VISIBLE && !isViewAnimating(child)) {
                        child.playAnimation();
                    } else if (v != View.VISIBLE && isViewAnimating(child)) {
                        child.cancelAnimation();
                    }
                }
            }

            super.setVisibility(v);
        }
    }

    /**
     * Loads the file and sets it to loop, but does not start playback; only setVisibility calls
     * playAnimation.
     */
    private void addLottieView(LottieAnimationView view, LayoutParams lp) {
        if (view != null) {
            view.setAnimation(mFileName);
            view.setLayoutParams(lp);
            view.loop(true);
            addView(view);
        }
    }

    public void applySkin() {
        // Before the rows exist the request is only recorded, and the background colour is
        // reapplied either way.
        if (isInit && null != animViews) {
            pendingSkin = false;
            for (LottieAnimationView lottieAnimationView : animViews) {
                if (!TextUtils.isEmpty(mFileName)) {
                    lottieAnimationView.setAnimation(mFileName);
                }
            }

        } else {
            pendingSkin = true;
        }

        SkinViewUtils.setBackgroundColor(mContext, this, R.color.color_bg1);
    }
}
