/*
 * Binds a mini-video feed item to an ad widget when the entity is an ad. The constructor points
 * the binder's root view at the widget's view and tags that view with the holder. bindData always
 * records an ad show, while bindDataWithShowFlag lets the caller skip it. Binding failures hide
 * the ad view instead of being thrown.
 */
package com.baidu.haokan.ad.holder;

import android.content.Context;
import android.view.View;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdViewHolder2;
import com.baidu.haokan.ad.AdTouchInfoProvider;
import com.baidu.haokan.ad.entity.AdEntity;
import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.haokan.app.feature.minivideo.index.ui.adapter.FeedItemBinder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AdMiniVideoFeedHolder extends FeedItemBinder {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public View originView;
    public int type;
    public String page;
    public AdViewHolder2 adWidget;

    public AdMiniVideoFeedHolder(AdViewHolder2 adWidget, int type, String page) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] args = new Object[3];
            initContext.initArgs = args;
            args[0] = adWidget;
            args[1] = type;
            args[2] = page;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        // mRoot and originView both come from the same getOriginView() call pattern, so the
        // inherited root and this holder's view are the widget's view.
        mRoot = adWidget.getOriginView();
        this.adWidget = adWidget;
        originView = adWidget.getOriginView();
        originView.setTag(this);
        this.type = type;
        this.page = page;
    }

    @Override
    public void bindData(MiniVideoEntity entity, int position) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLI(1048577, this, entity, position) != null) {
            return;
        }
        // Delegates with the show flag set, so every normal bind reports a show for page.
        bindDataWithShowFlag(entity, position, true);
    }

    public void bindDataWithShowFlag(MiniVideoEntity entity, int position, boolean isShowAd) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(1048578, this, new Object[]{entity, position, isShowAd}) != null) {
            return;
        }
        // Entities that are null or not AdEntity are skipped without changing the widget.
        if (entity != null && (entity instanceof AdEntity)) {
            AdBaseModel data = ((AdEntity) entity).model;
            try {
                // The show is reported before binding; if notifyShow throws, the bind is skipped
                // and the view is hidden by the catch below.
                if (isShowAd) {
                    data.notifyShow(page);
                }
                adWidget.setClickInfoProvider(new AdTouchInfoProvider(adWidget.getOriginView()));
                adWidget.bindData(data, page);
            } catch (Throwable e) {
                originView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initView(Context context, View itemView) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(1048576, this, context, itemView) != null) {
            return;
        }
        // Only the context is stored; itemView is not kept, since the root was already set from
        // the widget in the constructor.
        this.mContext = context;
    }

    @Override
    public int getLayoutResId() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048579, this);
            if (result != null) {
                return result.intValue;
            }
        }
        // Returns 0 unless the interceptor supplies a value.
        return 0;
    }
}
