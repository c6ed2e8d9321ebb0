/*
 * Narrows the "video_read" guide scene so it shows only when the base scene allows it and the top
 * activity is a resumed HomeActivity on its index tab. An interceptor result, when present,
 * replaces this decision entirely.
 */
package com.baidu.haokan.external.push.guide;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.framework.manager.ActivityRecord;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class VideoReadGuide extends GuideScene {
    public static Interceptable $ic;
    public transient FieldHolder $fh;


    public VideoReadGuide() {
        super("video_read");
    }

    @Override
    public boolean shouldShow() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeV(1048576, this);
            if (interceptResult != null) {
                return interceptResult.booleanValue;
            }
        }
        boolean result = false;
        // The base check comes first, so the activity stack is only queried when it passes; a null
        // top record or any other activity type leaves the result false.
        if (super.shouldShow()) {
            ActivityRecord topActivity = ActivityStack.getInstance().getTopActivity();
            if (topActivity != null && topActivity instanceof HomeActivity) {
                HomeActivity home = (HomeActivity) topActivity;
                if (home.isInIndexTab() && home.isResume()) {
                    result = true;
                }
            }
        }
        return result;
    }
}
