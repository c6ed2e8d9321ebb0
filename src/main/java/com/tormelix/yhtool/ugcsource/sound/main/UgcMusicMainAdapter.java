/*
 * Adapter for a scrolling list of background music entries. Each bind draws one BGMModel's cover,
 * title and selection state. Rows 0 and 1 are fixed entries drawn from resource icons, and row 0
 * also swaps in its own drawable. A tap runs on a pool thread, where it: records the choice in the
 * SQLite store (refreshing the timestamp of an existing row, or inserting a new one); clears the
 * previous selection, stopping its download and the player; then selects the tapped entry and
 * plays its local file or starts a download. The BGMModel fields sel, musicState, progress and
 * position are the shared state. Binding, the click worker, the download listener and selectItem
 * all read and write them, and UI refreshes go through mainHandler.
 */
package com.tormelix.yhtool.ugcsource.sound.main;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.tormelix.yhtool.ugcsource.other.manager.BgmSelectionController;
import com.tormelix.yhtool.ugcsource.other.data.db.BgmDatabaseHelper;
import com.tormelix.yhtool.ugcsource.other.model.networkres.BGMModel;
import com.tormelix.yhtool.ugcsource.other.view.CircularMusicProgressBar;
import com.tormelix.yhtool.ugcsource.util.ClickUtils;
import com.tormelix.yhtool.ugcsource.util.FileUtils;

import java.util.List;

/**
 * Rows are BGMModel items; the holder type is declared as the generic RecyclerView.ViewHolder, but
 * every holder this adapter creates is the inner ViewHolder.
 */
public class UgcMusicMainAdapter extends SimpleRecAdapter<BGMModel, RecyclerView.ViewHolder> {

    // SimpleRecAdapter
    @Override
    public RecyclerView.ViewHolder newViewHolder(View view) {
        // Routing through createViewHolder keeps every holder an inner ViewHolder, which the cast
        // in onBindViewHolder depends on.
        return createViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds only because newViewHolder never returns any other holder type.
        ViewHolder holder2 = (ViewHolder) holder;
        bindData(holder2, position);
    }

    /**
     * Shared by every cover load: circle crop, a placeholder until the image arrives, and memory
     * caching left on.
     */
    RequestOptions glideOptions;

    /**
     * Bound to the main looper, because the click worker and the download callbacks run off the
     * main thread and must post RecyclerView notifications back here.
     */
    Handler mainHandler;

    public UgcMusicMainAdapter(Context context, List<BGMModel> BGMModel) {
        super(context);
        // The caller's list is kept as the adapter data, so changes made to its BGMModel objects
        // show up on the next bind.
        this.data = BGMModel;

        glideOptions = new RequestOptions()
                .skipMemoryCache(false)
                .placeholder(R.drawable.fragmentation_help)
                .circleCrop();

        // Taken from the context passed in, so the handler posts to the UI thread no matter which
        // thread builds the adapter.
        mainHandler = new Handler(context.getMainLooper());
    }

