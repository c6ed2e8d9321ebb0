package com.tormelix.yhtool.ugcsource.videocut.fragment;

import com.tormelix.middlesource.loaderline.product.LoaderPresenter;
import com.tormelix.yhtool.ugcsource.other.global.UgcGlobal;
import com.tormelix.yhtool.ugcsource.other.manager.BgmSelectionController;
import com.tormelix.yhtool.ugcsource.other.view.framecanvas.ImageLinearLayout;
import com.tormelix.yhtool.ugcsource.videocut.timecut.ApkDownloadTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The video cut page's presenter: it holds the time cut and fills the frame strip (laid out by
 * the page) with the video's frames, one a frame's width of time apart.
 */
public class VideoCutPresenter extends LoaderPresenter {
    private ApkDownloadTask cutTask;

    @Override
    public void init() {
        cutTask = new ApkDownloadTask();
    }

    public ApkDownloadTask getCutTask() {
        return cutTask;
    }

    @SuppressWarnings("unchecked")
    public void bindFrameView(ImageLinearLayout view) {
        UgcGlobal g = UgcGlobal.getInstance();
        int count = g.timeCut.frameCount;
        double secondsPerFrame = g.playback.pixelsPerSecond > 0 ? g.timeCut.frameSize / g.playback.pixelsPerSecond : 0;
        view.createTimedObservable(count, secondsPerFrame)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view.createBitmapObserver(secondsPerFrame));
    }

    /** The page follows the play progress while it shows. */
    public void start() {
        if (getView() instanceof BgmSelectionController.PlaybackListener) {
            BgmSelectionController.getInstance().setPlaybackListener((BgmSelectionController.PlaybackListener) getView());
        }
        if (BgmSelectionController.getInstance().isReady() && !BgmSelectionController.getInstance().isPlaying()) {
            BgmSelectionController.getInstance().resume();
        }
    }

    public void stop() {
        BgmSelectionController.getInstance().setPlaybackListener(null);
        if (BgmSelectionController.getInstance().isPlaying()) {
            BgmSelectionController.getInstance().pause();
        }
    }
}
