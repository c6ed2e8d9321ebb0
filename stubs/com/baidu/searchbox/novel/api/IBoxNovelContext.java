// Stand-in for the maker's novel reader SDK (com.baidu.searchbox.novel), which no registry serves: the
// host hooks that the reader calls (history, share, feedback, logs, shelf, permissions, shortcuts, links).
package com.baidu.searchbox.novel.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface IBoxNovelContext {
    void notifyRecentReadBook(String bookId, String name, String cover, String chapter, long time);

    void shareDetail(Context context, String title, String content, String url, Bitmap image, String imageUrl,
                     String source, boolean lightApp, String extra);

    void checkPeakTime(IBoxNovelContextCallback callback);

    void startUFO(String source);

    void ubcEvent(String id, String value);

    void notifyShelfUpdate(int count);

    boolean checkPermissionStatus(String permission);

    void addShortCut(Context context, String name, Bitmap icon, String url, IBoxNovelContextCallback callback);

    void invokeUriCommand(Uri uri);

    void genPermissions(String permission, IBoxNovelContextCallback callback);
}
