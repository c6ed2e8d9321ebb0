/*
 * Opens the full-screen comment dialog for the current video and ties it to playback and to the
 * comment button in the media controller. Opening logs a click, builds a fresh dialog, keeps it
 * only through a weak reference and wires three listeners: dismissal restores the holder's next
 * tips and forwards to the dismiss callback, count changes rewrite the button, and playback
 * toggles pause or resume the video view. The commentShowing flag is shared between those
 * listeners and records whether this controller paused the video.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.bbq.controller.ShortVideoFullscreenMediaController;
import com.baidu.haokan.newhaokan.bbq.controller.base.ImmersiveVideoBaseController;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseShortVideoHolder;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义评论dialog controller
 */
public class ImmersiveCommentController extends ImmersiveVideoBaseController<ImmersiveBaseShortVideoHolder> {
    public boolean commentShowing;
    public ShortVideoFullscreenMediaController mediaController2;

    /**
     * Held weakly so this controller does not keep a closed dialog alive; it is reset on each
     * open, so only the newest dialog is reachable.
     */
    public WeakReference<ImmersiveFullScreenCommentListDialog> commentDialogRef;
    public CommentDismissCallback dismissCallback;

    public ImmersiveCommentController(ShortVideoFullscreenMediaController mediaController2) {
        this.mediaController2 = mediaController2;
    }

    /**
     * 打开评论
     */
    public void openCommentDialog() {
        if(getVideoEntity() == null){
            return;
        }
        List parameters = new ArrayList<>(6);
        parameters.add(new AbstractMap.SimpleEntry("videotype","video"));
        parameters.add(new AbstractMap.SimpleEntry("vid",getVideoEntity().vid));
        parameters.add(new AbstractMap.SimpleEntry("author_id",getVideoEntity().appid));
        parameters.add(new AbstractMap.SimpleEntry("loc","inc_zone"));
        KPILog.sendRealClickLog("comment_click","comment_icon_click","full_screen","",parameters);
        ImmersiveFullScreenCommentListDialog dialog = new ImmersiveFullScreenCommentListDialog();
        commentDialogRef = null;
        commentDialogRef = new WeakReference<>(dialog);
        // Cleared on each open so a later resume only happens when this dialog's own pause request
        // stopped the video.
        commentShowing = false;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only clears the flag; playback is not resumed here.
                commentShowing = false;
                if (holder != null) {
                    holder.resetNextTips(true);
                }
                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
            }
        });
        dialog.setCountListener(new ImmersiveFullScreenCommentListDialog.CountChangeListener() {
            @Override
            public void onCountChanged(int count) {
                updateCommentCount(count);
            }
        });
        //可以弹的时候
        dialog.setListener(new CommentPlaybackListener() {
            @Override
            public void onPlaybackToggle(boolean commentShowing) {
                // The video is paused only if it was playing, and the flag remembers that; if the
                // user had already paused, true does nothing and a later false leaves the video
                // paused.
                if (commentShowing && getVideoView().isPlaying()) {
                    ImmersiveCommentController.this.commentShowing = true;
                    getVideoView().pause();
                } else if (ImmersiveCommentController.this.commentShowing) {
                    ImmersiveCommentController.this.commentShowing = false;
                    getVideoView().resume();
                }
            }
        });
        //显示自定义的dialog
        dialog.show(getContext(), getVideoEntity(), false);
        if (holder != null) {
            holder.resetNextTips(false);
        }

    }

    /**
     * Writes the count into the video entity and redraws the button: a count above zero shows the
     * formatted number with a 2dp right margin, while zero or a negative count shows the button's
     * text resource with no margin. It does nothing unless both views and the entity exist.
     */
    private void updateCommentCount(int commentCount) {
        //传递的commentCount为0就显示文字
        if (mediaController2.commentCountView != null && getVideoEntity() != null && mediaController2.commentBtn != null) {
            getVideoEntity().commentCnt = commentCount;
            // The cast requires the button's parent to be a LinearLayout.
            LinearLayout.LayoutParams mCommentInputParams = (LinearLayout.LayoutParams) mediaController2.commentBtn.getLayoutParams();
            if (getVideoEntity().commentCnt > 0) {
                mCommentInputParams.rightMargin = DisplayUtils.dip2pix(getContext(), 2);
                mediaController2.commentCountView.setText(CoverImageLoader.formatCount(commentCount));
            } else {
                mCommentInputParams.rightMargin = DisplayUtils.dip2pix(getContext(), 0);
                mediaController2.commentCountView.setText(R.string.land_comment_button_text);
            }
            // Setting the params again is what applies the changed margin.
            mediaController2.commentBtn.setLayoutParams(mCommentInputParams);
        }
    }

    /**
     * Any playback change, whatever its value, closes an open dialog; state loss is allowed so
     * this also works after the host has saved its state.
     */
    @Override
    public void setPlaying(boolean isPlaying) {
        ImmersiveFullScreenCommentListDialog dialog = getCommentDialog();
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Null if no dialog has been opened or the dialog has already been collected.
     */
    private ImmersiveFullScreenCommentListDialog getCommentDialog() {
        return commentDialogRef != null ? commentDialogRef.get() : null;
    }

    public void setDismissCallback(CommentDismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }
    public interface CommentDismissCallback {
        void onDismiss();
    }

}
