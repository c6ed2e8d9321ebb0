// Stand-in for the crius renderer of the maker's dynamic-view SDK (a renderer, not rebuilt): lays a
// template out plainly, one view per entry of its "components" array ({"name", "type": "text" |
// "image" | "button", "text", "href"}), in a vertical list, and finds them again by name.
package com.baidu.searchbox.crius.render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.crius.parser.CriusData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CriusRender {

    public interface IHrefClick {
        void onClick(View view, String href, Map<String, String> params);
    }

    private IHrefClick hrefClick;
    private final Map<String, View> components = new HashMap<>();

    public void setHrefClick(IHrefClick hrefClick) {
        this.hrefClick = hrefClick;
    }

    /** Night mode is not drawn by this stand-in. */
    public void setIgnoreImageNightMode(boolean ignore) {
    }

    public ViewGroup initCriusView(Context context, CriusData data, boolean nightMode, boolean dynamic, int fontSize) {
        components.clear();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        JSONArray items = data == null ? null : data.json.optJSONArray("components");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            View view = createView(context, item, fontSize);
            String name = item.optString("name");
            if (name.length() > 0) {
                components.put(name, view);
            }
            root.addView(view);
        }
        return root;
    }

    private View createView(Context context, JSONObject item, int fontSize) {
        String type = item.optString("type", "text");
        View view;
        if ("image".equals(type)) {
            view = new ImageView(context);
        } else {
            TextView text = "button".equals(type) ? new Button(context) : new TextView(context);
            text.setText(item.optString("text"));
            text.setTextSize(fontSize);
            view = text;
        }
        final String href = item.optString("href");
        if (href.length() > 0) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hrefClick != null) {
                        hrefClick.onClick(v, href, new HashMap<String, String>());
                    }
                }
            });
        }
        return view;
    }

    public View getViewByComponent(String name) {
        return components.get(name);
    }
}
