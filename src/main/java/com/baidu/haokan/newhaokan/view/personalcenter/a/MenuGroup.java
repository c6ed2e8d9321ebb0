/*
 * Builds a menu group from a JSON object: fromJson reads the array stored under a key the caller
 * names, turns each element into a MenuItem through MenuItem.parseFromJson, and takes an optional
 * "common_num" count. Each method first hands the call to the static $ic interceptor when one is
 * set, and skips its own body if that returns a non-null result.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.a;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuGroup {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public List<MenuItem> items;
    public int startIndex;
    public int commonNum;

    /**
     * When the interceptor's init context has bit 1 of its flag set, the constructor returns right
     * after invokeInitBody, so the defaults below are not assigned on that path.
     */
    public MenuGroup() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        // These are the defaults used when the JSON omits values; fromJson never writes
        // startIndex, so it stays 0.
        this.startIndex = 0;
        this.commonNum = 8;
    }

    public static MenuGroup fromJson(JSONObject data, String groupName) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(65537, null, data, groupName);
            if (result != null) {
                return (MenuGroup) result.objValue;
            }
        }
        if (data == null) {
            return null;
        }
        try {
            MenuGroup group = new MenuGroup();
            // If groupName is absent, items stays null rather than becoming an empty list.
            if (data.has(groupName)) {
                JSONArray items2 = data.optJSONArray(groupName);
                List<MenuItem> menuItems = new ArrayList<>();
                // getJSONObject throws JSONException for an element that is not an object, which
                // aborts the whole parse so fromJson returns null instead of a partial group.
                for (int i = 0; i < items2.length(); i++) {
                    JSONObject itemObject = items2.getJSONObject(i);
                    MenuItem menuItem = new MenuItem();
                    menuItem.parseFromJson(itemObject);
                    menuItems.add(menuItem);
                }
                group.items = menuItems;
            }
            // Example: {"menu":[{...},{...}],"common_num":4} with groupName "menu" gives two items
            // and commonNum 4; without "common_num" it stays 8.
            if (data.has("common_num")) {
                group.commonNum = data.optInt("common_num");
            }
            return group;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
