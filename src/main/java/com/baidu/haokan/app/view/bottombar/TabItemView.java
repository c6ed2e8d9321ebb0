/*
 * A bottom-bar tab view that shows a TabIconView and a title and switches both between a normal
 * and a pressed look. bindData stores a HomeTabItem's icon fields and tab id as the page tag, then
 * calls refreshTabStyle. That method picks icon files and text colors from ThemeManager2 when a
 * theme is active for the tag, otherwise from the bound values and color resources, and then calls
 * activateTab or deactivateTab. Text color changes go through two reusable runnables posted on the
 * view's queue, and the bounce animation reuses one AnimatorSet.
 */
package com.baidu.haokan.app.view.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.feature.download.theme.ThemeInfo;
import com.baidu.haokan.app.feature.download.theme.ThemeManager2;
import com.baidu.haokan.app.feature.home.HomeTabItem;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.lorvidor.elvetor.R;

public class TabItemView extends LinearLayout {
    public Context mContext;
    public View mView;
    public TabIconView iconView;
    public TextView mText;
    public TextView redNumView;
    public String normalIconFile;
    public String configNormalIconFile;
    public String configNormalIconAnimFile;
    public String pressedIconFile;
    public String configPressedIconAnimFile;
    /**
     * Resource defaults, read at construction; refreshTabStyle and setDefaultTextColor overwrite
     * them.
     */
    public int normalTextColor = getResources().getColor(R.color.color_tx7);
    public int pressedTextColor = getResources().getColor(R.color.feed_tab_pressed);
    public String normalIconAnimFile;
    public String configPressedIconFile;
    public String pressedIconAnimFile;
    public HomeTabItem tabData;
    /**
     * Kept so a new bounce can cancel the one still running on the same view.
     */
    public AnimatorSet animatorSet;
    /**
     * Created lazily and reused so removeCallbacks can find the pending instance and drop it
     * before a new post.
     */
    public Runnable normalTextRunnable;
    public Runnable pressTextRunnable;
    public static final AccelerateDecelerateInterpolator accelerateInterpolator = new AccelerateDecelerateInterpolator();
    public String mPageTag;

