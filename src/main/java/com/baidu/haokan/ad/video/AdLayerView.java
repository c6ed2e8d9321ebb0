/*
 * Builds a player view for ad videos whose only layers are a network-error layer and a loading
 * layer. Construction first runs interceptInit. When that returns a context, the superclass
 * constructor takes its argument from callArgs and the replacement body runs once the base
 * constructor finishes. Otherwise the given context is used and nothing else happens.
 */
package com.baidu.haokan.ad.video;

import android.content.Context;

import com.baidu.haokan.app.hkvideoplayer.layer.NetErrorLayer;
import com.baidu.haokan.app.hkvideoplayer.player.VideoPlayer2;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * 广告视频布局层view
 */
public class AdLayerView extends VideoPlayer2 {
    /**
     * Class-wide interceptor. While it is null, every constructor and method here runs its plain
     * body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public AdLayerView(Context context) {
        this(context, interceptInit(context));
    }

    private AdLayerView(Context context, InitContext initContext) {
        super(initContext != null ? (Context) initContext.callArgs[0] : context);
        if (initContext != null) {
            initContext.thisArg = this;
            $ic.invokeInitBody(65536, initContext);
        }
    }

    // 热修复框架的构造拦截；需要替换构造体时返回上下文，否则返回 null
    private static InitContext interceptInit(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            (initContext.initArgs = new Object[1])[0] = context;
            interceptable.invokeUnInit(65536, initContext);
            if ((initContext.flag & 1) != 0) {
                return initContext;
            }
        }
        return null;
    }

    @Override
    public void setupLayers(Context context) {
        Interceptable interceptable = $ic;
        // A non-null result means the call was handled elsewhere, so neither layer is added.
        if (interceptable != null && interceptable.invokeL(1048576, this, context) != null) {
            return;
        }
        addLayer(new NetErrorLayer(context));
        addLayer(new com.baidu.haokan.app.hkvideoplayer.layer2.LoadingLayer(context));
    }
}
