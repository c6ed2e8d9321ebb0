/*
 * Shows a comment thread in a RecyclerView: the view type picks a head row for the main comment or
 * a reply row, and binding always takes the head's data from item 0 of BaseAdapter.getDataSet().
 * Taps, long presses and profile clicks are forwarded to an OnItemClickListener, which must be set
 * through setViewClick before rows bind. Like taps flip a comment's favorite flag and count
 * locally through preUpdateComment; the head row also sends the change to the server and posts a
 * SubmitCommentEvent on success. The head comment is kept in a field so that reply rows can tell
 * direct replies from replies to other replies.
 */
package com.zalretor.comment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorvidor.elvetor.commonlib.AnimationFactory;
import com.lorvidor.elvetor.commonlib.AuthorLayout;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.pip.Pip;
import com.zalretor.android.lib.util.StringUtil;
import com.zalretor.comment.R;
import com.zalretor.comment.bean.FeedFavoriteCommentReq;
import com.zalretor.comment.bean.FeedFavoriteCommentRsp;
import com.zalretor.comment.bean.FeedReplyComment;
import com.zalretor.comment.eventbus.SubmitCommentEvent;
import com.zalretor.comment.util.CommentSpanUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * description: 二级评论adapter
 */

public class CommentSubRvAdapter extends BaseAdapter<FeedReplyComment> {

  /**
   * Set by the constructor's caller and forwarded unchanged in the LIKE SubmitCommentEvent, so
   * receivers know which outer item the thread belongs to.
   */
  private int positionClick;
  private Context mContext;
  private OnItemClickListener mOnItemClickListener;
  /**
   * Main comment, set from item 0 whenever the head row binds; reply rows compare their reply_to
   * against its id, so a reply row bound while this is still null always takes the reply-to
   * format.
   */
  private FeedReplyComment feedReplyComment;
  /**
   * Its author id marks comments written by the video's author in both holders' refreshImage.
   */
  private VideoData videoData;

