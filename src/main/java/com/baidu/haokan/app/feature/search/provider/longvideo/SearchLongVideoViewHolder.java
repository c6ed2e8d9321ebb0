/*
 * Holds the views of one long-video search result and hosts a horizontal RecyclerView of
 * additional cards below it. The constructor finds the views, hides the selection view and the
 * card list, and connects the list to a BaseRecyclerAdapter whose fallback delegate is a
 * LongVideoAdditionalAdapter. setData filters the given list in place, dropping cards without a
 * cover or cmd, and uses the measured title widths to choose one- or two-line card titles before
 * handing the remaining cards to the adapter. The card list is shown only when at least one card
 * remains.
 */
package com.baidu.haokan.app.feature.search.provider.longvideo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.search.base.BaseRecyclerAdapter;
import com.baidu.haokan.app.feature.search.entity.SearchAdditionalCardEntity;
import com.baidu.haokan.app.feature.search.view.LongVideoSelectionView;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.Iterator;
import java.util.List;

public class SearchLongVideoViewHolder extends BaseViewHolder {

    public MyImageView coverImage;
    public TextView titleView;
    public TextView releaseTimeView;
    public TextView digestView;
    public MyImageView siteLogoView;
    public TextView sourceView;
    public TextView playView;
    public MyImageView sourceArrowView;
    public LinearLayout sourceLayout;
    public LongVideoSelectionView selectionView;
    public RecyclerView additionalList;
    public BaseRecyclerAdapter<SearchAdditionalCardEntity> listAdapter;
    public LongVideoAdditionalAdapter additionalAdapter;

    public SearchLongVideoViewHolder(Context context, View itemView) {
        super(context, itemView);
        coverImage = itemView.findViewById(R.id.cover_long_video);
        titleView = itemView.findViewById(R.id.title_long_video);
        releaseTimeView = itemView.findViewById(R.id.release_time_type);
        digestView = itemView.findViewById(R.id.digest_long_video);
        sourceLayout = itemView.findViewById(R.id.video_source);
        siteLogoView = itemView.findViewById(R.id.site_log_long_video);
        sourceView = itemView.findViewById(R.id.source_long_video);
        sourceArrowView = itemView.findViewById(R.id.search_source_arrow);
        playView = itemView.findViewById(R.id.play_long_video);
        selectionView = itemView.findViewById(R.id.long_video_selection);
        // Hidden here; nothing in this holder makes it visible again.
        selectionView.setVisibility(View.GONE);
        additionalList = itemView.findViewById(R.id.additional_view);
        additionalList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first card gets a 12dp left inset, the last a 12dp right inset, and the
                // others a 7dp right gap; for three cards, left is 12/0/0 and right is 7/7/12. A
                // single card is both first and last, so it gets 12dp on each side.
                int position = parent.getChildAdapterPosition(view);
                int itemCount = parent.getAdapter().getItemCount();
                int padding = DisplayUtils.dip2pix(context, 7);
                int left = position == 0 ? DisplayUtils.dip2pix(context, 12) : 0;
                int right = position == itemCount - 1 ? DisplayUtils.dip2pix(context, 12) : padding;
                int top = 0;
                int bottom = 0;
                outRect.top = top;
                outRect.bottom = bottom;
                outRect.left = left;
                outRect.right = right;
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                // Only defers to the default, so the decoration adds spacing and draws nothing.
                super.onDraw(c, parent, state);
            }
        });
        // Horizontal and not reversed, so the first card sits at the left edge.
        additionalList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        listAdapter = new BaseRecyclerAdapter<>(context);
        additionalAdapter = new LongVideoAdditionalAdapter();
        // The only delegate registered on listAdapter here, so card binding goes through
        // additionalAdapter and its twoLineTitle flag.
        listAdapter.setFallbackDelegate(additionalAdapter);
        additionalList.setAdapter(listAdapter);
        additionalList.setVisibility(View.GONE);
    }

    /**
     * The list must be mutable: filterAdditional removes entries from the caller's own list, and
     * that same list is then given to the adapter.
     */
    public void setData(List<SearchAdditionalCardEntity> data) {
        // Null or empty input only hides the list and leaves the adapter's previous data in place.
        if (data == null || data.size() == 0) {
            additionalList.setVisibility(View.GONE);
            return;
        }
        filterAdditional(data);
        // Checked again because filtering may have removed every card.
        if (data.size() > 0) {
            additionalList.setVisibility(View.VISIBLE);
            listAdapter.setData(data);
        } else {
            additionalList.setVisibility(View.GONE);
        }
    }

    // Drops entries without a cover or command and switches to two-line titles when a title is too wide.
    private void filterAdditional(List<SearchAdditionalCardEntity> data) {
        // Space for title text in pixels: card width minus the title's left and right padding; for
        // a 120px card with 8px padding on each side, titles wider than 104px count as too wide.
        float addinalMaxWidth = Application.get().getResources().getDimension(R.dimen.search_result_additional_width)
                - Application.get().getResources().getDimension(R.dimen.search_result_additional_title_padding_left)
                - Application.get().getResources().getDimension(R.dimen.search_result_additional_title_padding_right);
        // Reset on each call so a wide title from an earlier list does not keep two lines; any one
        // wide remaining title switches every card.
        additionalAdapter.setTwoLineTitle(false);
        Iterator<SearchAdditionalCardEntity> additionalIterator = data.iterator();
        while (additionalIterator.hasNext()) {
            SearchAdditionalCardEntity additional = additionalIterator.next();
            if (TextUtils.isEmpty(additional.coverImageUrl) || TextUtils.isEmpty(additional.cmd)) {
                // Removing through the iterator avoids a ConcurrentModificationException, and
                // removed cards are never measured.
                additionalIterator.remove();
                continue;
            }
            // Width is measured with the paint of this holder's titleView, not with the card's own
            // title view.
            if (measureTitleWidth(additional.title) > addinalMaxWidth) {
                additionalAdapter.setTwoLineTitle(true);
            }
        }
    }

    private int measureTitleWidth(String title) {
        // Returning -1 can never exceed the maximum width, so without a paint every title stays on
        // one line.
        if (titleView == null || titleView.getPaint() == null) {
            return -1;
        }
        Rect rect = new Rect();
        // getTextBounds gives the pixel box of the drawn glyphs, and its width is compared to the
        // maximum width.
        titleView.getPaint().getTextBounds(title, 0, title.length(), rect);
        return rect.width();
    }

}
