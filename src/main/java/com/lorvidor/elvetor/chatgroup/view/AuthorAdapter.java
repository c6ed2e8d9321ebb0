/*
 * Shows a row of user avatars from a private copy of the list given to setData. Each avatar has an
 * icon, optional certification and author badges, and an alpha that rises toward the last
 * position. A pixel size set through setSize squares every avatar when its holder is built.
 */
package com.lorvidor.elvetor.chatgroup.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.ChatUserBean;
import com.lorvidor.elvetor.commonlib.AuthorLayout;

import java.util.ArrayList;
import java.util.List;

public class AuthorAdapter extends RecyclerView.Adapter<AuthorAdapter.VH> {

  private Context chatGroupLayout;
  private List<ChatUserBean> list = new ArrayList<>();
  private int size;
  private boolean isShowUserStatus = true;

  public AuthorAdapter(Context context) {
    this(context, true);
  }

  public AuthorAdapter(Context context, boolean isShowUserStatus) {
    super();
    chatGroupLayout = context;
    this.isShowUserStatus = isShowUserStatus;
  }


  /**
   * Copies the entries into the adapter's own list, so later changes to the caller's list don't
   * show until the next setData. A null list throws.
   */
  public void setData(List<ChatUserBean> list) {
    this.list.clear();
    this.list.addAll(list);
    notifyDataSetChanged();
  }

  /**
   * Read only in the VH constructor, so it must be set before holders are created. Existing
   * holders keep their size, and zero keeps the layout's own size.
   */
  public void setSize(int size) {
    this.size = size;
  }

  @Override
  public void onBindViewHolder(@NonNull AuthorAdapter.VH holder, int position) {
    ChatUserBean chatUserBean = list.get(position);
    if (!TextUtils.isEmpty(chatUserBean.getUser_icon())) {
      holder.authorLayout
          .loadIcon(chatGroupLayout, chatUserBean.getUser_icon(),
              R.drawable.default_avatar_unlogineds);
    } else {
      holder.authorLayout
          .setIconResource(chatGroupLayout, R.drawable.default_avatar_unlogineds);
    }
    if (isShowUserStatus) {
      holder.authorLayout
          .updateCertification(list.get(position).getIs_original(), chatUserBean.getIs_alived() == 1,
              0);
      holder.authorLayout
          .setVAuthorVisibility(list.get(position).getIs_author());
    } else {
      // Badges are cleared explicitly because a recycled holder may still show a previous user's
      // state.
      holder.authorLayout
          .updateCertification(0, false,
              0);
      holder.authorLayout
          .setVAuthorVisibility(0);

    }
    // Alpha is 1 - (n-1-position)/(2n). With 4 items, positions 0 to 3 get 0.625, 0.75, 0.875 and
    // 1.0, and the first item approaches 0.5 as n grows.
    float value = 1 - (float) (list.size() - 1 - position) * (1.0f / (list.size() * 2));
    holder.authorLayout.setAlpha(value);
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  @NonNull
  @Override
  public AuthorAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.header_item, parent, false);
    AuthorAdapter.VH vh = new AuthorAdapter.VH(view);
    return vh;
  }

  public class VH extends RecyclerView.ViewHolder {

    public AuthorLayout authorLayout;

    public VH(View itemView) {
      super(itemView);
      authorLayout = itemView.findViewById(R.id.v_author);
      if (size != 0) {
        // The cast needs v_author to sit directly inside a LinearLayout in header_item.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) authorLayout.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        authorLayout.setLayoutParams(layoutParams);
      }
    }
  }
}
