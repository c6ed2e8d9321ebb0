/*
 * Receives the result of the PastShowsModel load started by PastAllShowsView.getNetDate. On
 * success it passes the data to the view, which builds or updates the tabs and pager, and then
 * shows the content. On failure it switches the view to its error layout. In both cases the
 * loading view ends up hidden.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import android.view.View;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class PastAllShowsView$5 implements SubscribeModel.SubscribeCallback<PastShowsListInfo> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public PastAllShowsView this$0;

    public PastAllShowsView$5(PastAllShowsView pastdView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{pastdView};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = pastdView;
    }

    @Override
    public void onSuccess(PastShowsListInfo data) {
        // onSuccess has no hook check of its own; the check happens inside handleSuccess.
        handleSuccess(data);
    }

    public void handleSuccess(PastShowsListInfo info) {
        if (!($ic != null &&
                $ic.invokeL(1048576, this, info) != null)) {
            // updateListInfo must run before showContent, because showContent reads mTitles, which
            // updateListInfo sets from the new data.
            this.this$0.updateListInfo(info);
            this.this$0.mLoadingView.setVisibility(View.GONE);
            this.this$0.showContent();
        }
    }

    @Override
    public void onFailed(String msg) {
        if (!($ic != null &&
                $ic.invokeL(1048577, this, msg) != null)) {
            // showErrorView already hides the loading view, so hiding it again on the next line
            // changes nothing.
            this.this$0.showErrorView();
            this.this$0.mLoadingView.setVisibility(View.GONE);
        }
    }
}
