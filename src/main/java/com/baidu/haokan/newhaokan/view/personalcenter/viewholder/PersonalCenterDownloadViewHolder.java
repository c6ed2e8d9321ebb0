/*
 * Fills one row of the download list from a downloaded-video entity. It sets the title, an
 * optional duration and a rounded cover loaded through Glide, then chooses between a checkbox and
 * a save button by edit mode. It then lets updateStatus redraw the progress, size and status views
 * for the entity's download state. Call setEditMode before bind, because bind reads the flag only
 * when it runs. setAdapter must have run before the save button is tapped, since the click handler
 * reads the adapter's item listener. Each bind also sends a show log that carries the row's
 * position inside its section.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.basic.bean.MyDownLoadEntity;
import com.baidu.haokan.newhaokan.view.my.uiutils.SizeFormatUtils;
import com.baidu.haokan.newhaokan.view.personalcenter.adapter.PersonalCenterDownloadAdapter;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.SectionItem;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.rm.utils.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

/**
 * Row holder whose view fields are public, so the adapter can reach them directly.
 */
public class PersonalCenterDownloadViewHolder extends RecyclerView.ViewHolder {

    public Context mContext;
    public TextView mTitle;
    public TextView mStatus;
    public TextView mSize;
    public ImageView mMoreButton;
    public MyImageView mCover;
    public TextView mDuration;
    public CheckBox mCheckBox;
    public TextView mSaveButton;
    public PersonalCenterDownloadAdapter mAdapter;
    public RequestOptions mOptions;
    public ProgressBar mProgressBar;
    /**
     * Read by both bind and updateStatus, and false until setEditMode changes it.
     */
    public boolean isEditMode;

    /**
     * Returns this so the call can be chained onto construction, for example new
     * PersonalCenterDownloadViewHolder(context, view).setAdapter(adapter).
     */
    public PersonalCenterDownloadViewHolder setAdapter(PersonalCenterDownloadAdapter adapter){
        mAdapter = adapter;
        return this;
    }

