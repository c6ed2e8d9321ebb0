package com.zalretor.record.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.commonlib.WeakHandler;

/**
 * The record button inside RecordView's input area: an icon, a loading circle and a text, built
 * into the area. With the text switch on, the text alternates between the default text and the
 * hint; the switch runs on RecordView's handler.
 */
public class RecordViewHolder {
    public static final String DEFAULT_TEXT = "按住说话";
    public static final String SWITCH_TEXT = "按住录制语音评论";

    public RecordButton recordButton;
    /** The bar that holds the button's views (its style: feed, spring). */
    public RecordTextLayout recordBar;
    /** The tip text of the button, which pages recolour. */
    public TipHolder holder;
    private WeakHandler handler;
    private int audioSwitch;
    private boolean live;
    private boolean switched;
    /** The main feed's button (RecordViewMain) takes the bar's feed style. */
    private boolean feedStyle;

    public RecordViewHolder() {
    }

    public RecordViewHolder(boolean feedStyle) {
        this.feedStyle = feedStyle;
    }

    /** The button's views and the settings it returns to. */
    public static class RecordButton {
        public final RecordConfig config = new RecordConfig();
        public LinearLayout root;
        public ImageView iconView;
        public ProgressBar loadingView;
        public TextView textView;

        /** Shows text; iconVisibility and loadingVisibility are View visibilities. */
        public void setState(String text, int iconVisibility, int loadingVisibility) {
            textView.setText(text);
            iconView.setVisibility(iconVisibility);
            loadingView.setVisibility(loadingVisibility);
        }

        public void resetText() {
            setState(config.defaultText, View.VISIBLE, View.GONE);
            if (config.drawableId != 0) {
                iconView.setImageResource(config.drawableId);
            }
        }
    }

    public static class TipHolder {
        public TextView tipView;
    }

    public static class RecordConfig {
        public String defaultText = DEFAULT_TEXT;
        public int drawableId;
    }

    public void init(Context context, RelativeLayout container, int audioSwitch) {
        this.audioSwitch = audioSwitch;
        RecordButton button = new RecordButton();
        recordBar = new RecordTextLayout(context);
        recordBar.setOrientation(LinearLayout.HORIZONTAL);
        recordBar.setGravity(Gravity.CENTER);
        if (feedStyle) {
            recordBar.setFeedStyle();
        }
        button.root = recordBar;
        button.iconView = recordBar.iconView;
        button.loadingView = recordBar.progressBar;
        button.loadingView.setVisibility(View.GONE);
        button.textView = recordBar.statusText;
        button.textView.setText(button.config.defaultText);
        holder = new TipHolder();
        holder.tipView = button.textView;
        if (container != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(button.root, lp);
        }
        recordButton = button;
    }

    /** In a live room the button shows no icon and never switches its text. */
    public void initLive() {
        live = true;
        if (recordButton != null) {
            recordButton.iconView.setVisibility(View.GONE);
        }
    }

    public void setHandler(WeakHandler handler) {
        this.handler = handler;
    }

    /** Flips the text between the default and the switch hint. */
    public void playSwitchAnim() {
        if (recordButton == null || live || audioSwitch != 1) {
            return;
        }
        switched = !switched;
        final TextView text = recordButton.textView;
        text.animate().alpha(0f).setDuration(150).withEndAction(() -> {
            text.setText(switched ? SWITCH_TEXT : recordButton.config.defaultText);
            text.animate().alpha(1f).setDuration(150).start();
        }).start();
    }

    public void stopSwitchAnim() {
        if (recordButton != null) {
            recordButton.textView.animate().cancel();
            recordButton.textView.setAlpha(1f);
        }
    }

    public void reset() {
        switched = false;
        if (recordButton != null) {
            recordButton.resetText();
            if (live) {
                recordButton.iconView.setVisibility(View.GONE);
            }
        }
    }
}
