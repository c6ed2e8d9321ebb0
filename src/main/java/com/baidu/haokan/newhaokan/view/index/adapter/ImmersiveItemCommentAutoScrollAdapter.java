/*
 * Feeds a RecyclerView of auto-scrolled comments whose first row is always a blank spacer. In
 * display mode 1 an author row comes next, then the supplied comments follow. replaceComments and
 * setCommentList rebuild the shared comments list and the stored vid, then call
 * notifyDataSetChanged. getItemViewType picks the spacer or comment holder by position alone, and
 * onBindViewHolder either sizes the spacer or fills a comment row. setAuthorInfo must run before a
 * rebuild for the author row to carry its title and icon.
 */
package com.baidu.haokan.newhaokan.view.index.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.emotion.EmotionParser;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.newhaokan.logic.feed.CommentItem;
import com.baidu.haokan.newhaokan.view.index.widget.TopTransparentRecyclerView;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class ImmersiveItemCommentAutoScrollAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives tap reports from bound rows; while it is null, taps do nothing.
     */
    public TopTransparentRecyclerView.TouchAreaListener listener;

    public Context mContext;

    public List<CommentItem> comments = new ArrayList<>();

    //客户端无数据处理
    public int emptyViewType = 0;

    //客户端有数据处理
    public int TYPE_NORMAL = 1;

    /**
     * Copied into the author row only at the next rebuild in mode 1, so changing it later leaves
     * rows already built as they are.
     */
    public String commentTitle;

    public String authorIcon;

    /**
     * Vid whose comments are showing; only a non-empty rebuild by replaceComments sets it,
     * otherwise it stays null.
     */
    public String mVid;

    /**
     * 1 selects the 120dp spacer and the extra author row; any other value uses itemHeight and
     * adds no author row.
     */
    public int displayMode;

    /**
     * Spacer height in pixels for modes other than 1, read each time the spacer is bound.
     */
    public int itemHeight;

    public ImmersiveItemCommentAutoScrollAdapter(Context context, int mode) {
        mContext = context;
        displayMode = mode;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 根据不同的类型 , 返回不同的ViewHolder  ,进行缓存的复用

        if (viewType == emptyViewType) {
            // Position 0 always gets this spacer layout, because getItemViewType returns
            // emptyViewType only there.
            return new TopEmptyHodler(LayoutInflater.from(mContext).inflate(R.layout.immersive_item_autoscroll_comment_emtpy, parent, false));
        } else {
            return new ImmersiveItemCommentAutoScrllHolder(LayoutInflater.from(mContext).inflate(R.layout.immersive_item_auto_scroll_comment, parent, false));
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A null entry returns before any binding, so the recycled view keeps what it showed and
        // gets no new click listener.
        if (comments.get(position) == null) {
            return;
        }
        //添加手势事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The bind-time position is captured: a tap on the spacer row reports
                    // onTouchInside, and a tap on any comment row reports onTouchOutside.
                    if (position == 0) {
                        listener.onTouchInside();
                    } else {
                        listener.onTouchOutside();
                    }
                }
            }
        });

        if (holder instanceof TopEmptyHodler) {
            applyEmptyHeight(holder);
        } else {
            bindComment(holder, position);
        }
    }


    private void applyEmptyHeight(RecyclerView.ViewHolder holder) {
        //组装Top空布局
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

        // Mode 1 uses a fixed 120dp converted to pixels; other modes use itemHeight.
        if (displayMode == 1) {
            layoutParams.height = DisplayUtils.dip2pix(mContext, 120);
        } else {
            layoutParams.height = itemHeight;
        }
    }

    private void bindComment(RecyclerView.ViewHolder holder, int position) {

        ImmersiveItemCommentAutoScrllHolder mHolder = (ImmersiveItemCommentAutoScrllHolder) holder;

        // Empty text also blanks the avatar, so a recycled holder shows no stale comment.
        if (TextUtils.isEmpty(comments.get(position).getCommentText())) {
            mHolder.commentText.setText("");
            mHolder.commentAvatar.setImageDrawable(null);
            return;
        }

        // The avatar URL is loaded as a circular image; a missing URL clears the image instead of
        // keeping the previous row's.
        if (!TextUtils.isEmpty(comments.get(position).getAvatar())) {
            ImageLoaderUtil.displayCircleImage(mContext, comments.get(position).getAvatar(), mHolder.commentAvatar, 0);
        } else {
            mHolder.commentAvatar.setImageDrawable(null);
        }

        // Comments flagged isMe are shown through bindAuthorLabel with the 作者 string; others get
        // plain text.
        if (comments.get(position).isMe()) {
            bindAuthorLabel(mHolder.commentText, comments.get(position).getCommentText());

        } else {
            mHolder.commentText.setText(comments.get(position).getCommentText());
        }

        // Parses the text now in the view rather than the raw comment, so it runs after whichever
        // branch above set that text.
        SpannableString emotion = EmotionParser.getInstance().parseEmotion(mContext, mHolder.commentText.getText(), mHolder.commentText);
        mHolder.commentText.setText(emotion);

    }



    @Override
    public int getItemCount() {

        return comments.isEmpty() ? 0 : comments.size();
    }

    /**
     * 根据不同的位置返回不同的类型
     */
    @Override
    public int getItemViewType(int position) {

        // Type depends only on position: with 3 comments in mode 1 the list holds 5 entries, type
        // 0 at position 0 and type 1 at positions 1 to 4.
        if (position == 0) {
            return emptyViewType;
        }
        return TYPE_NORMAL;

    }

    public void setAuthorInfo(String commentTitle, String authorIcon) {
        this.commentTitle = commentTitle;
        this.authorIcon = authorIcon;
    }


    public void init() {
        comments.clear();
        mVid = null;
        notifyDataSetChanged();
    }

    /**
     * Does nothing when vid matches the last shown one. An empty or null list clears the rows and
     * the stored vid.
     */
    public ImmersiveItemCommentAutoScrollAdapter replaceComments(List<CommentItem> newComment, String vid) {
        // vid must not be null here, since equals is called on it before anything else.
        if (vid.equals(mVid)) {
            return this;
        }

        //清楚数据重新set
        comments.clear();
        mVid = null;
        if (newComment != null && newComment.size() > 0) {
            //头部掺入一个空数据
            CommentItem commentItem = new CommentItem();
            // In mode 1 the same CommentItem instance is placed at 0 and 1. Row 0 still renders as
            // the spacer because its type comes from position, and row 1 shows commentTitle. With
            // 3 comments the list becomes [spacer, author, c1, c2, c3].
            comments.add(0, commentItem);
            if (displayMode == 1) {
                commentItem.setIsMe(true);
                commentItem.setCommentText(commentTitle);
                commentItem.setAvatar(authorIcon);
                comments.add(1, commentItem);
            }
            comments.addAll(newComment);
            // Stored only after a non-empty rebuild, so an empty result for a vid does not block a
            // later call for that vid.
            mVid = vid;
        }
        notifyDataSetChanged();
        return this;
    }


    /**
     * Same rebuild as replaceComments, but it always runs and never reads mVid; it clears the
     * stored vid, so a later replaceComments for that vid is not skipped.
     */
    public ImmersiveItemCommentAutoScrollAdapter setCommentList(List<CommentItem> comments1) {
        //清楚数据重新set
        comments.clear();
        mVid = null;
        if (comments1 != null && comments1.size() > 0) {
            //头部掺入一个空数据
            CommentItem commentItem = new CommentItem();
            comments.add(0, commentItem);
            if (displayMode == 1) {
                commentItem.setIsMe(true);
                commentItem.setCommentText(commentTitle);
                commentItem.setAvatar(authorIcon);
                comments.add(1, commentItem);
            }
            comments.addAll(comments1);
        }
        notifyDataSetChanged();
        return this;
    }


    /**
     * 如果是视频作者，绑定作者标签
     */
    public void bindAuthorLabel(VideoTitleView titleView, String item) {
        if (null != titleView) {
            // A null view is ignored. Sets the base text color, then passes the 作者 string, the
            // comment text, the colors and the numeric arguments on to VideoTitleView.
            titleView.setTextColor(mContext.getResources().getColor(R.color.color_ccffffff));
            titleView.setTitleWithLabelImmersive(mContext.getResources().getColor(R.color.color_ccff4141),
                    "作者", item, 0, 6, 6,
                    mContext.getResources().getColor(R.color.color_white_50), 1, 10, 6, 8);
        }
    }

    public void setListener(TopTransparentRecyclerView.TouchAreaListener listener) {
        this.listener = listener;
    }


    /**
     * Caches the comment text and avatar views and hides comment_empty, so this layout always
     * shows text and avatar.
     */
    public class ImmersiveItemCommentAutoScrllHolder extends RecyclerView.ViewHolder {
        public VideoTitleView commentText;
        public ImageView commentAvatar;
        public View view;

        public ImmersiveItemCommentAutoScrllHolder(View itemView) {
            super(itemView);

            commentText = itemView.findViewById(R.id.comment_text);
            commentAvatar = itemView.findViewById(R.id.comment_author);
            view = itemView.findViewById(R.id.comment_empty);
            commentText.setVisibility(View.VISIBLE);
            commentAvatar.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);

        }
    }


    /**
     * Holds the spacer row; it needs no view lookups, since binding only sets its height.
     */
    public class TopEmptyHodler extends RecyclerView.ViewHolder {

        public TopEmptyHodler(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns null until a non-empty replaceComments, and again after init, setCommentList or an
     * empty rebuild.
     */
    public String getVid() {
        return mVid;
    }
}
