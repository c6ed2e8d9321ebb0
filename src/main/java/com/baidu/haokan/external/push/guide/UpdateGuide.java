/*
 * Runs the "update" guide scene only when guide data is non-empty and the helper reports that an
 * update prompt is due, recording the shown version before handing over to the base execute.
 */
package com.baidu.haokan.external.push.guide;

import android.text.TextUtils;

import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public class UpdateGuide extends GuideScene {
    public static Interceptable $ic;
    public transient FieldHolder $fh;


    public UpdateGuide() {
        super("update");
    }

    @Override
    public void execute() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            if (TextUtils.isEmpty(PushGuideHelper.getPushGuideData())
                    || !PushGuideHelper.isUpdateShowNeeded()) {
                return;
            }

            // Saved before super.execute runs, so the version is recorded whatever the base scene
            // then does.
            PushGuideHelper.saveUpdateShowVersion();
            super.execute();
        }
    }
}
