/*
 * Binds a FeedCollectionEntity to a feed card. The card shows a cover, a labelled title, a video
 * count, the author's avatar, name and description, subscribe buttons, and a share icon that
 * appears only when share data exists. One onClick handles every tap. The subscribe buttons toggle
 * the follow state through SubscribeModel while a loading animation plays. The author views open
 * the author page, and the more icon opens the share popup. The cover and bottom area open the
 * topic list after hiding the home player. The entity field is shared state: the subscribe
 * callback captures the entity that was clicked and touches the views only if the holder still
 * shows it. Each click action also sends a KPILog entry.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.history.HistoryStore;
import com.baidu.haokan.app.feature.index.entity.FeedCollectionEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.topic.TopicListActivity;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.view.AuthorImageView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareLauncher;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * OnItemSelectListener is implemented with an empty onItemSelected; whole-item clicks arrive
 * through onItemClick2 instead.
 */
public class CollectionViewHolderStyle2 extends BaseViewHolder implements View.OnClickListener, BaseRecyclerViewAdapter.OnItemSelectListener {
    public ImageView coverImg;
    public RelativeLayout coverParent;
    public VideoTitleView titleView;
    /**
     * Replaced on every onBind and read by all click handlers. The subscribe callbacks compare it
     * by reference with the entity captured at click time to tell whether the holder was rebound
     * meanwhile.
     */
    public FeedCollectionEntity entity;
    public TextView totalVideoText;
    public ConstraintLayout bottomLayout;
    public AuthorImageView logoLayout;
    public TextView authorName;
    public TextView addSubscribeTv;
    public TextView cancelSubscribeTv;
    public ImageView moreImg;
    public TextView authorDesc;

    /**
     * Shown in place of both subscribe buttons while a request is pending; applySubscribeState
     * stops and hides it again.
     */
    public LottieAnimationView subscribeLoadingView;

    /**
     * mRoot must be set before initView, which looks up every child through it; the tag lets code
     * holding only the root view get this holder back.
     */
    public CollectionViewHolderStyle2(Context context, View view) {
        super(context, view);
        mRoot = view;
        mContext = context;
        view.setTag(this);

        initView();
    }

    /**
     * Routes clicks from eight child views to onClick. It then sets the cover container's height
     * to ViewUtils.getFeedItemHeight, keeping the rest of its layout params from the XML.
     */
    private void initView() {
        coverImg = mRoot.findViewById(R.id.iv_bg_cover);
        coverParent = mRoot.findViewById(R.id.collection_cover_parent);
        titleView = mRoot.findViewById(R.id.tv_feed_collection_title);
        totalVideoText = mRoot.findViewById(R.id.topic_total_video);
        bottomLayout = mRoot.findViewById(R.id.bottom_layout);
        subscribeLoadingView = mRoot.findViewById(R.id.subscribe_loading_view);
        addSubscribeTv = mRoot.findViewById(R.id.add_subscribe_tv);
        cancelSubscribeTv = mRoot.findViewById(R.id.cancel_subscribe_tv);
        moreImg = mRoot.findViewById(R.id.more_img);
        logoLayout = mRoot.findViewById(R.id.logo_layout);
        authorName = mRoot.findViewById(R.id.author_name);
        authorDesc = mRoot.findViewById(R.id.author_desc);

        moreImg.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        coverImg.setOnClickListener(this);
        addSubscribeTv.setOnClickListener(this);
        cancelSubscribeTv.setOnClickListener(this);
        logoLayout.setOnClickListener(this);
        authorName.setOnClickListener(this);
        authorDesc.setOnClickListener(this);

        ViewGroup.LayoutParams layoutParams = coverParent.getLayoutParams();
        layoutParams.height = ViewUtils.getFeedItemHeight();
        coverParent.setLayoutParams(layoutParams);
    }

