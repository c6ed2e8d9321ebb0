/*
 * Parses a goods JSON object into a type, a template name and a list of EGoodsInfoEntity items,
 * each tagged with its position and the parent's tplName. The class is Serializable with $fh
 * transient, and the fixed serialVersionUID lets stored instances be read back while the fields
 * stay compatible.
 */
package com.baidu.haokan.app.feature.video;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EGoodsEntity implements Serializable {
    // Hotfix hook installed by the Titan runtime; null when no patch is active.
    public static Interceptable $ic;
    public static final long serialVersionUID = 2680443146612978612L;
    public transient FieldHolder $fh;
    public boolean isAdClosed;
    public boolean isAdHookShow;
    public int mAdShowTime;
    public String tplName;
    public String type;
    public ArrayList<EGoodsInfoEntity> goodsInfoEentities;

    public EGoodsEntity() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            if ((context.flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        // mAdShowTime starts at -1, but this assignment is skipped when the interceptor replaces
        // construction.
        this.mAdShowTime = -1;
    }

    public void parseData(JSONObject jo) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048576, this, jo) != null) {
            return;
        }
        // A null or empty object changes nothing. goodsInfoEentities stays null unless "list"
        // holds at least one element, and a later call without a list keeps the earlier one.
        if (jo != null && jo.length() > 0) {
            this.type = jo.optString("type");
            this.tplName = jo.optString("tplName");
            if (jo.has("list")) {
                JSONArray jsonArray = jo.optJSONArray("list");
                if (jsonArray != null && jsonArray.length() > 0) {
                    this.goodsInfoEentities = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        if (object != null && object.length() > 0) {
                            EGoodsInfoEntity entity = new EGoodsInfoEntity();
                            entity.parseJson(object);
                            // Assigned after parseJson, so every item carries the parent's
                            // template name.
                            entity.tplName = this.tplName;
                            // num is the 1-based array index, and skipped null or empty objects
                            // leave gaps: for [{...}, {}, {...}] the two items get num 1 and 3.
                            entity.num = i + 1;
                            this.goodsInfoEentities.add(entity);
                        }
                    }
                }
            }
        }
    }
}
