/*
 * Binds one favorited video collection into a list row: its title, a capped video count, play
 * count, author and a rounded cover loaded through Glide. The edit-mode flag, set through
 * setEditMode, decides at bind time whether the row shows a selection checkbox or a more button.
 * The more button opens the share panel in works-collect mode, and when share type 10 is picked it
 * passes the row's section back through the listener. Each bind also sends a show log with the
 * row's index inside its section.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.collection.FavoriteEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.newhaokan.view.my.diskclean.ObjectEventListener;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.SectionItem;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

public class PersonalCenterVideoCollectionViewHolder extends RecyclerView.ViewHolder {
    public MyImageView coverImage;
    public TextView countText;        // 视频数量
    public TextView mTitle;
    public TextView authorText;
    public TextView playCountText;
    public CheckBox checkBox;
    public ImageView moreButton;
    public Context mContext;
    /**
     * Built once per holder, with rounded corners of 5 and the same drawable as placeholder and
     * error image, then reused for every cover load.
     */
    public RequestOptions mOptions;
    /**
     * Picks the page name in the show log: 1 means my_watch, and any other value means
     * my_collection.
     */
    public int mRequestType;
    /**
     * Read only inside bindEntity, so a change takes effect on the next bind and not on views
     * already shown.
     */
    public boolean isEditMode;
    public ObjectEventListener listener;

    public PersonalCenterVideoCollectionViewHolder(Context context, View itemView, int type, ObjectEventListener listener) {
        super(itemView);
        mContext = context;
        coverImage = (MyImageView) itemView.findViewById(R.id.pc_video_cover);
        countText = (TextView) itemView.findViewById(R.id.video_count);
        mTitle = (TextView) itemView.findViewById(R.id.pc_video_title);
        authorText = (TextView) itemView.findViewById(R.id.pc_video_author);
        playCountText = (TextView) itemView.findViewById(R.id.pc_video_play_count);
        moreButton = (ImageView) itemView.findViewById(R.id.pc_video_more);
        checkBox = (CheckBox) itemView.findViewById(R.id.pc_video_checkbox);
        mOptions = new RequestOptions()
                .bitmapTransform(new RoundCornerTransform(context, 5))
                .placeholder(R.drawable.feed_default_corner_bg)
                .error(R.drawable.feed_default_corner_bg);
        mRequestType = type;
        this.listener = listener;
    }

    /**
     * Call setEditMode before this. The checkbox state comes from entity.selected and is only
     * written to the view here, never read back into the entity.
     */
    public void bindEntity(final FavoriteEntity entity, final SectionItem section) {
        mTitle.setText( entity.getTitle());
        if( entity.videoCollectionInfo != null) {
            countText.setText( formatCount(entity.videoCollectionInfo.collectionVideoCount));
            playCountText.setText( entity.videoCollectionInfo.collectionTotalPlaycnt);
            authorText.setText( entity.videoCollectionInfo.collectionAuthor);
            if( !TextUtils.isEmpty( entity.videoCollectionInfo.collectionPic)) {
                Glide.with(mContext).asBitmap().apply(mOptions).load(entity.videoCollectionInfo.collectionPic).into(coverImage);
            } else {
                // Clearing cancels any pending load into a recycled row, so an earlier
                // collection's cover does not appear for one without a picture.
                Glide.with(mContext).clear(coverImage);
            }
        }
        if (isEditMode) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(entity.selected);
            moreButton.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
        }

        // Converted once per bind and captured by the click listener, which marks it as collected
        // each time before opening the share panel.
        final VideoEntity videoEntity = FavoriteEntity.convertShareVideoEntity(entity);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mode = ShareMorePopupView.MODE_WORKS_COLLECT;
                videoEntity.videoIsCollect = true;
                ShareManager.show(mContext, v, entity.getShareInfo(), videoEntity, "my", "",
                        mode, "more_zone", null, new ShareManager.ShareTypeListener() {
                            @Override
                            public void onShareSelected(int shareType) {
                                // Only share type 10 fires the callback, with -1 as the event code
                                // and the section as the payload.
                                if(shareType == 10 ) {
                                    listener.onObjectEvent(-1, section);
                                }
                            }
                        });
            }
        });
        // Gives the index inside the section: adapter position 7 with a section position of 3 logs
        // "4".
        int position = this.getAdapterPosition() - section.getSectionPosition();
        KPILog.sendCenterListVideoReadOrShowLog("show",  (mRequestType == 1 ? "my_watch" : "my_collection"), "watch", videoEntity, position + "");
    }

    public void setEditMode(boolean isEdit) {
        isEditMode = isEdit;
    }

    /**
     * Values above 99 collapse to "99+", and other values get a plus prefix, so 5 becomes "+5" and
     * 0 becomes "+0".
     */
    private String formatCount(int count) {
        if( count > 99) return "99+";
        else return "+" + count;
    }

    /**
     * Reapplies background and text colors from the current skin; countText and both buttons are
     * left unchanged.
     */
    public void refreshSkin() {
        SkinViewUtils.setBackgroundColor(mContext, itemView, R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(mContext, coverImage, R.color.color_bg5);
        SkinViewUtils.setTextColor2(mContext, mTitle, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, authorText, R.color.color_tx4);
        SkinViewUtils.setTextColor2(mContext, playCountText, R.color.color_tx4);

    }
}
