/*
 * RecyclerView adapter for mixed search results, where each CategoryData row is drawn as a title,
 * user, bar, chat group, video topic or more-topics entry. onCreateViewHolder picks the holder and
 * layout from the view type, and onBindViewHolder dispatches on the holder's class to a bind
 * method that fills it from the item at that position. Matches marked with em tags are coloured by
 * highlightKeyword, which strips the tags and uses the offsets from findHighlightRanges. Taps are
 * reported to the AdapterListener, except video topics, which the adapter opens itself by fetching
 * the topic's videos through VideoService and routing to the feed.
 */
package com.lorvidor.elvetor.bar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.adapter.BaseAdapter;
import com.lorvidor.elvetor.arouter.RouterHelper;
import com.lorvidor.elvetor.bar.viewholder.BarViewHolder;
import com.lorvidor.elvetor.bar.viewholder.ChatGroupViewHolder;
import com.lorvidor.elvetor.bar.viewholder.TitleViewHolder;
import com.lorvidor.elvetor.bar.viewholder.TopicMoreViewHolder;
import com.lorvidor.elvetor.bar.viewholder.UserViewHolder;
import com.lorvidor.elvetor.bar.viewholder.VideoTopicViewHolder;
import com.lorvidor.elvetor.commonlib.ClickGuard;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.lorvidor.elvetor.commonlib.ImageLoader;
import com.lorvidor.elvetor.commonlib.NumberFormatter;
import com.lorvidor.elvetor.feed.api.VideoService;
import com.lorvidor.elvetor.log.Analytics;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.libs.glide.GlideApp;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 吧贴搜索结果adapter
 */
public class BarSearchAdapter extends BaseAdapter<CategoryData> {

    /**
     * Used for inflating, resources, image loading, analytics and, when it is an Activity,
     * finishing the screen after opening a topic.
     */
    private Context context;
    private AdapterListener listener;
    /**
     * Avatar size in pixels (54dp), used to size Glide's decoded bitmaps.
     */
    private int avatarSize;
    /**
     * A non-zero value swaps the standard bar row layout for its vip variant.
     */
    private int layoutVariant = 0; // 当前布局
    private VideoService videoService;
    /**
     * Subscription for the current video topic request; a new tap or cancelLoad disposes it.
     */
    private Disposable disposable;

    BarSearchAdapter(Context context, AdapterListener listener, int variant) {
        this.context = context;
        this.avatarSize = DensityUtil.dp2px(this.context, 54f);

        // The video service is looked up by its router path instead of being constructed here.
        videoService = (VideoService) RouterHelper.getService("/feed/service/video");
        this.listener = listener;
        this.layoutVariant = variant;
    }

    /**
     * Lets the owner drop a pending topic request, so a late result cannot navigate or show a
     * toast.
     */
    public void cancelLoad() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // These four view types share the title layout; anything not matched below falls through
        // to a BarViewHolder.
        if (viewType == 1011 || viewType == 1013
                || viewType == 1020
                || viewType == 2000) {
            View headView = inflater.inflate(R.layout.viewholder_bar_title, parent, false);
            viewHolder = new TitleViewHolder(headView);
        } else if (viewType == 1012) {
            View itemBuaView = inflater.inflate(R.layout.viewholder_search_result_vertical_fan, parent, false);
            viewHolder = new UserViewHolder(itemBuaView);
        } else if (viewType == 1021) {
            View chatGroupView = inflater.inflate(R.layout.viewholder_chat_group_item, parent, false);
            viewHolder = new ChatGroupViewHolder(chatGroupView);
        } else if (viewType == 2001){
            View itemView = inflater.inflate(R.layout.viewholder_bar_video_topic_item, parent, false);
            viewHolder = new VideoTopicViewHolder(itemView);
            ((VideoTopicViewHolder) viewHolder).setOnClickListener(topicClickListener);
        } else if (viewType == 2002) {
            View itemView = inflater.inflate(R.layout.viewholder_bar_video_topic_more, parent, false);
            viewHolder = new TopicMoreViewHolder(itemView);
        } else {
            int res = R.layout.viewholder_bar_item;
            // The row type can be the layout id itself; then layoutVariant chooses between the
            // plain and the vip layout.
            if (viewType == R.layout.viewholder_bar_item) {
                if (layoutVariant != 0) {
                    res = R.layout.viewholder_bar_item_vip;
                }
                View itemView = inflater.inflate(res, parent, false);
                viewHolder = new BarViewHolder(itemView);
            } else {
                View itemView = inflater.inflate(2131428050, parent, false);
                viewHolder = new BarViewHolder(itemView);
            }
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatch is by holder class, not view type, so all types that share the title holder
        // bind the same way.
        if (holder instanceof BarViewHolder) {
            bindBar(holder, position);
        } else if (holder instanceof UserViewHolder) {
            bindUser(holder, position);
        } else if (holder instanceof TitleViewHolder) {
            bindTitle(holder, position);
        } else if (holder instanceof ChatGroupViewHolder) {
            bindChatGroup(holder, position);
        } else if (holder instanceof VideoTopicViewHolder) {
            bindVideoTopic(holder, position);
        } else if (holder instanceof TopicMoreViewHolder) {
            bindTopicMore(holder, position);
        }
    }

