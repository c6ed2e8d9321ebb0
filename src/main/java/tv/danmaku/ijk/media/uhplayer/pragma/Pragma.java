package tv.danmaku.ijk.media.uhplayer.pragma;

/**
 * A static final boolean is a compile-time constant, so code it guards is kept or dropped at build
 * time.
 */
public class Pragma {
    /**
     * A pragma value to enable or disable verbose logging.
     */
    public static final boolean ENABLE_VERBOSE = true;
}
