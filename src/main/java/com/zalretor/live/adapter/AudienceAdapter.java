/*
 * Shows a live room's audience list as RecyclerView rows. Each row binds one Audiences entry:
 * avatar, name with level, score, a rank badge for the first ten rows, and a speak-ban marker.
 * Tapping the avatar or name opens the user dialog for the room and anchor given to the
 * constructor. The star button follows or unfollows that audience member; it asks for login first
 * when needed. Each follow change updates the star and the row's model, then sends a request in
 * the background whose outcome is only logged.
 */
package com.zalretor.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.lorvidor.elvetor.adapter.BaseViewHolder;
import com.lorvidor.elvetor.adapter.RecyclerArrayAdapter;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AuthorLayout;
import com.lorvidor.elvetor.commonlib.LogUtil2;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.live.R;
import com.zalretor.live.log.LiveLogger;
import com.zalretor.live.log.base.LogKey;
import com.zalretor.live.network.api.FollowApi;
import com.zalretor.live.network.entity.FollowRequest;
import com.zalretor.live.network.entity.RoomAudienceResponse.Audiences;
import com.zalretor.live.utils.LoginHelper;
import com.zalretor.live.utils.NumberFormatter;
import com.zalretor.live.widget.comment.NameWithLevelView;
import com.zalretor.live.widget.user.UserDialogManager;
import com.zalretor.live.widget.user.star.StarView;
import com.zalretor.login.base.LoginCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 直播间观众列表
 */
public class AudienceAdapter extends RecyclerArrayAdapter<Audiences> {

  /**
   * Used to build rows and check login; it is cast to FragmentActivity when a logged-out user taps
   * the star, so it must be one in that case.
   */
  private Context context;
  private long roomId;
  private long anchorId;

  /**
   * roomId and anchorId are not used to build the rows; they are passed to the user dialog on
   * clicks.
   */
  public AudienceAdapter(Context context, long roomId, long anchorId) {
    super(context);
    this.context = context;
    this.roomId = roomId;
    this.anchorId = anchorId;
  }

