/*
 * Forwards each dispatcher notification to the presenter's channel view. Channel feed sessions are
 * first passed through ImmersiveUtils.removeUnsupportedItems.
 */
package com.baidu.haokan.newhaokan.bbq;

import com.baidu.haokan.newhaokan.basic.bean.TimedSession;
import com.baidu.haokan.newhaokan.bbq.utils.ImmersiveUtils;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;

public class DispatcherListener implements DataDispatcher.DataListener {

    public final RecommendVideoPresenter presenter;

    public DispatcherListener(RecommendVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLogicNotify(int dataId, Object data, DataDispatcher.State state, Object extra) {
        // Only id 1000 with a TimedSession payload is filtered. Id 1002 and any other data pass
        // through untouched.
        if (dataId == 1000 && data instanceof TimedSession) {
            ImmersiveUtils.removeUnsupportedItems(((TimedSession) data).items);
        }
        // Reads presenter.channel at call time, so bindIndexView must already have run.
        presenter.channel.onLogicNotify(dataId, data, state, extra);
    }
}
