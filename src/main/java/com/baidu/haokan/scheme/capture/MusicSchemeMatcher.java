/*
 * Configures a Starter from scheme extras and prepares capture in one pass. Optional music,
 * sticker and template resources are attached, then prepare is called and handle reports success.
 */
package com.baidu.haokan.scheme.capture;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.minivideo.plugin.capture.minires.DuFaceItemResource;
import com.baidu.minivideo.plugin.capture.minires.MusicResource;
import com.baidu.minivideo.plugin.capture.minires.ThemeTemplateResource;
import com.baidu.minivideo.plugin.capture.starter.Starter;

/**
 * 功能介绍：按scheme参数配置Starter并准备拍摄
 */
public class MusicSchemeMatcher extends BaseSchemeMatcher {
    /**
     * @param context 当前上下文
     * @param builder url构造器
     */
    @Override
    public boolean handle(Context context, SchemeBuilder builder) {
        // Returns false only when context or builder is null; otherwise it always returns true.
        if (context == null || builder == null) {
            return false;
        }

        //初始化starter
        Starter starter = new Starter(context, false);

        //初始化音乐
        if (!TextUtils.isEmpty(builder.getExtraValue("music", ""))) {
            starter.setMusicResource(
                    new MusicResource(
                            builder.getExtraValue("music")));
        }

        //初始化特效
        if (hasDuFaceSticker(builder.getExtra())) {
            starter.setDuFaceItemResource(
                    new DuFaceItemResource(
                            builder.getExtraValue("BaiduVRSticker")));
        }

        if (!TextUtils.isEmpty(builder.getExtraValue("template_android_file", ""))) {
            starter.setTemplateResource(
                    new ThemeTemplateResource(
                            builder.getExtraValue("template_android_file")));

        }

        starter.prepare();

        return true;
    }

    /**
     * 判断是否是道具
     */
    public boolean hasDuFaceSticker(Bundle schemeData) {
        // schemeData must be non-null, since containsKey is called on it directly.
        boolean result = schemeData.containsKey("BaiduVRSticker");
        return result;
    }
}
