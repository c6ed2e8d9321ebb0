/*
 * Routes taps on the horizontal menu's views to coordinator actions by view id. Taps on the
 * content layout or the left view only close the menu, and the render entry closes it right after
 * switching the mode.
 */
package com.baidu.haokan.newhaokan.bbq.hori;

import android.view.View;

import com.lorvidor.elvetor.R;

public class HoriMenuClickListener implements View.OnClickListener {
    private final HoriMenuCoordinator coordinator;

    public HoriMenuClickListener(HoriMenuCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.content_layout:
                coordinator.close();
                break;
            case R.id.collect_container:
                coordinator.toggleCollect();
                break;

            case R.id.download_container:
                coordinator.downloadVideo();
                break;

            case R.id.ic_background_play:
                coordinator.toggleBackgroundPlay();
                break;

            case R.id.report_container:
                coordinator.reportVideo();
                break;

            // The render mode is flipped before close(), so the listener's onScreenRenderChanged
            // fires before onMenuClosing.
            case R.id.full_screen_play:
                coordinator.toggleScreenRender();
                coordinator.close();
                break;

            case R.id.full_more_left_vi:
                coordinator.close();
                break;
            // Any other id, including any view not registered with this listener, falls through
            // and does nothing.
            default:
                break;
        }
    }


}
