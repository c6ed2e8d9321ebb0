/*
 * Backs a RecyclerView list of Chocliz entries, plus one slot past the end of the data that is
 * counted but holds no entry. Callers change the list on the main thread through appendData,
 * insertData, removeData and the payload-based updateData/updateTip, and reset empties it. Binding
 * does four things: it renders entries with ChoclizRender, writes the tip into empty-style
 * holders, asks the presenter to load more as the user nears the end, and builds click handlers
 * that go to the presenter or the registered listeners. Each handler keeps the position it was
 * bound at, so any change that shifts positions also re-notifies the later items so they rebind.
 */
package com.zalretor.android.chocliz.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.R;
import com.zalretor.android.log.AppLogger;
import com.zalretor.android.chocliz.contract.ChoclizContract;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.ArrayList;
import java.util.List;

public class ChoclizAdapter extends RecyclerView.Adapter<ChoclizAdapter.ChoclizHolder> {
    private ChoclizContract.ChoclizPresenter choclizPresenter;
    private OnItemClickListener itemClickListener;
    private OnButtonClickLister onButtonClickLister;
    /**
     * Text written into empty-style holders on a full bind. The payload path in updateTip can show
     * different text without changing this field.
     */
    private String tip = "";
    /**
     * Total number of entries the server reports. callLoadMore compares it with the loaded count
     * to stop paging once everything is loaded.
     */
    private int choclizTotal = 0;
    private VideoData videoData;
    /**
     * Makes sure that only the first non-empty append after construction or reset marks its head
     * item.
     */
    private boolean init = false;
    private final List<Chocliz> data = new ArrayList<>();

    public ChoclizAdapter(ChoclizContract.ChoclizPresenter choclizPresenter) {
        this.choclizPresenter = choclizPresenter;
    }

    public void setChoclizTotal(int choclizTotal) {
        this.choclizTotal = choclizTotal;
    }

    public void setCurrentVideoData(VideoData mVideoData) {
        this.videoData = mVideoData;
    }

