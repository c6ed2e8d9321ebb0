/*
 * Binds a music post: a reaction bar with per-post play state, an optional group chat tag, and a
 * MusicWidget showing the post's song. bindPost restores the stored state into the bar, binds the
 * bar and saves its state back under the post id, then fills the tag and the widget from the post
 * content. Tag taps and sing-text taps go to the click listener with the holder's data position.
 * Taps on the widget are passed on to rootLayout.
 */
package com.zalretor.square.ui.adapter.holder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalretor.square.R;
import com.zalretor.square.network.entity.post.ListBean;
import com.zalretor.square.ui.adapter.SquareListAdapter;
import com.zalretor.square.ui.adapter.presenter.AudioCallback;
import com.zalretor.square.ui.adapter.presenter.AudioPlayer;
import com.zalretor.square.ui.adapter.presenter.ReactionBar;
import com.zalretor.square.ui.widget.MusicWidget;

public class MusicViewHolder
        extends BaseSquareHolder implements AudioCallback {

    /**
     * A field initializer runs after the super constructor returns and before initViews, so
     * bindView in initViews finds the bar already created.
     */
    private ReactionBar reactionBar = new ReactionBar(this);

    private TextView tagText;
    private MusicWidget musicWidget;
    private TextView singText;

    @Override
    public void setData(Object t) {
        bindPost((ListBean) t);
    }

    public MusicViewHolder(ViewGroup parent, Context context, SquareListAdapter listAdapter) {
        super(parent, context, listAdapter);

        initViews();
    }

    @Override
    public void bindPost(ListBean listBean) {
        super.bindPost(listBean);
        // Restore, bind, save: the stored state goes into the bar, bindData may change it, and the
        // result is written back under the same post key.
        int state = getStoredReaction();

        reactionBar.setPlayState(state);
        reactionBar.bindData(listBean);

        storeReaction(reactionBar.getPlayState());

        // Hidden first so a recycled holder shows no tag from an earlier post; it is shown again
        // only when a topic is found.
        tagText.setVisibility(View.GONE);
        if (listBean.getContent() != null) {
            // The tag text is only set when a topic exists. Otherwise tagText stays hidden.
            if (listBean.getContent().getGroup_chat() != null && listBean.getContent().getGroup_chat().getTopic() != null) {
                String topic = listBean.getContent().getGroup_chat().getTopic().getText();
                // Topics longer than seven characters become their first seven plus "...".
                if (topic != null && topic.length() > 7) {
                    topic = topic.substring(0, 7) + "...";
                }
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append("来自群聊");
                // The color span covers only " #topic#", starting where the fixed prefix ends.
                int colorIndex = spannableStringBuilder.length();
                spannableStringBuilder.append(" #")
                        .append(topic)
                        .append("#");
                spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff524e)), colorIndex, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tagText.setText(spannableStringBuilder);
                tagText.setVisibility(View.VISIBLE);
            }

            if (listBean.getContent() != null && listBean.getContent().getSong() != null) {
                // Scrolled to the top before new song data is set so a recycled widget starts from
                // its top.
                musicWidget.scrollToTop();
                musicWidget.setData(listBean.getContent().getSong());
                // The widget takes touch events itself, and its click listener forwards to
                // rootLayout, so a tap on the song area acts like a tap on the whole item.
                musicWidget.setInterceptTouchEvents(true);
                musicWidget.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (rootLayout != null) {
                            rootLayout.performClick();
                        }
                    }
                });
                musicWidget.setScrollBarVisible(false);
            }
        }

        // Both listeners are set on every bind, even without a tag or song; the handlers read the
        // data position when the click happens.
        tagText.setOnClickListener(v -> onTagClick(v));
        singText.setOnClickListener(v -> bindViews(v));
    }

    /**
     * Reports a tag tap as a group chat click; ignored when no listener is set.
     */
    private void onTagClick(View view) {
        if (clickListener != null) {
            clickListener.onGroupChatClick(getDataPosition());
        }
    }

    /**
     * Reports a sing-text tap as a song click; ignored when no listener is set.
     */
    private void bindViews(View view) {
        if (clickListener != null) {
            clickListener.onSongClick(getDataPosition());
        }
    }

    /**
     * The key is the post id as a string; storeReaction writes under the same key.
     */
    private int getStoredReaction() {
        return squareAdapter.getAudioController().queryState("" + listBean.getPost_id());
    }

    private void storeReaction(int state) {
        squareAdapter.getAudioController().saveState("" + listBean.getPost_id(), state);
    }

    private void initViews() {
        reactionBar.bindView(contentView);
        tagText = contentView.findViewById(R.id.tv_music_tag);
        musicWidget = contentView.findViewById(R.id.view_music_widget);
        singText = contentView.findViewById(R.id.tv_music_sing);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.square_music_item;
    }

    @Override
    public AudioPlayer getReactionPresenter() {
        return reactionBar;
    }

    /**
     * Empty: the single reaction bar is created once and never swapped.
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
