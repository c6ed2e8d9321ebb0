/*
 * Writes the content's bitmap as a PNG into the app's cache directory, then sends that file
 * through the chooser. The base class's fail and start do the reporting.
 */
package com.baidu.haokan.external.share.social.share.handler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.baidu.haokan.external.share.BaiduException;
import com.baidu.haokan.external.share.ShareCallback;
import com.baidu.haokan.external.share.social.core.MediaType;
import com.baidu.haokan.external.share.social.share.ShareContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares the content's screenshot as a picture through the system's share sheet.
 */
public class DrawingCacheShareHandler extends BaseShareHandler {
    public DrawingCacheShareHandler(Context context) {
        super(context, MediaType.SCREENSHOT.toString());
    }

    @Override
    public void share(ShareContent content, ShareCallback callback) {
        Bitmap screenshot = content.getScreenshot();
        // Without a screenshot nothing is written and the callback hears the default error code.
        if (screenshot == null) {
            fail(callback, BaiduException.DEFAULT_ERROR_CODE, "no screenshot");
            return;
        }
        // The file name is fixed, so each share overwrites the previous screenshot file.
        File file = new File(mContext.getCacheDir(), "share_screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored by compress.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            fail(callback, BaiduException.DEFAULT_ERROR_CODE, "screenshot not saved");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        start(Intent.createChooser(intent, content.getTitle()), callback);
    }
}
