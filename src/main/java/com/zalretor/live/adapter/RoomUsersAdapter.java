/*
 * Shows a short row of circular user avatars, with gold or ranked badges when the list holds one
 * to three users. setUsers copies the given users into an internal list and does not redraw by
 * itself. bind picks a badge from the list size, the row's distance from the end, the mode, and a
 * positive score. A row tap passes that row's user to the optional listener.
 */
package com.zalretor.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.live.R;
import com.zalretor.live.network.entity.RoomAudienceResponse.Audiences;

import java.util.ArrayList;
import java.util.List;

public class RoomUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  private List<Audiences> users = new ArrayList<>();

  // 为 1 时末位显示金牌，否则排名图标顺序相反
  private int mode = 1;

  public RoomUsersAdapter(Context context) {
    this.context = context;
  }

  /**
   * Returns this adapter so calls can be chained.
   */
  public RoomUsersAdapter setMode(int mode) {
    this.mode = mode;
    return this;
  }

  private OnUserClickListener listener;

  public void setListener(OnUserClickListener listener) {
    this.listener = listener;
  }

  /**
   * Copies the entries, so later changes to the caller's list have no effect. Null simply empties
   * the list.
   */
  public void setUsers(List<Audiences> users) {
    this.users.clear();
    if (users != null) {
      this.users.addAll(users);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
    final Audiences audiences = users.get(position);
    // An empty icon URL sets the default avatar directly, so a recycled row does not keep the
    // previous user's picture.
    if (!TextUtils.isEmpty(audiences.getUser_icon())) {
      // The bitmap fades in over 300 ms and is cropped to a circle. The default avatar shows while
      // loading and on error.
      ImageLoader2.with(context).asBitmap().placeholder(R.drawable.v8_author_avatar_default)
          .error(R.drawable.v8_author_avatar_default)
          .transition(BitmapTransitionOptions.withCrossFade(300)).disallowHardwareConfig()
          .load(audiences.getUser_icon())
          .centerCrop()
          .circleCrop()
          .into(((UserViewHolder) holder).avatar);
    } else {
      ((UserViewHolder) holder).avatar.setImageDrawable(
          context.getResources().getDrawable(R.drawable.v8_author_avatar_default));
    }
    UserViewHolder userViewHolder = ((UserViewHolder) holder);
    // Hidden first so recycled rows lose old badges. Lists of zero or more than three users match
    // no case and show none.
    userViewHolder.rankView.setVisibility(View.INVISIBLE);
    // Badges are chosen by distance from the end of the list, and only users with a positive score
    // get one. For example, with mode 1 and 3 users, position 0 is size - 3 and gets
    // rank_icon_tong.
    switch (users.size()) {
      case 1:
        // A single user gets gold in either mode.
        if (position == users.size() - 1 && audiences.getScore() > 0L) {
          userViewHolder.rankView.setBackgroundResource(R.drawable.rank_icon_gold);
          userViewHolder.rankView.setVisibility(View.VISIBLE);

        }
        break;
      case 2:
        if (mode == 1) {
          if (position == users.size() - 1 && audiences.getScore() > 0L) {
            userViewHolder.rankView.setBackgroundResource(R.drawable.rank_icon_gold);
            userViewHolder.rankView.setVisibility(View.VISIBLE);

          }
          if (position == users.size() - 2  && audiences.getScore() > 0L) {
            userViewHolder.rankView.setBackgroundResource(R.drawable.rank_icon_yin);
            userViewHolder.rankView.setVisibility(View.VISIBLE);
          }
        } else {
          if (position == users.size() - 1  && audiences.getScore() > 0L) {
            userViewHolder.rankView.setBackgroundResource(R.drawable.rank_icon_yin);
            userViewHolder.rankView.setVisibility(View.VISIBLE);
          }
          if (position == users.size() - 2  && audiences.getScore() > 0L) {
            userViewHolder.rankView.setBackgroundResource(R.drawable.rank_icon_gold);
            userViewHolder.rankView.setVisibility(View.VISIBLE);

          }
        }
        break;
      case 3:
        if (mode == 1) {
          if (position == users.size() - 1  && audiences.getScore() > 0L) {
            userViewHolder.rankView.setBackgroundResource(R.drawable.rank_icon_gold);
            userViewHolder.rankView.setVisibility(View.VISIBLE);

          }
          if (position == users.size() - 2  && audiences.getScore() > 0L) {
            userViewHolder.rankView.setBackgroundResource(R.drawable.rank_icon_yin);
            userViewHolder.rankView.setVisibility(View.VISIBLE);

          }
          if (position == users.size() - 3  && audiences.getScore() > 0L) {
            userViewHolder.rankView.setBackgroundResource(R.drawable.rank_icon_tong);
            userViewHolder.rankView.setVisibility(View.VISIBLE);
          }
        } else {
          if (position == users.size() - 1  && audiences.getScore() > 0L) {
            userViewHolder.rankView.setBackgroundResource(R.drawable.rank_icon_tong);
            userViewHolder.rankView.setVisibility(View.VISIBLE);
          }
          if (position == users.size() - 2  && audiences.getScore() > 0L) {
            userViewHolder.rankView.setBackgroundResource(R.drawable.rank_icon_yin);
            userViewHolder.rankView.setVisibility(View.VISIBLE);
          }
          if (position == users.size() - 3  && audiences.getScore() > 0L) {
            userViewHolder.rankView.setBackgroundResource(R.drawable.rank_icon_gold);
            userViewHolder.rankView.setVisibility(View.VISIBLE);
          }
        }
        break;
    }

    // Clicks are ignored while no listener is set.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onUserClick(audiences);
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return users == null ? 0 : users.size();
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.live_item_user, parent, false);
    return new UserViewHolder(view);
  }

  public interface OnUserClickListener {
    void onUserClick(Audiences user);
  }

  static class UserViewHolder extends RecyclerView.ViewHolder {

    public ImageView avatar;
    public View rankView;

    public UserViewHolder(View itemView) {
      super(itemView);

      avatar = itemView.findViewById(R.id.v_author);
      // rankView may be any View, since its badge is applied as a background resource.
      rankView = itemView.findViewById(R.id.rl_rank);
    }
  }
}
