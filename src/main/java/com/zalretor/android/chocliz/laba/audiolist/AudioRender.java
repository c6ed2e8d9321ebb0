/*
 * Static helpers that bind one voice-comment row holder from a Chocliz: avatars and reply header,
 * the voice bubble, the location label and the like/reply toolbar. renderNormal is the full bind
 * for a normal row. It hides the toolbar, and renderMenuRect shows it again when the feature
 * switch is on. Several parts compare the comment uid with the logged-in account uid, as a string,
 * to decide what the user's own comments show. The extra field takes the marker values "first" and
 * "temp", which change the background, the location source and the avatar placeholder.
 */
package com.zalretor.android.chocliz.laba.audiolist;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.util.FeatureSwitch;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.chocliz.view.ChoclizAdapter;
import com.zalretor.libs.glide.ImageLoader2;

/**
 * The int constants are row view-type codes from 1 to 8 for normal, own, reply, empty header,
 * index header, load-more header, load-fail header and tail rows.
 */
public class AudioRender {

    //普通语音
    public static final int CHOCLIZ_TYPE_NORMAL = 1;
    //自己
    public static final int CHOCLIZ_TYPE_MESELF = 2;
    //回复
    public static final int CHOCLIZ_TYPE_REPLY = 3;
    //语音评论为空头
    public static final int CHOCLIZ_TYPE_EMPTY_HEAD = 4;
    //语音评论首页头
    public static final int CHOCLIZ_TYPE_INDEX_HEAD = 5;
    //加载更多头
    public static final int CHOCLIZ_TYPE_LOAD_MORE_HEAD = 6;
    //加载失败头
    public static final int CHOCLIZ_TYPE_LOAD_FAIL_HEAD = 7;
    //语音评论尾
    public static final int CHOCLIZ_TYPE_TAIL = 8;

    /**
     * The "first" marker gives a transparent background and is then cleared on the data item, so
     * later binds of the same item get the deep-gray background.
     */
    public static void renderNormal(@NonNull ChoclizAdapter.ChoclizItemHolder holder, @NonNull Chocliz data) {
        if ("first".equals(data.extra)) {
            holder.maskBg.setBackgroundColor(Color.TRANSPARENT);
            data.extra = "";
        } else {
            holder.maskBg.setBackgroundResource(R.drawable.chocliz_audio_item_deepgray_bg);
        }
        renderUserRect(holder, data, false);
        renderAudioRect(holder, data, false);
        renderLocaltionRect(holder, data);
        dismissMenuRect(holder, data);
    }

    /**
     * 隐藏工具条
     */
    public static void dismissMenuRect(@NonNull ChoclizAdapter.ChoclizItemHolder holder, @NonNull Chocliz data) {

        holder.loveNum.setVisibility(View.GONE);
        holder.loveBtn.setVisibility(View.GONE);
        holder.replyBtn.setVisibility(View.GONE);
        holder.replyNum.setVisibility(View.GONE);
    }

