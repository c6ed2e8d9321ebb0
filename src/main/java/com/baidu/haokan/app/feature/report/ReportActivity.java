/*
 * Lets the user pick one or more report reasons for an item described by the title, url and rid
 * extras of the launching intent, then sends them to the feedback endpoint. onCreate reads the
 * extras, builds a list of six ReportEntity reasons in mData and gives it to ReportAdapter.
 * Tapping a row flips that entity's selected flag, redraws the list and enables or greys out the
 * submit button. Submit joins the selected titles and calls doReport, which closes the activity
 * after a successful response and only shows a toast on failure. initView uses mListView, mBackBtn
 * and mSubmitBtn, so they must be bound before it runs.
 */
package com.baidu.haokan.app.feature.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseSwipeActivity {
    public String mRid;
    public String mUrl;
    public String mTitle;
    public ListView mListView;
    public View mBackBtn;
    public TextView mSubmitBtn;
    public List<ReportEntity> mData;
    public LayoutInflater mInflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_activity);
        mInflater = getLayoutInflater();
        // getIntentData runs before initView, so mData is already filled (or left null) when the
        // adapter starts reading it.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("title");
        mUrl = intent.getStringExtra("url");
        mRid = intent.getStringExtra("rid");
        // If any of the three extras is null or empty, mData stays null, so the adapter shows zero
        // rows and submit returns without sending anything.
        if (TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mRid)) {
            return;
        }
        // Each reason starts unselected because ReportEntity.isSelected defaults to false.
        mData = new ArrayList<ReportEntity>();
        String[] array = new String[] {"营销诈骗", "低俗色情", "恶意谩骂攻击", "政治反动", "地域攻击", "其他原因"};
        for (String string : array) {
            ReportEntity report = new ReportEntity();
            report.setTitle(string);
            mData.add(report);
        }
    }

    private void initView() {
        mListView.setAdapter(new ReportAdapter());
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuilder sb = new StringBuilder();
                boolean empty = true;
                // With no reason list, there is nothing to report and no prompt is shown.
                if (mData == null) {
                    return;
                }
                // Appends every selected title followed by a comma, so selecting titles A and B
                // gives the content "A,B,".
                for (ReportEntity report : mData) {
                    if (report.isSelected()) {
                        empty = false;
                        sb.append(report.getTitle() + ",");
                    }
                }
                // empty stays true only when no entity is selected, and then a prompt is shown
                // instead of sending a request.
                if (empty) {
                    showToastMessage("请至少选择一个理由");
                    return;
                }
                doReport(sb.toString());
            }
        });
    }

    final void doReport(String feedback) {
        // Content, title and url are URL-encoded so commas, ampersands and similar characters in
        // them cannot split the query string, while mRid is appended as it is. The whole string
        // travels as the single "data" parameter.
        String method = "method=get&content=" + UrlUtils.encodeUrl(feedback) + "&title=" + UrlUtils.encodeUrl(mTitle) +
                "&url=" + UrlUtils.encodeUrl(mUrl) + "&vid=" + mRid;
        HttpPoolManager.request(ApiConstant.getApiBase("ucenter/feedback"), ApiParams.buildParams("data", method),
                new JsonListener() {
                    @Override
                    public void onLoad(JSONObject jo) {
                        // On success the activity finishes. On failure it stays open with the
                        // selections intact, so the user can submit again.
                        MToast.showToastMessage(R.string.feedback_succ, 0);
                        finish();
                    }

                    @Override
                    public void onFailed(String message) {
                        MToast.showToastMessage(R.string.feedback_error, 0);
                    }
                });
    }

    class ReportAdapter extends com.baidu.haokan.framework.data.adapter.BaseListAdapter {
        private class ViewHolder {
            public ImageView mIcon;
            public TextView mTitle;
            public View divider;

            public ViewHolder(View convertView) {
                mIcon = (ImageView) convertView.findViewById(R.id.list_dialog_icon);
                mTitle = (TextView) convertView.findViewById(R.id.list_dialog_title);
                divider = convertView.findViewById(R.id.list_dialog_divider);
            }
        }

        private ReportAdapter() {
        }

        @Override
        public View createItemView(int position, View convertView, ViewGroup parent, boolean isGridView) {
            // The entity is captured as final for the click listener below. The listener is set
            // again on every bind, so a recycled row always toggles the entity it currently shows.
            final ReportEntity entity = this.getEntity(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = ReportActivity.this.mInflater.inflate(R.layout.report_item, null, false);
                viewHolder = new ViewHolder(convertView);
                // The ViewHolder is stored in the row's tag, so reused rows skip the findViewById
                // lookups.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The first row has no divider above it.
            viewHolder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            viewHolder.mTitle.setText(entity.getTitle());
            // Selected rows show the icon and a highlighted title color, and unselected rows hide
            // the icon and use the plain text color.
            viewHolder.mIcon.setVisibility(entity.isSelected() ? View.VISIBLE : View.GONE);
            viewHolder.mTitle.setTextColor(
                    ReportActivity.this.mContext.getResources().getColor(
                            entity.isSelected ? R.color.color_ffae00 : R.color.color_333333));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    entity.setSelected(!entity.isSelected());
                    // Redraws the list so the icon and color match the flipped flag.
                    notifyDataSetChanged();
                    // Scans every entity, and submit is disabled and greyed out only when none is
                    // selected.
                    boolean disable = true;
                    for (ReportEntity entity : mData) {
                        if (entity.isSelected()) {
                            disable = false;
                            break;
                        }
                    }
                    if (disable) {
                        mSubmitBtn.setTextColor(getResources().getColor(R.color.color_cccccc));
                        mSubmitBtn.setEnabled(false);
                    } else {
                        mSubmitBtn.setTextColor(getResources().getColor(com.baidu.spswitch.R.color.black));
                        mSubmitBtn.setEnabled(true);
                    }
                }
            });
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return this.getEntity(position);
        }

        @Override
        public int getCount() {
            // mData is null when the intent extras were incomplete, which gives an empty list.
            if (mData == null) {
                return 0;
            }
            return mData.size();
        }

        public ReportEntity getEntity(int position) {
           return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so row ids cannot tell items apart.
            return 0;
        }
    }

    /**
     * Holds one reason's label and whether the user has selected it, and the fixed
     * serialVersionUID keeps its serialized form stable.
     */
    public static class ReportEntity implements Serializable {
        public static final long serialVersionUID = -3554660891513484740L;

        public boolean isSelected = false;
        public boolean isSelected() {
            return isSelected;
        }
        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String title;
        public String getTitle() {
            return title;
        }
        public void setTitle(String title) {
            this.title = title;
        }
    }
}
