package com.baidu.haokan.newhaokan.view.halo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One option of a halo's vote: the option's text; once the user has voted, a bar as long as the
 * option's share of all votes (of barLength) and the option's count. The option the user chose shows
 * in its own colour.
 */
public class VoteSubView extends FrameLayout implements ItemStateListener {

    private static final int COLOR_BACKGROUND = 0xFFF2F2F2;
    private static final int COLOR_BAR = 0xFFDDDDDD;
    private static final int COLOR_BAR_CHECKED = 0xFFFFD7C2;
    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_TEXT_CHECKED = 0xFFFF4141;

    public View barView;
    public TextView textView;
    public TextView numView;

    public int voteNum;
    public int totalNum;
    public boolean voted;
    public boolean checked;
    public int barLength;

    public VoteSubView(Context context) {
        this(context, null);
    }

    public VoteSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(COLOR_BACKGROUND);
        int padding = dp(12);

        barView = new View(context);
        addView(barView, new LayoutParams(0, LayoutParams.MATCH_PARENT, Gravity.START));

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setPadding(padding, 0, padding, 0);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        numView = new TextView(context);
        numView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        numView.setPadding(padding, 0, padding, 0);
        addView(numView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
        refresh();
    }

    public void setVoteText(String text) {
        textView.setText(text);
    }

    public void setVoteNum(int num) {
        voteNum = num;
        refresh();
    }

    public void setTotalNum(int total) {
        totalNum = total;
        refresh();
    }

    /**
     * Whether the user has voted, whether this is the option they chose, and the votes of all
     * options.
     */
    public void setVoteParams(boolean voted, boolean checked, int total) {
        this.voted = voted;
        this.checked = checked;
        this.totalNum = total;
        refresh();
    }

    /**
     * The item's size (it is at least minWidth x minHeight) and the length of a bar at 100%.
     */
    public void setViewParams(int minWidth, int maxWidth, int minHeight, int maxHeight, int barLength) {
        setMinimumWidth(minWidth);
        setMinimumHeight(minHeight);
        textView.setMaxWidth(maxWidth);
        this.barLength = barLength;
        refresh();
    }

    /**
     * A vote (isVisible true) or its withdrawal on the option view: each option now shows the
     * result; the chosen one counts the new vote. On withdrawal the container puts the counts back.
     */
    @Override
    public void onItemStateChanged(View view, boolean isVisible) {
        if (isVisible && !voted) {
            totalNum++;
            if (view == this) {
                voteNum++;
                checked = true;
            }
        } else if (!isVisible) {
            checked = false;
        }
        voted = isVisible;
        refresh();
    }

    private void refresh() {
        textView.setTextColor(checked ? COLOR_TEXT_CHECKED : COLOR_TEXT);
        numView.setTextColor(checked ? COLOR_TEXT_CHECKED : COLOR_TEXT);
        if (!voted) {
            barView.setVisibility(GONE);
            numView.setVisibility(GONE);
            return;
        }
        numView.setVisibility(VISIBLE);
        numView.setText(String.valueOf(voteNum));
        barView.setVisibility(VISIBLE);
        barView.setBackgroundColor(checked ? COLOR_BAR_CHECKED : COLOR_BAR);
        LayoutParams params = (LayoutParams) barView.getLayoutParams();
        params.width = totalNum > 0 ? (int) ((long) barLength * voteNum / totalNum) : 0;
        barView.setLayoutParams(params);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