    /**
     * 渲染工具条
     */
    public static void renderMenuRect(@NonNull ChoclizAdapter.ChoclizItemHolder holder, @NonNull Chocliz data) {
        // When the switch is off, nothing is changed, so the toolbar keeps its earlier visibility,
        // which is hidden after renderNormal.
        if (FeatureSwitch.isEnabled()) {
            holder.loveBtn.setVisibility(View.VISIBLE);
            holder.replyBtn.setVisibility(View.VISIBLE);
            if (data.digg_num > 0) {
                holder.loveNum.setVisibility(View.VISIBLE);
                holder.loveNum.setText(data.digg_num + "");
                // A liked item gets white text on a red badge; otherwise grey text on a white
                // badge.
                if (data.is_favorite) {
                    holder.loveNum.setTextColor(Color.WHITE);
                    holder.loveNum.setBackgroundResource(R.drawable.chocliz_audio_comment_num_red_bg);
                } else {
                    holder.loveNum.setTextColor(Color.parseColor("#FF5E5E5E"));
                    holder.loveNum.setBackgroundResource(R.drawable.chocliz_audio_comment_num_white_bg);
                }
            } else {
                holder.loveNum.setVisibility(View.GONE);
            }

            // On the user's own comment the reply button shows a share icon and the reply count is
            // hidden. Elsewhere the count shows only when above 0.
            if (String.valueOf(data.uid).equals(AccountUtils.getUid(MainApplication.getInstance()))) {
                holder.replyNum.setVisibility(View.GONE);
                holder.replyBtn.setImageResource(com.zalretor.city.R.drawable.cvoice_icon_control_share);
            } else {
                holder.replyBtn.setImageResource(com.zalretor.city.R.drawable.cvoice_icon_control_reply_default);
                if (data.reply_num > 0) {
                    holder.replyNum.setVisibility(View.VISIBLE);
                    holder.replyNum.setText(data.reply_num + "");
                } else {
                    holder.replyNum.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 渲染定位矩形条
     */
    private static void renderLocaltionRect(@NonNull ChoclizAdapter.ChoclizItemHolder holder, @NonNull Chocliz data) {
        // A "temp" item or the user's own comment shows the account's stored city. Other comments
        // use their city, then province. With none, the label is INVISIBLE, so it still keeps its
        // space in the layout.
        if ("temp".equals(data.extra) || String.valueOf(data.uid).equals(AccountUtils.getUid(MainApplication.getInstance()))) {
            String city = AccountUtils.getCity(MainApplication.getInstance());
            if (TextUtils.isEmpty(city)) {
                holder.city.setVisibility(View.INVISIBLE);
            } else {
                holder.city.setVisibility(View.VISIBLE);
                holder.city.setText(city);
            }
        } else {
            if (!TextUtils.isEmpty(data.city)) {
                holder.city.setVisibility(View.VISIBLE);
                holder.city.setText(data.city);
            } else if (!TextUtils.isEmpty(data.province)) {
                holder.city.setVisibility(View.VISIBLE);
                holder.city.setText(data.province);
            } else {
                holder.city.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 渲染长度变化
     */
    private static void renderAudioItemLength(@NonNull ChoclizAdapter.ChoclizItemHolder holder, @NonNull Chocliz data) {
        // Bubble width in dp before conversion to px. Under 10 s it starts at 66 and adds 2 per
        // second past 2, so 5 s gives 72. From 10 to 59 s it starts at 80 and adds 2 per full ten
        // seconds, so 25 s gives 84. From 60 s on it is fixed at 92.
        int itemLimit = data.duration >= 10 ? 80 : 66;
        if (data.duration > 2) {
            if (data.duration < 10) {
                itemLimit += (data.duration - 2) * 2;
            } else if (data.duration < 60) {
                itemLimit += data.duration / 10 * 2;
            } else {
                itemLimit = 92;
            }
        }
        itemLimit = DensityUtils.dp2px(MainApplication.getInstance(), itemLimit);
        holder.bubbleBg.getLayoutParams().width = itemLimit;
    }

    /**
     * 渲染语音矩形条
     */
    public static void renderAudioRect(@NonNull ChoclizAdapter.ChoclizItemHolder holder, @NonNull Chocliz data, boolean isSimple) {
        // unread_flag 0 shows the unread dot, and unread_flag 1 picks the light bubble background.
        // isSimple only skips the duration text.
        holder.unreadFlag.setVisibility(data.unread_flag == 0 ? View.VISIBLE : View.GONE);
        if (!isSimple) holder.audioTime.setText(data.duration + "\"");
        //默认停止播放动画
        holder.waveView.cancelAnimation();
        holder.waveView.setVisibility(View.GONE);
        holder.bubble_line.setVisibility(View.GONE);
        holder.bubble_monitor.setImageResource(R.drawable.voice_play_blue);
        //语音背景
        holder.bubbleBg.setBackgroundResource(data.unread_flag == 1 ? R.drawable.bg_chocliz_bubble_light : R.drawable.bg_chat_group_myself_msg);
        renderAudioItemLength(holder, data);
    }

    /**
     * 渲染用户信息矩形条
     */
    public static void renderUserRect(@NonNull ChoclizAdapter.ChoclizItemHolder holder, @NonNull Chocliz data, boolean isSimple) {
        renderMainUserRect(holder, data, isSimple);
    }

    /**
     * 渲染主用户
     */
    public static void renderMainUserRect(@NonNull ChoclizAdapter.ChoclizItemHolder holder, @NonNull Chocliz data, boolean isSimple) {

        // Reply layout is used only for a non-simple bind with a reply_to_uid other than 0. It
        // shows both avatars, the reply text and the replied user's author badge, while both
        // online and blue flags stay hidden.
        if (!isSimple && data.reply_to_uid != 0) {
            String current_uid = AccountUtils.getUid(MainApplication.getInstance());
            if (!String.valueOf(data.uid).equals(current_uid)) {
                ImageLoader2.with(holder.userIcon.getContext())
                        .load(data.user_icon)
                        .placeholder(com.zalretor.gift.R.drawable.v8_author_avatar_default)
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .circleCrop()
                        .into(holder.userIcon);
            } else {
                // The pending Glide load is cleared before the "me" icon is set, so an earlier
                // load into this reused view cannot replace it.
                Glide.with(holder.userIcon).clear(holder.userIcon);
                holder.userIcon.setImageResource(R.drawable.cvoice_icon_tips_me);
            }
            holder.replyUserIcon.setVisibility(View.VISIBLE);
            if (!String.valueOf(data.reply_to_uid).equals(current_uid)) {
                ImageLoader2.with(holder.replyUserIcon.getContext())
                        .load(data.reply_to_user_icon)
                        .placeholder(com.zalretor.gift.R.drawable.v8_author_avatar_default)
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .circleCrop()
                        .into(holder.replyUserIcon);
            } else {
                Glide.with(holder.replyUserIcon).clear(holder.replyUserIcon);
                holder.replyUserIcon.setImageResource(R.drawable.cvoice_icon_tips_me);
            }
            holder.replyOnlineFlag.setVisibility(View.GONE);
            holder.replyBlueFlag.setVisibility(View.GONE);
            holder.replyAuthorFlag.setVisibility(data.reply_is_author == 1 ? View.VISIBLE : View.GONE);
            holder.replyTxt.setVisibility(View.VISIBLE);
        } else {
            // Single-avatar layout. A "temp" item gets the unlogged-in placeholder, and all reply
            // views are hidden.
            ImageLoader2.with(holder.userIcon.getContext())
                    .load(data.user_icon)
                    .placeholder("temp".equals(data.extra) ? com.zalretor.city.R.drawable.default_avatar_unlogineds : com.zalretor.gift.R.drawable.v8_author_avatar_default)
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .circleCrop()
                    .into(holder.userIcon);
            holder.replyUserIcon.setVisibility(View.GONE);
            holder.replyOnlineFlag.setVisibility(View.GONE);
            holder.replyBlueFlag.setVisibility(View.GONE);
            holder.replyAuthorFlag.setVisibility(View.GONE);
            holder.replyTxt.setVisibility(View.GONE);
        }
        // Runs for both layouts: online and blue flags are always hidden, and the author badge
        // shows when is_author is 1.
        holder.onlineFlag.setVisibility(View.GONE);
        holder.blueFlag.setVisibility(View.GONE);
        holder.authorFlag.setVisibility(data.is_author == 1 ? View.VISIBLE : View.GONE);
    }

}
