/*
 * Hosts a music panel with two list tabs in a ViewPager, a search overlay and a recording
 * sub-screen, all as child fragments of this one. The MusicCenter presenter is created here and
 * gets every search keystroke, tab choice and recording request. It answers through the
 * IMusicCenterView methods below, which fill the lists, switch the search overlay and open or
 * close the recording screen. initData must run first, because it builds the list fragments and
 * looks up every view that later callbacks use. Finished recordings and panel closing go out
 * through the MusicRecordListener.
 */
package com.lorvidor.elvetor.chatgroup.lyric.music;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.Music;
import com.lorvidor.elvetor.chatgroup.lyric.model.GroupTab;
import com.lorvidor.elvetor.commonlib.CommonUtils;
import com.lorvidor.elvetor.log.EventLogger;
import androidx.fragment.app.FragmentStatePagerAdapter;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.uikit.dialog.ConfirmDialog;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogListener;
import com.lorvidor.elvetor.uikit.widget.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Typed on MusicCenter, so mPresenter is the instance returned by createPresenter.
 */
public class MusicPanelFragment extends BaseFragment<MusicCenter> implements IMusicCenterView {
    /**
     * Slot 0 backs the first tab (built with 101) and slot 1 the second (built with 100). The
     * pager adapter overwrites each slot with the instance the FragmentManager actually holds, so
     * the render calls reach the attached fragment.
     */
    private MusicListFragment[] musicListFragments = new MusicListFragment[2];
    /**
     * Set only while the search child fragment exists and reset to null when it is removed. Search
     * results that arrive while it is null are dropped.
     */
    private MusicListFragment searchFragment = null;
    /**
     * Tag used to find the existing search fragment, so each keystroke reuses it instead of adding
     * another.
     */
    private String TAG_SEARCH = "searchFragment";

    private View searchContainer;
    private ViewPager viewPager;
    private TabLayout mCoordinatorTabLayout;

    @Override
    protected MusicCenter createPresenter() {
        // The view is attached before the presenter is returned, so the presenter can call back
        // into this fragment right away.
        MusicCenter musicCenter = new MusicCenter();
        musicCenter.attachView(this);
        return musicCenter;
    }

    /**
     * Receives hideLyricPanel when the panel closes and onMusicRecord when a recording finishes.
     * It may be null, and each use checks for that.
     */
    private MusicRecordListener musicRecordListener;

    /**
     * Only gates analytics: when null or empty, no search events are logged.
     */
    private String groupId;

    public void setMusicRecordListener(MusicRecordListener musicRecordListener) {
        this.musicRecordListener = musicRecordListener;
    }

    public MusicPanelFragment() {

    }

