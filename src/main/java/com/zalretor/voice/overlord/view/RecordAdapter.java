/*
 * List adapter for audio records that mirrors the state of the shared AudioPlayerManager
 * singleton. Each RecordViewHolder binds a record's avatar, title, play count, duration and
 * progress, and its click handler starts, switches or pauses playback through the manager. The
 * adapter keeps one selectedHolder, the row tied to the manager's current record, and a row resets
 * the previous one before taking over. updatePlayState, pauseSelected and updateProgress let
 * player callbacks touch only that row.
 */
package com.zalretor.voice.overlord.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.lorvidor.elvetor.adapter.BaseViewHolder;
import com.lorvidor.elvetor.adapter.RecyclerArrayAdapter;
import com.lorvidor.elvetor.util.NumberUtils;
import com.zalretor.android.lib.util.DateUtil;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.voice.overlord.R;
import com.zalretor.voice.overlord.audio.player.AudioPlayerManager;
import com.zalretor.voice.overlord.model.ShowListResp;

import java.util.List;

public class RecordAdapter extends RecyclerArrayAdapter<ShowListResp.Record> {
    /**
     * Set by clicks and by binding the current record, and read by the update methods below; null
     * until some row is selected.
     */
    private RecordViewHolder selectedHolder;
    public void addRecords(List<ShowListResp.Record> records) {
        addAll(records);
    }

    public RecordAdapter(Context ctx) {
        super(ctx);
    }

