/*
 * Presents an ad item in the feed and forwards show and hide events to the attached view (mView),
 * choosing which view method to call from a source string. Both lifecycleHide and lifecycleShow
 * handle an empty value or "FROM_CONTROLLER" differently from every other value. setVideoId sends
 * a view request through the application's Pip instance and ignores its result. Of the lifecycle
 * callbacks, only onCreate and onDestroy do anything. They keep the owner while the item lives and
 * clear it at the end. Every call to the view is skipped while mView is null.
 */
package com.lorvidor.elvetor.ui.feed.presenter;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.network.video.view.VideoViewReq;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.ui.core.FeedItemContract;
import com.lorvidor.elvetor.ui.feed.helper.FeedShowHelper;
import com.lorvidor.elvetor.util.EMConstant.VideoPlaySource;
import com.lorvidor.elvetor.util.FeatureSwitch;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.util.StringUtil;

import retrofit2.Call;

public class FeedAdItemPresenter extends FeedItemContract.AbsFeedItemPresenter {

    /**
     * Set once by the constructor; bindVideo reads its own argument, not this field.
     */
    private VideoData videoData;
    private boolean logoEnabled = true;
    private Pip pip;

    public FeedAdItemPresenter(VideoData videoData) {
        this.videoData = videoData;
        // Taken from the application when the presenter is built; setVideoId uses it both to get
        // the API and to enqueue the call.
        pip = MainApplication.getInstance().getPip();
    }

    private LifecycleOwner owner;

    //region Lifecycle
    @Override
    public void onCreate(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(LifecycleOwner owner) {

    }

    @Override
    public void onResume(LifecycleOwner owner) {

    }

    @Override
    public void onPause(LifecycleOwner owner) {

    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        this.owner = null;
        // Passes an empty message to the view's error display, but only if a view is still
        // attached.
        showError("");
    }
    //endregion Lifecycle

    //region Business
    @Override
    public void bindVideo(VideoData videoData) {
        if (videoData != null && !TextUtils.isEmpty(videoData.getLogo())
                && logoEnabled) {
            return;
        }
    }

    @Override
    public void setVideoId(long videoId) {
        // The request is serialized to JSON with Gson and sent as a string; both callbacks are
        // empty, so success and failure are ignored.
        VideoViewReq req = new VideoViewReq(videoId);
        String reqString = new Gson().toJson(req);
        Call<BaseRsp> videoViewCall = pip.getApi().videoView(reqString);
        RspCall<RealRsp<Object>> videoViewRspCall = new RspCall<RealRsp<Object>>(Object.class) {
            @Override
            public void onReturn(RealRsp<Object> rsp) {
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        pip.enqueue(videoViewCall, videoViewRspCall);
    }
    //endregion

    //region CallBack2View

    @Override
    public VideoPlaySource showPlayer() {
        return null;
    }

    @Override
    public void setPlaySourceView(VideoPlaySource videoPlaySource) {
        if (mView != null) {
            mView.setPlaySourceView(videoPlaySource);
        }
    }

    @Override
    public String getCoverView() {
        return null;
    }

    @Override
    public void showCoverUrl(String coverUrl) {

    }

    public void showHint(String hintMsg) {
        if (mView != null) {
            mView.showHint(hintMsg);
        }
    }

    public void showError(String errorMsg) {
        if (mView != null) {
            mView.showError(errorMsg);
        }
    }

    @Override
    public void lifecycleHide(String errorMsg) {
        // For example, "paused" goes to showError, while "FROM_CONTROLLER" or an empty value goes
        // to showHint. In every case showAuthor then receives the raw string.
        if (!StringUtil.isEmpty(errorMsg) && !"FROM_CONTROLLER".equals(errorMsg)) {
            showError(errorMsg);
        } else {
            showHint(errorMsg);
        }
        if (mView != null) {
            mView.showAuthor(errorMsg);
        }
    }

    @Override
    public void lifecycleShow(String showSouce) {
        // A non-empty source other than "FROM_CONTROLLER" clears the play source view with null;
        // otherwise the source string is passed to the view's showCoverUrl. showToast2 then always
        // receives it.
        if (!StringUtil.isEmpty(showSouce) && !"FROM_CONTROLLER".equals(showSouce)) {
            setPlaySourceView(null);
        } else {
            if (mView != null) {
                mView.showCoverUrl(showSouce);
            }
        }
        if (mView != null) {
            mView.showToast2(showSouce);
        }
        // The shared show helper is notified only while the feature switch is on.
        if (FeatureSwitch.isEnabled()) {
            FeedShowHelper.getInstance().onShow();
        }
    }
    //endregion

}
