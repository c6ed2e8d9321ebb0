/*
 * A Runnable that, when run, builds a CommendDrawer for the player and context given to its
 * constructor, but only while FullscreenConfig reports recommendations enabled. The new drawer is
 * stored in the player's commendView field, and the player is then registered as the handle's
 * touch listener, the item-click listener, the drawer listener and the drawer's video player. When
 * $ic is set, each constructor and run call is offered to it first.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.content.Context;
import android.view.View;

import com.baidu.haokan.app.feature.commend.CommendDrawer;
import com.baidu.haokan.app.feature.commend.FullscreenConfig;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkVideoPlayer$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public Context val$context;
    public HkVideoPlayer this$0;

    public HkVideoPlayer$1(HkVideoPlayer player, Context c) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            initContext.initArgs = args;
            args[0] = player;
            args[1] = c;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            // Bit 1 of the flag means the interceptable ran the constructor body itself, so this$0
            // and val$context are never assigned here and stay null.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = player;
        this.val$context = c;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        // A non-null result from invokeV means the interceptable handled run, so the local body is
        // skipped.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            if (FullscreenConfig.getInstance().isRecommendEnabled()) {
                this.this$0.commendView = new CommendDrawer(this.val$context);
                View v = this.this$0.commendView.getDrawerHandle();
                // The drawer handle can be null, and touch routing to the player is set up only
                // when a handle exists.
                if (v != null) {
                    v.setOnTouchListener(this.this$0);
                }

                // These casts throw ClassCastException at run time unless HkVideoPlayer implements
                // both CommendDrawer listener interfaces.
                this.this$0.commendView.setItemClickListener((CommendDrawer.OnItemClickListener) this.this$0);
                this.this$0.commendView.setListener((CommendDrawer.DrawerListener) this.this$0);
                this.this$0.commendView.setVideoPlayer(this.this$0);
            }

        }
    }
}
