/*
 * Stand-in for Matisse (zhihu), which no registry serves: the picker calls the app makes. The
 * picking is handed to the system document picker (ACTION_GET_CONTENT for images), and the picked
 * content URIs come back through obtainResult. Themes, grid and engine settings are kept but not
 * used, as the system draws its own picker.
 */
package com.zhihu.matisse.internal.entity;

public class IncapableCause {
    private final String message;

    public IncapableCause(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
