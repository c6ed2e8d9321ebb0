package com.tormelix.yhtool.ugcsource.publish;

import android.content.Context;
import android.graphics.Bitmap;

import com.tormelix.middlesource.loaderline.product.LoaderPresenter;
import com.tormelix.middlesource.loaderline.product.LoaderProduct;
import com.tormelix.yhtool.ugcsource.other.global.UgcGlobal;
import com.tormelix.yhtool.ugcsource.util.BitmapCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The publish page's presenter and product: load() writes the video's cover (the frame the editor
 * shows) to a PNG file, which goes up with the video.
 */
public class UgcPublishPresenter extends LoaderPresenter implements LoaderProduct {

    @Override
    public void load() {
        Context context = getContext();
        Bitmap cover = BitmapCache.getInstance().getBitmap();
        if (context == null || cover == null) return;
        File file = new File(context.getCacheDir(), "ugc_cover.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cover.compress(Bitmap.CompressFormat.PNG, 100, out);
            UgcGlobal.getInstance().video.pngPath = file.getAbsolutePath();
        } catch (IOException e) {
            UgcGlobal.getInstance().video.pngPath = null;
        }
    }
}
