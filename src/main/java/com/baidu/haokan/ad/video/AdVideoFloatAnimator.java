/*
 * Builds and runs the scale-and-translate animations that shrink an ad video view into a small
 * floating window and grow it back, choosing per ad entity between a floating transition, a plain
 * vertical slide or a playback pause. The methods share mutable state: the current entity, the
 * recorded float translation, and the showing and running flags. Because of that, call order
 * matters. Translations set from outside feed the next enter or restore animation, and building a
 * transition animator zeroes them. Entity predicates pick the branch, and private helpers derive
 * the horizontal offset and scale for vertical ads from the feed item width and the ad's player
 * ratio.
 */
package com.baidu.haokan.ad.video;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.sdk.AdCommonInfo;
import com.baidu.haokan.ad.detail.DragLayout;
import com.baidu.haokan.ad.screen.AdScreenScale;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.advideo.VideoPlayerManager;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.NotchUtils;

public class AdVideoFloatAnimator {
    /**
     * Entity last stored by createTransitionAnimator. The scale and offset helpers prefer it over
     * their argument, and isFloatReady and canDragFloat read only this field.
     */
    public VideoEntity currentEntity;
    /**
     * Recorded float-window X translation in px; zero means nothing is recorded, so the computed
     * default offset is used instead.
     */
    public float mTranslateX;
    public float mTranslateY;
    public boolean showingFloat;
    /**
     * Set by enterFloatMode and cleared only through clearAnimRunning; no animation listener here
     * resets it.
     */
    public boolean animRunning;
    public AdVideoSwitcherPlayListener playListener;

