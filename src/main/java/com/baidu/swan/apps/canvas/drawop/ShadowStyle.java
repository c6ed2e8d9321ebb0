/*
 * Holds a shadow's offsets, blur and color style. They are parsed from an array of x offset, y
 * offset, blur and a nested style array, and CanvasState.applyStyle turns them into a paint shadow
 * layer.
 */
package com.baidu.swan.apps.canvas.drawop;

import com.baidu.swan.apps.SwanAppConfig;
import com.baidu.swan.apps.util.DisplayUtils;

import org.json.JSONArray;

/**
 * ShadowStyle for canvas
 */
public class ShadowStyle implements Cloneable {

    public int mOffsetX;
    public int mOffsetY;
    public FillStyle fillStyle;
    public int blur;

    public ShadowStyle() {

    }

    public ShadowStyle(JSONArray jArray) {
        parse(jArray);
    }

    /**
     * A style built with the empty constructor, or from fewer than four args, has no fillStyle and
     * is invalid.
     */
    public boolean isValid() {
        return fillStyle != null && fillStyle.isValid();
    }

    public void parse(JSONArray jArray) {
        try {
            if (jArray.length() > 3) {
                mOffsetX = DisplayUtils.dp2px((float) jArray.optDouble(0));
                mOffsetY = DisplayUtils.dp2px((float) jArray.optDouble(1));
                // The blur is read as a plain integer, without the DisplayUtils.dp2px conversion
                // used for the offsets.
                blur = jArray.optInt(2);
                JSONArray styleArr = jArray.optJSONArray(3);
                fillStyle = new FillStyle(styleArr);
            }
        } catch (Exception e) {
            if (SwanAppConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
