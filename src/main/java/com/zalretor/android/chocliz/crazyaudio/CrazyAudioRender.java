/*
 * Static helpers fill one voice-post row, a ChoclizItemHolder, from a Chocliz model. renderNormal
 * draws the avatar and badges, then the audio bubble, then the location label, and last hides the
 * like controls; renderMenuRect can show those controls again when the feature switch is on. The
 * bubble's width follows the post's duration, and its artwork follows
 * CloudConfig.getRecordLimit(). The location text comes from the signed-in account or from the
 * post itself. The class keeps no state and works only through the holder's views.
 */
package com.zalretor.android.chocliz.crazyaudio;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.util.CloudConfig;
import com.lorvidor.elvetor.util.FeatureSwitch;
import com.lorvidor.elvetor.util.NumberUtils;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.libs.glide.ImageLoader2;

public class CrazyAudioRender {

    /**
     * Row type codes: three content kinds, four header states (4 to 7) and a tail (8).
     */
    public static final int CHOCLIZ_TYPE_NORMAL = 1;
    public static final int CHOCLIZ_TYPE_MESELF = 2;
    public static final int CHOCLIZ_TYPE_REPLY = 3;

    public static final int CHOCLIZ_TYPE_EMPTY_HEAD = 4;
    public static final int CHOCLIZ_TYPE_INDEX_HEAD = 5;
    public static final int CHOCLIZ_TYPE_LOAD_MORE_HEAD = 6;
    public static final int CHOCLIZ_TYPE_LOAD_FAIL_HEAD = 7;

    public static final int CHOCLIZ_TYPE_TAIL = 8;

    /**
     * Passes false for both isPlaying and isReply, so the duration text is always rewritten and
     * the reply avatar rule in renderMainUserRect applies.
     */
    public static void renderNormal(@NonNull CrazyAudioListAdapter.ChoclizItemHolder holder,
                                    @NonNull Chocliz chocliz) {

        renderUserRect(holder, chocliz, false);

        renderAudioRect(holder, chocliz, false);

        renderLocaltionRect(holder, chocliz);

        dismissMenuRect(holder, chocliz);
    }

    /**
     * Hides both like views without reading the post.
     */
    public static void dismissMenuRect(@NonNull CrazyAudioListAdapter.ChoclizItemHolder holder,
                                       @NonNull Chocliz chocliz) {
        holder.loveBtn.setVisibility(View.GONE);
        holder.loveNum.setVisibility(View.GONE);
    }

    /**
     * When the switch is off nothing changes, so the views keep whatever visibility they already
     * had, for example GONE after dismissMenuRect.
     */
    public static void renderMenuRect(@NonNull CrazyAudioListAdapter.ChoclizItemHolder holder,
                                      @NonNull Chocliz chocliz) {
        if (FeatureSwitch.isEnabled()) {
            holder.loveBtn.setVisibility(View.VISIBLE);
            holder.loveNum.setVisibility(View.VISIBLE);

            // A count of zero or below shows the placeholder label and the unliked icon, whatever
            // is_favorite says.
            if (chocliz.digg_num > 0) {
                if (chocliz.digg_num <= 9999) {
                    holder.loveNum.setText(chocliz.digg_num + "");
                } else {
                    // Counts above 9999 are passed to NumberUtils.formatDecimal with 10000.0 and
                    // 1, then get the 万 suffix; 9999 itself still prints as a plain integer.
                    holder.loveNum.setText(NumberUtils.formatDecimal(chocliz.digg_num, 10000.0, 1) + "万");
                }

                if (chocliz.is_favorite) {
                    holder.loveBtn.setImageResource(R.drawable.comment_icon_liked);
                } else {
                    holder.loveBtn.setImageResource(R.drawable.comment_icon_like);
                }
            } else {
                holder.loveBtn.setImageResource(R.drawable.comment_icon_like);
                holder.loveNum.setText("点赞");
            }
        }
    }

