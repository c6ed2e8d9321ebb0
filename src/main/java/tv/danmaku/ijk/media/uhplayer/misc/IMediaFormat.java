/*
 * Key-based lookup of a media format's integer and string values, plus common key names.
 */
package tv.danmaku.ijk.media.uhplayer.misc;

public interface IMediaFormat {

    String KEY_MIME = "mime";
    String KEY_WIDTH = "width";
    String KEY_HEIGHT = "height";

    int getInteger(String name);
    String getString(String name);
}
