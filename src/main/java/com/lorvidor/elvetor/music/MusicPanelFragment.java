/*
 * Hosts a music panel with two parts: a two-page pager of popular and history lists with a search
 * box that can cover it with a search list, and a container for a recording screen. The fragment
 * is the view side of a MusicCenter presenter. Typing, tab switches and back presses go to the
 * presenter. The IMusicCenterView callbacks render lists, show or clear search, open or close
 * recording and dismiss the panel. Child fragments are found by tag, so the adds made here never
 * attach a second search list or recording screen. When the host activity gives a group id, clicks
 * and searches are tracked with it.
 */
package com.lorvidor.elvetor.music;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.ChatGroupActivity;
import com.lorvidor.elvetor.chatgroup.Music;
import com.lorvidor.elvetor.chatgroup.model.GroupTab;
import com.lorvidor.elvetor.commonlib.ViewHelper;
import com.lorvidor.elvetor.libs.feed.FragmentStatePagerAdapter;
import com.lorvidor.elvetor.log.EventTracker;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.uikit.dialog.ConfirmDialog;
import com.lorvidor.elvetor.uikit.dialog.DialogBuilder;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.widget.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicPanelFragment extends BaseFragment<MusicCenter> implements IMusicCenterView {
    private EditText mEditTextWords;
    private TextView mTextViewSearch;
    private View searchContainer;
    private View mImageViewDelete;
    private InputMethodManager mInputMethodManager;
    private ViewPager viewPager;
    private TabLayout mCoordinatorTabLayout;
    /**
     * Index 0 holds the popular list and index 1 the history list. The pager adapter and the
     * render callbacks rely on this order, and initData fills both before the adapter is set.
     */
    private MusicListFragment[] musicListFragments = new MusicListFragment[2];
    /**
     * Non-null only while the search list is attached, so renderAlbumSearchList drops results
     * whenever it is null.
     */
    private MusicListFragment searchFragment = null;
    /**
     * Tag for finding the attached search list in the child fragment manager.
     */
    private String TAG_SEARCH = "searchFragment";
    /**
     * Set at the end of initData when the host is a ChatGroupActivity and left null otherwise.
     * While it is null or empty, the touch and search tracking events are skipped.
     */
    private String groupId;

    @Override
    protected int getContentViewId() {
        return R.layout.music_panel;
    }

    @Override
    protected MusicCenter createPresenter() {
        // The presenter is attached to this view before it is returned, so its first calls can
        // already reach the view.
        MusicCenter musicCenter = new MusicCenter();
        musicCenter.attachView(this);
        return musicCenter;
    }

    public void initView(View rootView) {
    }

    @Override
    public void initData() {
        super.initData();
        // 101: popular list, 100: history list
        musicListFragments[0] = MusicListFragment.newInstance(101, null);
        musicListFragments[1] = MusicListFragment.newInstance(100, null);
        // initView must run first because it looks up viewPager and the tab layout that
        // initViewPager and initTabLayout use.
        initView();
        initViewPager();
        initTabLayout();
        mInputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mTextViewSearch = (TextView) rootView.findViewById(R.id.music_search_panel_tv_search);
        mTextViewSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mEditTextWords is read when the click happens, so assigning it further down
                // still works.
                submitSearch(mEditTextWords.getText().toString());
            }
        });
        mImageViewDelete = rootView.findViewById(R.id.music_search_panel_iv_deletewd);
        mImageViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditTextWords.setText("");
                // Clears the box and reports an empty query to the presenter, just as the text
                // watcher does for typed text.
                mPresenter.onSearching("");
            }
        });
        mEditTextWords = (EditText) rootView.findViewById(R.id.music_search_panel_et_keywords);
        mEditTextWords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit, deletions included, passes the whole current text, not only the
                // changed part.
                mPresenter.onSearching(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEditTextWords.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(!TextUtils.isEmpty(groupId)){
                        HashMap<String,Object> extra = new HashMap<>();
                        extra.put("group_id", groupId);
                        EventTracker.getInstance().track("group_lyric_search_icon_clk", "", extra);
                    }
                }
                // Returning false lets the EditText still handle the touch itself, for focus and
                // cursor placement.
                return false;
            }
        });
        mEditTextWords.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ViewHelper.getInstance().updateInputState(mEditTextWords,getString(R.string.music_search_hint),mInputMethodManager);
            }
        });
        mEditTextWords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Rapid repeated search actions are swallowed, and true is still returned so
                    // the keyboard action counts as handled.
                    if (ViewHelper.isFastClick()) {
                        return true;
                    }
                    submitSearch(mEditTextWords.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // A Music passed in the arguments under "music" opens the recording screen at once, before
        // the first load.
        if(getArguments()!=null&&getArguments().getSerializable("music")!=null&&getArguments().getSerializable("music") instanceof Music){
            Music music = (Music)getArguments().getSerializable("music");
            mPresenter.navigateRecording(music);
        }
        mPresenter.load();
        mCoordinatorTabLayout.addOnTabSelectedListener(new TabLayout.c() {
            @Override
            public void onTabSelected(TabLayout.f tab) {
                // When tab.d() returns 0 the popular list is refreshed, and any other value
                // reloads history.
                if(tab.d()==0){
                    mPresenter.refresh();
                }else{
                    mPresenter.loadHistory();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.f tab) {

            }

            @Override
            public void onTabReselected(TabLayout.f tab) {

            }
        });

        FragmentActivity targetActivity = getActivity();
        if(targetActivity instanceof ChatGroupActivity){
            groupId = ((ChatGroupActivity)targetActivity).getmGroupId();
        }
    }

    @Override
    public void renderAlbumList(List<Music> musics, boolean pull,boolean hasMore) {
        // The popular list is always at index 0, and its render gets the pull flag as passed.
        musicListFragments[0].renderAlbumList(musics,pull,hasMore);
    }


    @Override
    public void renderAlbumHistoryList(List<Music> musics,boolean hasMore) {
        // History pages are always rendered with pull set to false.
        musicListFragments[1].renderAlbumList(musics,false,hasMore);
    }

    @Override
    public void renderAlbumSearchList(List<Music> musics,boolean pull,boolean hasMore) {
        if(searchFragment!=null){
            searchFragment.renderAlbumList(musics,pull,hasMore);
        }
    }

    private void submitSearch(String keywords) {
    }

    @Override
    public void searchMusic(String text) {
        // Non-empty text shows the search overlay and hides the tabs, and empty text tears the
        // overlay down again.
        if (text.length()>0) {
            searchContainer.setVisibility(View.VISIBLE);
            Fragment fragment = getChildFragmentManager().findFragmentByTag(TAG_SEARCH);
            // The first search creates the list with the query and commits at once, so later
            // findFragmentByTag calls see it. Later searches reuse the attached list and only pass
            // it the new query through setExtra.
            if (fragment == null) {
                //支持搜索 (102: search list)
                searchFragment = MusicListFragment.newInstance(102,text);
                getChildFragmentManager().beginTransaction().add(R.id.search_container,searchFragment,TAG_SEARCH).commitNowAllowingStateLoss();
            }else{
                searchFragment =(MusicListFragment)fragment;
                searchFragment.setExtra(""+text);
            }

            mCoordinatorTabLayout.setVisibility(View.GONE);
            mImageViewDelete.setVisibility(View.VISIBLE);
            mEditTextWords.setTextColor(Color.parseColor("#333333"));
            mCoordinatorTabLayout.setVisibility(View.GONE);

            if(!TextUtils.isEmpty(groupId)){
                HashMap<String,Object> extra = new HashMap<>();
                extra.put("group_id",groupId);
                extra.put("extra",text);
                EventTracker.getInstance().track("group_lyric_search_clk","",extra);
            }
        } else {

            // With empty text the search list is removed and the tabs come back.
            searchContainer.setVisibility(View.GONE);

            Fragment fragment = getChildFragmentManager().findFragmentByTag(TAG_SEARCH);
            if (fragment != null) {
                getChildFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
                // Nulling the field makes renderAlbumSearchList ignore any results that arrive
                // late.
                searchFragment = null;
            }
            mCoordinatorTabLayout.setVisibility(View.VISIBLE);
            mImageViewDelete.setVisibility(View.GONE);
            mCoordinatorTabLayout.setVisibility(View.VISIBLE);
            // The group id is read fresh from the activity into a local here, not from the field.
            try{
                FragmentActivity targetActivity = getActivity();
                if(targetActivity instanceof ChatGroupActivity){
                    String groupId =((ChatGroupActivity)targetActivity).getmGroupId();
                    if(!TextUtils.isEmpty(groupId)){
                        HashMap<String,Object> extra = new HashMap<>();
                        extra.put("group_id",groupId);
                        EventTracker.getInstance().track("group_find_lyric_clk","icon",extra);
                    }
                }

            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRecording(int time) {

    }

    @Override
    public void stopRecording() {

    }

    @Override
    public void finishRecord(int code, String msg, Music music) {
        // The result goes out only if the activity implements MusicRecordListener, and is
        // otherwise dropped.
        if(getActivity() instanceof MusicRecordListener){
            ((MusicRecordListener)getActivity()).onMusicRecord(code,msg,music);
        }
    }

    @Override
    public void launchMusic() {

    }

    @Override
    public boolean onBackPressed(boolean isRecording) {
        if(isRecording){
            // Confirming the dialog closes the panel, and cancelling leaves it open. Both branches
            // return true, so the back press is always consumed.
            DialogBuilder.create("确认关闭","关闭后录音将不被保存","留下","关闭").setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
                @Override
                public void onConfirmClick(View v, DialogFragment dialog) {
                    dismissPanel();
                }

                @Override
                public void onCancelClick(View v, DialogFragment dialog) {

                }
            }).show(getChildFragmentManager());
            return true;
        }else{
            dismissPanel();
            return true;
        }
    }

    @Override
    public boolean onBackPressed() {
        // A missing presenter counts as recording, so the confirm dialog is shown instead of
        // closing at once.
        return onBackPressed(mPresenter==null||mPresenter.isRecording());
    }

    @Override
    public void dismissPanel() {
        FragmentActivity targetActivity = getActivity();
        if(targetActivity instanceof ChatGroupActivity){
            String groupId = ((ChatGroupActivity)targetActivity).getmGroupId();

            if(!TextUtils.isEmpty(groupId)){
                HashMap<String,Object> extra = new HashMap<>();
                extra.put("group_id",groupId);
                EventTracker.getInstance().track("group_song_page_close","",extra);
            }
        }
        // Asks the host to hide its lyric panel before this fragment removes itself.
        if(targetActivity instanceof MusicRecordListener){
            ((MusicRecordListener)targetActivity).hideLyricPanel();
        }
        // Removes itself from the manager that holds it, and skips this when no manager is
        // available.
        if(getFragmentManager()!=null)
            getFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
    }

    @Override
    public void clear() {
        mCoordinatorTabLayout.setVisibility(View.VISIBLE);
        mImageViewDelete.setVisibility(View.GONE);
        // Only the two pager lists are cleared, and any search list stays as it is.
        musicListFragments[0].clear();
        musicListFragments[1].clear();
    }

    @Override
    public void showTips() {

    }

    @Override
    public void hideTips() {

    }

    @Override
    public void navigateRecording(Music music) {
        // Rapid repeated calls are ignored before any view or fragment is touched.
        if (ViewHelper.isFastClick()) {
            return;
        }
        rootView.findViewById(R.id.music_center_record_container).setVisibility(View.VISIBLE);
        Fragment fragment = new MusicRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("music",music);
        fragment.setArguments(bundle);
        // A new fragment is built on every call but added only when none is attached under its
        // class name. Repeated calls keep the first recording screen, though the container is
        // still made visible.
        if(getChildFragmentManager().findFragmentByTag(MusicRecordFragment.class.getName())==null)
            getChildFragmentManager().beginTransaction().add(R.id.music_center_record_container, fragment, fragment.getClass().getName()).commitNowAllowingStateLoss();
    }

    @Override
    public void clickMusic(Music music) {

    }

    @Override
    public void navigatePanel(boolean force) {
        // With force, the recording screen is removed and its container hidden only after the user
        // confirms the dialog.
        if(force){
            DialogBuilder.create("确认关闭","关闭后录音将不被保存","留下","关闭").setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
                @Override
                public void onConfirmClick(View v, DialogFragment dialog) {
                    Fragment fragment = getChildFragmentManager().findFragmentByTag(MusicRecordFragment.class.getName());
                    if(fragment!=null)
                        getChildFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
                    rootView.findViewById(R.id.music_center_record_container).setVisibility(View.GONE);
                }
                @Override
                public void onCancelClick(View v, DialogFragment dialog) {
                }
            }).show(getChildFragmentManager());
        }else{
            // Without force, the removal and hiding happen right away with no prompt.
            Fragment fragment = getChildFragmentManager().findFragmentByTag(MusicRecordFragment.class.getName());
            if(fragment!=null)
                getChildFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            rootView.findViewById(R.id.music_center_record_container).setVisibility(View.GONE);
        }
    }

    private void initViewPager() {
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the stored instances, so renders sent through musicListFragments reach
                // the pages shown.
                return musicListFragments[position];
            }

            @Override
            public int getCount() {
                return musicListFragments.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Any position other than 0 gets the history title.
                if(position == 0){
                    return "热门";
                }else{
                    return "历史";
                }

            }
        });

    }

    private void initTabLayout(){

        List<GroupTab> tabs = new ArrayList<>();
        GroupTab groupTab = new GroupTab();
        groupTab.setTab_id(0);
        groupTab.setTab_name("热门");
        tabs.add(groupTab);

        GroupTab groupTab1 = new GroupTab();
        groupTab1.setTab_id(1);
        groupTab1.setTab_name("历史");
        tabs.add(groupTab1);

        // The tabs are built from the pager adapter's page titles.
        mCoordinatorTabLayout.setupWithViewPager(viewPager);
    }

    private void initView() {
        searchContainer = rootView.findViewById(R.id.search_container);
        viewPager = (ViewPager)rootView.findViewById(R.id.viewpager);
        mCoordinatorTabLayout = (TabLayout) rootView.findViewById(R.id.scroll_tablayout);

        // The close button takes the same path as a back press, so an active recording asks for
        // confirmation first.
        rootView.findViewById(R.id.music_panel_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed(mPresenter.isRecording());//无录音时直接退出
            }
        });
    }
}
