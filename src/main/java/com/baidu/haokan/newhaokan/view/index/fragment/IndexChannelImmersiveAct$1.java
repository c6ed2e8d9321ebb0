/*
 * Receives broadcasts for the immersive channel screen and sends three intent actions back to its
 * owner. Author image intents and refresh-continue intents go to the owner's UI helper together
 * with its channel recycler. A login refresh, only while the user is logged in, calls
 * scrollToLoginGuide and then redraws the adapter. The receiver keeps no state beyond the owner
 * reference set in the constructor.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelImmersiveAct$1 extends BroadcastReceiver {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelImmersiveAct owner;

    public IndexChannelImmersiveAct$1(IndexChannelImmersiveAct act) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over the constructor body
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{act};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.owner = act;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Interceptable interceptable = $ic;
        // A hook that returns a non-null result has handled the broadcast. The default routing
        // below runs only when no hook is installed or the hook returns null.
        if (interceptable == null || interceptable.invokeLL(1048576, this, context, intent) == null) {
            // Comparing the constant against getAction() means a null action does not throw. An
            // intent with no action, or with an unknown one, matches no branch and is ignored.
            if ("feed_author_image".equals(intent.getAction())) {
                this.owner.getUiHelper().handleAuthorImage(intent, IndexChannelImmersiveAct.getChannelRecycler(this.owner));
            } else if ("feed_refresh_continue".equals(intent.getAction())) {
                this.owner.getUiHelper().handleRefreshContinue(intent, IndexChannelImmersiveAct.getChannelRecycler(this.owner));
            } else if ("action_refresh_login".equals(intent.getAction()) && UserEntity.get().isLogin()) {
                IndexChannelImmersiveAct.scrollToLoginGuide(this.owner);
                // notifyDataSetChanged rebinds every row after the scroll call.
                this.owner.adapter.notifyDataSetChanged();
            }
        }
    }
}
