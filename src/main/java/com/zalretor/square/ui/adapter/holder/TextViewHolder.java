/*
 * Binds a plain text post: a reaction bar whose play state is kept per post id in the adapter's
 * audio controller, plus the post text. bindPost restores the stored state into the bar, binds the
 * bar to the post and saves the resulting state back, so it survives view recycling. The text view
 * is shown with the post text, or hidden when the text is empty.
 */
package com.zalretor.square.ui.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalretor.square.R;
import com.zalretor.square.network.entity.post.ListBean;
import com.zalretor.square.ui.adapter.SquareListAdapter;
import com.zalretor.square.ui.adapter.presenter.AudioCallback;
import com.zalretor.square.ui.adapter.presenter.AudioPlayer;
import com.zalretor.square.ui.adapter.presenter.ReactionBar;

public class TextViewHolder extends BaseSquareHolder implements AudioCallback {

    /**
     * Created as a field initializer, which runs after the super constructor and before initViews
     * binds it to contentView.
     */
    private ReactionBar reactionBar = new ReactionBar(this);

    private TextView textView;

    @Override
    public void setData(Object t) {
        bindPost((ListBean) t);
    }

    public TextViewHolder(ViewGroup parent, Context context, SquareListAdapter listAdapter) {
        super(parent, context, listAdapter);

        initViews();
    }

    @Override
    public void bindPost(ListBean listBean) {
        super.bindPost(listBean);
        // Restore, bind, save: bindData may change the state, and the value after binding is what
        // gets stored.
        int state = getStoredReaction();

        reactionBar.setPlayState(state);
        reactionBar.bindData(listBean);

        storeReaction(reactionBar.getPlayState());

        // With null content the text view keeps its previous visibility and text.
        if (listBean.getContent() != null) {
            if (TextUtils.isEmpty(listBean.getContent().getText())) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(listBean.getContent().getText());
            }
        }
    }

    /**
     * The key is the post id turned into a string by concatenation; storeReaction uses the same
     * key.
     */
    private int getStoredReaction() {
        return squareAdapter.getAudioController().queryState("" + listBean.getPost_id());
    }

    private void storeReaction(int state) {
        squareAdapter.getAudioController().saveState("" + listBean.getPost_id(), state);
    }

    private void initViews() {
        textView = contentView.findViewById(R.id.tv_square_text);

        reactionBar.bindView(contentView);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.square_text_item;
    }

    @Override
    public AudioPlayer getReactionPresenter() {
        return reactionBar;
    }

    /**
     * Empty: this holder keeps one reaction bar and never swaps it.
     */
    @Override
    public void setReactionPresenter(AudioPlayer reactionBar) {

    }

    @Override
    public void refreshReaction() {
        reactionBar.refresh();
    }

    @Override
    public void onReactionAttached(AudioPlayer reactionPlayer) {

    }

    @Override
    public void onReactionDetached(AudioPlayer reactionPlayer) {

    }
}
