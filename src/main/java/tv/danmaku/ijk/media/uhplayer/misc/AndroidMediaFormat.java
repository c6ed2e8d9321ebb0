/*
 * Wraps an Android MediaFormat behind IMediaFormat, passing each lookup straight through and
 * answering 0 or null when nothing is wrapped.
 */
package tv.danmaku.ijk.media.uhplayer.misc;

import android.annotation.TargetApi;
import android.media.MediaFormat;
import android.os.Build;

public class AndroidMediaFormat implements IMediaFormat {
    private final MediaFormat mMediaFormat;

    public AndroidMediaFormat(MediaFormat mediaFormat) {
        mMediaFormat = mediaFormat;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int getInteger(String name) {
        // Only a null wrapped object is covered here; a missing key still goes to
        // MediaFormat.getInteger, which throws rather than returning 0.
        if (mMediaFormat == null)
            return 0;

        return mMediaFormat.getInteger(name);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public String getString(String name) {
        if (mMediaFormat == null)
            return null;

        return mMediaFormat.getString(name);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public String toString() {
        // Produces the class name followed by the wrapped format's own text in braces, or the
        // class name followed by {null} when nothing is wrapped.
        StringBuilder out = new StringBuilder(128);
        out.append(getClass().getName());
        out.append('{');
        if (mMediaFormat != null)
            out.append(mMediaFormat.toString());
        else
            out.append("null");
        out.append('}');
        return out.toString();
    }
}
