/*
 * Shows a video's tags as clickable chips in a FlowLayout that can be folded to a set number of
 * rows, with a toggle that grows or shrinks the container, and reports displays and clicks through
 * KPILog. setTags builds one chip per usable tag and registers this view as the layout's
 * OnMoreLineListener. onHiddenCount, the callback of that listener, fixes the container height,
 * shows or hides the toggle and sends the display logs. The fields expanded, tags and mVid are
 * shared by setTags, the toggle listener, the loggers and applySkin, so setTags must run before a
 * hidden-count callback can log with the right tags and vid.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.index.entity.TagEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.video.detail.comment.FlowLayout;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoDetailTagsView extends LinearLayout implements FlowLayout.OnMoreLineListener {
    public RelativeLayout tagsContainer;
    public ImageView moreIcon;
    public int horizontalSpace;
    public int verticalSpace;
    public ViewGroup moreLayout;
    public FlowLayout flowLayout;
    public TextView moreText;
    public Context mContext;
    /**
     * Video id attached to every log this view sends; it holds whatever the last setTags passed,
     * null included.
     */
    public String mVid;
    /**
     * Replaced by the caller's list in setTags, so it may become null; each logger checks for null
     * before reading it.
     */
    public List<TagEntity> tags = new ArrayList<>();
    /**
     * True only while the toggle has opened the full list; onHiddenCount resets it to false, and
     * applySkin reads it to pick the toggle icon.
     */
    public boolean expanded = false;

    public VideoDetailTagsView(Context context) {
        super(context);
        init(context);
    }

    public VideoDetailTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoDetailTagsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors end here; the layout is inflated with this view as parent and
     * attached, so findViewById in initView can reach the child views.
     */
    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_video_detail_tags, this, true);
        initView();
    }

    private void initView() {
        tagsContainer = (RelativeLayout) findViewById(R.id.fl_tags_container);
        flowLayout = (FlowLayout) findViewById(R.id.fl_tags);
        moreLayout = (ViewGroup) findViewById(R.id.ll_more);
        moreIcon = (ImageView) findViewById(R.id.iv_tag_more);
        moreText = (TextView) findViewById(R.id.tv_tag_more);
        // 5 dp gaps between chips in both directions, converted to pixels for the screen density.
        horizontalSpace = DisplayUtils.dip2px(mContext, 5);
        verticalSpace = DisplayUtils.dip2px(mContext, 5);
        flowLayout.setSpace(horizontalSpace, verticalSpace);
    }

    /**
     * foldRowCount reaches the flow layout before any chips are added. A null or empty list hides
     * the container and clears the layout.
     */
    public void setTags(List<TagEntity> tags, String vid, int foldRowCount) {
        this.tags = tags;
        this.mVid = vid;
        flowLayout.setFoldLineCount(foldRowCount);
        if (this.tags != null && this.tags.size() > 0) {
            setTagsVisible(true);
            // Old chips and layout state are dropped first, so repeated calls do not stack chips
            // from a previous video.
            flowLayout.removeAllViews();
            flowLayout.reset();
            flowLayout.setOnMoreLineListener(this);
            final int tagCount = this.tags.size();
            for (int i = 0; i < tagCount; i++) {
                final TagEntity entity = this.tags.get(i);
                // A tag needs both text and a jump URL; one missing either gets no chip but stays
                // in tags, so chip positions can differ from list positions used by the loggers.
                if (TextUtils.isEmpty(entity.tagText) || TextUtils.isEmpty(entity.tagJumpUrl)) {
                    continue;
                }

                // Inflated without a parent, so the item root's own layout attributes are not
                // applied; the flow layout supplies params when the view is added.
                View view = LayoutInflater.from(mContext).inflate(R.layout.video_detail_tag_item_layout, null);
                TextView tagTV = (TextView) view.findViewById(R.id.tv_tag);
                if (entity.isTopic) {
                    Drawable drawable = getResources().getDrawable(R.drawable.image_96);
                    // setCompoundDrawables draws nothing without bounds, so the icon is sized to
                    // its minimum width and height first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tagTV.setCompoundDrawables(drawable, null, null, null);
                    tagTV.setTextColor(getResources().getColor(R.color.color_ff4141));
                } else {
                    tagTV.setTextColor(getResources().getColor(R.color.color_333333));
                }
                tagTV.setText(entity.tagText);
                // The listener captures this entity, so each chip logs and opens its own tag; mVid
                // is read at click time, so it reflects the latest setTags.
                tagTV.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (entity.isTopic) {
                            KPILog.sendTopicLogClick("video", mVid, entity.tagText, "detail");
                        } else {
                            logKpiWithLabel("click", "video_label", entity.tagText);
                        }

                        // The jump URL is handled with this view's context only after the click
                        // log is sent.
                        SchemeBuilder schemeBuilder = new SchemeBuilder(entity.tagJumpUrl);
                        schemeBuilder.handle(mContext);
                    }
                });
                flowLayout.addView(view);
            }
        } else {
            setTagsVisible(false);
        }
    }

    /**
     * Hiding also clears the chips and resets the layout, while showing leaves existing chips in
     * place.
     */
    private void setTagsVisible(boolean visible) {
        if (visible) {
            tagsContainer.setVisibility(View.VISIBLE);
        } else {
            flowLayout.removeAllViews();
            flowLayout.reset();
            tagsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A positive count means some tags overflow the folded rows: the container is folded, the
     * toggle appears closed, and a new click listener replaces any earlier one. Zero or less folds
     * the container with no toggle and logs every tag as shown.
     */
    @Override
    public void onHiddenCount(final int count) {
        if (count > 0) {
            // count splits tags by list index: indices below it are logged as shown now, the rest
            // when the toggle opens. With 6 tags and a count of 2, indices 0 and 1 are logged
            // here.
            logVisibleTagsDisplay(count);
            expanded = false;
            foldTagsLayout();
            setMoreButtonState(true, 1);
            logKpi("display", "label_open_btn");
            moreLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Closing restores the fold height and sends both the open-button display log
                    // and the close-button click log.
                    if (expanded) {
                        expanded = false;
                        logKpi("display", "label_open_btn");
                        logKpi("click", "label_close_btn");
                        setMoreButtonState(true, 1);
                        ViewGroup.LayoutParams params = tagsContainer.getLayoutParams();
                        params.height = flowLayout.getFoldHeight();
                        tagsContainer.setLayoutParams(params);
                        requestLayout();
                        invalidate();
                    } else {
                        expanded = true;
                        // Hidden tags are logged on every opening, so toggling repeatedly sends
                        // their display logs again.
                        logHiddenTagsDisplay(count);
                        logKpi("display", "label_close_btn");
                        logKpi("click", "label_open_btn");
                        setMoreButtonState(true, 2);
                        // The open height is the flow layout's last measured height; it is not
                        // measured anew here.
                        int newHeight = flowLayout.getMeasuredHeight();
                        ViewGroup.LayoutParams params = tagsContainer.getLayoutParams();
                        params.height = newHeight;
                        tagsContainer.setLayoutParams(params);
                        requestLayout();
                        invalidate();
                    }
                }
            });
        } else {
            foldTagsLayout();
            setMoreButtonState(false, 1);
            logAllTagsDisplay();
        }
    }

    /**
     * Sets the container to the fold height and hides the text label; the toggle icon is set
     * separately by setMoreButtonState.
     */
    private void foldTagsLayout() {
        ViewGroup.LayoutParams params = tagsContainer.getLayoutParams();
        params.height = flowLayout.getFoldHeight();
        tagsContainer.setLayoutParams(params);
        moreText.setVisibility(View.GONE);
    }

    /**
     * Logs nothing when hiddenCount is at or past the list size.
     */
    private void logHiddenTagsDisplay(int hiddenCount) {
        // Walks from the last index down to and including hiddenCount. For 6 tags and a
        // count of 2, indices 5, 4, 3 and 2 are logged.
        if (tags != null && !tags.isEmpty() && hiddenCount < tags.size()) {
            for (int i = tags.size() - 1; i >= hiddenCount; i--) {
                TagEntity entity = tags.get(i);
                if (!TextUtils.isEmpty(entity.tagText)) {
                    logKpiWithLabel("display", "video_label", entity.tagText);
                }
            }
        }
    }

    private void logVisibleTagsDisplay(int visibleCount) {
        // Runs only when visibleCount is below the list size, so a count at or above it logs
        // nothing. Topic tags go to the topic show log instead of the label display log.
        if (tags != null && !tags.isEmpty() && visibleCount < tags.size()) {
            for (int i = 0; i < visibleCount; i++) {
                TagEntity entity = tags.get(i);
                if (!TextUtils.isEmpty(entity.tagText)) {
                    if (entity.isTopic) {
                        KPILog.sendTopicLogshow("video", mVid, entity.tagText, "detail");
                    } else {
                        logKpiWithLabel("display", "video_label", entity.tagText);
                    }
                }
            }
        }
    }

    /**
     * Covers every entry in tags, including ones setTags skipped for lacking a jump URL, since
     * only the text is checked here.
     */
    private void logAllTagsDisplay() {
        if (tags != null && !tags.isEmpty()) {
            for (TagEntity entity : tags) {
                if (!TextUtils.isEmpty(entity.tagText)) {
                    if (entity.isTopic) {
                        KPILog.sendTopicLogshow("video", mVid, entity.tagText, "detail");
                    } else {
                        logKpiWithLabel("display", "video_label", entity.tagText);
                    }
                }
            }
        }
    }

    // state: 1、展开 2、收起
    private void setMoreButtonState(boolean visible, int state) {
        // A visible toggle passes 44 dp to setFristLineRightMargin, a hidden one 15 dp.
        if (visible) {
            moreLayout.setVisibility(View.VISIBLE);
            flowLayout.setFristLineRightMargin(DisplayUtils.dip2px(mContext, 44));
            if (state == 1) {
                moreIcon.setImageResource(R.drawable.image_146);
            } else {
                moreIcon.setImageResource(R.drawable.image_147);
            }
        } else {
            moreLayout.setVisibility(View.GONE);
            flowLayout.setFristLineRightMargin(DisplayUtils.dip2px(mContext, 15));
        }
    }

    /**
     * Re-applies theme colours to the container, the toggle and every chip; the toggle icon
     * follows expanded, so a theme change keeps the open or closed look.
     */
    public void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, tagsContainer, R.color.color_bg1);
        if (expanded) {
            SkinViewUtils.setImageResource2(mContext, moreIcon, R.drawable.image_147);
        } else {
            SkinViewUtils.setImageResource2(mContext, moreIcon, R.drawable.image_146);
        }
        SkinViewUtils.setTextColor2(mContext, moreText, R.color.color_tx6);

        SkinViewUtils.setTextColor2(mContext, flowLayout, R.color.color_tx9);
        // Each chip's tv_tag gets the theme tint and color_tx9, which replaces the colour chosen
        // in setTags, topic chips included.
        if (flowLayout != null && flowLayout.getChildCount() > 0) {
            for (int i = 0; i < flowLayout.getChildCount(); i++) {
                View child = flowLayout.getChildAt(i);
                if (child != null) {
                    TextView tagTV = (TextView) child.findViewById(R.id.tv_tag);
                    SkinViewUtils.applyBackgroundTint(mContext, tagTV, R.color.color_bg6);
                    SkinViewUtils.setTextColor2(mContext, tagTV, R.color.color_tx9);
                }
            }
        }
    }

    /**
     * Display logs carry vid in a JSON object, and a JSON failure is printed and dropped; click
     * logs carry vid as a key-value list. Any other type sends nothing.
     */
    private void logKpi(String type, String source) {
        if ("display".equals(type)) {
            try {
                JSONObject ext = new JSONObject();
                ext.put("vid", mVid);
                KPILog.sendDisplayLog(source, "detail", null, ext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("click".equals(type)) {
            List<AbstractMap.SimpleEntry<String, String>> valueList = new ArrayList<>(2);
            valueList.add(new AbstractMap.SimpleEntry<>("vid", mVid));
            KPILog.sendClickLog(source, null, "detail", null, valueList);
        }
    }

    /**
     * Same split as logKpi with label_name added; the click path passes an empty string where
     * logKpi passes null.
     */
    private void logKpiWithLabel(String type, String source, String label) {
        if ("display".equals(type)) {
            try {
                JSONObject ext = new JSONObject();
                ext.put("label_name", label);
                ext.put("vid", mVid);
                KPILog.sendDisplayLog(source, "detail", null, ext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("click".equals(type)) {
            List<AbstractMap.SimpleEntry<String, String>> valueList = new ArrayList<>(2);
            valueList.add(new AbstractMap.SimpleEntry<>("label_name", label));
            valueList.add(new AbstractMap.SimpleEntry<>("vid", mVid));
            KPILog.sendClickLog(source, "", "detail", null, valueList);
        }
    }
}
