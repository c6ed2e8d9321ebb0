/*
 * Recycler adapter over mini-video entities that also keeps a list of keyword strings, refilled in
 * place from a JSON array.
 */
package com.baidu.haokan.app.feature.search;

import android.content.Context;

import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.haokan.app.feature.search.base.BaseRecyclerAdapter;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import java.util.ArrayList;

import org.json.JSONArray;

public class SearchResultMiniAdapter extends BaseRecyclerAdapter<MiniVideoEntity> {
    public static Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;

    public ArrayList<String> keywords = new ArrayList<>();

    public SearchResultMiniAdapter(Context context) {
        super(context);
    }

    public void updateKeywords(JSONArray json) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, json) == null) {
            // A null array leaves the existing keywords unchanged.
            if (json != null) {
                try {
                    // Clearing comes before parsing, so a bad element leaves only the entries read
                    // before it.
                    keywords.clear();
                    for (int i = 0; i < json.length(); i++) {
                        // A non-string element or a failed get ends the loop, and the exception is
                        // caught and printed.
                        keywords.add((String) json.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
