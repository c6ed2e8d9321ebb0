/*
 * Glide bitmap transformation that cuts a sub-rectangle out of the source image, with its edges
 * given as fractions of the source width and height. The output bitmap is resized toward a set
 * aspect ratio. transform hands off to cropBitmap, which takes the output from the BitmapPool when
 * it can and paints the region through a clamped BitmapShader. equals and hashCode cover all four
 * edges and the aspect ratio, so setAspectRatio belongs before the transform is used as a cache
 * key. Each method first defers to the Interceptable in $ic when one is set, and uses its non-null
 * result.
 */
package com.baidu.haokan.app.feature.video.detail.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;
import java.util.Arrays;

public class CutBitmapTransform extends BitmapTransformation {
    /**
     * Written into the disk cache key by updateDiskCacheKey. It is assigned once in the static
     * block, unless the class-init interceptor asks to skip initialization.
     */
    public static byte[] ID_BYTES;
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * left and right are fractions of the source width, and top and bottom are fractions of its
     * height. The defaults 0, 1, 0, 1 select the whole image.
     */
    public float bottom;
    public float left;
    /**
     * Target width over height for the output. At the default of 0, a crop with positive width and
     * height keeps its own size.
     */
    public float mAspectRatio;
    public float right;
    public float top;

    static {
        boolean skipInit = false;
        ClassClinitInterceptable clinitInterceptable = ClassClinitInterceptorStorage.$ic;
        if (clinitInterceptable != null) {
            InterceptResult invokeClinit = clinitInterceptable.invokeClinit(713030860, "Lcom/baidu/haokan/app/feature/video/detail/a/a;");
            if (invokeClinit != null) {
                Interceptable interceptable = invokeClinit.interceptor;
                if (interceptable != null) {
                    $ic = interceptable;
                }
                // Flag bit 1 means the interceptor has finished class setup itself, and ID_BYTES
                // is left unassigned.
                if ((invokeClinit.flags & 1) != 0) {
                    clinitInterceptable.invokePostClinit(713030860, "Lcom/baidu/haokan/app/feature/video/detail/a/a;");
                    skipInit = true;
                }
            }
        }
        if (!skipInit) {
            ID_BYTES = "com.bumptech.glide.load.resource.bitmap.CutBitmapTransform.1".getBytes(CHARSET);
        }
    }

    public CutBitmapTransform(float left, float top, float right, float bottom) {
        // These full-image defaults stay in effect only when the interceptor takes over the body;
        // otherwise the arguments replace them below.
        this.left = 0.0f;
        this.right = 1.0f;
        this.top = 0.0f;
        this.bottom = 1.0f;
        this.mAspectRatio = 0.0f;
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            Object[] initArgs = {Float.valueOf(left), Float.valueOf(top), Float.valueOf(right), Float.valueOf(bottom)};
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = initArgs;
            interceptable.invokeUnInit(65537, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int superFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65537, newInitContext);
                return;
            }
        }
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void setAspectRatio(float aspectRatio) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeF(1048578, this, aspectRatio) == null) {
            this.mAspectRatio = aspectRatio;
        }
    }

    @Override // com.bumptech.glide.load.resource.bitmap.BitmapTransformation
    public Bitmap transform(BitmapPool bitmapPool, Bitmap bitmap, int outWidth, int outHeight) {
        InterceptResult invokeLLII;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeLLII = interceptable.invokeLLII(1048579, this, bitmapPool, bitmap, outWidth, outHeight)) == null) {
            return cropBitmap(bitmapPool, bitmap);
        }
        return (Bitmap) invokeLLII.objValue;
    }

    private Bitmap cropBitmap(BitmapPool bitmapPool, Bitmap bitmap) {
        InterceptResult invokeLL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLL = interceptable.invokeLL(65538, this, bitmapPool, bitmap)) != null) {
            return (Bitmap) invokeLL.objValue;
        }
        // A null source gives a null result.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For a 1000x500 source with left 0.1, right 0.9, top 0 and bottom 1, the crop spans x 100
        // to 900 and is 800x500, a ratio of 1.6.
        float leftPx = this.left * width;
        float rightPx = this.right * width;
        float topPx = this.top * height;
        float bottomPx = this.bottom * height;
        int targetWidth = (int) (rightPx - leftPx);
        float cropHeight = bottomPx - topPx;
        int targetHeight = (int) cropHeight;
        float cropWidth = targetWidth;
        float ratio = (cropWidth * 1.0f) / cropHeight;
        // Stretch the output so it matches the requested aspect ratio
        if (cropHeight > 0.0f && ratio > this.mAspectRatio) {
            // If the crop is wider than the target, its height is kept and its width shrinks. With
            // an aspect of 1.0, 800x500 becomes 500x500, and the canvas clips off the right 300
            // pixels of the drawn region.
            if (this.mAspectRatio > 0.0f) {
                targetWidth = (int) (targetHeight * this.mAspectRatio);
            }
        } else if (cropHeight > 0.0f) {
            // If the crop is no wider than the target, its width is kept and its height changes.
            // With an aspect of 1.0, a 400x500 crop becomes 400x400.
            targetHeight = (int) (cropWidth / this.mAspectRatio);
        }
        Bitmap result = bitmapPool.get(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        // A null from the pool falls back to a new bitmap of the same size and config.
        if (result == null) {
            result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader samples the source at its own coordinates, so the rect selects the region
        // and the canvas is shifted to place it at the output origin. CLAMP repeats edge pixels
        // wherever the rect reaches past the source.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.translate(-leftPx, -topPx);
        canvas.drawRect(new RectF(leftPx, topPx, rightPx, bottomPx), paint);
        return result;
    }

    @Override // com.bumptech.glide.load.Key
    public boolean equals(Object obj) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeL = interceptable.invokeL(1048576, this, obj)) == null) {
            if (obj instanceof CutBitmapTransform) {
                CutBitmapTransform other = (CutBitmapTransform) obj;
                // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0. This
                // matches Arrays.hashCode over the same floats in hashCode.
                return Float.compare(this.left, other.left) == 0 && Float.compare(this.top, other.top) == 0
                        && Float.compare(this.right, other.right) == 0 && Float.compare(this.bottom, other.bottom) == 0
                        && Float.compare(this.mAspectRatio, other.mAspectRatio) == 0;
            }
            return false;
        }
        return invokeL.booleanValue;
    }

    @Override // com.bumptech.glide.load.Key
    public int hashCode() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeV = interceptable.invokeV(1048577, this)) == null) {
            // Mixes a fixed seed with the five values, in the same order that equals compares
            // them.
            return -1079026521 + 31 * Arrays.hashCode(new float[]{this.left, this.top, this.right, this.bottom, this.mAspectRatio});
        }
        return invokeV.intValue;
    }

    @Override // com.bumptech.glide.load.Key
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048580, this, messageDigest) == null) {
            // Only the constant ID_BYTES go into the digest; the edges and aspect ratio are not
            // added.
            messageDigest.update(ID_BYTES);
        }
    }
}
