/*
 * Checked exception with only a default constructor, so it carries no message of its own.
 */
package tv.danmaku.ijk.media.uhplayer.exceptions;

public class IjkMediaException extends Exception {
    private static final long serialVersionUID = 7234796519009099506L;
}
