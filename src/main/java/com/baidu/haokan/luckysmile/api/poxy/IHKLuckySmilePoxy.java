package com.baidu.haokan.luckysmile.api.poxy;

import android.graphics.Bitmap;

/**
 * What the lucky-smile module tells the host: a smile was seen, its state changed, and the
 * introduction image is ready.
 */
public interface IHKLuckySmilePoxy {
    void onSmile();

    void updateState(String state);

    void onGetImageBitmap(Bitmap bitmap);
}
