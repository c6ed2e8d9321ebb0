/*
 * Binds an image post: optional text, a nine-cell image grid, an optional group chat tag and a
 * reaction bar whose play state is kept per post in the adapter's audio controller. bindPost
 * restores the stored state into the bar, binds the bar to the post and saves the bar's state
 * back, so the state survives view recycling. Taps on grid images are logged with the adapter's
 * page key and post parameters. Taps on the tag go to the click listener with the holder's data
 * position.
 */
package com.zalretor.square.ui.adapter.holder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.elvetor.chatgroup.MessageResourceInfo;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.view.ninegrid.NineGridView;
import com.lorvidor.elvetor.view.ninegrid.preview.NineGridViewClickAdapter;
import com.zalretor.square.R;
import com.zalretor.square.network.entity.post.ListBean;
import com.zalretor.square.ui.adapter.SquareListAdapter;
import com.zalretor.square.ui.adapter.presenter.AudioCallback;
import com.zalretor.square.ui.adapter.presenter.AudioPlayer;
import com.zalretor.square.ui.adapter.presenter.ReactionBar;

import java.util.List;

public class ImageViewHolder
                extends BaseSquareHolder
                implements AudioCallback {

    private ReactionBar reactionBar;
    private TextView contentText;
    private TextView groupTagText;
    private NineGridView imageGrid;

    @Override
    public void setData(Object t) {
        bindPost((ListBean) t);
    }

    public ImageViewHolder(ViewGroup parent, Context context, SquareListAdapter listAdapter) {
        super(parent, context, listAdapter);

        initViews();
    }

    private void initViews() {
        reactionBar = new ReactionBar(this);
        // The bar is bound to the same contentView the other views are looked up in.
        reactionBar.bindView(contentView);

        contentText = contentView.findViewById(R.id.tv_square_text);
        groupTagText = contentView.findViewById(R.id.tv_group_tag);
        imageGrid = contentView.findViewById(R.id.image_view_container);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.square_image_item;
    }

    @Override
    public void bindPost(ListBean listBean) {
        super.bindPost(listBean);
        // Posts without content or images bind only the reaction bar after the base bind. The
        // text, grid and tag views are hidden so nothing from an earlier bind stays visible.
        if (listBean.getContent() == null || listBean.getContent().getImages() == null) {
            contentText.setVisibility(View.GONE);
            imageGrid.setVisibility(View.GONE);
            groupTagText.setVisibility(View.GONE);
            reactionBar.setPlayState(getStoredReaction());
            reactionBar.bindData(listBean);
            storeReaction(reactionBar.getPlayState());
            return;
        }
        // Made visible again because an earlier bind of this holder may have hidden it.
        imageGrid.setVisibility(View.VISIBLE);

        if (listBean.getContent() != null) {
            // Null or empty text hides the text view instead of leaving a blank line.
            if (TextUtils.isEmpty(listBean.getContent().getText())) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(listBean.getContent().getText());
            }
        }

        // Restore, bind, save: the bar starts from the stored state, bindData may change it, and
        // whatever state it holds afterwards is written back under the same post key.
        int state = getStoredReaction();

        reactionBar.setPlayState(state);
        reactionBar.bindData(listBean);
        
        storeReaction(reactionBar.getPlayState());

        List<MessageResourceInfo> list = listBean.getContent().getImages();

        // A new adapter is built on every bind so its click callback logs against this post.
        imageGrid.setAdapter(
                new NineGridViewClickAdapter(context, list)
                        .setClickCallBack(new NineGridViewClickAdapter.ItemClickCallback() {

                            @Override
                            public void onItemClick(int index, MessageResourceInfo item) {
                                // Logging errors are caught and printed so they do not propagate
                                // out of the click.
                                try {
                                    EventLogger.getInstance().logEvent("square_picture_clk",
                                            squareAdapter.getPageKey(),
                                            squareAdapter.buildPostParams(listBean));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }));


        if (listBean.getContent() != null && listBean.getContent().getGroup_chat() != null
        && listBean.getContent().getGroup_chat().getTopic() != null) {
            String topic = listBean.getContent().getGroup_chat().getTopic().getText();
            // Topics longer than seven characters are cut to their first seven plus "...", e.g. a
            // 10-character topic shows as 7 characters and three dots.
            if (topic != null && topic.length() > 7) {
                topic = topic.substring(0, 7) + "...";
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append("来自群聊");
            // colorIndex marks the end of the fixed prefix, so only " #topic#" gets the color;
            // with the 4-character prefix the span runs from index 4 to the end.
            int colorIndex = spannableStringBuilder.length();
            spannableStringBuilder.append(" #")
                    .append(topic)
                    .append("#");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff524e)), colorIndex, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            groupTagText.setText(spannableStringBuilder);
            groupTagText.setVisibility(View.VISIBLE);
            groupTagText.setOnClickListener(v -> bindViews(v));
        } else {
            // Hidden when there is no group chat topic so a recycled holder does not keep an
            // earlier tag.
            groupTagText.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards a tag tap to onGroupChatClick with the data position read at click time; does
     * nothing when no listener is set.
     */
    private void bindViews(View view) {
        if (clickListener != null) {
            clickListener.onGroupChatClick(getDataPosition());
        }
    }

    /**
     * Reads the state stored under the post id as a string, the same key storeReaction writes.
     */
    private int getStoredReaction() {
        return squareAdapter.getAudioController().queryState("" + listBean.getPost_id());
    }

    private void storeReaction(int state) {
        squareAdapter.getAudioController().saveState("" + listBean.getPost_id(), state);
    }

    @Override
    public AudioPlayer getReactionPresenter() {
        return reactionBar;
    }

    /**
     * Empty: this holder has one reaction bar, set in initViews, and never swaps it.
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
