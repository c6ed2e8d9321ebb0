/*
 * Static helpers that bind one Chocliz model onto a recycled ChoclizAdapter.ChoclizItemHolder by
 * setting visibility, text, colours, images and bubble width in place. renderNormal fills the
 * user, audio and location areas and then hides the like and reply controls. renderMenuRect can
 * show those controls again, but only while FeatureSwitch is enabled. Each method overwrites the
 * views it touches for every model, because a holder keeps whatever an earlier bind left on it.
 * Avatars load through ImageLoader2, or through Glide when a local icon replaces a pending load.
 */
package com.zalretor.android.chocliz.view;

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
import com.lorvidor.elvetor.util.NumberUtils;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.libs.glide.ImageLoader2;

public class ChoclizRender {

  /**
   * Int tags for the list's row kinds: values 1 to 3 are item rows and 4 to 8 are header and tail
   * rows. Nothing in this class reads them.
   */
  public static final int CHOCLIZ_TYPE_NORMAL = 0x1;
  public static final int CHOCLIZ_TYPE_MESELF = 0x2;
  public static final int CHOCLIZ_TYPE_REPLY = 0x3;

  public static final int CHOCLIZ_TYPE_EMPTY_HEAD = 0x4;
  public static final int CHOCLIZ_TYPE_INDEX_HEAD = 0x5;
  public static final int CHOCLIZ_TYPE_LOAD_MORE_HEAD = 0x6;
  public static final int CHOCLIZ_TYPE_LOAD_FAIL_HEAD = 0x7;
  public static final int CHOCLIZ_TYPE_TAIL = 0x8;

  public static void renderNormal(@NonNull ChoclizAdapter.ChoclizItemHolder holder,
      @NonNull Chocliz chocliz) {
    // The audio step sets the city text colour and the location step sets its text and visibility,
    // so both shape the same view.
    renderUserRect(holder, chocliz, false);
    renderAudioRect(holder, chocliz, false);
    renderLocaltionRect(holder, chocliz);
    dismissMenuRect(holder, chocliz);
  }

  /**
   * Hides all four like and reply views whatever the model holds; the chocliz argument is not
   * read.
   */
  public static void dismissMenuRect(@NonNull ChoclizAdapter.ChoclizItemHolder holder,
      @NonNull Chocliz chocliz) {
    holder.loveNum.setVisibility(View.GONE);
    holder.loveBtn.setVisibility(View.GONE);
    holder.replyBtn.setVisibility(View.GONE);
    holder.replyNum.setVisibility(View.GONE);
  }

  public static void renderMenuRect(@NonNull ChoclizAdapter.ChoclizItemHolder holder,
      @NonNull Chocliz chocliz) {
    // With the switch off nothing is changed, so the four views keep the visibility an earlier
    // bind gave them, for example GONE after dismissMenuRect.
    if (FeatureSwitch.isEnabled()) {
      holder.loveBtn.setVisibility(View.VISIBLE);
      holder.replyBtn.setVisibility(View.VISIBLE);
      holder.replyNum.setVisibility(View.VISIBLE);
      if (chocliz.digg_num > 0) {
        holder.loveNum.setVisibility(View.VISIBLE);
        // Counts from 1 to 9999 are shown as plain digits. Larger counts are divided by 10000 to
        // one decimal place by NumberUtils and given the suffix, so 12345 becomes
        // formatDivided(12345, 10000.00, 1) plus the suffix.
        if (chocliz.digg_num <= 9999) {
          holder.loveNum.setText(chocliz.digg_num + "");
        } else {
          String text = NumberUtils.formatDivided(chocliz.digg_num, 10000.00, 1) + "万";
          holder.loveNum.setText(text);
        }
        if (chocliz.is_favorite) {
          holder.loveBtn.setImageResource(R.drawable.comment_icon_liked);
        } else {
          holder.loveBtn.setImageResource(R.drawable.comment_icon_like);
        }
      } else {
        // A zero or negative count shows the plain icon and a text label in place of a number, and
        // is_favorite is ignored.
        holder.loveBtn.setImageResource(R.drawable.comment_icon_like);
        holder.loveNum.setVisibility(View.VISIBLE);
        holder.loveNum.setText("点赞");
      }
    }
  }

