package com.tormelix.yhtool.ugcsource.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tormelix.yhtool.ugcsource.other.model.core.Model;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Pictures of views for the video engine's overlays. */
public class ImageUtils {

    /** Draws the view at the model's size into a PNG file; false when nothing could be written. */
    public static boolean saveViewToPng(File file, View view, Model model) {
        int width = Math.max(1, model.getCurrWidth()), height = Math.max(1, model.getCurrHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }
}
