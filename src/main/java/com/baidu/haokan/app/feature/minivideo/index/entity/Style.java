package com.baidu.haokan.app.feature.minivideo.index.entity;

/**
 * The card style of an item of the mini video list. The server names it by template name
 * ("tplName"); the adapter uses the int value as view type, and ad view types start at MAX, one
 * per ad template.
 */
public enum Style {
    INVALID("invalid"),
    VIDEO("video"),
    PUBLISH("publish"),
    AD("ad"),
    MAX("max");

    private final String tplName;

    Style(String tplName) {
        this.tplName = tplName;
    }

    public int toIntValue() {
        return ordinal();
    }

    public String toTplName() {
        return tplName;
    }

    /** How many view types the style takes: one, or for ads one per ad template. */
    public int getTypeCount() {
        return this == AD ? com.baidu.fc.sdk.business.AdTypeRegistry.allTypes.length : 1;
    }

    /** The style of a template name; INVALID for an unknown or empty one. */
    public static Style tplNameOf(String tplName) {
        if (tplName != null) {
            for (Style style : values()) {
                if (style != MAX && style.tplName.equals(tplName)) {
                    return style;
                }
            }
        }
        return INVALID;
    }
}
