/*
 * Feeds a RecyclerView with the rows of a search-discover hot card. Each entity in the list
 * becomes an author, topic or normal play row, and an optional "more" footer row can follow them.
 * getItemViewType picks the row kind from the entity's subclass, and onCreateViewHolder inflates
 * the matching layout and holder, whose bindData copies entity fields into views and applies skin
 * colours. The adapter itself is registered as click listener on every row and on each topic join
 * button. Author rows carry their own subscribe listener, which toggles the follow state and sends
 * a click log on success.
 */
package com.baidu.haokan.app.feature.search.discover;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.view.AuthorImageView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.uicommon.HkButton;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.haokan.widget.recyclerview.DefaultViewHolder;
import com.bumptech.glide.load.engine.GlideException;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class SearchCardItemAdapter extends BaseRecyclerViewAdapter {

    /**
     * Same value as the literal that getItemViewType returns for the footer position and that
     * onCreateViewHolder tests for.
     */
    public int moreViewType = 1000;
    public int authorViewType = 1;
    public int topicViewType = 2;
    public int normalViewType = 1;

    /**
     * Set to true the first time a footer holder is created; nothing in this class resets it.
     */
    public boolean moreViewShown = false;
    /**
     * When true, the item count grows by one so the last position holds the "more" footer.
     */
    public boolean showFooter = false;

    public SearchCardItemAdapter(Context context, List<HotCardBaseItemEntity> data) {
        super(context, data);
    }

    @Override
    public Object getItem(int position) {
        return getItemEntity(position);
    }

    /**
     * Returns null when the list is null or position is past its end, which is what happens at the
     * footer index: with 5 entities and a footer, position 5 yields null.
     */
    public HotCardBaseItemEntity getItemEntity(int position) {
        if (this.data != null && position < ((List<HotCardBaseItemEntity>) this.data).size()) {
            return ((List<HotCardBaseItemEntity>) this.data).get(position);
        }
        return null;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // Types 1, 2 and 1000 get author, topic and footer layouts, and any other value falls
        // through to the normal play layout.
        if (viewType == 1) {
            View view = mInflater.inflate(R.layout.search_discover_hot_author_item_layout, parent, false);
            view.setOnClickListener(this);
            holder = new MultiAuthorHolder(view);
        } else if (viewType == 2) {
            View view = mInflater.inflate(R.layout.search_discover_topic_item_layout, parent, false);
            view.setOnClickListener(this);
            holder = new MultiTopicHolder(view);
            ((MultiTopicHolder) holder).setJoinClickListener(this);
        } else if (viewType == 1000) {
            View view = mInflater.inflate(R.layout.search_hot_card_more_item, parent, false);
            view.setOnClickListener(this);
            holder = new DefaultViewHolder(view);
            if (!moreViewShown) {
                moreViewShown = true;
            }
        } else {
            View view = mInflater.inflate(R.layout.search_discover_hot_play_item_layout, parent, false);
            view.setOnClickListener(this);
            holder = new MultiNormaHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports 0 rows even when showFooter is true, so the footer never
        // appears alone.
        if (this.data == null || ((List<HotCardBaseItemEntity>) this.data).size() == 0) {
            return 0;
        }
        if (showFooter) {
            return ((List<HotCardBaseItemEntity>) this.data).size() + 1;
        } else {
            return ((List<HotCardBaseItemEntity>) this.data).size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the entity lookup because the footer index has no entity; with 3 entities
        // and a footer, the count is 4 and position 3 returns 1000.
        if (showFooter && position == getItemCount() - 1) {
            return 1000;
        }
        HotCardBaseItemEntity data = getItemEntity(position);
        if (data != null && data instanceof HotCardItemAuthorEntity) {
            return 1;
        } else if (data != null && data instanceof HotCardItemTopicEntity){
            return 2;
        }
        // Entities that are neither authors nor topics take the base adapter's type, and any value
        // other than 1, 2 or 1000 produces a normal play row.
        return super.getItemViewType(position);
    }

    /**
     * Only changes the flag; the RecyclerView picks up the new count and footer only after the
     * adapter is notified of a data change.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    /**
     * Row for a plain hot-play entry: order icon, title, author name and play count.
     */
    public class MultiNormaHolder extends BaseViewHolder {

        public ImageView orderIcon;
        public TextView titleView;
        public TextView authorView;
        public TextView playCountView;

        public MultiNormaHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            orderIcon = (ImageView) findView(R.id.hot_order);
            titleView = (TextView) findView(R.id.hot_play_item_title);
            authorView = (TextView) findView(R.id.hot_play_author_name);
            playCountView = (TextView) findView(R.id.hot_play_count);
        }

        @Override
        public void onBind(int position, Object data) {
            bindData(position, (HotCardBaseItemEntity) data);
        }

        public void bindData(int position, HotCardBaseItemEntity data) {
            // Position and data are stored before the null check so the holder always reflects the
            // latest bind.
            this.position = position;
            this.data = data;

            if (this.data == null){
                return;
            }

            // Entities of any other type leave the views exactly as a previous bind left them.
            if (this.data instanceof HotCardItemNormalEntity) {
                HotCardItemNormalEntity normalEntity = (HotCardItemNormalEntity) this.data;
                // An empty title or author leaves the old text in place on a recycled row, while
                // an empty play count hides that view instead.
                if (titleView != null && !TextUtils.isEmpty(normalEntity.title)) {
                    SkinViewUtils.setTextColor2(titleView.getContext(), titleView, R.color.color_tx2);
                    titleView.setText(normalEntity.title);
                }

                if (authorView != null && !TextUtils.isEmpty(normalEntity.author)) {
                    SkinViewUtils.setTextColor2(authorView.getContext(), authorView, R.color.color_tx4);
                    authorView.setText(normalEntity.author);
                }

                if (playCountView != null && !TextUtils.isEmpty(normalEntity.playCount)) {
                    SkinViewUtils.setTextColor2(playCountView.getContext(), playCountView, R.color.color_tx4);
                    playCountView.setText(normalEntity.playCount);
                    playCountView.setVisibility(View.VISIBLE);
                } else if(playCountView != null) {
                    playCountView.setVisibility(View.GONE);
                }

                // The icon is made visible before loading so that the failure callback of the
                // second load can hide it again; with no URL it is hidden outright.
                if (!TextUtils.isEmpty(normalEntity.posIconUrl)) {
                    ImageLoaderUtil.displayImage(itemView.getContext(), normalEntity.posIconUrl, orderIcon);
                    orderIcon.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.displayImageWithoutHolder(orderIcon.getContext(), normalEntity.posIconUrl, orderIcon,
                            new ImageLoaderUtil.LoadListener() {
                                @Override
                                public void onLoadingFailed(GlideException exception, String message) {
                                    orderIcon.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingComplete(Drawable resource) {

                                }
                            });
                } else {
                    orderIcon.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Row for a topic: icon, title and a join button whose clicks go to the adapter.
     */
    public class MultiTopicHolder extends BaseViewHolder {
        public ImageView iconView;
        public TextView mTitle;
        public HkButton joinButton;
        public MultiTopicHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            iconView = (ImageView) findView(R.id.topic_icon);
            mTitle = (TextView) findView(R.id.topic_title);
            joinButton = (HkButton) findView(R.id.join_button);
            // Tagging the button with its holder lets a single shared click listener find which
            // row was tapped.
            joinButton.setTag(this);
        }

        @Override
        public void onBind(int position, Object data) {
            bindData(position, (HotCardBaseItemEntity) data);
        }

        public void bindData(int position, HotCardBaseItemEntity data) {
            this.position = position;
            this.data = data;

            if (this.data == null){
                return;
            }
            if (this.data instanceof HotCardItemTopicEntity) {
                HotCardItemTopicEntity topicEntity = (HotCardItemTopicEntity) this.data;
                // A failed load keeps the view visible and sets a default topic background; a
                // missing URL makes the icon INVISIBLE, so the row keeps its layout space.
                if(!TextUtils.isEmpty(topicEntity.iconUrl)) {
                    iconView.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.displayImageWithoutHolder(iconView.getContext(), topicEntity.iconUrl, iconView, new ImageLoaderUtil.LoadListener() {
                        @Override
                        public void onLoadingFailed(GlideException exception, String message) {
                            iconView.setBackgroundResource(R.drawable.search_hot_topic_icon_default);
                        }

                        @Override
                        public void onLoadingComplete(Drawable resource) {

                        }
                    });

                } else {
                    iconView.setVisibility(View.INVISIBLE);
                }
                if (mTitle != null && !TextUtils.isEmpty(topicEntity.title)) {
                        SkinViewUtils.setTextColor2(mTitle.getContext(), mTitle, R.color.color_tx2);
                    mTitle.setText(topicEntity.title);
                }
                // The join button's text colour and background are reset on every bind so a
                // recycled row always shows the same style.
                SkinViewUtils.setTextColor2(joinButton.getContext(), joinButton, R.color.color_tx9);
                joinButton.setBackgroundDrawable(joinButton.getContext().getResources().getDrawable(R.drawable.bg_rect_corner_8_f3f3f3));
            }
        }
        public void setJoinClickListener(View.OnClickListener listener) {
            joinButton.setOnClickListener(listener);
        }
    }

    /**
     * Row for an author: rank icon, avatar, name, subtitle and a subscribe button inside a
     * clickable layout.
     */
    public class MultiAuthorHolder extends BaseViewHolder {

        public ImageView rangeIcon;
        public AuthorImageView avatar;
        public TextView mTitle;
        public TextView subTitle;
        public SubscribeButton subscribeButton;
        public RelativeLayout subscribeLayout;

        public MultiAuthorHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            rangeIcon = (ImageView) findView(R.id.author_range_icon);
            avatar = (AuthorImageView) findView(R.id.author_avatar);
            mTitle = (TextView) findView(R.id.author_title);
            subTitle = (TextView) findView(R.id.author_sub_title);
            subscribeButton = (SubscribeButton) findView(R.id.subscribe_button);
            subscribeLayout = (RelativeLayout) findView(R.id.subscribe_layout);
        }

        @Override
        public void onBind(int position, Object data) {
            bindData(position, (HotCardBaseItemEntity) data);
        }

        public void bindData(int position, HotCardBaseItemEntity data) {
            this.position = position;
            this.data = data;

            if (this.data == null){
                return;
            }

            if (this.data instanceof HotCardItemAuthorEntity) {
                final HotCardItemAuthorEntity authorEntity = (HotCardItemAuthorEntity) this.data;
                // Name and subtitle are hidden when empty rather than left blank, so recycled rows
                // don't show stale text.
                if (!TextUtils.isEmpty(authorEntity.authorName)) {
                    SkinViewUtils.setTextColor2(mTitle.getContext(), mTitle, R.color.color_tx2);
                    mTitle.setText(authorEntity.authorName);
                    mTitle.setVisibility(View.VISIBLE);
                } else {
                    mTitle.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(authorEntity.subTitle)) {
                    SkinViewUtils.setTextColor2(subTitle.getContext(), subTitle, R.color.color_tx4);
                    subTitle.setText(authorEntity.subTitle);
                    subTitle.setVisibility(View.VISIBLE);
                } else {
                    subTitle.setVisibility(View.GONE);
                }

                avatar.setImageData(authorEntity.avatar, authorEntity.vip);
                // The rank badge is chosen from the entity's sort value.
                ViewUtils.chooseRangedImage(authorEntity.sort, rangeIcon);

                setFollowState(subscribeButton, authorEntity.isFollowed());
                // The listener is replaced on every bind, capturing the current entity so a
                // recycled row acts on the author it now shows.
                setItemClickListener(subscribeLayout, authorEntity);
            }
        }

        /**
         * applySkin is called after the checked state changes so the button's look follows the new
         * state.
         */
        private void setFollowState(SubscribeButton followButton, boolean state) {
            if (state) {
                followButton.setChecked(true);
            } else {
                followButton.setChecked(false);
            }
            followButton.applySkin();
        }


        private void setItemClickListener(final View itemView, final HotCardItemAuthorEntity entity) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on entities without an appId do nothing.
                    if (entity != null && !TextUtils.isEmpty(entity.appId)) {
                        AppVideoEntity item = new AppVideoEntity();
                        // The request item is filled from the author entity; autoPlay is the
                        // negation of the current follow state, so tapping an unfollowed author
                        // sends true.
                        item.autoPlay = !entity.isFollowed();
                        item.looping = true;
                        item.appId = entity.appId;
                        item.playUrl = entity.avatar;
                        item.authorName = entity.authorName;
                        item.duration = entity.vip;
                        item.muted = true;
                        Context context = itemView.getContext();
                        SubscribeModel.subscribe(context, item, SubscribeModel.SubscribeOperateModel.EntrySource.SEARCH_DISCOVER,
                                new SubscribeModel.SubscribeCallback2() {

                            @Override
                            public void onSuccess() {
                                // The follow flag is flipped locally only after the request
                                // succeeds: a followed entity becomes 0, any other becomes 1; the
                                // failure callback leaves the state unchanged.
                                entity.isFollow = entity.isFollowed() ? 0 : 1;//改变 followed 字段

                                // Re-reads the flipped flag so the button shows the new state
                                // without a full rebind.
                                setFollowState(subscribeButton, entity.isFollowed());

                                List kpiExtMap = new ArrayList<>();
                                kpiExtMap.add(new AbstractMap.SimpleEntry("author", entity.authorName));
                                kpiExtMap.add(new AbstractMap.SimpleEntry("type", entity.type));
                                // The logged position is 1-based from the holder's last bound
                                // position, so the first row logs "1"; the extra entries carry the
                                // author name and entity type.
                                KPILog.sendClickLog("follow", null, "search_found", null, null,
                                        null, String.valueOf(MultiAuthorHolder.this.position + 1), kpiExtMap);
                            }

                            @Override
                            public void onFailed(String string) {

                            }
                        });

                    }
                }
            });
        }
    }
}