    @Override
    public void initData() {
        // Order matters: the adapter reads musicListFragments, and the pager and tab setup need
        // the views that initView looks up.
        super.initData();
        musicListFragments[0] = MusicListFragment.newInstance(101, null);
        musicListFragments[1] = MusicListFragment.newInstance(100, null);
        initView();
        initViewPager();
        initTabLayout();

        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        //搜索按钮
        mTextViewSearch = rootView.findViewById(R.id.music_search_tv_do);
        mTextViewSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mEditTextWords is assigned a few steps below; this works because the field is
                // read only when the click happens.
                submitSearch(mEditTextWords.getText().toString());
            }
        });
        mImageViewDelete = rootView.findViewById(R.id.bar_search_delete_words);
        mImageViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditTextWords.setText("");
                // Also resets the presenter's search directly with an empty key after clearing the
                // box.
                mPresenter.onSearching("");
            }
        });
        mEditTextWords = rootView.findViewById(R.id.bar_search_et_key_words);

        //输入内容变化时搜索
        mEditTextWords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Every edit goes to the presenter, including a deletion down to empty text.
                mPresenter.onSearching(String.valueOf(charSequence));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mEditTextWords.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Logs once per tap, on finger-up. Returning false lets the EditText still take
                // focus and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!TextUtils.isEmpty(groupId)){
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("group_id", groupId);
                        EventLogger.getInstance().logEvent("group_lyric_search_icon_clk", "", params);
                    }
                }
                return false;
            }
        });

        mEditTextWords.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hint text and keyboard showing or hiding on focus change are left to the shared
                // helper.
                CommonUtils.getInstance()
                        .handleFocusChange(mEditTextWords,
                                getString(R.string.bar_search_hint_title),
                                mInputMethodManager);
            }
        });

        //输入法-搜索按钮
        mEditTextWords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A rapid repeat of the search key is swallowed: returning true keeps the
                    // editor from running its default action.
                    if (CommonUtils.isFastClick()) {
                        return true;
                    }

                    submitSearch(mEditTextWords.getText().toString());
                    return true;
                }
                // Any other IME action falls through to the default handling.
                return false;
            }
        });

        if (getArguments() != null) {
            // getInt gives 0 when the key is absent, so arguments without msg_type change msgType
            // from 12 to 0.
            msgType = getArguments().getInt("msg_type");
            Music music = null;
            // instanceof is already false for null. When a Music is passed, the panel opens
            // straight into recording.
            if (getArguments().getSerializable("music") != null
                    && getArguments().getSerializable("music") instanceof Music) {
                music = (Music) getArguments().getSerializable("music");
                mPresenter.navigateRecording(music);
            }
        }

        mPresenter.load();
        mCoordinatorTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                // Index 0 refreshes the first list; any other index reloads history.
                if (index == 0) {
                    mPresenter.refresh();
                } else {
                    mPresenter.loadHistory();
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

    private void initViewPager() {
        // getItem hands out the fragments prebuilt in initData rather than creating new ones.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return musicListFragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object item = super.instantiateItem(container, position);
                // After a restore, the FragmentManager can return a different instance from the
                // one in the array. Writing it back keeps the render calls targeting the fragment
                // on screen.
                musicListFragments[position] = (MusicListFragment) item;
                return item;
            }

            @Override
            public int getCount() {
                // Always 2 pages, matching the array size.
                return musicListFragments.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Position 0 gets the first title and every other position the second, the same
                // strings used in initTabLayout.
                if (position == 0) {
                    return "热门";
                }
                return "历史";
            }
        });
    }

    private void initTabLayout() {
        List<GroupTab> mTabs = new ArrayList<>();
        GroupTab normalTab = new GroupTab();
        normalTab.setTab_id(0);
        normalTab.setTab_name("热门");
        mTabs.add(normalTab);
        GroupTab historyTab = new GroupTab();
        historyTab.setTab_id(1);
        historyTab.setTab_name("历史");
        mTabs.add(historyTab);
        // Tabs follow the pager, so selecting a tab pages the ViewPager and fires the tab listener
        // set in initData.
        mCoordinatorTabLayout.setupWithViewPager(viewPager);
    }

    private void initView() {
        searchContainer = rootView.findViewById(R.id.fl_lyric_search_container);
        viewPager = rootView.findViewById(R.id.view_pager);
        mCoordinatorTabLayout = rootView.findViewById(R.id.tablayout_music);
        rootView.findViewById(R.id.iv_tips_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through the same path as back, so an active recording asks for
                // confirmation first.
                onBackPressed(mPresenter.isRecording());
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_music_panel;
    }

    public void initView(View view) {

    }

    @Override
    public void renderAlbumList(List<Music> items, boolean canLoadMoreFeed, boolean canLoadMoreSearch) {
        // Feed results always go to the first tab's fragment.
        musicListFragments[0].renderAlbumList(items, canLoadMoreFeed, canLoadMoreSearch);
    }

    @Override
    public void renderAlbumHistoryList(List<Music> items, boolean canLoadMore) {
        // History is passed with false as the feed flag and its own flag in the search position.
        musicListFragments[1].renderAlbumList(items, false, canLoadMore);
    }

    @Override
    public void renderAlbumSearchList(List<Music> items, boolean canLoadMoreFeed, boolean canLoadMoreSearch) {
        // The null check covers results that arrive after the search overlay was removed.
        if (searchFragment != null) {
            searchFragment.renderAlbumList(items, canLoadMoreFeed, canLoadMoreSearch);
        }
    }

    @Override
    public void searchMusic(String key) {
        // key must not be null. A non-empty key shows the overlay; for example "a" creates the
        // fragment with 102 and "a", then "ab" reuses it via setExtra("ab"). An empty key removes
        // the overlay and restores the tabs.
        if (key.length() > 0) {
            searchContainer.setVisibility(View.VISIBLE);
            Fragment fragment = getChildFragmentManager().findFragmentByTag(TAG_SEARCH);
            if (fragment == null) {
                searchFragment = MusicListFragment.newInstance(102, key);
                // Committing now, not asynchronously, makes the next keystroke's findFragmentByTag
                // see this fragment, so no duplicate is added.
                getChildFragmentManager().beginTransaction().add(R.id.fl_lyric_search_container, searchFragment, TAG_SEARCH).commitNowAllowingStateLoss();
            } else {
                searchFragment = (MusicListFragment) fragment;
                searchFragment.setExtra(key + "");
            }
            mCoordinatorTabLayout.setVisibility(View.GONE);
            mImageViewDelete.setVisibility(View.VISIBLE); //删除符号
            mEditTextWords.setTextColor(Color.parseColor("#333333")); //输入框内词语颜色
            mCoordinatorTabLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(groupId)){
                HashMap<String, Object> params = new HashMap<>();
                params.put("group_id", groupId);
                params.put("extra", key);
                EventLogger.getInstance().logEvent("group_lyric_search_clk", "", params);
            }
        } else {
            searchContainer.setVisibility(View.GONE);
            Fragment fragment = getChildFragmentManager().findFragmentByTag(TAG_SEARCH);
            if (fragment != null) {
                // Removed synchronously, so a following non-empty key creates a fresh search
                // fragment.
                getChildFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
                searchFragment = null;
            }

            mCoordinatorTabLayout.setVisibility(View.VISIBLE);
            mImageViewDelete.setVisibility(View.GONE);// 删除符号
            mCoordinatorTabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void clickMusic(Music music) {

    }

    @Override
    public boolean onBackPressed(boolean recording) {
        // While recording, the panel closes only on the dialog's confirm button; cancel leaves
        // everything as is.
        if (recording) {
            ConfirmDialog.newInstance("确认关闭", "关闭后录音将不被保存", "留下", "关闭")
                    .setDialogClickListener(new DialogListener.DialogClickListener() {
                        @Override
                        public void onConfirmClick(View view, DialogFragment dialogFragment) {
                            dismissPanel();

                        }

                        @Override
                        public void onCancelClick(View view, DialogFragment dialogFragment) {

                        }
                    })
                    .show(getChildFragmentManager());
            // Back is consumed in both branches, so the host never handles it itself.
            return true;
        }

        dismissPanel();
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // A null presenter counts as recording, so the confirmation dialog is still shown.
        return onBackPressed(mPresenter == null || mPresenter.isRecording());
    }

    @Override
    public void hideTips() {

    }

    @Override
    public void onRecording(int recordStatus) {

    }

    @Override
    public void launchMusic() {

    }

    @Override
    public void dismissPanel() {
        // The listener is told first, then this fragment removes itself from its parent manager.
        // getFragmentManager is null once the fragment is detached, and then the removal is
        // skipped.
        if (musicRecordListener != null) {
            musicRecordListener.hideLyricPanel();
        }
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
        }
    }

    @Override
    public void stopRecording() {

    }

    @Override
    public void clear() {
        // Needs initData to have run, since both array slots are dereferenced.
        mCoordinatorTabLayout.setVisibility(View.VISIBLE);
        mImageViewDelete.setVisibility(View.GONE); //中间删除符号
        musicListFragments[0].clear();
        musicListFragments[1].clear();
    }

    @Override
    public void showTips() {

    }

    @Override
    public void navigateRecording(Music music) {
        //频繁录制固定处理
        if (CommonUtils.isFastClick()) {
            return;
        }

        rootView.findViewById(R.id.fl_music_record).setVisibility(View.VISIBLE);

        MusicRecordFragment musicRecordFragment = new MusicRecordFragment();
        Bundle args = new Bundle();
        args.putSerializable("music", music);
        // Passes the msgType set in initData along to the recording screen.
        args.putInt("msg_type",msgType);
        musicRecordFragment.setArguments(args);




        Fragment existing = getChildFragmentManager().findFragmentByTag(MusicRecordFragment.class.getName());
        // Added only when no recording fragment is present. On a second call, the newly built
        // fragment is discarded and the existing one stays, though the container is still made
        // visible.
        if (null == existing) {
            getChildFragmentManager()
                .beginTransaction()
                .add(R.id.fl_music_record, musicRecordFragment, musicRecordFragment.getClass()
                    .getName())
                .commitNowAllowingStateLoss();
        }
    }

    @Override
    public void navigatePanel(boolean recording) {
        // While recording, the recording screen closes only after confirm. Otherwise it is removed
        // and its container hidden at once.
        if (recording) {
            ConfirmDialog.newInstance("确认关闭", "关闭后录音将不被保存", "留下", "关闭")
                    .setDialogClickListener(new DialogListener.DialogClickListener() {
                        @Override
                        public void onConfirmClick(View view, DialogFragment dialogFragment) {
                            // Looked up by the class-name tag that navigateRecording used when
                            // adding it.
                            Fragment fragment = getChildFragmentManager()
                                    .findFragmentByTag(MusicRecordFragment.class.getName());
                            if (fragment != null) {
                                getChildFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
                            }
                            rootView.findViewById(R.id.fl_music_record).setVisibility(View.GONE);
                        }

                        @Override
                        public void onCancelClick(View view, DialogFragment dialogFragment) {
                        }
                    }).show(getChildFragmentManager());
        } else {
            Fragment fragment = getChildFragmentManager()
                    .findFragmentByTag(MusicRecordFragment.class.getName());
            if (fragment != null) {
                getChildFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
            rootView.findViewById(R.id.fl_music_record).setVisibility(View.GONE);
        }
    }

    @Override
    public void finishRecord(int result, String msg, Music music) {
        if (musicRecordListener != null) {
            // msgType travels with the result so the listener knows which message type the
            // recording was for.
            musicRecordListener.onMusicRecord(result, msg, music, msgType);
        }
    }

    //顶部搜索框的控件------------------------------------------------------------------
    private TextView mTextViewSearch;     //搜索按钮
    /**
     * Fetched in initData and handed to the focus helper for keyboard control.
     */
    private InputMethodManager mInputMethodManager;
    private EditText mEditTextWords;
    /**
     * Shown while a search key is present and hidden when search is cleared or reset.
     */
    private View mImageViewDelete;        //删除中间的内容

    private void submitSearch(String key) {  //提交搜索

    }

    /**
     * Default used when the fragment gets no arguments; it is sent to the recording screen and to
     * the listener.
     */
    int msgType = 12;
}
