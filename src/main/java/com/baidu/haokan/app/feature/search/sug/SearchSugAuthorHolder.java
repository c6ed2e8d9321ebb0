/*
 * Binds an author suggestion row in the search suggestion list: avatar, verification tag,
 * highlighted query title, intro and fan count. The constructor looks up every child view once and
 * stores the holder as the row view's tag. bindEntity only fills the row when given a
 * SearchSugAuthorEntity; for other SearchHistoryEntity types it does nothing after the base call.
 * A display log is sent only while the entity is unread and the inherited displayLogged flag is
 * false. Once it is sent, the entity is marked read, so later binds of that entity skip it.
 */
package com.baidu.haokan.app.feature.search.sug;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.context.DayNightHelper;
import com.baidu.haokan.app.entity.SearchHistoryEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

public class SearchSugAuthorHolder extends SearchSugItemBase implements View.OnClickListener {

    public Context mContext;
    public RelativeLayout mRootView;
    public MTextView mTitle;
    public TextView introView;
    public TextView fansDescView;
    public ImageView authorLogoView;
    public ImageView authorVTagView;
    public ImageView icon;
    public ImageView sugLineView;
    /**
     * Suggestion request log id, sent as vv_logid in the display log.
     */
    public String mLogId;
    /**
     * Zero-based row position; the log reports it one-based.
     */
    public int mPos;

    public SearchSugAuthorHolder(Context context, View view, String logId, int pos) {
        super();
        mContext = context;
        mLogId = logId;
        mPos = pos;
        mRootView = (RelativeLayout) view.findViewById(R.id.search_sug_author_root);
        mTitle = (MTextView) view.findViewById(com.sdk.R.id.title);
        introView = (TextView) view.findViewById(R.id.desc);
        fansDescView = (TextView) view.findViewById(R.id.fans_desc);
        sugLineView = (ImageView) view.findViewById(R.id.sug_line);
        authorLogoView = (ImageView) view.findViewById(R.id.author_logo);
        authorVTagView = (ImageView) view.findViewById(R.id.author_v_tag);
        icon = (ImageView) view.findViewById(R.id.history_icon);
        // Lets code holding only the row view get this holder back through getTag.
        view.setTag(this);
    }

    @Override
    public void bindEntity(SearchHistoryEntity historyEntity) {
        super.bindEntity(historyEntity);
        if (historyEntity instanceof SearchSugAuthorEntity) {
            SkinViewUtils.setBackground(mContext, mRootView, R.drawable.product_listview_selector);
            SearchSugAuthorEntity entity = (SearchSugAuthorEntity) historyEntity;
            ImageLoaderUtil.displayCircleImage(mContext, entity.getAuthorIcon(), authorLogoView, R.drawable.image_251);
            ViewUtils.choseImageForAuthorVTag(entity.getAuthorVType(), authorVTagView, ViewUtils.IconDimen.SIZE_20);
            // The title is only set when both the query and the suggestion text are non-empty;
            // otherwise the MTextView keeps its previous text.
            if (!TextUtils.isEmpty(entity.getSearchQuery()) && !TextUtils.isEmpty(entity.getSug())) {
                SkinViewUtils.setTextColor2(mContext, mTitle, R.color.color_tx2);
                // Colors the first match of the suggestion inside the query. For example, query
                // "abcde" with sug "bc" gives start 1 and end 3, so "bc" is colored. When there is
                // no match, indexOf returns -1 and the query is shown plain.
                int start = entity.getSearchQuery().indexOf(entity.getSug());
                int end = start + entity.getSug().length();
                if (start >= 0) {
                    SpannableString searchString = new SpannableString(entity.getSearchQuery());
                    if (!TextUtils.isEmpty(entity.getSug()) && searchString.length() >= entity.getSug().length()) {
                        searchString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(getSpanColorRes())),
                                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    mTitle.setText(searchString);
                    mTitle.applyTextSize();
                } else {
                    mTitle.setText(entity.getSearchQuery());
                }
            }
            if (!TextUtils.isEmpty(entity.getIntro())) {
                introView.setText(entity.getIntro());
                introView.setVisibility(View.VISIBLE);
            } else {
                introView.setVisibility(View.GONE);
            }
            // The separator line is shown and hidden together with the fan count, so it never
            // appears alone.
            if (!TextUtils.isEmpty(entity.getFansCntText())) {
                fansDescView.setText(entity.getFansCntText());
                fansDescView.setVisibility(View.VISIBLE);
                sugLineView.setVisibility(View.VISIBLE);
            } else {
                fansDescView.setVisibility(View.GONE);
                sugLineView.setVisibility(View.GONE);
            }
            icon.setImageResource(
                    DayNightHelper.isNight() ? R.drawable.list_sug_icon_night :
                            R.drawable.search_sug_magnifier);
            // Skipped when this entity was already logged or when the holder's displayLogged flag
            // is set.
            if (!entity.isRead() && !displayLogged) {
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("query", entity.getSearchQuery());
                    jo.put("vv_logid", mLogId);
                    // One-based, so mPos 0 is sent as "1".
                    jo.put("pos", String.valueOf(mPos + 1));
                    jo.put("tplname", "sug_author");
                    KPILog.sendDisplayLog("", "sug_result", "psearch",
                            "", jo);
                    // Set only after the send returns, so an exception while building or sending
                    // leaves the entity unread and a later bind tries again.
                    entity.setRead(true);
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
            }
        }
    }

    /**
     * A fixed color, unlike the history row, where the highlight color follows night mode.
     */
    private int getSpanColorRes() {
        return R.color.color_tx9;
    }

    @Override
    public void onClick(View v) {

    }
}
