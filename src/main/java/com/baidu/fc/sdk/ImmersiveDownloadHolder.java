/*
 * A download holder for immersive ads. bind hides the root view when the download controller
 * rejects the model's download. Otherwise it attaches the download, shows the root and makes the
 * whole root clickable. A click passes the interceptor check, then runs the outer click listener
 * or the built-in charge-URL and click-monitor reporting. It then starts the download, caches the
 * model's common extra data and reports the download status. Finally it notifies the auto-play
 * block and tail-frame listeners and marks an immersive model as having blocked auto-play.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.view.View;

import com.baidu.fc.res.R;
import com.baidu.fc.sdk.download.DownloadCacheStore;
import com.baidu.fc.sdk.immersive.model.AdImmersiveModel;
import com.baidu.fc.sdk.immersive.view.AdImmersiveFeedTailFrameView;

public class ImmersiveDownloadHolder extends AbstractDownloadHolder {
    
    public AutoPlayBlockListener blockListener;
    public AdImmersiveFeedTailFrameView.TailFrameListener tailFrameListener;

    public ImmersiveDownloadHolder(Context context, View rootView, String page) {
        super(context, rootView, page);
    }
    
    /**
     * This stores the auto-play block listener; the clickInterceptor checked in onClick is a
     * separate field.
     */
    public void setClickInterceptor(AutoPlayBlockListener listener) {
        this.blockListener = listener;
    }
    
    
    public void setIAdTailFrameViewListener(AdImmersiveFeedTailFrameView.TailFrameListener tailFrameListener) {
        this.tailFrameListener = tailFrameListener;
    }
    
    @Override
    public void bind(Context context, final AdBaseModel model) {
        super.bind(context, model);

        // An invalid download hides the holder and returns before setOnClickListener, so a click
        // listener set by an earlier bind stays on the root.
        if (!downloadManager.isValid(model.getAdDownload())) {
            mRootView.setVisibility(View.GONE);
            return;
        }

        final AdEventReporter reporter = new AdEventReporter(model);
        downloadManager.attachDownload(model.getAdDownload());
        mRootView.setVisibility(View.VISIBLE);
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickInterceptor != null && clickInterceptor.shouldIntercept()) {
                    return;
                }
                // The download is read again from the public field at click time, so a model whose
                // download was cleared after bind ignores clicks.
                if (model.mAdDownload == null) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onClick(view);
                } else {
                    reporter.openOperatorChargeUrl();
                    reporter.sendClickMonitors();
                }
                // startDownload runs after either branch, so an outer click listener adds to the
                // download start rather than replacing it.
                startDownload(model.mAdDownload);
                DownloadCacheStore.cacheCommonExtra(model);
                /**
                 * 沉浸式广告点击后打断自动播放
                 */
                if (blockListener != null && model instanceof AdImmersiveModel) {
                    blockListener.onBlockAutoPlay();
                    ((AdImmersiveModel) model).hasClickToBlockAutoPlay = true;

                }
                ViewUtils2.reportDownloadStatus(model);

                // Both listener blocks set the same flag; it ends up true when either listener is
                // present and the model is immersive.
                if (tailFrameListener != null && model instanceof AdImmersiveModel) {
                    tailFrameListener.onTailDismiss();
                    ((AdImmersiveModel) model).hasClickToBlockAutoPlay = true;
                }
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ad_sector_rectangle_download_view_holder;
    }

    @Override
    public int getButtonId() {
        return R.id.ad_sector_rectangle_download_btn;
    }
    
    public interface AutoPlayBlockListener {
        /**
         * 打断投放自动播放
         */
        void onBlockAutoPlay();
    }
}
