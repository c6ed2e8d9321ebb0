/*
 * Fills a list with the replies under one parent comment and wires each row's actions. getView
 * reuses rows through a holder kept in the view's tag, then binds one DetailComment: name, avatar,
 * text with emoticons (replies get a colored "reply to" prefix), like state, reply, delete, follow
 * and a long-press menu. Deletion goes through detailView and then trims commentList and sends a
 * local broadcast; reporting goes through reportController, which calls back into this adapter as
 * its ReportView. setDetailComment must be called before rows are bound or menu, like or delete
 * callbacks fire, because they all read mDetailComment.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.comment.base.action.CommentBlackList;
import com.baidu.haokan.app.feature.comment.base.operation.CommentActions;
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity;
import com.baidu.haokan.app.feature.comment.base.view.CommentPopupMenu;
import com.baidu.haokan.app.feature.comment.feature.action.CommentActionLog;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.DetailData;
import com.baidu.haokan.app.feature.detail.comment.CommentVoter;
import com.baidu.haokan.app.feature.emotion.EmotionParser;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.detail.comment.report.CommentReporter;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportBean;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportRequest;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeLinearLayout;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.baidu.haokan.widget.likebutton.OnLikeTouchListener;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the ReportView for its own CommentReporter, so showReportList, onAlreadyReported and
 * onReportResult are called by reportController rather than by the list.
 */
public class CommentAdapter extends BaseAdapter implements ReportView {

    /**
     * Stored by reference, not copied: the caller's list and this adapter see the same removals
     * made in requestDeleteComment and the same report flags set in onReportResult.
     */
    public ArrayList<DetailComment> commentList;
    public Context mContext;
    public CommentDetailView detailView;
    public CommentReporter reportController;
    public DetailData mDetailData;
    /**
     * The parent comment whose replies are listed; its reply id, vid and praise source are read
     * while binding and in callbacks, and its reply and child counts are rewritten after a delete.
     */
    public DetailComment mDetailComment;

    public CommentAdapter(Context context, CommentDetailView detailView, ArrayList<DetailComment> commentList) {
        mContext = context;
        this.commentList = commentList;
        this.detailView = detailView;
        // Passing this as the view makes report results come back to the ReportView methods
        // further down.
        reportController = new CommentReporter(context, this, false);
    }

    public void setDetailData(DetailData detailData) {
        mDetailData = detailData;
    }

    public void setDetailComment(DetailComment detailComment) {
        mDetailComment = detailComment;
    }

