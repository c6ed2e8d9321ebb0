/*
 * Maps comment message type strings to holder classes and builds view holders by reflection. init
 * reads the VoiceLiveMsgType annotation on each class in holders and stores every string it lists
 * in one static map. generateHolder calls init, looks the type up and calls that class's View
 * constructor. It falls back to CommentBaseHolder when the type is unknown or construction fails.
 * Because the map is static, every caller shares it, whichever instance they use.
 */
package com.zalretor.voice_live.adapter.comment;

import android.view.View;

import com.zalretor.voice_live.network.entity.live_msg.VoiceLiveMsgType;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class HolderManager {
    /**
     * If two classes list the same type string, the one later in this array wins, because put
     * replaces the earlier entry.
     */
    private final static Class<CommentBaseHolder>[] holders = new Class[]{AnnouncementHolder.class, CommentBaseHolder.class,
            GiftHolder.class, WelcomeHolder.class, CommentPlayMethodHolder.class, CommentActiveAuthorHolder.class
            , CommentDownAuthorHolder.class, GameHolder.class};
    private final static Map<String, Class<CommentBaseHolder>> map = new HashMap<>();

    private HolderManager() { }

    public static HolderManager getInstance() {
        return Holder.instance;
    }

    private static final class Holder {
        private static HolderManager instance = new HolderManager();
    }

    public static void init() {
        // A non-empty map means init already ran, so the repeated calls from generateHolder cost
        // only one size check.
        if (map.size() > 0) {
            return;
        }

        for (Class item : holders) {
            VoiceLiveMsgType type = (VoiceLiveMsgType) item.getAnnotation(VoiceLiveMsgType.class);
            String[] signs = type.value();
            if (signs == null) {
                continue;
            }
            for (String sign : signs) {
                map.put(sign, item);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public CommentBaseHolder generateHolder(View view, String type) {
        init();
        // For example, the type audio_live_welcome maps to WelcomeHolder through its annotation.
        Class<CommentBaseHolder> holderClass = map.get(type);
        if (holderClass == null) {
            holderClass = CommentBaseHolder.class;
        }
        try {
            // Each listed class needs a public constructor taking exactly one View, since
            // getConstructor finds only public constructors.
            Constructor<CommentBaseHolder> constructor = holderClass.getConstructor(View.class);
            return constructor.newInstance(view);
        } catch (Exception e) {
            e.printStackTrace();
            return new CommentBaseHolder(view);
        }
    }

    public static boolean containsType(String type) {
        // Reads the map without calling init, so it returns false for every type until init or
        // generateHolder has run.
        return map.containsKey(type);
    }

}
