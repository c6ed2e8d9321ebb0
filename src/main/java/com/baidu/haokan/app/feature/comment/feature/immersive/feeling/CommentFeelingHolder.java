/*
 * Binds one feeling card for a comment of item type 1 whose extra object is a HaloListActEntity.
 * It shows the first halo entry's author, text and time, adds a "more" link when several entries
 * exist, and applies either a server-supplied theme or the default style. The first entry is kept
 * in haloEntity, which the item click listener reads at click time for its log fields. An item
 * click opens a half-screen halo list for the comment's video, and an avatar click opens the first
 * entry's author page. A failed background load falls back to the default style through
 * GlideListener.
 */
package com.baidu.haokan.app.feature.comment.feature.immersive.feeling;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.view.AuthorImageView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloAndAuthorInfoEntity;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloListActEntity;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloListEntity;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloMoodEntity;
import com.baidu.haokan.newhaokan.view.halo.fragment.HaloHalfScreenListFragment;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.rm.utils.ColorUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class CommentFeelingHolder extends BaseViewHolder {
    public ImageView bgImage;
    public AuthorImageView avatarView;
    public TextView nameView;
    public TextView contentView;
    public TextView timeView;
    public TextView moreView;
    public TextView moreIconView;

    /**
     * First halo entry of the latest halo bind, or null when that bind found no list; it is
     * cleared at the start of each such bind so an empty list does not keep an older entry.
     */
    public HaloAndAuthorInfoEntity haloEntity;

    public CommentFeelingHolder(Context context, View itemView) {
        super(context, itemView);

        bgImage = (ImageView) itemView.findViewById(R.id.iv_bg_img);
        avatarView = (AuthorImageView) itemView.findViewById(R.id.aiv_user_avatar);
        nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
        contentView = (TextView) itemView.findViewById(R.id.tv_content);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        moreView = (TextView) itemView.findViewById(R.id.tv_more);
        moreIconView = (TextView) itemView.findViewById(R.id.tv_more_icon);
    }

    /**
     * Routes through bindComment so the adapter's direct call and this base-class path bind the
     * same way.
     */
    @Override
    public void onBind(Object inner, final int position) {
        bindComment((DetailComment) inner, position);
    }

    public void bindComment(final DetailComment comment, final int position) {
        // The base bind runs for every item, even ones this holder then skips.
        super.onBind(comment, position);

        // Only item type 1 carries a halo card; other types return here and keep whatever the
        // views last showed.
        if (comment.itemType != 1) {
            return;
        }

        final Object extObj = comment.itemExtObj;
        if (extObj instanceof HaloListActEntity) {
            final HaloListActEntity entity = (HaloListActEntity) extObj;

            // The more link needs two or more entries: a count of 3 shows the link with 3 in its
            // text, while a count of 1 or 0 hides both the link and its icon.
            if (entity.getCount() > 1) {
                moreView.setVisibility(View.VISIBLE);
                moreView.setText(String.format("更多趣评，全部%d个", entity.getCount()));
                moreIconView.setVisibility(View.VISIBLE);
            } else {
                moreView.setVisibility(View.GONE);
                moreIconView.setVisibility(View.GONE);
            }

            haloEntity = null;
            // Only the first entry is displayed; with a null or empty list the avatar and text
            // views keep their previous content and no style is applied.
            if (entity.getList() != null && !entity.getList().isEmpty()) {
                haloEntity = entity.getList().get(0);
                avatarView.setImageData(haloEntity.getHaloAuthorInfoEntity().getAvatar(), haloEntity.getHaloAuthorInfoEntity().getVip());
                // The avatar listener keeps the whole entity and re-reads its first entry when
                // clicked.
                avatarView.setOnClickListener(new AvatarClickListener(entity));
                nameView.setText(haloEntity.getHaloAuthorInfoEntity().getDisplayname());
                contentView.setText(haloEntity.getHaloInfoEntity().content);
                timeView.setText(haloEntity.getHaloInfoEntity().publishTimeStr);

                HaloMoodEntity extEntity = haloEntity.getHaloInfoEntity().getHaloExtInfo();
                // Custom styling needs a small card image and four valid colors (nick, time,
                // content, link), plus a valid small-content color for haloType 4. If any is
                // missing, the default style is used, so no partial theme appears.
                if (extEntity != null && extEntity.getMoodInfo() != null && extEntity.getMoodInfo().getStyleInfo() != null &&
                        !TextUtils.isEmpty(extEntity.getMoodInfo().getStyleInfo().getSmallCardImg()) && hasValidColors(extEntity.getMoodInfo().getStyleInfo())
                        && (haloEntity.getHaloInfoEntity().haloType != 4
                        || !TextUtils.isEmpty(ColorUtils.getValidColor(extEntity.getMoodInfo().getStyleInfo().getSmallContentColor())))) {

                    HaloMoodEntity.MoodInfo.StyleInfo moodStyleInfo = extEntity.getMoodInfo().getStyleInfo();

                    // The bundled small card background serves as both placeholder and error
                    // image, so the card shows the default background while loading or after a
                    // failure.
                    RequestOptions options = new RequestOptions().placeholder(R.drawable.feeling_card_small_bg)
                            .error(R.drawable.feeling_card_small_bg);
                    // The listener restores the default colors if this load fails, so the custom
                    // text colors set below do not stay over the default background.
                    HaokanGlide.with(mContext).load(moodStyleInfo.getSmallCardImg())
                            .apply(options).listener(new GlideListener())
                            .into(bgImage);
                    nameView.setTextColor(Color.parseColor(moodStyleInfo.getNickColor()));
                    timeView.setTextColor(Color.parseColor(moodStyleInfo.getTimeColor()));
                    // Type 4 entries use the small-content color, which the condition above
                    // validated only for this type; other types use the regular content color.
                    if (haloEntity.getHaloInfoEntity().haloType == 4) {
                        contentView.setTextColor(Color.parseColor(moodStyleInfo.getSmallContentColor()));
                    } else {
                        contentView.setTextColor(Color.parseColor(moodStyleInfo.getContentColor()));
                    }
                    // The link color is shared by the more text and its icon so they always match.
                    moreView.setTextColor(Color.parseColor(moodStyleInfo.getLinkColor()));
                    moreIconView.setTextColor(Color.parseColor(moodStyleInfo.getLinkColor()));

                } else {
                    applyDefaultStyle();
                }
            }

            // Set even when the list is empty; a click then opens the list and logs only the vid.
            bgImage.setOnClickListener(new ItemClickListener(comment, entity));
        }
    }

    private class ItemClickListener implements View.OnClickListener {

        private final HaloListActEntity entity;
        private final DetailComment comment;

        public ItemClickListener(DetailComment comment, HaloListActEntity entity) {
            this.comment = comment;
            this.entity = entity;
        }

        @Override
        public void onClick(View view) {
            // Comments without a video id ignore the click: no list opens and no log is sent.
            if (!TextUtils.isEmpty(comment.getVid())) {
                showHaloList(entity.getHaloListEntity(), comment.getVid());

                // Log extras are added in order: activity (type 4 only), xid, then vid. For
                // example, a type 4 entry gives three pairs, another type gives two, and no bound
                // entry gives only vid.
                List listExt = new ArrayList();
                // haloEntity is read at click time, so it reflects the holder's latest bind, not
                // necessarily the one that created this listener.
                if (haloEntity != null) {
                    if (haloEntity.getHaloInfoEntity().haloType == 4) {
                        listExt.add(new AbstractMap.SimpleEntry("activity", "newyear"));
                    }
                    listExt.add(new AbstractMap.SimpleEntry("xid", haloEntity.getHaloInfoEntity().haloId));
                }
                listExt.add(new AbstractMap.SimpleEntry("vid", comment.getVid()));
                KPILog.sendClickLog("emotion", "", "index", comment.getTag(), "", comment.getVid(), "", listExt);
            }
        }
    }

    private class AvatarClickListener implements View.OnClickListener {

        private final HaloListActEntity entity;

        public AvatarClickListener(HaloListActEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            // Reads the first list entry at click time rather than the holder's haloEntity; a null
            // first entry opens nothing.
            HaloAndAuthorInfoEntity headInfoEntity = entity.getList().get(0);
            if (headInfoEntity != null) {
                UgcActivity.startUgcActivity(mContext, headInfoEntity.getHaloAuthorInfoEntity().thirdId, "");
            }
        }
    }

    private class GlideListener implements RequestListener<Drawable> {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // Reverting text colors here keeps them readable on the error drawable.
            applyDefaultStyle();
            // Returning false lets Glide go on to show the error drawable set in the request
            // options.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            // Returning false lets Glide place the loaded image into bgImage as usual.
            return false;
        }
    }

    private void showHaloList(HaloListEntity entity, String vid) {
        // The fragment is tagged with the feeling list type and shown from the holder's context.
        HaloHalfScreenListFragment fragment = HaloHalfScreenListFragment.newInstance(entity, vid, "type_feeling");
        fragment.show(mContext);
    }

    private boolean hasValidColors(HaloMoodEntity.MoodInfo.StyleInfo styleInfo) {
        // Each of the four colors must give a non-empty result from ColorUtils.getValidColor; one
        // failure returns false, and the caller checks the small-content color on its own.
        if (!TextUtils.isEmpty(ColorUtils.getValidColor(styleInfo.getNickColor())) &&
                !TextUtils.isEmpty(ColorUtils.getValidColor(styleInfo.getTimeColor())) &&
                !TextUtils.isEmpty(ColorUtils.getValidColor(styleInfo.getContentColor())) &&
                !TextUtils.isEmpty(ColorUtils.getValidColor(styleInfo.getLinkColor()))) {
            return true;
        } else {
            return false;
        }
    }

    private void applyDefaultStyle() {
        // Resets the background and all five text colors, undoing any custom theme a recycled
        // holder kept from an earlier bind.
        bgImage.setImageResource(R.drawable.feeling_card_small_bg);
        nameView.setTextColor(mContext.getResources().getColor(R.color.color_374466_40));
        timeView.setTextColor(mContext.getResources().getColor(R.color.color_374466_40));
        contentView.setTextColor(mContext.getResources().getColor(R.color.color_374466));
        moreView.setTextColor(mContext.getResources().getColor(R.color.color_374466));
        moreIconView.setTextColor(mContext.getResources().getColor(R.color.color_374466));
    }
}