  /**
   * A location is picked in this order: the account city for own or temporary items, then the item
   * city, then its province. INVISIBLE rather than GONE keeps the label's space in the layout when
   * there is nothing to show.
   */
  private static void renderLocaltionRect(@NonNull ChoclizAdapter.ChoclizItemHolder holder,
      @NonNull Chocliz chocliz) {

    // Own or temporary items show the local user's city instead of the item's location
    if ("temp".equals(chocliz.extra)
        || String.valueOf(chocliz.uid).equals(
            AccountUtils.getUserId(MainApplication.getInstance()))) {
      String city = AccountUtils.getCity(MainApplication.getInstance());
      if (TextUtils.isEmpty(city)) {
        holder.city.setVisibility(View.INVISIBLE);
      } else {
        holder.city.setVisibility(View.VISIBLE);
        holder.city.setText(city);
      }
    } else {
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
   * Width in dp: below 10 s the base is 66, plus 2 per second above 2, so 5 s gives 66 + 6 = 72.
   * From 10 to 59 s the base is 80, plus 2 per full ten seconds, so 35 s gives 80 + 6 = 86. From
   * 60 s on it is fixed at 92, and 2 s or less, negatives included, stays 66.
   */
  private static void renderAudioItemLength(@NonNull ChoclizAdapter.ChoclizItemHolder holder,
      @NonNull Chocliz chocliz) {
    int length;

    int duration = chocliz.duration;

    // Bubble width in dp grows with the audio duration
    if (duration < 10) {
      length = 66;
    } else {
      length = 80;
    }

    if (duration > 2) {
      if (duration < 10) {
        length += 2 * (duration - 2);
      } else if (duration < 60) {
        length += 2 * (duration / 10);
      } else {
        length = 92;
      }
    }

    // Converts the dp width to pixels and writes it into the bubble's existing layout params
    // object.
    int dp = DensityUtils.dpToPx(MainApplication.getInstance(), length);

    holder.bubbleBg.getLayoutParams().width = dp;
  }

  public static void renderAudioRect(@NonNull ChoclizAdapter.ChoclizItemHolder holder,
      @NonNull Chocliz chocliz, boolean isCompact) {
    // The unread dot is shown only when unread_flag is 0.
    holder.unreadFlag.setVisibility((chocliz.unread_flag == 0) ? View.VISIBLE : View.GONE);
    if (!isCompact) {
      // In compact mode the duration label keeps its previous text. Otherwise it shows the seconds
      // followed by a double-quote mark.
      holder.audioTime.setText(chocliz.duration + "\"");
    }

    // Resets the bubble to its idle, not-playing look, so a recycled holder that showed playback
    // does not carry it over.
    holder.audioTime.setTextColor(Color.BLACK);
    holder.waveView.cancelAnimation();
    holder.waveView.setVisibility(View.GONE);
    holder.bubble_line.setVisibility(View.GONE);
    holder.bubble_monitor.setImageResource(R.drawable.voice_play_blue);
    holder.bubbleBg.setBackgroundResource(R.drawable.bg_chocliz_bubble_light);

    // An unread_flag of 1 gives the city a white with lower alpha; any other value gives opaque
    // white.
    holder.city.setTextColor(
        Color.parseColor((chocliz.unread_flag == 1) ? "#CCFFFFFF" : "#FFFFFFFF"));

    renderAudioItemLength(holder, chocliz);
  }

  public static void renderUserRect(@NonNull ChoclizAdapter.ChoclizItemHolder holder,
      @NonNull Chocliz chocliz, boolean isCompact) {
    renderMainUserRect(holder, chocliz, isCompact);
  }

  public static void renderMainUserRect(@NonNull ChoclizAdapter.ChoclizItemHolder holder,
      @NonNull Chocliz chocliz, boolean isCompact) {
    // The two-avatar reply layout is used only for non-compact items with a nonzero reply_to_uid;
    // all other items show a single avatar.
    if (!isCompact && chocliz.reply_to_uid != 0) {

      String userId = AccountUtils.getUserId(MainApplication.getInstance());

      if (String.valueOf(chocliz.uid).equals(userId)) {
        // The pending Glide request is cleared first, so a load started for an earlier bind of
        // this recycled view cannot later overwrite the local icon.
        Glide.with(holder.userIcon).clear(holder.userIcon);
        holder.userIcon.setImageResource(R.drawable.cvoice_icon_tips_me);
      } else {
        ImageLoader2.with(holder.userIcon.getContext()).load(chocliz.user_icon)
            .placeholder(com.zalretor.gift.R.drawable.v8_author_avatar_default)
            .transition(DrawableTransitionOptions.withCrossFade(300))
            .fitCenter()
            .into(holder.userIcon);
      }

      holder.replyUserIcon.setVisibility(View.VISIBLE);
      if(String.valueOf(chocliz.reply_to_uid).equals(userId)) {
        Glide.with(holder.replyUserIcon).clear(holder.replyUserIcon);
        holder.replyUserIcon.setImageResource(R.drawable.cvoice_icon_tips_me);
      }else {
        ImageLoader2.with(holder.replyUserIcon.getContext()).load(chocliz.reply_to_user_icon)
            .placeholder(com.zalretor.gift.R.drawable.v8_author_avatar_default)
            .transition(DrawableTransitionOptions.withCrossFade(300))
            .fitCenter()
            .into(holder.replyUserIcon);
      }

      holder.replyOnlineFlag.setVisibility(View.GONE);
      holder.replyBlueFlag.setVisibility(View.GONE);
      holder.replyAuthorFlag.setVisibility(
          (chocliz.reply_is_author == 1) ? View.VISIBLE : View.GONE);

      holder.replyTxt.setVisibility(View.VISIBLE);
    } else {
      // Temporary items get a different placeholder avatar from all other items.
      ImageLoader2.with(holder.userIcon.getContext()).load(chocliz.user_icon)
          .placeholder(
              "temp".equals(chocliz.extra) ? com.zalretor.city.R.drawable.default_avatar_unlogineds
                  : com.zalretor.gift.R.drawable.v8_author_avatar_default)
          .transition(DrawableTransitionOptions.withCrossFade(300))
          .fitCenter()
          .into(holder.userIcon);
      holder.replyUserIcon.setVisibility(View.GONE);
      holder.replyOnlineFlag.setVisibility(View.GONE);
      holder.replyBlueFlag.setVisibility(View.GONE);
      holder.replyAuthorFlag.setVisibility(View.GONE);

      holder.replyTxt.setVisibility(View.GONE);
    }

    // These run after both branches: the online and blue flags are always hidden, and the author
    // flag shows only when is_author is 1.
    holder.onlineFlag.setVisibility(View.GONE);
    holder.blueFlag.setVisibility(View.GONE);
    holder.authorFlag.setVisibility((chocliz.is_author == 1) ? View.VISIBLE : View.GONE);
  }


}
