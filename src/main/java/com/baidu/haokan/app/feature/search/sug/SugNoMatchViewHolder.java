/*
 * Binds a "no match" search suggestion row. It sets the row background and a day or night
 * magnifier icon, shows the entity's query text with the suggestion part colored, and sends one
 * display log per entity. The colored range starts right after the fixed prefix held in
 * SearchSugNoMatchEntity, so the query text is laid out as prefix followed by the suggestion.
 * Logging is gated by the entity's read flag and the base class's displayLogged, so rebinding a
 * recycled holder to an entity that was already logged does not log it again.
 */
package com.baidu.haokan.app.feature.search.sug;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.app.context.DayNightHelper;
import com.baidu.haokan.app.entity.SearchHistoryEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

public class SugNoMatchViewHolder extends SearchSugItemBase implements View.OnClickListener {
    public Context mContext;
    public ConstraintLayout rootLayout;
    public MTextView historyText;
    public ImageView icon;
    public ImageView suggestView;

    /**
     * Log id and row position are copied into every display log; the position is sent one-based,
     * so position 0 is logged as "1".
     */
    public String mLogId;
    public int mPos;

    public SugNoMatchViewHolder(Context context, View view, String mLogId, int pos) {
        super();
        mContext = context;
        this.mLogId = mLogId;
        this.mPos = pos;
        rootLayout = view.findViewById(R.id.search_sug_normal_root);
        historyText = view.findViewById(R.id.tv_history);
        icon = view.findViewById(R.id.history_icon);
        suggestView = view.findViewById(R.id.iv_sugest);
        // The suggestion arrow stays hidden for this row type, and bindEntity never makes it
        // visible again.
        suggestView.setVisibility(View.GONE);
    }

    @Override
    public void bindEntity(SearchHistoryEntity entity) {
        // The base bind runs first; displayLogged, read below, comes from the base class.
        super.bindEntity(entity);
        // Entities of any other type leave the views exactly as an earlier bind left them.
        if (entity instanceof SearchSugNoMatchEntity) {
            SkinViewUtils.setBackground(mContext, rootLayout, R.drawable.product_listview_selector);
            SearchSugNoMatchEntity tmpEntity = (SearchSugNoMatchEntity) entity;
            icon.setImageResource(DayNightHelper.isNight() ? R.drawable.list_sug_icon_night : R.drawable.search_sug_magnifier);
            // If either the query or the sug is empty, the text view keeps whatever text it
            // already had.
            if (!TextUtils.isEmpty(tmpEntity.getSearchQuery()) && !TextUtils.isEmpty(tmpEntity.getSug())) {
                SkinViewUtils.setTextColor2(mContext, historyText, R.color.color_tx2);
                SpannableString spannableString = new SpannableString(tmpEntity.getSearchQuery());
                // For example, with a 4-character prefix and the sug "cat", characters 4 through 6
                // of the query are colored.
                if (!TextUtils.isEmpty(tmpEntity.getSug()) && spannableString.length() >= tmpEntity.getSug().length()) {
                    // The sug text follows the fixed no-match prefix
                    spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(getSpanColorId())),
                            SearchSugNoMatchEntity.PRE_NO_MATCH.length(),
                            SearchSugNoMatchEntity.PRE_NO_MATCH.length() + tmpEntity.getSug().length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                historyText.setText(spannableString);
                historyText.applyTextSize();
            }
            // The read flag lives on the entity, so it outlasts holder recycling, and
            // displayLogged can also suppress the log.
            if (!tmpEntity.isRead() && !displayLogged) {
                try {
                    JSONObject object = new JSONObject();
                    // This logs the displayed text, prefix included. If the text branch above was
                    // skipped, it logs whatever text the view already held.
                    object.put("query", historyText.getText());
                    object.put("vv_logid", mLogId);
                    object.put("pos", String.valueOf(mPos + 1));
                    object.put("tplname", "sug_nomatch");
                    KPILog.sendDisplayLog("", "sug_result", "psearch", "", object);
                    // The entity is marked read only after the send returns, so a failure while
                    // building the JSON leaves it unmarked, and the next bind tries again.
                    tmpEntity.setRead(true);
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    private int getSpanColorId() {
        if (DayNightHelper.isNight()) {
            return R.color.night_mark_color;
        } else {
            return R.color.search_result_span;
        }
    }
}
