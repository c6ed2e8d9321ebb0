/*
 * Builds a search-result strip of episode buttons from an inflated layout. It has seven buttons
 * for regular long videos and two for variety videos, each group kept in a list in display order.
 * bindSelections picks one group by video type and hides the other through setButtonVisibility. It
 * then fills the chosen group's buttons from the front of the episode list, hides slots that have
 * no episode, and wires each button's click to report its own episode to the caller's listener.
 */
package com.baidu.haokan.app.feature.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.app.feature.search.entity.SearchSiteEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class LongVideoSelectionView extends ConstraintLayout {

    public ConstraintLayout rootLayout;
    public TextView selectionText1;
    public TextView selectionText2;
    public TextView selectionText3;
    public TextView selectionText4;
    public TextView selectionText5;
    public TextView selectionText6;
    public TextView selectionText7;
    /**
     * Holds the seven regular buttons in order 1 to 7, so bindSelections can pair button i with
     * episode i.
     */
    public List<TextView> selectionViews;

    public TextView varietySelectionText1;
    public TextView varietySelectionText2;
    /**
     * Holds the two variety buttons in order, so bindSelections can index them the same way as the
     * regular group.
     */
    public List<TextView> varietySelectionViews;

    public LongVideoSelectionView(Context context) {
        this(context, null);
    }

    public LongVideoSelectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LongVideoSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before the findViewById lookups below, or
        // they would return null.
        inflate(context, R.layout.search_result_long_video_selection, this);

        this.rootLayout = (ConstraintLayout) this.findViewById(R.id.search_result_long_video_selection_root);
        selectionViews = new ArrayList<>();
        this.selectionText1 = (TextView) this.findViewById(R.id.btn_tv_selection_1);
        selectionViews.add(this.selectionText1);
        this.selectionText2 = (TextView) this.findViewById(R.id.btn_tv_selection_2);
        selectionViews.add(this.selectionText2);
        this.selectionText3 = (TextView) this.findViewById(R.id.btn_tv_selection_3);
        selectionViews.add(this.selectionText3);
        this.selectionText4 = (TextView) this.findViewById(R.id.btn_tv_selection_4);
        selectionViews.add(this.selectionText4);
        this.selectionText5 = (TextView) this.findViewById(R.id.btn_tv_selection_5);
        selectionViews.add(this.selectionText5);
        this.selectionText6 = (TextView) this.findViewById(R.id.btn_tv_selection_6);
        selectionViews.add(this.selectionText6);
        this.selectionText7 = (TextView) this.findViewById(R.id.btn_tv_selection_7);
        selectionViews.add(this.selectionText7);

        varietySelectionViews = new ArrayList<>();
        this.varietySelectionText1 = (TextView) this.findViewById(R.id.btn_variety_selection_1);
        varietySelectionViews.add(varietySelectionText1);
        this.varietySelectionText2 = (TextView) this.findViewById(R.id.btn_variety_selection_2);
        varietySelectionViews.add(varietySelectionText2);
    }

    /**
     * Shows exactly one group: variety mode hides all seven regular buttons and shows both variety
     * buttons, and regular mode does the reverse. bindSelections later hides any leftover slots
     * inside the shown group.
     */
    private void setButtonVisibility(boolean varietyVideo) {
        this.selectionText1.setVisibility(varietyVideo ? View.GONE : View.VISIBLE);
        this.selectionText2.setVisibility(varietyVideo ? View.GONE : View.VISIBLE);
        this.selectionText3.setVisibility(varietyVideo ? View.GONE : View.VISIBLE);
        this.selectionText4.setVisibility(varietyVideo ? View.GONE : View.VISIBLE);
        this.selectionText5.setVisibility(varietyVideo ? View.GONE : View.VISIBLE);
        this.selectionText6.setVisibility(varietyVideo ? View.GONE : View.VISIBLE);
        this.selectionText7.setVisibility(varietyVideo ? View.GONE : View.VISIBLE);

        this.varietySelectionText1.setVisibility(varietyVideo ? View.VISIBLE : View.GONE);
        this.varietySelectionText2.setVisibility(varietyVideo ? View.VISIBLE : View.GONE);
    }

    public interface OnSelectionListener {
        void onSelected(SearchSiteEntity.SearchSiteEpisode selection);
    }

    public void bindSelections(int videoType, List<SearchSiteEntity.SearchSiteEpisode> episodes,
                               final OnSelectionListener listener) {
        // A null or empty list returns before anything changes, so the buttons keep whatever state
        // an earlier call left them in.
        if (episodes == null || episodes.size() == 0) {
            return;
        }

        SkinViewUtils.setBackgroundColor(getContext(), rootLayout, R.color.color_bg1);

        // Only type 1 counts as variety; every other value, including 0, uses the seven-button
        // layout.
        boolean varietyVideo = videoType == 1; // videoType 1: variety video
        setButtonVisibility(varietyVideo);

        List<TextView> buttons = varietyVideo ? varietySelectionViews : selectionViews;
        // The count equals the size of the chosen group, so extra episodes are never shown; for
        // example, 10 episodes in regular mode bind only the first 7.
        int count = varietyVideo ? 2 : 7;
        for (int i = 0; i < count; i++) {
            // Resetting to visible first means a button hidden by an earlier bind with fewer
            // episodes shows again once it has an episode.
            buttons.get(i).setVisibility(View.VISIBLE);
            // For slots past the episode list, variety buttons collapse with GONE. Regular buttons
            // use INVISIBLE so they keep their place in the layout; with 3 regular episodes,
            // buttons 4 to 7 stay invisible but still take up space.
            if (i >= episodes.size()) {
                if (varietyVideo) {
                    buttons.get(i).setVisibility(View.GONE);
                } else {
                    buttons.get(i).setVisibility(View.INVISIBLE);
                }
            } else {
                // This final local is captured by the click listener, so each button reports its
                // own episode rather than the last one in the loop.
                final SearchSiteEntity.SearchSiteEpisode episode = episodes.get(i);
                if (varietyVideo) {
                    SkinViewUtils.setTextColor2(getContext(), buttons.get(i), R.color.color_tx10);
                } else {
                    SkinViewUtils.setTextColor2(getContext(), buttons.get(i), R.color.color_tx2);
                }
                SkinViewUtils.setBackground(getContext(), buttons.get(i), R.drawable.bg_rect_corner_8_f7f7f7);
                buttons.get(i).setText(episode.text);
                buttons.get(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener may be null; a click then does nothing.
                        if (listener != null) {
                            listener.onSelected(episode);
                        }
                    }
                });
            }
        }
    }
}
