/*
 * A static track hook that takes a page name, a post id and a post type.
 */
package com.lorvidor.elvetor.util;

public class VideoTrackUtil {
    public static void track(String page, long postId, int postType) {
    }
}
