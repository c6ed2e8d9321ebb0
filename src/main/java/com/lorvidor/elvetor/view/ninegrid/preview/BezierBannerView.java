package com.lorvidor.elvetor.view.ninegrid.preview;

public class BezierBannerView {
    private int visibility;

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void bindViewPager(HackyViewPager arg0) {
        // GEN
    }
}
