/*
 * When context and builder are both present, calls HaloPermissionApi.loadPublishAuth with a null
 * argument and reports the request as handled without sending any result.
 */
package com.baidu.haokan.scheme.halo;

import android.content.Context;

import com.baidu.haokan.newhaokan.view.halo.api.HaloPermissionApi;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

/**
 * 光环发布获取权限
 */
public class HaloScheme extends BaseSchemeMatcher {

    @Override
    public boolean handle(Context context, SchemeBuilder builder) {
        if (context == null || builder == null) {
            return false;
        }
        HaloPermissionApi.loadPublishAuth(null);
        return true;
    }
}
