/*
 * Binds a search history row: the query text tinted in full, a history icon that follows night
 * mode, and a suggest button. A tap on the suggest button reaches onClick, which passes the row
 * position and the shown text to the SearchSugCallback set through setListener. Each bind sends a
 * display log unless the inherited displayLogged flag is set; this class reads that flag but never
 * sets it.
 */
package com.baidu.haokan.app.feature.search.sug;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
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

public class SearchSugHistoryHolder extends SearchSugItemBase implements View.OnClickListener{

    public Context mContext;
    public ConstraintLayout rootLayout;
    public MTextView historyText;
    public ImageView icon;
    public ImageView suggestView;
    /**
     * Sent as vv_logid in each display log.
     */
    public String mLogId;
    public int mPos;

    /**
     * May be null; a tap on the suggest button is then ignored.
     */
    public SearchSugCallback listener;


    public SearchSugHistoryHolder(Context context, View parent, String logId, int pos) {
        super();
        mContext = context;
        mLogId = logId;
        mPos = pos;
        rootLayout = (ConstraintLayout) parent.findViewById(R.id.search_sug_history_root);
        historyText = (MTextView) parent.findViewById(R.id.tv_history);
        icon = (ImageView) parent.findViewById(R.id.history_icon);
        suggestView = (ImageView) parent.findViewById(R.id.iv_sugest);
    }

    private int getSpanColorRes() {
        // Picked at bind time, so the tint matches the day or night mode active at that moment.
        return DayNightHelper.isNight() ? R.color.night_mark_color : R.color.search_result_span;
    }

    @Override
    public void bindEntity(SearchHistoryEntity historyEntity) {
        super.bindEntity(historyEntity);
        SkinViewUtils.setBackground(mContext, rootLayout, R.drawable.product_listview_selector);
        if (!TextUtils.isEmpty(historyEntity.getSearchQuery())) {
            SkinViewUtils.setTextColor2(mContext, historyText, R.color.color_tx2);
            // The span runs from 0 to the full query length, so the whole query is tinted; for
            // example, "news" is colored over characters 0 to 4.
            SpannableString searchString = new SpannableString(historyEntity.getSearchQuery());
            if (!TextUtils.isEmpty(historyEntity.getSearchQuery()) &&
                    searchString.length() >= historyEntity.getSearchQuery().length()) {
                searchString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(getSpanColorRes())),
                        0, historyEntity.getSearchQuery().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            historyText.setText(searchString);
            historyText.applyTextSize();
        }
        icon.setImageResource(
                DayNightHelper.isNight() ? R.drawable.list_history_icon_night :
                        R.drawable.search_sug_history);
        // Registered on every bind; onClick reacts only to the iv_sugest id, which is the view
        // registered here.
        suggestView.setOnClickListener(this);
        // Unlike the author row, there is no per-entity read flag, so only displayLogged stops
        // repeat logs.
        if (!displayLogged) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("query", historyEntity.getSearchQuery());
                jo.put("vv_logid", mLogId);
                // One-based, so mPos 2 is sent as "3".
                jo.put("pos", String.valueOf(mPos + 1));
                jo.put("tplname", "sug_history");
                KPILog.sendDisplayLog("", "sug_result", "psearch",
                        "", jo);
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }
    }

    public void setListener(SearchSugCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_sugest) {
            if (listener != null) {
                // Passes the text as displayed, which is the query turned back into a plain
                // string.
                listener.onSuggestClick(mPos, historyText.getText().toString());
            }
        }
    }
}