    /**
     * Only swaps the reference; the caller has to call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setCommentList(ArrayList<DetailComment> commentList) {
        this.commentList = commentList;
    }

    public ArrayList<DetailComment> getAllData() {
        return commentList;
    }

    @Override
    public int getCount() {
        // commentList must be non-null once the list asks for its count.
        return commentList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null instead of throwing; with three replies, position
        // 3 returns null.
        if (commentList.size() == 0) {
            return null;
        }
        if (position < commentList.size()) {
            return commentList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when a reply is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentViewHolder2 holder;
        // New rows are inflated and get a holder in their tag; recycled rows reuse that holder, so
        // every view set below has to be set on every bind or old values stay visible.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_comment_detail_item_with_image, null);
            holder = new CommentViewHolder2(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder2) convertView.getTag();
        }
        final DetailComment item = (DetailComment) getItem(position);
        // When getItem returns null the row keeps whatever a recycled view showed, and only the
        // skin below is applied.
        if(item != null ) {
            holder.userNameView.setText(item.getUserName());
            // Listeners are rebuilt on each bind so that they capture this position's item rather
            // than the one a recycled view was last bound to.
            holder.userNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(item.getAppid())) {
                        UgcActivity.startUgcActivity(mContext, item.getAppid(), "detail");
                    }
                }
            });
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.getAppid())) {
                        UgcActivity.startUgcActivity(mContext, item.getAppid(), "detail");
                    }
                }
            });
            holder.timeView.setText(item.getCreateTimeText());
            // The content view is reset to multi-line with no ellipsis before new text is set, so
            // the row starts unclipped whatever an earlier bind left behind.
            holder.contentView.setSingleLine(false);
            holder.contentView.setEllipsize(null);
            holder.contentView.invalidate();
            SpannableString spannableString;
            // An empty receiver name marks a top-level comment; a non-empty one marks a reply to
            // another user, drawn with the receiver's name in front.
            if (TextUtils.isEmpty(item.getReceiverName())) {//顶层tags
                if (item.isBjhIsAuthor()) {
                    holder.authorBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.authorBadge.setVisibility(View.GONE);
                }
                spannableString = EmotionParser.getInstance().parseEmotion(mContext, item.getContent(), holder.contentView);
                if (!TextUtils.isEmpty(spannableString)) {
                    holder.contentView.setVisibility(View.VISIBLE);
                    // LinkMovementMethod lets clickable spans in the parsed text react to taps,
                    // and the transparent highlight keeps a tapped span from being tinted.
                    holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                    int transparent = mContext.getResources().getColor(android.R.color.transparent);
                    holder.contentView.setHighlightColor(transparent);
                    holder.contentView.setText(spannableString);
                } else {
                    holder.contentView.setVisibility(View.GONE);
                }
                // Attached images are bound only for top-level comments; the reply branch hides
                // the image layout instead.
                CommentTextHelper.bindCommentImage(mContext, item, holder.contentImageLayout,
                        holder.contentImage, holder.contentImageTag, false);
            } else {
                // child
                holder.contentImageLayout.setVisibility(View.GONE);
                holder.authorBadge.setVisibility(View.GONE);
                // The reply line is built as prefix, receiver name, ": " and then the parsed
                // content.
                spannableString =
                        EmotionParser.getInstance().parseEmotion(mContext, item.getContent(), holder.contentView);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                int titleColor = mContext.getResources().getColor(R.color.color_tx2);
                int nameColor = mContext.getResources().getColor(R.color.color_tx3);
                builder.append(" 回复 ");
                // size is the prefix length, 4 characters (space, two characters, space), so a
                // receiver name "Ann" gets the name color over indices 4 to 7 while the whole line
                // first gets the title color.
                int size = builder.length();
                builder.append(item.getReceiverName()).append(": ").append(spannableString);
                ForegroundColorSpan titleColorSpan = new ForegroundColorSpan(titleColor);
                builder.setSpan(titleColorSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan nameColorSpan = new ForegroundColorSpan(nameColor);
                // EXCLUSIVE_INCLUSIVE lets text inserted right after the name take the name color
                // too.
                builder.setSpan(nameColorSpan, size, size + item.getReceiverName().length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                if (!TextUtils.isEmpty(builder)) {
                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.contentView.setText(builder);
                } else {
                    holder.contentView.setVisibility(View.VISIBLE);
                }
                // The helper is given the built line together with the item's image list and rich
                // content for the content view.
                CommentTextHelper.setCommentText(mContext, builder, item.getImageList(), item.getContentRichs(), holder.contentView);
                // The builder is copied back into spannableString so the expand check below
                // measures the full line, prefix included.
                spannableString = new SpannableString(builder);
            }
            // The text size is applied after the text is set, on both branches.
            holder.contentView.applyTextSize();
            CommentTextHelper.scheduleExpandCheck(holder.contentView, item, spannableString);
            // Menu item 1 deletes the reply when the item allows deletion and reports it
            // otherwise; item 2 adds the author to the blacklist. Whether a report entry is
            // offered depends on reportController.hasReportContent().
            CommentActions.showCommentMenu(mContext, item, reportController.hasReportContent(), holder.contentView, new CommentPopupMenu.ItemActionListener() {
                @Override
                public void onItemClick(View v, int type, int index, CommentOperationEntity entity) {
                    if (index == 1) {
                        if (item.isCanDelete()) {
                            requestDeleteComment(position, item);
                        } else {
                            reportComment(item);
                        }
                    } else if (index == 2) {
                        // A first blacklist log is sent when the dialog opens; onBlackListed sends
                        // a second one with the needNotify value picked in the dialog.
                        CommentActionLog.logBlacklistJoin(false, false, mDetailComment.getVid(), "detail");
                        CommentBlackList.showAddBlackListDialog(mDetailComment, mContext, entity, new CommentBlackList.BlackListListener() {

                            @Override
                            public void onBlackListed(CommentOperationEntity entity, boolean needNotify) {
                                CommentActionLog.logBlacklistJoin(needNotify, false, mDetailComment.getVid(), "detail");
                            }

                            @Override
                            public void onBlackListFailed(String msg, CommentOperationEntity entity) {
                            }

                            @Override
                            public void onReplyDeleted(CommentOperationEntity entity) {
                                // When the blacklist step also deletes the reply, the entity is
                                // broadcast locally with a tag marking this list as the source, so
                                // receivers can tell which screen started it.
                                Intent localIntent = new Intent("action_detail_comment_add_black_list");
                                localIntent.putExtra("tag_add_black_list_entity", entity);
                                localIntent.putExtra("tag_add_black_list_is_from", "value_from_detail_list_item");
                                Application.get().sendHao123LocalBroadcast(localIntent);
                            }
                        });
                    }
                }

                @Override
                public boolean onItemTouch(View v, View source, int index) {
                    // Returning true consumes the touch on menu items.
                    return true;
                }
            });
            // The avatar is set only when a picture URL exists; otherwise a recycled row keeps the
            // previous image.
            if (!TextUtils.isEmpty(item.getUserPic())) {
                holder.avatarView.setImageData(item.getUserPic(), item.getVip());
            }
            // position is concatenated with the parent's reply id as text, so row 2 under reply id
            // "1001" gets the prefix "21001".
            holder.likeButton.setPrefixForPraiseId(position + mDetailComment.getReplyId());
            holder.likeButton.setPraiseSource(mDetailComment.getExt().getPraiseSource());
            holder.likeButton.setOnLikeListener(new LikeListener() {
                @Override
                public void onLike(final LikeButton likeButton) {
                    // With no network the tap shows a toast and returns before the count changes
                    // or a vote is sent.
                    if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                        MToast.showToastMessage(R.string.no_network);
                        return;
                    }

                    // The count and color are updated locally before the vote request; the final
                    // argument to voteCommentNoFull is 1 here and 0 in onUnlike.
                    item.setLikeCount(item.getLikeCount() + 1);
                    com.baidu.haokan.app.feature.detail.comment.CommentTextHelper.setLikeCountText(holder.likeCountView, item.getLikeCount());
                    com.baidu.haokan.app.feature.detail.comment.CommentTextHelper.setTextColorGray(holder.likeCountView, true);
                    CommentVoter.getInstance().voteCommentNoFull(mContext, item, true, new CommentVoter.DefaultVoteCallback(), 1);

                    KPILog.sendLikeLog("detail", "comment_detail", item.getVid(), "", "video", "more_zone",
                            -1, "");
                }

                @Override
                public void onUnlike(LikeButton likeButton) {
                    if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                        MToast.showToastMessage(R.string.no_network);
                        return;
                    }

                    // The count never goes below zero: unliking at 0 leaves 0, at 5 it gives 4.
                    if (item.getLikeCount() - 1 < 0) {
                        item.setLikeCount(0);
                    } else {
                        item.setLikeCount(item.getLikeCount() - 1);
                    }
                    com.baidu.haokan.app.feature.detail.comment.CommentTextHelper.setLikeCountText(holder.likeCountView, item.getLikeCount());
                    com.baidu.haokan.app.feature.detail.comment.CommentTextHelper.setTextColorGray(holder.likeCountView, false);
                    CommentVoter.getInstance().voteCommentNoFull(mContext, item, true, new CommentVoter.DefaultVoteCallback(), 0);

                    KPILog.sendCancekLikeLog("detail", "comment_detail", item.getVid(), "", "video", "more_zone",
                            -1, "");
                }
            });
            ((LikeLinearLayout) holder.likeParent).setOnLikeToucheEventListener(new OnLikeTouchListener() {
                @Override
                public boolean onTouchEvent(MotionEvent event) {
                    // Only ACTION_DOWN is logged, and returning false leaves the event to the like
                    // handling.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        logLikeClick(holder, item);
                    }
                    return false;
                }
            });

            // A row shows as liked if the voter has recorded a like for this thread and reply id
            // or the item itself is flagged as upvoted.
            if(CommentVoter.getInstance().isLiked(item.getThreadId(), item.getReplyId()) || item.isUped()) {
                // like
                holder.likeButton.setLiked(true);
                com.baidu.haokan.app.feature.detail.comment.CommentTextHelper.setTextColorGray(holder.likeCountView, true);
            } else {
                holder.likeButton.setLiked(false);
                com.baidu.haokan.app.feature.detail.comment.CommentTextHelper.setTextColorGray(holder.likeCountView, false);
            }
            // The count text is written after the liked color so that both match the current item.
            com.baidu.haokan.app.feature.detail.comment.CommentTextHelper.setLikeCountText(holder.likeCountView, item.getLikeCount());
            holder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Six key/value pairs are sent with the reply click log before the input view
                    // is opened for this item's author.
                    List<AbstractMap.SimpleEntry<String, String>> kpiList = new ArrayList<>(6);
                    kpiList.add(new AbstractMap.SimpleEntry("entry", item.getEntry()));
                    kpiList.add(new AbstractMap.SimpleEntry("videotype", item.getVideoType()));
                    kpiList.add(new AbstractMap.SimpleEntry("vid", item.getVid()));
                    kpiList.add(new AbstractMap.SimpleEntry("name", UrlUtils.encodeUrl(item.getThreadUrl())));
                    kpiList.add(new AbstractMap.SimpleEntry("loc", "bar_zone"));
                    kpiList.add(new AbstractMap.SimpleEntry("videotype", "video"));
                    KPILog.sendRealClickLog("comment_click", "comment_input", item.getTab(),
                            "", kpiList);
                    detailView.showAddCommentView(mDetailData, item, item.getUserName());
                }
            });
            // Tapping anywhere on the row opens the same reply input as the reply button, but
            // sends no click log.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailView.showAddCommentView(mDetailData, item, item.getUserName());
                }
            });
            // The delete button appears only for replies the item marks as deletable; otherwise it
            // is hidden so a recycled row doesn't keep an old one.
            if (item.isCanDelete()) {
                holder.mDeleteButton.setVisibility(View.VISIBLE);
                holder.mDeleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestDeleteComment(position, item);
                    }
                });
            } else {
                holder.mDeleteButton.setVisibility(View.GONE);
            }
            //加关注
            if (item.getIsAttentionShow() == 1 && !item.isFollow()) {
                // The follow button is shown only when the item asks for it (flag 1) and the
                // author isn't already followed. The log after the listener is sent with true on
                // every bind that shows the button, and with false from onSuccess after a follow.
                holder.addSubscribeView.setVisibility(View.VISIBLE);
                holder.addSubscribeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentTextHelper.bindFollowButton(mContext, holder.addSubscribeView, item,
                                new SubscribeModel.SubscribeCallback2() {
                                    @Override
                                    public void onSuccess() {
                                        KPILog.sendCommentSubscribeLog(false, false, item.getAppid());
                                    }

                                    @Override
                                    public void onFailed(String errMsg) {

                                    }
                                });

                    }
                });
                KPILog.sendCommentSubscribeLog(true, false, item.getAppid());
            } else {
                holder.addSubscribeView.setVisibility(View.GONE);
            }
            // The author description line is hidden when empty so the row doesn't keep a gap or
            // old text.
            if (!TextUtils.isEmpty(item.getAuthorDesc())) {
                holder.userDescView.setVisibility(View.VISIBLE);
                holder.userDescView.setText(item.getAuthorDesc());
            } else {
                holder.userDescView.setVisibility(View.GONE);
            }
            if (item.isAuthorUped()) {
                holder.authorLikedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.authorLikedIcon.setVisibility(View.GONE);
            }
        }
        // The skin is applied on every bind, including rows whose item was null.
        applySkin(holder);
        return convertView;
    }

    private void requestDeleteComment(final int position, final DetailComment comment) {
        // detailView performs the delete; only its success callback changes local state.
        detailView.deleteComment(position, comment, new CommentActionCallback() {
            @Override
            public void onSuccess(Object result) {
                // result is expected to be the removed row's index as an Integer. A null, a wrong
                // type or a negative index throws and is caught here, and then nothing is removed
                // locally.
                try {
                    int index = (int) result;
                    // An index at or past the list size is skipped, so nothing is removed and the
                    // counts stay as they were.
                    if (index < commentList.size()) {
                        commentList.remove(index);
                        // Reply and child counts are both set to what remains: deleting one of 5
                        // replies leaves 4 in each.
                        mDetailComment.setReplyCount(commentList.size());
                        mDetailComment.setChildCount(commentList.size());
                        detailView.updateView();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The broadcast is sent after any success callback, even when the local removal
                // was skipped, and carries the url key, both reply ids and the is-me and is-author
                // flags.
                Intent localIntent = new Intent("action_detail_comment_delete");
                localIntent.putExtra("tag_comment_url_key", detailView.urlKey);
                localIntent.putExtra("tag_reply_id", comment.getReplyId());
                localIntent.putExtra("tag_parent_reply_id", mDetailComment.getReplyId());
                localIntent.putExtra("tag_comment_is_me", comment.getExt().isMe);
                localIntent.putExtra("tag_comment_is_author",  comment.isAuthor());
                Application.get().sendHao123LocalBroadcast(localIntent);
            }
        });
    }

    /**
     * Disables clicks on the like container and then sends a like-click log with five key/value
     * pairs.
     */
    private void logLikeClick(CommentViewHolder2 holder, DetailComment item) {
        holder.likeParent.setClickable(false);
        List<AbstractMap.SimpleEntry<String, String>> kpiList = new ArrayList<>(5);
        kpiList.add(new AbstractMap.SimpleEntry("entry", item.getEntry()));
        kpiList.add(new AbstractMap.SimpleEntry("videotype", item.getVideoType()));
        kpiList.add(new AbstractMap.SimpleEntry("vid", item.getVid()));
        kpiList.add(new AbstractMap.SimpleEntry("name", "点赞"));
        kpiList.add(new AbstractMap.SimpleEntry("loc", "bar_zone"));
        KPILog.sendRealClickLog("comment_click", "comment_like", item.getTab(),
                "", kpiList);
    }

