/*
 * Binds a list of comments into a RecyclerView using one of two row layouts: a plain comment row,
 * or a row that also previews the first one or two replies and a total reply count.
 * onBindViewHolder first wires click handlers, but only when a listener was registered through
 * setViewClick. It then fills in the name, the timed content, the like state and the avatar from
 * the FeedSubComment at that position. Like taps flip the comment's favorite flag and count in
 * place through preUpdateComment before redrawing the row. The two append methods build clickable
 * name-and-content text spans that route taps either to the listener or to a profile page.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.commonlib.AnimationFactory;
import com.lorvidor.elvetor.commonlib.AuthorLayout;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.util.StringUtil;
import com.zalretor.comment.R;
import com.zalretor.comment.bean.FeedSubComment;
import com.zalretor.comment.util.CommentSpanUtil;

public class CommentRvAdapter extends BaseAdapter<FeedSubComment> {

    /**
     * Receives row taps. When it is null, onBindViewHolder attaches no handlers at all, so rows
     * only display data.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Used for inflation and avatar loading. release sets it to null, which makes both
     * refreshImage methods skip their work.
     */
    private Context mContext;
    /**
     * Its author id decides which commenters get the author badge in refreshImage.
     */
    private VideoData videoData;
    /**
     * View type that selects the single-comment layout; any other type value gets the
     * reply-preview layout.
     */
    private final int ITEM_TYPE_SINGLE = 0;

    public CommentRvAdapter(Context context, VideoData data) {
        mContext = context;
        videoData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == ITEM_TYPE_SINGLE) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself; the
            // parent only supplies layout params.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_feed_comment, parent, false);
            return new CommentViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_feed_comments, parent, false);
            return new CommentsViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Both branches follow the same order: reset state and wire handlers, guard the position,
        // then bind data.
        if (holder instanceof CommentViewHolder) {

            if (mOnItemClickListener != null) {
                CommentViewHolder viewHolder = ((CommentViewHolder) holder);
                // The neutral like state is written first, and the data binding below overwrites
                // it when the position is valid. A recycled row whose bind returns early at the
                // guards therefore shows no stale highlight.
                viewHolder.likeStatus.setSelected(false);
                viewHolder.likeNum.setText("0");
                // position is captured from this bind call, so every handler reports the index the
                // row had when it was bound.
                viewHolder.likeRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is called before preUpdateComment runs, so any read of the
                        // data set inside it still sees the state from before the tap.
                        mOnItemClickListener.onClickLike(position);
                        ScaleAnimation animationLike = AnimationFactory.createScaleAnimation(100L, 0.6F, null);
                        ((CommentViewHolder) holder).likeStatus.startAnimation(animationLike);
                        FeedSubComment subComment = getDataSet().get(position);
                        // Toggles the favorite flag and count on the list's own object, so the
                        // change is still there when the row is rebound without a reload.
                        preUpdateComment(subComment);
                        ((CommentViewHolder) holder).likeStatus.setSelected(subComment.isIs_favorite());
                        ((CommentViewHolder) holder).likeNum.setText(StringUtil.formatLargeNum(subComment.getDigg_num()));
                    }
                });

                viewHolder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClickTitle(position);
                    }
                });
                viewHolder.mContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClickContent(position);
                    }
                });
                viewHolder.mContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Returning false leaves the long press unconsumed, so Android's View can
                        // still deliver the normal click when the finger lifts.
                        mOnItemClickListener.onLongClick(position, view);
                        return false;
                    }
                });
                viewHolder.authorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClickHead(position);
                    }
                });
                // The row root forwards long presses the same way as the content text.
                viewHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        mOnItemClickListener.onLongClick(position, view);
                        return false;
                    }
                });
            }

            // These guards run after the handlers are wired, so an out-of-range row keeps its
            // listeners and the reset like state.
            if (getDataSet().size() <= 0) {
                return;
            }
            if (position >= getDataSet().size()) return;
            FeedSubComment subComment = getDataSet().get(position);

            if (holder == null) return;
            CommentViewHolder viewHolder = ((CommentViewHolder) holder);

            viewHolder.likeStatus.setSelected(subComment.isIs_favorite());

            if (getDataSet().get(position).isIs_favorite()) {
                viewHolder.likeNum.setText(StringUtil.formatLargeNum(subComment.getDigg_num()));
            } else {
                viewHolder.likeNum.setText(StringUtil.formatLargeNum(subComment.getDigg_num()));
            }

            viewHolder.name.setText(subComment.getNick_name());
            // Content and add time are rendered together into the single content TextView by
            // CommentSpanUtil.
            CommentSpanUtil.formatTextWithTimeNoReply(viewHolder.mContent, subComment.getContent(),
              subComment.getAdd_time());
            // Loads the avatar, certification and author badge; this does nothing once the context
            // has been released.
            viewHolder.refreshImage(subComment);
        } else if (holder instanceof CommentsViewHolder) {
            CommentsViewHolder viewHolder = ((CommentsViewHolder) holder);
            if (mOnItemClickListener != null) {
                viewHolder.likeNum.setText("0");
                viewHolder.likeStatus.setSelected(false);
                viewHolder.likeRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClickLike(position);
                        ScaleAnimation animationLike = AnimationFactory.createScaleAnimation(100L, 0.6F, null);
                        viewHolder.likeStatus.startAnimation(animationLike);

                        // Rechecks the index at tap time because the list can change after
                        // binding, for example through setData with fewer items.
                        if (position >= getDataSet().size()) {
                            return;
                        }
                        FeedSubComment subComment = getDataSet().get(position);
                        preUpdateComment(subComment);
                        viewHolder.likeStatus.setSelected(subComment.isIs_favorite());
                        viewHolder.likeNum.setText(StringUtil.formatLargeNum(subComment.getDigg_num()));
                    }
                });
                viewHolder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClickTitle(position);
                    }
                });
                viewHolder.mContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClickContent(position);
                    }
                });
                viewHolder.mContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        mOnItemClickListener.onLongClick(position, view);
                        return false;
                    }
                });
                // Taps on either reply preview or on the more row all go to onClickMore with the
                // parent comment's position.
                viewHolder.commentSecond.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClickMore(position);
                    }
                });
                viewHolder.commentFirst.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClickMore(position);
                    }
                });
                viewHolder.commentMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClickMore(position);
                    }
                });
                viewHolder.commentsAuthorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClickHead(position);
                    }
                });
                viewHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        mOnItemClickListener.onLongClick(position, view);
                        return false;
                    }
                });
            }

            if (getDataSet().size() <= 0) {
                return;
            }
            if (position >= getDataSet().size()) return;
            FeedSubComment subComment = getDataSet().get(position);
            viewHolder.likeStatus.setSelected(subComment.isIs_favorite());

            viewHolder.name.setText(subComment.getNick_name());
            CommentSpanUtil.formatTextWithTimeNoReply(viewHolder.mContent, subComment.getContent(),
              subComment.getAdd_time());

            if (getDataSet().get(position).isIs_favorite()) {
                viewHolder.likeNum.setText(StringUtil.formatLargeNum(subComment.getDigg_num()));
            } else {
                viewHolder.likeNum.setText(StringUtil.formatLargeNum(subComment.getDigg_num()));
            }

            viewHolder.refreshImage(subComment);

            // The count line only appears when there are more replies than the two previews. A
            // reply_count of 3 shows "共3条回复" (after formatCommentNum), while 2 or fewer hides the
            // line.
            if (getDataSet().get(position).getReply_count() <= 2) {
                viewHolder.llCommentNum.setVisibility(View.GONE);
            } else {
                viewHolder.llCommentNum.setVisibility(View.VISIBLE);
                viewHolder.commentNum.setText(String.format("共%s条回复", StringUtil.formatCommentNum(subComment.getReply_count())));
            }

            // Exactly one reply hides the second preview row. Any other size shows both rows and
            // reads indexes 0 and 1, so that path needs at least two entries; an empty list fails
            // at get(0).
            if (subComment.getReply_comments().size() == 1) {
                viewHolder.commentSecond.setVisibility(View.GONE);
                viewHolder.commentSecondName.setVisibility(View.GONE);
                viewHolder.commentFirstName.setText(subComment.getReply_comments().get(0).getNick_name());
                // A reply aimed directly at the parent comment shows its plain content. Otherwise
                // formatTextWithReply adds the reply-to nickname.
                if (subComment.getReply_comments().get(0).getReply_to() == subComment.getComment_id()) {
                    viewHolder.commentFirst.setText(subComment.getReply_comments().get(0).getContent());
                } else {
                    CommentSpanUtil.formatTextWithReply(viewHolder.commentFirst, subComment.getReply_comments().get(0).getReply_to_nick_name(),
                      subComment.getReply_comments().get(0).getContent(), 0);
                }

            } else {
                viewHolder.commentSecond.setVisibility(View.VISIBLE);
                viewHolder.commentSecondName.setVisibility(View.VISIBLE);
                viewHolder.commentFirstName.setText(subComment.getReply_comments().get(0).getNick_name());
                if (subComment.getReply_comments().get(0).getReply_to() == subComment.getComment_id()) {
                    viewHolder.commentFirst.setText(subComment.getReply_comments().get(0).getContent());
                } else {
                    CommentSpanUtil.formatTextWithReply(viewHolder.commentFirst, subComment.getReply_comments().get(0).getReply_to_nick_name(),
                      subComment.getReply_comments().get(0).getContent(), 0);
                }
                // The second preview mirrors the first, using index 1 for the name, the target
                // check and the content.
                viewHolder.commentSecondName.setText(subComment.getReply_comments().get(1).getNick_name());
                if (subComment.getReply_comments().get(1).getReply_to() == subComment.getComment_id()) {
                    viewHolder.commentSecond.setText(subComment.getReply_comments().get(1).getContent());
                } else {
                    CommentSpanUtil.formatTextWithReply(viewHolder.commentSecond, subComment.getReply_comments().get(1).getReply_to_nick_name(),
                      subComment.getReply_comments().get(1).getContent(), 0);
                }


            }


        }
    }


    /**
     * Flips the favorite flag, then moves digg_num one step in the new direction. An unliked
     * comment with 10 becomes liked with 11, and a second tap returns it to unliked with 10.
     */
    private void preUpdateComment(FeedSubComment subComment) {
        subComment.setIs_favorite(!subComment.isIs_favorite());
        if (subComment.isIs_favorite()) {
            subComment.setDigg_num(subComment.getDigg_num() + 1);
        } else {
            subComment.setDigg_num(subComment.getDigg_num() - 1);
        }
    }

    /**
     * Set this before rows are bound. Rows bound earlier get no handlers until they are bound
     * again.
     */
    public void setViewClick(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Holder for the reply-preview layout; views are looked up once in the constructor and reused
     * on every bind.
     */
    public class CommentsViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView mContent;
        public TextView time;
        public View root;
        public View likeStatus;
        AuthorLayout commentsAuthorLayout;

        public View commentMore;
        public TextView likeNum;
        public TextView commentFirst;
        public TextView commentFirstName;
        public TextView commentSecond;
        public TextView commentSecondName;
        public TextView commentNum;
        public LinearLayout llCommentNum;
        public View likeRoot;

        public CommentsViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.title);
            mContent = itemView.findViewById(R.id.content);
            time = itemView.findViewById(R.id.time);
            root = itemView.findViewById(R.id.ll_item_root);
            likeStatus = itemView.findViewById(R.id.v_comment_like_status);
            commentsAuthorLayout = itemView.findViewById(R.id.comments_author_layout);
            commentMore = itemView.findViewById(R.id.ll_comment_more);
            likeNum = itemView.findViewById(R.id.tv_comment_like_num);
            commentFirst = itemView.findViewById(R.id.tv_comment_more_first);
            commentFirstName = itemView.findViewById(R.id.tv_comment_more_first_name);
            commentSecond = itemView.findViewById(R.id.tv_comment_more_second);
            commentSecondName = itemView.findViewById(R.id.tv_comment_more_second_name);
            commentNum = itemView.findViewById(R.id.tv_ll_comment_num);
            llCommentNum = itemView.findViewById(R.id.ll_comment_num);
            likeRoot = itemView.findViewById(R.id.ll_like_root);

        }

        /**
         * The author badge gets 1 when the commenter's uid equals the video's author id, and 0
         * otherwise. Nothing is loaded after release because mContext is then null.
         */
        public void refreshImage(FeedSubComment comment) {
            if (mContext != null) {
                commentsAuthorLayout.loadIcon(mContext, comment.getUser_icon(), R.drawable.v8_author_avatar_default);
                commentsAuthorLayout.updateCertification(comment.getIs_original(), false, comment.getUserRole());
                commentsAuthorLayout.setVAuthorVisibility(comment.getUid() == videoData.getAuthorId() ? 1 : 0);
            }
        }
    }

    /**
     * Holder for the single-comment layout; it handles avatars like the preview holder but uses a
     * different AuthorLayout id.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView mContent;
        public TextView time;
        public View root;
        AuthorLayout authorLayout;

        public View likeStatus;
        public TextView likeNum;
        public View likeRoot;

        public CommentViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.title);
            mContent = itemView.findViewById(R.id.content);
            time = itemView.findViewById(R.id.time);
            authorLayout = itemView.findViewById(R.id.comment_author_layout);
            root = itemView.findViewById(R.id.ll_item_root);
            likeStatus = itemView.findViewById(R.id.v_comment_like_status);
            likeNum = itemView.findViewById(R.id.tv_comment_like_num);
            likeRoot = itemView.findViewById(R.id.ll_like_root);
        }

        public void refreshImage(FeedSubComment comment) {
            if (mContext != null) {
                authorLayout.loadIcon(mContext, comment.getUser_icon(), R.drawable.v8_author_avatar_default);
                authorLayout.setVAuthorVisibility(comment.getUid() == videoData.getAuthorId() ? 1 : 0);
                authorLayout.updateCertification(comment.getIs_original(), false, comment.getUserRole());
            }
        }
    }


    /**
     * Callbacks fired by the row handlers, keyed by adapter position; the long-press callback also
     * receives the pressed view.
     */
    public interface OnItemClickListener {
        void onClickLike(int position);

        void onClickTitle(int position);

        void onClickContent(int position);

        void onClickMore(int position);

        void onClickHead(int position);

        void onClickFirst(FeedSubComment comment);

        void onClickSecond(FeedSubComment comment);

        void onLongClick(int position, View view);
    }

    /**
     * Builds "title：content" with a colored, clickable name and a clickable content part. A null
     * or empty title becomes "", which leaves the text starting with the colon.
     */
    public SpannableString appendCommentStr(final int position, String title, String content, String color
            , final long uid) {
        if (title == null || TextUtils.isEmpty(title)) {
            title = "";
        }
        SpannableString ss = new SpannableString(title + "：" + content);
        // Colors the title plus the full-width colon after it. Color.parseColor throws
        // IllegalArgumentException on a color string it cannot parse.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor(color)),
          0, (title.length() + 1), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // The name span uses this empty handler, so tapping the name only shows link styling and
        // triggers no action.
        View.OnClickListener clickListenerName = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击人物名称
            }
        };
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击内容
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClickMore(position);
                }
            }
        };
        ss.setSpan(new NameClickable(clickListenerName, false),
          0, title.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The content span starts at the first full-width colon in the string, which is the
        // separator unless the title contains one. For example, "Ann：hi" gives a name span from 0
        // to 4 and a content span from 3 to 6.
        ss.setSpan(new NameClickable(clickListener, true),
          ss.toString().indexOf("：") ,
          ss.toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * Builds "title 回复 nickName：content" with separate clickable ranges for the replier, the
     * replied-to user and the content.
     */
    public SpannableString appendCommentReplyStr(final int position, String title, String nickName,
                                                 String content, String color
            , final long uid, final long nuid) {
        if (title == null || TextUtils.isEmpty(title)) {
            title = "";
        }
        if (nickName == null || TextUtils.isEmpty(nickName)) {
            nickName = "";
        }
        // " 回复 " is four characters, which is why the nickname range starts at title.length() + 4.
        SpannableString ss = new SpannableString(title + " 回复 " + nickName + "：" + content);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor(color)),
          0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The end, title.length() + 5 + nickName.length(), also covers the colon after the
        // nickname. For example, title "Ann" and nick "Bo" give "Ann 回复 Bo：x", with the title at
        // 0..3 and the nickname range at 7..10.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor(color)),
          title.length() + 4, (title.length() + 5 + nickName.length()), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        View.OnClickListener clickListenerTitle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title taps open the replying user's profile (uid); nickname taps open the
                // replied-to user's profile (nuid).
                getAuthorInfoReq(uid);
            }
        };
        View.OnClickListener clickListenerNick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAuthorInfoReq(nuid);
            }
        };
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击内容
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClickMore(position);
                }
            }
        };
        ss.setSpan(new NameClickable(clickListenerTitle, false),
          0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new NameClickable(clickListenerNick, false),
          title.length() + 4, (title.length() + 5 + nickName.length()), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // In the example above, the content span runs from the colon at 9 to the end at 11. It
        // overlaps the nickname span by the colon character.
        ss.setSpan(new NameClickable(clickListener, true),
          ss.toString().indexOf("：") ,
          ss.toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * 获取主页信息
     */
    private void getAuthorInfoReq(long uid) {
        // Hands navigation to the object returned by AppManger.getInstance().getN(), passing this
        // adapter's context, which is null after release.
        AppManger.getInstance().getN().gotoProfile(uid, mContext);
    }

    /**
     * A ClickableSpan that forwards taps to a plain View.OnClickListener, so the append methods
     * can use anonymous listeners as span actions.
     */
    static class NameClickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;
        private boolean isContent;

        public NameClickable(View.OnClickListener l, boolean isContent) {
            mListener = l;
            this.isContent = isContent;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the paint's link color and underline; both are then replaced with the
            // fixed colors below and no underline.
            super.updateDrawState(ds);
            if (isContent) {
                ds.setColor(0xFF333333);
            } else {
                ds.setColor(0xFF2F4573);
            }
            ds.setUnderlineText(false);

        }
    }


    /**
     * Once this runs, refreshImage stops loading avatars; onCreateViewHolder still reads mContext
     * when inflating new rows.
     */
    public void release() {
        mContext = null;
    }
}
