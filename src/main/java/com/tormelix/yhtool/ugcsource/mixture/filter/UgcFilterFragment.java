package com.tormelix.yhtool.ugcsource.mixture.filter;

import com.tormelix.upline.source.UplineFragment;
import com.tormelix.yhtool.ugcsource.R;

/**
 * The editor's filter page. Filters are drawn by the video engine, a renderer that is not rebuilt
 * here, so the page holds no filter list.
 */
public class UgcFilterFragment extends UplineFragment {

    public static UgcFilterFragment newInstance() {
        return new UgcFilterFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ugc_empty;
    }
}
