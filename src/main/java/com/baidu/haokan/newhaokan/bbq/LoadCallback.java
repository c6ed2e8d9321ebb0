/*
 * Hands a query result to the presenter's channel view, along with whether the request was a
 * refresh or a load-more.
 */
package com.baidu.haokan.newhaokan.bbq;

import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;

public class LoadCallback implements QueryBuilder.ResultCallback {

    public final RecommendVideoPresenter presenter;
    /**
     * Fixed at construction from onDataChanged's refresh argument.
     */
    public final boolean refresh;

    public LoadCallback(RecommendVideoPresenter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }

    @Override
    public void onResult(Object data) {
        presenter.channel.updateData(data, refresh);
    }
}
