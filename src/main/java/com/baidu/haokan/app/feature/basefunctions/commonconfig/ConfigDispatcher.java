/*
 * Routes sections of one server config object to handlers registered under their top-level keys.
 * registerDefaultHandlers must run before dispatch; otherwise the handler map is empty and
 * dispatch does nothing. The default registration maps "tab" to a TabConfigHandler.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import androidx.collection.ArrayMap;

import java.util.Set;

import org.json.JSONObject;

public class ConfigDispatcher {

    public static ConfigDispatcher instance;

    public ArrayMap<String, ConfigHandler> handlers;

    private ConfigDispatcher() {
        handlers = new ArrayMap<>();
    }

    public static ConfigDispatcher getInstance() {
        if (instance == null) {
            synchronized (ConfigDispatcher.class) {
                if (instance == null) {
                    instance = new ConfigDispatcher();
                }
            }
        }
        return instance;
    }

    public void dispatch(JSONObject configJSON) {
        dispatchToHandlers(handlers, configJSON);
    }

    private void dispatchToHandlers(ArrayMap<String, ConfigHandler> handlers, JSONObject configJSON) {
        if (handlers == null || handlers.isEmpty()) return;

        Set<String> keys = handlers.keySet();
        for (String key : keys) {
            ConfigHandler handler = handlers.get(key);
            if (handler != null) {
                try {
                    // get throws when the key is absent, and a null configJSON throws too. Like
                    // any failure inside apply, both are caught, logged and answered with the
                    // handler's reset. The value is passed as its JSON text.
                    String value = configJSON.get(key).toString();
                    handler.apply(value);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.reset();
                }
            }
        }
    }

    private void registerHandler(String key, ConfigHandler handler) {
        if (handlers == null) return;
        // Registering a second handler under the same key replaces the first.
        handlers.put(key, handler);
    }

    public void registerDefaultHandlers() {
        registerHandler("tab", new TabConfigHandler(this));
    }
}
