/*
 * LottieAnimationView that loads a named animation from the current skin's file, at the path
 * SkinManager gives for that name, when skinning is enabled. When skinning is off, or the skin
 * file cannot be opened or loaded, it falls back to the default super.setAnimation load. A failure
 * of that default load is logged through SkinKpiLogger and not thrown.
 */
package com.baidu.haokan.app.feature.skin.views;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.feature.skin.SkinKpiLogger;
import com.baidu.haokan.app.feature.skin.SkinManager;

public class SkinLottieAnimationView extends LottieAnimationView {
    public SkinLottieAnimationView(Context context) {
        super(context);
    }

    public SkinLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAnimation(String animationName) {
        // With skinning off the default asset is loaded directly, and its errors are logged and
        // swallowed so callers never see an exception.
        if (!SkinManager.getInstance().isSkinEnabled()) {
            try {
                super.setAnimation(animationName);
            } catch (Exception e) {
                SkinKpiLogger.logSkinError(e);
            }
            return;
        }

        try {
            // The animation name is passed as the cache key along with the skin file stream.
            setAnimation(new java.io.FileInputStream(SkinManager.getInstance().getSkinAnimationPath(animationName)), animationName);
        } catch (Exception e) {
            // 加载皮肤动画失败时降级到默认动画
            try {
                super.setAnimation(animationName);
            } catch (Exception ex) {
                SkinKpiLogger.logSkinError(ex);
            }
        }

    }


}