    public PersonalCenterDownloadViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        mCover = (MyImageView) itemView.findViewById(R.id.pc_video_cover);
        mDuration = (TextView) itemView.findViewById(R.id.pc_video_duration);
        mTitle = (TextView) itemView.findViewById(R.id.pc_video_title);
        mStatus = (TextView) itemView.findViewById(R.id.pc_video_author);
        mSize = (TextView) itemView.findViewById(R.id.pc_video_play_count);
        mMoreButton = (ImageView) itemView.findViewById(R.id.pc_video_more);
        // The more button from the shared row layout is hidden and is never shown by this holder;
        // the save button is used in its place.
        mMoreButton.setVisibility(View.GONE);
        mCheckBox = (CheckBox) itemView.findViewById(R.id.pc_video_checkbox);
        mProgressBar = (ProgressBar) itemView.findViewById(R.id.pc_video_progress);
        mSaveButton = (TextView) itemView.findViewById(R.id.pc_video_save_to_gallery);
        mOptions = new RequestOptions();
        // Built once per holder and reused on every bind; the same drawable is shown while loading
        // and when loading fails, and 5 is passed to RoundCornerTransform as given.
        mOptions = RequestOptions.bitmapTransform(new RoundCornerTransform(mContext, 5))
                .placeholder(R.drawable.feed_default_corner_bg).error(R.drawable.feed_default_corner_bg);
    }

    public void bind(final MyDownLoadEntity entity, final SectionItem sectionItem) {
        mTitle.setText(entity.getTitle());

        // An empty or null duration hides the view, so a recycled row never shows the previous
        // item's length; the value is turned into a string before formatting.
        if (!TextUtils.isEmpty(entity.getDuration())) {
            mDuration.setVisibility(View.VISIBLE);
            mDuration.setText(TimeUtils.formatSecondsString(entity.getDuration() + ""));
        } else {
            mDuration.setVisibility(View.GONE);
        }

        // The checkbox state is restored from entity.selected on every bind, so a recycled row
        // does not keep the check mark of the item it showed before.
        if (isEditMode) {
            mCheckBox.setVisibility(View.VISIBLE);
            mCheckBox.setChecked(entity.selected);
            mSaveButton.setVisibility(View.GONE);
        } else {
            mCheckBox.setVisibility(View.GONE);
            mSaveButton.setVisibility(View.VISIBLE);
        }

        String cover = entity.getIconLoadUrl();
        // Loading into mCover replaces any earlier Glide request on that view, so the previous
        // item's cover cannot arrive late on a recycled row.
        Glide.with(mContext).asBitmap().apply(mOptions).load(cover).into(mCover);

        // Runs after the edit-mode block so that its choice for the save button wins; for example,
        // a paused item in normal mode ends with the save button hidden even though the block
        // above showed it.
        updateStatus(entity);

        // A new listener is made on every bind and captures this entity, so a tap reports the item
        // now bound; the adapter's item listener receives the adapter, the tapped view and the
        // entity.
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapter.getItemListener() != null){
                    mAdapter.getItemListener().onItemClick(mAdapter, view, entity);
                }
            }
        });

        // The logged position counts from the start of the section: adapter position 7 with
        // section position 3 is sent as "4".
        KPILog.sendCenterListVideoReadOrShowLog("show", "my_download", "download", entity,
                getAdapterPosition() - sectionItem.getSectionPosition() + "");
    }

    /**
     * Give status to show vauious items.
     *
     * @param entity
     */
    private void updateStatus(MyDownLoadEntity entity) {
        // State codes: 4 is finished, 3 paused, 0 failed and 1 downloading; any other code falls
        // to the last branch. Every branch sets the visibility of the progress bar, size, status
        // and save button, so no view keeps the state of a recycled row.
        if (entity.getDownLoadState() == 4) { // success
            mProgressBar.setVisibility(View.GONE);
            // Only the finished state can show the save button, and only outside edit mode.
            mSaveButton.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
            mSize.setVisibility(View.VISIBLE);
            SizeFormatUtils.setTextOrHide(String.valueOf(entity.getTotalSize()), mSize);
            mStatus.setVisibility(View.VISIBLE);
            // The grey color is set again here because the paused and failed branches turn the
            // same view red.
            mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_888888));
            if (entity.isRead()) {
                mStatus.setText(mContext.getText(R.string.center_download_watched));
            } else {
                mStatus.setText(mContext.getText(R.string.center_download_not_watched));
            }
        } else if (entity.getDownLoadState() == 3) { // paused
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(entity.getProgress());
            // The paused state uses its own progress drawable; the downloading and fallback
            // branches set the normal drawable back, because a recycled ProgressBar keeps whatever
            // drawable it was last given.
            mProgressBar.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.video_view_seekbar_pause));
            mSize.setVisibility(View.GONE);
            mStatus.setVisibility(View.VISIBLE);
            mStatus.setText(mContext.getText(R.string.center_download_paused));
            mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff4141));
            mSaveButton.setVisibility(View.GONE);
        } else if (entity.getDownLoadState() == 0) { // failure
            mProgressBar.setVisibility(View.GONE);
            mSize.setVisibility(View.GONE);
            mStatus.setVisibility(View.VISIBLE);
            mStatus.setText(mContext.getText(R.string.center_download_failed));
            mSaveButton.setVisibility(View.GONE);
            mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff4141));
        } else if (entity.getDownLoadState() == 1) { // Downloading
            mStatus.setVisibility(View.GONE);
            mProgressBar.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.video_view_seekbar));
            mProgressBar.setVisibility(View.VISIBLE);
            mSize.setVisibility(View.VISIBLE);
            // The text is two parts joined by "/": formatSizePercent of the total size with the
            // progress, then formatFileSize of the total size.
            mSize.setText(SizeFormatUtils.formatSizePercent(String.valueOf(entity.getTotalSize()), entity.getProgress()) + "/"
                    + SizeFormatUtils.formatFileSize(String.valueOf(entity.getTotalSize())));
            mProgressBar.setProgress(entity.getProgress());
            mSaveButton.setVisibility(View.GONE);
        } else {
            // An unknown state code shows the same size text as downloading, but with the progress
            // bar and status hidden.
            mStatus.setVisibility(View.GONE);
            mProgressBar.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.video_view_seekbar));
            mProgressBar.setVisibility(View.GONE);
            mSize.setVisibility(View.VISIBLE);
            mSize.setText(SizeFormatUtils.formatSizePercent(String.valueOf(entity.getTotalSize()), entity.getProgress()) + "/"
                    + SizeFormatUtils.formatFileSize(String.valueOf(entity.getTotalSize())));
            mProgressBar.setProgress(entity.getProgress());
            mSaveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the flag, so visible rows change only when they are bound again.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }
}