    /**
     * Clears init too, so the next non-empty append marks its first item again.
     */
    public void reset() {
        init = false;
        if (data != null) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    @MainThread
    public void appendData(@NonNull List<Chocliz> chocliz) {
        if (!chocliz.isEmpty()) {
            Chocliz ch = chocliz.get(0);
            // The item is marked only if it has no extra of its own. An extra that is already set
            // is kept, but init stays false, so a later batch can still be marked.
            if (TextUtils.isEmpty(ch.extra) && !init) {
                init = true;
                ch.extra = "first";
            }
        }

        int begin = this.data.size();
        int itemCount = chocliz.size();

        this.data.addAll(chocliz);

        // The range starts at the old size and covers exactly the new batch. For example, 10
        // existing entries plus 5 new ones notifies positions 10 to 14.
        notifyItemRangeChanged(begin, itemCount);
    }

    @MainThread
    public void updateData(int position, @NonNull Chocliz chocliz) {
        // The entry is sent as a payload. The payload overload of onBindViewHolder swaps it into
        // data, so the list only changes if that position is actually rebound.
        notifyItemChanged(position, chocliz);
    }

    @MainThread
    public void updateTip(int position, @NonNull String chocliz) {
        // The string payload is written straight into an empty-style holder and is not stored in
        // tip.
        notifyItemChanged(position, chocliz);
    }

    @MainThread
    public void removeData(int position) {
        data.remove(position);

        // The later items are re-notified because their click handlers still hold their old
        // positions. For example, removing index 2 when 5 entries remain rebinds indexes 2 to 4.
        // If the removed entry was the last one, the count is 0 and the method returns early.
        notifyItemRemoved(position);
        int itemCount = data.size() - position;

        if (itemCount < 1) {
            return;
        }
        notifyItemRangeChanged(position, itemCount);
    }

    @MainThread
    public void insertData(int position, @NonNull Chocliz chocliz, boolean needRemove) {
        // Accepts any index from 0 to the data size, inclusive, so an entry can be added at the
        // very end. Any other index is silently ignored.
        if (position > this.data.size() || position < 0) {
            return;
        }

        this.data.add(position, chocliz);

        // The insertion animation is only notified when needRemove is true. Either way, every
        // position from the insert point to the end, including the trailing slot, is marked
        // changed so handlers get their new positions.
        if (needRemove) {
            notifyItemInserted(position);
        }

        notifyItemRangeChanged(position, getItemCount() - position);
    }

    @NonNull
    @Override
    public ChoclizHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 gives a normal entry and type 5 an index header. Types 4, 6, 7 and 8 use the
        // empty layout. Any other type uses the no-content layout, but still with an empty holder,
        // so tip text binds the same way.
        if (viewType == 1) { // default content
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chocliz_item_default_layout, parent, false);
            return new ChoclizItemHolder(view);
        } else if (viewType == 5) { // head or index
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chocliz_item_index_layout, parent, false);
            return new ChoclizIndexHolder(view);
        } else if (viewType == 8 || viewType == 4 || viewType == 6 || viewType == 7) { // empty
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chocliz_item_empty_layout, parent, false);
            return new ChoclizEmptyHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chocliz_item_no_content_layout, parent, false);
        return new ChoclizEmptyHolder(view);
    }

    private boolean callLoadMore(int position) {
        // The count includes the trailing slot, so this check and the one below count entries
        // differently from data.size().
        if (this.getItemCount() <= 3) { // 内容为空，不加载下一页
            return false;
        }
        if (choclizTotal <= (getItemCount() - 3)) { // 说明总数已经刷完了
            return false;
        }

        // Paging fires only at exactly six slots from the end. For example, with 20 entries (count
        // 21) and a total above 18, binding position 15 calls loadMore. It fires again whenever
        // that position is rebound.
        boolean callLoadMore = (getItemCount() - position) == 6;
        return callLoadMore;
    }

    @Override
    public void onBindViewHolder(@NonNull ChoclizHolder holder, int position) {
        // Handlers are rebuilt on every full bind, so the position they hold stays current.
        initItemClick(holder, position);

        if (callLoadMore(position)) {
            AppLogger.log("start pre load more data !");
            choclizPresenter.loadMore();
        }
        if (holder instanceof ChoclizItemHolder) {
            ChoclizRender.renderNormal((ChoclizItemHolder) holder, data.get(position));
        } else if (holder instanceof ChoclizEmptyHolder) {
            // Turns a null tip into an empty string before setting the text.
            if (TextUtils.isEmpty(tip)) {
                tip = "";
            }
            ((ChoclizEmptyHolder) holder).indexText.setText(tip);
        }
    }

    public void setTip(String tip){
        this.tip = tip;
    }

    @Override
    public void onBindViewHolder(@NonNull ChoclizHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind. Otherwise only the first payload is used, and
        // its type depends on the holder: Chocliz for entries, String for tips.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (holder instanceof ChoclizItemHolder) {
                Chocliz chocliz = (Chocliz) payloads.get(0);
                if (chocliz == null) {
                    return;
                }
                // The stored entry is replaced in place, and then the full bind runs so rendering
                // and handlers use the new entry.
                data.remove(position);
                data.add(position, chocliz);
                onBindViewHolder(holder, position);
            } else if (holder instanceof ChoclizEmptyHolder) {
                // Shows the payload text and leaves the tip field unchanged.
                String chocliz = (String) payloads.get(0);
                if (TextUtils.isEmpty(chocliz)) {
                    chocliz = "";
                }
                ChoclizEmptyHolder emptyHolder = (ChoclizEmptyHolder) holder;
                emptyHolder.indexText.setText(chocliz);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ChoclizHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        // The extra slot sits after the last entry.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * Each handler is stored as a view tag keyed by that view's own id, and it keeps the position
     * passed in here.
     */
    private void initItemClick(@NonNull ChoclizHolder holder, final int position) {
        if (holder instanceof ChoclizEmptyHolder) {
            final ChoclizEmptyHolder choclizEmptyHolder = (ChoclizEmptyHolder) holder;

            View.OnClickListener indexClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tipContent = choclizEmptyHolder.indexText.getText().toString();
                    // Only a tip containing the network-error phrase retries loading when clicked.
                    // Other tips do nothing.
                    if (tipContent.contains("网络出错")) {
                        choclizPresenter.loadMore();
                    }
                }
            };
            choclizEmptyHolder.indexText.setTag(choclizEmptyHolder.indexText.getId(), indexClick);
        } else if (holder instanceof ChoclizItemHolder) {
            final ChoclizItemHolder normalHolder = (ChoclizItemHolder) holder;

            View.OnClickListener itemClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // getItemByPosition returns null for the trailing slot or a position that
                        // is no longer valid.
                        itemClickListener.onItemClick(v, position, getItemByPosition(position));
                    }
                }
            };

            View.OnLongClickListener itemLongClick = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    choclizPresenter.onLongClick(v.getId(), getItemByPosition(position));
                    // Returning true marks the long click as handled.
                    return true;
                }
            };

            normalHolder.maskBg.setTag(normalHolder.maskBg.getId(), itemClick);
            normalHolder.longMaskBg.setTag(normalHolder.longMaskBg.getId(), itemLongClick);
            normalHolder.city.setTag(normalHolder.city.getId(), itemClick);

            View.OnClickListener bottomClicklistener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onButtonClickLister != null) {
                        onButtonClickLister.onClick(v.getId(), normalHolder, getItemByPosition(position));
                    }
                }
            };
            // One handler serves both buttons, and the receiver tells them apart by the id that is
            // passed through.
            normalHolder.loveBtn.setTag(normalHolder.loveBtn.getId(), bottomClicklistener);
            normalHolder.replyBtn.setTag(normalHolder.replyBtn.getId(), bottomClicklistener);

            View.OnClickListener userClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choclizPresenter.onItemClick(normalHolder.userIcon.getId(), getItemByPosition(position));
                }
            };
            normalHolder.userIcon.setTag(normalHolder.userIcon.getId(), userClick);

            View.OnClickListener replyUserClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choclizPresenter.onItemClick(normalHolder.replyUserIcon.getId(), getItemByPosition(position));
                }
            };
            normalHolder.replyUserIcon.setTag(normalHolder.replyUserIcon.getId(), replyUserClick);
        }
    }

    public void setOnItemClick(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnButtonClick(OnButtonClickLister clickLister) {
        this.onButtonClickLister = clickLister;
    }

    public Chocliz getItemByPosition(int position) {
        // Any position outside the data range, including the trailing slot, gives null instead of
        // an exception.
        if (position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    public interface OnItemClickListener {
        void onItemClick(@NonNull View view, int position, @NonNull Chocliz chocliz);
    }

    public interface OnButtonClickLister {
        void onClick(int id, @NonNull ChoclizItemHolder holder, @NonNull Chocliz chocliz);
    }

    static abstract class ChoclizHolder extends RecyclerView.ViewHolder {
        ChoclizHolder(View itemView) {
            super(itemView);
        }
    }

    static class ChoclizEmptyHolder extends ChoclizHolder {
        TextView indexText;

        ChoclizEmptyHolder(View itemView) {
            super(itemView);
            indexText = itemView.findViewById(R.id.choc_total_empty_txt);
        }
    }

    static class ChoclizIndexHolder extends ChoclizHolder {
        TextView index;

        ChoclizIndexHolder(View itemView) {
            super(itemView);
            index = itemView.findViewById(R.id.choc_total_head_txt);
        }
    }

    public static class ChoclizItemHolder extends ChoclizHolder {
        public ImageView userIcon;
        public TextView city;
        public ImageView authorFlag, onlineFlag, blueFlag;
        public ImageView replyUserIcon, replyAuthorFlag, replyOnlineFlag, replyBlueFlag;
        public TextView replyTxt;
        public View unreadFlag;
        public TextView audioTime;
        public LottieAnimationView waveView;
        public ImageView bubble_monitor;
        public View bubble_line;
        public View maskBg;
        public View longMaskBg;
        public ImageView loveBtn, replyBtn;
        public TextView loveNum, replyNum;
        public View bubbleBg;

        public ChoclizItemHolder(View itemView) {
            super(itemView);
            city = itemView.findViewById(R.id.choc_audio_location_flag);
            userIcon = itemView.findViewById(R.id.choc_user_icon);
            authorFlag = itemView.findViewById(R.id.choc_author_flag);
            onlineFlag = itemView.findViewById(R.id.choc_user_online_status);
            blueFlag = itemView.findViewById(R.id.choc_user_blue);
            replyUserIcon = itemView.findViewById(R.id.choc_reply_user_icon);
            replyAuthorFlag = itemView.findViewById(R.id.choc_reply_user_flag);
            replyOnlineFlag = itemView.findViewById(R.id.choc_reply_user_online_status);
            replyBlueFlag = itemView.findViewById(R.id.choc_reply_user_blue);
            replyTxt = itemView.findViewById(R.id.choc_reply_txt);
            unreadFlag = itemView.findViewById(R.id.choc_audio_unread_flag);
            audioTime = itemView.findViewById(R.id.choc_audio_bubble_time);
            waveView = itemView.findViewById(R.id.choc_audio_bubble_wave_lottie);
            bubble_monitor = itemView.findViewById(R.id.choc_audio_bubble_monitor);
            bubble_line = itemView.findViewById(R.id.choc_audio_bubble_wave_line);
            maskBg = itemView.findViewById(R.id.chocliz_audio_contain_layout_bg);
            longMaskBg = itemView.findViewById(R.id.chocliz_audio_long_contain_layout_bg);
            bubbleBg = itemView.findViewById(R.id.choc_audio_bubble_bg);
            loveBtn = itemView.findViewById(R.id.choc_audio_favorite_btn);
            replyBtn = itemView.findViewById(R.id.choc_audio_reply_btn);
            loveNum = itemView.findViewById(R.id.choc_audio_favorite_num);
            replyNum = itemView.findViewById(R.id.choc_comment_reply_num);
        }
    }
}
