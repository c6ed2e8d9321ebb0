/*
 * Opens the list of one long-video category. start passes the category key and title in the
 * intent, and onQueryArguments reads them back. onFindView sets up the title bar, the empty text
 * and the list. onApplyData loads the whole long-video channel and keeps only the rows under that
 * category's title, and a failed load shows the empty text just as an empty category does.
 */
package com.baidu.haokan.app.feature.longvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.longvideo.model.LongVideoDataModel;
import com.baidu.haokan.app.feature.longvideo.model.LongVideoTitleEntity;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more" page of one long-video category (scheme longvideo/list, or a category title's more
 * link without its own scheme): the rows of that category (the title's type) from the long-video
 * channel's answer, under the category's title.
 */
public class LongVideoListActivity extends BaseActivity {
    /**
     * Intent key for the category key that rowsOf matches against each title's longVideoType.
     */
    public static final String EXTRA_MODEL = "model";
    public static final String EXTRA_TITLE = "title";

    private String mModel;
    private String mTitle;
    private LongVideoChannelAdapter mAdapter;
    private TextView mEmptyView;
    private final LongVideoDataModel mDataModel = new LongVideoDataModel();

    public static void start(Context context, String model, String title) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LongVideoListActivity.class);
        intent.putExtra(EXTRA_MODEL, model);
        intent.putExtra(EXTRA_TITLE, title);
        // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_video_list);
    }

    @Override
    public void onQueryArguments(Intent intent) {
        super.onQueryArguments(intent);
        if (intent != null) {
            mModel = intent.getStringExtra(EXTRA_MODEL);
            mTitle = intent.getStringExtra(EXTRA_TITLE);
        }
    }

    @Override
    public void onFindView() {
        super.onFindView();
        HkTitleBar titleBar = (HkTitleBar) findViewById(R.id.long_video_list_title_bar);
        // Reads mTitle, so onQueryArguments must have filled it first; a missing title shows as
        // empty text.
        titleBar.setTitleText(mTitle == null ? "" : mTitle);
        titleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEmptyView = (TextView) findViewById(R.id.long_video_list_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.long_video_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LongVideoChannelAdapter(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // The load covers the whole channel; the category is picked out of its answer afterwards.
        mDataModel.setTabTag(mPageTab, mPageTag, null);
        mDataModel.loadData(new LongVideoDataModel.LongVideoDataCallback() {
            @Override
            public void onSuccess(List<FeedEntity> feedEntities) {
                showRows(rowsOf(feedEntities, mModel));
            }

            @Override
            public void onFailure(String msg) {
                showRows(new ArrayList<FeedEntity>());
            }
        });
    }

    private void showRows(List<FeedEntity> rows) {
        // The answer can arrive while the page is closing, and its views are then left alone.
        if (isFinishing()) {
            return;
        }
        mAdapter.setData(rows);
        // An empty list, whether from a failure or from a category with no rows, shows the empty
        // text.
        mEmptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The entries after the title of category model, up to the next title. */
    static List<FeedEntity> rowsOf(List<FeedEntity> entities, String model) {
        List<FeedEntity> rows = new ArrayList<>();
        // A null answer or an empty key gives no rows.
        if (entities == null || TextUtils.isEmpty(model)) {
            return rows;
        }
        boolean inCategory = false;
        for (FeedEntity entity : entities) {
            // Entries before the first title are skipped, and any later title ends the list, even
            // one with the same key, so only the first matching section counts; e.g. [title a, v1,
            // v2, title b, v3] gives [v1, v2] for "a" and [v3] for "b".
            if (entity instanceof LongVideoTitleEntity) {
                if (inCategory) {
                    break;
                }
                inCategory = model.equals(((LongVideoTitleEntity) entity).longVideoType);
            } else if (inCategory) {
                rows.add(entity);
            }
        }
        return rows;
    }
}
