/*
 * Positions a group of detail-screen panels at one shared vertical offset once the fragment's list
 * view reports a layout change, and then unregisters itself so this happens only once. The
 * constructor captures the fragment and a base y value. The handler reads two offsets from the
 * fragment and applies the same y to every panel. When the list has a real height, it also resizes
 * three of the panels.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailFragment$27 implements View.OnLayoutChangeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailFragment detailFragment;
    /**
     * Base y for every panel; the handler adds getTopOffset to it and, while the list still
     * measures zero height, also subtracts getCollapseOffset.
     */
    public float startY;

    /**
     * When the interceptor sets bit 1 of the returned flag, invokeInitBody runs instead of the
     * field assignments below, and the method returns early.
     */
    public VideoDetailFragment$27(VideoDetailFragment videoDetailFragment, float startY) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // a hotfix patch may take over the constructor body
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = videoDetailFragment;
            args[1] = Float.valueOf(startY);
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.detailFragment = videoDetailFragment;
        this.startY = startY;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Interceptable interceptable = $ic;
        // A non-null result from invokeCommon skips the whole body, including the listener removal
        // at the end, so this listener stays registered for the next layout.
        if (interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{v, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom), Integer.valueOf(oldLeft), Integer.valueOf(oldTop), Integer.valueOf(oldRight), Integer.valueOf(oldBottom)}) == null) {
            // A zero measured height selects the collapsed position. For example, with startY 300,
            // collapse offset 100 and top offset 20, each panel goes to 300 - 100 + 20 = 220; with
            // a non-zero height it goes to 300 + 20 = 320.
            if (this.detailFragment.mListView.getMeasuredHeight() == 0) {
                this.detailFragment.mListView.setY((this.startY - VideoDetailFragment.getCollapseOffset(this.detailFragment)) + VideoDetailFragment.getTopOffset(this.detailFragment));
                this.detailFragment.allShowsSelectionsView.setY((this.startY - VideoDetailFragment.getCollapseOffset(this.detailFragment)) + VideoDetailFragment.getTopOffset(this.detailFragment));
                this.detailFragment.pastAllShowsView.setY((this.startY - VideoDetailFragment.getCollapseOffset(this.detailFragment)) + VideoDetailFragment.getTopOffset(this.detailFragment));
                this.detailFragment.introductionView.setY((this.startY - VideoDetailFragment.getCollapseOffset(this.detailFragment)) + VideoDetailFragment.getTopOffset(this.detailFragment));
                this.detailFragment.highlightsView.setY((this.startY - VideoDetailFragment.getCollapseOffset(this.detailFragment)) + VideoDetailFragment.getTopOffset(this.detailFragment));
                this.detailFragment.collectionView.setY((this.startY - VideoDetailFragment.getCollapseOffset(this.detailFragment)) + VideoDetailFragment.getTopOffset(this.detailFragment));
                this.detailFragment.shortToLongHalfScreen.setY((this.startY - VideoDetailFragment.getCollapseOffset(this.detailFragment)) + VideoDetailFragment.getTopOffset(this.detailFragment));
            } else {
                this.detailFragment.mListView.setY(this.startY + VideoDetailFragment.getTopOffset(this.detailFragment));
                this.detailFragment.allShowsSelectionsView.setY(this.startY + VideoDetailFragment.getTopOffset(this.detailFragment));
                this.detailFragment.pastAllShowsView.setY(this.startY + VideoDetailFragment.getTopOffset(this.detailFragment));
                this.detailFragment.introductionView.setY(this.startY + VideoDetailFragment.getTopOffset(this.detailFragment));
                this.detailFragment.highlightsView.setY(this.startY + VideoDetailFragment.getTopOffset(this.detailFragment));
                // Only this branch calls updatePanelHeight, and only for the highlights,
                // short-to-long and collection panels; startY is truncated to int, so 300.7 is
                // passed as 300.
                VideoDetailFragment.updatePanelHeight(this.detailFragment, this.detailFragment.highlightsView, (int) this.startY);
                this.detailFragment.shortToLongHalfScreen.setY(this.startY + VideoDetailFragment.getTopOffset(this.detailFragment));
                VideoDetailFragment.updatePanelHeight(this.detailFragment, this.detailFragment.shortToLongHalfScreen, (int) this.startY);
                this.detailFragment.collectionView.setY(this.startY + VideoDetailFragment.getTopOffset(this.detailFragment));
                VideoDetailFragment.updatePanelHeight(this.detailFragment, this.detailFragment.collectionView, (int) this.startY);
            }
            // Removing the listener in both branches makes the positioning one-shot; without it
            // every later layout of the list would move the panels back to these offsets.
            this.detailFragment.mListView.removeOnLayoutChangeListener(this);
        }
    }
}