    @Override
    public void onBind(Object data, int itemPosition) {
        // The cast expects the adapter to bind only FeedCollectionEntity to this holder. The item
        // position is also written back onto the entity.
        entity = (FeedCollectionEntity) data;
        entity.mItemPosition = itemPosition;
        titleView.setTitleWithLabel(entity.getTypeTextColor(), entity.getTypeText(), entity.getTitle());
        totalVideoText.setText(entity.getVideoCountText());
        ImageLoaderUtil.displayFeedBgImage(mContext, entity.getPoster(), coverImg, entity, null, itemPosition);
        // hasShowed lives on the entity, not the holder, so the show log goes out once per entity
        // even when it is bound again after scrolling.
        if (!entity.hasShowed) {
            entity.hasShowed = true;
            KPILog.sendTopicGateLog("show", false, entity);
        }

        // This resets the loading view and picks one button. The isMe check must come after it,
        // because applySubscribeState would otherwise make a button visible again on the author's
        // own collection.
        applySubscribeState(entity.isSubscribed);
        if (entity.isMe) {
            addSubscribeTv.setVisibility(View.GONE);
            cancelSubscribeTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(entity.authorDesc)) {
            authorDesc.setVisibility(View.VISIBLE);
            authorDesc.setText(entity.authorDesc);
            authorDesc.setVisibility(View.VISIBLE);
        } else {
            authorDesc.setVisibility(View.GONE);
        }

        logoLayout.setImageData(entity.avatar, entity.vTag);
        authorName.setText(entity.authorName);

        // The share popup reads entity.shareEntity, so the more icon is offered only when that
        // object exists.
        if (entity.shareEntity == null) {
            moreImg.setVisibility(View.GONE);
        } else {
            moreImg.setVisibility(View.VISIBLE);
        }

        // Called last on each bind, so colours follow whatever SkinViewUtils resolves at that
        // moment.
        applySkin();
    }

    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, bottomLayout, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, authorName, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, addSubscribeTv, R.color.color_tx9);
        SkinViewUtils.setTextColor2(mContext, authorDesc, R.color.color_tx4);
        SkinViewUtils.setImageResource2(mContext, moreImg, R.drawable.image_141);
    }

    /**
     * A click on the whole item opens the topic list, and true is returned.
     */
    @Override
    public boolean onItemClick2(View view, int itemPosition) {
        openTopicList();
        return true;
    }

    @Override
    public void onItemSelected(View view, int position) {
    }

    /**
     * Both subscribe buttons share one case because toggleSubscribe flips whatever the current
     * state is. The cover image and bottom layout fall to default; only the bottom layout logs a
     * blank click before both open the topic list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_subscribe_tv:
            case R.id.cancel_subscribe_tv:
                toggleSubscribe();
                break;
            case R.id.more_img:
                // The popup is anchored on bottomLayout and also receives the whole entity.
                ShareLauncher.showSharePopup(mContext, bottomLayout, entity.shareEntity, "feed", "", ShareMorePopupView.MODE_SHARE_PLAIN, "more_zone", null, null, entity);
                trackShareClick();
                break;
            case R.id.logo_layout:
            case R.id.author_name:
            case R.id.author_desc:
                UgcActivity.startUgcActivity(mContext, entity.appId, "index");
                trackAuthorClick();
                break;
            default:
                if (v.getId() == R.id.bottom_layout) {
                    trackBlankClick();
                }
                openTopicList();
                break;
        }
    }

    /**
     * Both buttons become INVISIBLE rather than GONE, so they keep their space and the row does
     * not shift while the animation plays. autoPlay is set to the inverse of the current flag; for
     * example, an unsubscribed entity sends true.
     */
    private void toggleSubscribe() {
        addSubscribeTv.setVisibility(View.INVISIBLE);
        cancelSubscribeTv.setVisibility(View.INVISIBLE);
        subscribeLoadingView.setVisibility(View.VISIBLE);
        subscribeLoadingView.playAnimation();

        AppVideoEntity subscribeInfo = new AppVideoEntity();
        subscribeInfo.autoPlay = !this.entity.isSubscribed;
        subscribeInfo.looping = false;
        subscribeInfo.appId = this.entity.appId;
        subscribeInfo.muted = true;
        // Captured here so the callbacks act on the clicked entity even if the holder is bound to
        // another one before the request returns.
        final FeedCollectionEntity target = this.entity;

        SubscribeModel.subscribe(mContext, subscribeInfo, SubscribeModel.SubscribeOperateModel.EntrySource.FEED_LIST, new SubscribeModel.SubscribeCallback2() {
            @Override
            public void onSuccess() {
                // The flag flips only after success; nothing changes on the entity before the
                // request completes.
                target.isSubscribed = !target.isSubscribed;
                // Views are refreshed only while the holder still shows this entity. After a
                // rebind, onBind has already reset the buttons, and the new flag is shown on the
                // next bind.
                if (getEntity(CollectionViewHolderStyle2.this) == target) {
                    setSubscribeState(CollectionViewHolderStyle2.this, target.isSubscribed);
                }
                if (target.isSubscribed) {
                    // The animation runs on follow only, not on unfollow. It reuses AppVideoEntity
                    // fields: playUrl carries the avatar and duration carries vTag.
                    HomeActivity homeActivity = (HomeActivity) getContext(CollectionViewHolderStyle2.this);
                    if (homeActivity != null) {
                        AppVideoEntity entity = new AppVideoEntity();
                        entity.playUrl = target.avatar;
                        entity.authorName = target.authorName;
                        entity.duration = target.vTag;
                        homeActivity.startSubscribeAnima(entity);
                    }
                }
                // The new state is passed in, so a follow logs follow and an unfollow logs
                // cancel_follow.
                trackFollowClick(target.isSubscribed);
            }

            @Override
            public void onFailed(String zan) {
                getLoadingView(CollectionViewHolderStyle2.this).cancelAnimation();
                getLoadingView(CollectionViewHolderStyle2.this).setVisibility(View.GONE);
                if (getEntity(CollectionViewHolderStyle2.this) == target) {
                    setSubscribeState(CollectionViewHolderStyle2.this, target.isSubscribed);
                }
            }
        });
    }

    /**
     * A subscribed entity shows only the cancel button, and an unsubscribed one shows only the add
     * button; both paths end the loading state first.
     */
    private void applySubscribeState(boolean isSubscribed) {
        subscribeLoadingView.cancelAnimation();
        subscribeLoadingView.setVisibility(View.GONE);
        if (isSubscribed) {
            addSubscribeTv.setVisibility(View.GONE);
            cancelSubscribeTv.setVisibility(View.VISIBLE);
        } else {
            addSubscribeTv.setVisibility(View.VISIBLE);
            cancelSubscribeTv.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before the first bind. The player is hidden before TopicListActivity starts.
     * mTab and tag are set after the start call but before the read log, so the log carries index
     * and recommend.
     */
    private void openTopicList() {
        if (entity == null) {
            return;
        }
        hideVideoView();
        TopicListActivity.start(mContext, entity.getTopicId(),
                entity.getTopicType(),
                entity.vid, "feed_list",
                entity.hkSource, "index");
        entity.mTab = "index";
        entity.tag = "recommend";
        KPILog.sendTopicGateLog("read", true, this.entity);
    }

    /**
     * mContext is cast to HomeActivity to reach its player. When a player exists, it is hidden and
     * its current video URL is stored as the backup URL in HistoryStore.
     */
    public void hideVideoView() {
        HkVideoView hkVideoView = ((HomeActivity) mContext).getHkVideoView();
        if (hkVideoView != null) {
            hkVideoView.hideVideoView();
            HistoryStore.getInstance(mContext).setBackupUrl(hkVideoView.getVideoEntity().url);
        }
    }

    /**
     * Like the other track methods, this returns early without an entity and sends an ordered
     * key/value list. The topic id is reported as vid, the topic type as disting_type, and
     * videotype is fixed to album.
     */
    private void trackAuthorClick() {
        if (entity == null) {
            return;
        }
        List<AbstractMap.SimpleEntry<String, String>> plist = new ArrayList<>();
        plist.add(new AbstractMap.SimpleEntry<String, String>("vid", entity.getTopicId()));
        plist.add(new AbstractMap.SimpleEntry<String, String>("videotype", "album"));
        plist.add(new AbstractMap.SimpleEntry<String, String>("disting_type", entity.getTopicType()));
        plist.add(new AbstractMap.SimpleEntry<String, String>("author", entity.authorName));
        KPILog.sendClickLog("author", null, "index", "recommend", plist);
    }

    /**
     * clickKey is the action key and clickName the matching display label. Both follow isSubscribe, the
     * state after the toggle.
     */
    public void trackFollowClick(boolean isSubscribe) {
        if (entity == null) {
            return;
        }

        // The empty defaults are always overwritten by one of the two branches below.
        String clickKey = "";
        String clickName = "";
        if (isSubscribe) {
            clickKey = "follow";
            clickName = "关注";
        } else {
            clickKey = "cancel_follow";
            clickName = "取消关注";
        }
        List<AbstractMap.SimpleEntry<String, String>> plist = new ArrayList<>();
        plist.add(new AbstractMap.SimpleEntry<String, String>("videotype", "album"));
        plist.add(new AbstractMap.SimpleEntry<String, String>("loc", "inc_zone"));
        plist.add(new AbstractMap.SimpleEntry<String, String>("vid", entity.getTopicId()));
        plist.add(new AbstractMap.SimpleEntry<String, String>("disting_type", entity.getTopicType()));
        plist.add(new AbstractMap.SimpleEntry<String, String>("name", clickName));
        plist.add(new AbstractMap.SimpleEntry<String, String>("author_id", entity.appId));
        KPILog.sendRealClickLog("follow_click", clickKey, "index", "recommend", plist);
    }

    /**
     * Reached only for bottom_layout clicks, not for cover clicks, although both then open the
     * topic list.
     */
    private void trackBlankClick() {
        if (entity == null) {
            return;
        }
        List<AbstractMap.SimpleEntry<String, String>> plist = new ArrayList<>();
        plist.add(new AbstractMap.SimpleEntry<String, String>("vid", entity.getTopicId()));
        plist.add(new AbstractMap.SimpleEntry<String, String>("videotype", "album"));
        plist.add(new AbstractMap.SimpleEntry<String, String>("disting_type", entity.getTopicType()));
        KPILog.sendClickLog("blank", null, "index", "recommend", plist);
    }

    /**
     * The name value is the localized more string, read from resources at click time.
     */
    private void trackShareClick() {
        if (entity == null) {
            return;
        }
        List<AbstractMap.SimpleEntry<String, String>> plist = new ArrayList<>();
        plist.add(new AbstractMap.SimpleEntry<String, String>("vid", entity.getTopicId()));
        plist.add(new AbstractMap.SimpleEntry<String, String>("videotype", "album"));
        plist.add(new AbstractMap.SimpleEntry<String, String>("disting_type", entity.getTopicType()));
        plist.add(new AbstractMap.SimpleEntry<String, String>("name",
                mContext.getString(R.string.more)));
        KPILog.sendRealClickLog("share_click", "feed_more", "index", "recommend", plist);
    }

    // Accessors used by the subscribe callback.
    public static LottieAnimationView getLoadingView(CollectionViewHolderStyle2 holder) {
        return holder.subscribeLoadingView;
    }

    public static FeedCollectionEntity getEntity(CollectionViewHolderStyle2 holder) {
        return holder.entity;
    }

    /**
     * Goes through applySubscribeState, so it also stops and hides the loading view.
     */
    public static void setSubscribeState(CollectionViewHolderStyle2 holder, boolean isSubscribed) {
        holder.applySubscribeState(isSubscribed);
    }

    public static Context getContext(CollectionViewHolderStyle2 holder) {
        return holder.mContext;
    }
}
