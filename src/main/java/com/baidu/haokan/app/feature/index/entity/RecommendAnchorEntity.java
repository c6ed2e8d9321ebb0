/*
 * Builds a recommended-anchors card. initFromData reads the card's "target" and parses the
 * optional "list.userinfo" into userInfo. When "list.items" is a non-empty array, it replaces
 * authorItems with the SubscribeAuthor entries that array yields and reads "document". isShow
 * starts true and is not changed here; the Titan interceptor $ic can replace parsing when it
 * returns non-null.
 */
package com.baidu.haokan.app.feature.index.entity;

import com.baidu.haokan.app.feature.subscribe.author.data.AuthorJumpInfo;
import com.baidu.haokan.app.feature.subscribe.author.data.SubscribeAuthor;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendAnchorEntity extends FeedEntity {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public List<SubscribeAuthor> authorItems;
    public String document;
    public boolean isShow;
    public AuthorJumpInfo userInfo;

    public RecommendAnchorEntity() {
        super(Style.RECOMMEND_ANCHOR);
        // document stays "" unless a non-empty items array is parsed.
        this.document = "";
        this.authorItems = new ArrayList();
        this.isShow = true;
    }

    @Override
    public void initFromData(JSONObject jsonObject) throws JSONException {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, jsonObject) == null) {
            JSONObject optJSONObject = jsonObject.optJSONObject("list");
            this.target = jsonObject.optString("target");
            // Without "list", userInfo gets the defaults that bindData reads, and no authors.
            this.userInfo = AuthorJumpInfo.parseFromJson(optJSONObject == null ? null : optJSONObject.optJSONObject("userinfo"));
            if (optJSONObject == null) {
                return;
            }
            JSONArray optJSONArray = optJSONObject.optJSONArray("items");
            if (optJSONArray != null && optJSONArray.length() > 0) {
                // The list is cleared before parsing, so if parseList returns null or an empty
                // list, the earlier authors are dropped and the list ends up empty.
                this.authorItems.clear();
                List<SubscribeAuthor> parseList = SubscribeAuthor.parseList(optJSONArray);
                if (parseList != null && parseList.size() > 0) {
                    this.authorItems.addAll(parseList);
                }
                // document is read from the top-level JSON, not from "list", with "" as fallback.
                this.document = jsonObject.optString("document", "");
            }
        }
    }
}
