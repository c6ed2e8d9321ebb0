/*
 * Base for comment list screens: it finds and styles a list with loading, error and empty views
 * plus a load-more footer, and leaves fetching and adapter creation to subclasses through
 * getNetData and getListAdapter. After onFindView, onApplyData adds the footer and an optional
 * header, installs a scroll listener that fetches the next page when the list stops at its end,
 * sets the adapter and starts the first fetch. mIsLoading gates every fetch path, onPause clears
 * it, and onResume re-fetches with true once when mNeedRefresh is set. FragmentHandler switches
 * the footer between its loading and end states. loadReplies and onCommentEvent act on single
 * comments, opening a video detail screen or adjusting reply counts.
 */
package com.baidu.haokan.app.feature.detail.comment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.DayNightHelper;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.fragment.BaseFragment;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.widget.BlankView;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class BaseCommentFragment extends BaseFragment {

   public View mRootView;
   public ListView mListView;
   public View mLoadMoreView;
   public BaseAdapter mAdapter;
   public TextView mLoadMoreLabel;
   public TextView mMoreEmptyText;
   public ErrorView mErrorView;
   public View mLoadingView;
   public BlankView mEmptyView;
   public FragmentHandler mHandler;
   /**
    * Read and cleared in onResume, so a pending refresh runs at most once per resume.
    */
   public boolean mNeedRefresh = false;

   public ArrayList<DetailComment> mDataList = new ArrayList<DetailComment>();

   /**
    * Shared guard for the scroll, retry, resume and initial fetch paths; subclasses are expected
    * to set and clear it around their requests.
    */
   public boolean mIsLoading = false;
   public int mLastPn = 1;
   /**
    * Index of the last visible row over all list rows, headers and footer included; written by
    * onScroll and read when scrolling stops.
    */
   public int mVisibleLast = 0;
   //理论评论总数
   public int mTotalCount = 0;


   /**
    * The handler exists from construction, before any view callback, so messages can be posted at
    * any time.
    */
   public BaseCommentFragment() {
      super();
      mHandler = new FragmentHandler(this);
   }

   /** The base fragment inflates it and then runs onFindView, onBindListener and onApplyData. */
   @Override
   public int getContentResId() {
      return R.layout.comment_fragment;
   }

   @Override
   public void onFindView(View view) {
      super.onFindView(view);

      mRootView = view.findViewById(R.id.fragment_root_view);
      mEmptyView = (BlankView) view.findViewById(R.id.blankview);
      mLoadingView = view.findViewById(R.id.loadingview);
      mErrorView = (ErrorView) view.findViewById(R.id.errorview);
      mListView = (ListView) view.findViewById(R.id.comment_list_view);
      // Inflated without a parent because ListView adopts it as a footer in onApplyData.
      mLoadMoreView = LayoutInflater.from(mContext).inflate(R.layout.view_comment_load_more, null);
      mLoadMoreLabel = (TextView) mLoadMoreView.findViewById(R.id.fragment_loadmore_label_id);
      mMoreEmptyText = (TextView) mLoadMoreView.findViewById(R.id.more_empty_tv);

      // Runs after all lookups because it styles the footer views found above.
      initUI();
   }

   @Override
   public void onResume() {
      super.onResume();

      // The flag is cleared before fetching, so a failed refresh is not retried on the next
      // resume.
      if (mNeedRefresh && !mIsLoading) {
         mNeedRefresh = false;
         getNetData(true);
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      mIsLoading = false;
   }

   @Override
   public void onApplyData() {
      super.onApplyData();

      // The footer is added before setAdapter, which ListView required on older platform versions.
      mListView.addFooterView(mLoadMoreView);

      addHeaderView();

      mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
         @Override
         public void onScrollStateChanged(AbsListView view, int scrollState) {
            // With no header, the footer's index equals the adapter count, so the check passes
            // when the footer is on screen; e.g. 10 items, rows 3 to 10 visible gives mVisibleLast
            // 10, which matches 9 + 1, and the next page is fetched.
            int itemsLastIndex = mAdapter.getCount() - 1;
            // 判断是否滚到最后一行
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mVisibleLast == itemsLastIndex + 1 && !mIsLoading) {
               getNetData(false);
            }
         }

         @Override
         public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mVisibleLast = firstVisibleItem + visibleItemCount - 1;
         }
      });

      mAdapter = getListAdapter();
      mListView.setAdapter(mAdapter);

      // Shown until a subclass or a loadReplies callback hides it.
      mLoadingView.setVisibility(View.VISIBLE);
      if (autoFetchData() && !mIsLoading) {
         getNetData(false);
      }
   }

   public void initUI() {
      mEmptyView.setRefreshBtnGone();
      DayNightHelper.setTextColor(mLoadMoreLabel, mContext, R.color.common_news_text_seen_night, R.color.comment_sub_name_text);
      DayNightHelper.setTextColor((TextView) mLoadMoreView.findViewById(R.id.more_empty_tv), mContext, R.color
            .common_news_text_seen_night, R.color.text_bbbbbb);
      DayNightHelper.setTextColor((TextView) mLoadMoreView.findViewById(R.id.fragment_loadmore_label_id), mContext,
            R.color.common_news_text_seen_night, R.color.load_more_color);
      ProgressBar progressBar = (ProgressBar) mLoadMoreView.findViewById(R.id.fragment_loadmore_progressbar_id);
      // The drawable is chosen once from the night mode at setup time.
      progressBar.setIndeterminateDrawable(getResources().getDrawable(DayNightHelper.isNight() ? R.drawable.progress_small_night : R.drawable.progress_small));
   }

   @Override
   public void onBindListener() {
      mErrorView.setActionCallback(new ErrorView.ActionCallback() {
         @Override
         public void onRetry(View view) {
            // Uses the same guards as the initial fetch, so retry does nothing when subclasses
            // disable auto fetching.
            if (autoFetchData() && !mIsLoading) {
               getNetData(false);
            }
         }
      });
   }

   /**
    * Hook run before setAdapter, where header views can still be added.
    */
   public void addHeaderView() {

   }

   /**
    * Returning false skips both the initial fetch and the error-view retry.
    */
   public boolean autoFetchData() {
      return true;
   }

   /**
    * Called with true for the resume refresh and with false for the initial, retry and
    * scroll-triggered fetches.
    */
   public abstract void getNetData(final boolean prd);

   public abstract BaseAdapter getListAdapter();

   public abstract void initData();

   public void onLoadStatus(String status, boolean needNet) {

   }

   /**
    * Exactly one of the two footer layouts is visible: true shows the loading layout, false shows
    * the end-of-list layout.
    */
   public void showLoadMore(boolean showLoadMore) {
      if (showLoadMore) {
         mLoadMoreView.findViewById(R.id.load_more_layout).setVisibility(View.VISIBLE);
         mLoadMoreView.findViewById(R.id.load_more_empty).setVisibility(View.GONE);
      } else {
         mLoadMoreView.findViewById(R.id.load_more_layout).setVisibility(View.GONE);
         mLoadMoreView.findViewById(R.id.load_more_empty).setVisibility(View.VISIBLE);
      }
   }

   /**
    * Holds the fragment weakly so queued messages don't keep it alive; messages that arrive after
    * it is collected, or with a code other than 1 or 2, are ignored.
    */
   protected static class FragmentHandler extends Handler {

      public WeakReference<BaseCommentFragment> mActivity;

      public FragmentHandler(BaseCommentFragment dynamicsFragment) {
         super();
         mActivity = new WeakReference<>(dynamicsFragment);
      }

      @Override
      public void handleMessage(Message msg) {
         BaseCommentFragment activity = mActivity.get();
         if (activity != null) {
            switch (msg.what) {
               case 1:
                  activity.showLoadMore(true);
                  break;
               case 2:
                  activity.showLoadMore(false);
                  break;
            }
         }

      }
   }

   /**
    * Requests the comment's thread with its reply id; on success it copies content_type onto the
    * comment and opens the video detail screen.
    */
   public void loadReplies(final DetailComment c) {
      String url = ApiConstant.getApiBase("comment/v1/list");
      // Only the thread URL and reply id vary; the URL is encoded so characters such as & cannot
      // split the data string.
      String json = "method=get&url_key=" + UrlUtils.encodeUrl(c.getThreadUrl()) + "&reply_id=" + c.getReplyId() +
            "&order=1&pn=1&rn=10&child_rn=5&need_ainfo=1&type=2";
      HttpPoolManager.get(url, ApiParams.build("data", json), new JsonListener() {
         @Override
         public void onLoad(JSONObject jsonObject) {
            // Both outcomes, including a null body, hide the loading view and switch the footer to
            // its end state.
            mLoadingView.setVisibility(View.INVISIBLE);
            showLoadMore(false);
            if (jsonObject == null) {
               return;
            }

            JSONObject type3 = jsonObject.optJSONObject("type3");
            // Nothing opens unless type3 reports status 0 and carries a data object.
            if (type3 != null && type3.optInt("status") == 0) {
               JSONObject data = type3.optJSONObject("data");
               if (data != null) {
                  c.setContentType(data.optString("content_type"));
                  openVideoDetail(c);
               }
            }
         }

         @Override
         public void onFailed(String msg) {
            mLoadingView.setVisibility(View.INVISIBLE);
            showLoadMore(false);
         }
      });
   }

   public void openVideoDetail(DetailComment c) {
      // Opens only when the thread URL is non-empty; any exception from the launch is printed and
      // swallowed.
      try {
         String url = c.getThreadUrl();
         if (!TextUtils.isEmpty(url)) {
            VideoDetailActivity.startVideoDetailActivity(mContext, url, "comment");
         }

      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void onCommentEvent(TabParamBuilder action) {
      // action.obj must hold a FeedVideoInfo, since it is cast without a check.
      FeedVideoInfo videoInfo = (FeedVideoInfo) action.obj;
      if (mDataList != null && mDataList.size() > 0) {
         for (DetailComment c : mDataList) {
            // Every comment whose thread URL matches is updated, not just the first.
            if (videoInfo.getUrl().equals(c.getThreadUrl())) {
               updateReplyCount(videoInfo.getType(), c);
            }
         }
      }
   }

   /**
    * Type 1 adds a reply and type 2 removes one, floored at zero (0 becomes -1, then 0); other
    * types leave the count but still refresh the adapter.
    */
   private void updateReplyCount(int updateFlag, DetailComment c) {
      switch (updateFlag) {
         case 1:
            c.setReplyCount(c.getReplyCount() + 1);
            break;
         case 2:
            c.setReplyCount(c.getReplyCount() - 1);
            if (c.getReplyCount() < 0) {
               c.setReplyCount(0);
            }
            break;
      }
      mAdapter.notifyDataSetChanged();
   }
}
