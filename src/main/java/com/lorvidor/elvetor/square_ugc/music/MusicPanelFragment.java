/*
 * Hosts a music-picking panel. A ViewPager holds two MusicListFragment pages, hot and history. A
 * search box can overlay a third list of search results, and a record container hosts a
 * MusicRecordFragment. The panel is the MusicPanelView for a MusicPresenter it creates. The
 * presenter calls the show* methods, which hand data to the matching child list, while the child
 * lists and the widgets call back into that presenter. Closing goes through closeWithConfirm,
 * which may ask via ConfirmDialog before closePanel notifies the LyricPanelListener and removes
 * this fragment.
 */
package com.lorvidor.elvetor.square_ugc.music;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.Music;
import com.lorvidor.elvetor.commonlib.ViewUtils;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.square_ugc.model.MusicTab;
import com.lorvidor.elvetor.ui.core.FragmentStatePagerAdapter;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.dialog.BaseDialog;
import com.lorvidor.elvetor.uikit.dialog.ConfirmDialog;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.widget.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicPanelFragment extends BaseFragment implements MusicPanelView {

  private View searchContainer;

  private TabLayout tabLayout;

  private ViewPager viewPager;

  /**
   * Index 0 is the hot list and index 1 is history. The pager's instantiateItem overwrites these
   * entries, so they hold the instances actually attached.
   */
  private MusicListFragment[] fragments = new MusicListFragment[2];

  private EditText searchInput;

  private TextView searchButton;

  private InputMethodManager inputMethodManager;

  /**
   * Null whenever search mode is off, and showSearchMusic drops results while it is null.
   */
  private MusicListFragment searchFragment = null;

  private String searchFragmentTag = "searchFragment";

  private View clearButton;

  private LyricPanelListener lyricPanelListener;

  private String groupId;

  @Override
  protected BasePresenter createPresenter() {
    return newPresenter();
  }

  /**
   * attachView runs before the presenter is returned, so the presenter has this view from the
   * start.
   */
  protected MusicPresenter newPresenter() {
    MusicPresenter presenter = new MusicPresenter();
    presenter.attachView(this);
    return presenter;
  }

  @Override
  protected int getContentViewId() {
    return R.layout.music_fragment;
  }

  public void setLyricPanelListener(LyricPanelListener listener) {
    lyricPanelListener = listener;
  }

  @Override
  public void initData() {
    super.initData();

    // tab 0: hot list, tab 1: history list
    fragments[0] = MusicListFragment.newInstance(101, null);
    fragments[1] = MusicListFragment.newInstance(100, null);

    // bindViews must run before setupViewPager and setupTabs, because they use the viewPager and
    // tabLayout it assigns.
    bindViews();
    setupViewPager();
    setupTabs();
    inputMethodManager =
        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

    searchButton = rootView.findViewById(R.id.searchButton);
    searchButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // searchInput is read at click time, when it has already been assigned further down in
        // initData.
        onSearch(searchInput.getText().toString());
      }
    });

    clearButton = rootView.findViewById(R.id.clearButton);
    clearButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clearing the box also tells the presenter the text is now empty.
        searchInput.setText("");
        ((MusicPresenter) mPresenter).onSearchTextChanged("");
      }
    });

    searchInput = rootView.findViewById(R.id.searchInput);
    searchInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      // Each edit forwards the whole current text, not just the changed range.
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        ((MusicPresenter) mPresenter).onSearchTextChanged(String.valueOf(s));
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    searchInput.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The event is logged only on finger-up and only when a group id is set. Returning false
        // leaves the touch to the EditText, so focus and the cursor still work.
        if (event.getAction() == MotionEvent.ACTION_UP) {
          if (!TextUtils.isEmpty(groupId)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("group_id", groupId);
            EventLogger.getInstance()
                .logEvent("group_lyric_search_icon_clk",
                    "",
                    map);
          }
        }
        return false;
      }
    });

    searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // This runs on gaining and on losing focus, so the hint is refreshed both ways.
        ViewUtils.getInstance()
            .updateHint(searchInput, getString(R.string.group_hit_search), inputMethodManager);
      }
    });

    searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled; other actions return false and keep their
        // default handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
          return false;
        }

        // A press that isFastClick flags is consumed without searching, so repeated taps do not
        // search twice.
        if (ViewUtils.isFastClick()) {
          return true;
        }

        onSearch(searchInput.getText().toString());
        return true;
      }
    });

    // A Music passed in the arguments is selected before the first hot-list load.
    if (getArguments() != null && getArguments().getSerializable("music") != null &&
        getArguments().getSerializable("music") instanceof Music) {
      Music music = (Music) getArguments().getSerializable("music");
      ((MusicPresenter) mPresenter).selectMusic(music);
    }

    ((MusicPresenter) mPresenter).loadHotMusic();

    // Tab 0 refreshes the hot list, and any other tab reloads history, each time a tab is
    // selected.
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
          ((MusicPresenter) mPresenter).refreshHotMusic();
        } else {
          ((MusicPresenter) mPresenter).loadHistoryMusic();
        }
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });
  }

  private void setupViewPager() {
    // Whatever instance super.instantiateItem returns is written back into fragments, so later
    // show* calls reach the fragment the pager really shows, not the one created in initData.
    viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
      @Override
      public int getCount() {
        return fragments.length;
      }

      @Override
      public Fragment getItem(int position) {
        return fragments[position];
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        fragments[position] = (MusicListFragment) item;
        return item;
      }

      @Nullable
      @Override
      public CharSequence getPageTitle(int position) {
        // Position 0 gets the hot title, and every other position gets the history title.
        if (position == 0) {
          return "热门";
        }

        return "历史";
      }
    });
  }

  private void setupTabs() {
    List<MusicTab> tabs = new ArrayList<>();

    MusicTab tab = new MusicTab();
    tab.setIndex(0);
    tab.setTitle("热门");
    tabs.add(tab);

    tab = new MusicTab();
    tab.setIndex(1);
    tab.setTitle("历史");
    tabs.add(tab);

    tabLayout.setupWithViewPager(viewPager);
  }

  private void bindViews() {
    searchContainer = rootView.findViewById(R.id.search_container);
    viewPager = rootView.findViewById(R.id.viewPager);
    tabLayout = rootView.findViewById(R.id.tabLayout);

    rootView.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The presenter decides whether closing needs confirmation.
        closeWithConfirm(((MusicPresenter) mPresenter).shouldConfirmClose());
      }
    });
  }

  @Override
  public void showHotMusic(List<Music> list, boolean isAppending,
      boolean isNetWorkError) {
    fragments[0].showMusicList(list, isAppending, isNetWorkError);
  }

  @Override
  public void showHistoryMusic(List<Music> list, boolean isNetWorkError) {
    // History is always shown as a full replacement, never appended.
    fragments[1].showMusicList(list, false, isNetWorkError);
  }

  @Override
  public void showSearchMusic(List<Music> list, boolean isAppending,
      boolean isNetWorkError) {
    if (searchFragment != null) {
      searchFragment.showMusicList(list, isAppending, isNetWorkError);
    }
  }

  @Override
  public void setSearchMode(String extra) {
    // A non-empty keyword enters search mode. The existing search list is found by tag and reused
    // with the new keyword, or one is created with that keyword. commitNowAllowingStateLoss runs
    // at once, so the next findFragmentByTag call already sees it.
    if (extra.length() > 0) {
      searchContainer.setVisibility(View.VISIBLE);

      Fragment fragment = getChildFragmentManager().findFragmentByTag(searchFragmentTag);
      if (fragment == null) {
        // search result list
        searchFragment = MusicListFragment.newInstance(102, extra);
        getChildFragmentManager().beginTransaction()
            .add(R.id.search_container, searchFragment, searchFragmentTag)
            .commitNowAllowingStateLoss();
      } else {
        searchFragment = (MusicListFragment) fragment;
        searchFragment.setSearchKeyword("" + extra);
      }

      tabLayout.setVisibility(View.GONE);

      clearButton.setVisibility(View.VISIBLE);

      searchInput.setTextColor(Color.parseColor("#333333"));
      tabLayout.setVisibility(View.GONE);

      if (!TextUtils.isEmpty(groupId)) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("group_id", groupId);
        map.put("extra", extra);
        EventLogger.getInstance()
            .logEvent("group_lyric_search_clk", "", map);
      }
    } else {
      // An empty keyword removes the search list and brings back the tabs.
      searchContainer.setVisibility(View.GONE);

      Fragment fragment = getChildFragmentManager().findFragmentByTag(searchFragmentTag);
      if (fragment != null) {
        getChildFragmentManager().beginTransaction()
            .remove(fragment)
            .commitNowAllowingStateLoss();
        searchFragment = null;
      }

      tabLayout.setVisibility(View.VISIBLE);

      clearButton.setVisibility(View.GONE);

      tabLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public boolean closeWithConfirm(boolean withConfirm) {
    if (withConfirm) {
      ConfirmDialog
          .newInstance("确认关闭", "关闭后录音将不被保存", "留下", "关闭")
          .setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onConfirmClick(View view,
                DialogFragment baseDialogFragment) {
              closePanel();
            }

            @Override
            public void onCancelClick(View view, DialogFragment baseDialogFragment) {

            }
          })
          .show(getChildFragmentManager());
      return true;
    }

    closePanel();
    return true;
  }

  @Override
  public boolean onBackPressed() {
    // Without a presenter, the back press still asks for confirmation.
    return closeWithConfirm(mPresenter == null || ((MusicPresenter) mPresenter).shouldConfirmClose());
  }

  /**
   * The listener is told first. The fragment then removes itself only if it still has a fragment
   * manager.
   */
  public void closePanel() {
    if (lyricPanelListener != null) {
      lyricPanelListener.hideLyricPanel();
    }

    if (getFragmentManager() != null) {
      getFragmentManager()
          .beginTransaction()
          .remove(this)
          .commitNowAllowingStateLoss();
    }
  }

  /**
   * Both tab lists are emptied and the tab bar shown again. The search container is left
   * untouched.
   */
  @Override
  public void resetLists() {
    tabLayout.setVisibility(View.VISIBLE);
    clearButton.setVisibility(View.GONE);

    fragments[0].clearMusicList();
    fragments[1].clearMusicList();
  }

  @Override
  public void startRecord(Music music) {
    // Fast repeated taps are ignored. A new record fragment is added only if none is tagged with
    // its class name; otherwise the existing one stays and the new instance is dropped.
    if (ViewUtils.isFastClick()) {
      return;
    }

    rootView.findViewById(R.id.record_container)
        .setVisibility(View.VISIBLE);

    MusicRecordFragment recordFragment = new MusicRecordFragment();

    Bundle bundle = new Bundle();
    bundle.putSerializable("music", music);
    recordFragment.setArguments(bundle);

    Fragment fragment =
        getChildFragmentManager().findFragmentByTag(MusicRecordFragment.class.getName());
    if (fragment == null) {
      getChildFragmentManager().beginTransaction()
          .add(R.id.record_container, recordFragment, recordFragment.getClass().getName())
          .commitNowAllowingStateLoss();
    }
  }

  @Override
  public void discardRecord(boolean withConfirm) {
    // With confirmation, the record fragment is removed and its container hidden only after
    // confirm. Without it, both happen at once.
    if (withConfirm) {
      ConfirmDialog
          .newInstance("确认关闭", "关闭后录音将不被保存", "留下", "关闭")
          .setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onConfirmClick(View view,
                DialogFragment baseDialogFragment) {
              Fragment fragment =
                  getChildFragmentManager().findFragmentByTag(MusicRecordFragment.class.getName());

              if (fragment != null) {
                getChildFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commitNowAllowingStateLoss();
              }

              rootView.findViewById(R.id.record_container)
                  .setVisibility(View.GONE);
            }

            @Override
            public void onCancelClick(View view, DialogFragment baseDialogFragment) {

            }
          })
          .show(getChildFragmentManager());

      return;
    }

    Fragment fragment =
        getChildFragmentManager().findFragmentByTag(MusicRecordFragment.class.getName());

    if (fragment != null) {
      getChildFragmentManager().beginTransaction()
          .remove(fragment)
          .commitNowAllowingStateLoss();
    }

    rootView.findViewById(R.id.record_container)
        .setVisibility(View.GONE);
  }

  @Override
  public void onRecordFinished(int duration, String location, Music music) {
    // Recording results are passed on only when a listener has been set.
    if (lyricPanelListener != null) {
      lyricPanelListener.onMusicRecord(duration, location, music);
    }
  }

  private void onSearch(String text) {
  }
}
