package com.tormelix.yhtool.ugcsource.mixture.mosaic.fragment;

import com.tormelix.middlesource.loaderline.product.LoaderPresenter;
import com.tormelix.yhtool.ugcsource.mixture.subtitle.fragment.UgcEditSubtitleFragment;
import com.tormelix.yhtool.ugcsource.mixture.view.controller.MixtureCanvasController;
import com.tormelix.yhtool.ugcsource.mixture.view.controller.MixtureSeekController;
import com.tormelix.yhtool.ugcsource.mixture.view.controller.MosaicCanvasController;
import com.tormelix.yhtool.ugcsource.mixture.view.controller.SubtitleCanvasController;
import com.tormelix.yhtool.ugcsource.other.global.UgcGlobal;
import com.tormelix.yhtool.ugcsource.other.view.framecanvas.ImageLinearLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The presenter of an overlay page (mosaic or subtitle): its canvas controller (overlays and their
 * timeline bars) and its seek controller (frame strip and play position); it fills the frame strip
 * with the video's frames, one a second.
 */
public class MixturePresenter extends LoaderPresenter {
    private MixtureCanvasController canvasController;
    private final MixtureSeekController seekController = new MixtureSeekController();

    @Override
    public void init() {
        if (canvasController == null) {
            canvasController = getView() instanceof UgcEditSubtitleFragment
                    ? new SubtitleCanvasController() : new MosaicCanvasController();
        }
    }

    public MixtureCanvasController getMixtureCanvas() {
        return canvasController;
    }

    public MixtureSeekController getSeekView() {
        return seekController;
    }

    @SuppressWarnings("unchecked")
    public void setFrameView(ImageLinearLayout view) {
        int count = (int) (UgcGlobal.getInstance().video.duration / 1000);
        view.createIndexObservable(count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view.getImageMixtureObserver());
    }

    /** The page shows again: nothing to restart (the page registers its own listeners). */
    public void onResume() {
    }

    public void onPause() {
    }
}