  @Override
  public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
    return createAudienceViewHolder(parent, viewType);
  }

  /**
   * Every viewType gets the same row type.
   */
  public AudienceViewHolder createAudienceViewHolder(ViewGroup parent, int viewType) {
    return new AudienceViewHolder(parent, context);
  }

  private class AudienceViewHolder extends BaseViewHolder<Object> {

    private AuthorLayout avatarLayout;
    private NameWithLevelView nameView;
    private TextView giftNumView;
    private StarView starView;
    /**
     * Holds the same context the adapter passes in at creation.
     */
    private Context context;
    private View rankView;
    private View speakBanView;

    public AudienceViewHolder(ViewGroup parent, Context context) {
      super(parent, R.layout.live_audience_item);
      this.context = context;
      avatarLayout = $(R.id.authorlayout_audience);
      nameView = $(R.id.tv_audience_name);
      giftNumView = $(R.id.tv_audience_gift_num);
      starView = $(R.id.starview_audience);
      rankView = $(R.id.v_rank);
      speakBanView = $(R.id.v_bind_speak);
    }

    @Override
    public void setData(Object data) {
      // Items must be Audiences; any other type throws ClassCastException here.
      Audiences audiences = (Audiences) data;
      bind(audiences);
    }

    /**
     * Rows are recycled, so every view state is set again on each bind, not only when it changes.
     */
    public void bind(final Audiences audiences) {
      avatarLayout.loadIcon(context, audiences.getUser_icon(), R.drawable.v8_author_avatar_default);
      // getLevel() must not be null, since its value is read directly.
      nameView.bindUser(audiences.getNick_name(), 5, audiences.getLevel().getVal());
      // Badges are reset first so a recycled row never keeps the previous user's rank or ban
      // marker.
      rankView.setVisibility(View.INVISIBLE);
      speakBanView.setVisibility(View.GONE);
      // The ban marker appears only when the user is banned and the viewer is a manager.
      if (audiences.getIs_ban_speak() == 1) {
        if (UserDialogManager.getInstance().isManager()) {
          speakBanView.setVisibility(View.VISIBLE);
        }
      }
      // A zero score hides both the count and the badge, whatever the row's position.
      if (audiences.getScore() == 0L) {
        giftNumView.setVisibility(View.INVISIBLE);
        rankView.setVisibility(View.INVISIBLE);
      } else {
        giftNumView.setVisibility(View.VISIBLE);
        giftNumView.setText(NumberFormatter.format(audiences.getScore()));
        // The badge comes from the row's data position, not from the score. For example, position
        // 2 becomes case 3 and shows rank_icon_third. Positions of 10 and above leave the badge
        // hidden.
        int postion = getDataPosition();
        if (postion >= 0 && postion < 10) {
          switch (postion+1) {
            case 1:
              rankView.setBackgroundResource(R.drawable.rank_icon_first);
              break;
            case 2:
              rankView.setBackgroundResource(R.drawable.rank_icon_second);
              break;
            case 3:
              rankView.setBackgroundResource(R.drawable.rank_icon_third);
              break;
            case 4:
              rankView.setBackgroundResource(R.drawable.rank_icon_fouth);
              break;
            case 5:
              rankView.setBackgroundResource(R.drawable.rank_icon_fivth);
              break;
            case 6:
              rankView.setBackgroundResource(R.drawable.rank_icon_sixth);
              break;
            case 7:
              rankView.setBackgroundResource(R.drawable.rank_icon_seven);
              break;
            case 8:
              rankView.setBackgroundResource(R.drawable.rank_icon_eight);
              break;
            case 9:
              rankView.setBackgroundResource(R.drawable.rank_icon_nine);
              break;
            case 10:
              rankView.setBackgroundResource(R.drawable.rank_icon_ten);
              break;
            default:
              break;
          }
          rankView.setVisibility(View.VISIBLE);
        }
      }
      // Listeners are set again on each bind so they capture this row's current entry, not one
      // from an earlier bind.
      avatarLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // An audience id of 0 is treated as no user, so the tap does nothing.
          if (audiences == null || audiences.getAudience_id() == 0L) {
            return;
          }
          UserDialogManager.getInstance().showUserDialog(false,
              roomId, anchorId,
              audiences.getAudience_id(), null
          );
          // Only avatar taps are logged; name taps open the same dialog without logging.
          LiveLogger.log("stream_room_audience_list_avatar_clk", "", audiences.getAudience_id());
        }
      });
      nameView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (audiences == null || audiences.getAudience_id() == 0L) {
            return;
          }
          UserDialogManager.getInstance().showUserDialog(false,
              roomId, anchorId,
              audiences.getAudience_id(), null
          );
        }
      });

      // Your own row gets a disabled star, so you cannot follow yourself. The uid string is
      // compared with the id's decimal text.
      if (AccountUtils.isLogin(context) && AccountUtils.getUid(context)
          .equals(String.valueOf(audiences.getAudience_id()))) {
        starView.setDisable(0);
      } else {
        starView.bind(audiences.getIs_follow(), null, new StarView.StarClickListener() {
          @Override
          public void click(StarView view, int status) {
            if (!AccountUtils.isLogin(context)) {
              // After a successful login the toggle runs with the status captured at the tap.
              LoginHelper.login((FragmentActivity) context, new LoginCallback() {
                @Override
                public void onLoginSuccess() {
                  super.onLoginSuccess();
                  toggleFollow(status, view, audiences);
                }
              });
            } else {
              toggleFollow(status, view, audiences);
            }
          }
        });
      }
    }

    /**
     * Status 0 or 2 means a follow, and any other status means an unfollow. For example, status 1
     * gives isFollow false. The star and the model change before the request is sent, so a rebind
     * shows the new state at once. The request's result does not change them back.
     */
    private void toggleFollow(int status, StarView starView, Audiences audiences) {
      boolean isFollow = status == 0 || status == 2;
      starView.toggleFollow(isFollow, starView.getCurrentStatus());
      audiences.setIs_follow(starView.getCurrentStatus());
      follow(audiences.getAudience_id(), isFollow);
      LiveLogger
          .log(isFollow ? "follow" : "unfollow", LogKey.FOLLOW_SOURCE.stream_room_audience_list.toString(), audiences.getAudience_id());
    }

  }

  /**
   * Holds only the latest request's subscription, because each follow call overwrites it.
   */
  private Disposable disposable; // 关注接口

  /**
   * Sends the follow or unfollow as a Gson-serialised FollowRequest body. The work runs on the IO
   * scheduler and results come back on the main thread. Both success and error are only written to
   * the log under the "LM" tag.
   */
  public void follow(final long audienceId, final boolean follow) {
    Speedy.get().appendObservalApi(FollowApi.class)
        .followUser(new Gson().toJson(new FollowRequest(audienceId, follow)))
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public void accept(Disposable disposable) throws Exception {
            AudienceAdapter.this.disposable = disposable;
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<RealRsp<Object>>() {
          @Override
          public void accept(RealRsp<Object> objectRealRsp) throws Exception {
            LogUtil2.log("LM", "follow user "+ objectRealRsp);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            LogUtil2.log("LM", "follow user failed " + throwable);
          }
        });
  }
}
