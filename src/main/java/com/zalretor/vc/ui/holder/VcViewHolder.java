/*
 * Caches the views of a list item that can play video, and runs an auto-play countdown tip that
 * appears only on the item at adapter position 0. The tip lives in a ViewStub that is inflated on
 * the first showCountdown call, and later calls and hideTipLayout reuse it. Its close button tells
 * other code to stop auto-play by posting a CloseAutoPlayEvent on the default EventBus.
 */
package com.zalretor.vc.ui.holder;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvidor.elvetor.util.LogManager;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.uhplayer.IjkVideoView;
import com.zalretor.vc.event.CloseAutoPlayEvent;

import org.greenrobot.eventbus.EventBus;

public class VcViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout rootLayout;
    public ImageView thumbImage;
    public TextView titleText;
    public TextView subtitleText;
    public Group badgeGroup;
    public IjkVideoView videoView;
    public ImageView iconImage;
    public Group group;
    public ImageView avatarImage;

    /**
     * These stay null until inflateTipLayout runs, so any use must follow that call or check for
     * null.
     */
    private ConstraintLayout tipLayout;
    private TextView countdownText;
    private TextView closeText;
    private TextView tipText;

    public VcViewHolder(View view) {
        super(view);
        bindViews(view);
    }

    private void bindViews(View view) {
        rootLayout = (ConstraintLayout) view.findViewById(R.id.container);
        thumbImage = (ImageView) view.findViewById(R.id.thumb);
        titleText = (TextView) view.findViewById(R.id.topic_name);
        subtitleText = (TextView) view.findViewById(R.id.section_name);
        badgeGroup = (Group) view.findViewById(R.id.badge_group);
        videoView = view.findViewById(R.id.video_view);
        iconImage = (ImageView) view.findViewById(R.id.more_icon);
        group = (Group) view.findViewById(R.id.group_live);
        avatarImage = (ImageView) view.findViewById(R.id.avatar);
    }

    public void showCountdown(int countdown, boolean isTopic) {
        // getAdapterPosition returns RecyclerView.NO_POSITION while the holder is unbound or its
        // position is pending, so nothing is shown then.
        if (getAdapterPosition() == 0) {
            inflateTipLayout();
            if (tipLayout.getVisibility() == View.GONE) {
                tipLayout.setVisibility(View.VISIBLE);
            }

            // With countdown 3 the label reads "3s后", and the tip text picks the topic or channel
            // wording from isTopic.
            countdownText.setText(countdown + "s后");
            tipText.setText("为您自动播放此" + (isTopic ? "话题" : "频道"));
        }
    }

    private void inflateTipLayout() {
        // The null check keeps the stub from being inflated twice, because once inflated the
        // ViewStub is replaced in the hierarchy and a second lookup of vs_view_stub would return
        // null.
        if (null == tipLayout) {
            tipLayout = (ConstraintLayout) ((ViewStub) itemView.findViewById(R.id.vs_view_stub))
                .inflate();
            // The tip's child views are found through itemView only after inflation, because they
            // do not exist before the stub is replaced.
            countdownText = itemView.findViewById(R.id.tv_countdown);
            closeText = itemView.findViewById(R.id.tv_close);
            tipText = itemView.findViewById(R.id.tv_tip);

            closeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show(itemView.getContext(), "您已关闭自动连播～");
                    // Listeners elsewhere receive this event to stop auto-play; the tip is then
                    // hidden and the close is logged with the vc_more source.
                    EventBus.getDefault().post(new CloseAutoPlayEvent());
                    hideTipLayout();
                    LogManager.getInstance().logEvent(new com.lorvidor.elvetor.log.ResumeCloseEvent(EMConstant.ResumeCloseSource.vc_more));
                }
            });
        }
    }

    /**
     * Acts only when the holder is at position 0 and the tip has been inflated and is visible.
     */
    public void hideTipLayout() {
        if (getAdapterPosition() == 0) {
            if (tipLayout != null) {
                if (tipLayout.getVisibility() == View.VISIBLE) {
                    tipLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