    public TabItemView(final Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public TabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public void init(){
        // With this view as the root, the layout is attached to it and the returned view is this
        // same object, so later lookups search this tab's children.
        mView = inflate(mContext, R.layout.tab_item_view, this);
        iconView = (TabIconView) mView.findViewById(com.sdk.R.id.icon);
        mText = (TextView) mView.findViewById(com.sdk.R.id.text);
    }

    public void setTitle(int id) {
        if (mText != null) {
            mText.setText(id);
        }
    }

    public void setTitle(String title) {
        if (mText != null) {
            mText.setText(title);
        }
    }

    public void setTextNormal() {
        if (mText != null) {
            mText.setTextColor(normalTextColor);
        }
    }

    public void setTabText(String content) {
        if (mText != null) {
            mText.setText(content);
        }
    }

    public String getTabText() {
        return mText != null ? mText.getText().toString() : "";
    }


    public void setTextPress() {
        if (mText != null) {
            mText.setTextColor(pressedTextColor);
        }
    }

    // 正常状态
    public void showNormalIcon() {
        // Only acts once refreshTabStyle has set a non-empty configured animation file.
        if (!TextUtils.isEmpty(configNormalIconAnimFile) && iconView != null) {
            iconView.setAnimation(configNormalIconAnimFile, normalIconAnimFile, true, pressedIconAnimFile);
        }
    }

    // 清除选中状态
    public void clearIconState() {
        if (iconView != null) {
            iconView.disableLoop();
        }
    }

    public void setAssetIconLottieFileName(String normalIconFile, String pressedIconFile, String normalIconAnimFile, String pressedIconAnimFile) {
        this.normalIconFile = normalIconFile;
        this.pressedIconFile = pressedIconFile;
        this.normalIconAnimFile = normalIconAnimFile;
        this.pressedIconAnimFile = pressedIconAnimFile;
    }

    public void activateTab(boolean enableAnim, boolean playAnim) {
        if (!TextUtils.isEmpty(configNormalIconFile) && iconView != null) {
            // The fifth argument is 0 when enableAnim is true and 1 when it is false.
            iconView.applyAnimation(configNormalIconFile, normalIconFile, false, pressedIconAnimFile, enableAnim ? 0f : 1f, playAnim);
        }

        // The first activation of the "index" tab sets the pressed color at once and tags the
        // text, so later activations take the delayed path below.
        if ("index".equals(getPageTag()) && mText != null && mText.getTag() == null) {
            mText.setTag("inited");
            setTextPress();
            return;
        }
        // Both pending posts are dropped so a queued normal-color runnable cannot run after this
        // activation and undo the pressed color.
        removeCallbacks(normalTextRunnable);
        removeCallbacks(pressTextRunnable);
        if (pressTextRunnable == null) {
            pressTextRunnable = new Runnable() {
                @Override
                public void run() {
                    setTextPress();
                }
            };
        }
        // The pressed color lands 100 ms later. A deactivateTab call inside that window removes
        // this post before it runs.
        postDelayed(pressTextRunnable, 100);
    }

    public void deactivateTab(boolean enableAnim, boolean playAnim) {
        removeCallbacks(normalTextRunnable);
        removeCallbacks(pressTextRunnable);
        if (normalTextRunnable == null) {
            normalTextRunnable = new Runnable() {
                @Override
                public void run() {
                    setTextNormal();
                }
            };
        }
        // Posted without delay. Any pending pressed-color post was removed just above, so the last
        // call wins.
        post(normalTextRunnable);

        if (!TextUtils.isEmpty(configPressedIconFile) && iconView != null) {
            iconView.applyAnimation(configPressedIconFile, pressedIconFile, false, pressedIconAnimFile, enableAnim ? 0 : 1f, playAnim);
        }
    }

    public void bounceIcon() {
        bounceView(iconView);
    }

    public void bounceView(final View view) {
        playBounceAnimation(view, null, null);
    }

    public void playBounceAnimation(final View view, final LottieAnimationView lottieView, final BounceListener listener) {
        if (view == null) {
            return;
        }

        // Cancelling fires the old set's end listener, which resets its view's scale to 1 and
        // notifies the earlier listener before the new set starts.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        // Phase one scales from 0.95 to 1.2 in 150 ms, then reverses once, so it ends at 300 ms.
        // Phase two waits 300 ms, goes from 1 to 1.1 and back in 2×130 ms, and ends at 560 ms.
        ObjectAnimator set_1_1 = ObjectAnimator.ofFloat(view, ImageView.SCALE_Y, 0.95f, 1.2f);
        set_1_1.setDuration(150);
        set_1_1.setRepeatMode(ValueAnimator.REVERSE);
        set_1_1.setRepeatCount(1);
        set_1_1.setInterpolator(accelerateInterpolator);
        ObjectAnimator set_1_2 = ObjectAnimator.ofFloat(view, ImageView.SCALE_X, 0.95f, 1.2f);
        set_1_2.setDuration(150);
        set_1_2.setRepeatMode(ValueAnimator.REVERSE);
        set_1_2.setRepeatCount(1);
        set_1_2.setInterpolator(accelerateInterpolator);
        ObjectAnimator set_2_1 = ObjectAnimator.ofFloat(view, ImageView.SCALE_Y, 1f, 1.1f);
        set_2_1.setDuration(130);
        set_2_1.setStartDelay(300);
        set_2_1.setRepeatMode(ValueAnimator.REVERSE);
        set_2_1.setRepeatCount(1);
        set_2_1.setInterpolator(accelerateInterpolator);
        ObjectAnimator set_2_2 = ObjectAnimator.ofFloat(view, ImageView.SCALE_X, 1f, 1.1f);
        set_2_2.setDuration(130);
        set_2_2.setStartDelay(300);
        set_2_2.setRepeatMode(ValueAnimator.REVERSE);
        set_2_2.setRepeatCount(1);
        set_2_2.setInterpolator(accelerateInterpolator);

        animatorSet.playTogether(set_1_1, set_1_2, set_2_1, set_2_2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A REVERSE run ends on its start value, and a cancel can stop mid-way, so the
                // scale is forced back to 1 in both cases.
                view.setScaleX(1f);
                view.setScaleY(1f);
                if (listener != null) {
                    listener.onBounceEnd();
                }
            }
        });
        animatorSet.start();

