package com.lorvidor.elvetor.util;

/**
 * Reads the slide direction that the feed's gestures hand to lifecycleShow/lifecycleHide, as
 * FeedItemPresenter does: "downToUp" is up, "upToDown" down, "rightToLeft" right, "leftToRight" left.
 */
public class DirectionUtil {
    public static boolean isUp(String dir) {
        return "downToUp".equals(dir);
    }

    public static boolean isDown(String dir) {
        return "upToDown".equals(dir);
    }

    public static boolean isRight(String dir) {
        return "rightToLeft".equals(dir);
    }

    public static boolean isLeft(String dir) {
        return "leftToRight".equals(dir);
    }
}
