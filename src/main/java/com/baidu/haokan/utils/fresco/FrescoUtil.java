package com.baidu.haokan.utils.fresco;

import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public class FrescoUtil {
    public static final String TAG = "FrescoUtil";

    public static void loadImg(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }


    /**
     * 加载张webp 动图
     *
     * @param frescoImageView 显示webp的 SimpleDraweeView
     * @param webpUri         webp 地址
     * @param loopCount       循环播放次数
     */
    public static void loadWebpDynamic(SimpleDraweeView frescoImageView, Uri webpUri, int loopCount) {
        loadWebpDynamic(frescoImageView, webpUri, true, new FrescoControlAnimationListener<Object>(loopCount));

    }

    /**
     * 加载张webp 动图
     *
     * @param frescoImageView 显示webp的 SimpleDraweeView
     * @param webpUri         webp 地址
     * @param autoPlay        是否自动播放
     * @param listener        动图加载监听器
     */
    public static void loadWebpDynamic(SimpleDraweeView frescoImageView, Uri webpUri, boolean autoPlay, FrescoControlAnimationListener listener) {
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        DraweeController controller = (builder.setUri(webpUri)
                .setAutoPlayAnimations(autoPlay)).setControllerListener(listener)
                .build();
        frescoImageView.setController(controller);
    }


}
