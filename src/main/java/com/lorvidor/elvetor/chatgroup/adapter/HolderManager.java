/*
 * Maps message types to view holder classes and builds holders by reflection. On the first
 * newHolder call, init scans HolderRegister for ChatMsgType and LayoutView annotations. It fills
 * one map from type to holder class and another from type to its pair of row layouts. A view type
 * packs the message type and sender side into one int: buildViewType encodes it, and getType and
 * isSelf decode it.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.ChatProxy;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatMsgManager;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class HolderManager {

    /**
     * Both maps are static and filled once by init; classes lacking ChatMsgType are left out of
     * both.
     */
    private final static Map<Integer, Class<? extends ChatViewHolder>> map = new HashMap<>();
    private final static Map<Integer, Integer[]> viewMap = new HashMap<>();

    private HolderManager() {

    }

    public static HolderManager getInstance() {
        return Holder.instance;
    }

    /**
     * The self layout sits at index 0 and the other layout at index 1; 0 is returned for an
     * unregistered type.
     */
    public int getViewType(int type, boolean isSelf) {
        Integer[] layouts = viewMap.get(type);
        if (layouts == null) return 0;
        if (layouts.length != 2) return 0;
        return layouts[isSelf ? 0 : 1];
    }

    private static void init() {
        // A non-empty map means init has already run.
        if (map.size() > 0) {
            return;
        }
        for (int i = 0; i < HolderRegister.msgs.length; i++) {
            Class<? extends ChatViewHolder> aClass = HolderRegister.msgs[i];
            ChatMsgType chatMsgType = aClass.getAnnotation(ChatMsgType.class);
            if (chatMsgType == null) {
                continue;
            }
            int mainType = chatMsgType.mainType();
            int subType = chatMsgType.subType();
            map.put(ChatMsgManager.getInstance().getType(mainType, subType), aClass);

            // Without LayoutView, the shared default row layouts are used.
            LayoutView layoutView = aClass.getAnnotation(LayoutView.class);
            int selfView, otherView;
            if (layoutView == null) {
                selfView = R.layout.view_item_chat_group_msg_self;
                otherView = R.layout.view_item_chat_group_msg;
            } else {
                selfView = layoutView.selfView();
                otherView = layoutView.otherView();
            }
            viewMap.put(ChatMsgManager.getInstance().getType(mainType, subType), new Integer[]{selfView, otherView});
        }
    }


    /**
     * Example: view type 131 decodes to type 13 with isSelf true, and 130 to type 13 with isSelf
     * false.
     */
    public boolean isSelf(int viewType) {
        return viewType % 10 == 1;
    }

    public int getType(int viewType) {
        return viewType / 10;
    }

    /**
     * Each registered holder must declare a (View, ChatProxy, int) constructor; setAccessible lets
     * a non-public one be used. Returns null for an unknown type or for any reflection or
     * inflation failure.
     */
    public <T extends ChatViewHolder> T newHolder(ViewGroup view, int viewType, ChatProxy proxy) {
        init();
        try {
            int type = getType(viewType);
            boolean isSelf = isSelf(viewType);
            if (map.containsKey(type)) {
                try {
                    Constructor<? extends ChatViewHolder> constructor = map.get(type).getDeclaredConstructor(View.class, ChatProxy.class, int.class);
                    constructor.setAccessible(true);
                    // The row is inflated against the parent for its layout params but not
                    // attached to it.
                    View inflate = LayoutInflater.from(view.getContext()).inflate(getViewType(type, isSelf), view, false);
                    T t = (T) constructor.newInstance(inflate, proxy, viewType);
                    constructor.setAccessible(false);
                    return t;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Inverse of getType and isSelf: type 13 gives 131 when self and 130 otherwise.
     */
    public int buildViewType(int type, boolean isSelf) {
        return type * 10 + (isSelf ? 1 : 0);
    }



    /**
     * The instance is created when getInstance first loads this nested class.
     */
    private static final class Holder {
        private static HolderManager instance = new HolderManager();
    }
}
