/*
 * Wraps an inflated AdVideoPauseFrameView in a RelativeLayout that starts hidden and is shown or
 * hidden through the PauseAdContract view methods. Ad calls are forwarded to the frame view. The
 * frame view's duration queries come back to this class, which passes them on to the presenter
 * given to setPresenter.
 */
package com.baidu.haokan.app.hkvideoplayer.advideo.pausead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdVideoPauseFrameView;
import com.baidu.haokan.ad.AdTouchInfoProvider;
import com.lorvidor.elvetor.R;

public class PauseAdController extends RelativeLayout implements AdVideoPauseFrameView.VideoDurationProvider, PauseAdContract.PauseAdView {
    public View mRoot;
    public AdVideoPauseFrameView pauseFrameView;
    public PauseAdContract.DurationProvider presenter;

    public PauseAdController(Context context) {
        super(context);
        init();
    }

    public PauseAdController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PauseAdController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        initView();

        // Every constructor ends here, so the controller stays GONE until show is called.
        this.setVisibility(View.GONE);
    }

    /** What the pause ad asks of the player under it: pause, resume, and its own end. */
    public interface Callback extends PauseAdPresenter.PortraitProvider {
        void onPause();

        void onResume();

        void onEnd();
    }

    public View initView(){
        // Inflating with this as the root attaches the layout to the controller and returns the
        // controller, so mRoot is this view.
        mRoot = View.inflate(getContext(), R.layout.pause_ad_controller, this);
        pauseFrameView = (AdVideoPauseFrameView)mRoot.findViewById(R.id.pause_ad_view);
            pauseFrameView.setOnCloseAdCallback(new AdVideoPauseFrameView.CloseCallback() {
                @Override
                public void onCloseRequested() {
                    // A close request from the frame view hides the whole controller, not just the
                    // frame.
                    setVisibility(View.GONE);
                }
            });

            // The frame view reads durations through getCurrentDuration below.
            pauseFrameView.setGetVideoPlayDuration(this);
            final AdVideoPauseFrameView pauseFrameView = this.pauseFrameView;
            pauseFrameView.setClickInfoProvider(new AdTouchInfoProvider(pauseFrameView));
        return mRoot;
    }

    @Override
    public boolean isShowing() {
        // Only VISIBLE counts as showing; INVISIBLE and GONE both count as not showing.
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAd(AdBaseModel adInfoModel, String source) {
        pauseFrameView.bindAd(adInfoModel, source);
    }

    @Override
    public void hide() {
        this.setVisibility(View.GONE);
    }

    @Override
    public void setFrameSource(String source) {
        // Passes source to the frame view's button click report with false; nothing is stored
        // here.
        pauseFrameView.reportButtonClick(source, false);
    }

    @Override
    public void updateAd(AdBaseModel adInfoModel, String source) {
        // Reports an impression for the model rather than rebinding it; showAd does the binding.
        pauseFrameView.reportImpression(adInfoModel, source);
    }

    @Override
    public long getCurrentDuration() {
        // Returns 0 until a presenter has been set.
        if(presenter != null){
            return presenter.getCurrentDuration();
        }

        return 0;
    }

    @Override
    public void setPresenter(PauseAdContract.DurationProvider presenter) {
        this.presenter = presenter;
    }
}