    @NonNull
    @Override
    public BaseViewHolder doCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createRecordHolder(parent, viewType);
    }

    @NonNull
    public RecordViewHolder createRecordHolder(@NonNull  ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.incall_item_record, parent, false);
        return new RecordViewHolder(v);
    }

    public RecordViewHolder getSelectedHolder() {
        return selectedHolder;
    }

    private void setSelectedHolder(RecordViewHolder holder) {
        this.selectedHolder = holder;
    }

    public static class RecordViewHolder extends BaseViewHolder {
        private ShowListResp.Record record;
        public ImageView userIcon;
        public ImageView playStatus;
        public TextView contentText;
        public TextView numText;
        public TextView durationText;
        public ProgressBar progressBar;

        /**
         * Spins userIcon while the row's record plays; it is created on first play and kept for
         * the life of the holder.
         */
        private ObjectAnimator rotateAnimator;
        /**
         * Animator play time saved on pause, so the next start resumes from the same angle.
         */
        private  long pausedPosition;

        @Override
        public void setData(Object obj) {
            bindRecord(((ShowListResp.Record) obj));
        }

        public RecordViewHolder(View itemView) {
            super(itemView);
            userIcon = (ImageView) itemView.findViewById(R.id.user_icon);
            playStatus = (ImageView) itemView.findViewById(R.id.play_status);
            contentText = (TextView) itemView.findViewById(R.id.tv_audio_content);
            numText = (TextView) itemView.findViewById(R.id.tv_num);
            durationText = (TextView) itemView.findViewById(R.id.tv_duration);
            progressBar = (ProgressBar) itemView.findViewById(R.id.audio_progress);
        }

        public ShowListResp.Record getRecord() {
            return record;
        }

        public void bindRecord(final ShowListResp.Record item) {
            this.record = item;
            // Holders are recycled, so an existing animator means this view may still carry
            // another record's spin and progress; resetItem clears them before binding.
            if (rotateAnimator != null) {
                resetItem();
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AudioPlayerManager controller = AudioPlayerManager.getInstance();

                    // While playing, a click on the same record only pauses. A click on a
                    // different record resets the old row, selects this one and plays this item.
                    if (controller.isPlaying()) {
                        controller.pause();

                        ShowListResp.Record last = controller.getCurrentRecord();
                        if (last != null && last.getRecord_id() != item.getRecord_id()) {
                            RecordViewHolder holder = ((RecordAdapter) getOwnerAdapter()).getSelectedHolder();
                            if (holder != null)
                                holder.resetItem();
                            ((RecordAdapter) getOwnerAdapter()).setSelectedHolder(RecordViewHolder.this);
                            controller.play(item);
                        }
                    } else {
                        // When not playing, the old row is reset only if it held a different
                        // record; this row is then selected and the item handed to the player,
                        // whether it was paused on this record or on another.
                        ShowListResp.Record last = controller.getCurrentRecord();
                        if (last != null && last.getRecord_id() != item.getRecord_id()) {
                            RecordViewHolder holder = ((RecordAdapter) getOwnerAdapter()).getSelectedHolder();
                            if (holder != null) {
                                holder.resetItem();
                            }
                        }
                        ((RecordAdapter) getOwnerAdapter()).setSelectedHolder(RecordViewHolder.this);
                        controller.play(item);
                    }
                }
            });

            ImageLoader2.with(getContext()).asBitmap()
                    .placeholder(R.drawable.v8_author_avatar_default)
                    .error(R.drawable.v8_author_avatar_default)
                    .transition(BitmapTransitionOptions.withCrossFade(300))
                    .centerCrop()
                    .load(item.getIcon())
                    .circleCrop()
                    .disallowHardwareConfig()
                    .into(userIcon);

            contentText.setText(item.getTitle());

            //播放量
            if (item.getPlay_num() <= 9999) {
                // Counts up to 9999 show as plain digits; larger ones go through
                // NumberUtils.format with arguments 10000 and 1 and get the 万 (ten thousand)
                // suffix.
                numText.setText(item.getPlay_num() + "");
            } else {
                numText.setText(NumberUtils.format(item.getPlay_num(), 10000d, 1) + "万");
            }

            //时长
            int ret = item.getDuration();
            // Duration is held in seconds and scaled to milliseconds for DateUtil, so 95 becomes
            // 95000 before formatting.
            durationText.setText(DateUtil.getTimeStrByMillsecond(ret * 1000) + "");

            // The bar works in seconds: its max is the duration, and any progress written to it
            // must also be in seconds.
            progressBar.setMax(item.getDuration());
            progressBar.setProgress(0);

            ShowListResp.Record current = AudioPlayerManager.getInstance().getCurrentRecord();
            int progress = AudioPlayerManager.getInstance().getCurrentPosition();
            // If the player's current record is this item, the row claims the selection and
            // restores progress, so a 42500 ms position gives 42 on the bar. The pause icon and
            // spin are set only while the player is actually playing.
            if (current != null && current.getRecord_id() == item.getRecord_id()) {
                ((RecordAdapter) getOwnerAdapter()).setSelectedHolder(RecordViewHolder.this);
                progressBar.setProgress(progress / 1000);
                if (AudioPlayerManager.getInstance().isPlaying()) {
                    playStatus.setImageResource(R.drawable.icon_audio_pause);
                    setPlaying(true);
                }
            }
        }

        /**
         * Builds a linear 0–360° spin of userIcon that takes 5 seconds per turn and repeats
         * endlessly, starting from angle zero with no saved offset.
         */
        private void initRotation() {
            pausedPosition = 0;
            userIcon.setRotation(0f);
            if (rotateAnimator == null) {
                rotateAnimator = ObjectAnimator.ofFloat(userIcon, "rotation", 0f, 360f);
                rotateAnimator.setDuration(5000L);
                rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
                rotateAnimator.setInterpolator(new LinearInterpolator());
            }
        }

        public void setPlaying(boolean playing) {
            if (playing) {
                if (rotateAnimator == null) {
                    //animación de primera construcción
                    initRotation();
                }
                // start() must come first; setCurrentPlayTime then jumps the running animator to
                // the saved time, so with 2500 ms saved the icon resumes at 180°.
                if (!rotateAnimator.isRunning()) {
                    rotateAnimator.start();
                    rotateAnimator.setCurrentPlayTime(pausedPosition);
                }
            } else {
                //Pausar animación cuando se pausa
                if (rotateAnimator != null && rotateAnimator.isRunning()) {
                    // The play time is saved before cancel, and cancel leaves the icon at its
                    // current angle instead of snapping back.
                    pausedPosition = rotateAnimator.getCurrentPlayTime();
                    rotateAnimator.cancel();
                }

            }
        }

        /**
         * Returns the row to its idle look: spin stopped, saved offset and angle cleared, progress
         * at zero, play icon shown.
         */
        public void resetItem() {
            setPlaying(false);
            pausedPosition = 0;
            userIcon.setRotation(0f);
            progressBar.setProgress(0);
            playStatus.setImageResource(R.drawable.cvoice_icon_btn_play);
        }
    }

    /**
     * Changes only the selected row, and only when its record matches the player's current one or
     * either record is unknown; the instanceof check also skips a null holder.
     */
    public void updatePlayState(boolean playing) {
        RecordViewHolder holder = getSelectedHolder();
        ShowListResp.Record current = AudioPlayerManager.getInstance().getCurrentRecord();
        if (holder instanceof RecordViewHolder && (current == null || holder.getRecord() == null
                || holder.getRecord().getRecord_id() == current.getRecord_id())) {
            if (playing) {
                ((RecordViewHolder) holder).playStatus.setImageResource(R.drawable.icon_audio_pause);
            } else {
                ((RecordViewHolder) holder).playStatus.setImageResource(R.drawable.cvoice_icon_btn_play);
            }
            ((RecordViewHolder) holder).setPlaying(playing);
        }
    }

    /**
     * Fully resets the selected row instead of keeping its spin offset or progress.
     */
    public void pauseSelected() {
        RecordViewHolder holder = getSelectedHolder();
        if (holder instanceof RecordViewHolder) {
            ((RecordViewHolder) holder).resetItem();
        }
    }

    /**
     * Writes progress only when the selected row still shows the given record, so updates for a
     * row recycled to other data are dropped. Progress must be in the bar's seconds.
     */
    public void updateProgress(@NonNull final ShowListResp.Record record, int progress) {
        RecordViewHolder selected = getSelectedHolder();

        if (selected instanceof RecordViewHolder) {
            ShowListResp.Record record1 = ((RecordViewHolder) selected).getRecord();
            if (record1 != null && record1.getRecord_id() == record.getRecord_id())
                ((RecordViewHolder) selected).progressBar.setProgress(progress);
        }
    }

}
