package com.baidu.fc.sdk.immersive.view;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * The shine that runs over the button of an enhanced immersive ad. The shine type picks the
 * animation "ad_button_shine_<type>.json" from the assets; without that asset the view stays
 * empty and playing it does nothing.
 */
public class AdButtonLottieView extends LottieAnimationView {
    public final int shineType;

    public AdButtonLottieView(Context context, int shineType) {
        super(context);
        this.shineType = shineType;
        setFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable result) {
                // A broken animation leaves the button without its shine.
            }
        });
        String asset = "ad_button_shine_" + shineType + ".json";
        if (hasAsset(context, asset)) {
            setAnimation(asset);
        }
    }

    private static boolean hasAsset(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
