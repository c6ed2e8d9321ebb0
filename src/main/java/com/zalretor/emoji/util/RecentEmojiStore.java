package com.zalretor.emoji.util;

import com.zalretor.emoji.data.EmojiEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The emojis sent lately, newest first, at most MAX_RECENT; a repeat moves to the front. Kept for
 * the app's run.
 */
public class RecentEmojiStore {

    static final int MAX_RECENT = 16;

    private static final List<EmojiEntity> recent = new ArrayList<>();

    public static synchronized void addRecent(EmojiEntity entity) {
        if (entity == null) {
            return;
        }
        for (int i = recent.size() - 1; i >= 0; i--) {
            if (recent.get(i).getId() == entity.getId()) {
                recent.remove(i);
            }
        }
        recent.add(0, entity);
        while (recent.size() > MAX_RECENT) {
            recent.remove(recent.size() - 1);
        }
    }

    /**
     * A copy of the list, so the caller may keep it while new emojis are sent.
     */
    public static synchronized List<EmojiEntity> loadRecent() {
        return new ArrayList<>(recent);
    }

    public static List<EmojiEntity> getRecentEmojis() {
        return loadRecent();
    }
}
