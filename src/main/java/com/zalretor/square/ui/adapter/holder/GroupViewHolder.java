/*
 * Shows a group post using two reaction presenters, a ReactionBar and a ReactionDots, both bound
 * to the same contentView. Each bind restores a play state from the adapter's audio controller,
 * keyed by the post id, into whichever presenter currentReaction selects. It then binds both
 * presenters to the post and saves the selected presenter's state back. ReactionBar becomes the
 * selected presenter again when the holder moves to a new data position, or on a ReactionDots
 * attach or detach callback.
 */
package com.zalretor.square.ui.adapter.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.zalretor.square.R;
import com.zalretor.square.listener.OnSquareClickListener;
import com.zalretor.square.network.entity.post.ListBean;
import com.zalretor.square.ui.adapter.SquareListAdapter;
import com.zalretor.square.ui.adapter.presenter.AudioCallback;
import com.zalretor.square.ui.adapter.presenter.AudioPlayer;
import com.zalretor.square.ui.adapter.presenter.ReactionBar;
import com.zalretor.square.ui.adapter.presenter.ReactionDots;

public class GroupViewHolder
        extends BaseSquareHolder
        implements AudioCallback
{
    /**
     * Default presenter; it is selected after construction, after a position change and after any
     * dots attach or detach.
     */
    private ReactionBar textReaction;

    /**
     * Second presenter; it only becomes current through setReactionPresenter.
     */
    private ReactionDots dotsReaction;

    // Presenter currently in use; falls back to textReaction.
    private AudioPlayer currentReaction;
    /**
     * Data position recorded at the end of the last bind; it starts at -1, so a first bind at any
     * position other than -1 resets the selection to textReaction.
     */
    private int lastPosition = -1;

    @Override
    public void setData(Object t) {
        bindPost((ListBean) t);
    }

    public GroupViewHolder(ViewGroup parent, Context context, SquareListAdapter listAdapter) {
        super(parent, context, listAdapter);
        initViews();
    }

    @Override
    public void setOnSquareClickListener(OnSquareClickListener listener) {
        super.setOnSquareClickListener(listener);
        // The dots presenter gets the same listener as the base holder.
        dotsReaction.setOnSquareClickListener(listener);
    }

    @Override
    public void bindPost(ListBean listBean) {
        super.bindPost(listBean);
        // Runs before applyReactionState, so a recycled holder writes the stored state into
        // textReaction and not into the presenter chosen for the previous post.
        resetIfPositionChanged();
        applyReactionState();

        // The presenter not in use is bound first and the selected one last.
        if (currentReaction == textReaction) {
            dotsReaction.bindData(listBean);
            textReaction.bindData(listBean);
        } else {
            textReaction.bindData(listBean);
            dotsReaction.bindData(listBean);
        }

        // Only the selected presenter's state is saved, so the controller keeps one state per post
        // key.
        if (currentReaction == textReaction) {
            storeReaction(textReaction.getPlayState());
        } else {
            storeReaction(dotsReaction.getPlayState());
        }

        // Recorded after binding so the next bind can tell whether the holder moved.
        lastPosition = getDataPosition();
    }

    private void resetIfPositionChanged() {
        int pos = getDataPosition();
        if (pos != lastPosition) {
            currentReaction = textReaction;
        }
    }

    private void applyReactionState() {
        if (currentReaction == null) {
            currentReaction = textReaction;
        }

        // The presenter not in use is put back to state 3 while it is in state 5 or 2.
        if (currentReaction == textReaction) {
            textReaction.setPlayState(getStoredReaction());
            if (isActiveReaction(dotsReaction)) {
                dotsReaction.setPlayState(3);
            }
        } else {
            if (isActiveReaction(textReaction)) {
                textReaction.setPlayState(3);
            }

            dotsReaction.setPlayState(getStoredReaction());
        }
    }

    /**
     * True only for play states 5 and 2; every other value counts as inactive.
     */
    private boolean isActiveReaction(AudioPlayer player) {
        return player.getPlayState() == 5 || player.getPlayState() == 2;
    }

    /**
     * The key is the post id turned into a string by concatenation, e.g. id 42 gives "42";
     * storeReaction uses the same key.
     */
    private int getStoredReaction() {
        return squareAdapter.getAudioController().queryState("" + listBean.getPost_id());
    }

    private void storeReaction(int state) {
        squareAdapter.getAudioController().saveState("" + listBean.getPost_id(), state);
    }

    private void initViews() {
        textReaction = new ReactionBar(this);
        textReaction.bindView(contentView);

        dotsReaction = new ReactionDots(this);
        dotsReaction.bindView(contentView);

        // Starting selection, so currentReaction is non-null once construction ends.
        currentReaction = textReaction;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.square_group_item;
    }

    /**
     * Always returns textReaction, even while dotsReaction is selected.
     */
    @Override
    public AudioPlayer getReactionPresenter() {
        return textReaction;
    }

    @Override
    public void setReactionPresenter(AudioPlayer reactionBar) {
        // Any presenter may be passed; the selection holds until the next position change or dots
        // attach or detach.
        currentReaction = reactionBar;
    }

    @Override
    public void refreshReaction() {
        // Only the selected presenter is refreshed.
        if (currentReaction != null) {
            currentReaction.refresh();
        }
    }

    @Override
    public void onReactionAttached(AudioPlayer reactionPlayer) {
        // Attach and detach of the dots presenter both select textReaction; any other presenter
        // leaves the selection unchanged.
        if (reactionPlayer == dotsReaction) {
            currentReaction = textReaction;
        }
    }

    @Override
    public void onReactionDetached(AudioPlayer reactionPlayer) {
        if (reactionPlayer == dotsReaction) {
            currentReaction = textReaction;
        }
    }

}
