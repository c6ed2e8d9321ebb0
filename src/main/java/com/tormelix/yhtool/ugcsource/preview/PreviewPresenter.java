/*
 * Ties the shared BgmSelectionController's playback to the page: init() and onResume() resume it
 * only when it is ready and not already playing, and onPause() pauses it only while it plays.
 */
package com.tormelix.yhtool.ugcsource.preview;

import com.tormelix.middlesource.loaderline.product.LoaderPresenter;
import com.tormelix.yhtool.ugcsource.other.manager.BgmSelectionController;

/** The preview page's presenter: the edited video plays while the page shows. */
public class PreviewPresenter extends LoaderPresenter {

    @Override
    public void init() {
        // Playback starts at init through the same checks as a resume.
        onResume();
    }

    public void onResume() {
        BgmSelectionController controller = BgmSelectionController.getInstance();
        if (controller.isReady() && !controller.isPlaying()) {
            controller.resume();
        }
    }

    public void onPause() {
        if (BgmSelectionController.getInstance().isPlaying()) {
            BgmSelectionController.getInstance().pause();
        }
    }
}
