/*
 * Shows one tab's emojis in a four-column grid and fetches them page by page from EmojiApi,
 * appending each page when load-more fires. The loading, hasMore and pageIndex fields decide
 * whether loadData may send a request and which page it asks for. Every request's Disposable is
 * collected, so cancelLoad and onDetachedFromWindow can stop it, and reloadOnAttach sends the
 * request again on reattach. setTab fills a tab of type 3 from RecentEmojiStore instead of the
 * network. For any other tab it loads the first page only if no page has been loaded yet.
 */
package com.zalretor.emoji.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.emoji.ChatInputCallback;
import com.zalretor.emoji.R;
import com.zalretor.emoji.adpater.EmojiAdapter;
import com.zalretor.emoji.util.RecentEmojiStore;
import com.zalretor.emoji.data.EmojiApi;
import com.zalretor.emoji.data.EmojiData;
import com.zalretor.emoji.data.EmojiTab;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class EmojiPagerLayout extends RelativeLayout {

	private View rootView;
	private XRecyclerView recyclerView;
	private GridLayoutManager layoutManager;
	private EmojiAdapter adapter;
	private RelativeLayout emptyLayout;
	private TextView emptyText;
	private View errorView;

	/**
	 * Reused by the retry clicks, load-more and reattach, so they all ask again for the last tab
	 * given.
	 */
	private EmojiTab currentTab;
	/**
	 * A value of -1 means no page has loaded yet. Requests ask for pageIndex + 1, and the value
	 * rises only when a response carries items.
	 */
	private int pageIndex = -1;
	private int pageSize = 20;
	/**
	 * Blocks overlapping requests. It is cleared on success, on error and by cancelLoad.
	 */
	private boolean loading = false;
	/**
	 * Nothing in this class sets it back to true, so once paging ends loadData returns at once.
	 */
	private boolean hasMore = true;
	/**
	 * Created lazily and set to null after dispose. An RxJava CompositeDisposable that has been
	 * disposed also disposes anything added to it later.
	 */
	private CompositeDisposable disposables;
	/**
	 * Set when a running request is stopped on detach, so that it is requested again on attach.
	 */
	private boolean reloadOnAttach = false;

	public EmojiPagerLayout(Context context) {
		this(context, null);
	}

	public EmojiPagerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EmojiPagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void addDisposable(Disposable disposable) {
		if (disposables == null) {
			disposables = new CompositeDisposable();
		}
		disposables.add(disposable);
	}

	public boolean isEmpty() {
		if (this.adapter == null) {
			return true;
		}
		return this.adapter.getItemCount() <= 0;
	}

	/**
	 * Stops the pending request so its callbacks never run. It also clears loading, which would
	 * otherwise block every later loadData.
	 */
	public void cancelLoad() {
		if (disposables != null) {
			disposables.dispose();
			disposables = null;
		}
		loading = false;
	}

	private void initView(Context context) {
		//在构造函数中将Xml中的布局文件加载到当前的View中
		rootView = inflate(context, R.layout.layout_emoji_pager, this);

		emptyLayout = rootView.findViewById(R.id.rl_no_emoji);
		emptyLayout.setVisibility(GONE);

		emptyText = rootView.findViewById(R.id.tv_no_emoji);
		errorView = rootView.findViewById(R.id.comment_web_error);
		errorView.setVisibility(GONE);
		errorView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData(currentTab);
			}
		});
		emptyLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData(currentTab);
			}
		});
		recyclerView = rootView.findViewById(R.id.rv_classify_room_list);
		layoutManager = new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
		// Adds 3.5dp on each side of every cell, so neighbouring cells end up 7dp apart.
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				int decorationLeft = DensityUtils.dpToPx(getContext(), 3.5f);
				outRect.set(decorationLeft, decorationLeft, decorationLeft, decorationLeft);
			}
		});
		recyclerView.setLayoutManager(layoutManager);
		adapter = new EmojiAdapter();
		// All item animations are zeroed and change animations are turned off, so appended pages
		// and changed cells appear without animating.
		recyclerView.getItemAnimator().setAddDuration(0);
		recyclerView.getItemAnimator().setChangeDuration(0);
		recyclerView.getItemAnimator().setMoveDuration(0);
		recyclerView.getItemAnimator().setRemoveDuration(0);
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		recyclerView.setAdapter(adapter);
		// Only the load-more at the bottom triggers loading, which is why onRefresh is empty.
		recyclerView.setPullRefreshEnabled(false);
		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				loadData(currentTab);
			}
		});
		View footerView = View.inflate(getContext(), R.layout.foot_view, null);
		recyclerView.setFootView(footerView, new CustomFooterViewCallBack() {
			@Override
			public void onLoadingMore(View footerView) {

			}

			@Override
			public void onSetNoMore(View footerView, boolean isNoMore) {

			}

			@Override
			public void onLoadMoreComplete(View footerView) {

			}
		});
	}

	/**
	 * The guards return silently in order: a request already running, no more pages, then a null
	 * or unsupported tab. The empty and error views are hidden before each request.
	 */
	public void loadData(EmojiTab tab) {
		if (loading) {
			return;
		}
		if (!hasMore) {
			return;
		}
		if (tab == null || !tab.isSupport()) {
			return;
		}
		emptyLayout.setVisibility(View.GONE);
		errorView.setVisibility(GONE);
		loading = true;
		currentTab = tab;
		JSONObject json = new JSONObject();
		try {
			json.put("tab_id", tab.getId());
			// For example, pageIndex -1 asks for page 0, and after that page succeeds the next
			// call asks for page 1.
			json.put("page_index", pageIndex + 1);
			json.put("page_size", pageSize);
			json.put("type", tab.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The request runs on the io scheduler, and its results come back on the main thread
		// because they touch views.
		Speedy.get().appendObservalApi(EmojiApi.class).getEmojiList(json.toString())
				.doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable disposable) throws Exception {
					}
				})
				.doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable disposable) throws Exception {
						// tracked so cancelLoad() can dispose the request
						addDisposable(disposable);
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<RealRsp<EmojiData>>() {
					@Override
					public void accept(RealRsp<EmojiData> rsp) throws Exception {
						// A response with no items leaves pageIndex as it is, so the next load
						// asks for the same page again.
						if (rsp != null && rsp.data != null && rsp.data.getItems() != null) {
							adapter.appendEmojis(rsp.data.getItems(), tab);
							pageIndex++;
							// Any has_more value other than 1 ends paging and turns off the list's
							// load-more.
							if (rsp.data.getHas_more() != 1) {
								hasMore = false;
								recyclerView.setLoadingMoreEnabled(false);
							}
						}
						recyclerView.loadMoreComplete();
						loading = false;
						errorView.setVisibility(GONE);
						// The empty message appears only when nothing at all is shown, not when a
						// later page comes back empty.
						if (adapter.getItemCount() <= 0) {
							emptyLayout.setVisibility(View.VISIBLE);
							emptyText.setText(R.string.no_emoji);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// Once earlier pages are on screen a failure shows nothing. pageIndex
						// stays the same, so the next load-more retries that page.
						loading = false;
						recyclerView.loadMoreComplete();
						if (adapter.getItemCount() <= 0) {
							errorView.setVisibility(VISIBLE);
						}
					}
				});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Sends the request again for currentTab if a detach cancelled it mid-flight.
		if (reloadOnAttach) {
			reloadOnAttach = false;
			loadData(currentTab);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// This must be read before cancelLoad, because cancelLoad clears loading and reading it
		// afterwards would always give false.
		reloadOnAttach = loading;
		cancelLoad();
		super.onDetachedFromWindow();
	}

	public void setGifAnim(boolean animEnable) {
		if (!animEnable) {
			// Turning animation off also ends any load-more state the list is in.
			recyclerView.loadMoreComplete();
		}
		adapter.setGifAnim(animEnable);
	}

	public void setInputImp(ChatInputCallback handler) {
		adapter.setClickListener(handler);
	}

	public void setTab(EmojiTab tab) {
		currentTab = tab;
		if (tab == null) {
			return;
		}

		// type 3 is the recently used tab, filled from local storage
		if (tab.getType() == 3) {
			// This tab reads local storage on every call and does not touch pageIndex, loading or
			// hasMore. The empty text then reflects the recent list.
			adapter.replaceEmojis(RecentEmojiStore.getRecentEmojis(), tab);
			adapter.notifyDataSetChanged();
			if (adapter.getItemCount() <= 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				emptyText.setText(R.string.no_recent_emoji);
			} else {
				emptyLayout.setVisibility(View.GONE);
			}
			return;
		}

		// A network tab is fetched only while no page has loaded. Later pages come only through
		// load-more.
		if (pageIndex >= 0) {
			return;
		}
		loadData(tab);
	}
}
