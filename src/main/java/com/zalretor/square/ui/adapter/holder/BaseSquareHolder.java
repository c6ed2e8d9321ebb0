/*
 * Binds the shared frame of a feed post row: author avatar and name, online dot, city, counts for
 * likes, comments and shares, a praise animation and a flower button, while each subclass supplies
 * the middle content layout. Taps go to the OnSquareClickListener or open the post detail, topic
 * or profile screens. Most taps also log an EventLogger event built from SquareListAdapter
 * parameters. bindPost stores the post in listBean, which the praise refresh and click handlers
 * read later. FlowerController reaches the flower button through resetFlower.
 */
package com.zalretor.square.ui.adapter.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.adapter.BaseViewHolder;
import com.lorvidor.elvetor.commonlib.ClickUtil;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.lib.AppManger;
import com.zalretor.square.R;
import com.zalretor.square.listener.OnSquareClickListener;
import com.zalretor.square.network.entity.post.ListBean;
import com.zalretor.square.ui.PostDetailActivity;
import com.zalretor.square.ui.TopicActivity;
import com.zalretor.square.ui.adapter.SquareListAdapter;
import com.zalretor.square.ui.adapter.flower.FlowerButtonHolder;
import com.zalretor.square.ui.adapter.flower.FlowerCell;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public abstract class BaseSquareHolder extends BaseViewHolder implements FlowerCell {

  private ImageView avatarView;
  private TextView nicknameView;
  private TextView commentView;
  private TextView praiseView;
  private LottieAnimationView praiseAnimation;
  private TextView timeLocationView;
  private ImageView moreView;
  private TextView shareView;
  private View onlineView;
  private TextView topicView;
  private View greetingView;

  private FlowerButtonHolder flowerHolder;

  protected ConstraintLayout rootLayout;
  public View contentView;
  public Context context;
  public SquareListAdapter squareAdapter;

  /**
   * Post ids this holder instance has already reported as shown. The set lives on the holder, so a
   * different holder binding the same post reports it again.
   */
  private HashSet<Long> shownPostIds = new HashSet<>();
  protected ListBean listBean;

  public BaseSquareHolder(ViewGroup parent, Context context, SquareListAdapter squareListAdapter) {
    super(parent, R.layout.square_item_base);
    // Because a root is passed, the content is attached to cl_square_content and View.inflate
    // returns that container, so contentView is the container. getContentLayout runs before
    // subclass fields are set, so it must not read them.
    this.contentView = View.inflate(context, getContentLayout(), (ViewGroup) itemView.findViewById(R.id.cl_square_content));
    this.context = context;
    this.squareAdapter = squareListAdapter;

    bindViews(itemView);
  }

  protected abstract int getContentLayout();

  @Override
  public void resetFlower() {
    // Called by FlowerController when a pending flower ends on a row that is on screen.
    flowerHolder.reset();
  }

  @Override
  public void setData(Object data) {
    bindPost((ListBean) data);
  }

  protected OnSquareClickListener clickListener;

  public static float dipToPx(Resources resources, float dp) {
    // Scales by the display density, e.g. 8 dp at density 2.0 gives 16.0 px.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
  }

  public void setOnSquareClickListener(OnSquareClickListener listener) {
    clickListener = listener;
    // The flower button gets the same listener, so its taps reach the same callbacks.
    flowerHolder.setOnSquareClickListener(listener);
  }

  public void playPraise(boolean withAnimation) {
    // While the animation plays, the raw count is shown, e.g. 12345. refreshPraise later swaps in
    // the short form 1.2.
    if(listBean.getNums_info()!=null && listBean.getNums_info().getDigg_num()>0) {
      praiseView.setText(String.valueOf(listBean.getNums_info().getDigg_num()));
    } else {
      praiseView.setText(AppManger.getInstance().getApp().getString(R.string.square_praise));
    }
    if(withAnimation) {
      praiseAnimation.setVisibility(View.VISIBLE);
      // A tap while the animation is running changes nothing more. The listener from the earlier
      // start refreshes the count when that run ends.
      if (!praiseAnimation.isAnimating()) {
        // Old listeners are dropped before adding one, so repeated plays do not stack refresh
        // callbacks.
        praiseAnimation.removeAllAnimatorListeners();
        praiseAnimation.playAnimation();
        praiseAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // The refresh is posted to the view's queue so it runs after the animator's callback
            // returns. It is skipped if the animation is running again by then.
            praiseAnimation.post(new Runnable() {
              @Override
              public void run() {
                if (!animation.isRunning()) {
                  refreshPraise();
                }
              }
            });
          }

          @Override
          public void onAnimationCancel(Animator animation) {
            praiseAnimation.post(new Runnable() {
              @Override
              public void run() {
                if (!animation.isRunning()) {
                  refreshPraise();
                }
              }
            });
          }
        });
      }
    } else {
      // refreshPraise hides the animation with GONE, and the INVISIBLE set afterwards wins, so the
      // view keeps its space.
      refreshPraise();
      praiseAnimation.setVisibility(View.INVISIBLE);
    }

  }

  public void refreshPraise() {
    praiseAnimation.setVisibility(View.GONE);
    if(listBean.getNums_info()!=null && listBean.getNums_info().getDigg_num()>0) {
      praiseView.setText(formatCount(listBean.getNums_info().getDigg_num()));
    } else {
      praiseView.setText(AppManger.getInstance().getApp().getString(R.string.square_praise));
    }
    if(listBean.getLiked()==1){
      praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.square_icon_like_red, 0, 0, 0);
    } else {
      praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.square_icon_like, 0, 0, 0);
    }

    // The listener reads the listBean field at tap time, so it reports the post last bound to this
    // holder.
    praiseView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          clickListener.onLikeClick(getDataPosition(), listBean);
        }
      }
    });


  }

  public String formatCount(long count) {
    // Counts above 9999 are shown in tens of thousands with one decimal, truncated by integer
    // division: 12345 becomes 12, then 1.2, shown as "1.2". A count of 9999 stays "9999". No unit
    // is appended here.
    if(count>9999) {
      DecimalFormat df = new DecimalFormat("#.0");
      return df.format(count/1000/10.0d);
    } else {
      return String.valueOf(count);
    }
  }

  public void bindPost(final ListBean data) {
    // listBean is set first because refreshPraise and the praise click read it.
    listBean = data;

    praiseAnimation.setVisibility(View.INVISIBLE);

    String headUrl = "";
    // Without a user, the location view is hidden.
    if (data.getUser() != null) {
      headUrl = data.getUser().getUser_icon();
      if (!TextUtils.isEmpty(data.getUser().getCity())) {
        timeLocationView.setText(String.format("%s", data.getUser().getCity()));
        timeLocationView.setVisibility(View.VISIBLE);
      } else {
        timeLocationView.setVisibility(View.GONE);
      }
    } else {
      timeLocationView.setVisibility(View.GONE);
    }

    if (NetworkUtils2.isValidContext(context)) {
      NetworkUtils2.loadAvatar(context, headUrl, R.drawable.v8_author_avatar_default, avatarView);
    }

    if (data.getUser() != null) {

      String nickName = data.getUser().getNick_name();
      // Names longer than ten characters are cut to their first ten plus "...", e.g. a
      // twelve-character name shows ten characters and the dots.
      if (nickName != null && nickName.length() > 10) {
        nickName = nickName.substring(0, 10) + "...";
      }

      if (TextUtils.isEmpty(nickName)) {
        nicknameView.setText(context.getString(R.string.square_default_nickname));
      } else {
        nicknameView.setText(nickName);
      }
      // The online dot shows only when is_online is exactly 1.
      onlineView.setVisibility(1 == data.getUser().getIs_online() ? View.VISIBLE : View.GONE);
    } else {
      nicknameView.setText(context.getString(R.string.square_default_nickname));
      onlineView.setVisibility(View.GONE);
    }

    int leftIcon = data.getLiked() == 1 ? R.drawable.square_icon_flower_sent :
            R.drawable.square_icon_flower;
    Drawable drawable = context.getResources().getDrawable(leftIcon);
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

    View.OnClickListener authorPageClickListener = (v -> onAuthorClick(data, v));
    avatarView.setOnClickListener(authorPageClickListener);
    nicknameView.setOnClickListener(authorPageClickListener);

    refreshPraise();

    if (data.getNums_info() != null && data.getNums_info().getReply_num() > 0) {
      commentView.setText(formatCount(data.getNums_info().getReply_num()));
    } else {
      commentView.setText(context.getString(R.string.square_comment));
    }

    if (data.getNums_info() != null && data.getNums_info().getShare_num() > 0) {
      shareView.setText(formatCount(data.getNums_info().getShare_num()));
    } else {
      shareView.setText(context.getString(R.string.square_share));
    }

    if (data.getTopic_info() != null && !TextUtils.isEmpty(data.getTopic_info().getTopic_title())) {
      topicView.setVisibility(View.GONE);
    } else {
      topicView.setVisibility(View.GONE);
    }

    topicView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        try {
          // This return leaves the whole click handler, so the topic page opens only while the
          // list fragment is visible.
          if(!squareAdapter.isFragmentVisible()){
            return;
          }
          Map<String,Object> params = squareAdapter.buildPostParams(data);
          EventLogger.getInstance().log("square_post_topic_tag_clk", squareAdapter.getPageKey(), params);
        } catch (Exception e) {
          e.printStackTrace();
        }

        // A post without topic info throws here and the exception is caught, so the tap opens
        // nothing.
        try{
          TopicActivity.start(context, data.getTopic_info().getTopic_id());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    commentView.setOnClickListener((v -> onCommentClick(data, v)));
    shareView.setOnClickListener((v -> onShareButtonClick(data, v)));
    moreView.setOnClickListener((v -> onMoreClick(data, v)));
    rootLayout.setOnClickListener((v -> onLandingClick(data, v)));

    // Each post id is logged as shown once per holder. The id is recorded even if building or
    // logging the event fails.
    if(!shownPostIds.contains(data.getPost_id())){
      Map<String,Object> params = new HashMap<>();
      try{
        params = squareAdapter.buildPostParams(data);
        params.put("style", data.getPost_type());
        EventLogger.getInstance().log("square_post_show",
            squareAdapter.getPageKey(),
            params);
      } catch (Exception e) {
        e.printStackTrace();
      }
      shownPostIds.add(data.getPost_id());
    }

    flowerHolder.bindData(data);
    greetingView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          clickListener.onPrivateChatClick(getDataPosition());
        }

      }
    });
  }

  private void onAuthorClick(ListBean data, View v) {
    if (ClickUtil.isFastClick()) {
      return;
    }

    // The event name depends on whether the nickname or the avatar was tapped. Logging failures
    // are swallowed, so navigation still happens.
    try{
      if (v.getId() == R.id.tv_square_nickname) {
        EventLogger.getInstance().log("square_post_author_name_clk", squareAdapter.getPageKey(), squareAdapter.buildPostParams(data));
      } else if (v.getId() == R.id.iv_square_avatar) {
        EventLogger.getInstance().log("square_post_author_avatar_clk", squareAdapter.getPageKey(), squareAdapter.buildPostParams(data));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    openAuthorPage(data);
  }

  private void onCommentClick(ListBean data, View v) {
    // Comment taps and whole-row taps both open the post detail at this data position; they differ
    // only in the event logged.
    PostDetailActivity.start(data, getDataPosition());
    try{
      EventLogger.getInstance().log("square_post_comment_button_clk", squareAdapter.getPageKey(), squareAdapter.buildPostParams(data));
    } catch (Exception e){
      e.printStackTrace();
    }
  }

  private void onShareButtonClick(ListBean data, View v) {
    if (clickListener != null) {
      clickListener.onShareClick(getDataPosition());
    }

    try{
      EventLogger.getInstance().log("square_post_share_button_clk", squareAdapter.getPageKey(), squareAdapter.buildPostParams(data));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void onMoreClick(ListBean data, View v) {
    // The "square_post_more" event is logged even when no listener is set.
    if (clickListener != null) {
      clickListener.onMoreClick(getDataPosition());
    }

    Map<String,Object> params = new HashMap<>();
    try{
      params.put("post_type", data.getSource());
      params.put("post_id", data.getPost_id());
    } catch (Exception e){
      e.printStackTrace();
    }
    EventLogger.getInstance().log("square_post_more", "", params);
  }

  private void onLandingClick(ListBean data, View v) {
    PostDetailActivity.start(data, getDataPosition());

    Map<String,Object> params = new HashMap<>();
    try{
      params.put("post_type", data.getSource());
      params.put("post_id", data.getPost_id());
    } catch (Exception e){
      e.printStackTrace();
    }
    EventLogger.getInstance().log("square_landpage_enter", "blank", params);
  }


  private void openAuthorPage(ListBean data){
    Map<String,Object> params = new HashMap<>();
    try{
      params.put("post_type", data.getSource());
      params.put("post_id", data.getPost_id());
    } catch (Exception e){
      e.printStackTrace();
    }
    // This event is sent before the user is checked, so it is logged even when the tap ends at the
    // toast.
    EventLogger.getInstance().log("author_page", "square_page", params);

    if (data.getUser() == null) {
      ToastUtil.show("网络异常，请稍后重试");
      return;
    }
    AppManger.getInstance().getN().gotoProfile(data.getUser().getUid(), context);
  }


  private void bindViews(View v) {
    rootLayout = v.findViewById(R.id.cl_square_root);
    avatarView = v.findViewById(R.id.iv_square_avatar);
    nicknameView = v.findViewById(R.id.tv_square_nickname);
    commentView = v.findViewById(R.id.tv_square_comment);
    timeLocationView = v.findViewById(R.id.tv_time_location);
    moreView = v.findViewById(R.id.iv_square_more);
    shareView = v.findViewById(R.id.tv_square_share);
    onlineView = v.findViewById(R.id.view_online);

    greetingView = v.findViewById(R.id.tv_square_greeting);
    // The greeting view starts invisible, and bindPost never changes its visibility.
    greetingView.setVisibility(View.INVISIBLE);

    // The flower helper is created on the constructor path and finds its own views in the same
    // item view, so resetFlower and setOnSquareClickListener can use it right after construction.
    flowerHolder = new FlowerButtonHolder(this);
    flowerHolder.bindViews(v);

    praiseView = v.findViewById(R.id.tv_square_praise);
    topicView = v.findViewById(R.id.tv_chat_topic);
    praiseAnimation = v.findViewById(R.id.praise_lottie);
  }

}
