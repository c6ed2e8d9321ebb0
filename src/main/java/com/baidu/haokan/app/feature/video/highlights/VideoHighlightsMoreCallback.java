/*
 * Applies the result of a highlights page request from VideoHighlightsView back onto that view. It
 * first clears the loading flag for the request's direction. It then asks HighlightsManager to
 * merge the page at the end or at the front, and hands the manager's full item list back to the
 * adapter.
 */
package com.baidu.haokan.app.feature.video.highlights;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.rm.utils.DisplayUtils;

public class VideoHighlightsMoreCallback implements SubscribeModel.SubscribeCallback {
    private final VideoHighlightsView view;

    public VideoHighlightsMoreCallback(VideoHighlightsView view) {
        this.view = view;
    }


    @Override
    public void onSuccess(Object result) {
        VideoHighlightsData data = (VideoHighlightsData) result;
        handleData(data);
    }


    /**
     * Direction is read from the view's shared request object, so it describes the most recent
     * request started. For "1" the new items are prepended, which shifts positions, so the list is
     * re-anchored at the index of the request's mVid, scrollOffset dp from the top.
     */
    public void handleData(VideoHighlightsData data) {
        String direction = view.request.direction;
        if ("0".equalsIgnoreCase(direction)) {
            view.loadingBottom = false;
        } else if ("1".equalsIgnoreCase(direction)){
            view.loadingTop = false;
        } else {
            view.loadingBottom = false;
            view.loadingTop = false;
        }
        // A null page still ends the load: "0" shows the tail end state and "1" the idle header,
        // while any other direction leaves the adapter untouched.
        if (data == null) {
            if ("0".equalsIgnoreCase(direction)) {
                view.adapter.showTailEnd();
            } else if ("1".equalsIgnoreCase(direction)) {
                view.adapter.showHeadIdle();
            }
            return;
        }

        if ("0".equalsIgnoreCase(direction)) {
            // 下一页
            view.adapter.showTailEnd();
            HighlightsManager.getInstance().loadHighlights(data, false);
            view.adapter.setData(HighlightsManager.getInstance().getHighlightItems());
        } else if ("1".equalsIgnoreCase(direction)) {
            // 上一页
            view.adapter.showHeadIdle();
            HighlightsManager.getInstance().loadHighlights(data, true);
            view.adapter.setData(HighlightsManager.getInstance().getHighlightItems());

            int position = HighlightsManager.getInstance().indexOfVid(view.request.mVid);
            view.mLinearLayoutManager.scrollToPositionWithOffset(position + 0, DisplayUtils.dip2pix(view.mContext, view.scrollOffset));
        }
    }

    /**
     * showErrorView also clears both loading flags, so a later idle scroll can retry.
     */
    @Override
    public void onFailed(String error) {
        view.showErrorView();
    }
}
