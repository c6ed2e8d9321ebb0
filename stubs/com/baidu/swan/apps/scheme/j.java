// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it by
// the SDK's obfuscated letters. The runtime's scheme dispatcher: the host registers its actions with
// a(action); dispatch hands a scheme to the action registered under its path.
package com.baidu.swan.apps.scheme;

import android.content.Context;

import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;
import com.baidu.swan.apps.scheme.actions.aa;

import java.util.LinkedHashMap;
import java.util.Map;

public class j {
    private final Map<String, aa> actions = new LinkedHashMap<>();

    public void a(aa action) {
        if (action != null) {
            actions.put(action.name, action);
        }
    }

    public aa getAction(String name) {
        return actions.get(name);
    }

    public boolean dispatch(Context context, String name, UnitedSchemeEntity entity, CallbackHandler handler) {
        aa action = actions.get(name);
        return action != null && action.a(context, entity, handler, com.baidu.swan.apps.runtime.e.bPs());
    }
}
