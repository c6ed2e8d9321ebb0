/*
 * Declares one static method, implemented in native code, that maps a byte array to a string.
 */
package tv.danmaku.ijk.media.uhplayer.ffmpeg;

public class FFmpegApi {

    public static native String av_base64_encode(byte[] buf);
}
