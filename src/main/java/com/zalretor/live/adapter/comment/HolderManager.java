/*
 * Creates comment row holders from a message type string. init reads each listed class's
 * LiveMsgType annotation and maps its value to that class. generateHolder looks the string up and
 * builds the class through its public View constructor. Until init has run the map is empty, so
 * every type falls back to CommentBaseHolder.
 */
package com.zalretor.live.adapter.comment;

import android.view.View;

import com.zalretor.live.network.entity.live_msg.LiveMsgType;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class HolderManager {
    private static final Class<CommentBaseHolder>[] holders = new Class[] {
            AnnouncementHolder.class,
            CommentBaseHolder.class,
            GiftHolder.class,
            WelcomeHolder.class,
            NormalAudioHolder.class,
            PayedAudioHolder.class,
            ShareHolder.class,
            StarHolder.class,
            NoticeHolder.class,
            SpecialGiftHolder.class
    };

    private static final Map<String, Class<CommentBaseHolder>> map = new HashMap<>();

    private HolderManager() {

    }

    private static final class Holder {
        private static HolderManager instance = new HolderManager();
    }

    public static HolderManager getInstance() {
        return Holder.instance;
    }

    public static void init() {
        // Runs once, since a filled map is left as it is. If two classes shared an annotation
        // value, the later one would win.
        if (map.size() > 0) {
            return;
        }

        for (int i = 0; i < holders.length; i++) {
            Class<CommentBaseHolder> itemHolder = holders[i];

            LiveMsgType annotation = itemHolder.getAnnotation(LiveMsgType.class);

            map.put(annotation.value(), itemHolder);
        }
    }

    public CommentBaseHolder generateHolder(final View view, final String liveMsgType) {
        Class<CommentBaseHolder> holder = map.get(liveMsgType);

        // Unregistered types use the default holder.
        if (holder == null) {
            holder = CommentBaseHolder.class;
        }

        try {
            // Needs a public constructor that takes just a View; any reflection failure falls back
            // to the default holder below.
            Constructor<CommentBaseHolder> c = holder.getConstructor(View.class);

            return c.newInstance(view);
        } catch (Exception e) {
            // 异常情况下，返回最基础的 holder
            e.printStackTrace();

            return new CommentBaseHolder(view);
        }
    }

    /**
     * True only for strings that init registered.
     */
    public static boolean containsType(String liveMsgType) {
        return map.containsKey(liveMsgType);
    }
}
