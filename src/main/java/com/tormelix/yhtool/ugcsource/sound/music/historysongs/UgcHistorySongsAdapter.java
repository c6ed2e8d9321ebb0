/*
 * Binds history background-music rows in a RecyclerView. Each row shows a circular cover and a
 * title, and when selected it also shows a use button plus a download ring or a pause icon. Row
 * taps run on a pooled thread and deselect every other selected row. They then either play the
 * already downloaded file through BgmPlayerManager or start a download through BgmDownloadManager.
 * Download callbacks update the shared BGMModel and post refreshes through the main-thread
 * handler, and every click reaches getRecItemClick() with action 1 (row), 2 (use) or 3 (delete).
 */
package com.tormelix.yhtool.ugcsource.sound.music.historysongs;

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
import com.tormelix.yhtool.ugcsource.other.download.BgmDownloadManager;
import com.tormelix.yhtool.ugcsource.other.download.BgmDownloadTask;
import com.lorvidor.dfn.sdk.listener.DownloadListener2;
import com.tormelix.yhtool.ugcsource.other.manager.BgmPlayerManager;
import com.tormelix.yhtool.ugcsource.other.data.db.BgmDatabaseHelper;
import com.tormelix.yhtool.ugcsource.other.mainapp.MainAppManager;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcLIbClkEvent;
import com.tormelix.yhtool.ugcsource.other.model.networkres.BGMModel;
import com.tormelix.yhtool.ugcsource.other.view.CircularMusicProgressBar;
import com.tormelix.yhtool.ugcsource.sound.main.UgcMusicMainAdapter;
import com.tormelix.yhtool.ugcsource.sound.main.UgcMusicMainFragment;
import com.tormelix.yhtool.ugcsource.util.ClickUtils;
import com.tormelix.yhtool.ugcsource.util.FileUtils;

import java.util.List;

public class UgcHistorySongsAdapter extends SimpleRecAdapter<BGMModel, RecyclerView.ViewHolder> {
    /**
     * Handler on the context's main looper, used so download callbacks and listener registration
     * reach the adapter's notify methods on the UI thread.
     */
    Handler mainHandler;
    /**
     * One set of Glide options is shared by every cover: the memory cache stays on, a placeholder
     * shows until the image arrives, and the result is cropped to a circle.
     */
    RequestOptions requestOptions ;

    public UgcHistorySongsAdapter(Context context, List<BGMModel> models) {
        super(context);
        // The list reference is stored as is, so the adapter and the caller work on the same
        // BGMModel objects and see each other's selection and state flags.
        this.data = models;
        requestOptions = new RequestOptions().skipMemoryCache(false)
                .placeholder(R.drawable.fragmentation_help)//图片加载出来前，显示的图片
                .circleCrop();
        mainHandler = new Handler(context.getMainLooper());
    }

    public ViewHolder createViewHolder(View root) {
        ViewHolder viewHolder = new ViewHolder(root);
        return viewHolder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_rec_music_allsongs;
    }

    @Override
    public RecyclerView.ViewHolder newViewHolder(View root) {
        return createViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindItem((ViewHolder) holder, pos);
    }

