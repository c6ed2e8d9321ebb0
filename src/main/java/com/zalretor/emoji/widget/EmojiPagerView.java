/*
 * Fetches the list of emoji tabs, keeps the supported ones and builds one tab per entry, with an
 * EmojiPagerAdapter page behind each. A page-change listener turns on GIF animation for the
 * selected page and passes that page its tab. A failed or empty fetch shows the error view or the
 * empty view, and clicking either calls loadTabs again. release frees the adapter's pages and
 * disposes any pending tab request.
 */
package com.zalretor.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.lorvidor.elvetor.uikit.widget.TabLayout;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.emoji.ChatInputCallback;
import com.zalretor.emoji.R;
import com.zalretor.emoji.adpater.EmojiPagerAdapter;
import com.zalretor.emoji.data.EmojiApi;
import com.zalretor.emoji.data.EmojiTab;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EmojiPagerView extends RelativeLayout {

	private View rootView;
	private ViewPager viewPager;
	private TabLayout tabLayout;
	private EmojiPagerAdapter pagerAdapter;
	private RelativeLayout emptyLayout;
	private View errorView;
	/**
	 * Created lazily, then disposed and set to null in release, so a later loadTabs gets a fresh
	 * container that is not already disposed.
	 */
	private CompositeDisposable disposables;
	/**
	 * Kept so setData can remove the previous listener. Otherwise listeners holding older tab
	 * lists would pile up on the pager.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener;

	private ChatInputCallback inputHandler;

	private void addDisposable(Disposable disposable) {
		if (disposables == null) {
			disposables = new CompositeDisposable();
		}
		disposables.add(disposable);
	}

	/**
	 * No method in this class calls this, so the owner has to call it when the view is done.
	 */
	public void release() {
		if (pagerAdapter != null) {
			pagerAdapter.releasePages();
		}
		if (disposables != null) {
			disposables.dispose();
			disposables = null;
		}
	}

	public EmojiPagerView(Context context) {
		this(context, null);
	}

	public EmojiPagerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EmojiPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		rootView = inflate(context, R.layout.layout_emoji_view, this);
		errorView = rootView.findViewById(R.id.comment_web_error);
		errorView.setVisibility(GONE);
		tabLayout = rootView.findViewById(R.id.tab_layout);
		tabLayout.setTabMode(0);
		viewPager = rootView.findViewById(R.id.vp);
		pagerAdapter = new EmojiPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		// ViewPager keeps one page on each side of the current one alive.
		viewPager.setOffscreenPageLimit(1);
		tabLayout.setupWithViewPager(viewPager);
		errorView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadTabs();
			}
		});

		emptyLayout = rootView.findViewById(R.id.rl_no_emoji);
		emptyLayout.setVisibility(GONE);
		emptyLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadTabs();
			}
		});
	}

	/**
	 * A null list is ignored. The adapter gets the tabs first, and then the tab strip is rebuilt
	 * by hand from the same list.
	 */
	public void setData(List<EmojiTab> tabs) {
		if (tabs == null) {
			return;
		}
		pagerAdapter.updateTabs(tabs);
		tabLayout.removeAllTabs();
		for (int i = 0; i < tabs.size(); i++) {
			TabLayout.Tab tab = tabLayout.newTab();
			tab.setText(tabs.get(i).getTab_name());
			tabLayout.addTab(tab);
		}
		if (pageChangeListener != null) {
			viewPager.removeOnPageChangeListener(pageChangeListener);
		}
		// The listener captures this call's tabs list, and the bounds check in onPageSelected is
		// made against that list.
		pageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int index) {
				if (index < 0 || index >= tabs.size()) {
					return;
				}

				// Only turns animation on for the chosen page. Other pages are not switched off
				// here.
				pagerAdapter.setPageGifAnim(true, index);
				pagerAdapter.updatePageTab(tabs.get(index), index);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		};
		viewPager.addOnPageChangeListener(pageChangeListener);
		pagerAdapter.notifyDataSetChanged();
		// When there is at least one tab, the first one is selected after each rebuild.
		if (tabLayout.getTabCount() > 0) {
			(tabLayout.getTabAt(0)).select();
		}
	}

	/**
	 * Hides both status views, then requests the tabs with an empty JSON body.
	 */
	public void loadTabs() {
		errorView.setVisibility(GONE);
		emptyLayout.setVisibility(GONE);
		JSONObject json = new JSONObject();
		Speedy.get().appendObservalApi(EmojiApi.class).getEmojiTabs(json.toString())
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable disposable) throws Exception {
						addDisposable(disposable);
					}
				})
				.subscribe(new Consumer<RealRsp<List<EmojiTab>>>() {
					@Override
					public void accept(RealRsp<List<EmojiTab>> rsp) throws Exception {
						// A null response returns with both status views still hidden.
						if (rsp == null) {
							return;
						}
						// Only supported, non-null tabs are kept. For example, [A supported, null,
						// B unsupported] becomes [A].
						List<EmojiTab> supportTabs = new ArrayList<>();
						if (rsp.data != null) {
							for (EmojiTab tab : rsp.data) {
								if (tab == null || !tab.isSupport()) {
									continue;
								}
								supportTabs.add(tab);
							}
						}
						// When no tab survives, the empty view shows, and tabs from an earlier
						// setData stay in place.
						if (supportTabs.isEmpty()) {
							emptyLayout.setVisibility(VISIBLE);
						} else {
							emptyLayout.setVisibility(GONE);
							setData(supportTabs);
						}
						errorView.setVisibility(GONE);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// The error view replaces the empty view, and clicking it calls loadTabs
						// again.
						emptyLayout.setVisibility(GONE);
						errorView.setVisibility(VISIBLE);
					}
				});
	}

	public void setInputImp(ChatInputCallback handler) {
		this.inputHandler = handler;
		pagerAdapter.setInputListener(handler);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void setGifAnimAt(boolean animEnable, int index) {
		pagerAdapter.setPageGifAnim(animEnable, index);
	}

	public void setGifAnim(boolean animEnable) {
		// Acts only when tabs exist, and targets the page of the currently selected tab.
		if (tabLayout.getTabCount() > 0) {
			pagerAdapter.setPageGifAnim(animEnable, tabLayout.getSelectedTabPosition());
		}
	}

	public void setTabIndicatorColor(int color) {
		tabLayout.setSelectedTabIndicatorColor(color);
	}

	public void scrollToTab(int index, int color) {
		// Hands the index and colour to the tab layout's setTabTextColors. The pager's current
		// page is not changed here.
		tabLayout.setTabTextColors(index, color);
	}
}
