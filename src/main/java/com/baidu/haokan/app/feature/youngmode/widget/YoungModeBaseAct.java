/*
 * A BaseAct page that inflates a young-mode layout with a title and a YoungModePlaceholderView.
 * onQueryArguments reads the "entry" argument into mPageEntry. onApplyData then fills the
 * placeholder with the configured tip, sets the title from the "title" argument and defaults the
 * entry to "follow". onResume reports mPageEntry through TeenagersKpiReporter, and skin changes
 * recolour the title and placeholder.
 */
package com.baidu.haokan.app.feature.youngmode.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.haokan.act.BaseAct;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.youngmode.TeenagersKpiReporter;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

public class YoungModeBaseAct extends BaseAct implements FragmentState {
    /**
     * Both views are assigned by YoungModeBaseAct$$Injector, not in this class.
     */
    protected TextView mTitleView;
    public YoungModePlaceholderView placeholderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        return createContentView(inflater,container,savedInstanceState);
    }
    @Override
    public void onApplyData() {
        super.onApplyData();
        // The tip comes from the YoungModeManager config, with a string resource passed alongside
        // it as the second argument.
        placeholderView.setYoungmodeTips(YoungModeManager.getInstance().getConfig().youngModeSubscribeOpenTip, getActivity().getResources().getString(R.string.youngmode_open_tips));
        String mTitle = "关注";
        // The title stays at the literal fallback when there is no bundle or the bundle has no
        // "title" key.
        if (getBundle() != null) {
            mTitle = getBundle().getString("title", mTitle);
        }
        mTitleView.setText(mTitle);

        // An absent or empty entry argument becomes "follow", so the placeholder always receives a
        // non-empty entry.
        if (TextUtils.isEmpty(mPageEntry)) {
            mPageEntry = "follow";
        }
        placeholderView.setPageEntry(mPageEntry);

        LogUtils.d("mPageEntry=" + mPageEntry);
        applySkin();
    }

    @Override
    public void changeSkin(boolean isNight) {
        applySkin();
    }

    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mTitleView, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, mTitleView, R.color.color_tx2);

        if (placeholderView != null)
            placeholderView.applySkin();
    }

    @Override
    public void onQueryArguments() {
        super.onQueryArguments();
        Bundle bundle = getBundle();
        if (bundle == null) {
            return;
        }
        // This leaves mPageEntry null when the bundle lacks "entry", which onApplyData then
        // replaces.
        mPageEntry = bundle.getString("entry");
    }

    @Override
    public void onResume() {
        super.onResume();
        TeenagersKpiReporter.reportTeenagerBlock(mPageEntry);
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout_ parameters are not
        // applied.
        return (ViewGroup) inflater.inflate(R.layout.subscribe_tab_youngmode_layout, null, false);
    }

    /**
     * Both fragment-state hooks are intentionally empty, so this page does nothing on pause or
     * resume through them.
     */
    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onFragmentResume() {

    }
}
