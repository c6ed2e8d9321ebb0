/*
 * Renders each gift danmaku as a view for the danmaku library's view-cache stuffer.
 * onCreateViewHolder inflates the row, and onBindViewHolder casts the danmaku's tag to the gift
 * info and passes it to fillDanmu. releaseResource then drops that tag. fillDanmu writes the title
 * and subtitle, then resets and reloads the avatar and gift images through the image loader using
 * the stored context.
 */
package com.lorvidor.elvetor.chatgroup.singarena.view;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.zalretor.libs.glide.ImageLoader2;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;

public class SingArenaGiftItemHolder extends ViewCacheStuffer<SingArenaGiftItemHolder.MyViewHolder>
    implements WeakHandler.WeakHandlerCallback {

  private Context context;

  public SingArenaGiftItemHolder(Context context) {
    this.context = context;
  }

  @Override
  public MyViewHolder onCreateViewHolder(int viewType) {
    // No parent is passed, so the root's layout_ attributes from the XML are not applied.
    View view = View.inflate(context, R.layout.view_item_sing_arena_gift_danmu, null);
    return new MyViewHolder(view);
  }

  @Override
  public void onBindViewHolder(int type, MyViewHolder viewHolder, BaseDanmaku item,
      AndroidDisplayer.DisplayerConfig displayerConfig, TextPaint paint) {
    // views may only be touched on the main thread
    if (Looper.getMainLooper() == Looper.myLooper()) {
      // Throws ClassCastException if item.tag is not a SingArenDanmuInfo. A null passes the cast and
      // fillDanmu skips it.
      fillDanmu(viewHolder, (SingArenDanmuInfo) item.tag);
    }
  }

  @Override
  public void handleWeakMessage(Message msg) {
  }

  @Override
  public void releaseResource(BaseDanmaku item) {
    // Clearing the tag releases the info object. A later bind of the same item would pass null,
    // and fillDanmu would leave the views as they were.
    item.setTag(null);
  }

  private void fillDanmu(MyViewHolder viewHolder, SingArenDanmuInfo danmuInfo) {
    if (danmuInfo != null) {
      viewHolder.title.setText(danmuInfo.getTitle());
      viewHolder.subTitle.setText(danmuInfo.getSubTitle());
      // Holders are reused, so any pending avatar request from an earlier item is cancelled and
      // the default avatar is shown first. Without a network connection only the default remains.
      ImageLoader2.with(context).clear(viewHolder.header);
      viewHolder.header.setBackgroundResource(R.drawable.v8_author_avatar_default);
      if (NetworkUtils2.isNetworkConnected(context)) {
        ImageLoader2.with(context)
            .asBitmap()
            .load(danmuInfo.getUserIcon())
            .placeholder(R.drawable.v8_author_avatar_default)
            .into(viewHolder.header);
      }

      // Same reset for the gift icon. It is blanked so that, offline with a remote icon, the slot
      // stays empty instead of showing the previous gift.
      ImageLoader2.with(context).clear(viewHolder.gift);
      viewHolder.gift.setImageDrawable(null);
      // Two fixed keys map to bundled drawables; any other value is passed to the image loader as
      // a source.
      if(TextUtils.equals("flower", danmuInfo.getGiftIcon())){
        viewHolder.gift.setImageResource(R.drawable.chat_group_flower);
      }else if(TextUtils.equals("egg_from_local",danmuInfo.getGiftIcon())) {
        viewHolder.gift.setImageResource(R.drawable.egg_throw_icon);
      }else if (NetworkUtils2.isNetworkConnected(context)) {
        ImageLoader2.with(context)
            .load(danmuInfo.getGiftIcon())
            .into(viewHolder.gift);
      }
    }
  }

  public static class MyViewHolder extends ViewCacheStuffer.ViewHolder {

    private final ImageView header;

    private final TextView title;

    private final TextView subTitle;

    private final ImageView gift;

    public MyViewHolder(View itemView) {
      super(itemView);
      header = (ImageView) itemView.findViewById(R.id.iv_header);
      title = (TextView) itemView.findViewById(R.id.tv_title);
      subTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
      gift = (ImageView) itemView.findViewById(R.id.iv_gift);
    }
  }
}
