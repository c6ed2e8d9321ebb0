/*
 * Shows the history song list in UgcEditActivity's music section and hands the data work to
 * UgcHistorySongsPresenter. loadData prepares the fragment and the presenter and then loads
 * history songs on a pooled thread. requestData starts loader 3012 through the loader helper. The
 * fragment registers with EventBus once its views are set up and unregisters in onDestroy, and
 * each MusicPageTurnEvent it receives on the main thread goes to the presenter's onPageTurn.
 */
package com.tormelix.yhtool.ugcsource.sound.music.historysongs;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tormelix.middlesource.loaderline.product.LoaderPresenter;
import com.tormelix.middlesource.loaderline.product.LoaderPresenterProvider;
import com.tormelix.other.util.LogUtils;
import com.tormelix.other.util.ThreadPoolUtils;
import com.tormelix.other.view.xrecyclerview.XRecyclerView;
import com.tormelix.upline.source.UplineFragment;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.other.model.eventModel.MusicPageTurnEvent;
import com.tormelix.yhtool.ugcsource.util.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UgcHistorySongsFragment extends UplineFragment {

    private final String tag = "UgcVideoCutFragment";
    /**
     * Id passed to the loader helper in requestData.
     */
    private final int loaderId = 3012;
    /**
     * Assigned in onInitView before the base class runs its own view setup.
     */
    public XRecyclerView recyclerView;

    @Override
    public LoaderPresenter getDataProvider() {
        return getPresenter();
    }

    public UgcHistorySongsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static UgcHistorySongsFragment newInstance() {
        return new UgcHistorySongsFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_ugc_music_historysongs;
    }

    @Override
    public void loadData() {
        super.loadData();
        prepare();
        // The presenter's prepare runs on the calling thread, so it finishes before the background
        // load of history songs begins.
        getPresenter().prepare();
        ThreadPoolUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                getPresenter().loadHistorySongs();
            }
        });
    }

    @Override
    public void onInitView(@Nullable Bundle savedInstanceState) {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.lv_music_historysongs_list);
         super.onInitView(savedInstanceState);
        // The isRegistered check keeps a repeated onInitView from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public LoaderPresenterProvider createPresenter() {
        return new UgcHistorySongsPresenter();
    }

    @Override
    public void requestData() {
        getLoaderHelper().load(loaderId);
    }

    @Override
    public void onClick(View v) {
        if(ClickUtils.isFastDoubleClick()) return;
        super.onClick(v);
    }

    /**
     * Returns null once the fragment is detached; otherwise it assumes the host is
     * UgcEditActivity.
     */
    public UgcEditActivity getEditActivity(){
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity!=null){
            return (UgcEditActivity)fragmentActivity;
        }
        return null;
    }

    @Override
    public void onShowView() {
        super.onShowView();
    }

    @Override
    public void onHideView() {
        super.onHideView();
    }

    public UgcHistorySongsPresenter getPresenter() {
        // Null until the base class has a provider, which is why the event handler checks it
        // before use.
        return super.getDataProvider() != null ? (UgcHistorySongsPresenter) super.getDataProvider() : null;
    }

    @Override
    public void onDestroy() {

        // Unregistering before super.onDestroy stops page-turn events from reaching this fragment
        // during teardown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMusicPageTurnEvent(MusicPageTurnEvent evnet) {
        LogUtils.log("onSelMusic");
        if (getPresenter()!=null && evnet!=null){
            getPresenter().onPageTurn();
        }
    }
}
