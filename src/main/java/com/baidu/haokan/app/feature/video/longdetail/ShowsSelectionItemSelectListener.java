/*
 * Handles taps on an episode in the horizontal selection list. It first scrolls the tapped item
 * toward the screen centre. If the tapped episode's index differs from the adapter's current
 * selection, it moves the highlight, redraws the list and posts an event to switch to that
 * episode.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import android.view.View;

import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;

public class ShowsSelectionItemSelectListener implements BaseRecyclerViewAdapter.OnItemSelectListener {
    private final ShowsSelectionSection.ShowsSelectionViewHolder viewHolder;

    public ShowsSelectionItemSelectListener(ShowsSelectionSection.ShowsSelectionViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onItemSelected(View view, int pos) {

    }

    @Override
    public boolean onItemClick2(View view, int pos) {

        // The tapped row is re-centred with the same offset the section uses when binding, even if
        // it is already selected.
        ShowsSelectionSection.ShowsSelectionViewHolder.getLayoutManager(viewHolder).scrollToPositionWithOffset(pos, ShowsSelectionSection.getCenterOffset(ShowsSelectionSection.ShowsSelectionViewHolder.getContext(viewHolder)));
        TvSeriesVideoEntity entity = ShowsSelectionSection.ShowsSelectionViewHolder.getAdapter(viewHolder).getItem(pos);
        int selectedIndex = ShowsSelectionSection.ShowsSelectionViewHolder.getAdapter(viewHolder).getSelectedIndex();
        // Selection is compared by the entity's index field rather than its list position, which
        // matches what bindView stores; tapping the already-selected episode only scrolls.
        if (entity.index != selectedIndex) {
            ShowsSelectionSection.ShowsSelectionViewHolder.getAdapter(viewHolder).setSelectedIndex(entity.index);
            ShowsSelectionSection.ShowsSelectionViewHolder.getAdapter(viewHolder).notifyDataSetChanged();
            VideoDetailLauncher.postTvSeriesEvent(entity);
        }

        // Returns false in every case, whether or not the selection changed.
        return false;
    }

}