    void bindTitle(RecyclerView.ViewHolder holder, int position) {
        // Each bind method checks the position against the item list first, so a stale position
        // binds nothing.
        if (getItems().size() > 0 && position < getItems().size() && holder != null) {
            CategoryData item = getItems().get(position);
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            viewHolder.titleText.setText(item.getCategory());
        }
    }

    void bindUser(RecyclerView.ViewHolder holder, int position) {
        if (getItems().size() > 0 && position < getItems().size() && holder != null) {
            final CategoryData item = getItems().get(position);
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            // The category text may carry em tags, which highlightKeyword strips and colours.
            highlightKeyword(item.getCategory(), userViewHolder.nameText);
            userViewHolder.subtitleText.setText(NumberFormatter.format(item.getFollower()) + "粉丝");
            ImageLoader.load(item.getAvatarUri(),
                    R.drawable.avatar_default_small, userViewHolder.avatar);
            // A followed row gets a disabled grey button and the inner-stroke background; an
            // unfollowed row gets an enabled button with the plain stroke.
            if (item.getIsFollowed()) {
                userViewHolder.countText.setText("已关注");
                userViewHolder.countText
                        .setTextColor(context.getResources().getColor(R.color.c_ab));
                userViewHolder.countText.setEnabled(false);
                // Only the followed state clears the compound drawables; the unfollowed branch
                // leaves whatever the layout set.
                userViewHolder.countText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                userViewHolder.bottomLayout.setBackground(context.getResources().getDrawable(R.drawable.bkg_bt_cmt_stroke_inner));
            } else {
                userViewHolder.countText.setText("+关注");
                userViewHolder.countText.setEnabled(true);
                userViewHolder.countText
                        .setTextColor(context.getResources().getColor(R.color.c_99));
                userViewHolder.bottomLayout.setBackground(context.getResources().getDrawable(R.drawable.bkg_bt_cmt_stroke));
            }
            // Tags carry the category id for code that reads them from the views.
            userViewHolder.countText.setTag(item.getCategoryId());
            userViewHolder.nameText.setTag(item.getCategoryId());
            userViewHolder.bottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ClickGuard.isFastClick() returning true drops the tap, so quick double taps
                    // do not send two requests.
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    if (listener != null) {
                        // The listener gets the requested new state, the negation of the current
                        // flag; the row is not changed here.
                        listener.onUserFollowClicked(item.getBarAuthorId(), !item.getIsFollowed());
                    }
                }
            });
            userViewHolder.topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGroupClicked(item.getBarAuthorId(), position);
                    }
                }
            });
            userViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGroupClicked(item.getBarAuthorId(), position);
                    }
                }
            });
        }
    }

    void bindBar(RecyclerView.ViewHolder holder, int position) {
        if (getItems().size() > 0 && position < getItems().size() && holder != null) {
            final CategoryData item = getItems().get(position);
            BarViewHolder barViewHolder = (BarViewHolder) holder;
            // A symbol of 0 shows the text as it is; any other value runs highlightKeyword, which
            // strips em tags.
            if (item.getSymbol() == 0) {
                barViewHolder.titleText.setText(item.getCategory());
            } else {
                highlightKeyword(item.getCategory(), barViewHolder.titleText);
            }
            barViewHolder.subtitleText
                .setText(NumberFormatter.format(item.getFollower()) + "人加入");
            // An empty or null announcement shows a fixed placeholder text.
            barViewHolder.countText.setText(TextUtils.isEmpty(item.getAnnouncement()) ? "此吧并没有公告" : item.getAnnouncement());
            loadAvatar(barViewHolder.avatar, item.getAvatarUri());
            if (item.getIsFollowed()) {
                barViewHolder.tagText.setText("已关注");
                barViewHolder.tagText.setEnabled(false);
                barViewHolder.tagText
                    .setTextColor(context.getResources().getColor(R.color.c_ab));
                barViewHolder.bottomLayout.setBackground(context.getResources().getDrawable(R.drawable.bkg_bt_cmt_stroke_inner));
            } else {
                barViewHolder.tagText.setText("+关注");
                barViewHolder.tagText.setEnabled(true);
                barViewHolder.tagText
                    .setTextColor(context.getResources().getColor(R.color.c_99));
                barViewHolder.bottomLayout.setBackground(context.getResources().getDrawable(R.drawable.bkg_bt_cmt_stroke));
            }
            barViewHolder.tagText.setTag(item.getCategoryId());
            barViewHolder.avatar.setTag(item.getCategoryId());
            barViewHolder.titleText.setTag(item.getCategoryId());
            barViewHolder.countText.setTag(item.getCategoryId());
            // Follow taps go through onFollowClick, which applies the fast-click guard and passes
            // the item itself on to the listener.
            barViewHolder.bottomLayout.setOnClickListener(view -> onFollowClick(item, position, view));
            barViewHolder.topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBarClicked(item.getCategoryId(), position);
                    }
                }
            });
            // The whole row and its top area both open the bar, with the same id and position.
            barViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBarClicked(item.getCategoryId(), position);
                    }
                }
            });
        }
    }

    /**
     * Sends the negated follow flag and the item, so the fragment can remember the row and
     * reinsert it later.
     */
    private void onFollowClick(final CategoryData item, final int position, View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (listener != null) {
            listener.onFollowClicked(item.getCategoryId(), !item.getIsFollowed(), position, item);
        }
    }

    private void loadAvatar(final ImageView imageView, String imageUrl) {
        // Rounds the corners by 10dp and decodes at avatarSize on both sides.
        RequestOptions options = RequestOptions.bitmapTransform(
            new RoundedCorners(DensityUtil.dp2px(context, 10f)))
            .override(avatarSize, avatarSize);
        GlideApp.with(context).load(imageUrl).apply(options)
            .placeholder(R.drawable.default_square)
            .into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    applyDrawable(resource, transition);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // On failure the error drawable's bitmap is wrapped in a drawable rounded by
                    // 4dp.
                    RoundedBitmapDrawable displayDrawable = RoundedBitmapDrawableFactory.create(context.getResources(),
                            ((BitmapDrawable) errorDrawable).getBitmap());
                    displayDrawable.setCornerRadius(DensityUtil.dp2px(context, 4f));
                    imageView.setImageDrawable(displayDrawable);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    super.onLoadCleared(placeholder);
                }

                public void applyDrawable(Drawable resource, Transition<? super Drawable> transition) {
                    imageView.setImageDrawable(resource);
                }

            });
    }

    /**
     * Shows the text with em tags removed and each tagged part coloured; text without tags is
     * shown plain.
     */
    private void highlightKeyword(final String keyword, TextView textView) {
        Map<Integer, Integer> indexList = findHighlightRanges(keyword);
        Iterator it = indexList.keySet().iterator();
        // Tags are removed before spans are set, so the offsets from findHighlightRanges must
        // already refer to the stripped text.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(keyword.replace("<em>", "").replace("</em>", ""));
        int red = textView.getContext().getResources().getColor(R.color.bar_text_topic_color);
        while (it.hasNext()) {
            // Spans do not depend on each other, so the HashMap's key order does not matter.
            int key = (int) it.next();
            stringBuilder.setSpan(new ForegroundColorSpan(red), key, indexList.get(key),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(stringBuilder);
    }

    void bindChatGroup(RecyclerView.ViewHolder holder, int position) {
        if (getItems().size() > 0 && position < getItems().size() && holder != null) {
            final CategoryData item = getItems().get(position);
            ChatGroupViewHolder viewHolder = (ChatGroupViewHolder) holder;
            // For chat groups the title comes from the announcement, and the group owner shown
            // below comes from the category field.
            if (item.getSymbol() == 0) {
                viewHolder.titleText.setText(item.getAnnouncement());
            } else {
                highlightKeyword(item.getAnnouncement(), viewHolder.titleText);
            }
            viewHolder.subtitleText.setText(NumberFormatter.format(item.getFollower()) + "人在线");
            viewHolder.countText.setText("群主：" + item.getCategory());
            loadAvatar(viewHolder.avatar, item.getAvatarUri());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getOfficial_describe() is the value sent as the group id to the listener
                        // and in the analytics data.
                        listener.onGroupChatClicked(item.getOfficial_describe(), position);
                        Map<String, Object> ext = new HashMap<>();
                        ext.put("group_id", item.getOfficial_describe());
                        Analytics.getInstance().log(context, "bar_search","group_clk",ext);
                    }
                }
            });
        }
    }

    /**
     * The title is built from '#' plus the category, so the highlight offsets include the '#': for
     * "<em>a</em>" the text "#<em>a</em>" yields the span 1 to 2 over the "a" in "#a".
     */
    void bindVideoTopic(RecyclerView.ViewHolder holder, int position) {
        if (getItems().size() > 0 && position < getItems().size() && holder != null) {
            final CategoryData item = getItems().get(position);
            VideoTopicViewHolder viewHolder = (VideoTopicViewHolder) holder;
            viewHolder.bind(item);
            highlightKeyword("#" + item.getCategory(), viewHolder.getTitleView());
        }
    }

    /**
     * Shared by all video topic rows; the clicked view's tag must hold a CategoryData, or the cast
     * fails.
     */
    private View.OnClickListener topicClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The previous request is dropped first, so only the last tapped topic can open.
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
            }
            CategoryData item = (CategoryData) v.getTag();
            reportVcSearch(item);
            // Both outcomes are handled in the callbacks below, which open the first video or show
            // a toast.
            disposable = videoService.getTopicVideos(item.getVcId()).subscribe((Consumer<VideoData[]>) data -> onTopicLoaded(data),
                    (Consumer<Throwable>) error -> onTopicLoadFailed(error));
        }

        private void onTopicLoaded(VideoData[] data) throws Exception {
            // Only the first video goes into the bundle; the feed module is opened with
            // "vc_search" as its source.
            if (data != null && data.length > 0) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("video", data[0]);
                bundle.putString("from", "vc_search");
                ARouter.getInstance().build("/act/main")
                        .greenChannel().withString("moduleName", "feed")
                        .withParcelable("goto", bundle).navigation();
                // The host screen is finished after routing when the context is an Activity.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            } else {
                ToastUtil.show("该话题吧已下线~");
            }
        }

        private void onTopicLoadFailed(Throwable error) throws Exception {
            ToastUtil.show("网络异常，请稍后重试~");
        }
    };

    /**
     * No item is read here, so there is no position check; the tap only calls onMoreClicked.
     */
    void bindTopicMore(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClicked();
                }
            }
        });
    }

    /**
     * 计算去掉<em>标签后每段高亮文字的起止位置
     */
    private Map<Integer, Integer> findHighlightRanges(String msg) {
        Map<Integer, Integer> indexList = new HashMap<>();
        int start;
        int end = -1;
        int index = 1;
        while (true) {
            int from = end + 1;
            // Each earlier pair removed 9 characters (4 for the opening tag, 5 for the closing
            // one), so the opening position moves back by (index - 1) * 9.
            start = msg.indexOf("<em>", from) - (index - 1) * 9;
            end = msg.indexOf("</em>", from);
            // The end also loses this pair's own 4-character opening tag. For
            // "a<em>b</em>c<em>de</em>" this gives 1 to 2, then 12 - 9 = 3 to 18 - 13 = 5, which
            // is "b" and "de" in "abcde".
            int highlightEnd = end - (index * 4 + (index - 1) * 5);
            // A missing opening tag gives a negative start, which ends the loop; keys are start
            // offsets, one per tagged part.
            if (start > -1) {
                indexList.put(start, highlightEnd);
            } else {
                break;
            }
            index++;
        }
        return indexList;
    }

    private void reportVcSearch(CategoryData categoryData) {
        Map<String, Object> info = new HashMap<>();
        info.put("vc", 1);
        info.put("vc_id", categoryData.getVcId());
        // The reported position is the item's index minus one, so index 1 is logged as position 0.
        info.put("position", categoryData.getIndex() - 1);
        Analytics.getInstance().log("vc_search_results_clk", "", info);
    }

    /**
     * Callbacks for row taps; the follow methods get the requested new state, not the current one.
     */
    public interface AdapterListener {

        void onFollowClicked(int categoryId, boolean isFollowed, int position, CategoryData categoryData);

        void onBarClicked(int categoryId, int position);

        void onGroupClicked(long barUserId, int position);

        void onGroupChatClicked(String groupId, int position);

        void onUserFollowClicked(long barUserId, boolean isFollow);

        void onMoreClicked();
    }
}
