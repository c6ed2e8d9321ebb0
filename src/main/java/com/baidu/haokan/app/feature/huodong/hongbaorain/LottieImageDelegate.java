/*
 * Supplies the bitmaps a Lottie animation refers to by decoding them from a folder on disk rather
 * than from the app's assets. Each asset's file name is resolved against imagesDir, which
 * playLottieAnimation sets to the animation's folder plus images.
 */
package com.baidu.haokan.app.feature.huodong.hongbaorain;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.io.File;

public final class LottieImageDelegate implements ImageAssetDelegate {

    public String imagesDir;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public LottieImageDelegate(String imagesDir) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = imagesDir;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.imagesDir = imagesDir;
    }

    @Override
    public Bitmap fetchBitmap(LottieImageAsset asset) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048576, this, asset);
            if (invokeL != null) {
                return (Bitmap) invokeL.objValue;
            }
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled together with inDensity 160 declares the files as 160-dpi images, so any
        // density scaling BitmapFactory applies is computed from that baseline.
        options.inScaled = true;
        options.inDensity = 160;
        // For imagesDir /x/images and an asset named img_0.png, this decodes /x/images/img_0.png.
        // decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(imagesDir + File.separator + asset.getFileName(), options);
    }
}