    /**
     * 将视频 view 从浮窗恢复为原始大小和位置。
     */
    public void restoreVideoView(HkVideoView view) {
        if (view.getRealAdVideoViewManager() != null) {
            view.getRealAdVideoViewManager().applyVerticalWidth();
        }
        showingFloat = false;
        // 刘海屏目标 Y 为 0，否则为状态栏高度
        int targetY = NotchUtils.hasNotchInScreen(view.getContext()) ? 0 : ScreenManager.get().getStatusBarHeight();
        // Starts from the recorded translation and a 0.4 scale, so it assumes the view is
        // currently in the float position; with a 10 ms duration the restore is effectively a
        // jump.
        ValueAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("translationY", mTranslateY, targetY),
                PropertyValuesHolder.ofFloat("translationX", mTranslateX, 0f),
                PropertyValuesHolder.ofFloat("scaleX", 0.4f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.4f, 1f));
        showingFloat = false;
        animator.setTarget(view);
        animator.setDuration(10);
        view.startAnimator(animator);
        // Counterpart to hidePlayIcon in enterFloatMode, so the icon reappears once the view is
        // full size.
        view.showPlayIcon();
    }

    /**
     * 进入浮窗模式：执行缩放+位移动画并隐藏 play icon，animRunning 置 true。
     */
    public void enterFloatMode(Context context, HkVideoView view) {
        if (view.getRealAdVideoViewManager() != null) {
            view.getRealAdVideoViewManager().resetVerticalWidth();
        }
        animRunning = true;
        showingFloat = true;
        // With no recorded Y the holder animates 0 to 0, keeping the view vertically in place
        // while X and scale still change.
        PropertyValuesHolder translateY = mTranslateY != 0 ? PropertyValuesHolder.ofFloat("translationY", 0, mTranslateY) : PropertyValuesHolder.ofFloat("translationY", 0, 0);
        // Default X is 30% of the feed width minus 15 dp plus 0.4 times the vertical-ad offset.
        // Example: width 1080, 15 dp = 45 px, offset 0 gives 324 - 45 = 279.
        float xValue = ViewUtils.getFeedItemWidth() * 3f / 10f - DensityUtils.dip2px(context, 15f) + getFloatTopOffset(view.isVerticalVideo(), context, null) * 0.4f;
        PropertyValuesHolder translateX = mTranslateX != 0 ? PropertyValuesHolder.ofFloat("translationX", 0, mTranslateX) : PropertyValuesHolder.ofFloat("translationX", 0, xValue);
        // Storing the computed default lets a later restore start from the same point the view
        // moved to.
        if (mTranslateX == 0) {
            mTranslateX = xValue;
        }
        // scaleX may differ from the fixed 0.4 scaleY for vertical ads. Example:
        // verticalPlayerRatio 1.0 gives 3.6 / 16 = 0.225.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, translateX, translateY,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, getFloatScaleRatio(null)), PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.4f));
        animator.setTarget(view);
        animator.setDuration(300L);
        view.startAnimator(animator);
        view.hidePlayIcon();
    }

    /**
     * 根据广告类型和 show 构建视频 view 的位移/缩放动画（不启动），并清零记录的位移。
     */
    public ValueAnimator createTransitionAnimator(Context context, HkVideoView view, boolean show, int slidHeight, VideoEntity entity) {
        ValueAnimator animator;
        // currentEntity is set to entity first, so getFloatTopOffset uses the new entity.
        currentEntity = entity;
        float xValue = ViewUtils.getFeedItemWidth() * 3f / 10f - DensityUtils.dip2px(context, 15f)
                + getFloatTopOffset(view.isVerticalVideo(), context, entity) * 0.4f;
        // The entity must be an AdVideoEntity with a model: any other type fails the cast here,
        // and null fails on the model access.
        AdCommonInfo common = ((AdVideoEntity) entity).model.common();
        int statusBarHeight = ScreenManager.get().getStatusBarHeight();
        currentEntity = entity;
        // The floating path is taken only when the ad opts into the float video and no scroll
        // delay or normal-video experiment applies.
        if (common != null && common.showFloatVideo && !shouldUseFloatDelay(entity)) {
            if (show) {
                // 浮窗广告
                currentEntity = entity;
                // If the floatable ad is already in player state 5, 6 or 7, it slides full size
                // under the status bar and all float state is cleared instead of shrinking.
                if (isFloatReady(view)) {
                    animator = ObjectAnimator.ofPropertyValuesHolder(view,
                            PropertyValuesHolder.ofFloat("translationY", slidHeight, statusBarHeight));
                    view.setIsShowingFloatView(false);
                    showingFloat = false; mTranslateX = 0; mTranslateY = 0;
                } else {
                    animator = ObjectAnimator.ofPropertyValuesHolder(view,
                            PropertyValuesHolder.ofFloat("translationY", slidHeight, 0),
                            PropertyValuesHolder.ofFloat("translationX", 0, xValue),
                            PropertyValuesHolder.ofFloat("scaleX", 1, getFloatScaleRatio(currentEntity)),
                            PropertyValuesHolder.ofFloat("scaleY", 1, 0.4f));
                    showingFloat = true;
                }
            } else {
                // 从浮窗位置（若正在显示）恢复到原始大小
                PropertyValuesHolder translateY = mTranslateY != 0 && showingFloat ?
                        PropertyValuesHolder.ofFloat("translationY", mTranslateY, slidHeight) :
                        PropertyValuesHolder.ofFloat("translationY", 0, slidHeight);
                PropertyValuesHolder translateX;
                // X start order: recorded translation, then the computed default if floating
                // without a record, else 0, so the view never jumps on a non-float exit.
                if (mTranslateX != 0 && showingFloat) {
                    translateX = PropertyValuesHolder.ofFloat("translationX", mTranslateX, 0f);
                } else if (mTranslateX == 0 && showingFloat) {
                    translateX = PropertyValuesHolder.ofFloat("translationX", xValue, 0f);
                } else {
                    translateX = PropertyValuesHolder.ofFloat("translationX", 0, 0f);
                }
                animator = ObjectAnimator.ofPropertyValuesHolder(view, translateY, translateX,
                        PropertyValuesHolder.ofFloat("scaleX", 0.4f, 1.0f),
                        PropertyValuesHolder.ofFloat("scaleY", 0.4f, 1.0f));
                showingFloat = false;
            }
        } else if (common != null && !common.showFloatVideo && !shouldUseFloatDelay(entity)) {
            // 普通广告（不开浮窗）
            if (show) {
                currentEntity = entity;
                animator = ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat("translationY", slidHeight, statusBarHeight));
                // The tag is set before pausePlayback, matching handleNormalAd, and playback
                // pauses only when a real ad view manager exists.
                if (view.getRealAdVideoViewManager() != null) {
                    VideoPlayerManager manager = VideoPlayerManager.getInstance();
                    // Same tag as in handleNormalAd. It is set before pausePlayback so that this call
                    // applies to it.
                    manager.setTag("广告");
                    manager.pausePlayback();
                    view.pause();
                }
                view.setIsShowingFloatView(false);
                showingFloat = false;
            } else {
                animator = ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat("translationY", 0, slidHeight));
                showingFloat = false;
            }
        } else if (show) {
            // 其他情况：只做 Y 轴位移
            currentEntity = entity;
            animator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat("translationY", slidHeight, statusBarHeight));
            showingFloat = false;
        } else {
            // 其他情况：从浮窗位置（若正在显示）恢复到原始大小
            PropertyValuesHolder translateY = mTranslateY != 0 && showingFloat ?
                    PropertyValuesHolder.ofFloat("translationY", mTranslateY, slidHeight) :
                    PropertyValuesHolder.ofFloat("translationY", 0, slidHeight);
            PropertyValuesHolder translateX;
            if (mTranslateX != 0 && showingFloat) {
                translateX = PropertyValuesHolder.ofFloat("translationX", mTranslateX, 0f);
            } else if (mTranslateX == 0 && showingFloat) {
                translateX = PropertyValuesHolder.ofFloat("translationX", xValue, 0f);
            } else {
                translateX = PropertyValuesHolder.ofFloat("translationX", 0, 0f);
            }
            animator = ObjectAnimator.ofPropertyValuesHolder(view, translateY, translateX,
                    PropertyValuesHolder.ofFloat("scaleX", 0.4f, 1.0f),
                    PropertyValuesHolder.ofFloat("scaleY", 0.4f, 1.0f));
            showingFloat = false;
        }
        // Cleared after every build, so the next enterFloatMode recomputes the default X unless a
        // new translation is set first.
        mTranslateX = 0f;
        mTranslateY = 0f;
        return animator;
    }

    /**
     * 判断是否可拖动浮窗。
     */
    public boolean canDragFloat(HkVideoView view, int dy) {
        // dy is not consulted. A null parent fails the instanceof check, so a detached view cannot
        // be dragged.
        return view.getRealAdVideoViewManager() != null
                && isFloatOptEnabled(currentEntity)
                && (ViewGroup) view.getParent() instanceof DragLayout;
    }

    private boolean isFloatOptEnabled(VideoEntity entity) {
        // The instanceof check makes a null or non-ad entity return false before the model is
        // touched.
        return entity instanceof AdVideoEntity && ((AdVideoEntity) entity).model.mExperiment.adDetailFloatVideoOpt;
    }

    /**
     * 浮窗广告的处理：通知回调并隐藏 play icon。
     */
    public boolean handleFloatEnter(VideoEntity entity, HkVideoView view) {
        // A non-floatable entity returns false without touching the view.
        if (!isFloatableAd(entity)) {
            return false;
        }
        AdVideoController videoAdSerialable = view.getVideoAdSerialable();
        if (videoAdSerialable != null) {
            AdVideoCallbacks adCallback = videoAdSerialable.getAdView();
            if (adCallback != null) {
                // The showing flag is cleared only when an ad callback exists; the play icon is
                // hidden either way.
                adCallback.setFloatMode(true);
                view.setIsShowingFloatView(false);
            }
        }
        view.hidePlayIcon();
        return true;
    }

    /**
     * 普通广告的处理：满足播放状态时暂停播放。
     */
    public boolean handleNormalAd(VideoEntity entity, HkVideoView view) {
        if (!isNonFloatAd(entity)) {
            return false;
        }
        if (view.getRealAdVideoViewManager() != null) {
            int playerState = view.getRealAdVideoViewManager().getPlayerState();
            // Pauses in state 6 or while finishing, but never in state 0 or 7. Example: state 7
            // with isFinishing true does not pause.
            if ((playerState == 6 || view.getRealAdVideoViewManager().isFinishing())
                    && playerState != 0
                    && playerState != 7) {
                VideoPlayerManager manager = VideoPlayerManager.getInstance();
                manager.setTag("广告");
                manager.pausePlayback();
                view.pause();
            }
        }
        // Returns true for any non-float ad, whether or not a pause happened.
        return true;
    }

    public boolean isFloatAd(VideoEntity entity) {
        // Both isFloatableAd and isNonFloatAd build on this, so both are false when the float-opt
        // experiment is off. The showFloatVideo flag makes them mutually exclusive.
        return entity != null && entity.isAdVideo() && isFloatOptEnabled(entity);
    }

    /** 浮窗广告：showFloatVideo=true 且未命中 shouldUseFloatDelay */
    public boolean isFloatableAd(VideoEntity entity) {
        return isFloatAd(entity) && entity instanceof AdVideoEntity
                && ((AdVideoEntity) entity).model.common() != null
                && ((AdVideoEntity) entity).model.common().showFloatVideo
                && !shouldUseFloatDelay(entity);
    }

    /** 普通广告（非浮窗）：showFloatVideo=false 且未命中 shouldUseFloatDelay */
    public boolean isNonFloatAd(VideoEntity entity) {
        return isFloatAd(entity) && entity instanceof AdVideoEntity
                && ((AdVideoEntity) entity).model.common() != null
                && !((AdVideoEntity) entity).model.common().showFloatVideo
                && !shouldUseFloatDelay(entity);
    }

    /** 当前为浮窗广告且播放状态为 5、6 或 7 */
    public boolean isFloatReady(HkVideoView view) {
        // Reads currentEntity, so the result depends on the last entity passed to
        // createTransitionAnimator.
        return isFloatableAd(currentEntity) && isFloatState(view);
    }

    /**
     * 播放状态为 5、6 或 7 时返回 true。
     */
    public boolean isFloatState(HkVideoView view) {
        if (view.getRealAdVideoViewManager() != null) {
            int playerState = view.getRealAdVideoViewManager().getPlayerState();
            if (playerState == 6 || playerState == 5 || playerState == 7) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recorded values are consumed by the next enterFloatMode, restoreVideoView or
     * createTransitionAnimator.
     */
    public void setVideoTranslateX(float x) {
        this.mTranslateX = x;
    }

    public void setVideoTranslateY(float y) {
        this.mTranslateY = y;
    }

    public void clearAnimRunning() {
        this.animRunning = false;
    }

    public boolean isFloatVisible() {
        return showingFloat;
    }

    /** 供外部设置 showing 状态 */
    public void setIsShowingFloatView(boolean showing) {
        this.showingFloat = showing;
    }

    /**
     * Returns the same flag as isFloatVisible.
     */
    public boolean getIshShowingFloatView() {
        return showingFloat;
    }

    /**
     * 设置 playListener。
     */
    public void setAdVideoSwitcherPlayListener(AdVideoSwitcherPlayListener listener) {
        this.playListener = listener;
    }

    public AdVideoSwitcherPlayListener getPlayListener() {
        return playListener;
    }

    // entity 为空时使用 currentEntity：
    //   - 竖版广告：verticalPlayerFloatScrollDelay > 0 时返回 true
    //   - 其他广告：experiment adDetailFragmentShowNormalVideo = true 时返回 true
    private boolean shouldUseFloatDelay(VideoEntity entity) {
        // Unlike the scale and offset helpers, an explicit argument wins here and currentEntity is
        // only the fallback.
        VideoEntity actualEntity = (entity != null) ? entity : currentEntity;
        if (actualEntity != null && actualEntity.isAdVideo()) {
            AdVideoEntity advEntity = (AdVideoEntity) actualEntity;
            if (advEntity.isAdVerticalVideo()) {
                // For vertical ads only the delay decides; the normal-video experiment flag is not
                // consulted.
                return advEntity.model.verticalPlayerFloatScrollDelay > 0;
            }
        }
        return actualEntity instanceof AdVideoEntity
                && ((AdVideoEntity) actualEntity).model.mExperiment.adDetailFragmentShowNormalVideo;
    }

    /**
     * 获取浮窗模式的横向缩放系数。
     * 竖版广告为 verticalPlayerRatio * 3.6 / 16，其他为 0.4。
     */
    private float getFloatScaleRatio(VideoEntity entity) {
        // A current ad entity overrides the argument; the argument is used only when currentEntity
        // is null or not an ad.
        VideoEntity actualEntity = (currentEntity != null && currentEntity.isAdVideo()) ? currentEntity : entity;
        if (actualEntity == null) {
            return 0.4f;
        }
        if (actualEntity.isAdVideo()) {
            AdVideoEntity advEntity = (AdVideoEntity) actualEntity;
            if (advEntity.isAdVerticalVideo()) {
                // Example: verticalPlayerRatio 2.0 gives 2 × 3.6 / 16 = 0.45.
                return (float) advEntity.model.verticalPlayerRatio * 3.6000001f / 16f;
            }
        }
        return 0.4f;
    }

    /**
     * 获取竖版广告内容的边距偏移量（px），用于 X 轴位移计算：
     * (feed 宽度 - 按比例计算的尺寸) / 2，其他情况为 0。
     */
    private int getFloatTopOffset(boolean show, Context context, VideoEntity entity) {
        // Any non-null currentEntity wins here, even a non-ad one, which then yields 0.
        VideoEntity actualEntity = (currentEntity != null) ? currentEntity : entity;
        if (actualEntity != null && actualEntity.isAdVideo()) {
            AdVideoEntity advEntity = (AdVideoEntity) actualEntity;
            if (advEntity.isAdVerticalVideo()) {
                double ratioValue = AdScreenScale.pickScale(show, advEntity.model.verticalPlayerRatio);
                int scaledVideoHeight = AdScreenScale.getHeightByRatio(context, ratioValue);
                // Example: feed width 1080 and scaled height 600 give (1080 - 600) / 2 = 240. A
                // height above the width gives a negative offset.
                return (ViewUtils.getFeedItemWidth() - scaledVideoHeight) / 2;
            }
        }
        return 0;
    }

    /**
     * 广告视频切换播放的回调。
     */
    public interface AdVideoSwitcherPlayListener {
        void onSwitch(SerialPlayable serialable);
    }
}
