/*
 * Drives a RecyclerView that shows one top comment and then its replies, either as one list or
 * split into a hot section and a full section, ending in a footer or an empty placeholder.
 * getItemCount and getItemViewType work out the row layout from commentModel. onCreateViewHolder
 * picks a layout for each view type, and onBindViewHolder removes each section's offset before
 * indexing the hot or full list. Like taps rewrite both the count label and the bean, while report
 * taps go through a CommentReporter that calls this adapter back as its ReportView. setTabInfo
 * should come before user clicks, since the click logs and the reply dialog read the fields it
 * sets.
 */
package com.baidu.haokan.newhaokan.view.im.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.emotion.EmotionParser;
import com.baidu.haokan.app.feature.land.comment.CommentModel;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportBean;
import com.baidu.haokan.app.feature.video.detail.comment.report.CommentReporter;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportRequest;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.im.ViewStateListener;
import com.baidu.haokan.newhaokan.view.im.holder.MessageCommentLoadMoreHolder;
import com.baidu.haokan.newhaokan.view.im.uiutil.MessageCommentInputDialog;
import com.baidu.haokan.newhaokan.view.my.adapter.MessageCommentDetailHolder;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.OnLikeListener;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the list adapter and as the ReportView of its own CommentReporter, so the report
 * dialog and the result toasts are raised from here.
 */
public class MessageCommentDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ReportView {
    public static Interceptable $ic;
    /**
     * Null until setCommentModel is called. getItemCount and getItemViewType handle null by laying
     * out three rows (top, title, placeholder), and bindTopComment is skipped while it is null.
     */
    public CommentModel commentModel;
    /**
     * One dialog instance is reused for every reply. showInputDialog fills in its reply target
     * before each show and recreates it if this field is null.
     */
    public MessageCommentInputDialog inputDialog;
    public MessageCommentInputDialog.InputDialogListener inputDialogListener;
    /**
     * Decides which footer bindLoadMore shows. It is only changed together with the model, in
     * setCommentModel.
     */
    public boolean isThreadAuthor = false;
    public Context mContext;
    /**
     * mTab and mTag stay null until setTabInfo. Both go into click logs, and mTab is also passed
     * to the reply dialog.
     */
    public String mTab;
    public String mTag;
    /**
     * Built with this adapter as its view, so startReport leads back to showReportList,
     * onAlreadyReported or onReportResult here.
     */
    public CommentReporter mreporter;
    public ViewStateListener viewStateListener;
    public String vid;

    public MessageCommentDetailAdapter(Context context, ViewStateListener viewStateListener, MessageCommentInputDialog.InputDialogListener inputDialogListener) {
        this.mContext = context;
        this.viewStateListener = viewStateListener;
        this.inputDialogListener = inputDialogListener;
        initInputDialog();
        // hasReportContent() on this reporter is read on every comment bind to decide the report
        // button's visibility.
        this.mreporter = new CommentReporter(context, this, false);
    }

    private void initInputDialog() {
        this.inputDialog = MessageCommentInputDialog.newInstance();
    }

    /**
     * Only stores the values and rebinds no rows. Listeners that are already bound read these
     * fields when clicked, so they pick up the new values.
     */
    public void setTabInfo(String tab, String tag, String vid) {
        this.mTab = tab;
        this.mTag = tag;
        this.vid = vid;
    }

    /**
     * Replaces the model and the author flag together and rebinds every row, because counts,
     * offsets and the footer all depend on both.
     */
    public void setCommentModel(CommentModel commentModel, boolean isThreadAuthor) {
        this.isThreadAuthor = isThreadAuthor;
        this.commentModel = commentModel;
        notifyDataSetChanged();
    }

    /**
     * Inserts the reply at the head of the full list, so every existing comment moves one index
     * later.
     */
    public void addComment(CommentModel.ListBean listBean, boolean isReplyItem) {
        this.commentModel.getComments().add(0, listBean);
        // Announces an insertion at adapter position 1, then rebinds every row from there to the
        // end. The range rebind lets rows already on screen pick up the shifted list indices and
        // like-id prefixes. Example: with no hot list and 4 comments after the insert,
        // getItemCount is 7, so six rows, positions 1 to 6, are rebound.
        notifyItemInserted(1);
        notifyItemRangeChanged(1, getItemCount() - 1);
    }