    private void reportComment(DetailComment detailComment) {
        // A reply already marked as reported only gets the repeat toast; otherwise the repeat
        // state is reset and logReportClick starts the report and logs it.
        if (detailComment.isReportSuccess()){
            MToast.showToastMessage(mContext.getString(R.string.comment_report_repetition));
            return;
        }
        reportController.resetRepeat();
        logReportClick(detailComment.getThreadId(), detailComment.getReplyId());
    }

    private void logReportClick(String threadId, String replyId) {
        // Besides logging, this call starts the report; reportController later calls
        // showReportList with the reasons to choose from.
        reportController.startReport(threadId, replyId);
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>();
        AbstractMap.SimpleEntry<String, String> videoTypeEntry = new AbstractMap.SimpleEntry<>("videotype","video");
        AbstractMap.SimpleEntry<String, String> locEntry = new AbstractMap.SimpleEntry<>("loc","bar_zone");
        AbstractMap.SimpleEntry<String, String> cmdidEntry = new AbstractMap.SimpleEntry<>("vid",mDetailComment.getVid());
        list.add(videoTypeEntry);
        list.add(locEntry);
        list.add(cmdidEntry);
        KPILog.sendRealClickLog("comment_click", "comment_report_press", "detail", "comment_detail", list);
    }

