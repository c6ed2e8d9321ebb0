/*
 * Holds search keywords for an author result list and colours the first case-insensitive match of
 * each in a title, using the search_result_span colour. setKeywords replaces the list from a JSON
 * array, and highlightKeywords reads it, setting the plain title while the list is empty. Both
 * methods first offer the call to the static Interceptable and do nothing further when it returns
 * a non-null result.
 */
package com.baidu.haokan.app.feature.search;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.baidu.haokan.app.feature.search.base.BaseRecyclerAdapter;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class SearchResultAuthorAdapter extends BaseRecyclerAdapter<SearchResultEntity> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ArrayList<String> keywords;

    /**
     * Titles stay unhighlighted until setKeywords fills this list.
     */
    public SearchResultAuthorAdapter(Context context) {
        super(context);
        this.keywords = new ArrayList<>();
    }

    /**
     * A null array leaves the old keywords in place. A non-string element throws inside the try,
     * so only the entries before it remain.
     */
    public void setKeywords(JSONArray jsonArray) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, jsonArray) == null) {
            if (jsonArray != null) {
                try {
                    this.keywords.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        this.keywords.add((String) jsonArray.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void highlightKeywords(String sourceTitle, TextView textView) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(1048576, this, sourceTitle, textView) != null) {
            return;
        }
        if (this.keywords != null && this.keywords.size() > 0) {
            SpannableStringBuilder style = new SpannableStringBuilder(sourceTitle);
            String contentTitle = sourceTitle.toLowerCase();
            for (int i = 0; i < this.keywords.size(); i++) {
                String tempKeyword = this.keywords.get(i).toLowerCase();
                if (contentTitle.contains(tempKeyword)) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.mContext.getResources().getColor(R.color.search_result_span));
                    // Indexes found in the lower-cased copy are applied to the original title. The
                    // end is clamped to the title length, and an empty keyword gives index equal
                    // to end, so no span is set.
                    int index = contentTitle.indexOf(tempKeyword);
                    int end = contentTitle.indexOf(tempKeyword) + tempKeyword.length();
                    if (end > sourceTitle.length()) {
                        end = sourceTitle.length();
                    }
                    if (index < end) {
                        style.setSpan(colorSpan, index, end, 33);
                    }
                }
            }
            textView.setText(style);
            return;
        }
        textView.setText(sourceTitle);
    }
}