    private static void renderLocaltionRect(@NonNull CrazyAudioListAdapter.ChoclizItemHolder holder,
                                            @NonNull Chocliz chocliz) {
        // Temp-flagged posts and the current user's own posts show the account's city rather than
        // the city or province stored on the post.
        if ("temp".equals(chocliz.extra) || String.valueOf(chocliz.uid).equals(AccountUtils.getUid(MainApplication.getInstance()))) {
            String cityTxt = AccountUtils.getCity(MainApplication.getInstance());
            if (TextUtils.isEmpty(cityTxt)) {
                // INVISIBLE rather than GONE keeps the label's space in the layout.
                holder.city.setVisibility(View.INVISIBLE);
            } else {
                holder.city.setVisibility(View.VISIBLE);
                holder.city.setText(cityTxt);
            }

        } else {
            // Fallback order is city first, then province, else hidden.
            if (!TextUtils.isEmpty(chocliz.city)) {
                holder.city.setVisibility(View.VISIBLE);
                holder.city.setText(chocliz.city);

            } else if (!TextUtils.isEmpty(chocliz.province)) {
                holder.city.setVisibility(View.VISIBLE);
                holder.city.setText(chocliz.province);

            } else {
                holder.city.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Bubble width bounds, in dp.
     */
    private static final int MIN_LENGTH = 70;
    private static final int MAX_LENGTH = 140;

    private static void renderAudioItemLength(@NonNull CrazyAudioListAdapter.ChoclizItemHolder holder,
                                              @NonNull Chocliz chocliz) {
        // Adds 70 dp per 60 seconds on top of a 70 dp base. With float division, a 30 s clip gives
        // 30/60*70+70 = 105 dp, and 90 s gives 175 dp, which is capped to 140.
        int width = (int) ((chocliz.duration / 60f) * MIN_LENGTH + MIN_LENGTH);
        if (width > MAX_LENGTH) {
            width = MAX_LENGTH;
        }

        int pxWidth = DensityUtils.dpToPx(MainApplication.getInstance(), width);
        // Edits the existing layout params in place; the new width takes effect on the view's next
        // layout pass.
        holder.bubbleBg.getLayoutParams().width = pxWidth;
    }

    public static void renderAudioRect(@NonNull CrazyAudioListAdapter.ChoclizItemHolder holder,
                                       @NonNull Chocliz chocliz, boolean isPlaying) {
        // The marker shows when unread_flag is 0.
        holder.unreadFlag.setVisibility(
                chocliz.unread_flag == 0 ? View.VISIBLE : View.GONE
        );

        // While playing, the time text already on screen is left untouched.
        if (!isPlaying) {
            holder.audioTime.setText(chocliz.duration + "\"");
        }

        // Stops any running frame animation before the icon is replaced, so a reused holder does
        // not keep animating.
        Drawable drawable = holder.bubble_monitor.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }

        // Limits 3 and 4 pick the left-side or right-side artwork. Any other value leaves the
        // previous icon and background in place.
        if (CloudConfig.getRecordLimit() == 3) {
            holder.bubble_monitor.setImageResource(R.drawable.cvoice_icon_feed_play_3);
            if (chocliz.unread_flag == 1) {
                holder.bubbleBg.setBackgroundResource(R.drawable.bg_crazy_chocliz_bubble_light);
            } else {
                holder.bubbleBg.setBackgroundResource(R.drawable.bg_crazy_chocliz_bubble);
            }
        } else if (CloudConfig.getRecordLimit() == 4) {
            holder.bubble_monitor.setImageResource(R.drawable.cvoice_icon_feed_play_3_right);
            if (chocliz.unread_flag == 1) {
                holder.bubbleBg.setBackgroundResource(R.drawable.bg_crazy_chocliz_bubble_light_right);
            } else {
                holder.bubbleBg.setBackgroundResource(R.drawable.bg_crazy_chocliz_bubble_right);
            }
        }

        holder.dot.setVisibility(View.GONE);

        renderAudioItemLength(holder, chocliz);

    }

    public static void renderUserRect(@NonNull CrazyAudioListAdapter.ChoclizItemHolder holder,
                                      @NonNull Chocliz chocliz, boolean isReply) {

        renderMainUserRect(holder, chocliz, isReply);
    }

    public static void renderMainUserRect(@NonNull CrazyAudioListAdapter.ChoclizItemHolder holder,
                                          @NonNull Chocliz chocliz, boolean isReply) {

        // Placeholder resource taken from the gift module's R class.
        int drawable = com.zalretor.gift.R.drawable.v8_author_avatar_default;

        // A non-reply row that answers another user shows a fixed "me" icon when the author is the
        // signed-in user, and loads no avatar.
        if (!isReply && chocliz.reply_to_uid != 0) {
            String uid = AccountUtils.getUid(MainApplication.getInstance());


            if (String.valueOf(chocliz.uid).equals(uid)) {
                holder.userIcon.setImageResource(R.drawable.cvoice_icon_tips_me);

            } else {
                ImageLoader2.with(holder.userIcon.getContext())
                        .load(chocliz.user_icon)
                        .placeholder(drawable)
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .circleCrop()
                        .into(holder.userIcon);
            }
        } else {
            // Temp-flagged posts get the unlogged-in placeholder from the city module; all others
            // get the default avatar.
            ImageLoader2.with(holder.userIcon.getContext())
                    .load(chocliz.user_icon)
                    .placeholder("temp".equals(chocliz.extra) ? com.zalretor.city.R.drawable.default_avatar_unlogineds : drawable)
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .circleCrop()
                    .into(holder.userIcon);
        }

        // The online and blue badges are always hidden; the author badge shows only when is_author
        // is 1.
        holder.onlineFlag.setVisibility(View.GONE);
        holder.blueFlag.setVisibility(View.GONE);
        holder.authorFlag.setVisibility(chocliz.is_author == 1 ? View.VISIBLE : View.GONE);
    }
}
