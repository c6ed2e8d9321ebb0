package com.baidu.haokan.praiseanim.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * One praise resource pack: its pictures and Lottie animations by name.
 */
public interface ResourceProvider {
    Drawable getDrawable(String imageName, Object... customData);

    AnimAsset getAnimation(String animName, Object... customData);

    int getCount(String type);

    void setComposition(LottieComposition composition, String key);

    void releaseResource();

    /**
     * A Lottie animation read from a pack file, with the delegate that finds its images in the
     * "images" folder beside the file.
     */
    class AnimAsset {
        private static WeakReference<ResourceProvider> registered = new WeakReference<>(null);

        public String key;
        public LottieComposition composition;
        public ImageAssetDelegate imageAssetDelegate;

        /**
         * The provider whose animations are being read; it is given each composition as it is
         * read.
         */
        public static void register(ResourceProvider provider) {
            registered = new WeakReference<>(provider);
        }

        /**
         * Reads the animation at once; composition stays null if the file cannot be read.
         */
        public static AnimAsset create(Context context, File animFile, String key) {
            AnimAsset asset = new AnimAsset();
            asset.key = key;
            final File imageDir = new File(animFile.getParentFile(), "images");
            asset.imageAssetDelegate = new ImageAssetDelegate() {
                @Override
                public Bitmap fetchBitmap(LottieImageAsset image) {
                    File file = new File(imageDir, image.getFileName());
                    return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
                }
            };
            try (FileInputStream in = new FileInputStream(animFile)) {
                LottieResult<LottieComposition> result = LottieCompositionFactory.fromJsonInputStreamSync(in, key);
                asset.composition = result.getValue();
            } catch (IOException e) {
                asset.composition = null;
            }
            ResourceProvider provider = registered.get();
            if (provider != null && asset.composition != null) {
                provider.setComposition(asset.composition, key);
            }
            return asset;
        }
    }
}
