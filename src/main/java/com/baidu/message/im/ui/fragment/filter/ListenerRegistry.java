/*
 * Process-wide registry, reached through a lazily created singleton. It keeps chat listeners under
 * keys the caller chooses and IM listeners under keys it generates. It also holds the current menu
 * and dialog dismiss callbacks and an image Uri for other screens to share. Registering a chat
 * listener records its key as the current one. Registering an IM listener returns the key the
 * caller must later pass back to unregister it.
 */
package com.baidu.message.im.ui.fragment.filter;

import android.net.Uri;

import com.baidu.android.imsdk.IMListener;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 监听器注册中心
 *
 */

public class ListenerRegistry {
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built registry
     * to other threads.
     */
    public static volatile ListenerRegistry instance;
    public String currentKey = "";
    public ConcurrentHashMap<String, ChatListener> chatListeners = null;
    public ConcurrentHashMap<String, IMListener> imListeners = null;
    public MenuDismissListener dialogDismissCallback;
    public MenuDismissListener menuDismissCallback;
    public Uri imageUri;

    public ListenerRegistry() {
        chatListeners = new ConcurrentHashMap<String, ChatListener>(4);
        imListeners = new ConcurrentHashMap<String, IMListener>();
    }

    public static ListenerRegistry getInstance() {
        // Checked twice: first without the lock as a fast path, then again under the lock so two
        // racing threads cannot both create an instance.
        if (instance == null) {
            synchronized (ListenerRegistry.class) {
                if (instance == null) {
                    instance = new ListenerRegistry();
                }
            }
        }

        return instance;
    }

    public AtomicInteger sequence = new AtomicInteger();

    public ChatListener getChatListener(String key) {
        return chatListeners.get(key);
    }

    public String getCurrentKey() {
        return currentKey;
    }

    public void addChatListener(String key, ChatListener listener) {
        // The key becomes current even when listener is null, so a null registration only moves
        // the current key.
        currentKey = key;
        if (listener != null) {
            chatListeners.put(key, listener);
        }

    }

    public void unregisterChatListener(String key) {
        if (chatListeners.containsKey(key)) {
            chatListeners.remove(key);
        }
    }

    public MenuDismissListener getMenuDismissCallback() {
        return menuDismissCallback;
    }

    public void setMenuDismissCallback(MenuDismissListener menuDismissCallback) {
        this.menuDismissCallback = menuDismissCallback;
    }

    public MenuDismissListener getDialogDismissCallback() {
        return dialogDismissCallback;
    }

    public void setDialogDismissCallback(MenuDismissListener dialogDismissCallback) {
        this.dialogDismissCallback = dialogDismissCallback;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    /**
     * Later getInstance calls build a fresh, empty registry, while callers still holding the old
     * one keep using it.
     */
    public static void clearInstance() {
        instance = null;
    }

    public synchronized String getKey() {
        // Concatenates the millisecond clock and a running counter, so two keys made in the same
        // millisecond still differ, for example by ending in 7 and then 8.
        return "k" + System.currentTimeMillis() + sequence.incrementAndGet();
    }

    public String registerIMListener(IMListener listener) {
        // A null listener is not stored and gets the empty string as its key.
        String key = "";
        if (listener != null) {
            key = getKey();
            imListeners.put(key, listener);
        }
        return key;
    }

    public IMListener unregisterIMListener(String key) {
        // Needed because ConcurrentHashMap rejects null keys; an unknown key also returns null.
        if (key == null) {
            return null;
        }
        if (imListeners.containsKey(key)) {
            return imListeners.remove(key);
        }
        return null;
    }
}
