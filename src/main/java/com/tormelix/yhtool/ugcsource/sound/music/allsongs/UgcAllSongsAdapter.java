/*
 * Backs a RecyclerView of background-music songs, where each row tap runs on a pool thread and
 * leaves at most one song selected. The tap deselects any other selected song, stopping its
 * download and the player, then toggles this song and either downloads it or plays or clears its
 * downloaded file. The use button records the song in the BGM database and reports action 2 if the
 * player holds this song's file. Each BGMModel carries its own selection flag, download state (-1,
 * 0, 1), progress and list position, which the download listener and updateSelectionState read and
 * write.
 */
package com.tormelix.yhtool.ugcsource.sound.music.allsongs;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormelix.other.util.LogUtils;
import com.tormelix.other.util.ThreadPoolUtils;
import com.tormelix.other.util.ToastUtils;
import com.tormelix.other.view.xrecyclerview.adapter.SimpleRecAdapter;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.other.data.db.BgmDatabaseHelper;
import com.tormelix.yhtool.ugcsource.other.download.BgmDownloadManager;
import com.tormelix.yhtool.ugcsource.other.download.BgmDownloadTask;
import com.lorvidor.dfn.sdk.listener.DownloadListener2;
import com.tormelix.yhtool.ugcsource.other.mainapp.MainAppManager;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcLIbClkEvent;
import com.tormelix.yhtool.ugcsource.other.model.networkres.BGMModel;
import com.tormelix.yhtool.ugcsource.other.manager.BgmPlayerManager;
import com.tormelix.yhtool.ugcsource.other.view.CircularMusicProgressBar;
import com.tormelix.yhtool.ugcsource.sound.main.UgcMusicMainAdapter;
import com.tormelix.yhtool.ugcsource.sound.main.UgcMusicMainFragment;
import com.tormelix.yhtool.ugcsource.util.ClickUtils;
import com.tormelix.yhtool.ugcsource.util.FileUtils;

import java.util.List;

public class UgcAllSongsAdapter extends SimpleRecAdapter<BGMModel, RecyclerView.ViewHolder> {

    //使用glide开始---------------------------------------------------------------------------------
    RequestOptions glideOptions;
    //使用glide结束---------------------------------------------------------------------------------
    Handler mainHandler;


