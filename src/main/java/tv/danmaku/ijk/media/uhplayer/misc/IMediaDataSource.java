package tv.danmaku.ijk.media.uhplayer.misc;

import java.io.IOException;

/*
 * alternative interface for overriding media input
 * supports random access at any position, as opposed to a forward-only stream
 */
public interface IMediaDataSource {
    /*
     * Called to request data from the given position.
     * Implementations should write up to 'size' bytes into 'buffer', and return the number of bytes written.
     * Implementations should return -1 to signal the end of the stream (EOF), or another negative value for any other error.
     * A return value of 0 may result in the reader spinning, unable to progress.
     */
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    /*
     * Reported by the reader when it requires information about the stream size.
     * May validly return -1 to indicate that the size is unknown (eg for a continuous stream), or to decline further requests.
     */
    long getSize() throws IOException;

    /*
     * Called by the user when playback is complete.
     * Implementations should use this opportunity to free resources used in this object.
     */
    void close() throws IOException;
}
