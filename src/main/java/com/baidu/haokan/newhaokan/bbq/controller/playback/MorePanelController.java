/*
 * Opens and closes a "more" panel over the video, tied to the full-screen more button. A click on
 * that button calls showMorePanel, which puts a new HoriFragment into the
 * more_operate_panel_layout container and keeps only a weak reference to it. The panel's callbacks
 * are forwarded: closing not-to-transparent goes to PanelListener.onDismiss, a render change goes
 * to the holder, and tips go to the MuteTipController. dismissPanel removes the fragment when
 * autoplay is switched off without a keep rule, and on completion while paused. bind must run
 * before any click, since it wires the button.
 */
package com.baidu.haokan.newhaokan.bbq.controller.playback;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.baidu.haokan.app.hkvideoplayer.utils.VideoEntityUtils;
import com.baidu.haokan.newhaokan.bbq.controller.MuteTipController;
import com.baidu.haokan.newhaokan.bbq.controller.base.BaseVideoMediaController;
import com.baidu.haokan.newhaokan.bbq.controller.base.ImmersiveVideoBaseController;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseShortVideoHolder;
import com.baidu.haokan.newhaokan.bbq.hori.HoriFragment;
import com.baidu.haokan.newhaokan.bbq.hori.HoriMenuCoordinator;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.baidu.haokan.widget.MyImageView;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;

public class MorePanelController extends ImmersiveVideoBaseController<ImmersiveBaseShortVideoHolder>
        implements View.OnClickListener {
    public MyImageView moreButton;
    /**
     * Held weakly, so once the fragment is gone dismissPanel reads null and does nothing.
     */
    public WeakReference<HoriFragment> panelFragment;
    public PanelListener listener;
    public MuteTipController controller;

    @Override
    public void bind(BaseVideoMediaController<ImmersiveBaseShortVideoHolder> boss,
                     ImmersiveBaseShortVideoHolder holder,
                     ImmersiveVideoView videoView) {
        super.bind(boss, holder, videoView);
        // The root view must contain full_more_btn; otherwise the cast yields null and the next
        // line throws.
        moreButton = (MyImageView) getRootView().findViewById(R.id.full_more_btn);
        moreButton.setOnClickListener(this);

    }

    /**
     * Does nothing without a FragmentActivity context. Each call builds a fresh fragment, and
     * replace with tag "more_panel" swaps out whatever the container already holds, so only the
     * newest panel stays referenced.
     */
    public void showMorePanel() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentManager manager = activity.getSupportFragmentManager();
            HoriFragment panel = new HoriFragment();
            panelFragment = null;
            panelFragment = new WeakReference<>(panel);

            panel.setListener(new HoriMenuCoordinator.MenuListener() {
                @Override
                public void onMenuClosing(boolean toTransparent) {
                    // A close to transparent does not notify the listener; only a full close
                    // counts as a dismiss.
                    if (toTransparent == false) {
                        if (MorePanelController.this.listener != null)
                            MorePanelController.this.listener.onDismiss();
                    }
                }

                @Override
                public void onScreenRenderChanged(boolean enableVideoRender) {
                    // The setting is already stored; the holder applies it. When the holder is
                    // not this type, render toggling is skipped.
                    if (MorePanelController.this.holder instanceof ImmersiveBaseShortVideoHolder) {
                        MorePanelController.this.holder.updateRenderType();
                    }
                }

                @Override
                public void showTip(int tipStringId, String extra) {
                    if (MorePanelController.this.controller != null)
                        MorePanelController.this.controller.showTip(tipStringId, extra);
                }
            });

            // commitAllowingStateLoss lets this run even after the activity saved its state, at
            // the cost of the transaction being dropped on restore.
            manager.beginTransaction().replace(R.id.more_operate_panel_layout,
                    panel,
                    "more_panel").commitAllowingStateLoss();

            // The commit is asynchronous, so onPanelOpen fires before the fragment is necessarily
            // attached.
            if (listener != null)
                listener.onPanelOpen();
        }
    }

    /**
     * Removes the panel only when immediately is true, an activity is present and the fragment is
     * still referenced; otherwise it is a no-op. The weak reference is not cleared afterwards.
     */
    public void dismissPanel(boolean immediately) {
        FragmentActivity activity = getActivity();
        HoriFragment panel = panelFragment != null ? panelFragment.get() : null;
        if (activity != null && panel != null && immediately) {
            activity.getSupportFragmentManager().beginTransaction().remove(panel)
                    .commitAllowingStateLoss();
        }
    }


    /**
     * Returns null when the context is not a FragmentActivity, which makes showMorePanel and
     * dismissPanel do nothing.
     */
    public FragmentActivity getActivity() {
        if (getContext() instanceof FragmentActivity)
            return (FragmentActivity) getContext();
        return null;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        super.setAutoPlay(autoPlay);
        // The panel is removed only when autoplay is turned off and the entity has no keep rule;
        // for example autoPlay false with shouldKeepMorePanel false removes it, while autoPlay
        // true never does.
        dismissPanel(!autoPlay && !VideoEntityUtils.shouldKeepMorePanel(getVideoEntity()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.full_more_btn) {
            showMorePanel();
        }
    }

    public void setController(MuteTipController controller) {
        this.controller = controller;
    }

    public void setListener(PanelListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // Passes the inherited paused flag, so the panel is removed at completion only when
        // playback was paused.
        dismissPanel(paused);
    }


    /**
     * Callbacks for the panel's life: onPanelOpen after the show transaction is committed,
     * onDismiss on a full close.
     */
    public interface PanelListener {
        public void onDismiss();

        public void onPanelOpen();
    }

}