    public UgcAllSongsAdapter(Context context, List<BGMModel> list) {
        super(context);

        this.data = list;
        //使用glide开始---------------------------------------------------------------------------------
        glideOptions = new RequestOptions().skipMemoryCache(false).placeholder(R.drawable.fragmentation_help).circleCrop();
        //使用glide结束---------------------------------------------------------------------------------
        mainHandler = new Handler(context.getMainLooper());
        // The returned instance is discarded; the call only obtains the download manager singleton
        // up front.
        BgmDownloadManager.getInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_rec_music_allsongs;
    }

    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Binds one row: stamps the position into the model, stores the model as itemLayout's tag for
     * startDownload to read back, loads cover and title, applies the selected or unselected look,
     * and installs row and use-button listeners that capture this song, holder and position.
     */
    public void bindItem(final ViewHolder holder, final int position) {
        final BGMModel song = data.get(position);
        if (song != null) {
            // The position is kept in the model so the download listener can later refresh this
            // row with notifyItemChanged(song.getPosition()).
            song.setPosition(position);
            holder.itemLayout.setTag(song);
            Glide.with(holder.coverImage.getRootView()).load(song.getIcon_url()).apply(glideOptions).into(holder.coverImage);
            holder.titleText.setText(song.getTitle());
            LogUtils.log("item.isSel() == " + song.getTitle());
            if (song.isSel()) {
                //音乐被选中
                holder.updateSelectionState(true, song);
            } else {
                //音乐没选中
                holder.updateSelectionState(false, song);
            }

            //主项点击监听
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick()) return;
                    // Everything below runs on a pool thread, so the model changes, player calls
                    // and the onItemClick callback all happen off the main thread.
                    ThreadPoolUtils.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (getRecItemClick() != null) {
                                //是否在加载中
                                if (BgmDownloadManager.getInstance().isDownloading(song.getMusic_url())) {
                                    LogUtils.log("正在下载...");
                                } else {
                                    //数据调整
                                    for (BGMModel item : data) {
                                        if (item != null) {
                                            if (song == item || !item.isSel())
                                                continue;

                                            item.setSel(false);

                                            try {
                                                if (BgmDownloadManager.getInstance().isDownloading(item.getMusic_url())) {
                                                    BgmDownloadManager.getInstance().stopDownload(new String[]{item.getMusic_url()});
                                                    item.setMusicState(-1);
                                                }
                                                BgmPlayerManager.getInstance().stop();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    //UI调整
                                    boolean isSelected = !song.isSel();
                                    song.setSel(isSelected);
                                    final String dPath = BgmDownloadManager.getInstance().getFilePath(song.getMusic_url());
                                    LogUtils.log("-----1----- " + dPath);

                                    // With no known path or a missing file the song goes to state
                                    // 0 and downloads, and the listener plays it on finish if it
                                    // is still selected. Otherwise it is state 1 and either plays
                                    // with a report event "ALL" or, if now deselected, clears the
                                    // player's current music.
                                    if (TextUtils.isEmpty(dPath) || (!FileUtils.isFileExists(dPath))) {
                                        //下载
                                        song.setMusicState(0);
                                        startDownload(song.getMusic_url(), holder);
                                    } else {
                                        LogUtils.log("-----2----- ");
                                        //播放或者暂停
                                        song.setMusicState(1);
                                        if (song.isSel()) {
                                            MainAppManager.getInstance().send(new UgcLIbClkEvent("ALL", position, song.getMusic_id()));
                                            showSelectedMusic(dPath, song);
                                        } else {
                                            BgmPlayerManager.getInstance().setCurrentMusic(null);
                                        }
                                    }

                                    // Action code 1 reports a row tap; the use button reports code
                                    // 2.
                                    getRecItemClick().onItemClick(position, song, 1, holder);
                                }
                            }
                        }
                    });

                }
            });

            //使用点击监听
            holder.useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick()) return;

                    ThreadPoolUtils.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Set true only if the update or insert below returns something other
                            // than -1.
                            boolean isSqliteSel = false;
                            // A database that is uninitialised or closed shows toast code 096, and
                            // a busy one shows 098; both return before any write or callback.
                            if (BgmDatabaseHelper.getInstance().isInitialized() && BgmDatabaseHelper.getInstance().isOpen()) {
                                if (BgmDatabaseHelper.getInstance().isBusy()) {
                                    ToastUtils.showShort(context, "数据库正在处理中，请稍后重试 code 098");
                                    return;
                                } else {
                                    //数据库存在<50，继续在数据库存储；=50，开启删除线程，
                                    BgmDatabaseHelper.getInstance().beginTransaction();
                                    try {
                                        List<BGMModel> bgmList = BgmDatabaseHelper.getInstance().queryByMusicId(String.valueOf(song.getMusic_id()));
                                        if (bgmList != null && bgmList.size() > 0) {
                                            BGMModel tempBgm = bgmList.get(0);
                                            if (tempBgm != null) {
                                                tempBgm.setTime(System.currentTimeMillis());
                                                isSqliteSel = BgmDatabaseHelper.getInstance().update(tempBgm) != -1;
                                            }
                                        } else {
                                            BgmDatabaseHelper.getInstance().checkLimit(50);

                                            long time = System.currentTimeMillis();
                                            song.setTime(time);
                                            if (BgmDatabaseHelper.getInstance().insert(song) != -1) {
                                                isSqliteSel = true;
                                            }
                                        }
                                        BgmDatabaseHelper.getInstance().setTransactionSuccessful();
                                    } catch (Exception e) {
                                        LogUtils.logWithTag(UgcMusicMainAdapter.class.getSimpleName(), e.getMessage());
                                    } finally {
                                        BgmDatabaseHelper.getInstance().endTransaction();
                                    }
                                }
                            } else {
                                ToastUtils.showShort(context, "数据库初始化失败，请重启app code 096");
                                return;
                            }

                            if (!isSqliteSel) {
                                ToastUtils.showShort(context, "选择失败，请稍后重试 code 097");
                            } else {
                                LogUtils.log("sqlite ----- 10");
                                // The listener hears code 2 only when the player is prepared and
                                // its current path equals this song's file path. A prepared player
                                // with another file does nothing more, and an unprepared one shows
                                // a loading toast.
                                if (BgmPlayerManager.getInstance().isPrepared()) {
                                    String dPath = BgmDownloadManager.getInstance().getFilePath(song.getMusic_url());
                                    String currMusic = BgmPlayerManager.getInstance().getCurrentPath();
                                    if (currMusic != null && dPath != null && currMusic.equals(dPath)) {
                                        if (getRecItemClick() != null) {
                                            getRecItemClick().onItemClick(position, song, 2, holder);
                                        }
                                    }
                                } else {
                                    ToastUtils.showShort(context, "加载中，请稍后再试～");
                                }
                            }

                        }
                    });
                }
            });
        }
    }


    /**
     * Requests the download of url and attaches a listener that updates the model from holder's
     * tag (set in bindItem), returning early when there is no tag. Listener registration is queued
     * to the main thread, while download() is called at once on the calling thread.
     */
    public void startDownload(String url, final ViewHolder holder) {
        LogUtils.log("downloadFile ---- 1 ");

        final BGMModel song = (BGMModel) holder.itemLayout.getTag();
        if (song == null)
            return;

        LogUtils.log("downloadFile ---- 2 " + song.getMusic_url());

        final BgmDownloadTask bgmDownloadTask = BgmDownloadManager.getInstance().getTask(song.getMusic_url());
        final DownloadListener2 mDownloadListener = new DownloadListener2() {
            // Last progress seen, so repeated equal values are dropped.
            float lastProgress = 0;

            @Override
            public void onStart(String url) {
                LogUtils.log("onStart == " + url);
                // Events whose URL differs from this song's music_url are ignored.
                if (null != url && null != song.getMusic_url() && url.equals(song.getMusic_url())) {
                    song.setMusicState(0);
                    if (song != null && song.isSel()) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyItemChanged(song.getPosition());
                            }
                        });
                    }

                }
            }

            @Override
            public void onPause(String url) {

            }

            @Override
            public void onProgress(float progress, String url) {
                LogUtils.log("onProgress == " + progress + " " + song.getPosition());
                if (lastProgress == progress) {
                    return;
                } else {
                    lastProgress = progress;
                }

                if (null != url && null != song.getMusic_url() && url.equals(song.getMusic_url())) {
                    // Scaled by 100 and stored only at multiples of 10: 0.5 gives 50 and is saved,
                    // 0.25 gives 25 and is dropped.
                    int tempP = (int) (progress * 100);
                    if (tempP % 10 == 0)
                        song.setProgress(tempP);
                }

            }

            @Override
            public void onFinished(String url) {
                LogUtils.log("onFinished == 1");

                if (null != url && null != song.getMusic_url() && url.equals(song.getMusic_url())) {
                    song.setMusicState(1);
                    // If the song is still selected when its download ends, it is reported as
                    // "record" and played at once, then the whole list is refreshed on the main
                    // thread.
                    if (song.isSel()) {
                        //下载完成之后，看是否选择，若已选择，需立即显示播放路径
                        MainAppManager.getInstance().send(new UgcLIbClkEvent("record", song.getPosition(), song.getMusic_id()));

                        String path = BgmDownloadManager.getInstance().getFilePath(song.getMusic_url());
                        showSelectedMusic(path, song);
                        if (null != mainHandler)
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            });
                    }
                }
            }

            @Override
            public void onException(String url) {

            }
        };

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Both branches add the same listener; an existing task first has removeListeners
                // called on it.
                if (null != bgmDownloadTask) {
                    bgmDownloadTask.removeListeners();
                    BgmDownloadManager.getInstance().addListener(song.getMusic_url(), mDownloadListener);
                } else {
                    BgmDownloadManager.getInstance().addListener(song.getMusic_url(), mDownloadListener);
                }
            }
        });

        BgmDownloadManager.getInstance().download(new String[]{url});


    }

    /**
     * Passes dPath and the model to BgmPlayerManager.play along with the fragment returned by the
     * activity's a(UgcMusicMainFragment.class) call; context must be a UgcEditActivity or the cast
     * throws ClassCastException.
     */
    public void showSelectedMusic(String dPath, BGMModel mBGMModel) {
        if (context != null) {
            UgcMusicMainFragment mUgcMusicMainFragment = ((UgcEditActivity) context).a(UgcMusicMainFragment.class);
            LogUtils.log("mUgcMusicMainFragment == " + mUgcMusicMainFragment);
            BgmPlayerManager.getInstance().play(dPath, mUgcMusicMainFragment, mBGMModel);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        Button useButton;
        CircularMusicProgressBar downloadProgress;
        ImageView coverImage;
        ImageView playStateIcon;
        ImageView deleteIcon;
        TextView titleText;

        public ViewHolder(View itemView) {
            super(itemView);

            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_ugc_music_allsongs);
            useButton = (Button) itemView.findViewById(R.id.bt_ugc_music_allsongs_use);
            downloadProgress = (CircularMusicProgressBar) itemView.findViewById(R.id.pb_ugc_music_download_progress);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_ugc_music_allsongs);
            playStateIcon = (ImageView) itemView.findViewById(R.id.iv_ugc_music_allsongs_playstate);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_ugc_music_allsongs_del);
            titleText = (TextView) itemView.findViewById(R.id.tv_ugc_music_allsongs);
        }


        //选中item之后，图标状态
        public void updateSelectionState(boolean isSelect, BGMModel item) {
            if (item == null) return;
            if (isSelect) {
                useButton.setVisibility(View.VISIBLE);
                playStateIcon.setImageDrawable(getDrawable(R.drawable.edit_icon_musiclibrary_pause));
                titleText.setTextColor(getColor(R.color.title_text_bg));

                if (item.getMusicState() == -1) {
                    downloadProgress.clearAnimation();
                    downloadProgress.setVisibility(View.GONE);
                    playStateIcon.setVisibility(View.VISIBLE);
                } else if (item.getMusicState() == 0) {
                    downloadProgress.setValue(0);
                    downloadProgress.setVisibility(View.VISIBLE);
                    playStateIcon.setVisibility(View.GONE);
                    LogUtils.log("setSelectionState -- " + item.getPosition() + " " + item.getProgress());
                } else if (item.getMusicState() == 1) {
                    downloadProgress.clearAnimation();
                    downloadProgress.setVisibility(View.GONE);
                    playStateIcon.setVisibility(View.VISIBLE);
                }
            } else {
                downloadProgress.setVisibility(View.GONE);
                useButton.setVisibility(View.GONE);
                playStateIcon.setImageDrawable(getDrawable(R.drawable.edit_icon_musiclibrary_play));
                titleText.setTextColor(getColor(R.color.white));

            }
        }

    }

    @Override
    public RecyclerView.ViewHolder newViewHolder(View view) {
        return createViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes every holder came from newViewHolder, which always builds this
        // adapter's ViewHolder.
        bindItem((ViewHolder) holder, position);
    }
}
