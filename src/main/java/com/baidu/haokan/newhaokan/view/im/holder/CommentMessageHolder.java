/*
 * Binds one comment notification row in a message list and makes that row the report view for its
 * own CommentReporter. bindView caches the child views of the inflated row, so it must run before
 * bindEntity, which reads them to fill in text, cover, time and avatar, attach click listeners and
 * reapply skin colours. Long-pressing a comment opens a copy/report menu; reporting goes
 * submitReport → reporter → showReportList (the user picks a reason) → reportHelper.report →
 * onReportResult or onAlreadyReported. A status value of 1 picks the deleted placeholder for the
 * comment and parent comment, and a placeholder cover for the video.
 */
package com.baidu.haokan.newhaokan.view.im.holder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.fc.devkit.ClipboardHelper;
import com.baidu.haokan.app.feature.emotion.EmotionParser;
import com.baidu.haokan.app.feature.land.DetailActivity;
import com.baidu.haokan.app.feature.setting.entity.MessageEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.feature.video.detail.comment.report.CommentReporter;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportBean;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportRequest;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportView;
import com.baidu.haokan.app.feature.video.detail.comment.report.TextSelectionMenu;
import com.baidu.haokan.app.view.AuthorImageView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.im.adapter.MessageItemBinder;
import com.baidu.haokan.newhaokan.view.im.uiutil.MessageCommentDetailDialog;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.CenteredImageSpan;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.TimeUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class CommentMessageHolder extends MessageItemBinder implements ReportView {
    public TextView userNameView;// 头部昵称
    public TextView contentView;// 评论内容
    /**
     * Built with this holder as its ReportView, so the reporter's callbacks come back to
     * showReportList, onAlreadyReported and onReportResult below.
     */
    public CommentReporter reportHelper;
    /**
     * The order is fixed: index 0 is copy and index 1 is report, matching the switch in
     * onMenuItemClick.
     */
    public ArrayList<String> menuItems = new ArrayList<>();
    public Activity activity;
    public TextView recommendView;//最新的评论对象：源评论
    public LinearLayout recommendContainer;//最新的评论对象
    public ImageView videoCoverView;// 帖子封面
    public AuthorImageView avatarView;// 用户头像
    public TextView timeView;// 时间
    public View itemRootView;

    public TextView authorNameView;//昵称后面是否是作者

    /**
     * Lets the owner learn which request was reported; onReportResult passes the request on
     * whether or not the report succeeded.
     */
    public interface ReportCallback {

        void onReported(ReportRequest request);
    }

    /**
     * Null unless the owner sets it; onReportResult checks for null before calling it.
     */
    public ReportCallback reportCallback;

    /**
     * The menu labels are resolved once per holder, so every row this holder binds reuses the same
     * list.
     */
    public CommentMessageHolder(Activity activity, int viewType) {
        super(activity, viewType);

        this.activity = activity;
        menuItems.add(activity.getString(R.string.comment_copy));
        menuItems.add(activity.getString(R.string.comment_report));
        reportHelper = new CommentReporter(activity, this, false);
    }

    @Override
    public void bindView(View itemView) {
        // mRoot is kept because the row click listener and the detail dialog's context both depend
        // on it later.
        mRoot = itemView;
        itemRootView = mRoot.findViewById(R.id.item_message_root);
        userNameView = (TextView) mRoot.findViewById(R.id.user_name);//头部昵称
        authorNameView = (TextView) mRoot.findViewById(R.id.user_name_author);
        contentView = (TextView) mRoot.findViewById(R.id.content);//评论内容
        videoCoverView = (ImageView) mRoot.findViewById(R.id.iv_video);//帖子封面
        avatarView = (AuthorImageView) mRoot.findViewById(R.id.user_avatar);//用户头像
        recommendContainer = (LinearLayout) mRoot.findViewById(R.id.ll_recommend_comtainer);//最新的评论对象
        recommendView = (TextView) mRoot.findViewById(R.id.tv_recommend);//最新的评论对象：源评论
        timeView = (TextView) mRoot.findViewById(R.id.time);//时间
    }

    private static final int MAX_NAME_NUM = 7;

    /**
     * The name must not be null. A name longer than 7 chars is cut to its first 7 and gets "..."
     * added, e.g. "abcdefghij" becomes "abcdefg..." (10 chars); a name of exactly 7 chars is left
     * as it is.
     */
    private String abbreviateName(String name) {
        return name.length() > MAX_NAME_NUM ? name.substring(0, MAX_NAME_NUM) + "..." : name;
    }

    /**
     * Runs at the end of every bindEntity, so a recycled row always takes the current skin colours
     * after its content is set.
     */
    private void applySkin() {
        SkinViewUtils.setBackgroundColor(activity, itemRootView, R.color.color_bg1);
        SkinViewUtils.setTextColor2(activity, userNameView, R.color.color_tx10);
        SkinViewUtils.setTextColor2(activity, contentView, R.color.color_tx10);
        SkinViewUtils.setBackground(activity, recommendContainer, R.drawable.bg_message_center_commend);
        SkinViewUtils.setTextColor2(activity, recommendView, R.color.color_tx10);
        SkinViewUtils.setTextColor2(activity, timeView, R.color.color_tx13);

        SkinViewUtils.setBackgroundColor(activity, videoCoverView, R.color.color_bg5);
    }

    @Override
    public void bindEntity(final MessageEntity entity, final int position) {
        // A null entity returns early and leaves the views showing whatever an earlier bind put
        // there.
        if (entity == null) {
            return;
        }

        /***************** 评论内容*******************/
        if (entity.getCommentStatus() == 1) {
            contentView.setText(Html.fromHtml("<font color=\"#999999\">评论已删除</font>"));
        } else if (!TextUtils.isEmpty(entity.getCommentContent())) {
            // The emptiness check reads getCommentContent, but the text shown comes from
            // getDisplayContent.
            SpannableString content = EmotionParser.getInstance().parseEmotion(contentView.getContext(),
                    entity.getDisplayContent(), contentView);
            contentView.setText(content);
            // The copy/report menu is attached only when neither the comment nor its parent is
            // deleted, the entity's author flag is not 1, and the reporter says it has report
            // content.
            if (entity.getCommentStatus() != 1 && entity.getParentCommentStatus() != 1 && entity.getIsAuthor() != 1) {
                if (reportHelper.hasReportContent()) {
                    TextSelectionMenu textSelectionMenu = new TextSelectionMenu(activity);
                    textSelectionMenu.bind(contentView, menuItems, new TextSelectionMenu.SelectionMenuCallback() {
                        @Override
                        public boolean shouldShowMenu(View parent, View view, int index) {
                            return true;
                        }

                        @Override
                        public void onMenuItemClick(View parent, int index, int position) {
                            // 0: 复制, 1: 举报
                            switch (position) {
                                case 0: {
                                    ClipboardHelper.getClipboard(activity).setText(contentView.getText());
                                    MToast.showToastMessage("复制成功");
                                    break;
                                }
                                case 1: {
                                    // A comment already reported gets the repetition toast and no
                                    // second submission.
                                    if (entity.isReportSuccess()) {
                                        MToast.showToastMessage(activity.getString(R.string.comment_report_repetition));
                                        return;
                                    }
                                    reportHelper.resetRepeat();
                                    submitReport(entity.getTheadId(), entity.getCommentid(), entity.getVid());
                                    break;
                                }
                            }
                        }
                    });
                }
            }

        } else {
            // Empty content counts as deleted: setting status 1 on the entity makes the click
            // handlers below show the deleted toast instead of opening the dialog.
            entity.setCommentStatus(1);
            contentView.setText(Html.fromHtml("<font color=\"#999999\">评论已删除</font>"));
        }

        /***************** 最新的评论对象*******************/
        if (!TextUtils.isEmpty(entity.getParentCommentId())) {
            recommendContainer.setVisibility(View.VISIBLE);
            if (entity.getParentCommentStatus() == 1) {
                // The name is HTML-escaped before Html.fromHtml, so markup in a user name shows as
                // plain text; String.valueOf turns a null name into "null".
                recommendView.setText(Html.fromHtml(TextUtils.htmlEncode(String.valueOf(entity.getParentCommentUname())) + ": <font color=\"#999999\">评论已删除</font>"));
            } else if (TextUtils.isEmpty(entity.getParentCommentContent())) {
                // Same rule as the main comment: empty parent content marks the parent as deleted,
                // which also blocks the row's click actions.
                entity.setParentCommentStatus(1);
                recommendView.setText(Html.fromHtml(TextUtils.htmlEncode(String.valueOf(entity.getParentCommentUname())) + ": <font color=\"#999999\">评论已删除</font>"));
            } else {
                // The text is built as name, an optional "v" placeholder, then ":" and the
                // content. For "abcdefghij" with a verified tag it becomes "abcdefg...v:hi"; the
                // abbreviated name is 10 chars, so the "v" sits at index 10 and addVerifiedIcon
                // covers 10 to 11.
                String name = abbreviateName(entity.getParentCommentUname());
                StringBuilder builder = new StringBuilder();
                builder.append(name);
                ViewUtils.VTagType vTagType = ViewUtils.VTagType.fromTypeName(entity.getParentCommentVip());
                if (vTagType != null) {
                    builder.append("v");
                }
                builder.append(":" + entity.getParentCommentContent());
                SpannableString content = EmotionParser.getInstance().parseEmotion(recommendView.getContext(), builder.toString(), recommendView);
                if (vTagType != null) {
                    addVerifiedIcon(content, name.length(), name.length() + 1, vTagType);
                }
                recommendView.setText(content);
            }
        } else {
            recommendContainer.setVisibility(View.GONE);
        }

        /******************视频封面*****************/
        if (entity.getVideoStatus() == 1) {
            videoCoverView.setImageResource(R.drawable.nocover);
            videoCoverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MToast.showToastMessage("视频已删除");
                }
            });
        } else {
            ImageLoaderUtil.displayImage(videoCoverView.getContext(), entity.getThreadPic(), videoCoverView);
            videoCoverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is logged before the vid check, so clicks on a cover with an empty
                    // vid are still logged.
                    KPILog.sendClickLog("video_cover", "", entity.getTab(), entity.getTag());
                    if (TextUtils.isEmpty(entity.getVid())) {
                        return;
                    }
                    // Mini videos open DetailActivity with a bundle that asks it to open the
                    // comment info; other videos open VideoDetailActivity. This branch uses the
                    // superclass's mActivity, not the activity field.
                    if (entity.getIsMiniVideo()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("poster", entity.getCover());
                        bundle.putString("vid", entity.getVid());
                        bundle.putString("preTab", "messagecenter");
                        bundle.putString("preTag", "");
                        bundle.putString("hasMore", "0");
                        bundle.putBoolean("openCommentInfo", true);
                        DetailActivity.startActivityWithAnimation(mActivity, "messagecenter", bundle, null, 0, entity.getVid());
                    } else {
                        VideoDetailActivity.startVideoDetailActivity(v.getContext(), null, entity.getVid(), entity.getTab(), entity.getTag(), null, true);
                    }
                }
            });
        }

        /******************显示数据*****************/
        String sTime = TimeUtils.formatRelativeTime(entity.getCommentTime() * 1000L);
        timeView.setText(sTime);// 设置文案

        userNameView.setText(entity.getUname());// 设置昵称
        avatarView.setImageData(entity.getAvatar(), entity.getVip());// 设置用户头像

        // The author label after the nickname shows only when the entity's author flag is exactly
        // 1.
        if (entity.getIsAuthor() == 1) {
            authorNameView.setVisibility(View.VISIBLE);
        } else {
            authorNameView.setVisibility(View.GONE);
        }

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KPILog.sendClickLog("author", "", entity.getTab(), entity.getTag());
                // The source passed to the author page is tab and tag joined with "_".
                UgcActivity.startUgcActivity(v.getContext(), entity.getAppId(), entity.getTab() + "_" + entity.getTag());
            }
        });

        // The row and the content text carry the same click logic, so changes must be made to both
        // listeners.
        mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These statuses may have been set to 1 earlier in this bind when the content was
                // found empty.
                if (entity.getCommentStatus() == 1 || entity.getParentCommentStatus() == 1) {
                    MToast.showToastMessage("评论已删除");
                } else {
                    if (entity.isReportSuccess()) {
                        MToast.showToastMessage(activity.getString(R.string.comment_report_repetition));
                        return;
                    }
                    KPILog.sendClickLog("content", "", entity.getTab(), entity.getTag(), String.valueOf(position));
                    new MessageCommentDetailDialog(mRoot.getContext())
                            .bindTrackInfo("comment_layer", entity.getTag(), entity.getVid())
                            .showDialog(entity.getTheadId(), entity.getCommentid());
                }
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.getCommentStatus() == 1 || entity.getParentCommentStatus() == 1) {
                    MToast.showToastMessage("评论已删除");
                } else {
                    if (entity.isReportSuccess()) {
                        MToast.showToastMessage(activity.getString(R.string.comment_report_repetition));
                        return;
                    }
                    KPILog.sendClickLog("content", "", entity.getTab(), entity.getTag(), String.valueOf(position));
                    new MessageCommentDetailDialog(mRoot.getContext())
                            .bindTrackInfo("comment_layer", entity.getTag(), entity.getVid())
                            .showDialog(entity.getTheadId(), entity.getCommentid());
                }
            }
        });


        applySkin();
    }

    /**
     * bindEntity passes the comment id as the second argument, and it goes straight to
     * startReport. The click log that follows adds the extra params videotype=video and the video
     * id.
     */
    private void submitReport(String threadId, String appid, String vid) {
        reportHelper.startReport(threadId, appid);
        List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
        AbstractMap.SimpleEntry<String, String> vt = new AbstractMap.SimpleEntry<String, String>("videotype", "video");
        AbstractMap.SimpleEntry<String, String> vid_e = new AbstractMap.SimpleEntry<String, String>("vid", vid);
        ext.add(vt);
        ext.add(vid_e);
        KPILog.sendRealClickLog("comment_click", "comment_report_press",
                "message_center", "comment", ext);
    }

    /**
     * Only GOLD, BLUE and YELLOW map to a drawable; any other tag leaves the text unchanged. The
     * bounds shift the icon right by 2dp while keeping its own width, which leaves a gap after the
     * name, and the span replaces the "v" placeholder.
     */
    private void addVerifiedIcon(SpannableString text, int start, int end, ViewUtils.VTagType vTagType) {
        Drawable drawable = null;
        if (vTagType != null) {
            switch (vTagType) {
                case GOLD:
                    drawable = activity.getResources().getDrawable(R.drawable.v_gold_dimen_13);
                    break;
                case BLUE:
                    drawable = activity.getResources().getDrawable(R.drawable.v_blue_dimen_13);
                    break;
                case YELLOW:
                    drawable = activity.getResources().getDrawable(R.drawable.v_yellow_dimen_13);
                    break;
            }
        }
        if (drawable != null) {
            int paddingDpi = DisplayUtils.dip2px(activity, 2.0f);
            drawable.setBounds(paddingDpi, 0, drawable.getIntrinsicWidth() + paddingDpi, drawable.getIntrinsicHeight());
            CenteredImageSpan span = new CenteredImageSpan(drawable);
            text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    @Override
    public void showReportList(ArrayList<ReportBean> list, final String threadId, final String postid) {

        final ReportRequest request = new ReportRequest();
        request.threadId = threadId;
        request.replyId = postid;

        DialogUtils.showReportDialog(activity, R.layout.list_report_dialog, new DialogUtils.DialogItemClick() {
            @Override
            public void onItemClick(ReportBean item) {
                request.reason = item.reason;
                reportHelper.report(request);
            }
        }, list);
    }

    @Override
    public void onAlreadyReported() {

        MToast.showToastMessage(activity.getResources().getString(R.string.comment_report_repetition));
    }

    @Override
    public void onReportResult(boolean isSucessed, ReportRequest request) {

        if (reportCallback != null) {
            reportCallback.onReported(request);
        }

        MToast.showToastMessage(activity.getResources().getString(R.string.comment_report_thanks_for));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_message_comment;
    }
}
