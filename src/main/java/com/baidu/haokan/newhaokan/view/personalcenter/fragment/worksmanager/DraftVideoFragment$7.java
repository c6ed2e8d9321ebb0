/*
 * Reacts to an ApsListener response by reloading the owning fragment's draft list and setting the
 * move-draft state in UgcSharedPreferences to true. The response string is not inspected, so every
 * response that reaches the body triggers both steps.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.fragment.worksmanager;

import com.baidu.minivideo.plugin.capture.UgcSharedPreferences;
import com.baidu.minivideo.plugin.capture.listener.ApsListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class DraftVideoFragment$7 implements ApsListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DraftVideoFragment this$0;

    public DraftVideoFragment$7(DraftVideoFragment fragment) {
        // A Titan patch may take over the constructor body.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{fragment};
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            if ((newFlag & 1) != 0) {
                int i = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = fragment;
    }

    @Override
    public void onResponse(String response) {
        Interceptable interceptable = $ic;
        // When a Titan patch returns non-null from invokeL, it has replaced this body, and neither
        // the reload nor the preference write happens.
        if (interceptable == null || interceptable.invokeL(1048576, this, response) == null) {
            // The reload is started first, and the flag is written to true right after it.
            DraftVideoFragment.loadDraftList(this.this$0);
            UgcSharedPreferences.setMoveDraftState(true);
        }
    }
}
