package com.tormelix.yhtool.ugcsource.sound.main;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelix.middlesource.loaderline.product.LoaderPresenter;
import com.tormelix.other.view.xrecyclerview.adapter.SimpleRecAdapter;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.other.download.BgmDownloadManager;
import com.tormelix.yhtool.ugcsource.other.mainapp.MainAppManager;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcLIbConfirmEvent;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcMusicLibEvent;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcMusicNoneEvent;
import com.tormelix.yhtool.ugcsource.other.manager.BgmPlayerManager;
import com.tormelix.yhtool.ugcsource.other.model.networkres.BGMModel;
import com.tormelix.yhtool.ugcsource.sound.music.UgcBGMFragment;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * The music page's list: row 0 "none", row 1 the music library, then the tracks the server lists.
 * musicName is the file of the track chosen (empty for none); saveSelection keeps the row to
 * restore when the page is cancelled.
 */
public class MusicMainPresenter extends LoaderPresenter {
    public String musicName = "";
    public int musicStartPosition;
    private final List<BGMModel> songs = new ArrayList<>();
    private UgcMusicMainAdapter adapter;
    private int savedPosition;

    private UgcMusicMainFragment page() {
        return (UgcMusicMainFragment) getView();
    }

    @Override
    public void init() {
        UgcMusicMainFragment page = page();
        if (page == null || adapter != null) {
            return;
        }
        songs.add(fixedRow("无", R.drawable.edit_icon_bgmmenu_none));
        songs.add(fixedRow("曲库", R.drawable.edit_icon_musiclibrary_play));
        songs.get(0).setSel(true);
        adapter = new UgcMusicMainAdapter(page.getActivity(), songs);
        adapter.setRecItemClick(new SimpleRecAdapter.RecItemClick<BGMModel, RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(int position, BGMModel model, int tag, RecyclerView.ViewHolder holder) {
                onMusicClick(position, model);
            }
        });
        page.musicMainList.setLayoutManager(new LinearLayoutManager(page.getContext(), RecyclerView.HORIZONTAL, false));
        page.musicMainList.setAdapter(adapter);
    }

    private static BGMModel fixedRow(String title, int icon) {
        BGMModel model = new BGMModel();
        model.setTitle(title);
        model.setIcon_url(String.valueOf(icon));
        return model;
    }

    /** Runs on the adapter's worker thread after a row was tapped. */
    private void onMusicClick(int position, BGMModel model) {
        final UgcMusicMainFragment page = page();
        if (page == null) {
            return;
        }
        if (position == 0) {
            MainAppManager.getInstance().send(new UgcMusicNoneEvent());
            musicName = "";
            BgmPlayerManager.getInstance().stopMusic((UgcEditActivity) page.getActivity());
            page.setSeekbarState(false);
        } else if (position == 1) {
            MainAppManager.getInstance().send(new UgcMusicLibEvent());
            final UgcEditActivity activity = (UgcEditActivity) page.getActivity();
            activity.a(new Runnable() {
                @Override
                public void run() {
                    ISupportFragment library = activity.a(UgcBGMFragment.class);
                    if (library == null) {
                        activity.b(UgcBGMFragment.newInstance(), page);
                    } else {
                        activity.a(library, page);
                    }
                }
            });
        } else if (model.isSel()) {
            musicName = BgmDownloadManager.getInstance().getFilePath(model.getMusic_url());
            musicStartPosition = 0;
            page.setSeekbarState(true);
        }
    }

    public void loadMusicList(String key, String from, String to) {
        MainAppManager.getInstance().getUgcMusicList(key, from, to, new RspCall<RealRsp<BGMModel[]>>(BGMModel[].class) {
            @Override
            public void onReturn(RealRsp<BGMModel[]> rsp) {
                if (rsp.data != null && adapter != null) {
                    songs.addAll(Arrays.asList(rsp.data));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    public int getSelectedPosition() {
        return savedPosition;
    }

    public void saveSelection() {
        for (BGMModel model : songs) {
            if (model.isSel()) {
                savedPosition = model.getPosition();
            }
        }
    }

    public void selectMusic(int position) {
        if (adapter != null) {
            adapter.selectItem(position);
        }
    }

    /**
     * A library tab's use button (on a worker thread): the track becomes the music page's choice
     * and the music page comes back.
     */
    public static void useLibraryMusic(Fragment from, BGMModel model, String tab) {
        final UgcEditActivity activity = from == null ? null : (UgcEditActivity) from.getActivity();
        if (activity == null) {
            return;
        }
        MainAppManager.getInstance().send(new UgcLIbConfirmEvent(tab));
        final UgcMusicMainFragment main = activity.a(UgcMusicMainFragment.class);
        if (main != null && main.getMusicPresenter() != null) {
            main.getMusicPresenter().useMusic(model);
        }
        activity.a(new Runnable() {
            @Override
            public void run() {
                activity.startMusic(activity.a(UgcBGMFragment.class));
            }
        });
    }

    private void useMusic(final BGMModel model) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                applyMusic(model);
            }
        });
    }

    private void applyMusic(BGMModel model) {
        BGMModel row = null;
        for (BGMModel song : songs) {
            song.setSel(false);
            if (song.getMusic_id() == model.getMusic_id() && songs.indexOf(song) > 1) {
                row = song;
            }
        }
        if (row == null) {
            row = model;
            songs.add(Math.min(2, songs.size()), row);
        }
        row.setSel(true);
        row.setMusicState(1);
        musicName = BgmDownloadManager.getInstance().getFilePath(row.getMusic_url());
        musicStartPosition = 0;
        UgcMusicMainFragment page = page();
        if (page != null) {
            page.setSeekbarState(true);
            adapter.notifyDataSetChanged();
        }
    }

    public void onShow() {
    }

    public void onHide() {
    }
}
