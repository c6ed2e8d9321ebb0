package com.baidu.minivideo.plugin.capture.bean;

import org.json.JSONObject;

/**
 * A capture record that goes to and from JSON: toJson writes it, parse reads it back and says
 * whether the text held one.
 */
public interface Jsonable {
    JSONObject toJson();

    boolean parse(String text);
}
