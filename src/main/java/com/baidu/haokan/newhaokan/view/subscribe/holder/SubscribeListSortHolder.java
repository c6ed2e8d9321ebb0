/*
 * Shows the subscribe list's sort bar and a drop-down to choose between mode 0 (complex) and mode
 * 1 (time). The chosen mode lives in preferences under key_subscribe_selected_sort_mode,
 * defaulting to 0. onBind reads it for the label, the popup reads it for its highlight colors, and
 * the popup's options write it and notify the listener. Tapping the mode layout logs a click,
 * builds the popup on first use and shows it below the anchor view.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.adapter.SubscribeChannelAdapter;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.SortPopupWindow;
import com.lorvidor.elvetor.R;

public class SubscribeListSortHolder extends BaseViewHolder implements View.OnClickListener {

    public String mTag;
    public String mTab;
    public View mRootView;
    public View topLine;
    public TextView mSortText;
    public View sortModeLayout;
    public View sortAnchor;
    public TextView sortModeText;
    public MyImageView sortImage;

    public SortPopupWindow sortPopup;
    public View popupRoot;
    public TextView complexSortText;
    public TextView timelineSortText;

    /**
     * May stay null, in which case a pick only saves the new mode to preferences.
     */
    public SubscribeChannelAdapter.SortSelectedListener listener;

    public void setListener(SubscribeChannelAdapter.SortSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The tab and tag strings are kept only for the click log sent in onClick.
     */
    public SubscribeListSortHolder(Context ctx, View root, String tab, String tag) {
        super(ctx, root);
        this.mContext = ctx;
        this.mRoot = root;
        this.mTab = tab;
        this.mTag = tag;
        mRootView = mRoot.findViewById(R.id.sort_root);
        topLine = mRoot.findViewById(R.id.tv_top_line);
        mSortText = (TextView) mRoot.findViewById(R.id.tv_sort);
        sortModeLayout = mRoot.findViewById(R.id.rl_sort_mode);
        sortAnchor = mRoot.findViewById(R.id.rl_sort_anchor);
        sortModeText = (TextView) mRoot.findViewById(R.id.tv_sort_mode);
        sortImage = (MyImageView) mRoot.findViewById(R.id.iv_sort_img);

        sortModeLayout.setOnClickListener(this);

        mRoot.setTag(this);
    }

    @Override
    public void onBind(Object data, int position) {
        // Any stored value other than 1, including the default 0, shows the complex-sort label.
        int selectSortMode = PreferenceUtils2.getInt("key_subscribe_selected_sort_mode", 0);
        if (selectSortMode == 1) {
            sortModeText.setText(R.string.subscribe_time_sort_mode);
        } else {
            sortModeText.setText(R.string.subscribe_complex_sort_mode);
        }
        applySkin();
    }

    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(mContext, topLine, R.color.color_li1);
        SkinViewUtils.setTextColor2(mContext, mSortText, R.color.color_tx10);
        SkinViewUtils.setTextColor2(mContext, sortModeText, R.color.color_tx10);
        SkinViewUtils.setImageResource2(mContext, sortImage, R.drawable.image_74);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_sort_mode) {
            // The click log goes out before the popup opens, using this holder's tab and tag.
            KPILog.sendCommonPackLog("click", "sort_time", mTab, mTag, null);

            showSortPopup(sortAnchor);
        }
    }

    /**
     * createSortPopup runs first so that the popup and its text views exist. The background and
     * highlight colors are re-applied on every show, so they follow the current skin and the
     * latest stored mode.
     */
    private void showSortPopup(View sortAnchor) {
        createSortPopup();
        if (sortPopup != null) {
            SkinViewUtils.setBackground(mContext, popupRoot, R.drawable.image_252);
            updateSortColors();
            sortPopup.showAsDropDown(sortAnchor, 0, 0);
        }
    }

    private void dismissSortPopup() {
        if (sortPopup != null) {
            sortPopup.dismiss();
        }
    }

    /**
     * The early return keeps a single popup per holder, reused on later taps; the layout is
     * inflated with no parent.
     */
    private void createSortPopup() {
        if (sortPopup != null) {
            return;
        }
        View popupLayout = LayoutInflater.from(mContext).inflate(R.layout.subscribe_list_sort_popup, null, false);
        popupRoot = popupLayout.findViewById(R.id.sort_root_pop);
        complexSortText = (TextView) popupLayout.findViewById(R.id.complex_sort_mode);
        timelineSortText = (TextView) popupLayout.findViewById(R.id.timeline_sort_mode);
        sortPopup = new SortPopupWindow(popupLayout);
        complexSortText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first. The mode is written and the listener called only when it
                // actually changes. For example, with 1 stored, tapping complex writes 0 and calls
                // onSortSelected(0); with 0 stored, the tap just closes the popup.
                dismissSortPopup();
                int selectSortMode = PreferenceUtils2.getInt("key_subscribe_selected_sort_mode", 0);
                if (selectSortMode != 0) {
                    PreferenceUtils2.putInt("key_subscribe_selected_sort_mode", 0);
                    if (listener != null) {
                        listener.onSortSelected(0);
                    }
                }
            }
        });
        timelineSortText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the complex option for mode 1: with 0 stored, a tap writes 1 and calls
                // onSortSelected(1).
                dismissSortPopup();
                int selectSortMode = PreferenceUtils2.getInt("key_subscribe_selected_sort_mode", 0);
                if (selectSortMode != 1) {
                    PreferenceUtils2.putInt("key_subscribe_selected_sort_mode", 1);
                    if (listener != null) {
                        listener.onSortSelected(1);
                    }
                }
            }
        });

    }

    /**
     * Returns early until the popup has been built. Mode 0 colors the complex option ff4141 and
     * the timeline option tx4; any other stored value swaps the two.
     */
    private void updateSortColors() {
        if (complexSortText == null || timelineSortText == null) {
            return;
        }
        int selectSortMode = PreferenceUtils2.getInt("key_subscribe_selected_sort_mode", 0);
        if (selectSortMode == 0) {
            complexSortText.setTextColor(mContext.getResources().getColor(R.color.color_ff4141));
            timelineSortText.setTextColor(mContext.getResources().getColor(R.color.color_tx4));
        } else {
            complexSortText.setTextColor(mContext.getResources().getColor(R.color.color_tx4));
            timelineSortText.setTextColor(mContext.getResources().getColor(R.color.color_ff4141));
        }
    }

}
