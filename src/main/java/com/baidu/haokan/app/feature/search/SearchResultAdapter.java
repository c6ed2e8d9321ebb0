/*
 * Binds search result entities into a recycler list and colours the user's search keywords inside
 * titles. setKeywords fills the shared keyword list that highlightKeywords and setTextWithTag both
 * read; while that list is empty, titles are set as plain text. Each item's view type comes from
 * its result type, and binding position 0 ends the search timing measurement. Most methods first
 * offer the call to the static Interceptable and skip their own work when it returns a non-null
 * result.
 */
package com.baidu.haokan.app.feature.search;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.baidu.haokan.app.feature.search.base.BaseRecyclerAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.widget.RoundBackgroundSpan;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class SearchResultAdapter extends BaseRecyclerAdapter {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Stored as received and lower-cased only when matching; a repeated keyword just applies
     * another span over the same range.
     */
    public ArrayList<String> keywords;

    /**
     * A null mResultType would throw here, but the entity constructor defaults it to VIDEOLIST.
     */
    public int getViewType(SearchResultEntity entity) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048577, this, entity)) != null) {
            return invokeL.intValue;
        }
        return entity.mResultType.toIntValue();
    }

    @Override
    public void bindHolder(BaseViewHolder holder, Object item, int position, int viewType) {
        // The cast is unchecked, so the adapter's items must all be SearchResultEntity or binding
        // throws ClassCastException.
        bindSearchResult(holder, (SearchResultEntity) item, position, viewType);
    }

    @Override
    public int resolveAnnotatedType(Object item) {
        return getViewType((SearchResultEntity) item);
    }

    /**
     * A null array keeps the previous keywords. Each element is cast to String, so a non-string
     * element throws inside the try and the list keeps only the entries copied before it.
     */
    public void setKeywords(JSONArray jsonArray) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048582, this, jsonArray) == null) {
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

    /**
     * Only the first case-insensitive occurrence of each keyword is coloured. Matching runs on a
     * lower-cased copy, but spans go on the original text at the same indexes. A title with no
     * matching keyword still gets a span builder with no spans.
     */
    public void highlightKeywords(String sourceTitle, TextView textView) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(1048581, this, sourceTitle, textView) != null) {
            return;
        }
        if (this.keywords != null && this.keywords.size() > 0) {
            SpannableStringBuilder style = new SpannableStringBuilder(sourceTitle);
            String contentTitle = sourceTitle.toLowerCase();
            for (int i = 0; i < this.keywords.size(); i++) {
                String tempKeyword = this.keywords.get(i).toLowerCase();
                if (contentTitle.contains(tempKeyword)) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.mContext.getResources().getColor(R.color.color_tx9));
                    int index = contentTitle.indexOf(tempKeyword);
                    // Example: title "Cat Video" with keyword "video" matches at 4, giving span
                    // 4..9. The end is clamped to the original title's length.
                    int end = contentTitle.indexOf(tempKeyword) + tempKeyword.length();
                    if (end > sourceTitle.length()) {
                        end = sourceTitle.length();
                    }
                    // This fails only for an empty keyword, which contains() matches at 0 with end
                    // 0, so no span is set.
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

    /**
     * Builds tag followed by text, draws the tag as a rounded badge and then colours keywords
     * within the text part. The badge appears only when tag and color are both non-empty;
     * otherwise the text is shown alone and no offset applies.
     */
    public void setTextWithTag(String text, TextView textView, String tag, String color) {
        boolean tagUsed;
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLLL(1048580, this, text, textView, tag, color) != null) {
            return;
        }
        SpannableStringBuilder style = new SpannableStringBuilder();
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(color)) {
            style.append(text);
            tagUsed = false;
        } else {
            style.append(tag).append(text);
            int bgColor = 0;
            // An unparsable colour string falls back to the color_ff4141 resource instead of
            // failing the bind.
            try {
                bgColor = Color.parseColor(color);
            } catch (Exception e) {
                bgColor = this.mContext.getResources().getColor(R.color.color_ff4141);
            }
            // White text on bgColor. Every size argument is a dp value converted to pixels, so the
            // badge scales with screen density.
            RoundBackgroundSpan span = new RoundBackgroundSpan(this.mContext.getResources().getColor(com.baidu.ufosdk.R.color.white), DisplayUtils.dip2px(this.mContext, 10.0f), bgColor, DisplayUtils.dip2px(this.mContext, 3.0f), DisplayUtils.dip2px(this.mContext, 5.0f), DisplayUtils.dip2px(this.mContext, 2.5f), DisplayUtils.dip2px(this.mContext, 0.0f), DisplayUtils.dip2px(this.mContext, 0.0f), 0, DisplayUtils.dip2px(this.mContext, 6.0f), DisplayUtils.dip2px(this.mContext, 3.0f));
            // The badge span covers exactly the tag characters at the start of the builder.
            style.setSpan(span, 0, tag.length(), 33);
            tagUsed = true;
        }
        if (this.keywords != null && this.keywords.size() > 0) {
            // Matching uses text alone, so a keyword can never match inside the tag. Example: tag
            // "HOT", text "cat video", keyword "video" matches at 4 in text, shifted to 7, giving
            // span 7..12.
            String contentTitle = text.toLowerCase();
            for (int i = 0; i < this.keywords.size(); i++) {
                String tempKeyword = this.keywords.get(i).toLowerCase();
                if (contentTitle.contains(tempKeyword)) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.mContext.getResources().getColor(R.color.color_tx9));
                    int from = contentTitle.indexOf(tempKeyword);
                    // the tag is prepended, so shift the match past it
                    if (tagUsed) {
                        from += tag.length();
                    }
                    int to = from + tempKeyword.length();
                    // Clamped to the whole builder length, which already includes any tag.
                    if (to > style.length()) {
                        to = style.length();
                    }
                    if (from < to) {
                        style.setSpan(colorSpan, from, to, 33);
                    }
                }
            }
        }
        textView.setText(style);
    }

    /**
     * recordEnd runs every time position 0 is bound, not only on the first bind.
     */
    public void bindSearchResult(BaseViewHolder holder, SearchResultEntity entity, int position, int viewType) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLII(1048578, this, holder, entity, position, viewType) == null) {
            // Calls the base class directly, because this class's bindHolder routes back here and
            // would recurse.
            super.bindHolder(holder, entity, position, viewType);
            if (position == 0) {
                SearchTimeTracker.getInstance().recordEnd("SearchConsumeTime", true);
            }
        }
    }

    /**
     * Starting with an empty list lets the highlight methods run before setKeywords, setting plain
     * text.
     */
    public SearchResultAdapter(Context context) {
        super(context);
        this.keywords = new ArrayList<>();
    }
}
