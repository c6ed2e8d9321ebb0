package com.lorvidor.elvetor.util;

/**
 * The badge of a charm level; levels above the last badge take the last one, and level 0 or less
 * has none (0).
 */
public class CharmLevelUtils {
    public static int getCharmLevelIcon(int level) {
        if (level <= 0) {
            return 0;
        }
        return CharmLevel.ICONS[Math.min(level, CharmLevel.ICONS.length) - 1];
    }

    public static int getLevelIcon(int level) {
        return getCharmLevelIcon(level);
    }
}