    // SimpleRecAdapter
    @Override
    public int getLayoutId() {
        return R.layout.item_rec_music_main;
    }

    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    public void bindData(final ViewHolder holder, final int position) {
        // A null entry returns before any view is touched, so a recycled holder keeps whatever the
        // previous row drew.
        final BGMModel BGMModel = data.get(position);
        if (BGMModel == null) return;

        // The stored position is what the click worker, the download listener, refreshRunnable and
        // selectItem use to identify this row; it only matches the list index after the item has
        // been bound at least once.
        BGMModel.setPosition(position);

        // The tag lets downloadMusic and refreshRunnable get the model back from the holder alone.
        holder.rootLayout.setTag(BGMModel);

        // For rows 2 and up the icon is a URL; for rows 0 and 1 this load is replaced just below
        // by a resource id parsed from the same string.
        Glide.with(holder.coverImage.getRootView()).load(BGMModel.getIcon_url()).apply(glideOptions).into(holder.coverImage);
        LogUtils.log("item.isSel() == " + BGMModel.isSel() + " " + BGMModel.getPosition());
        holder.titleText.setText(BGMModel.getTitle());
        if (BGMModel.isSel()) {      //是否选中
            // Rows 0 and 1 never show the play icon or download progress, whatever their music
            // state.
            if (position <= 1) {
                LogUtils.log("-------------4");
                holder.playStateIcon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.titleText.setTextColor(getColor(R.color.title_text_bg));
                try {
                    // 前两项的图标地址为资源 id
                    int iconRes = Integer.valueOf(BGMModel.getIcon_url());
                    // If the icon string does not parse as an integer, the exception is only
                    // printed and the URL load started above stays in place.
                    Glide.with(holder.coverImage.getRootView())
                            .load(iconRes).apply(glideOptions).into(holder.coverImage);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Row 0 then overrides the cover with the fixed selected-state drawable.
                if (position == 0) { //无
                    holder.titleText.setTextColor(getColor(R.color.title_text_bg));
                    holder.coverImage.setImageDrawable(getDrawable(R.drawable.edit_icon_bgmmenu_none_select));
                }
            } else {
                // From row 2 on, the holder picks colour, progress ring and play icon from the
                // music state.
                holder.setSelectionState(true, BGMModel);
            }

        } else {
            // The same fixed-row handling for the unselected case, with white titles and the plain
            // row-0 drawable.
            if (position <= 1) {
                holder.playStateIcon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.titleText.setTextColor(getColor(R.color.white));
                try {
                    int iconRes = Integer.valueOf(BGMModel.getIcon_url());
                    Glide.with(holder.coverImage.getRootView())
                            .load(iconRes).apply(glideOptions).into(holder.coverImage);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (position == 0) { //无
                    holder.titleText.setTextColor(getColor(R.color.white));
                    holder.coverImage.setImageDrawable(getDrawable(R.drawable.edit_icon_bgmmenu_none));
                }
            } else {
                holder.setSelectionState(false, BGMModel);
            }
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are dropped before any work is queued.
                if (ClickUtils.isFastClick()) return;

                // Everything below runs on a pool thread, including the database transaction, the
                // toasts and the item-click callback.
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Without a registered click listener a tap does nothing at all, not even
                        // the database write.
                        if(getRecItemClick() == null) return;
                        // Row 1 skips the database, selection and playback steps and only reports
                        // the tap.
                        if (BGMModel.getPosition() == 1) {
                            getRecItemClick().onItemClick(position, BGMModel, 1, holder);
                            return;
                        }

                        // While this entry's file is still downloading, further taps are ignored
                        // so no second download or selection change starts.
                        if (BgmDownloadManager.getInstance().isDownloading(BGMModel.getMusic_url())) {
                            LogUtils.log("正在下载...");
                            return;
                        }

                            // Each database failure is reported with its own toast code and ends
                            // the tap before the transaction begins.
                            if(BgmDatabaseHelper.getInstance().isInitialized() == false || BgmDatabaseHelper.getInstance().isOpen() == false){
                                ToastUtils.showShort(context,"数据库初始化失败，请重启app code 096");
                                return;
                            }

                            if(BgmDatabaseHelper.getInstance().isBusy()){
                                ToastUtils.showShort(context,"数据库正在处理中，请稍后重试 code 098");
                                return;
                            }

                            //数据库需要的操作
                            BgmDatabaseHelper.getInstance().beginTransaction();
                            // Stays false unless the update or insert returns a row result other
                            // than -1, or if any exception is thrown inside the transaction.
                            boolean done = false;
                            try{
                                LogUtils.log("sqlite ----- 1");
                                // The music id decides between refreshing the timestamp of an
                                // existing record and inserting the entry as a new record.
                                List<BGMModel> list = BgmDatabaseHelper.getInstance().queryByMusicId( String.valueOf(BGMModel.getMusic_id()) );
                                if(list != null && list.size() > 0){
                                    LogUtils.log("sqlite ----- 2");

                                    BGMModel bgmBand = list.get(0);
                                    if(bgmBand != null) {
                                        bgmBand.setTime(System.currentTimeMillis());
                                        long x = BgmDatabaseHelper.getInstance().update(bgmBand); //修改
                                        if(x != -1){
                                            done = true;
                                        }else{
                                            done = false;
                                        }
                                    }
                                }else{
                                    LogUtils.log("sqlite ----- 3");
                                    // Called with a cap of 50 before every new insert; an existing
                                    // entry only has its timestamp updated.
                                    BgmDatabaseHelper.getInstance().checkLimit(50);
                                    long time = System.currentTimeMillis();
                                    BGMModel.setTime(time);
                                    long longx = BgmDatabaseHelper.getInstance().insert(BGMModel);

                                    if(longx != -1){
                                        done = true;
                                    }
                                    LogUtils.log("sqlite ----- 3 "+done+" "+longx);
                                }

                                LogUtils.log("sqlite ----- 4");
                                // This is reached even when done is false, so the transaction
                                // commits whatever succeeded; failure is reported through done
                                // instead.
                                BgmDatabaseHelper.getInstance().setTransactionSuccessful();
                            }catch (Exception ex){
                                LogUtils.logWithTag(UgcMusicMainAdapter.class.getSimpleName(),ex.getMessage());
                            }finally {
                                // In finally so every beginTransaction above is matched by an end,
                                // even when the query or write throws.
                                BgmDatabaseHelper.getInstance().endTransaction();
                            }

                            LogUtils.log("sqlite ----- 5");

                            // 出现异常时无法添加到数据库时提示一下
                            if(done == false){
                                // The selection is left unchanged when the record could not be
                                // written.
                                ToastUtils.showShort(context, "选择失败，请稍后重试 code 097");
                                return;
                            }

                            LogUtils.log("sqlite ----- 10");

                            //上一次选中的修改一下状态
                            for (BGMModel item : data) {
                                if (item != null && item.isSel() == true) {
                                    LogUtils.log("mBGMModel.isSel() == " + item.isSel() + "  " + item.getPosition());
                                    // Tapping the row that is already selected ends here, with no
                                    // toggle and no callback, though its timestamp was already
                                    // refreshed. For example, with row 3 selected, a second tap on
                                    // row 3 matches here and returns.
                                    if (item.getPosition() == BGMModel.getPosition() && BGMModel.getPosition() != 1) {
                                        return;
                                    } else {
                                        // Every other selected item is cleared. If its file was
                                        // still downloading, that download is stopped and its
                                        // state reset to -1, and the player is stopped each time.
                                        item.setSel(false);
                                    }

                                    try {
                                        if (BgmDownloadManager.getInstance().isDownloading(item.getMusic_url())) {
                                            BgmDownloadManager.getInstance().stopDownload(new String[]{item.getMusic_url()});
                                            item.setMusicState(-1);
                                        }

                                        //停止当前音频播放
                                        BgmPlayerManager.getInstance().stop();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }


                            //点击逻辑
                            boolean selectedState = BGMModel.isSel();
                            // A selected tapped row already returned above, so for the taps that
                            // reach this point the toggle turns selection on.
                            selectedState = !selectedState;
                            BGMModel.setSel(selectedState);
                            // Rows 0 and 1 change selection only; they have no file to play or
                            // fetch.
                            if(BGMModel.getPosition() > 1){
                                String filePath = BgmDownloadManager.getInstance().getFilePath(BGMModel.getMusic_url());
                                //文件存在，直接播放
                                if (!TextUtils.isEmpty(filePath) && FileUtils.isFileExists(filePath)) {
                                    if (BGMModel.isSel()) {
                                        // State 1 marks the entry as playable before playback
                                        // starts, so the play icon shows on the next bind.
                                        BGMModel.setMusicState(1);
                                        playMusic(filePath, BGMModel);
                                    } else {
                                        BgmPlayerManager.getInstance().setCurrentMusic(null);
                                    }
                                } else {
                                    //下载
                                    BGMModel.setMusicState(0);
                                    downloadMusic(BGMModel.getMusic_url(), holder);
                                }
                            }

                            //选中项回调
                            getRecItemClick().onItemClick(position, BGMModel, 1,holder);
                    }
                });

            }
        });


    }

    //下载音乐
    public void downloadMusic(final String url, final ViewHolder holder) {
        // The model comes from the view's tag rather than from the url argument, and the listener
        // below compares callbacks against this model's url.
        BGMModel item = (BGMModel) holder.rootLayout.getTag();
        if (item == null || holder == null) return;

        // Any existing task for this url is looked up now, but it is only stopped later inside the
        // main-thread runnable.
        final BgmDownloadTask task = BgmDownloadManager.getInstance().getTask(item.getMusic_url());
        final DownloadListener2 listener = new DownloadListener2() {

            // Kept per listener so repeated identical progress values are skipped.
            float lastProgress = 0;

            @Override
            public void onFinished(String x) {

                // Each callback ignores urls other than this item's, so one listener never updates
                // another row.
                if (x != null) {
                    if (item.getMusic_url() == null) return;
                    if (!x.equals(item.getMusic_url())) {
                        return;
                    }
                    // Marked playable even if the item was deselected meanwhile, so a later tap
                    // finds the file and plays it directly.
                    item.setMusicState(1);
                    if (item.isSel()) {
                        Toast.makeText(holder.playStateIcon.getContext(), "下载完成!", Toast.LENGTH_SHORT).show();
                        //开始自动播放
                        playMusic(BgmDownloadManager.getInstance().getFilePath(item.getMusic_url()), item);

                        // Only a still-selected item triggers playback and a full refresh, posted
                        // so the notification runs on the main thread.
                        if (mainHandler != null) {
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
            public void onProgress(float progress, String x) {
                LogUtils.log("onProgress == "+progress+" "+item.getPosition());

                // A repeated value returns before the url check, so nothing is recorded twice in a
                // row.
                if (lastProgress == progress) return;
                lastProgress = progress;

                if (x != null) {
                    if (item.getMusic_url() == null) return;
                    if (!x.equals(item.getMusic_url())) {
                        return;
                    }
                    // The fraction is truncated to a percentage: 0.3 gives 30 and is stored, 0.35
                    // gives 35 and is skipped, and 0.2999 gives 29 and is also skipped.
                    int pro = (int) (progress * 100);
                    // 每 10% 记录一次进度
                    if (pro % 10 == 0) {
                        item.setProgress(pro);
                    }

                }
            }

            @Override
            public void onError(String x) {
            }

            @Override
            public void onCancel(String x) {
            }

            @Override
            public void onStart(String x) {
                LogUtils.log("onStart == "+x);
                if (x != null) {
                    if (item.getMusic_url() == null) return;
                    if (!x.equals(item.getMusic_url())) {
                        return;
                    }
                    // State 0 is set for every matching start; only a selected item also gets its
                    // row refreshed.
                    item.setMusicState(0);
                    if (item == null || item.isSel() == false) return;

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The stored position identifies the row, so only that item is
                            // re-bound.
                            notifyItemChanged(item.getPosition());
                        }
                    });
                }
            }
        };

        // Registering the listener and starting the download happen on the main thread. An
        // existing task is stopped first, then the listener is added and the download started for
        // the url argument.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //任务已存在
                if (task != null) {
                    task.stop();
                    BgmDownloadManager.getInstance().addListener(item.getMusic_url(), listener);
                } else {
                    //设置任务的监听
                    BgmDownloadManager.getInstance().addListener(item.getMusic_url(), listener);
                }
                BgmDownloadManager.getInstance().download(new String[]{url});
            }
        });

    }

    //播放音乐
    public void playMusic(String path, BGMModel BGMModel) {
        // Nothing is played without a context or a non-empty path.
        if(context == null || TextUtils.isEmpty(path)) return;

        // The context must be a UgcEditActivity or this cast throws; the result of its a call goes
        // to the player with the model.
        UgcMusicMainFragment mgFragment = ((UgcEditActivity)context).a(UgcMusicMainFragment.class);
        LogUtils.log("mUgcMusicMainFragment == "+mgFragment);
        BgmPlayerManager.getInstance().play(path,mgFragment,BGMModel);

        //改变选择状态
        BgmSelectionController.getInstance().updateState();
    }

    //选中items并显示
    public void selectItem(int position) {
        // Clears every selected item and selects the one whose stored position equals the
        // argument, notifying each changed row. If the target was already selected it is cleared
        // and set again, so its row is notified twice; an item never bound still has no stored
        // position to match.
        for (BGMModel item : data) {
            if (item == null) continue;
            if (item.isSel()) {
                item.setSel(false);
                notifyItemChanged(item.getPosition());
            }
            if (item.getPosition() == position) {
                LogUtils.log("selMusicItem == " + item.getTitle());
                item.setSel(true);
                notifyItemChanged(item.getPosition());
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * View references are looked up once per holder and reused on every bind.
         */
        ImageView coverImage;
        ImageView playStateIcon;
        CircularMusicProgressBar progressBar;
        TextView titleText;
        RelativeLayout rootLayout;

        public ViewHolder(View root) {
            super(root);
            coverImage = (ImageView) root.findViewById(R.id.iv_ugc_music_main);
            playStateIcon = (ImageView) root.findViewById(R.id.iv_ugc_music_main_playstate);
            progressBar = (CircularMusicProgressBar) root.findViewById(R.id.pb_ugc_music_download_progress);
            titleText = (TextView) root.findViewById(R.id.tv_ugc_music_main);
            rootLayout = (RelativeLayout) root.findViewById(R.id.rl_ugc_music_main);
        }

        /**
         * Draws the selection state of rows 2 and up: the title colour, and for a selected item
         * which of the progress ring and play icon is shown.
         */
        public void setSelectionState(boolean isSelected, BGMModel BGMModel) {
            LogUtils.log("setSelectionState -- " + isSelected + " " + BGMModel.getPosition() + " " + BGMModel.getMusicState());

            if (BGMModel == null) return;

            if (isSelected) {
                titleText.setTextColor(getColor(R.color.title_text_bg));

                // 音乐状态：-1 无，0 下载中，1 可播放
                if (BGMModel.getMusicState() == -1) {
                    this.progressBar.clearAnimation();
                    this.progressBar.setVisibility(View.GONE);
                    this.playStateIcon.setVisibility(View.GONE);
                } else if (BGMModel.getMusicState() == 0) {
                    // The ring restarts at 0 on each bind; the progress stored by the download
                    // listener is only logged here.
                    this.progressBar.setValue(0);
                    this.progressBar.setVisibility(View.VISIBLE);
                    this.playStateIcon.setVisibility(View.GONE);
                    LogUtils.log("setSelectionState -- " + BGMModel.getPosition() + " " + BGMModel.getProgress());
                } else if (BGMModel.getMusicState() == 1) {
                    this.progressBar.clearAnimation();
                    this.progressBar.setVisibility(View.GONE);
                    // Playable selected entries show only the play icon.
                    this.playStateIcon.setVisibility(View.VISIBLE);
                }
            } else {
                // Unselected entries hide both indicators whatever their music state.
                this.progressBar.setVisibility(View.GONE);
                this.playStateIcon.setVisibility(View.GONE);
                titleText.setTextColor(getColor(R.color.white));
            }
        }

        /**
         * Re-binds the row whose model is in the tag, using the model's stored position rather
         * than this holder's adapter position.
         */
        public Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.log("rl_ugc_music_allsongs.getTag() == " + rootLayout.getTag());
                if (rootLayout != null && rootLayout.getTag() != null) {

                    BGMModel BGMModel = (BGMModel) rootLayout.getTag();
                    notifyItemChanged(BGMModel.getPosition());
                }
            }
        };
    }
}
