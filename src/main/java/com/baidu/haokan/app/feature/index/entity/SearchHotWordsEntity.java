/*
 * Parses a search hot-words card. initFromData reads the "card" array, builds one HotWordItem per
 * element, and takes the card's title and vid from the top-level object; an empty array marks the
 * card invalid instead. When the class loads, the static initializer asks
 * ClassClinitInterceptorStorage for an interceptor and installs it in $ic, which every method then
 * consults before running its own body.
 */
package com.baidu.haokan.app.feature.index.entity;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHotWordsEntity extends FeedEntity {
    public static String searchHotWordsGuideKey = "search_hot_words_guide";
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public List<HotWordItem> hotWordItems;

    public static class HotWordItem {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        /**
         * checked starts false and is not set by any parsing here.
         */
        public boolean checked;
        public String showName;

        public HotWordItem() {
            this.checked = false;
        }

        public void initFromJson(JSONObject jsonObject) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048576, this, jsonObject) == null) {
                // A null item leaves showName null, and a missing "showname" key gives "".
                if (jsonObject != null) {
                    this.showName = jsonObject.optString("showname");
                }
            }
        }
    }

    static {
        ClassClinitInterceptable classClinitInterceptable = ClassClinitInterceptorStorage.$ic;
        if (classClinitInterceptable != null) {
            // If the storage returns an interceptor it becomes $ic. When bit 1 of the flags is
            // set, invokePostClinit is then called with the same key.
            InterceptResult invokeClinit = classClinitInterceptable.invokeClinit(-1547991595, "Lcom/baidu/haokan/app/feature/index/entity/o;");
            if (invokeClinit != null) {
                if (invokeClinit.interceptor != null) {
                    $ic = invokeClinit.interceptor;
                }
                if ((invokeClinit.flags & 1) != 0) {
                    classClinitInterceptable.invokePostClinit(-1547991595, "Lcom/baidu/haokan/app/feature/index/entity/o;");
                }
            }
        }
    }

    public SearchHotWordsEntity() {
        super(Style.SEARCH_HOT_WORDS);
        this.hotWordItems = new ArrayList();
    }

    @Override
    public void initFromData(JSONObject jsonObject) throws JSONException {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, jsonObject) == null) {
            // getJSONArray throws JSONException when "card" is missing or not an array; that
            // exception reaches the caller rather than marking the card invalid.
            JSONArray cards = jsonObject.getJSONArray("card");
            if (cards != null && cards.length() > 0) {
                this.title = jsonObject.optString("title");
                // Items are appended in array order, and hotWordItems is not cleared first.
                for (int i = 0; i < cards.length(); i++) {
                    JSONObject card = cards.getJSONObject(i);
                    HotWordItem hotWordItem = new HotWordItem();
                    hotWordItem.initFromJson(card);
                    this.hotWordItems.add(hotWordItem);
                }
                if (jsonObject != null) {
                    this.vid = jsonObject.optString("vid");
                    return;
                }
                return;
            }
            // Reached for an empty "card" array; title and vid are left unset.
            setInvalidFromJson(true);
        }
    }
}
