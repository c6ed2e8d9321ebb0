/*
 * Feeds a comment marquee RecyclerView. It reports an unbounded item count and maps each position
 * onto four blank top placeholders, then the favorite comments, then (only when looping is off)
 * four blank bottom placeholders, and stops the marquee once a position runs past them. Binding
 * builds a spannable line per comment: its trailing character and like count send a like toggle
 * through the HTTP API, and the rest of the text posts an EventBus event to open the comment.
 * Detaching a row decides whether the marquee keeps scrolling and may ask the CidCallback for more
 * comments. The shared Paint and the measured row width drive truncateContent, which fits text
 * into two rows.
 */
package com.lorvidor.elvetor.libs.comment;

import android.graphics.Color;
import android.graphics.Paint;
import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.MyVideoActivity;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.NumberFormatter;
import com.lorvidor.elvetor.eventbus.MyVideoFavoriteEvent;
import com.lorvidor.elvetor.eventbus.CommentEvent;
import com.lorvidor.elvetor.eventbus.MyVideoCommentEvent;
import com.lorvidor.elvetor.libs.feed.FeedListView;
import com.lorvidor.elvetor.libs.util.ClickableColorSpan;
import com.lorvidor.elvetor.libs.util.IconSpan;
import com.lorvidor.elvetor.monitor.LoadLogger;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentReq;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentRsp;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.DeviceStateUtil;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.base.param.CommentData;
import com.zalretor.comment.eventbus.FloatCommentLikeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public final class CommentMarqueeAdapter extends RecyclerView.Adapter<CommentMarqueeHolder> {
    /**
     * Favorite comments are looked up by a key equal to their display offset (position minus the
     * top placeholders), so keys are expected to run from 0 to size-1 with no gaps.
     */
    private SparseArray<CommentData> favoriteComments;
    private LongSparseArray<SparseArray<CommentData>> commentGroups;
    private CommentMarqueeView marqueeView;
    private CommentMarqueeLinearLayoutManager layoutManager;
    /**
     * Gate for checkLoadMore: while it is false the load-more request is skipped, and it is
     * cleared after each request so the callback fires once per arming.
     */
    private boolean awaitingCallback = false;
    private CommentMarqueeView.CidCallback cidCallback;
    private int lastPosition = -1;
    /**
     * Cached width of one marquee row in pixels; 0 means not yet measured and triggers
     * computeMarqueeWidth.
     */
    private int marqueeWidth = 0;
    /**
     * Used for the density-based padding in computeMarqueeWidth and for sizing the like icon span.
     */
    DisplayMetrics displayMetrics;
    /**
     * Text paint taken from the first inflated row and used to measure text in truncateContent; it
     * stays null until onCreateViewHolder has run once.
     */
    private Paint paint;
    /**
     * Read once from config in the constructor; when true no bottom placeholders are added and the
     * list ends right after the last favorite.
     */
    boolean loopEnabled = false;
    /**
     * Notified through onMarqueeEnd when binding reaches a position past the last real or
     * placeholder row.
     */
    FeedListView feedListener;
    /**
     * IDs of type-1 comments already bound, kept free of duplicates by a contains check before
     * each add.
     */
    private List<Long> shownCommentIds;
    /**
     * Four blank rows shown before the first favorite, so the marquee starts on empty space.
     */
    private ArrayList<CommentData> topPlaceholders;
    private ArrayList<CommentData> bottomPlaceholders;

    /**
     * Builds four empty comments flagged as empty; their IDs are the current time plus 0 to 3, so
     * the four differ from one another.
     */
    private void addTopPlaceholders() {
        for (int i = 0; i < 4; i++) {
            CommentData commentData = new CommentData();
            commentData.setCommentId(System.currentTimeMillis() + i);
            commentData.setContent("");
            commentData.setEmpty(true);
            SparseArray<CommentData> sparseArray = new SparseArray<>();
            sparseArray.put(0, commentData);
            topPlaceholders.add(commentData);
        }
    }

    /**
     * Same as the top set, but added after the last favorite only when looping is off.
     */
    private void addBottomPlaceholders() {
        for (int i = 0; i < 4; i++) {
            CommentData commentData = new CommentData();
            commentData.setCommentId(System.currentTimeMillis() + i);
            commentData.setContent("");
            commentData.setEmpty(true);
            SparseArray<CommentData> sparseArray = new SparseArray<>();
            sparseArray.put(0, commentData);
            bottomPlaceholders.add(commentData);
        }
    }

    CommentMarqueeAdapter(CommentMarqueeView marqueeView) {
        this.marqueeView = marqueeView;
        this.loopEnabled = AppConfig2.getMarqueeLoopMode() == 1;
        this.displayMetrics = marqueeView.getContext().getResources().getDisplayMetrics();
        // The cast relies on CommentMarqueeView installing a CommentMarqueeLinearLayoutManager in
        // its constructor, so this adapter must be built for that view.
        layoutManager = (CommentMarqueeLinearLayoutManager) marqueeView.getLayoutManager();
        favoriteComments = new SparseArray<>();
        commentGroups = new LongSparseArray<>();
        shownCommentIds = new ArrayList<>();
        topPlaceholders = new ArrayList<>(4);
        bottomPlaceholders = new ArrayList<>(4);
        addTopPlaceholders();
        if (!loopEnabled) {
            addBottomPlaceholders();
        }
    }

    CommentMarqueeAdapter(CommentMarqueeView marqueeView, LongSparseArray<SparseArray<CommentData>> groups, SparseArray<CommentData> comments) {
        this(marqueeView);
        // Replaces the empty collections made by the chained constructor with the caller's
        // references, so later changes by the caller show up here.
        this.favoriteComments = comments;
        this.commentGroups = groups;
    }

    /**
     * Measures one row only while the cached width is unset. It first uses the text view of the
     * last fully visible row; failing that, it takes the screen width minus 5 dp per side. For
     * example, 1080 px at density 3 gives 1080 - 30 = 1050.
     */
    private void computeMarqueeWidth() {
        if (marqueeWidth <= 0) {
            int lastComplete = layoutManager.findLastCompletelyVisibleItemPosition();
            if (lastComplete >= 0) {
                CommentMarqueeHolder holder = (CommentMarqueeHolder) marqueeView.findHolderAt(lastComplete);
                marqueeWidth = holder.textView.getWidth();
            }
            if (marqueeWidth <= 0) {
                //No visible item could be measured, so estimate the width from the screen width
                TextView tv = (TextView) LayoutInflater.from(marqueeView.getContext())
                    .inflate(R.layout.comment_marq_item, null, false).findViewById(R.id.comment_marq_item);
                float padding = 5 * displayMetrics.density;
                marqueeWidth = (int) (displayMetrics.widthPixels - padding * 2f);
            }
        }
    }

    /**
     * Fits a comment into roughly two rows. It trims the text, appends one space and budgets 2 ×
     * rowWidth − 60 − the width of the formatted like count. If the text is wider, it sums
     * per-character widths until they reach budget − 60 and cuts one character before that point.
     * For example, row width 500 and count width 20 give a budget of 920 and a cut near 860 px.
     * Marks the comment as tail so bindHolder styles it; paint must already be set by
     * onCreateViewHolder.
     */
    private CommentData truncateContent(CommentData comment) {
        comment.setContent(comment.getContent().trim() + " ");
        String content = comment.getContent();
        int diggNum = comment.getDiggNum();
        String numStr;
        float numWidth = 0;
        if (diggNum > 0) {
            numStr = NumberFormatter.format(diggNum);
            numWidth = paint.measureText(numStr);
        }

        if (marqueeWidth <= 0) {
            computeMarqueeWidth();
        }
        int avaiable = (int) (marqueeWidth * 2 - 60 - numWidth);

        float contentWidth = paint.measureText(content);
        if (contentWidth > avaiable) {
            float restWidth = avaiable;
            float width = 0;
            int start = 0;
            char curChar;
            for (; start < content.length(); start++) {
                curChar = content.charAt(start);
                width += paint.measureText(String.valueOf(curChar));
                // Stepping back one character keeps the retained text below the limit that was
                // just crossed.
                if (width >= restWidth - 60) {
                    start--;
                    break;
                }
            }
            // If the very first character already overflows, start ends at -1 or 0 and the content
            // is left as it is.
            if (start > 0) {
                comment.setContent(content.substring(0, start));
            }
        }
        comment.setTail(true);
        return comment;
    }

    @Override
    public CommentMarqueeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_marq_item, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.comment_marq_item);
        // The first inflated row supplies the shared Paint; every row uses the same layout, so its
        // measurements hold for all rows.
        if (paint == null) {
            paint = textView.getPaint();
        }
        return new CommentMarqueeHolder(view);
    }

    private void bindHolder(final CommentMarqueeHolder holder, int position) {
        int topDataSize = topPlaceholders.size();
        int bottomDataSize = bottomPlaceholders.size();
        int favouriteSize = favoriteComments.size();
        holder.position = position;

        if (position < topDataSize) {
            holder.comment = topPlaceholders.get(position);
        }

        // End of content: with F favorites, looping ends at 4 + F and non-looping at 8 + F. For
        // example, F = 3 without looping gives top rows 0–3, favorites 4–6, bottom rows 7–10, and
        // the end from 11.
        if (position >= (loopEnabled ? topDataSize + favouriteSize : topDataSize + favouriteSize + bottomDataSize)) {
            // Past the end a fresh empty comment is attached, so the row is blank and
            // postCommentEvent ignores it.
            if (!loopEnabled) {
                holder.textView.setText("");
                CommentData commentData = new CommentData();
                commentData.setCommentId(System.currentTimeMillis());
                commentData.setContent("");
                holder.comment = commentData;
                holder.comment.setEmpty(true);
            }

            // Reaching the end halts the marquee and reports it; the return skips all styling.
            marqueeView.stopMarquee();
            if (feedListener != null) {
                feedListener.onMarqueeEnd();
            }
            return;
        }
        if (!loopEnabled) {
            if (position >= topDataSize + favouriteSize && position < topDataSize + favouriteSize + bottomDataSize) {
                holder.comment = bottomPlaceholders.get(position - favouriteSize - topDataSize);
            }
        }
        if (position < topDataSize + favouriteSize && position >= topDataSize) {
            // SparseArray.get looks up by key, not index, so this relies on keys matching display
            // offsets.
            holder.comment = favoriteComments.get(position - topDataSize);
        }

        final CommentData comment = holder.comment;
        SpannableString ss;
        String content = comment.getContent();

        // Placeholders have empty content and are shown blank with no click spans.
        if (TextUtils.isEmpty(content)) {
            holder.textView.setText("");
            return;
        }

        // Only comments that went through truncateContent (tail) and have a positive floor get
        // click spans; all others are set as plain text.
        if (comment.isTail() && comment.getFloor() > 0) {
            // start is the content length. The last content character (normally the space added by
            // truncateContent) is the like target, and everything before it opens the comment.
            int start = comment.getContent().length();
            int end = start - 1;

            //白色
            String itemColor = "#FFFFFFFF";
            // Rows from this device use a different text colour from the white default.
            if (comment.isThisDevice()) {
                //橙色
                itemColor = "#FFFF9F00";
            }

            // With likes, the formatted count is appended and drawn with an icon. For example,
            // content "nice " with 12 likes gives "nice 12": icon over 5–7, like span over 4–7,
            // detail span over 0–4 and colour over 0–5.
            if (comment.getDiggNum() > 0) {
                String text = NumberFormatter.format(comment.getDiggNum());
                int wordLen = text.length();
                text = content + NumberFormatter.format(comment.getDiggNum());
                ss = applyIconSpan(new SpannableString(text), text.length() - wordLen, text.length());
                ss = applyStyle(ss, end, start, comment.isThisDevice(), comment.isIs_favorite());
                int lastP = text.length() - wordLen - 1;
                if (text.length() > lastP) {
                    //是否被赞
                    ClickableColorSpan span = new ClickableColorSpan(Color.parseColor("#FFFFFFFF"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stops scrolling before the request; the error path of toggleFavorite
                            // schedules a scroll again after 500 ms.
                            if (marqueeView.isScrollEnabled())
                                marqueeView.stopMarquee();
                            toggleFavorite(comment, position, true);
                        }
                    });
                    ss.setSpan(span, lastP, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (start > 1) {
                    ClickableColorSpan span2 = new ClickableColorSpan(Color.parseColor(itemColor), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            postCommentEvent(comment);
                        }
                    });
                    ss.setSpan(span2, 0, start - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ss.setSpan(new ForegroundColorSpan(Color.parseColor(itemColor)), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                // Without likes, only the last character toggles the like.
                ss = applyStyle(new SpannableString(content), start - 1, start, comment.isThisDevice(), comment.isIs_favorite());
                if (start > 0) {
                    //点赞
                    ClickableColorSpan span = new ClickableColorSpan(Color.parseColor("#FFFFFFFF"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (marqueeView.isScrollEnabled())
                                marqueeView.stopMarquee();
                            toggleFavorite(comment, position, true);
                        }
                    });
                    ss.setSpan(span, start - 1, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (start > 1) {
                    //评论详情
                    ClickableColorSpan span2 = new ClickableColorSpan(Color.parseColor(itemColor), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            postCommentEvent(comment);
                        }
                    });
                    ss.setSpan(span2, 0, start - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ss.setSpan(new ForegroundColorSpan(Color.parseColor(itemColor)), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // LinkMovementMethod is needed for ClickableSpan taps to reach their listeners; the
            // transparent highlight hides the tap highlight.
            holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
            holder.textView.setText(ss);
            holder.textView.setHighlightColor(0x00000000);
        } else {
            holder.textView.setText(content);
        }
    }

    private SpannableString applyStyle(SpannableString ss, int start, int end, boolean itself, boolean favoured) {
        return ss;
    }

    /**
     * The icon span covers the like-count characters; EXCLUSIVE_INCLUSIVE means text inserted at
     * its end would join the span.
     */
    private SpannableString applyIconSpan(SpannableString ss, int start, int end) {
        ss.setSpan(new IconSpan(14, displayMetrics), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * Sends the opposite of the comment's current like state, then on success updates the local
     * count and flag and rebinds that row. Liking re-runs truncateContent, because the added or
     * longer count changes the text budget; unliking clamps the count at 0. When callback is true,
     * an event chosen by the top activity announces the new state. Both outcomes report the
     * elapsed time since start to LoadLogger.
     */
    private void toggleFavorite(final CommentData data, final int position, final boolean callback) {
        final FeedFavoriteCommentReq req = new FeedFavoriteCommentReq(data.getCommentId(), !data.isIs_favorite());
        String json = new Gson().toJson(req);
        Call<BaseRsp> call = MainApplication.getInstance().getHttpManager().getApi().favoriteComment(json);
        final long start = System.currentTimeMillis();
        RspCall rspCall = new RspCall(FeedFavoriteCommentRsp.class) {
            @Override
            public void onReturn(Object feedFavoriteCommentRealRsp) {
                // The generic response is cast to RealRsp and handed to onSuccess.
                onSuccess((RealRsp) feedFavoriteCommentRealRsp);
            }

            public void onSuccess(RealRsp<FeedFavoriteCommentRsp> feedFavoriteCommentRealRsp) {
                if (req.isToggle_on()) {
                    data.setDiggNum(data.getDiggNum() + 1);
                    data.setIs_favorite(true);
                    truncateContent(data);
                } else {
                    int num = data.getDiggNum() - 1;
                    if (num < 0) {
                        num = 0;
                    }
                    data.setDiggNum(num);
                    data.setIs_favorite(false);
                }
                // position was captured at bind time, so the refreshed row is the one the tap came
                // from.
                notifyItemChanged(position);

                if (callback) {
                    if (MyVideoActivity.class.getCanonicalName()
                                             .equals(DeviceStateUtil.getTopActivityName(MainApplication.getInstance()))) {
                        EventBus.getDefault().post(new MyVideoFavoriteEvent(data.isIs_favorite()));
                    } else {
                        EventBus.getDefault().post(new FloatCommentLikeEvent(data.isIs_favorite()));
                    }
                }
                LoadLogger.getInstance().report(EMConstant.WebLoadSource.success, "api/comment/favorite_comment/", start);
            }

            @Override
            public void onError(Throwable throwable) {
                // Resumes the marquee that the tap stopped, since no rebind happens on failure.
                marqueeView.scrollDelayed(500);
                LoadLogger.getInstance().report(EMConstant.WebLoadSource.fail, "api/comment/favorite_comment/", start);
            }
        };
        MainApplication.getInstance().getHttpManager().enqueue(call, rspCall);
    }

    /**
     * Tapping the comment text always stops scrolling, even on blank rows; null and placeholder
     * comments then post nothing. The event type depends on whether MyVideoActivity is on top.
     */
    private void postCommentEvent(CommentData data) {
        if (marqueeView.isScrollEnabled()) {
            marqueeView.stopMarquee();
        }
        if (data == null || data.isEmpty()) {
            return;
        }

        String event = DeviceStateUtil.getTopActivityName(marqueeView.getContext());
        if (event.equals(MyVideoActivity.class.getCanonicalName())) {
            EventBus.getDefault().post(new MyVideoCommentEvent(data.getCommentId()));
        } else {
            EventBus.getDefault().post(new CommentEvent(data.getCommentId()));
        }
    }

    /**
     * After binding, records each type-1 comment with a non-negative ID once, building the list of
     * comments bound so far.
     */
    public void bindItem(CommentMarqueeHolder holder, int position) {
        this.bindHolder(holder, position);
        if (holder.comment != null && holder.comment.getCommentId() >= 0
            && holder.comment.getCommentType() == 1 &&
            !shownCommentIds.contains(holder.comment.getCommentId())) {
            shownCommentIds.add(holder.comment.getCommentId());
        }
    }

    public void bindItemWithPayloads(CommentMarqueeHolder holder, int position, List<Object> payloads) {
        // The base implementation forwards to onBindViewHolder(holder, position), so payload
        // updates rebind the whole row through bindItem.
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Runs as each row leaves the window. It looks at the row after the first fully visible one
     * and schedules the next scroll step in 500 ms unless that row shows no text, so the marquee
     * halts on blank rows.
     */
    public void onItemDetached(CommentMarqueeHolder holder) {
        // 逻辑为 滚动时，获取下一个holder，如果下一个是空，就不再继续滚动
        if (marqueeView != null) {
            // 当前位置
            int currentPosition = layoutManager.findFirstCompletelyVisibleItemPosition();

            // 下一个 item 的 holder
            CommentMarqueeHolder nextHolder = (CommentMarqueeHolder) marqueeView.findHolderAt(currentPosition + 1);

            // A missing next holder returns early and also skips checkLoadMore.
            if (nextHolder == null) {
                return;
            }

            // When looping, scrolling continues only while the row two ahead is still a favorite.
            // With 5 favorites the last favorite sits at 8, so current positions up to 6 qualify.
            if (!loopEnabled || currentPosition + 2 <= favoriteComments.size() + topPlaceholders.size() - 1) {
                if ("".equals(nextHolder.textView.getText().toString())) {
                    // 下一个holder是空的
                } else { // 下一个不是空
                    marqueeView.scrollDelayed(500);
                }
            }

            // Uses the detached row's bound position, not the visible one.
            checkLoadMore(holder.position);
        }
    }

    /**
     * When armed, asks for more comments once ten or fewer remain beyond position, passing the cid
     * of the comment under key 0. For example, 30 favorites at position 22 leave 8, which triggers
     * it. The flag is then cleared, so it fires once until armed again.
     */
    private void checkLoadMore(int position) {
        if (!awaitingCallback) {
            return;
        }
        int comments = favoriteComments.size() - position;
        if (comments < 0) comments = 0;
        if (comments <= 10) {
            if (cidCallback != null && favoriteComments.size() > 0) {
                long cid = favoriteComments.get(0).getCid();
                cidCallback.onCid(cid);
                awaitingCallback = false;
            }
        }
    }

    @Override
    public void onBindViewHolder(CommentMarqueeHolder holder, int position) {
        this.bindItem(holder, position);
    }

    @Override
    public void onBindViewHolder(CommentMarqueeHolder holder, int position, List<Object> payloads) {
        this.bindItemWithPayloads(holder, position, payloads);
    }

    @Override
    public void onViewDetachedFromWindow(CommentMarqueeHolder holder) {
        this.onItemDetached(holder);
    }

    /**
     * The count is unbounded so RecyclerView keeps requesting rows; bindHolder detects the real
     * end and stops the marquee.
     */
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }
}
