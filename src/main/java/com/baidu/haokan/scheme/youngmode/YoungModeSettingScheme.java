/*
 * Handles the young-mode setting scheme by showing the young-mode guide screen with argument 2 for
 * any context, and always reports the scheme as handled.
 */
package com.baidu.haokan.scheme.youngmode;

import android.content.Context;

import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

/**
 * 青少年模式Scheme
 */

public class YoungModeSettingScheme extends BaseSchemeMatcher {

    @Override
    public boolean handle(Context context, SchemeBuilder schemeBuilder) {
        YoungModeManager.getInstance().showGuideActivity(context, 2);
        return true;
    }

}
