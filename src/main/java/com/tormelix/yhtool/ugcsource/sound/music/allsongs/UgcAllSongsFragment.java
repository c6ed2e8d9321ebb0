/*
 * Shows the full song list as a loader-driven fragment whose AllSongsPresenter, built in
 * createPresenter, is initialised and asked for the list with ("1", "100", "1") in initData, and
 * asked again with the same arguments when the error view is tapped. It registers with the default
 * EventBus in initView and unregisters in onDestroy, forwarding each MusicPageTurnEvent on the
 * main thread to the presenter's onMusicPageTurn.
 */
package com.tormelix.yhtool.ugcsource.sound.music.allsongs;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tormelix.middlesource.loaderline.product.LoaderPresenter;
import com.tormelix.middlesource.loaderline.product.LoaderPresenterProvider;
import com.tormelix.other.util.LogUtils;
import com.tormelix.other.view.xrecyclerview.XRecyclerView;
import com.tormelix.upline.source.UplineFragment;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.other.model.eventModel.MusicPageTurnEvent;
import com.tormelix.yhtool.ugcsource.util.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UgcAllSongsFragment extends UplineFragment {
    public XRecyclerView songList;

    private final String fragmentTag = "UgcVideoCutFragment";
    /**
     * Page code handed to the loader line in initPageCode.
     */
    private final int pageCode = 3011;

    @Override
    public LoaderPresenter getLoaderPresenter() {
        return getPresenter();
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
    }

    //新建一个实例
    public static UgcAllSongsFragment newInstance() {
        return new UgcAllSongsFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ugc_music_allsongs;
    }

    @Override
    public void initData() {
        super.initData();

        //初始化数据
        getPresenter().init();
        getPresenter().loadMusicList("1", "100", "1");
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // songList is looked up before super.initView runs.
        songList = (XRecyclerView) rootView.findViewById(R.id.lv_music_allsongs_list);
        super.initView(savedInstanceState);
        // Guarded by isRegistered, because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public LoaderPresenterProvider createPresenter() {
        return new AllSongsPresenter();
    }

    @Override
    public void initPageCode() {
        getLoaderLine().setPageCode(pageCode);
    }



    @Override
    public void onClick(View view) {
        // Rapid repeat clicks are dropped before the base class handles them.
        if (ClickUtils.isFastClick()) return;
        super.onClick(view);
    }

    /**
     * Returns null when the fragment is detached; otherwise the host must be a UgcEditActivity or
     * the cast throws.
     */
    public UgcEditActivity getEditActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return (UgcEditActivity) activity;
        } else {
            return null;
        }
    }


    @Override
    public void onVisible() {
        super.onVisible();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
    }

    /**
     * Null when the base class has no presenter; otherwise the cast matches the AllSongsPresenter
     * made in createPresenter.
     */
    public AllSongsPresenter getPresenter() {
        if (super.getLoaderPresenter() != null)
            return (AllSongsPresenter) super.getLoaderPresenter();
        else
            return null;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPageTurnEvent(MusicPageTurnEvent musicPageTurnEvent) {
        LogUtils.log("onSelMusic");
        // A null event or a missing presenter is ignored.
        if (getPresenter() != null && musicPageTurnEvent != null) {
            getPresenter().onMusicPageTurn();
        }
    }

    @Override
    public void onErrorClick(View v) {
        LogUtils.log("------onErrorClick");
        getPresenter().loadMusicList("1", "100", "1");
        super.onErrorClick(v);
    }
}
