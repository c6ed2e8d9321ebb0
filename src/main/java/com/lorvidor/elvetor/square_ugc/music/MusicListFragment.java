/*
 * Shows one scrollable list of Music rows inside an XRecyclerView, and the dataType argument picks
 * how it behaves: 100 is history, 101 is the hot list, 102 is search results. Pull-to-refresh,
 * load-more and taps on the empty view call getParentPresenter(), while row taps go through
 * getParentPresenter2() to the enclosing MusicPanelFragment's presenter. Results come back through
 * showMusicList. It writes into musicList, the list the adapter reads, and then decides whether
 * the empty view shows.
 */
package com.lorvidor.elvetor.square_ugc.music;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.Music;
import com.lorvidor.elvetor.uikit.app.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MusicListFragment extends BaseFragment<MusicPresenter> {

  private XRecyclerView recyclerView;

  private TextView emptyView;

  private int dataType;

  private String extra;

  List<Music> musicList = new ArrayList<>();

  /**
   * initData reads the type and keyword back from the Bundle, so the framework can restore them
   * when it recreates the fragment.
   */
  public static MusicListFragment newInstance(int type, String extra) {
    Bundle args = new Bundle();
    args.putInt("dataType", type);
    args.putString("extra", extra);
    MusicListFragment fragment = new MusicListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Returns null when the direct parent fragment is not a MusicPanelFragment.
   */
  public MusicPresenter getParentPresenter2() {
    Fragment parentFragment = getParentFragment();
    if (parentFragment instanceof MusicPanelFragment) {
      return (MusicPresenter) ((MusicPanelFragment) parentFragment).getPresenter();
    }
    return null;
  }

  @Override
  protected int getContentViewId() {
    return R.layout.music_fragment_hot_list;
  }

  @Override
  public void initData() {
    super.initData();

    Bundle arguments = getArguments();
    // A missing type falls back to 101, so the fragment acts as the hot list.
    dataType = arguments.getInt("dataType", 101);
    extra = arguments.getString("extra");

    emptyView = rootView.findViewById(R.id.emptyView);

    setupRecyclerView();

    switch (dataType) {
      // history list
      case 100:
        // The history list turns off both pull and load-more, so its listener bodies stay empty. A
        // tap on the empty view reloads history instead.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
          @Override
          public void onRefresh() {

          }

          @Override
          public void onLoadMore() {

          }
        });

        emptyView.setOnClickListener(this::onMoreClick);
        break;

      // hot list
      case 101:
        // The hot list supports both gestures: pull restarts the list, and scrolling to the end
        // asks for the next page.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
          @Override
          public void onRefresh() {
            getParentPresenter().refreshHotMusic();
          }

          @Override
          public void onLoadMore() {
            getParentPresenter().loadHotMusic();
          }
        });

        emptyView.setOnClickListener(this::onRefreshClick);

        break;

      // search results
      case 102:
        // Search results only page forward. Load-more is skipped while the keyword is null or "",
        // so it makes no presenter call.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
          @Override
          public void onRefresh() {

          }

          @Override
          public void onLoadMore() {
            if (!TextUtils.isEmpty(extra)) {
              getParentPresenter().searchMusic(extra);
            }
          }
        });

        emptyView.setOnClickListener(this::onSearchClick);
        break;
    }

    // The empty view stays hidden until showMusicList reports an empty first page.
    emptyView.setVisibility(View.GONE);
  }

  private void onRefreshClick(View v) {
    getParentPresenter().refreshHotMusic();
  }

  /**
   * Retrying a search resets the presenter's search state first, then searches the current keyword
   * again.
   */
  private void onSearchClick(View view) {
    getParentPresenter().resetSearch();
    getParentPresenter().searchMusic(extra);
  }

  private void onMoreClick(View v) {
    getParentPresenter().loadHistoryMusic();
  }

  private void setupRecyclerView() {
    recyclerView = rootView.findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(new RecyclerView.Adapter() {
      @NonNull
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the inflater applies no layout params from the
        // row's XML root.
        View itemView = View.inflate(parent.getContext(), R.layout.music_list_item, null);
        return new MusicHolder(itemView);
      }

      @Override
      public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MusicHolder) {
          // The row's Music is captured here, so each click listener sends its own item rather
          // than whatever sits at that position later.
          final Music music = musicList.get(position);
          ((MusicHolder) holder).bind(music, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              getParentPresenter2().selectMusic(music);
            }
          });
        }
      }

      @Override
      public int getItemCount() {
        return musicList.size();
      }
    });
  }

  /**
   * Both refreshComplete and loadMoreComplete run, so either spinner stops whichever gesture
   * started the request. A non-appending call replaces the rows, and a null list adds nothing. The
   * empty view shows only for an empty non-appending page. For example, appending an empty page
   * keeps the existing rows and hides it, but a fresh null page with isNetWorkError true shows the
   * retry text.
   */
  public void showMusicList(List<Music> list, boolean isAppending,
      boolean isNetWorkError) {
    recyclerView.refreshComplete();
    recyclerView.loadMoreComplete();

    if (!isAppending) {
      musicList.clear();
    }

    if (list != null) {
      musicList.addAll(list);
    }
    recyclerView.getAdapter().notifyDataSetChanged();

    if (!isAppending && (list == null || list.size() < 1)) {
      if (isNetWorkError) {
        emptyView.setText("网络不给力，点击页面重试");
      } else {
        emptyView.setText("空空如也");
      }

      emptyView.setVisibility(View.VISIBLE);
    } else {
      emptyView.setVisibility(View.GONE);
    }
  }

  /**
   * Each step is null-guarded because this can run before initData has found the recycler view.
   * The empty view is left as it is.
   */
  public void clearMusicList() {
    if (recyclerView != null) {
      recyclerView.refreshComplete();
      recyclerView.loadMoreComplete();
    }

    if (musicList != null) {
      musicList.clear();
    }

    if (recyclerView != null && recyclerView.getAdapter() != null) {
      recyclerView.getAdapter().notifyDataSetChanged();
    }
  }

  /**
   * This only swaps the keyword used by later load-more and retry taps; it starts no search
   * itself.
   */
  public void setSearchKeyword(String keyword) {
    this.extra = keyword;
  }
}
