/*
 * Shows the current clarity name in a text view of the root layout, opens a clarity popup when
 * that view is tapped, and reacts when a new clarity is chosen. bind looks up the view, registers
 * this controller as its click listener and fills in the initial name. onClick passes this
 * controller to the popup as its change listener, so the user's choice comes back through
 * onClarityChanged, which updates the entity, label, player and tip. The tip manager and the
 * selection listener are set from outside, and calls to them are skipped while they are unset.
 */
package com.baidu.haokan.newhaokan.bbq.controller.playback;

import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.app.hkvideoplayer.newplayer.stat.ClarityHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.newhaokan.bbq.controller.MuteTipController;
import com.baidu.haokan.newhaokan.bbq.controller.base.BaseVideoMediaController;
import com.baidu.haokan.newhaokan.bbq.controller.base.ImmersiveVideoBaseController;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseShortVideoHolder;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.baidu.haokan.newhaokan.view.widget.clarity.ClarityChangeListener;
import com.baidu.haokan.newhaokan.view.widget.clarity.ClarityPopupHelper;
import com.lorvidor.elvetor.R;

public class ClarityController extends ImmersiveVideoBaseController<ImmersiveBaseShortVideoHolder>
        implements View.OnClickListener, ClarityChangeListener {
    private TextView clarityView;
    private MuteTipController tipsManager;
    /**
     * Notified each time the popup is opened, not when a clarity is actually picked; may be null.
     */
    private ClarityListener clarityListener;

    public interface ClarityListener {
        void onClaritySelected();
    }

    @Override
    public void bind(BaseVideoMediaController<ImmersiveBaseShortVideoHolder> adapter, ImmersiveBaseShortVideoHolder holder, ImmersiveVideoView view) {
        super.bind(adapter, holder, view);
        clarityView = getRootView().findViewById(R.id.full_clarity_tv);
        clarityView.setOnClickListener(this);
        // Runs last so the label reflects the entity of the holder that was just bound.
        updateClarityText();
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while no video entity is bound, so the popup never opens without data.
        if (view.getId() == R.id.full_clarity_tv && getVideoEntity() != null) {
            // Passing this as the listener routes the popup's selection back to onClarityChanged.
            ClarityPopupHelper.getInstance().show(getRootView(), getVideoEntity(), holder.videoView, this);
            if (clarityListener != null) {
                clarityListener.onClaritySelected();
            }
        }
    }

    public void updateClarityText() {
        // Does nothing before bind has found the view, or when no entity is bound.
        if (null != clarityView && getVideoEntity() != null) {
            clarityView.setText(ClarityPopupHelper.getInstance()
                    .getClarityName(getVideoEntity()));
        }
    }

    @Override
    public void onClarityChanged(int index, String title, String mClarityUrlKey) {
        // The entity is handed to ClarityHelper before the player receives it through
        // setClarityData below.
        ClarityHelper.updateClarity(getVideoEntity());
        // The label takes the popup's title directly rather than recomputing the name from the
        // entity.
        clarityView.setText(title);
        if (getVideoView() != null) {
            getVideoView().setClarityData(getVideoEntity());
        }
        // The holder's tips are hidden before the new clarity tip is shown.
        holder.hideTips();
        // The tip text is derived from the selected index, not from the title.
        showTip(2, ClarityUtils.getClarityDisplayName(getContext(), index));
    }

    /**
     * Drops the tip silently when no tip manager has been set.
     */
    private void showTip(int tip, String msg) {
        if (tipsManager != null) {
            tipsManager.showTip(tip, msg);
        }
    }

    public void setVideoTipsManager(MuteTipController tipsManager) {
        this.tipsManager = tipsManager;
    }

    public void setClarityListener(ClarityListener clarityListener) {
        this.clarityListener = clarityListener;
    }
}
