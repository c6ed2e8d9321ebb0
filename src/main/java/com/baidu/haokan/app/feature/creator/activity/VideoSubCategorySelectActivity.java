/*
 * Shows the children of one category as a list and returns the child the user taps to the
 * launching screen. A caller passes a FeedCats through startForResult. onCreate copies its
 * children into mData, sets up the title bar and RecyclerView, and closes when there are none.
 * Tapping a row puts that child in the result intent, sets RESULT_OK and finishes.
 */
package com.baidu.haokan.app.feature.creator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.app.feature.creator.entity.FeedCats;
import com.baidu.haokan.app.feature.setting.userinfo.RecycleViewItemDecoration;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class VideoSubCategorySelectActivity extends BaseSwipeActivity {

    public static final String TAG = "VideoSubCategorySelectActivity";

    /**
     * Intent key under which startForResult stores the parent FeedCats and initData reads it back.
     */
    public static final String EXTRA_CATEGORY_ENTITY = "EXTRA_CATEGORY_ENTITY";
    // Bound by VideoSubCategorySelectActivity$$Injector
    public HkTitleBar mTitleBar;
    /**
     * Starts as an empty list rather than null, so the adapter and the emptiness check in onCreate
     * can read it even when initData returns early.
     */
    public List<com.baidu.haokan.app.feature.creator.entity.FeedCats.Child> mData = new ArrayList<>();
    public CategoryAdapter mAdapter;

    public RecyclerView mRecyclerView;

    public FeedCats mFeedCats;

    /**
     * Does nothing when either argument is null, so no activity starts and no result arrives for
     * that request code.
     */
    public static void startForResult(Activity activity, int code, FeedCats cats) {
        if (activity != null && cats != null) {
            Intent intent = new Intent(activity, VideoSubCategorySelectActivity.class);
            intent.putExtra(EXTRA_CATEGORY_ENTITY, cats);
            activity.startActivityForResult(intent, code);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_category_select);
        // initData uses mTitleBar and mRecyclerView, which must already be bound when it is called
        // here.
        initData();
        // Nothing to choose from: close the screen
        if (mData == null || mData.size() == 0) {
            // Example: an intent without the extra leaves mFeedCats null, initData returns early
            // and mData stays at size 0. The activity then finishes without calling setResult, so
            // the caller gets RESULT_CANCELED.
            finish();
        }
    }

    private void initData() {
        if (getIntent() != null) {
            mFeedCats = (FeedCats) getIntent().getSerializableExtra(EXTRA_CATEGORY_ENTITY);
        }
        // With no category or zero children, the title, adapter and layout manager are left unset,
        // and onCreate then finishes the activity.
        if (mFeedCats == null || mFeedCats.getChild().size() == 0) {
            return;
        }
        mData.clear();
        mData.addAll(mFeedCats.getChild());
        String name = mFeedCats.getName();

        mTitleBar.setTitleText(name);
        mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        mAdapter = new CategoryAdapter();
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecycleViewItemDecoration(mContext, 0, R.drawable.white_1));
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's back arrow takes the same path as the system back key, so it
                // leaves without setting a result.
                onBackPressed();
            }
        });
    }

    class CategoryAdapter extends RecyclerView.Adapter {

        private CategoryAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((CategoryViewHolder) holder, position);
        }


        public CategoryViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(VideoSubCategorySelectActivity.this).inflate(R.layout.item_video_category_choose, null);
            CategoryViewHolder holder = new CategoryViewHolder(v);
            // Every row hides its arrow, because tapping a row returns a result instead of opening
            // another list.
            holder.arrowView.setVisibility(View.GONE);
            return holder;
        }

        public void bindItem(CategoryViewHolder holder, int position) {
            if (holder.nameView != null) {
                // The listener below captures this bean, so a recycled holder returns the child
                // for its most recently bound position.
                final FeedCats.Child bean = mData.get(position);
                holder.nameView.setText(bean.getName());
                holder.categoryId = bean.getId();

                holder.mRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.info(TAG, "点击了item==" + holder.categoryId + ";;;" + holder.nameView.getText());
                        Intent intent = new Intent();
                        // The chosen child goes back under this literal key, which is separate
                        // from EXTRA_CATEGORY_ENTITY used for the input.
                        intent.putExtra("EXTRA_SELECTED_SECOND_CATEGORY", bean);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The row count reads mData directly and nothing here calls a notify method, so mData
            // must be filled before the adapter is attached, as initData does.
            return mData.size();
        }

    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        public View mRootView;
        public ImageView arrowView;
        public TextView nameView;
        /**
         * Set from the bound child's id in bindItem and read only by the click log.
         */
        public int categoryId;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            arrowView = itemView.findViewById(R.id.item_video_category_choose_arrow);
            nameView = itemView.findViewById(R.id.item_video_category_choose_name);
        }
    }

}
