/*
 * Applies a floating overlay configuration taken from the activity_ext and source extras, then
 * shows it on the current page.
 */
package com.baidu.haokan.scheme.handler;

import android.app.Activity;
import android.content.Context;

import com.baidu.haokan.floating.FloatingManager;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 按协议参数配置浮层，并在当前页面展示
 */
public class FloatingAdScheme extends BaseSchemeMatcher {

    @Override
    public boolean handle(Context ctx, SchemeBuilder scheme) {
        try {
            String activity_ext = scheme.getExtraValue("activity_ext");
            String source = scheme.getExtraValue("source", "");
            FloatingManager.getInstance().applyJsonConfig(activity_ext, source);
            // The ids 96 and 225 are passed as is to attachForTasksAndShow. A context that is not
            // an Activity still gets the configuration applied, but nothing is attached. Any
            // exception is printed and ignored.
            List<Integer> list = new ArrayList<>();
            list.add(96);
            list.add(225);
            if (ctx instanceof Activity) {
                FloatingManager.getInstance().attachForTasksAndShow((Activity) ctx, list, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
