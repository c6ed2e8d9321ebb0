/*
 * Layer that shows a retry screen when the player reports an error and hides it once playback is
 * preparing or playing again. The error view is inflated on the first error and then reused.
 * Tapping retry resumes the player and announces the click as a layer event.
 */
package com.baidu.haokan.app.hkvideoplayer.layer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.LayerEvent;
import com.baidu.searchbox.player.event.VideoEvent;
import com.lorvidor.elvetor.R;

public class NetErrorLayer extends HkBaseLayer {
    public FrameLayout mContainer;
    public ViewGroup errorView;
    public View retryView;

    public NetErrorLayer(Context context) {
        super(context);
    }

    @Override
    public void initLayer() {
        // super.initLayer calls initViews before this line, so mContainer is still null inside
        // initViews.
        super.initLayer();
        mContainer = new FrameLayout(mContext);
        mContainer.setVisibility(View.GONE);
    }

    @Override
    public View getContentView() {
        return mContainer;
    }

    @Override
    public void onControlEventNotify(VideoEvent controlEvent) {
        super.onControlEventNotify(controlEvent);

    }

    @Override
    public void onLayerEventNotify(VideoEvent layerEvent) {
        super.onLayerEventNotify(layerEvent);
    }

    @Override
    public void onPlayerEventNotify(VideoEvent playerEvent) {
        // Player events are handled here without calling super, so listeners registered on the
        // dispatcher never see them.
        if ("player_event_on_error".equalsIgnoreCase(playerEvent.getAction())) {
            if (errorView == null) {
                errorView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.mini_view_player_error, null);
                retryView = errorView.findViewById(R.id.blankview_clickreload);
                retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getHkPlayer().resumeFromError();
                        sendEvent(LayerEvent.obtainEvent("layer_event_click_retry"));
                    }
                });
                // Added only on the first error; later errors just show the existing view again.
                mContainer.addView(errorView);
            }
            mContainer.setVisibility(View.VISIBLE);
            // Sent on every error, including repeats while the view is already visible.
            sendEvent(LayerEvent.obtainEvent("layer_event_net_error_show"));
        }
    }

    @Override
    public void onPlayerStatusChanged(PlayerStatus newStatus, PlayerStatus oldStatus) {
        super.onPlayerStatusChanged(newStatus, oldStatus);
        // Checks the first argument; any other status leaves the error view as it is.
        if (PlayerStatus.PLAYING == newStatus || PlayerStatus.PREPARING == newStatus) {
            mContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int[] getSubscribeEvent() {
        return new int[]{4, 2, 3, 5};
    }
}
