/*
 * Loads a typeface from the app's assets by name and sets it on one text view, keeping each loaded
 * typeface in a process-wide cache. create reads the layout's "font" attribute and passes it to
 * setFont. setFont then calls load, which tries the asset paths, caches the result and returns it.
 * The wrapText family only returns the text and buffer type they are given, so the font comes from
 * the view's typeface alone.
 */
package com.baidu.haokan.framework.widget.fontinator;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives a text view a font from the app's assets ("fonts/NAME" or "NAME"), by name. Typefaces are
 * loaded once and shared. The layout attribute "font" (any namespace) names the first font.
 */
public class TypefaceLoader {
    /**
     * Keyed by font name and guarded by synchronizing on the map itself; a name that found no
     * asset is stored with a null value.
     */
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    public final TextView textView;
    public String font;

    public TypefaceLoader(TextView textView) {
        this.textView = textView;
    }

    public static TypefaceLoader create(TextView view, Context context, AttributeSet attrs) {
        TypefaceLoader loader = new TypefaceLoader(view);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("font".equals(attrs.getAttributeName(i))) {
                    String value = attrs.getAttributeValue(i);
                    // Values starting with "@" are resource references, not font names, and are
                    // skipped. If a usable "font" attribute appears more than once, setFont runs
                    // for each and the last one wins.
                    if (!TextUtils.isEmpty(value) && !value.startsWith("@")) {
                        loader.setFont(value);
                    }
                }
            }
        }
        return loader;
    }

    public static TypefaceLoader obtain(TextView view, Context context, AttributeSet attrs) {
        return create(view, context, attrs);
    }

    /** The text to set; the font is the view's typeface, so the text passes unchanged. */
    public static Pair<CharSequence, TextView.BufferType> wrapText(TypefaceLoader loader, CharSequence text,
                                                                   TextView.BufferType type) {
        return new Pair<>(text, type);
    }

    public static Pair<CharSequence, TextView.BufferType> applyTypeface(TypefaceLoader loader, CharSequence text,
                                                                        TextView.BufferType type) {
        return wrapText(loader, text, type);
    }

    public static Pair<CharSequence, TextView.BufferType> applyFont(TypefaceLoader loader, CharSequence text,
                                                                    TextView.BufferType type) {
        return wrapText(loader, text, type);
    }

    public static Pair<CharSequence, TextView.BufferType> styleText(TypefaceLoader loader, CharSequence text,
                                                                    TextView.BufferType type) {
        return wrapText(loader, text, type);
    }

    public static Pair<CharSequence, TextView.BufferType> applyToText(TypefaceLoader loader, CharSequence text,
                                                                      TextView.BufferType type) {
        return wrapText(loader, text, type);
    }

    /** Sets the named font on the view; an unknown name leaves the typeface as it is. */
    public void setFont(String name) {
        // The name is kept even when there is no view or no typeface loads, so font holds the last
        // requested name, not necessarily the applied one.
        this.font = name;
        if (textView == null || TextUtils.isEmpty(name)) {
            return;
        }
        Typeface tf = load(textView.getContext(), name);
        if (tf != null) {
            textView.setTypeface(tf);
        }
    }

    public static Typeface load(Context context, String name) {
        synchronized (CACHE) {
            // containsKey rather than a null check, so a cached failure returns null at once
            // without trying the assets again.
            if (CACHE.containsKey(name)) {
                return CACHE.get(name);
            }
            Typeface tf = null;
            // For "a.ttf" this tries "fonts/a.ttf" and then "a.ttf"; createFromAsset throws when
            // an asset is missing, and the first path that loads ends the loop.
            for (String path : new String[]{"fonts/" + name, name}) {
                try {
                    tf = Typeface.createFromAsset(context.getAssets(), path);
                    break;
                } catch (RuntimeException ignored) {
                }
            }
            CACHE.put(name, tf);
            return tf;
        }
    }
}
