// Stand-in for the crius template data of the maker's dynamic-view SDK (not served): holds the
// template JSON that CriusRender lays out.
package com.baidu.searchbox.crius.parser;

import org.json.JSONObject;

public class CriusData {
    public final JSONObject json;

    public CriusData(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }
}
