/*
 * Binds a video post: a VideoPlayer presenter for the video, a reaction bar whose play state is
 * kept per post id in the adapter's audio controller, and a title text. bindPost runs the base
 * bind, stores the post in listBean, and hands the post and the current state listener to the
 * player. It then restores, binds and saves the reaction state and sets the title. The holder
 * exposes the player as its VideoPresenter and the bar as its AudioPlayer.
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
import com.zalretor.square.ui.adapter.VideoStateListener;
import com.zalretor.square.ui.adapter.presenter.AudioCallback;
import com.zalretor.square.ui.adapter.presenter.AudioPlayer;
import com.zalretor.square.ui.adapter.presenter.ReactionBar;
import com.zalretor.square.ui.adapter.presenter.VideoHost;
import com.zalretor.square.ui.adapter.presenter.VideoPlayer;
import com.zalretor.square.ui.adapter.presenter.VideoPresenter;
import com.zalretor.square.util.ToastUtils;

public class VideoViewHolder extends BaseSquareHolder implements AudioCallback, VideoHost {

    private TextView titleText;
    private VideoPlayer videoPlayer;
    private ReactionBar reactionBar;
    private VideoStateListener stateListener;

    @Override
    public void setData(Object t) {
        bindPost((ListBean) t);
    }

    public VideoViewHolder(ViewGroup parent, Context context, SquareListAdapter listAdapter) {
        super(parent, context, listAdapter);

        initViews();
    }

    @Override
    public void bindPost(ListBean listBean) {
        super.bindPost(listBean);
        // Set before bindText so getStoredReaction and storeReaction key by this post's id.
        this.listBean = listBean;
        openAuthorPage(listBean);
        bindText(listBean);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.square_video_item;
    }

    @Override
    public void setOnVideoStateChangeListener(VideoStateListener listener) {
        // Only stored here; the player receives it at the next bindPost.
        this.stateListener = listener;
    }

    private void openAuthorPage(ListBean item) {
        videoPlayer.bindVideo(item);
        // Passes whatever listener is stored, which is null until setOnVideoStateChangeListener is
        // called.
        videoPlayer.setOnVideoStateChangeListener(stateListener);
    }

    private void bindText(ListBean post) {
        // Restore, bind, save: the bar starts from the stored state and the state it holds after
        // bindData is written back.
        int state = getStoredReaction();

        reactionBar.setPlayState(state);
        reactionBar.bindData(post);

        storeReaction(reactionBar.getPlayState());

        // An empty title hides the text view; with null content it keeps its previous visibility
        // and text.
        if (post.getContent() != null) {
            if (TextUtils.isEmpty(post.getContent().getText())) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(post.getContent().getText());
            }
        }
    }

    private int getStoredReaction() {
        return squareAdapter.getAudioController().queryState("" + listBean.getPost_id());
    }

    private void storeReaction(int state) {
        squareAdapter.getAudioController().saveState("" + listBean.getPost_id(), state);
    }

    private void initViews() {
        titleText = contentView.findViewById(R.id.tv_square_text);

        // The player and the reaction bar both attach to the same contentView as the title.
        videoPlayer = new VideoPlayer(this);
        videoPlayer.initView(contentView);

        reactionBar = new ReactionBar(this);
        reactionBar.bindView(contentView);
    }

    @Override
    public VideoPresenter getPlayerPresenter() {
        return videoPlayer;
    }

    @Override
    public AudioPlayer getReactionPresenter() {
        return reactionBar;
    }

    @Override
    public void refreshReaction() {
        reactionBar.refresh();
    }

    /**
     * Empty: the single reaction bar is never swapped.
     */
    @Override
    public void setReactionPresenter(AudioPlayer reactionBar) {

    }

    @Override
    public void onReactionAttached(AudioPlayer reactionPlayer) {

    }

    @Override
    public void onReactionDetached(AudioPlayer reactionPlayer) {

    }

    private void showToast(String msg) {
        ToastUtils.show(msg);
    }
}
