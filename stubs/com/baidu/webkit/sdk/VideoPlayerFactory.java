// Stand-in for the maker's web kernel video player factory (com.baidu.webkit.sdk), not served: the
// host registers one to make the players for a page's videos.
package com.baidu.webkit.sdk;

import android.content.Context;

public interface VideoPlayerFactory {
    VideoPlayer create(Context context);
}
