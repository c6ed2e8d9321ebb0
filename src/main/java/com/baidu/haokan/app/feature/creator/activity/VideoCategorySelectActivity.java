/*
 * Shows a caller-supplied list of top-level video categories and lets the user pick one, then
 * hands off to a sub-category screen for the second level. startForResult packs the category list
 * into the Intent. onCreate reads it back, copies each top category into a flat Child list for the
 * adapter, and finishes at once if that list is empty. Tapping a row records the first-level
 * choice and launches the sub-category screen with the matching FeedCats. Its OK result is passed
 * on, together with the first-level choice, to this screen's caller.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoCategorySelectActivity extends BaseSwipeActivity {
    public static final String TAG = "VideoCategorySelectActivity";
    public static final String EXTRA_CATEGORY_ENTITIES = "EXTRA_CATEGORY_ENTITIES";

    public static final String EXTRA_SELECTED_FIRST_CATEGORY = "EXTRA_SELECTED_FIRST_CATEGORY";
    public static final String EXTRA_SELECTED_SECOND_CATEGORY = "EXTRA_SELECTED_SECOND_CATEGORY";

    /**
     * Used both to launch the sub-category screen and to recognise its answer in onActivityResult.
     */
    public static final int REQUEST_PICK_VIDEO_CATEGORY = 1000;

    public HkTitleBar mTitleBar;
    public List<FeedCats> mVideoAllCategoryEntities = new ArrayList<FeedCats>();
    public RecyclerView mRecyclerView;
    /**
     * One Child per top-level FeedCats, built in the same order, so a row position indexes both
     * this list and mVideoAllCategoryEntities.
     */
    public List<FeedCats.Child> mData = new ArrayList<FeedCats.Child>();
    public CategoryAdapter mAdapter;

    /**
     * Set when a row is tapped, before the sub-category screen opens, so it is ready when that
     * screen's result arrives; it is also kept across instance-state saves.
     */
    public FeedCats.Child mSelectedFirstCategory;
    public FeedCats.Child mSelectedSecondCategory;

    public static void startForResult(Activity activity, int requestCode, List<FeedCats> entities) {

        // With no caller or no categories, nothing is started and the caller gets no result at
        // all.
        if (activity == null || entities == null || entities.size() == 0) {
            return;
        }

        Intent intent = new Intent(activity, VideoCategorySelectActivity.class);
        // The cast requires the passed list to be Serializable; a list that is not throws
        // ClassCastException here.
        intent.putExtra(EXTRA_CATEGORY_ENTITIES, (Serializable) entities);
        activity.startActivityForResult(intent, requestCode);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the first-level choice before the sub-category result can be delivered to a
        // recreated instance.
        if (savedInstanceState != null) {
            mSelectedFirstCategory = (FeedCats.Child) savedInstanceState.getSerializable(EXTRA_SELECTED_FIRST_CATEGORY);
        }
        setContentView(R.layout.activity_video_category_select);
        initData();
        // Leaves the screen straight away when the Intent carried no categories, since there is
        // nothing to choose from.
        if (mData == null || mData.size() == 0) {
            finish();
        }
    }

    private void initData() {
        if (getIntent() != null) {
            mVideoAllCategoryEntities = (List<FeedCats>) getIntent().getSerializableExtra(EXTRA_CATEGORY_ENTITIES);
        }
        // Returning here also skips title and list setup; onCreate then finishes because mData
        // stayed empty.
        if (mVideoAllCategoryEntities == null || mVideoAllCategoryEntities.size() == 0) {
            return;
        }

        // Keeps only id and name of each top category; for example, FeedCats with ids 5 and 7
        // become two rows, and tapping row 1 later sends the original FeedCats with id 7 onward.
        for (FeedCats feedCats : mVideoAllCategoryEntities) {
            FeedCats.Child childEntity = new FeedCats.Child();
            childEntity.setId(feedCats.getId());
            childEntity.setName(feedCats.getName());
            mData.add(childEntity);
        }

        String titleText = getResources().getString(R.string.video_classification_title);
        mTitleBar.setTitleText(titleText);
        mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        mAdapter = new CategoryAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecycleViewItemDecoration(mContext, 0, R.drawable.white_1));

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the first-level choice is saved, since the second one arrives in the result Intent.
        outState.putSerializable(EXTRA_SELECTED_FIRST_CATEGORY, mSelectedFirstCategory);
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as a cancel or a missing Intent, keeps this screen open so the
        // user can pick again.
        if(requestCode == REQUEST_PICK_VIDEO_CATEGORY){
            if( data != null ){
                if (resultCode == RESULT_OK && data != null) {
                    mSelectedSecondCategory = (FeedCats.Child) data.getSerializableExtra(EXTRA_SELECTED_SECOND_CATEGORY);
                    Intent intent = new Intent();
                    // Replies with both levels; the first comes from the earlier tap, the second
                    // from the sub-category screen.
                    intent.putExtra(EXTRA_SELECTED_FIRST_CATEGORY, mSelectedFirstCategory);
                    intent.putExtra(EXTRA_SELECTED_SECOND_CATEGORY, mSelectedSecondCategory);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    class CategoryAdapter extends RecyclerView.Adapter {

        private CategoryAdapter() {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            bindItem((CategoryViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public CategoryViewHolder createItemHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so any layout params on the item's root element are not
            // applied against the RecyclerView.
            View view = LayoutInflater.from(VideoCategorySelectActivity.this).inflate(R.layout.item_video_category_choose, null);
            CategoryViewHolder holder = new CategoryViewHolder(view);
            // Every row shows the arrow because each top category leads on to a sub-category
            // screen.
            holder.arrowView.setVisibility(View.VISIBLE);
            return holder;
        }

        public void bindItem(final CategoryViewHolder holder, final int position) {

            if( holder.nameView != null ){
                // The click listener closes over this child and position, so each rebind of a
                // recycled holder replaces the previous listener with one for the new row.
                final FeedCats.Child child = mData.get(position);
                holder.nameView.setText(child.getName());
                holder.categoryId = child.getId();
                holder.mRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.info(TAG, "点击了item==" + holder.categoryId + ";;;" + holder.nameView.getText());
                        mSelectedFirstCategory = child;
                        // Passes the full FeedCats at the same index, which holds the
                        // sub-categories that mData's copies leave out.
                        VideoSubCategorySelectActivity.startForResult(VideoCategorySelectActivity.this, REQUEST_PICK_VIDEO_CATEGORY,
                                mVideoAllCategoryEntities.get(position));
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView arrowView;
        public TextView nameView;
        public View mRootView;
        /**
         * Copied from the bound Child; used only in the click log.
         */
        public int categoryId;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            arrowView = (ImageView) itemView.findViewById(R.id.item_video_category_choose_arrow);
            nameView = (TextView) itemView.findViewById(R.id.item_video_category_choose_name);
        }
    }
}
