package com.tormelix.yhtool.ugcsource.mixture.filter;

import com.tormelix.upline.source.UplineFragment;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;

/**
 * The editor's filter page. Filters are drawn by the video engine, a renderer that is not rebuilt
 * here, so the page holds no filter list. Back returns to the preview.
 */
public class UgcFilterFragment extends UplineFragment {

    public static UgcFilterFragment newInstance() {
        return new UgcFilterFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ugc_empty;
    }

    @Override
    public boolean onBackPressed() {
        if (getActivity() instanceof UgcEditActivity) {
            ((UgcEditActivity) getActivity()).startPreview(this);
            return true;
        }
        return false;
    }
}
