package com.baidu.haokan.net;

import java.lang.reflect.Type;

/**
 * Turns an answer's text into the type that a ResultCallback waits for: the text itself for a
 * String, else the JSON read into that type.
 */
public class ResponseParser<T> {
    private final Type type;

    public ResponseParser(Type type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    public T lookup(String content) {
        if (type == null || type == String.class) {
            return (T) content;
        }
        return GsonUtil.fromJson(content, type);
    }
}
