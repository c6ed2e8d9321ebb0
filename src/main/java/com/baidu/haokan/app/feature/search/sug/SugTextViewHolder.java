/*
 * Binds a text search suggestion row. It sets the background and a day or night icon, shows the
 * query with the first occurrence of the sug colored, and sends a one-time display log. It also
 * wires the arrow view to forward clicks to a SearchSugCallback. Clicks reach no one until
 * setSugItemClickListener is called. onClick passes the stored row position and the currently
 * displayed text. Logging is gated by the entity's read flag together with the base class's
 * displayLogged.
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

public class SugTextViewHolder extends SearchSugItemBase implements View.OnClickListener {
    public Context mContext;
    public ConstraintLayout rootLayout;
    public MTextView historyText;
    public ImageView icon;
    public ImageView suggestView;
    /**
     * Stays null until setSugItemClickListener is called; onClick checks for null before calling
     * it.
     */
    public SearchSugCallback listener;

    public String mLogId;
    public int mPos;

    /**
     * pos is stored as given: the display log adds 1 to it, while onSuggestClick receives it
     * unchanged.
     */
    public SugTextViewHolder(Context context, View view, String mLogId, int pos) {//mLogId, mPos +1
        super();
        mContext = context;
        this.mLogId = mLogId;
        this.mPos = pos;
        rootLayout = view.findViewById(R.id.search_sug_normal_root);
        historyText = view.findViewById(R.id.tv_history);
        icon = view.findViewById(R.id.history_icon);
        suggestView = view.findViewById(R.id.iv_sugest);
    }

    /**
     * This is the color for the matched sug substring, chosen by the day or night mode at bind
     * time.
     */
    private int getSpanColorId() {
        if (DayNightHelper.isNight()) {
            return R.color.night_mark_color;
        } else {
            return R.color.color_tx9;
        }
    }

    @Override
    public void bindEntity(SearchHistoryEntity entity) {
        super.bindEntity(entity);
        if (entity instanceof SearchSugTextEntity) {
            SkinViewUtils.setBackground(mContext, rootLayout, R.drawable.product_listview_selector);
            SearchSugTextEntity tmpEntity = (SearchSugTextEntity) entity;
            icon.setImageResource(DayNightHelper.isNight() ? R.drawable.list_sug_icon_night : R.drawable.search_sug_magnifier);
            if (!TextUtils.isEmpty(tmpEntity.getSearchQuery()) && !TextUtils.isEmpty(tmpEntity.getSug())) {
                // indexOf finds only the first occurrence. For example, query "funny cat video"
                // with sug "cat" gives sugIndex 6 and sugEnd 9, so characters 6 to 8 are colored.
                int sugIndex = tmpEntity.getSearchQuery().indexOf(tmpEntity.getSug());
                int sugEnd = sugIndex + tmpEntity.getSug().length();
                SkinViewUtils.setTextColor2(mContext, historyText, R.color.color_tx2);
                // When the sug is not found, indexOf returns -1, the plain query is shown without
                // a span, and sugEnd goes unused.
                if (sugIndex >= 0) {
                    SpannableString spannableString = new SpannableString(tmpEntity.getSearchQuery());
                    // With sugIndex >= 0, the range from sugIndex to sugEnd lies inside the query,
                    // so setSpan stays within the text bounds.
                    if (!TextUtils.isEmpty(tmpEntity.getSug()) && spannableString.length() >= tmpEntity.getSug().length()) {
                        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(getSpanColorId())),
                                sugIndex,
                                sugEnd,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    historyText.setText(spannableString);
                    historyText.applyTextSize();
                } else {
                    historyText.setText(tmpEntity.getSearchQuery());
                }

            }
            if (!tmpEntity.isRead() && !displayLogged) {
                try {
                    JSONObject object = new JSONObject();
                    // This logs the raw query string, not the styled text from the view.
                    object.put("query", tmpEntity.getSearchQuery());
                    object.put("vv_logid", mLogId);
                    object.put("pos", String.valueOf(mPos + 1));
                    object.put("tplname", "sug_text");
                    KPILog.sendDisplayLog("", "sug_result", "psearch", "", object);
                    tmpEntity.setRead(true);
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
            }
            // The listener is set on each matching bind; onClick reacts only to this arrow view.
            suggestView.setOnClickListener(this);
        }
    }

    public void setSugItemClickListener(SearchSugCallback searchSugCallback) {
        listener = searchSugCallback;
    }

    @Override
    public void onClick(View v) {
        // The text passed on is the query set during the last successful bind, or older text if
        // that bind skipped the text branch.
        if (v.getId() == R.id.iv_sugest) {
            if (listener != null) {
                listener.onSuggestClick(mPos, historyText.getText().toString());
            }
        }
    }
}
