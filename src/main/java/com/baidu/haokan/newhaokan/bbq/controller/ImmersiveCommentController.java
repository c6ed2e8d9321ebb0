/*
 * Opens the immersive comment list dialog for one short video and keeps its comment count in sync.
 * Construction immediately calls showCommentDialog, which logs the click, shows the dialog, and
 * attaches two listeners. A CommentCountListener feeds counts back through setCommentCount, and a
 * CommentDismissListener reverses the open-time state. The dialog is held only by a weak
 * reference, so dismissDialog does nothing once the dialog has been released or was never shown.
 */
package com.baidu.haokan.newhaokan.bbq.controller;

import android.content.Context;
import android.widget.TextView;

import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.feature.comment.feature.immersive.ImmersiveCommentListDialog;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseShortVideoHolder;
import com.baidu.haokan.newhaokan.logic.feed.SelectedItems;
import com.baidu.rm.utils.UrlUtils;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImmersiveCommentController {

    public Context mContext;
    public VideoDBEntity videoEntity;
    public TextView commentCountView;
    public WeakReference<ImmersiveCommentListDialog> dialogRef;

    public ImmersiveBaseShortVideoHolder shortVideoHolder;

    /**
     * Every field is assigned before showCommentDialog runs, because that method reads videoEntity
     * and shortVideoHolder and the listeners it attaches read commentCountView.
     */
    public ImmersiveCommentController(Context context, boolean isFromRollComment, VideoDBEntity videoEntity, ImmersiveBaseShortVideoHolder shortVideoHolder, TextView commentCountView) {
        this.mContext = context;
        this.videoEntity = videoEntity;
        this.shortVideoHolder = shortVideoHolder;
        this.commentCountView = commentCountView;
        showCommentDialog(isFromRollComment);
    }

    public void showCommentDialog(boolean isFromRollComment) {
        // A rapid repeated tap returns here before anything happens, so no log is sent, no dialog
        // opens, the tips state is unchanged and dialogRef keeps any earlier value.
        if (ImageUtils2.isFastDoubleClick()) {
            return;
        }
        // Capacity 8 matches the largest list: seven entries are always added, and "type" is added
        // only for roll comments, placed before "pos" so the field order stays fixed.
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>(8);
        list.add(new AbstractMap.SimpleEntry<>("videotype", "video"));
        list.add(new AbstractMap.SimpleEntry<>("vid", videoEntity.vid));
        list.add(new AbstractMap.SimpleEntry<>("name", UrlUtils.encodeUrl(videoEntity.vEntity.url)));
        list.add(new AbstractMap.SimpleEntry<>("loc", "inc_zone"));
        list.add(new AbstractMap.SimpleEntry<>("relate", videoEntity.vEntity.mFte.relate));
        if (isFromRollComment) {
            list.add(new AbstractMap.SimpleEntry<>("type", "roll_comment"));
        }
        list.add(new AbstractMap.SimpleEntry<>("pos", String.valueOf(videoEntity.mFte.index)));
        list.add(new AbstractMap.SimpleEntry<>("refresh_timestamp_ms", videoEntity.vEntity.refreshTimeStampMs));

        KPILog.sendRealClickLog("comment_click", "comment_icon_click", videoEntity.mTab, videoEntity.tag, list);

        ImmersiveCommentListDialog dialog = new ImmersiveCommentListDialog();
        dialogRef = null;
        dialogRef = new WeakReference<>(dialog);

        dialog.showWithEntity(mContext, videoEntity.vEntity.url, videoEntity.vEntity.vid, videoEntity.vEntity);
        dialog.setCommentCountListener(new CommentCountListener(this));

        // Opening marks the entity to intercept next tips, broadcasts event 17 with all items
        // selected and resets the holder's tips with false; CommentDismissListener later sends the
        // opposite values.
        videoEntity.vEntity.isInterceptNextTipShow = true;
        ListenerRegistry.instance.get().notifyEvent(17, new SelectedItems().setAllSelected(true));
        shortVideoHolder.resetNextTips(false);

        String subtype = "comment_icon";

        if (isFromRollComment) {
            subtype = "roll_comment";
        }

        KPILog.sendCommentDisplayLog(videoEntity.mTab, videoEntity.tag, "video", subtype, videoEntity.vEntity.mFte.relate, videoEntity.vEntity.refreshTimeStampMs);

        dialog.setOnDismissListener(new CommentDismissListener(this));
    }

    /**
     * Counts below 1 are ignored, and a null entity or vEntity skips the write. For example, a
     * stored 12 with cmtCount 15 becomes 15, while a second 15 changes nothing.
     */
    void setCommentCount(int cmtCount) {
        if (cmtCount < 1) {
            return;
        }
        if (videoEntity != null) {
            if (videoEntity.vEntity != null) {
                if (videoEntity.vEntity.commentCnt == cmtCount) {
                    return;
                } else {
                    videoEntity.vEntity.commentCnt = cmtCount;
                }
            }
        }
    }

    public void dismissDialog() {
        ImmersiveCommentListDialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Returns null both when no dialog was ever created and when the weakly held dialog has been
     * collected.
     */
    private ImmersiveCommentListDialog getDialog() {
        return dialogRef != null ? dialogRef.get() : null;
    }
}