        if (lottieView != null) {
            lottieView.playAnimation();
            // The Lottie view hides itself once its own animation ends. Its timing is independent
            // of the scale set.
            lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    lottieView.setVisibility(GONE);
                }
            });
        }
    }

    public void setPageTag(String tag) {
        mPageTag = tag;
    }

    public String getPageTag() {
        return mPageTag;
    }


    public void refreshTabStyle(boolean enableAnim, boolean isActive, boolean playAnim) {
        ThemeInfo info = null;
        // A theme is looked up only when there is a page tag and ThemeManager2 reports an active
        // theme. The per-tab ThemeInfo may still be null.
        if (!TextUtils.isEmpty(mPageTag) && ThemeManager2.getInstance().isThemeActive()) {
            info = ThemeManager2.getInstance().getCurrentTheme().getTabTheme(mPageTag);
        }
        if (info != null) {
            // ThemeInfo fields are reused as tab style values: tabDesc, previewUrl, tabName and
            // packUrl as icon files, packSign and iconUrl as color strings.
            configNormalIconFile = info.tabDesc;
            configPressedIconFile = info.previewUrl;
            configNormalIconAnimFile = info.tabName;
            configPressedIconAnimFile = info.packUrl;
            if (!TextUtils.isEmpty(info.packSign)) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse. An
                // empty string falls back to the resource color instead.
                normalTextColor = Color.parseColor(info.packSign);
            } else {
                normalTextColor = getContext().getResources().getColor(R.color.color_tx7);
            }
            if (!TextUtils.isEmpty(info.iconUrl)) {
                pressedTextColor = Color.parseColor(info.iconUrl);
            } else {
                pressedTextColor = getResources().getColor(R.color.feed_tab_pressed);
            }
        } else {
            configNormalIconFile = normalIconFile;
            configPressedIconFile = pressedIconFile;
            configNormalIconAnimFile = normalIconAnimFile;
            configPressedIconAnimFile = pressedIconAnimFile;
            // In big-screen mode the normal color keeps its current value, for example one set by
            // setDefaultTextColor. The pressed color is always reset.
            if (!IndexImmersiveMode.isBigScreenEnabled()) {
                normalTextColor = getContext().getResources().getColor(R.color.color_tx7);
            }

            pressedTextColor = getResources().getColor(R.color.feed_tab_pressed);
        }
        if (isActive) {
            activateTab(enableAnim, playAnim);
        } else {
            deactivateTab(enableAnim, playAnim);
        }
    }

    public HomeTabItem getData() {
        return tabData;
    }

    public void bindData(HomeTabItem tabData, boolean initSelect) {
        // A null item is ignored, so any previous data, tag and icons remain.
        if (tabData == null) {
            return;
        }

        this.tabData = tabData;

        setPageTag(tabData.tabId);

        // These four values fill the normal icon, pressed icon, normal animation and pressed
        // animation file slots in that order.
        setAssetIconLottieFileName(this.tabData.normalIconUrl,
                this.tabData.selectedIconUrl,
                this.tabData.normalColor,
                this.tabData.selectedColor);

        setTitle(initSelect ? this.tabData.titleOn : this.tabData.titleOff);
        // An index of 0 skips setting a default icon.
        if (iconView != null && tabData.tabIndex != 0) {
            iconView.setDefaultIcon(tabData.tabIndex);
        }
        // The initial style is applied without animation.
        refreshTabStyle(false, initSelect, false);
    }

    /**
     * Does nothing until bindData has stored an item. Unlike bindData, it enables animation but
     * does not play it.
     */
    public void updateSelected(boolean changeSelect) {
        if (tabData == null) {
            return;
        }
        setTitle(changeSelect ? tabData.titleOn : tabData.titleOff);
        refreshTabStyle(true, changeSelect, false);
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setDefaultTextColor(int colorId) {
        // Resolves a color resource id and applies it at once. A later refreshTabStyle may replace
        // it unless big-screen mode keeps it.
        normalTextColor = getResources().getColor(colorId);
        setTextNormal();
    }

    public boolean isTextColor(int colorId) {
        // Compares resolved color values, so a theme color parsed to the same value also matches.
        return normalTextColor == getResources().getColor(colorId);
    }

    public interface BounceListener {
        void onBounceEnd();
    }
}
