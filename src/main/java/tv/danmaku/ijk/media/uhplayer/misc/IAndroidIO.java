/*
 * Contract for a byte stream that is opened by URL, read into a caller's buffer, repositioned by
 * offset and whence, then closed.
 */
package tv.danmaku.ijk.media.uhplayer.misc;

import java.io.IOException;

public interface IAndroidIO {

    int open(String url) throws IOException;

    int read(byte[] buffer, int size) throws IOException;

    long seek(long offset, int whence) throws IOException;

    int close() throws IOException;
}
