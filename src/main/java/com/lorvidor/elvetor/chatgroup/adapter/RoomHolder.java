/*
 * Binds a room card for RoomListAdapter and lets the user start or stop the room's voice clip from
 * the card. bindData fills the tag row, member count, topic text, the admin's city and avatar, a
 * cover or gradient background and the owner badge. It then calls initItemVoice, which styles the
 * voice button from the topic's audio status and installs its click handler. A click flips that
 * status on the shared ChatGroup.GroupInfosBean, asks the adapter to play or stop, and restyles
 * the button, so a later rebind of the same item shows the same state.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.fragment.RoomListAdapter;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.RoomInfo;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.lorvidor.elvetor.view.VoiceStatusView;
import com.zalretor.libs.glide.ImageLoader2;

public class RoomHolder extends RecyclerView.ViewHolder {

  private final View container;
  private final ImageView ivTopicBg;
  TextView mTvRitemType;
  TextView mTvRitemNum;
  TextView mTvRitemContent;
  ImageView mTvRitemIcon;
  TextView mTvRitemOwner;
  VoiceStatusView itemVoice;
  private ImageView ivFlagIcon;
  /**
   * Adapter that owns playback; onVoiceClick calls it to start or stop a clip.
   */
  private RoomListAdapter adapter;
  private TextView tvAddress;
  private RelativeLayout rlStatus;
  private LinearLayout llType;

  public RoomHolder(View view, RoomListAdapter adapter) {
    super(view);
    this.adapter = adapter;
    container = view.findViewById(R.id.rl_chat_group_item_container);
    mTvRitemType = view.findViewById(R.id.tv_ritem_type);
    mTvRitemNum = view.findViewById(R.id.tv_ritem_num);
    mTvRitemContent = view.findViewById(R.id.tv_ritem_content);
    mTvRitemIcon = view.findViewById(R.id.tv_ritem_icon);
    itemVoice = view.findViewById(R.id.item_status);
    mTvRitemOwner = view.findViewById(R.id.tv_ritem_owner);
    ivTopicBg = view.findViewById(R.id.iv_topic_bg);
    ivFlagIcon = view.findViewById(R.id.iv_flag_icon);
    tvAddress = view.findViewById(R.id.tv_address);
    // View outlines and clipping exist from API 21; the 4dp radius is converted to pixels each
    // time the outline is requested.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      ivTopicBg.setOutlineProvider(new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
          outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
              DensityUtil.dp2px(view.getContext(), 4));
        }
      });
      ivTopicBg.setClipToOutline(true);
    }
    rlStatus = view.findViewById(R.id.rl_status);
      llType = view.findViewById(R.id.ll_type);
  }

  public void bindData(final RoomInfo.GroupListBean data, final int index) {

    // The tag text is set only when present; a recycled row's old text stays hidden because llType
    // is made INVISIBLE below.
    final boolean typeVisible = !TextUtils.isEmpty(data.getItem_info().getTag_text());
    if(typeVisible) {
        mTvRitemType.setText(data.getItem_info().getTag_text());
    }
      if(typeVisible && !TextUtils.isEmpty(data.getItem_info().getTag_icon())) {
          // llType keeps its current visibility until the icon request ends: success shows it and
          // failure hides it; returning false keeps Glide's normal delivery to the view.
          ImageLoader2.from(ivFlagIcon)
                  .fitCenterMode()
                  .listener(new RequestListener<Bitmap>() {
                      @Override
                      public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                          llType.setVisibility(View.INVISIBLE);
                          return false;
                      }

                      @Override
                      public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                          if(typeVisible) {
                              llType.setVisibility(View.VISIBLE);
                          }else {
                              llType.setVisibility(View.INVISIBLE);
                          }
                          return false;
                      }
                  })
                  .loadImage(data.getItem_info().getTag_icon()).into(ivFlagIcon);
      }else {
          // Clearing cancels an icon request still pending from the item this holder showed
          // before.
          Glide.with(ivFlagIcon).clear(ivFlagIcon);
          llType.setVisibility(View.INVISIBLE);
      }
    // A total_user_cnt of 5 shows "5" followed by a fixed suffix.
    mTvRitemNum.setText(data.getItem_info().getTotal_user_cnt() + "人群聊中");
    // Any exception from the getter chain, such as a null topic, leaves the content empty instead
    // of aborting the bind.
    try {
      mTvRitemContent.setText(data.getItem_info().getTopic().getText());
    } catch (Exception e) {
      mTvRitemContent.setText("");
    }
    // An empty city hides the label with INVISIBLE, which keeps its space so neighbouring views do
    // not shift.
    if (TextUtils.isEmpty(data.getItem_info().getGroup_admin().getCity())) {
      tvAddress.setVisibility(View.INVISIBLE);
    } else {
      tvAddress.setText(data.getItem_info().getGroup_admin().getCity());
      tvAddress.setVisibility(View.VISIBLE);
    }
    // Circular avatar with the round default head as placeholder and a 300 ms cross-fade; both
    // callbacks return false, so Glide's default handling stays.
    ImageLoader2.from(mTvRitemIcon)
      .fitCenterMode()
      .placeHolder(R.drawable.default_round_head).transitionCrossFade(BitmapTransitionOptions.withCrossFade(300))
      .avatarStyle()
      .loadImage(data.getItem_info().getGroup_admin().getUser_icon())
      .listener(new RequestListener<Bitmap>() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target,
            boolean b) {
          return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object o, Target<Bitmap> target,
            DataSource dataSource, boolean b) {
          return false;
        }
      })
      .circle().centerCrop()
      .into(mTvRitemIcon);
    // topic_cover stays null if reading it throws, which sends the bind to the gradient branch.
    String topic_cover = null;
    try {
      topic_cover = data.getItem_info().getTopic().getTopic_cover();
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (!TextUtils.isEmpty(topic_cover)) {
      RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(4));
      Glide.with(ivTopicBg).load(topic_cover).apply(options)
          .into(ivTopicBg);
    } else {
      // Clearing first stops an earlier cover request from later replacing the gradient set below.
      Glide.with(ivTopicBg).clear(ivTopicBg);
      ivTopicBg.setImageDrawable(null);
      // An empty or unparseable colour becomes transparent.
      int start = Color.TRANSPARENT;
      int endColor = Color.TRANSPARENT;
      // Both parses share one try, so if the start colour parses and the end colour throws, the
      // gradient runs from the start colour to transparent; for example "#FF0000" with an
      // unparseable end gives red fading to clear.
      try {
        start = Color.parseColor(data.getItem_info().getTopic().getColor_start()); // 获取起始颜色
        endColor = Color.parseColor(data.getItem_info().getTopic().getColor_end()); // 获取结束颜色
      } catch (Exception e) {
        e.printStackTrace();
      }
      GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
          new int[]{start, endColor});
      drawable.setCornerRadius(DensityUtil.dp2px(itemView.getContext(), 4));

      ivTopicBg.setImageDrawable(drawable);
    }
    // The index is passed on so that a later click can tell the adapter which row is playing.
    initItemVoice(data.getItem_info(), index);
    mTvRitemOwner.setVisibility(data.getItem_info().getIs_my_group() == 1 ? View.VISIBLE : View.GONE);
  }

  /**
   * Styles the voice button from the model's audio status: 2 gets the animation, the play
   * background and a 38dp square, and any other value stops the animation and gets the mode
   * background at 30dp. The click listener is replaced on every bind, so it refers to the item and
   * index currently shown.
   */
  private void initItemVoice(final ChatGroup.GroupInfosBean itemInfoBean, final int index) {
    if (itemInfoBean == null) {
      return;
    }
    // audio status 2 means the voice is playing
    if (itemInfoBean.getTopic().getAudioStatus() == 2) {
      itemVoice.startAnim(false,true);
      itemVoice.setBackground(itemVoice.getResources().getDrawable(R.drawable.shape_item_voice_play));
      // The cast requires the voice view's parent to be a RelativeLayout; the dp sizes are
      // converted to pixels before being set.
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemVoice.getLayoutParams();
      params.width = DensityUtil.dp2px(itemVoice.getContext(),38);
      params.height = DensityUtil.dp2px(itemVoice.getContext(),38);
      itemVoice.setLayoutParams(params);
    } else {
      itemVoice.stopAnim(false);
      itemVoice.setBackground(itemVoice.getResources().getDrawable(R.drawable.shape_item_voice_mode));
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemVoice.getLayoutParams();
      params.width = DensityUtil.dp2px(itemVoice.getContext(),30);
      params.height = DensityUtil.dp2px(itemVoice.getContext(),30);
      itemVoice.setLayoutParams(params);
    }
    rlStatus.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onVoiceClick(itemInfoBean, index);
      }
    });
  }

  /**
   * Toggles playback. From status 2 it writes 3, stops the animation and calls the adapter's
   * stopVoice with the reason "click_other_card". From any other status it writes 2 and calls play
   * with the item, false and the index. The view changes match initItemVoice, so a rebind shows
   * the state written here.
   */
  private void onVoiceClick(ChatGroup.GroupInfosBean itemInfoBean, int index) {
    if (itemInfoBean.getTopic().getAudioStatus() == 2) {
      itemInfoBean.getTopic().setAudioStatus(3);
      itemVoice.stopAnim(false);
      itemVoice.setBackground(itemVoice.getResources().getDrawable(R.drawable.shape_item_voice_mode));
      adapter.stopVoice("click_other_card");
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemVoice.getLayoutParams();
      params.width = DensityUtil.dp2px(itemVoice.getContext(),30);
      params.height = DensityUtil.dp2px(itemVoice.getContext(),30);
      itemVoice.setLayoutParams(params);
    } else {
      itemInfoBean.getTopic().setAudioStatus(2);
      adapter.play(itemInfoBean, false, index);
      itemVoice.startAnim(false,true);
      itemVoice.setBackground(itemVoice.getResources().getDrawable(R.drawable.shape_item_voice_play));
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemVoice.getLayoutParams();
      params.width = DensityUtil.dp2px(itemVoice.getContext(),38);
      params.height = DensityUtil.dp2px(itemVoice.getContext(),38);
      itemVoice.setLayoutParams(params);
    }
  }
}
