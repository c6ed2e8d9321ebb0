package com.baidu.haokan.debugtools.tracker.multiwindow;

/**
 * Where a window of a given size goes on a screen: Integer.MAX_VALUE asks for the centre,
 * any other value is kept inside the screen.
 */
public final class WindowBounds {
    private WindowBounds() {
    }

    public static int computeX(int requested, int width, int screenWidth) {
        return compute(requested, width, screenWidth);
    }

    public static int computeY(int requested, int height, int screenHeight) {
        return compute(requested, height, screenHeight);
    }

    private static int compute(int requested, int size, int screen) {
        int room = Math.max(screen - size, 0);
        if (requested == Integer.MAX_VALUE) {
            return room / 2;
        }
        return Math.max(0, Math.min(requested, room));
    }
}
