package com.zalretor.city.mvp.view;

import com.zalretor.city.network.entity.CityListResp;
import com.zalretor.city.ui.CityFragment;

import java.util.List;

/**
 * The nearby page's side of CityPresenter: puts a loaded page into the list, or shows the error.
 */
public class CityPresenterView {

    private final CityFragment fragment;

    public CityPresenterView(CityFragment fragment) {
        this.fragment = fragment;
    }

    /** A refresh replaces the rows, a later page is added below; no more pages stops the footer. */
    public void showCityList(List<CityListResp.CityListBean> list, boolean isRefresh, boolean hasMore) {
        if (fragment.adapter == null) {
            return;
        }
        fragment.setLoading(false);
        if (isRefresh) {
            fragment.adapter.clear();
        }
        if (list != null) {
            fragment.adapter.addAll(list);
        }
        if (!hasMore) {
            fragment.adapter.stopMore();
        }
    }

    /** With nothing shown the whole page shows the error; otherwise the footer does. */
    public void showError(boolean isRefresh) {
        if (fragment.adapter == null) {
            return;
        }
        fragment.setLoading(false);
        if (fragment.adapter.getCount() == 0) {
            fragment.recyclerView.showError();
        } else {
            fragment.adapter.pauseMore();
        }
    }
}
