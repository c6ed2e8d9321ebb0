/*
 * Binds VoteCommentData rows in a RecyclerView, either as the head comment or as sub-comment rows,
 * and passes taps and long presses to a CommentClickListener set through setViewClick.
 * onCreateViewHolder always inflates item_comment_sub as a SubHolder, and onBindViewHolder
 * branches on the holder's type. No row is bound until a listener is set. Liking the head comment
 * sends a favorite request through the application's request manager. When it returns, the stored
 * count and state are adjusted and row 0 is redrawn.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AnimationUtil;
import com.lorvidor.elvetor.commonlib.NumberFormatUtil;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentReq;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentRsp;
import com.lorvidor.elvetor.param.interactutil.VoteCommentData;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.util.DateUtil;
import com.zalretor.libs.glide.ImageLoader2;

import retrofit2.Call;

public class InteractCommentRvAdapter extends BaseAdapter<VoteCommentData> {

  /**
   * Taken from the parent in onCreateViewHolder and used later by the image loads in
   * onBindViewHolder, so binding relies on at least one holder having been created.
   */
  private Context context;
  private CommentClickListener clickListener;
  private LoadSubCommentAdapterWrapper subAdapterWrapper;
  /**
   * Holds the head comment bound most recently. The head listeners read this field when tapped
   * rather than capturing it at bind time, so they act on whatever comment was bound last.
   */
  private VoteCommentData currentComment;

  /**
   * viewType is ignored: every row gets the same layout and holder type.
   */
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    context = parent.getContext();
    View view = LayoutInflater.from(context).inflate(R.layout.item_comment_sub, parent, false);
    return new SubHolder(view);
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    // With no listener set, nothing is written to the holder, so a recycled row keeps the text and
    // images of its previous item.
    if (clickListener != null) {
      if (holder instanceof SubHeadHolder) {
        currentComment = getDataList().get(position);
        SubHeadHolder headHolder = (SubHeadHolder) holder;
        headHolder.contentLayout.setVisibility(View.VISIBLE);
        headHolder.nameText.setText(currentComment.getUid_name());
        headHolder.contentText.setText(currentComment.getContent());
        headHolder.likeCountText.setText(NumberFormatUtil.format(currentComment.getDigg_num()));
        // Shows the raw add_time string, while sub rows format it through DateUtil.getVoteTime.
        headHolder.timeText.setText(getDataList().get(position).getAdd_time());
        headHolder.likeView.setSelected(currentComment.getIs_favor());
        headHolder.contentText.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            clickListener.onContentClick();
          }
        });
        headHolder.nameText.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            clickListener.onUserClick(currentComment.getUid());
          }
        });
        // Returning false leaves the long press unconsumed, so the content click listener can also
        // fire when the finger lifts.
        headHolder.contentText.setOnLongClickListener(new OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            clickListener.onCommentLongPress(currentComment);
            return false;
          }
        });
        headHolder.contentLayout.setOnLongClickListener(new OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            clickListener.onCommentLongPress(currentComment);
            return false;
          }
        });

        headHolder.likeView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            // The request asks for the opposite of the current favor state. If the comment is not
            // favored, toggle_on is true.
            final FeedFavoriteCommentReq req = new FeedFavoriteCommentReq(currentComment.getComment_id()
                    , !currentComment.getIs_favor());
            String paramJson = new com.google.gson.Gson().toJson(req);

            // The request object is serialized with Gson, and that JSON string is the argument to
            // favoriteComment.
            Call<BaseRsp> call = MainApplication.getInstance().getRequestManager().getApi().favoriteComment(paramJson);

            RspCall rspCall = new RspCall(FeedFavoriteCommentRsp.class) {
              // Counts are adjusted locally by one instead of being read from the response. For
              // example, digg_num 5 with toggle_on true becomes 6 with is_favor 1, and a later
              // toggle off takes it from 6 back to 5 with is_favor 0. The direction comes from the
              // request built at click time.
              public void handleFavorResult(RealRsp<FeedFavoriteCommentRsp> rsp) {
                if(req.isToggle_on()){
                  currentComment.setDigg_num(currentComment.getDigg_num() + 1);
                  currentComment.setIs_favor(1);
                }else{
                  currentComment.setDigg_num(currentComment.getDigg_num() - 1);
                  currentComment.setIs_favor(0);
                }
                // The head row is redrawn at position 0. After that, the wrapped sub-comment
                // adapter is refreshed, but only when a wrapper is present.
                notifyItemChanged(0);
                if(subAdapterWrapper != null){
                  subAdapterWrapper.getInnerAdapter().refresh();
                }
              }

              @Override
              public void onReturn(Object rsp){
                // The untyped result is cast to a raw RealRsp before handling.
                handleFavorResult((RealRsp) rsp);
              }

              @Override
              public void onError(Throwable t){

              }
            };
            MainApplication.getInstance().getRequestManager().enqueue(call, rspCall);
          }
        });
        headHolder.avatarImage.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            clickListener.onUserClick(currentComment.getUid());
          }
        });
        ImageLoader2.with(context).load(getDataList().get(position).getUser_icon()).circleCrop()
            .placeholder(R.mipmap.icon_vote_no_picture).into(headHolder.avatarImage);
      } else if (holder instanceof SubHolder) {
        SubHolder subHolder = (SubHolder) holder;
        subHolder.nameText.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            // Each sub-row listener captures the position at bind time and reports that index to
            // the listener.
            clickListener.onSubCommentClick(position);
          }
        });

        subHolder.likeContainer.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            // The like icon is animated, not its container, and the tap is reported through
            // onSubCommentExpandClick.
            playClickAnimation(((SubHolder) holder).likeView);
            clickListener.onSubCommentExpandClick(position);
          }
        });

        subHolder.contentText.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            clickListener.onSubCommentReplyClick(position);
          }
        });

        subHolder.avatarImage.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            clickListener.onSubCommentMoreClick(position);
          }
        });

        subHolder.replyContainer.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            clickListener.onSubCommentReplyClick(position);
          }
        });

        // Returns false, so a click can still follow the long press on this container.
        subHolder.moreContainer.setOnLongClickListener(new OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            clickListener.onSubCommentLongPress(position, v);
            return false;
          }
        });

        // Returns true to consume the long press, so the content's click listener does not also
        // send onSubCommentReplyClick.
        subHolder.contentText.setOnLongClickListener(new OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            clickListener.onSubCommentLongPress(position, v);
            return true;
          }
        });

        // Checks that the position is within the data list before any item is read.
        if (getDataList().size() > 0 && position < getDataList().size() && holder != null) {
          subHolder.likeCountText.setText(NumberFormatUtil.format(getDataList().get(position).getDigg_num()));
          subHolder.timeText.setText(
              DateUtil.getVoteTime(getDataList().get(position).getAdd_time()));
          subHolder.nameText.setText(getDataList().get(position).getUid_name());
          subHolder.contentText.setText(getDataList().get(position).getContent());
          subHolder.likeView.setSelected(getDataList().get(position).getIs_favor());

          ImageLoader2.with(context).load(getDataList().get(position).getUser_icon()).circleCrop()
              .placeholder(R.mipmap.icon_vote_no_picture).into(subHolder.avatarImage);
          // Replaces the plain content set above. When reply_to_name is present, the text gets a
          // reply prefix whose name part is colored.
          if (TextUtils.isEmpty(getDataList().get(position).getReply_to_name())) {
            subHolder.contentText.setText(getDataList().get(position).getContent());
          } else {
            subHolder.contentText.setText(buildReplySpan(getDataList().get(position).getReply_to_name(),
                getDataList().get(position).getContent()));
          }
        }
      }
    }
  }

  public void setViewClick(CommentClickListener clickListener) {
    this.clickListener = clickListener;
  }

  /**
   * Passes a 200 ms duration and 0.8F to AnimationUtil.createClickAnimation. All three listener
   * callbacks are empty, so nothing runs after the animation.
   */
  private void playClickAnimation(View v) {
    v.startAnimation(
        AnimationUtil.createClickAnimation(200L, 0.8F, new AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {

          }

          @Override
          public void onAnimationEnd(Animation animation) {

          }

          @Override
          public void onAnimationRepeat(Animation animation) {

          }
        }));
  }

  /**
   * The prefix label is three characters long, so the name starts at index 3 and the full-width
   * colon sits at 3 + name length. For name "Amy" the text is the label, then "Amy：" and the
   * content. The span runs over [2, 7), covering the space, "Amy" and the colon.
   */
  private SpannableString buildReplySpan(String name, String content) {
    String label = "回复 ";
    StringBuffer res = new StringBuffer(label).append(name).append("：").append(content);
    SpannableString res2 = new SpannableString(res.toString());
    // Colors the replied-to name together with the surrounding space and colon
    res2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2F4573")), 2,
        name.length() + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    return res2;
  }

  /**
   * Its view fields are not looked up here. They stay null unless they are assigned from outside,
   * and the head branch of onBindViewHolder reads all of them.
   */
  public class SubHeadHolder extends ViewHolder{
    public View contentLayout;
    public ImageView avatarImage;
    public TextView nameText;
    public TextView contentText;
    public TextView timeText;
    public View likeView;
    public TextView likeCountText;

    protected SubHeadHolder() {
      super(null);
    }
  }

  /**
   * Looks up all of its views once, when the row is inflated, so later binds only set text, state
   * and listeners.
   */
  public class SubHolder extends ViewHolder {

    public SubHolder(View item) {
      super(item);
      nameText = item.findViewById(R.id.item_comment_sub_tv);
      contentText = item.findViewById(R.id.tv_reply_content);
      timeText = item.findViewById(R.id.item_comment_sub_time_tv);
      avatarImage = item.findViewById(R.id.iv_avatar);
      likeContainer = item.findViewById(R.id.like_num_container);
      likeView = item.findViewById(R.id.like_num_tv);
      likeCountText = item.findViewById(R.id.like_num_text_label);
      moreContainer = item.findViewById(R.id.more_container);
      replyContainer = item.findViewById(R.id.item_comment_reply_container);
    }

    public TextView nameText;
    public TextView contentText;
    public ImageView avatarImage;
    public TextView likeCountText;
    public TextView timeText;
    public View moreContainer;
    public View replyContainer;
    public View likeView;
    public View likeContainer;
  }

  /**
   * Head-row callbacks are onCommentLongPress (content text or layout), onUserClick (name or
   * avatar) and onContentClick. Sub-row callbacks receive the bound position: name maps to
   * onSubCommentClick, like container to onSubCommentExpandClick, content or reply container to
   * onSubCommentReplyClick, avatar to onSubCommentMoreClick, and long press on the more container
   * or content to onSubCommentLongPress.
   */
  public interface CommentClickListener {

    void onSubCommentClick(int position);

    void onSubCommentExpandClick(int position);

    void onSubCommentReplyClick(int position);

    void onSubCommentMoreClick(int position);

    void onSubCommentLongPress(int position, View view);

    void onCommentLongPress(VoteCommentData data);

    void onUserClick(long uid);

    void onContentClick();
  }
}
