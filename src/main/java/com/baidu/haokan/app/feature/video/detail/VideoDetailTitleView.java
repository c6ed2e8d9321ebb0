/*
 * Builds the title block of a video detail page: a foldable title, an optional description, a
 * right-side link and an arrow that switches between collapsed and expanded states. Callers set
 * the title and the description. Each title set posts updateFoldLayout, which checks the title's
 * overflow and the description text to decide whether the arrow and the container click appear,
 * then resets everything to collapsed. Clicks on the container, or the title's fold callback, run
 * toggleDescriptionState. That method flips descriptionCollapsed, swaps the arrow image, shows or
 * hides the description, toggles the title's expansion and sends describe logs tagged with mVid.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.context.DayNightHelper;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.widget.RoundBackgroundSpan;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class VideoDetailTitleView extends LinearLayout {
    public ImageView arrowView;
    public Context mContext;
    public RelativeLayout mRoot;
    public TextView rightTitleView;
    public VideoDetailFoldableTextView foldableTitle;
    public TextView amountView;
    public TextView releaseTimeView;
    public TextView descriptionView;
    public ViewGroup titleContainer;
    public Pattern digitPattern;
    /**
     * Last title applied. The plain path skips setText when the same title arrives again.
     */
    public String titleText;
    /**
     * True while the description is hidden and the arrow shows image_94. updateFoldLayout sets it
     * back to true, and applySkin reads it to pick the arrow image.
     */
    public boolean descriptionCollapsed = true;
    /**
     * Vid attached to every describe log. Only setVideoDetailDescription sets it, so logs sent
     * before that call carry null.
     */
    public String mVid;

    public VideoDetailTitleView(Context context) {
        super(context);
        init(context);
    }

    public VideoDetailTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoDetailTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared by all three constructors. The layout is inflated into this view before initView,
     * because initView's findViewById lookups need the inflated children.
     */
    private void init(Context context) {
        this.mContext = context;
        digitPattern = Pattern.compile("[0-9]*");
        LayoutInflater.from(mContext).inflate(R.layout.view_video_detail_title, this, true);
        initView();
    }

    private void initView() {
        arrowView = (ImageView) findViewById(R.id.iv_video_detail_title_arrow);
        foldableTitle = (VideoDetailFoldableTextView) findViewById(R.id.detail_title);
        descriptionView = (TextView) findViewById(R.id.tv_video_detail_title_description);
        rightTitleView = (TextView) findViewById(R.id.right_title);
        titleContainer = (ViewGroup) findViewById(R.id.ll_detail_title_container);
        amountView = (TextView) findViewById(R.id.amount_text);
        releaseTimeView = (TextView) findViewById(R.id.release_time);
        mRoot = (RelativeLayout) findViewById(R.id.collapse_layout);

        // A change to the title text reruns updateFoldLayout, so the arrow and margin follow the
        // new content.
        foldableTitle.setOnTextClickListener(new VideoDetailFoldableTextView.OnTextClickListener() {
            @Override
            public void onFoldStateClicked(int isExpanded) {
                toggleDescriptionState();
            }

            @Override
            public void onTextChanged() {
                updateFoldLayout();
            }
        });
    }

    /**
     * A colorId of -1 or an empty prefix selects the plain path; otherwise the title is styled.
     * The fold layout is posted to the title so it runs after a layout pass, when hasOverflow can
     * see the measured lines.
     */
    public void setVideoDetailTitle(String title, int colorId, String prefix) {
        if (colorId != -1 && !TextUtils.isEmpty(prefix)) {
            setStyledTitle(title, colorId, prefix);
        } else {
            // A null or empty title, or one equal to titleText, leaves the text unchanged. The
            // posted fold-layout update still runs.
            if (!TextUtils.isEmpty(title) && !title.equals(titleText)) {
                DayNightHelper.setTextColor(foldableTitle, mContext, R.color.night_mode_text_color, R.color.color_000000);
                titleText = title;
                foldableTitle.setText(title);
            }
        }
        foldableTitle.post(new Runnable() {
            @Override
            public void run() {
                updateFoldLayout();
            }
        });

    }

    /**
     * Events other than "display" and "click" send nothing. Display logs carry vid in a JSON
     * object, and any exception from building it is printed and dropped.
     */
    private void sendDescribeLog(String event, String page) {
        if ("display".equals(event)) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("vid", mVid);
                KPILog.sendDisplayLog(page, "detail", null, obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("click".equals(event)) {
            // Click logs pass vid as a key-value extra instead of JSON.
            List<AbstractMap.SimpleEntry<String, String>> extraList =
                new ArrayList<AbstractMap.SimpleEntry<String, String>>(2);
            extraList.add(new AbstractMap.SimpleEntry<String, String>("vid", mVid));
            KPILog.sendClickLog(page, null, "detail", null, extraList);

        }
    }

    /**
     * The title is parsed as HTML and the prefix is kept literal. The span covers 0 to
     * prefix.length(), so with prefix "HOT" only those 3 characters get the white-text rounded
     * badge on colorId. titleText is updated without an equality check.
     */
    private void setStyledTitle(String title, int colorId, String prefix) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(prefix);
        sb.append(Html.fromHtml(title));
        sb.setSpan(new RoundBackgroundSpan(
                        Color.WHITE,
                        DisplayUtils.sp2px(mContext, 11),
                        colorId,
                        DisplayUtils.dip2px(mContext, 5),
                        DisplayUtils.dip2px(mContext, 5),
                        DisplayUtils.dip2px(mContext, 2.5f),
                        DisplayUtils.dip2px(mContext, 1),
                        DisplayUtils.dip2px(mContext, 0),
                        0,
                        DisplayUtils.dip2px(mContext, 6),
                        DisplayUtils.dip2px(mContext, 3)),
                0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        DayNightHelper.setTextColor(foldableTitle, mContext, R.color.night_mode_text_color, R.color.color_000000);
        titleText = title;
        foldableTitle.setText(sb);
    }

    /**
     * Each call hides the description. An empty title is stored as "", which makes
     * hasDescriptionText return false. Changing the description does not itself rerun
     * updateFoldLayout.
     */
    public void setVideoDetailDescription(String title, String vid) {
        mVid = vid;
        descriptionView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(title)) {
            descriptionView.setText(title);
        } else {
            descriptionView.setText("");
        }
    }

    private void toggleDescriptionState() {
        //箭头不可见时点击无作用
        if (arrowView.getVisibility() != View.VISIBLE) return;
        // Expanding logs a click on the open button and a display of the close button. The
        // description is shown only when it has text, so a title that only overflows expands the
        // title alone.
        if (descriptionCollapsed) {   //展开
            descriptionCollapsed = false;
            sendDescribeLog("click", "describe_open_btn");
            sendDescribeLog("display", "describe_close_btn");
            arrowView.setImageResource(R.drawable.image_95);
            if (hasDescriptionText()) {
                descriptionView.setVisibility(View.VISIBLE);
            }
        } else {
            descriptionCollapsed = true;
            sendDescribeLog("click", "describe_close_btn");
            sendDescribeLog("display", "describe_open_btn");
            arrowView.setImageResource(R.drawable.image_94);
            descriptionView.setVisibility(View.GONE);
        }
        // Runs in both branches, so the title's fold state moves together with
        // descriptionCollapsed after updateFoldLayout has shrunk it.
        foldableTitle.toggleExpand();
    }

    /**
     * An empty value hides the view. Otherwise each call attaches a fresh listener that posts a
     * TabParamBuilder of type 15005 on the default EventBus.
     */
    public void setRightTitle(String rightTitle) {
        if (TextUtils.isEmpty(rightTitle)) {
            rightTitleView.setVisibility(View.GONE);
        } else {
            rightTitleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new TabParamBuilder().setType(15005));
                }
            });
            rightTitleView.setVisibility(View.VISIBLE);
            rightTitleView.setText(rightTitle);
        }
    }

    /**
     * The arrow appears when the title overflows or a description exists. In that case the state
     * is forced back to collapsed, a display log for the open button is sent, and the container
     * becomes clickable.
     */
    private void updateFoldLayout() {
        boolean needCollapse = foldableTitle.hasOverflow();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) foldableTitle.getLayoutParams();
        boolean hasDescription = hasDescriptionText();
        if (needCollapse || hasDescription) {
            sendDescribeLog("display", "describe_open_btn");
            arrowView.setImageResource(R.drawable.image_94);
            arrowView.setVisibility(View.VISIBLE);
            descriptionCollapsed = true;
            descriptionView.setVisibility(View.GONE);
            // The 20dp right margin leaves room for the arrow beside the title text. The else
            // branch sets it back to 0.
            lp.rightMargin = DisplayUtils.dip2px(mContext, 20);
            titleContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleDescriptionState();
                }
            });
        } else {
            arrowView.setVisibility(View.GONE);
            lp.rightMargin = DisplayUtils.dip2px(mContext, 0);
            // Clearing the listener means container clicks do nothing while there is nothing to
            // fold.
            titleContainer.setOnClickListener(null);

        }
        foldableTitle.setLayoutParams(lp);
        // The layout params are applied first, then the title is shrunk. This returns the title to
        // folded, matching the collapsed state set above.
        foldableTitle.shrink();

    }

    private boolean hasDescriptionText() {
        // A null text is read as "", so a missing description counts as empty.
        CharSequence sequence = descriptionView.getText();
        String text = sequence != null ? sequence.toString() : "";
        return !TextUtils.isEmpty(text);
    }

    public void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mRoot, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, foldableTitle, R.color.color_tx2);
        // The arrow is re-picked from descriptionCollapsed, so reskinning keeps the current
        // expanded or collapsed image.
        if (descriptionCollapsed)
            arrowView.setImageResource(R.drawable.image_94);
        else
            arrowView.setImageResource(R.drawable.image_95);
        SkinViewUtils.setTextColor2(mContext, amountView, R.color.color_tx4);
        SkinViewUtils.setTextColor2(mContext, releaseTimeView, R.color.color_tx4);
        SkinViewUtils.setTextColor2(mContext, rightTitleView, R.color.color_tx4);
        SkinViewUtils.setTextColor2(mContext, descriptionView, R.color.color_tx4);
    }
}
