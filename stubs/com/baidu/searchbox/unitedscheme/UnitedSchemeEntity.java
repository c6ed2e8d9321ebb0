// Stand-in for the maker's scheme dispatch SDK (com.baidu.searchbox.unitedscheme), which is not
// served: one scheme being handled, its query parameters and the handler's result.
package com.baidu.searchbox.unitedscheme;

import android.net.Uri;

import org.json.JSONObject;

public class UnitedSchemeEntity {
    public final Uri uri;
    public JSONObject result;

    public UnitedSchemeEntity(Uri uri) {
        this.uri = uri;
    }

    public String getParam(String name) {
        return uri == null || uri.isOpaque() ? null : uri.getQueryParameter(name);
    }
}