    /**
     * Maps a full-list index to adapter position index + 1. For index 2 it removes position 3,
     * then rebinds the getItemCount() - 3 rows from position 3 on, using the count already reduced
     * by the removal.
     */
    private void removeComment(int index) {
        this.commentModel.getComments().remove(index);
        notifyItemRemoved(index + 1);
        notifyItemRangeChanged(index + 1, getItemCount() - index - 1);
    }

    /**
     * View types 1000, 1001 and 1004 share the reply item layout and holder, and 1005 and 1006
     * share the group title layout. 1002 is the load-more footer and 1003 the empty placeholder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate;
        switch (viewType) {
            case 1000:
                inflate = LayoutInflater.from(this.mContext).inflate(R.layout.view_comment_detail_child_list_item, viewGroup, false);
                return new MessageCommentDetailHolder(inflate);
            case 1001:
                inflate = LayoutInflater.from(this.mContext).inflate(R.layout.view_comment_detail_child_list_item, viewGroup, false);
                return new MessageCommentDetailHolder(inflate);
            case 1002:
                inflate = LayoutInflater.from(this.mContext).inflate(R.layout.comment_loadmore, viewGroup, false);
                return new MessageCommentLoadMoreHolder(inflate);
            case 1003:
                inflate = LayoutInflater.from(this.mContext).inflate(R.layout.comment_empty_item, viewGroup, false);
                return new EmptyHolder(inflate);
            case 1004:
                inflate = LayoutInflater.from(this.mContext).inflate(R.layout.view_comment_detail_child_list_item, viewGroup, false);
                return new MessageCommentDetailHolder(inflate);
            case 1005:
                inflate = LayoutInflater.from(this.mContext).inflate(R.layout.comment_group_item, viewGroup, false);
                return new GroupTitleHolder(inflate);
            case 1006:
                inflate = LayoutInflater.from(this.mContext).inflate(R.layout.comment_group_item, viewGroup, false);
                return new GroupTitleHolder(inflate);
            // Any other value, including a raw position that getItemViewType can return, gets the
            // placeholder layout, and onBindViewHolder's default branch then leaves it unbound.
            default:
                inflate = LayoutInflater.from(this.mContext).inflate(R.layout.comment_empty_item, viewGroup, false);
                return new EmptyHolder(inflate);
        }
    }

    /**
     * Branches on the holder's view type rather than on the position, and turns the adapter
     * position into a list index for the comment rows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (viewHolder.getItemViewType()) {
            case 1000:
                // Full-list rows start after the top comment and one title, so the offset is 2.
                // With hot comments the offset also counts the hot title and every hot row: 3 hot
                // comments give an offset of 6, so adapter position 6 binds full comment 0.
                int offset = 2;
                if (this.commentModel.getHotComments() != null && this.commentModel.getHotComments().size() > 0) {
                    offset = 2 + 1 + this.commentModel.getHotComments().size();
                }
                bindChildComment((MessageCommentDetailHolder) viewHolder, position - offset, false);
                return;
            case 1001:
                // This null check guards only the top row. With a null model the only other rows
                // are types 1005 and 1003, and neither reads the model.
                if (this.commentModel != null) {
                    bindTopComment((MessageCommentDetailHolder) viewHolder, position);
                }
                return;
            case 1002:
                bindLoadMore((MessageCommentLoadMoreHolder) viewHolder, position);
                return;
            case 1003:
                bindEmptyHolder((EmptyHolder) viewHolder);
                return;
            case 1004:
                // Hot rows start at position 2, right after the top comment and the hot title, so
                // position 2 binds hot comment 0.
                bindChildComment((MessageCommentDetailHolder) viewHolder, position - 2, true);
                return;
            case 1005:
                // 1005 titles the full list and 1006 the hot list, matching where getItemViewType
                // places them.
                bindGroupTitle((GroupTitleHolder) viewHolder, "全部回复");
                return;
            case 1006:
                bindGroupTitle((GroupTitleHolder) viewHolder, "热门回复");
                return;
            default:
                return;
        }
    }

    /**
     * Clicking the placeholder sends a click log with the current tab fields, then reports the
     * view as visible to viewStateListener if one was given.
     */
    private void bindEmptyHolder(EmptyHolder emptyHolder) {
        emptyHolder.itemView.setOnClickListener(new View.OnClickListener() { // from class: com.baidu.haokan.newhaokan.view.im.adapter.MessageCommentDetailAdapter.1
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                KPILog.sendClickLog("comment_immediately", "", MessageCommentDetailAdapter.this.mTab, MessageCommentDetailAdapter.this.mTag);
                if (MessageCommentDetailAdapter.this.viewStateListener != null) {
                    MessageCommentDetailAdapter.this.viewStateListener.onVisibilityChanged(view, true);
                }
            }
        });
    }

    private void bindGroupTitle(GroupTitleHolder groupTitleHolder, String title) {
        groupTitleHolder.mTitle.setText(title);
    }

    /**
     * Binds the model's top comment into the same holder type that replies use. Texts, like state
     * and every listener are set on each bind, because a holder can be reused for another row.
     */
    private void bindTopComment(final MessageCommentDetailHolder messageCommentDetailHolder, final int position) {
        final CommentModel.ListBean topComment = this.commentModel.getTopComment();
        // The author badge's visibility depends only on isIsAuthor. The report button's visibility
        // depends on a combined test: the comment is not by the author and the reporter has report
        // content.
        messageCommentDetailHolder.userNameAuthor.setVisibility(!topComment.isIsAuthor() ? 8 : 0);
        messageCommentDetailHolder.reportBtn.setVisibility(!topComment.isIsAuthor() && this.mreporter.hasReportContent() ? 0 : 8);
        messageCommentDetailHolder.timeText.setText(topComment.getCreateTime());
        messageCommentDetailHolder.userName.setText(topComment.getUname());
        SpannableString parseEmotion = EmotionParser.getInstance().parseEmotion(this.mContext, topComment.getDisplayContent(), messageCommentDetailHolder.contentText);
        messageCommentDetailHolder.contentText.setText(parseEmotion);
        messageCommentDetailHolder.avatarView.setImageData(topComment.getAvatar(), topComment.getVip());
        messageCommentDetailHolder.contentLayout.setVisibility(View.VISIBLE);
        // A zero count is shown as an empty label, which the like listeners below treat as zero.
        messageCommentDetailHolder.likeCount.setText(topComment.getLikeCount() == 0 ? "" : String.valueOf(topComment.getLikeCount()));
        messageCommentDetailHolder.likeButton.setLiked(topComment.getIsUped());
        messageCommentDetailHolder.likeButton.setPraiseSource("haokan_message_comment");
        // The top comment's praise id prefix is its reply id plus a fixed suffix, unlike the
        // index-based prefix that reply rows use.
        messageCommentDetailHolder.likeButton.setPrefixForPraiseId(topComment.getReplyId() + "praise");
        // Even empty listeners replace any listener these views kept from an earlier bind of the
        // holder.
        messageCommentDetailHolder.userNameAuthor.setOnClickListener(new View.OnClickListener() { // from class: com.baidu.haokan.newhaokan.view.im.adapter.MessageCommentDetailAdapter.8
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
            }
        });
        messageCommentDetailHolder.reportBtn.setOnClickListener(new View.OnClickListener() { // from class: com.baidu.haokan.newhaokan.view.im.adapter.MessageCommentDetailAdapter.9
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Uses the thread and reply ids of the bean captured at bind time.
                MessageCommentDetailAdapter.this.reportComment(topComment.getThreadId(), topComment.getReplyId());
            }
        });
        messageCommentDetailHolder.avatarView.setOnClickListener(new View.OnClickListener() { // from class: com.baidu.haokan.newhaokan.view.im.adapter.MessageCommentDetailAdapter.10
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Tapping the top comment's avatar opens the reply dialog aimed at that comment.
                MessageCommentDetailAdapter.this.showInputDialog(topComment);
            }
        });
        messageCommentDetailHolder.moreButton.setOnClickListener(new View.OnClickListener() { // from class: com.baidu.haokan.newhaokan.view.im.adapter.MessageCommentDetailAdapter.11
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
            }
        });
        messageCommentDetailHolder.likeButton.setOnLikeListener(new OnLikeListener() { // from class: com.baidu.haokan.newhaokan.view.im.adapter.MessageCommentDetailAdapter.12
            @Override // com.baidu.haokan.widget.likebutton.OnLikeListener
            public void liked(LikeButton likeButton) {
                // Works from the label rather than the bean. An empty label (as bind leaves it for
                // zero) or text that is not a plain String restarts the count at 1. Otherwise the
                // number is parsed and incremented, so "4" becomes "5".
                if (!(messageCommentDetailHolder.likeCount.getText() instanceof String) || TextUtils.isEmpty(messageCommentDetailHolder.likeCount.getText())) {
                    messageCommentDetailHolder.likeCount.setText("1");
                } else {
                    messageCommentDetailHolder.likeCount.setText(String.valueOf(Integer.valueOf(messageCommentDetailHolder.likeCount.getText().toString()).intValue() + 1));
                }
                // The label may have been hidden by an earlier unlike that reached zero, so it is
                // shown again.
                messageCommentDetailHolder.likeCount.setVisibility(View.VISIBLE);
                // The bean's count is parsed back from the label, so model and view agree at the
                // next bind.
                topComment.setLikeCount(Integer.valueOf(messageCommentDetailHolder.likeCount.getText().toString()).intValue());
                topComment.setIsUped(true);
            }

            @Override // com.baidu.haokan.widget.likebutton.OnLikeListener
            public void unLiked(LikeButton likeButton) {
                // Mirrors liked: an empty or non-String label becomes "0", otherwise the number is
                // decremented, so "1" becomes "0". A label that reaches zero is then hidden.
                if (!(messageCommentDetailHolder.likeCount.getText() instanceof String) || TextUtils.isEmpty(messageCommentDetailHolder.likeCount.getText())) {
                    messageCommentDetailHolder.likeCount.setText("0");
                } else {
                    messageCommentDetailHolder.likeCount.setText(String.valueOf(Integer.valueOf(messageCommentDetailHolder.likeCount.getText().toString()).intValue() - 1));
                }
                if (Integer.valueOf(messageCommentDetailHolder.likeCount.getText().toString()).intValue() == 0) {
                    messageCommentDetailHolder.likeCount.setVisibility(View.GONE);
                }
                topComment.setLikeCount(Integer.valueOf(messageCommentDetailHolder.likeCount.getText().toString()).intValue());
                topComment.setIsUped(false);
            }
        });
        // Sets the row background's drawable state from touches on the content area. On action 0
        // the state is set only if the touch point lies inside the background's bounds. On action
        // 1 a different state is set.
        messageCommentDetailHolder.contentLayout.setOnTouchListener(new View.OnTouchListener() { // from class: com.baidu.haokan.newhaokan.view.im.adapter.MessageCommentDetailAdapter.13
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Drawable background = messageCommentDetailHolder.itemView.getBackground();
                if (motionEvent.getAction() == 0) {
                    if (background.getBounds().contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                        background.setState(new int[]{16842919});
                    }
                } else if (motionEvent.getAction() == 1) {
                    background.setState(new int[]{16843462});
                }
                // Returning false leaves the touch unconsumed, so other handlers still receive the
                // gesture.
                return false;
            }
        });
    }

    /**
     * With isHot true the index is into the hot list, otherwise into the comment list. The caller has
     * already removed the section offset.
     */
    private void bindChildComment(final MessageCommentDetailHolder messageCommentDetailHolder, final int index, boolean isHot) {
        // The index must lie within the chosen list, and onBindViewHolder's offsets ensure this.
        // The bean is captured as final for every listener set below.
        final CommentModel.ListBean listBean = isHot ? this.commentModel.getHotComments().get(index) : this.commentModel.getComments().get(index);
        messageCommentDetailHolder.userNameAuthor.setVisibility(!listBean.isIsAuthor() ? 8 : 0);
        messageCommentDetailHolder.reportBtn.setVisibility(!listBean.isIsAuthor() && this.mreporter.hasReportContent() ? 0 : 8);
        messageCommentDetailHolder.moreButton.setVisibility(View.VISIBLE);
        messageCommentDetailHolder.timeText.setText(listBean.getCreateTime());
        messageCommentDetailHolder.userName.setText(listBean.getUname());
        messageCommentDetailHolder.contentLayout.setVisibility(View.VISIBLE);
        messageCommentDetailHolder.likeCount.setText(listBean.getLikeCount() == 0 ? "" : String.valueOf(listBean.getLikeCount()));
        messageCommentDetailHolder.likeButton.setLiked(listBean.getIsUped());
        // The praise id prefix is the list index followed by the reply id, so index 3 gives "3"
        // and then the id. After addComment shifts the indices, its range rebind refreshes these
        // prefixes.
        messageCommentDetailHolder.likeButton.setPrefixForPraiseId(index + listBean.getReplyId());
        messageCommentDetailHolder.likeButton.setPraiseSource("haokan_message_comment_land");
        SpannableString parseEmotion = EmotionParser.getInstance().parseEmotion(this.mContext, listBean.getDisplayContent(), messageCommentDetailHolder.contentText);
        messageCommentDetailHolder.contentText.setText(parseEmotion);
        messageCommentDetailHolder.avatarView.setImageData(listBean.getAvatar(), listBean.getVip());
        // Report, badge, avatar and more listeners are all reset here. The badge, avatar and more
        // listeners do nothing for reply rows, but they still replace earlier listeners on a
        // reused holder.
        messageCommentDetailHolder.reportBtn.setOnClickListener(new View.OnClickListener() { // from class: com.baidu.haokan.newhaokan.view.im.adapter.MessageCommentDetailAdapter.14
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                MessageCommentDetailAdapter.this.reportComment(listBean.getThreadId(), listBean.getReplyId());
            }
        });
        messageCommentDetailHolder.userNameAuthor.setOnClickListener(new View.OnClickListener() { // from class: com.baidu.haokan.newhaokan.view.im.adapter.MessageCommentDetailAdapter.15
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
            }
        });
        messageCommentDetailHolder.avatarView.setOnClickListener(new View.OnClickListener() { // from class: com.baidu.haokan.newhaokan.view.im.adapter.MessageCommentDetailAdapter.2
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
            }
        });
        messageCommentDetailHolder.moreButton.setOnClickListener(new View.OnClickListener() { // from class: com.baidu.haokan.newhaokan.view.im.adapter.MessageCommentDetailAdapter.3
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
            }
        });
        messageCommentDetailHolder.likeButton.setOnLikeListener(new OnLikeListener() { // from class: com.baidu.haokan.newhaokan.view.im.adapter.MessageCommentDetailAdapter.4
            @Override // com.baidu.haokan.widget.likebutton.OnLikeListener
            public void liked(LikeButton likeButton) {
                // Uses the same label arithmetic as the top comment: empty or non-String text
                // starts at 1, otherwise the number is parsed and incremented.
                if (!(messageCommentDetailHolder.likeCount.getText() instanceof String) || TextUtils.isEmpty(messageCommentDetailHolder.likeCount.getText())) {
                    messageCommentDetailHolder.likeCount.setText("1");
                } else {
                    messageCommentDetailHolder.likeCount.setText(String.valueOf(Integer.valueOf(messageCommentDetailHolder.likeCount.getText().toString()).intValue() + 1));
                }
                messageCommentDetailHolder.likeCount.setVisibility(View.VISIBLE);
                listBean.setLikeCount(Integer.valueOf(messageCommentDetailHolder.likeCount.getText().toString()).intValue());
                listBean.setIsUped(true);
            }

            @Override // com.baidu.haokan.widget.likebutton.OnLikeListener
            public void unLiked(LikeButton likeButton) {
                if (!(messageCommentDetailHolder.likeCount.getText() instanceof String) || TextUtils.isEmpty(messageCommentDetailHolder.likeCount.getText())) {
                    messageCommentDetailHolder.likeCount.setText("0");
                } else {
                    // On the decrement path, a label that reaches zero is hidden. The bean then
                    // takes the cleared like flag and the parsed count.
                    messageCommentDetailHolder.likeCount.setText(String.valueOf(Integer.valueOf(messageCommentDetailHolder.likeCount.getText().toString()).intValue() - 1));
                }
                if (Integer.valueOf(messageCommentDetailHolder.likeCount.getText().toString()).intValue() == 0) {
                    messageCommentDetailHolder.likeCount.setVisibility(View.GONE);
                }
                listBean.setIsUped(false);
                listBean.setLikeCount(Integer.valueOf(messageCommentDetailHolder.likeCount.getText().toString()).intValue());
            }
        });
        // Same background-state handling as the top row, again returning false so the touch is not
        // consumed.
        messageCommentDetailHolder.contentLayout.setOnTouchListener(new View.OnTouchListener() { // from class: com.baidu.haokan.newhaokan.view.im.adapter.MessageCommentDetailAdapter.5
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Drawable background = messageCommentDetailHolder.itemView.getBackground();
                if (motionEvent.getAction() == 0) {
                    if (background.getBounds().contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                        background.setState(new int[]{16842919});
                    }
                } else if (motionEvent.getAction() == 1) {
                    background.setState(new int[]{16843462});
                }
                return false;
            }
        });
    }

    /**
     * Both layouts get an explicit visibility on every bind, since a reused footer may carry the
     * other state. When isThreadAuthor is true, the no-more layout replaces the load-more one.
     */
    private void bindLoadMore(MessageCommentLoadMoreHolder messageCommentLoadMoreHolder, int position) {
        if (this.isThreadAuthor) {
            messageCommentLoadMoreHolder.loadMoreLayout.setVisibility(View.GONE);
            messageCommentLoadMoreHolder.noMoreLayout.setVisibility(View.VISIBLE);
            return;
        }
        messageCommentLoadMoreHolder.loadMoreLayout.setVisibility(View.VISIBLE);
        messageCommentLoadMoreHolder.noMoreLayout.setVisibility(View.GONE);
    }

    public void finish() {
    }

    /**
     * Row counts by case. A null model or a model with no comments gives 3 (top, title,
     * placeholder). Comments without hot ones give comments + 3 (top, title, comments, footer).
     * Hot comments give hot + comments + 4, so 2 hot and 5 comments make 11 rows.
     */
    @Override
    public int getItemCount() {
        if (this.commentModel == null) {
            return 3;
        }
        if (this.commentModel.getHotComments() != null && this.commentModel.getHotComments().size() > 0) {
            // top comment, hot title, hot comments, all-replies title, comments, footer
            return this.commentModel.getHotComments().size() + 2 + 1 + this.commentModel.getComments().size() + 1;
        } else if (this.commentModel.getComments().size() > 0) {
            return this.commentModel.getComments().size() + 3;
        } else {
            return 3;
        }
    }

    /**
     * Maps each position onto the layout that getItemCount counts. It checks the top row first,
     * then whether a model and a hot list exist.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1001;
        }
        // Without a model, the title sits at position 1 and the placeholder fills position 2.
        if (this.commentModel == null) {
            return position == 1 ? 1005 : 1003;
        }
        // With no hot list, the title is at position 1, followed by full-list comments until the
        // last row, which is the footer.
        if (this.commentModel.getHotComments() == null || this.commentModel.getHotComments().size() <= 0) {
            if (position == 1) {
                return 1005;
            }
            if (this.commentModel.getComments() == null || this.commentModel.getComments().size() <= 0) {
                // With no comments at all, position 2 holds the placeholder.
                if (position != 2) {
                    return position;
                }
                return 1003;
            } else if (position < getItemCount() - 1) {
                return 1000;
            } else {
                return 1002;
            }
        } else if (position == 1) {
            // With hot comments, position 1 is the hot title.
            return 1006;
        } else {
            // Positions 2 to hot size + 1 are hot rows, position hot size + 2 is the full-list
            // title, and later rows are comments until the footer. With 3 hot comments and 2
            // comments, the hot rows are at 2 to 4, the title at 5, the comments at 6 and 7, and
            // the footer at 8, out of 9 rows.
            if (position <= 1 || position >= this.commentModel.getHotComments().size() + 2) {
                if (position == this.commentModel.getHotComments().size() + 2) {
                    return 1005;
                }
                if (position > this.commentModel.getHotComments().size() + 2) {
                    if (position < getItemCount() - 1) {
                        return 1000;
                    }
                    return 1002;
                }
                return position;
            }
            return 1004;
        }
    }

    /**
     * Starts the report flow for one reply and sends a real-time click log with a video type
     * entry. The reporter answers through the ReportView callbacks below.
     */
    private void reportComment(String threadId, String replyId) {
        this.mreporter.startReport(threadId, replyId);
        ArrayList arrayList = new ArrayList();
        arrayList.add(new AbstractMap.SimpleEntry("videotype", "video"));
        KPILog.sendRealClickLog("comment_click", "comment_report_btn", "comment_layer", null, arrayList);
    }

    @Override // com.baidu.haokan.app.feature.video.detail.comment.report.ReportView
    public void showReportList(ArrayList<ReportBean> reportBeans, String threadId, String replyId) {
        // The request gets its ids now and its reason later, from the item the user picks in the
        // dialog.
        ReportRequest reportRequest = new ReportRequest();
        reportRequest.threadId = threadId;
        reportRequest.replyId = replyId;
        DialogUtils.showReportDialog(this.mContext, R.layout.list_report_dialog, new DialogUtils.DialogItemClick() {
            @Override
            public void onItemClick(ReportBean reportBean) {
                // The chosen reason completes the request, which is sent only when a dialog item
                // is clicked.
                reportRequest.reason = reportBean.reason;
                MessageCommentDetailAdapter.this.mreporter.report(reportRequest);
            }
        }, reportBeans);
    }

    @Override // com.baidu.haokan.app.feature.video.detail.comment.report.ReportView
    public void onAlreadyReported() {
        MToast.showToastMessage(this.mContext.getResources().getString(R.string.comment_report_repetition));
    }

    @Override // com.baidu.haokan.app.feature.video.detail.comment.report.ReportView
    public void onReportResult(boolean success, ReportRequest reportRequest) {
        // Shows the same thank-you message whether success is true or false.
        MToast.showToastMessage(this.mContext.getResources().getString(R.string.comment_report_thanks_for));
    }

    /**
     * Aims the shared dialog at the given comment and shows it, recreating the dialog first if the
     * field was cleared.
     */
    private void showInputDialog(CommentModel.ListBean listBean) {
        if (this.inputDialog == null) {
            initInputDialog();
        }
        // Input mode, reply target and listeners are all set before showing, so the dialog uses
        // the current comment, tab and video id.
        this.inputDialog.setInputMode(1);
        this.inputDialog.setReplyInfo(listBean.getReplyId(), listBean.getThreadId(), listBean.getUname(), true, this.mTab, this.vid);
        this.inputDialog.setInputDialogListener(this.inputDialogListener);
        // The expression listener returns false for every request.
        this.inputDialog.setOnShowInputExpressionListener(new MessageCommentInputDialog.OnShowInputExpressionListener() { // from class: com.baidu.haokan.newhaokan.view.im.adapter.MessageCommentDetailAdapter.7
            @Override // com.baidu.haokan.newhaokan.view.im.uiutil.MessageCommentInputDialog.OnShowInputExpressionListener
            public boolean onShowInputExpression(boolean show) {
                return false;
            }
        });
        try {
            // Only a FragmentActivity context can host the dialog. With any other context, nothing
            // is shown.
            if (this.mContext instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) this.mContext;
                // Running pending transactions first lets isAdded count a show that was just
                // committed, so a quick second tap does not add the dialog twice.
                fragmentActivity.getSupportFragmentManager().executePendingTransactions();
                if (!this.inputDialog.isAdded()) {
                    this.inputDialog.show(fragmentActivity.getSupportFragmentManager(), "");
                }
            }
        } catch (Exception e) {
            // Exceptions from the fragment manager are printed and swallowed, so a failed show
            // leaves the list as it was.
            e.printStackTrace();
        }
    }

    /**
     * Holds the title view of group rows. Its text is set on every bind because the same layout
     * serves both section titles.
     */
    private class GroupTitleHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;

        public GroupTitleHolder(View view) {
            super(view);
            this.mTitle = (TextView) view.findViewById(R.id.group_title);
        }
    }

    /**
     * Placeholder holder with no views of its own. bindEmptyHolder only sets the row's click
     * listener.
     */
    class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View view) {
            super(view);
        }
    }
}
