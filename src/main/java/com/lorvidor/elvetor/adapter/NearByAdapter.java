/*
 * Shows a scrolling list of nearby users, each row built from one NearByUser with avatar, name, an
 * info line of distance, online or last-seen time and age group, a description, a flower count and
 * a sex badge. Users arrive through addUsers, which appends, or prependUsers, which puts new ones
 * first, and every change redraws the whole list. bindHolder fills each row, logs a show event
 * once per impression id, wires a row tap to the profile page and the hello button to openChat,
 * and asks the ItemCallback for more data when a bottom row is bound.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chat.PrivateChatActivity;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AuthorLayout;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.uikit.widget.SexView;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.NearByUser;
import com.zalretor.record.util.ClickThrottle;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearByAdapter extends RecyclerView.Adapter {

  /**
   * Hooks the host supplies; with none set, rows still bind, no more data is requested and the
   * hello button always opens chat.
   */
  public interface ItemCallback {

    void onLoadMore();

    /**
     * Returning false stops the hello tap before openChat runs, so no chat event is logged and no
     * chat screen starts.
     */
    boolean canOpenChat(int position);
  }

  /**
   * Backing list for every row; null entries count toward getItemCount but bindHolder returns
   * without touching their views.
   */
  private final List<NearByUser> users = new ArrayList<>();
  /**
   * Impression ids already reported, kept for the adapter's life so scrolling back to a row or
   * rebinding it after a refresh does not log nearby_user_show again.
   */
  private final List<String> shownImpressionIds = new ArrayList<>();
  private ItemCallback callback;

  public NearByAdapter setCallback(ItemCallback callback) {
    this.callback = callback;
    return this;
  }

  public void addUsers(List<NearByUser> nearByUsers) {
    if (nearByUsers == null) {
      return;
    }

    users.addAll(nearByUsers);
    this.notifyDataSetChanged();
  }

  /**
   * A null list is ignored; otherwise the new users sit ahead of the old ones, in their given
   * order.
   */
  public void prependUsers(List<NearByUser> nearByUsers) {
    if (nearByUsers == null) {
      return;
    }

    // Built in a temporary list because users is final and has to be refilled in place.
    List<NearByUser> list = new ArrayList<>();
    list.addAll(nearByUsers);
    list.addAll(this.users);

    this.users.clear();
    this.users.addAll(list);

    this.notifyDataSetChanged();
  }

  @Override
  @NonNull
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    bindHolder((NearByHold) holder, position);
  }

  @NonNull
  public NearByHold createHolder(@NonNull ViewGroup parent, int viewType) {
    View view = View.inflate(parent.getContext(),
        R.layout.view_nearby_item, null);
    return new NearByHold(view);
  }

  public void bindHolder(@NonNull NearByHold holder, int position) {
    // Out-of-range positions and null entries return here before any view is changed.
    if (position < 0 || position >= this.users.size() || this.users.get(position) == null) {
      return;
    }

    // An empty or null icon URL falls back to the default avatar, so a recycled row does not keep
    // the previous user's picture.
    if (!TextUtils.isEmpty(this.users.get(position).getUser_icon())) {
      holder.authorLayout.loadIcon(holder.itemView.getContext(),
          this.users.get(position).getUser_icon(),
          R.drawable.v8_author_avatar_default);
    } else {
      holder.authorLayout.setIconResource(holder.itemView.getContext(),
          R.drawable.v8_author_avatar_default);
    }

    holder.authorLayout.setVAuthorVisibility(0);
    holder.authorLayout.updateCertification(0, false, 0);
    // On a tap the listener reads users at the position captured here, logs author_page with uid,
    // online flag and impression id, then hands the uid to gotoProfile.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Repeated taps within the throttle window are dropped, so one tap opens one profile.
        if (ClickThrottle.isFastClick()) {
          return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("author_id", users.get(position).getUid() + "");
        map.put("online", users.get(position).getIs_alived());
        map.put("impression_id", users.get(position).getImpression_id());
        EventLogger.getInstance()
            .trackEvent(holder.itemView.getContext(), "author_page", "nearby",
                map);
        AppManger.getInstance().getN()
            .gotoProfile(users.get(position).getUid(), holder.itemView.getContext());
      }
    });

    holder.onlineView.setVisibility(
        this.users.get(position).getIs_alived() == 1 ? View.VISIBLE : View.GONE);
    holder.helloLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (holder.itemView.getContext() == null) {
          return;
        }

        if (callback != null && !callback.canOpenChat(position)) {
          return;
        }

        openChat(holder.itemView.getContext(), position);
      }
    });

    holder.nameView.setText(this.users.get(position).getNick_name());
    // Parts are joined with " · "; for example 560 metres, online and an age group give "560米 · 在线
    // · " followed by the group.
    List<String> infoList = new ArrayList<>();
    String distance = formatDistance(users.get(position));
    if (!TextUtils.isEmpty(distance)) {
      infoList.add(distance);
    }

    // An online user shows the online label instead of the last-seen time, so the two never appear
    // together.
    if (users.get(position).getIs_alived() == 1) {
      infoList.add("在线");
    } else {
      String timeString = formatLeaveTime(users.get(position));
      if (!TextUtils.isEmpty(timeString)) {
        infoList.add(timeString);
      }
    }

    if (!TextUtils.isEmpty(users.get(position).getAge_group())) {
      infoList.add(users.get(position).getAge_group());
    }

    if (!infoList.isEmpty()) {
      holder.contentView.setVisibility(View.VISIBLE);
      holder.contentView.setText(TextUtils.join(" · ", infoList));
    } else {
      holder.contentView.setVisibility(View.GONE);
    }

    if (!TextUtils.isEmpty(users.get(position).getDescription())) {
      holder.descriptionView.setText(users.get(position).getDescription());
      holder.descriptionView.setVisibility(View.VISIBLE);
    } else {
      holder.descriptionView.setVisibility(View.GONE);
    }

    // The raw count is set first and then replaced by the formatted text; a zero count hides the
    // view instead.
    holder.flowerView.setText("" + users.get(position).getFlower_count());
    String flowerCount = formatFlowerCount(users.get(position));
    if (!TextUtils.isEmpty(flowerCount)) {
      holder.flowerView.setText(flowerCount);
      holder.flowerView.setVisibility(View.VISIBLE);
    } else {
      holder.flowerView.setVisibility(View.GONE);
    }

    int sex = users.get(position).getSex();
    if (sex == 1) {
      holder.genderView.setSex(1);
      holder.genderView.setVisibility(View.VISIBLE);
    } else if (sex == 2) {
      holder.genderView.setSex(2);
      holder.genderView.setVisibility(View.VISIBLE);
    } else {
      holder.genderView.setVisibility(View.GONE);
    }

    // Has to run after the flower and sex views are settled, since the container shows only while
    // at least one of them is visible.
    if (holder.flowerView.getVisibility() == View.VISIBLE
        || holder.genderView.getVisibility() == View.VISIBLE) {
      holder.extraLayout.setVisibility(View.VISIBLE);
    } else {
      holder.extraLayout.setVisibility(View.GONE);
    }

    // A null impression id is matched like any other value, so it too is logged at most once.
    if (!shownImpressionIds.contains(users.get(position).getImpression_id())) {
      shownImpressionIds.add(users.get(position).getImpression_id());
      HashMap<String, Object> map = new HashMap<>();
      map.put("from_uid", "" + users.get(position).getUid());
      map.put("impression_id", users.get((position)).getImpression_id());
      EventLogger.getInstance().logEvent("nearby_user_show", "", map);
    }

    loadMoreIfNeeded(position);
  }

  /**
   * Does nothing when logged out; otherwise removes the first row whose uid text equals the
   * logged-in user id.
   */
  public void removeSelf() {
    if (!AccountUtils.isLogin(AppManger.getInstance().getApp()))  return;
    String selfId = AccountUtils.getUserId(AppManger.getInstance().getApp());
    for (NearByUser nearByUser : users) {
      if(nearByUser == null) continue;

      if (TextUtils.equals("" + nearByUser.getUid(), selfId)) {
        try {
          users.remove(nearByUser);
          notifyDataSetChanged();
          // Leaving the loop right after the removal keeps the for-each iterator from advancing
          // over the changed list.
          break;
        } catch (Exception e) {
          e.printStackTrace();
          break;
        }
      }
    }
  }

  /**
   * Positions outside the list are ignored; the row's user is first logged as enter_chat and then
   * passed to the chat screen as JSON.
   */
  public void openChat(Context context, int position) {
    if (position < 0 || position >= users.size()) {
      return;
    }

    // Logging failures are caught here so they cannot stop the chat screen from opening.
    try {
      HashMap<String, Object> map = new HashMap<>();
      map.put("to_uid", "" + users.get(position).getUid());
      map.put("style", "nearby");
      map.put("online", users.get(position).getIs_alived());
      map.put("impression_id", users.get((position)).getImpression_id());
      EventLogger.getInstance().trackEvent(context, "enter_chat", "private", map);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // A failed put is printed and skipped, so the payload may lack later keys but is still sent.
    JSONObject object = new JSONObject();
    try {
      object.put("t_uid", String.valueOf(users.get(position).getUid()));
      object.put("nick_name", users.get(position).getNick_name());
      object.put("user_icon", users.get(position).getUser_icon());
      object.put("is_alive", users.get(position).getIs_alived());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    PrivateChatActivity
        .start(context, 5, object.toString(), false);
  }

  /**
   * Turns the seconds since getLeave_timestamp into minutes, hours or days ago, capped at seven
   * days.
   */
  private String formatLeaveTime(NearByUser user) {
    if (user == null) {
      return "";
    }

    long now = System.currentTimeMillis() / 1000;
    long timeLeave = now - user.getLeave_timestamp();
    // A leave time in the future counts as zero seconds, which then shows as one minute.
    timeLeave = timeLeave < 0 ? 0 : timeLeave;

    //1分钟前  3分钟前
    if (timeLeave < 3600) {
      // Anything up to a minute rounds up to one minute; 150 seconds gives 2 by integer division,
      // and 7200 seconds in the next branch gives "2小时前".
      timeLeave = (timeLeave <= 60) ? 60 : timeLeave;
      return timeLeave / 60 + "分钟前";
    }

    //2小时前 5小时前
    if (timeLeave < 24 * 3600) {
      return timeLeave / 3600 + "小时前";
    }

    //7天前
    if (timeLeave <= 7 * 24 * 3600) {
      return timeLeave / (24 * 3600) + "天前";
    }

    // Past seven days the text stays at seven days; exactly 604800 seconds also gives 7 from the
    // branch above.
    return "7天前";
  }

  /**
   * Returns empty for a null user or zero flowers, which hides the count in bindHolder; negative
   * counts fall through to plain text.
   */
  public String formatFlowerCount(NearByUser user) {
    if (user == null) {
      return "";
    }

    int flowerCount = user.getFlower_count();
    if (flowerCount == 0) {
      return "";
    }

    //10万以上显示12.3万等，先整除再取小数
    if (flowerCount >= 100000) {
      // Integer division truncates before scaling, so 123456 becomes 123 and then 12.3, shown as
      // "12.3万".
      return new DecimalFormat("#.0").format((flowerCount / 1000) / 10.0) + "万";
    }

    //1万以上显示1.2万等，小于1万显示原值
    if (flowerCount >= 10000) {
      // 12345 becomes 123 and then 1.23, which the one-decimal pattern shows as "1.2万"; 10000
      // shows as "1.0万".
      return new DecimalFormat("#.0").format((flowerCount / 100) / 100.0) + "万";
    }

    return "" + flowerCount;
  }

  /**
   * Distance is in metres; a negative value marks a location error and shows the city instead.
   */
  private String formatDistance(NearByUser user) {
    if (user == null) return "";

    //位置错误
    if (user.getDistance() < 0) {
      return user.getCity();
    }

    //100米内
    if (user.getDistance() < 100) {
      return "100米内";
    }

    //100米  560米 870米
    if (user.getDistance() >= 100 && user.getDistance() < 1000) {
      return user.getDistance() + "米";
    }

    //1.0公里 3.2公里
    if (user.getDistance() >= 1000 && user.getDistance() < 50000) {
      // 3200 metres gives 3.2 and "3.2公里"; 50000 metres and beyond falls through to the city.
      return new DecimalFormat("#.0").format(user.getDistance() / 1000f) + "公里";
    }

    return user.getCity();
  }

  @Override
  public int getItemCount() {
    return users.size();
  }

  private void loadMoreIfNeeded(int position) {
    // Binding either of the last two rows triggers it, so with 20 users positions 18 and 19 both
    // call onLoadMore, and it may fire more than once before new users arrive.
    if (position < getItemCount() - 2) {
      return;
    }

    if (callback != null) {
      callback.onLoadMore();
    }
  }

  /**
   * Holds the row's child views, looked up once when the row is created so binding does not search
   * the layout again.
   */
  public static class NearByHold extends RecyclerView.ViewHolder {

    public LinearLayout helloLayout;
    public TextView nameView;
    public SexView genderView;
    public TextView contentView;
    public TextView descriptionView;
    public TextView helloView;
    public TextView flowerView;
    public LinearLayout extraLayout;
    public View onlineView;
    public AuthorLayout authorLayout;

    public NearByHold(View itemView) {
      super(itemView);
      authorLayout = itemView.findViewById(R.id.al_author);
      onlineView = itemView.findViewById(R.id.vw_online);
      flowerView = itemView.findViewById(R.id.tv_flower);
      helloView = itemView.findViewById(R.id.tv_hello);
      nameView = itemView.findViewById(R.id.tv_name);
      genderView = itemView.findViewById(R.id.tv_gender);
      contentView = itemView.findViewById(R.id.tv_content);
      descriptionView = itemView.findViewById(R.id.tv_description);
      helloLayout = itemView.findViewById(R.id.ll_hello);
      extraLayout = itemView.findViewById(R.id.ll_extra);
    }
  }
}