    public void bindItem(ViewHolder holder, final int position) {
        final BGMModel model = data.get(position);
        if (model==null)return;
        // The bound position is kept on the model so that download callbacks and refreshRunnable
        // can later call notifyItemChanged for this row.
        model.setPosition(position);
        // The tag lets downloadMusic and refreshRunnable get the model back from the holder alone.
        holder.itemLayout.setTag(model);
        Glide.with(holder.cover.getRootView())
                .load(model.getIcon_url())
                .apply(requestOptions)
                .into(holder.cover);
        holder.titleText.setText(model.getTitle());
        LogUtils.log("item.isSel() == " + model.isSel());
        // Selected rows show the use button and a ring or icon according to the music state; other
        // rows show the play icon and a white title.
        if (model.isSel()) {
            holder.setSelectionState(true, model);
        } else {
            holder.setSelectionState(false, model);
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored; everything after this runs on a pooled thread, so
                // onItemClick below is called off the main thread.
                if(ClickUtils.isFastDoubleClick()) return;
                ThreadPoolUtils.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (getRecItemClick()!=null){
                            String path;
                            // While this row's own file is still downloading, taps are dropped and
                            // the selection stays as it is.
                            if (BgmDownloadManager.getInstance().isDownloading(model.getMusic_url())){
                                LogUtils.log("正在下载...");
                                return;
                            }
                            // Every other selected row is cleared; if it has a pending download,
                            // that download is stopped and its state set to -1 so its ring hides,
                            // and playback stops.
                            for (BGMModel item_model : data){
                                if (item_model == null) continue;
                                if (model != item_model){
                                    if (item_model.isSel()){
                                        item_model.setSel(false);
                                        try {
                                            if (BgmDownloadManager.getInstance().isDownloading(item_model.getMusic_url())){
                                                BgmDownloadManager.getInstance().stopDownload(new String[]{item_model.getMusic_url()});
                                                item_model.setMusicState(-1);
                                            }
                                            BgmPlayerManager.getInstance().stop();

                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            // Toggles this row, e.g. tapping an unselected row whose file exists
                            // sets state 1 and plays it, while tapping it again clears the
                            // player's current music.
                            model.setSel(!model.isSel());
                            path = BgmDownloadManager.getInstance().getFilePath(model.getMusic_url());
                            if (!TextUtils.isEmpty(path) && FileUtils.isFileExists(path)){
                                if (model.isSel()){
                                    model.setMusicState(1);
                                    //上报
                                    MainAppManager.getInstance().send(new UgcLIbClkEvent("record",model.getPosition(),model.getMusic_id()));
                                    selectMusic(path,model);
                                }else{
                                    BgmPlayerManager.getInstance().setCurrentMusic(null);
                                }
                            }else{
                                model.setMusicState(0);
                                downloadMusic(model.getMusic_url(),holder);
                            }
                            // Runs after the state changes above, so the listener sees the new
                            // selection; action 1 marks a row tap.
                            getRecItemClick().onItemClick(position,model,1,holder);
                        }
                    }
                });
            }
        });
        holder.useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickUtils.isFastDoubleClick()) return;
                ThreadPoolUtils.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (getRecItemClick()!=null){
                            // Shows a toast and stops when the database is not open, not
                            // initialized or busy; no transaction is begun on these paths.
                            if (!BgmDatabaseHelper.getInstance().isOpen() || !BgmDatabaseHelper.getInstance().isInitialized()){
                                ToastUtils.showShort(context,"数据库初始化失败，请重启app code 096");
                                return;
                            }else if (BgmDatabaseHelper.getInstance().isBusy()){
                                ToastUtils.showShort(context,"数据库正在处理中，请稍后重试 code 098");
                                return;
                            }
                            // The finally block ends this transaction on every later path,
                            // including the early return when no record is found.
                            BgmDatabaseHelper.getInstance().beginTransaction();
                            try {
                                // Only the first record matching the music id is stamped with the
                                // current time.
                                List<BGMModel> models = BgmDatabaseHelper.getInstance().queryByMusicId(String.valueOf(model.getMusic_id()));
                                if (models!=null && models.size()>0){
                                    BGMModel model_2 = models.get(0);
                                    if (model_2!=null){
                                        model_2.setTime(System.currentTimeMillis());
                                        BgmDatabaseHelper.getInstance().update(model_2);
                                    }
                                    // Success is marked whenever the query returned rows, so
                                    // endTransaction keeps the update.
                                    BgmDatabaseHelper.getInstance().setTransactionSuccessful();
                                }else{
                                    ToastUtils.showShort(context,"选择失败，请稍后重试 code 097");
                                    return;
                                }

                            } catch (Exception e) {
                                LogUtils.logWithTag(UgcMusicMainAdapter.class.getSimpleName(), e.getMessage());
                            } finally {
                                BgmDatabaseHelper.getInstance().endTransaction();
                            }
                            getRecItemClick().onItemClick(position,model,2,holder);
                        }
                    }
                });
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickUtils.isFastDoubleClick()) return;
                ThreadPoolUtils.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (getRecItemClick()!=null){
                            // Action 3 leaves deletion to the listener; the adapter's list is not
                            // changed here.
                            getRecItemClick().onItemClick(position,model,3,holder);
                        }
                    }
                });
            }
        });
    }

    /**
     * Looks up each row view once, and keeps the selection drawing and a row refresh task with
     * them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemLayout;
        CircularMusicProgressBar progressBar;
        ImageView cover;
        ImageView playStateIcon;//播放、暂停图标
        TextView titleText;
        Button useButton;
        ImageView deleteButton;

        public ViewHolder(View executor) {
            super(executor);
            itemLayout = (RelativeLayout) executor.findViewById(R.id.rl_ugc_music_allsongs);
            useButton = (Button) executor.findViewById(R.id.bt_ugc_music_allsongs_use);
            progressBar = (CircularMusicProgressBar) executor.findViewById(R.id.pb_ugc_music_download_progress);
            cover = (ImageView) executor.findViewById(R.id.iv_ugc_music_allsongs);
            playStateIcon = (ImageView) executor.findViewById(R.id.iv_ugc_music_allsongs_playstate);
            titleText = (TextView) executor.findViewById(R.id.tv_ugc_music_allsongs);
            deleteButton = (ImageView) executor.findViewById(R.id.iv_ugc_music_allsongs_del);
            // The delete icon is always shown in this list.
            deleteButton.setVisibility(View.VISIBLE);
        }

        /**
         * For a selected row, states -1 and 1 hide the ring and show the pause icon, state 0 shows
         * the ring reset to zero and hides the icon, and any other value leaves their visibility
         * unchanged.
         */
        public void setSelectionState(boolean isSelected, BGMModel model) {
            if (model == null) return;
            if (isSelected) {
                useButton.setVisibility(View.VISIBLE);
                playStateIcon.setImageDrawable(getDrawable(R.drawable.edit_icon_musiclibrary_pause));
                titleText.setTextColor(getColor(R.color.title_text_bg));
                if (model.getMusicState() == -1) {
                    progressBar.clearAnimation();
                    progressBar.setVisibility(View.GONE);
                    playStateIcon.setVisibility(View.VISIBLE);
                } else if (model.getMusicState() == 0) {
                    progressBar.setValue(0.0f);
                    progressBar.setVisibility(View.VISIBLE);
                    playStateIcon.setVisibility(View.GONE);
                    LogUtils.log("setSelectionState -- "+model.getPosition()+" "+model.getProgress());
                } else if (model.getMusicState() == 1) {
                    progressBar.clearAnimation();
                    progressBar.setVisibility(View.GONE);
                    playStateIcon.setVisibility(View.VISIBLE);
                }
            } else {
                // Unselected rows hide the ring and the use button whatever their music state is.
                progressBar.setVisibility(View.GONE);
                useButton.setVisibility(View.GONE);
                playStateIcon.setImageDrawable(getDrawable(R.drawable.edit_icon_musiclibrary_play));
                titleText.setTextColor(getColor(R.color.white));
            }
        }

        /**
         * Redraws the row of the model tagged on this holder, using the position stored in
         * bindItem.
         */
        public Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.log("rl_ugc_music_allsongs.getTag() == " + itemLayout.getTag());
                if (itemLayout != null && itemLayout.getTag() != null) {
                    BGMModel model = ((BGMModel) itemLayout.getTag());
                    notifyItemChanged(model.getPosition());
                }
            }
        };
    }

    /**
     * The model comes from the holder's tag rather than from musicUrl, and nothing happens if the
     * row was never bound; each callback compares URLs so only events for this model's URL change
     * it.
     */
    public void downloadMusic(String musicUrl, final ViewHolder holder) {
        LogUtils.log("downloadFile ---- 1 " );
        final BGMModel model = (BGMModel) holder.itemLayout.getTag();
        if (model==null) return;
        LogUtils.log("downloadFile ---- 2 " + model.getMusic_url());
        // The existing task is fetched first; if there is one, its listeners are removed before
        // this listener is added, so only this row hears the URL's events.
        final BgmDownloadTask task = BgmDownloadManager.getInstance().getTask(model.getMusic_url());
        final DownloadListener2 downloadListener = new DownloadListener2() {
            // Last progress fraction seen; a repeat of the same value is dropped at once.
            float lastProgress = 0;
            @Override
            public void onStart(String url) {
                LogUtils.log("onStart == " + url);
                // A start sets state 0, and a selected row gets a posted refresh so its ring
                // appears.
                if (url != null && model.getMusic_url() != null && url.equals(model.getMusic_url())){
                    model.setMusicState(0);
                    if (model!=null && model.isSel()){
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyItemChanged(model.getPosition());
                            }
                        });
                    }
                }
            }

            @Override
            public void onFinished(String url) {
                LogUtils.log("onFinished == 1" );
                if (url != null && model.getMusic_url() != null && url.equals(model.getMusic_url())){
                    // A finish sets state 1; if the row is still selected, the click is reported,
                    // the downloaded file plays and a full refresh is posted so every row redraws.
                    model.setMusicState(1);
                    if (model.isSel()){
                        //上报
                        MainAppManager.getInstance().send(new UgcLIbClkEvent("record",model.getPosition(),model.getMusic_id()));
                        selectMusic(BgmDownloadManager.getInstance().getFilePath(model.getMusic_url()),model);
                        if (mainHandler!=null){
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onStopped(String url) {

            }

            @Override
            public void onError(String url) {

            }

            @Override
            public void onProgress(float progress, String url) {
                LogUtils.log("onProgress == " + progress + " " + model.getPosition());
                if (lastProgress == progress) return;
                lastProgress = progress;
                if (url != null && model.getMusic_url() != null && url.equals(model.getMusic_url())) {
                    // Progress is stored only in steps of ten, e.g. 0.5 becomes 50 and is kept,
                    // while 0.37 becomes 37 and is skipped; no refresh is triggered here.
                    int progress_ = (int) (progress * 100);
                    if (progress_ % 10 == 0) {
                        model.setProgress(progress_);
                    }
                }
            }
        };

        // Listener registration is posted to the main thread, while the download below is
        // requested at once on the calling thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (task != null) {
                    task.removeListeners();
                    BgmDownloadManager.getInstance().addListener(model.getMusic_url(), downloadListener);
                }else{
                    BgmDownloadManager.getInstance().addListener(model.getMusic_url(), downloadListener);
                }
            }
        });
        BgmDownloadManager.getInstance().download(new String[]{musicUrl});
    }

    /**
     * The context is cast to UgcEditActivity, so the adapter must be built with that activity; the
     * fragment returned by editActivity.a is passed to play with the path and model.
     */
    public void selectMusic(String bgmPath,BGMModel model){
        if (context!=null){
            UgcEditActivity editActivity = (UgcEditActivity) context;
            UgcMusicMainFragment mUgcMusicMainFragment = editActivity.a(UgcMusicMainFragment.class);
            LogUtils.log("mUgcMusicMainFragment == "+mUgcMusicMainFragment);
            BgmPlayerManager.getInstance().play(bgmPath, mUgcMusicMainFragment, model);
        }
    }
}