    @Override
    public void showReportList(ArrayList<ReportBean> reportBeans, String threadId, String replyId) {
        // The request carries the thread and reply ids now; its reason is filled in only when the
        // user picks an entry in the dialog, and then it is submitted.
        final ReportRequest reportRequest = new ReportRequest();
        reportRequest.threadId = threadId;
        reportRequest.replyId = replyId;
        DialogUtils.showReportDialog(mContext, R.layout.list_report_dialog, new DialogUtils.DialogItemClick() {
            @Override
            public void onItemClick(ReportBean reportBean) {
                reportRequest.reason = reportBean.reason;
                reportController.report(reportRequest);
            }
        }, reportBeans);
    }

    @Override
    public void onAlreadyReported() {
        MToast.showToastMessage(mContext.getResources().getString(R.string.comment_report_repetition));
    }

    @Override
    public void onReportResult(boolean result, ReportRequest reportRequest) {
        // On a successful request only the first reply matching both thread id and reply id is
        // marked, so reportComment will refuse it next time. The refresh and thank-you toast run
        // on every call, whatever result is.
        for (DetailComment comment : commentList) {
            if (reportRequest != null && reportRequest.success && TextUtils.equals(comment.getThreadId(), reportRequest.threadId) && TextUtils.equals(comment.getReplyId(), reportRequest.replyId)) {
                comment.setReportSuccess(true);
                break;
            }
        }
        notifyDataSetChanged();
        MToast.showToastMessage(mContext.getResources().getString(R.string.comment_report_thanks_for));
    }

