/*
 * Blurs a bitmap in place with RenderScript's built-in blur. The bitmap is wrapped as an input
 * allocation and blurred into an output allocation of the same type, and the result is copied back
 * over the original bitmap, which is then returned.
 */
package com.baidu.haokan.widget.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtil {
    /**
     * @param context 上下文对象 *
     * @param bitmap  需要模糊的图片 *
     * @param radius  模糊程度
     * @return 模糊处理后的图片 *
     * @throws RSRuntimeException
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius)
            throws RSRuntimeException {
        // All handles start as null so the finally block can release only the ones that were
        // actually created before any failure.
        RenderScript rs = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur blur = null;
        try {
            rs = RenderScript.create(context);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            input = Allocation.createFromBitmap(rs, bitmap,
                    Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            // Output shares the input's type, so it has the bitmap's size and pixel format, which
            // the final copyTo back into the same bitmap relies on.
            output = Allocation.createTyped(rs, input.getType());

            /*
             * 创建一个模糊效果的 RenderScript 的 ScriptIntrinsic 特效内置对象
             */
            blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // 设置输入图片
            blur.setInput(input);
            // 设置模糊半径，越大越模糊
            blur.setRadius(radius);
            // 执行渲染脚本，将输出数据保存到输出内存中
            blur.forEach(output);
            // 将输出数据复制回原图
            output.copyTo(bitmap);
        } finally {
            if (rs != null) {
                rs.destroy();
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (blur != null) {
                blur.destroy();
            }
        }

        // The returned object is the same bitmap that was passed in, now holding the blurred
        // pixels.
        return bitmap;
    }
}
