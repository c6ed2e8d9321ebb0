/*
 * Adapts an ad view holder to the VideoControl playback calls of the mini-video detail page, so
 * that each call reaches the ad widget. Every playback method reads
 * MiniVideoConfig.isPreloadEnabled() on each call and forwards to one of two views. With preload
 * on, it uses AdNewMiniVideoDetailView; otherwise it uses AdMiniVideoDetailView. Both are the same
 * adWidget object, cast when it is accessed. adWidget, originView and page are the shared state
 * set by the constructor. Every method first offers the call to the static $ic interceptor, and a
 * non-null result from it replaces the local body.
 */
package com.baidu.haokan.ad.holder;

import android.view.View;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdViewHolder2;
import com.baidu.haokan.ad.AdTouchInfoProvider;
import com.baidu.haokan.ad.detail.AdMiniVideoDetailView;
import com.baidu.haokan.ad.detail.AdNewMiniVideoDetailView;
import com.baidu.haokan.ad.entity.AdEntity;
import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.feature.land.VideoControl;
import com.baidu.haokan.app.minivideoplayer.MiniVideoConfig;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AdMiniVideoDetailHolder extends VideoControl {
    /**
     * Interceptor shared by all instances; while it is null, every method runs its own body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdViewHolder2 adWidget;
    public int type;
    public String page;
    public View originView;

    public interface OnBackClickListener {
        void onBackClick();
    }

    /**
     * If the interceptor sets bit 1 of initContext.flag, invokeInitBody runs instead and the early
     * return skips all field setup below, leaving adWidget, originView, type and page at their
     * defaults.
     */
    public AdMiniVideoDetailHolder(AdViewHolder2 adWidget, int type, String page) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] args = new Object[3];
            initContext.initArgs = args;
            args[0] = adWidget;
            args[1] = type;
            args[2] = page;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.adWidget = adWidget;
        originView = adWidget.getOriginView();
        // Tagging the widget's view with this holder lets code that holds only the view get back
        // to the holder through getTag().
        originView.setTag(this);
        this.type = type;
        this.page = page;
    }

    @Override
    public View getRootView() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048589, this);
            if (result != null) {
                return (View) result.objValue;
            }
        }
        return originView;
    }

    /**
     * The cast needs adWidget to actually be an AdMiniVideoDetailView; if it is not, a
     * ClassCastException is thrown. This accessor is reached only on the non-preload branches.
     */
    private AdMiniVideoDetailView getDetailView() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65537, this);
            if (result != null) {
                return (AdMiniVideoDetailView) result.objValue;
            }
        }
        // Runs the interceptor hook before the cast, so an interceptor can act on the widget
        // before it is used.
        prepareDetailView();
        return (AdMiniVideoDetailView) adWidget;
    }

    /**
     * Same as getDetailView, but for the preload view; adWidget must be an
     * AdNewMiniVideoDetailView here.
     */
    private AdNewMiniVideoDetailView getNewDetailView() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65538, this);
            if (result != null) {
                return (AdNewMiniVideoDetailView) result.objValue;
            }
        }
        prepareNewDetailView();
        return (AdNewMiniVideoDetailView) adWidget;
    }

    public void stopPlayback() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048586, this) != null) {
            return;
        }
        // The mode is checked again on each call, so the chosen view follows the current config
        // value, not the one at construction time.
        if (MiniVideoConfig.isPreloadEnabled()) {
            getNewDetailView().resetView();
        } else {
            getDetailView().resetState();
        }
    }

    public void bindPosition(int pos, OnBackClickListener backClickListener) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeIL(1048576, this, pos, backClickListener) != null) {
            return;
        }
        // mPosition is set in both modes, but only the non-preload view is given the position; the
        // preload view receives just the back listener.
        mPosition = pos;
        if (MiniVideoConfig.isPreloadEnabled()) {
            getNewDetailView().setDetailHolderListener(backClickListener);
            return;
        }
        getDetailView().setPosition(pos);
        getDetailView().setDetailHolderListener(backClickListener);
    }

    public void bindEntity(BaseEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048577, this, entity) != null) {
            return;
        }
        // Entities that are not AdEntity are ignored, so the widget keeps whatever data it was
        // bound to before.
        if (entity instanceof AdEntity) {
            AdBaseModel model = ((AdEntity) entity).model;
            try {
                adWidget.setClickInfoProvider(new AdTouchInfoProvider(adWidget.getOriginView()));
                adWidget.bindData(model, page);
            } catch (Throwable e) {
                originView.setVisibility(View.GONE);
            }
        }
    }

    public boolean isEntityBound(BaseEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048582, this, entity);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Returns false for any entity that is not an AdEntity. Otherwise it asks the active view
        // whether that model is the one it currently shows.
        if (MiniVideoConfig.isPreloadEnabled()) {
            if (entity instanceof AdEntity) {
                return getNewDetailView().isCurrentModel(((AdEntity) entity).model);
            }
            return false;
        } else if (entity instanceof AdEntity) {
            return getDetailView().isCurrentAd(((AdEntity) entity).model);
        } else {
            return false;
        }
    }

    public void setPlayEnabled(boolean isPlay) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(1048581, this, isPlay) != null) {
            return;
        }
        if (MiniVideoConfig.isPreloadEnabled()) {
            getNewDetailView().onVisibilityChanged(isPlay);
        } else {
            getDetailView().onVisibilityChanged(isPlay);
        }
    }

    public void setSource(String source) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048583, this, source) != null) {
            return;
        }
        if (MiniVideoConfig.isPreloadEnabled()) {
            getNewDetailView().loadCover(source);
        } else {
            getDetailView().loadCover(source);
        }
    }

    /**
     * With preload on, only the player is set up, and visible is not passed to it; the non-preload
     * view starts playing with the visibility flag.
     */
    @Override
    public void startPlayback(boolean visible, long delayMillis) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(1048578, this, new Object[]{visible, delayMillis}) != null) {
            return;
        }
        if (MiniVideoConfig.isPreloadEnabled()) {
            getNewDetailView().setupVideoPlayer();
        } else {
            getDetailView().playVideo(visible);
        }
    }

    @Override
    public void autoPlay(boolean b) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(1048579, this, b) != null) {
            return;
        }
        // Always starts with no delay, e.g. autoPlay(true) becomes startPlayback(true, 0).
        startPlayback(b, 0);
    }

    @Override
    public void resumeVideo(boolean isMuted) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(1048580, this, isMuted) != null) {
            return;
        }
        // isMuted reaches only the non-preload view; the preload view resumes without it.
        if (MiniVideoConfig.isPreloadEnabled()) {
            getNewDetailView().resumeVideo();
        } else {
            getDetailView().resumeOrPlay(isMuted);
        }
    }

    /**
     * Despite the name, both branches forward a left-slide event, tracked on the preload view and
     * handled by onLeftSlide on the other view.
     */
    public void resumePlayback() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048587, this) != null) {
            return;
        }
        if (MiniVideoConfig.isPreloadEnabled()) {
            getNewDetailView().trackTailLeftSlide();
        } else {
            getDetailView().onLeftSlide();
        }
    }

    @Override
    public void pauseVideo() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048588, this) != null) {
            return;
        }
        if (MiniVideoConfig.isPreloadEnabled()) {
            getNewDetailView().pauseVideo();
        } else {
            getDetailView().pauseVideo();
        }
    }

    @Override
    public void stopVideo(int percent) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048584, this, percent) != null) {
            return;
        }
        // percent is passed only to the non-preload endVideo; the preload view stops without it.
        if (MiniVideoConfig.isPreloadEnabled()) {
            getNewDetailView().stopVideo();
        } else {
            getDetailView().endVideo(percent);
        }
    }

    @Override
    public void releasePlayer(int percent) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048585, this, percent) != null) {
            return;
        }
        // As with stopVideo, percent matters only on the non-preload branch.
        if (MiniVideoConfig.isPreloadEnabled()) {
            getNewDetailView().releaseVideo();
        } else {
            getDetailView().releasePlayer(percent);
        }
    }

    // Patch hook only; does nothing by default.
    private void prepareDetailView() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeV(65539, this);
        }
    }

    // Patch hook only; does nothing by default.
    private void prepareNewDetailView() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeV(65540, this);
        }
    }
}