    /**
     * Recolors one row's views from the current skin; the optional views are null-checked before
     * they are changed.
     */
    public void applySkin(CommentViewHolder2 holder) {
        SkinViewUtils.setBackgroundColor(mContext, holder.mRootView, R.color.color_bg1);
        SkinViewUtils.setStroke2(mContext, holder.avatarView, R.dimen.head_border, R.color.color_li3);

        SkinViewUtils.setTextColor2(mContext, holder.userNameView, R.color.color_tx3);

        if (holder.addSubscribeView != null) {
            holder.addSubscribeView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.image_70), null, null, null);
            holder.addSubscribeView.setTextColor(mContext.getResources().getColor(R.color.color_tx9));
        }
        SkinViewUtils.setTextColor2(mContext, holder.userDescView, R.color.color_tx4);
        SkinViewUtils.setTextColor2(mContext, holder.contentView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, holder.timeView, R.color.color_tx4);
        if (holder.mDeleteButton != null) {
            holder.mDeleteButton.setTextColor(mContext.getResources().getColor(R.color.color_tx3));
            holder.mDeleteButton.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.image_163),null,null,null);
        }

        if (holder.replyButton != null) {
            holder.replyButton.setTextColor(mContext.getResources().getColor(R.color.color_tx3));
            holder.replyButton.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.image_82),null,null,null);
        }
        SkinViewUtils.setTextColor2(mContext, holder.likeCountView, R.color.color_tx3);
        if (holder.likeButton != null) {
            // Sets the two drawables the like button switches between for its liked and unliked
            // states.
            holder.likeButton.setLikedDrawable(R.drawable.image_84, R.drawable.image_83);
        }
    }

}