  public CommentSubRvAdapter(Context context, int position, VideoData videoData) {
    mContext = context;
    positionClick = position;
    this.videoData = videoData;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Type 1 builds a reply row; every other type, including 0, builds the head row.
    if (viewType == 1) {
      View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_feed_subcomment, parent, false);
      return new SubHolder(view);
    } else {
      View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_feed_subcomment_head, parent, false);
      return new SubHeadHolder(view);
    }

  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    // Without a listener no row is bound at all, and rows bound before setViewClick stay blank
    // until they are bound again.
    if (mOnItemClickListener == null) {
      return;
    }
    if (holder instanceof SubHeadHolder) {
      // Head data always comes from item 0, whatever the position, and is stored in the shared
      // field that later reply-row binds read.
      feedReplyComment = getDataSet().get(0);
      final SubHeadHolder subHeadHolder = (SubHeadHolder) holder;
      subHeadHolder.mainRoots.setVisibility(View.VISIBLE);
      subHeadHolder.mainTitle.setText(feedReplyComment.getNick_name());
      CommentSpanUtil.formatTextWithTimeNoReply(subHeadHolder.mainContent, feedReplyComment.getContent(), getDataSet().get(position).getAdd_time());

      subHeadHolder.mainLikeNum.setText(StringUtil.formatLargeNum(feedReplyComment.getDigg_num()));
      subHeadHolder.mainLikeView.setSelected(feedReplyComment.isIs_favorite());
      subHeadHolder.mainContent.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mOnItemClickListener.onClickMainContent();
        }
      });

      subHeadHolder.mainTitle.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mOnItemClickListener.onClickMainHead(feedReplyComment.getUid(), feedReplyComment.getIs_alived());
        }
      });
      subHeadHolder.mainContent.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          mOnItemClickListener.onLongClick(feedReplyComment);
          // Returning false leaves the long press unconsumed, so the view's click listener can
          // still fire when the finger lifts.
          return false;
        }
      });
      subHeadHolder.mainRoots.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          mOnItemClickListener.onLongClick(feedReplyComment);
          return false;
        }
      });
      subHeadHolder.mainLikeRoot.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The toggle is applied before the request, so the icon and count change at once and the
          // request below is built from the already toggled flag.
          preUpdateComment(feedReplyComment);
          subHeadHolder.mainLikeView.setSelected(feedReplyComment.isIs_favorite());
          subHeadHolder.mainLikeNum.setText(StringUtil.formatLargeNum(feedReplyComment.getDigg_num()));

          FeedFavoriteCommentReq req = new FeedFavoriteCommentReq(feedReplyComment.getComment_id(), !feedReplyComment.isIs_favorite());
          String json = new Gson().toJson(req);
          // The request body is the FeedFavoriteCommentReq serialized to JSON with Gson.
          Call<BaseRsp> call = new Pip(AppManger.getInstance().getApp()).getApiReq().favoriteComment(json);
          RspCall<RealRsp<FeedFavoriteCommentRsp>> rspCall = new RspCall<RealRsp<FeedFavoriteCommentRsp>>(FeedFavoriteCommentRsp.class) {
            @Override
            public void onReturn(RealRsp<FeedFavoriteCommentRsp> feedFavoriteCommentRspRealRsp) {
              // The event is posted only on a successful return. onError flips the local toggle
              // back.
              EventBus.getDefault().post(new SubmitCommentEvent(SubmitCommentEvent.Type.LIKE, positionClick, feedReplyComment));
            }

            @Override
            public void onError(Throwable t) {
              // A second toggle undoes the first: a comment that went from not liked with 10 likes
              // to liked with 11 returns to not liked with 10.
              preUpdateComment(feedReplyComment);
              subHeadHolder.mainLikeView.setSelected(feedReplyComment.isIs_favorite());
              subHeadHolder.mainLikeNum.setText(StringUtil.formatLargeNum(feedReplyComment.getDigg_num()));
            }
          };
          // Runs asynchronously; onReturn or onError fires later and updates the holder captured
          // here.
          new Pip(AppManger.getInstance().getApp()).asyncR(call, rspCall);
          // Shrink animation on the like icon, built by AnimationFactory with 100 and 0.6F.
          ScaleAnimation scaleAnimation = AnimationFactory.createScaleAnimation(100, 0.6F, null);
          subHeadHolder.mainLikeView.startAnimation(scaleAnimation);
        }
      });
      // Avatar taps take the same path as name taps, with the main comment's uid and alive flag.
      subHeadHolder.authorLayout.setOnClickListener((v) -> mOnItemClickListener.onClickMainHead(feedReplyComment.getUid(), feedReplyComment.getIs_alived()));
      subHeadHolder.refreshImage(getDataSet().get(position));
    } else if (holder instanceof SubHolder) {
      final SubHolder subHolder = (SubHolder) holder;
      subHolder.mTitle.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mOnItemClickListener.onClickTitle(position);
        }

      });
      subHolder.likeRoot.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Reply-row likes notify the listener and toggle locally; unlike the head row, no
          // request is sent from this adapter.
          mOnItemClickListener.onClickLike(position);
          ScaleAnimation scaleAnimation = AnimationFactory.createScaleAnimation(100, 0.6F, null);
          subHolder.likeStatus.startAnimation(scaleAnimation);
          FeedReplyComment replyComment = getDataSet().get(position);
          preUpdateComment(replyComment);
          subHolder.likeStatus.setSelected(replyComment.isIs_favorite());
          subHolder.likeNum.setText(StringUtil.formatLargeNum(replyComment.getDigg_num()));
        }
      });

      subHolder.authorLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mOnItemClickListener.onClickHead(position);
        }
      });
      subHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {

          mOnItemClickListener.onLongClick(position, v);
          return false;

        }
      });
      subHolder.mContent.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          mOnItemClickListener.onLongClick(position, v);
          return false;
        }
      });

      // Listeners are already attached at this point; only the data binding below is skipped when
      // position lies outside the data set.
      if (getDataSet().size() <= 0 || position >= getDataSet().size() || holder == null) {
        return;
      }
      FeedReplyComment feedSubComment = getDataSet().get(position);
      subHolder.likeNum.setText(StringUtil.formatLargeNum(feedSubComment.getDigg_num()));
      subHolder.mTitle.setText(feedSubComment.getNick_name());
      subHolder.likeStatus.setSelected(feedSubComment.isIs_favorite());
      subHolder.refreshImage(feedSubComment);
      // A reply whose reply_to equals the main comment's id is a direct reply, shown without a
      // reply-to name and with a clickable body.
      if (feedReplyComment != null && feedSubComment.getReply_to() == feedReplyComment.getComment_id()) {
        CommentSpanUtil.formatTextWithTimeNoReply(subHolder.mContent, feedSubComment.getContent(), feedSubComment.getAdd_time());
        subHolder.mContent.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            mOnItemClickListener.onClickContent(position);
          }
        });
      } else {
        // Holders are recycled, so a content click listener left by an earlier direct-reply bind
        // is cleared here.
        subHolder.mContent.setOnClickListener(null);
        CommentSpanUtil.formatTextWithReplyTime(subHolder.mContent, feedSubComment.getReply_to_nick_name(), feedSubComment.getContent(), feedSubComment.getAdd_time(), 0);
      }
    }


  }

  public void setViewClick(OnItemClickListener onItemClickListener) {
    this.mOnItemClickListener = onItemClickListener;
  }

  /**
   * Builds "回复 name：content" with the name colored and both the name and the content tappable; the
   * TextView that shows it needs a movement method such as LinkMovementMethod for the spans to
   * receive taps.
   */
  public SpannableString appendSubCommentStr(int position, String name, String content, String color, long uid) {
    // A null name becomes empty so that the span ranges below can use its length.
    if (name == null) {
      name = "";
    }
    if (TextUtils.isEmpty(name)) {
      name = "";
    }
    StringBuffer sf = new StringBuffer("回复 ");
    sf.append(name)
      .append("：")
      .append(content);
    SpannableString ss = new SpannableString(sf.toString());

    // color must be a string Color.parseColor accepts, such as #RRGGBB, or it throws
    // IllegalArgumentException. For name "Ann" the text is "回复 Ann：hi", and the range 2 to 7
    // covers the space, the name and the colon.
    ss.setSpan(new ForegroundColorSpan(Color.parseColor(color)),
      2, 4 + name.length(),
      Spannable.SPAN_INCLUSIVE_INCLUSIVE);

    View.OnClickListener listener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getAuthorInfoReq(uid);
      }
    };

    View.OnClickListener listenerContent = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mOnItemClickListener != null) {
          mOnItemClickListener.onClickContent(position);
        }
      }
    };

    // The content span runs from the first full-width colon to the end and uses CommentRvAdapter's
    // span class; its listener calls onClickContent with this row's position only when a listener
    // is set.
    ss.setSpan(new CommentRvAdapter.NameClickable(listenerContent, true), ss.toString().indexOf("："), ss.toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

    // The name span opens the profile of uid through getAuthorInfoReq.
    ss.setSpan(new NameClickable(listener, false), 2, name.length() + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

    return ss;
  }


  private void getAuthorInfoReq(long uid) {
    // Opens the profile of uid through the object returned by getN, using this adapter's context.
    AppManger.getInstance().getN().gotoProfile(uid, mContext);
  }

  /**
   * Reply-row holder; its views are looked up once here so that each bind only sets values.
   */
  public class SubHolder extends RecyclerView.ViewHolder {

    public TextView mTitle;
    public TextView mContent;
    public TextView time;
    public TextView likeNum;
    public View likeStatus, likeRoot, root;
    AuthorLayout authorLayout;

    public SubHolder(@NonNull View view) {
      super(view);
      mTitle = view.findViewById(R.id.title);
      mContent = view.findViewById(R.id.content);
      time = view.findViewById(R.id.time);
      authorLayout = view.findViewById(R.id.sub_author_layout);
      likeStatus = view.findViewById(R.id.v_comment_like_status);
      likeNum = view.findViewById(R.id.tv_comment_like_num);
      likeRoot = view.findViewById(R.id.ll_like_root);
      root = view.findViewById(R.id.ll_item_root);
    }

    /**
     * Loads the avatar with a default image, sets the certification badge from is_original and
     * user role, and passes 1 to setVAuthorVisibility only when the comment's uid equals the
     * video's author id.
     */
    public void refreshImage(FeedReplyComment feedReplyComment) {
      authorLayout.loadIcon(mContext, feedReplyComment.getUser_icon(), R.drawable.v8_author_avatar_default);
      authorLayout.updateCertification(feedReplyComment.getIs_original(), false, feedReplyComment.getUserRole());
      authorLayout.setVAuthorVisibility(feedReplyComment.getUid() == videoData.getAuthorId() ? 1 : 0);
    }
  }

  public class SubHeadHolder extends RecyclerView.ViewHolder {

    public TextView mainTitle;
    public TextView mainContent;
    public TextView mainLikeNum;
    public View mainRoots;
    public View mainLikeView, mainLikeRoot;
    AuthorLayout authorLayout;

    public SubHeadHolder(@NonNull View view) {
      super(view);
      mainRoots = view.findViewById(R.id.ll_item_roots);
      authorLayout = view.findViewById(R.id.sub_head_author_layout);
      mainTitle = view.findViewById(R.id.titles);
      mainContent = view.findViewById(R.id.contents);
      mainLikeView = view.findViewById(R.id.v_comment_like_statuss);
      mainLikeNum = view.findViewById(R.id.tv_comment_like_nums);
      mainLikeRoot = view.findViewById(R.id.ll_like_roots);
    }

    /**
     * Same avatar, badge and author-mark logic as SubHolder.refreshImage, applied to the head
     * row's layout.
     */
    public void refreshImage(FeedReplyComment feedReplyComment) {
      authorLayout.loadIcon(mContext, feedReplyComment.getUser_icon(), R.drawable.v8_author_avatar_default);
      authorLayout.updateCertification(feedReplyComment.getIs_original(), false, feedReplyComment.getUserRole());
      authorLayout.setVAuthorVisibility(feedReplyComment.getUid() == videoData.getAuthorId() ? 1 : 0);
    }
  }

  /**
   * Position-based callbacks come from reply rows; onClickMainContent, onClickMainHead and
   * onLongClick with a comment come from the head row.
   */
  public interface OnItemClickListener {

    void onClickTitle(int position);

    void onClickLike(int position);

    void onClickHead(int pos);

    void onClickContent(int pos);

    void onLongClick(int pos, View view);

    void onLongClick(FeedReplyComment feedReplyComment);

    void onClickMainContent();

    void onClickMainHead(long uid, int alived);
  }

  // 切换评论的点赞状态并更新点赞数
  private void preUpdateComment(FeedReplyComment comment) {
    // Flipping first and then reading the new flag gives +1 when liking and -1 when unliking, for
    // example 5 likes not liked becomes 6 liked.
    comment.setIs_favorite(!comment.isIs_favorite());
    if (comment.isIs_favorite()) {
      comment.setDigg_num(comment.getDigg_num() + 1);
    } else {
      comment.setDigg_num(comment.getDigg_num() - 1);
    }
  }

  /**
   * Clickable span for the reply-to name that hands taps to a View.OnClickListener.
   */
  static class NameClickable extends ClickableSpan implements View.OnClickListener {

    private final View.OnClickListener mListener;
    private boolean isContent = false;

    public NameClickable(View.OnClickListener listener, boolean isContent) {
      this.mListener = listener;
      this.isContent = isContent;
    }

    @Override
    public void onClick(View view) {
      mListener.onClick(view);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
      super.updateDrawState(paint);
      // Both branches paint the text white, and the underline that ClickableSpan draws by default
      // is turned off.
      if (isContent) {
        paint.setColor(Color.parseColor("#ffffff"));
      } else {
        paint.setColor(Color.parseColor("#ffffff"));
      }
      paint.setUnderlineText(false);
    }
  }

}
