/*
 * Shows an immersive feed ad's brand avatar, brand name and title. The layout is chosen once, at
 * construction, by the mode B flag. bind fills the views from AdCommonInfo, using the brand image
 * when a URL exists and a coloured initial letter otherwise. After the title is laid out, a
 * one-shot pre-draw listener sets the panel's top margin from the title's line count.
 */
package com.baidu.haokan.ad.video;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.fc.sdk.AdCommonInfo;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.utils.LineSpaceUtil;
import com.baidu.rm.utils.DisplayUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvidor.elvetor.R;

public class AdImmersiveFeedPanelViewV4Plus extends LinearLayout {

    public TextView descText;
    public SimpleDraweeView headImage;
    /**
     * brandInitialText shows the brand name's first character when there is no brand image URL.
     */
    public TextView brandInitialText, brandNameText;

    public AdImmersiveFeedPanelViewV4Plus(Context context) {
        this(context, null);
    }

    public AdImmersiveFeedPanelViewV4Plus(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this);
        descText = view.findViewById(R.id.desc_tv);
        headImage = view.findViewById(R.id.head_iv);
        brandInitialText = view.findViewById(R.id.ad_brand_tv_random);
        brandNameText = view.findViewById(R.id.brand_name_tv);
        // Fixed at 17dip whatever the layout sets, before the line spacing is applied.
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        LineSpaceUtil.setTextViewLineSpace(descText);
    }

    public int getLayoutId() {
        // Read only when initView inflates, so a later mode change does not swap the inflated
        // layout.
        if (IndexImmersiveMode.isModeBActive()) {//换肤white
            return R.layout.ad_feed_immersive_panel_view_v4plus_white;
        } else {
            return R.layout.ad_feed_immersive_panel_view_v4plus;
        }
    }

    public void bind(AdCommonInfo item) {
        // A null item hides the panel and leaves the earlier contents in place.
        if (item == null) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(item.brandUrl)) {
            // CENTER_INSIDE fits the whole logo inside the avatar without cropping.
            headImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
            headImage.setImageURI(Uri.parse(item.brandUrl));
            headImage.setVisibility(View.VISIBLE);
            brandInitialText.setVisibility(GONE);
        } else {
            showInitialAvatar(item);
            headImage.setVisibility(GONE);
            brandInitialText.setVisibility(VISIBLE);
        }
        brandNameText.setText(item.brandName);
        descText.setText(item.title);

        // The title's line count is known only after layout, so it is read just before drawing.
        // The listener removes itself first and runs once per bind.
        descText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                descText.getViewTreeObserver().removeOnPreDrawListener(this);
                // The panel's own layout params are cast to MarginLayoutParams, so its parent must
                // supply margin-capable params.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
                if (IndexImmersiveMode.isModeBActive()) {
                    // A one-line title gets the larger top margin: 80 or 58 dp in mode B, 86 or 63
                    // dp otherwise. For example, a two-line title in the default mode gets 63 dp.
                    if (descText.getLineCount() == 1) {
                        params.topMargin = DisplayUtils.dip2px(getContext(), 80);
                    } else {
                        params.topMargin = DisplayUtils.dip2px(getContext(), 58);
                    }
                } else {
                    if (descText.getLineCount() == 1) {
                        params.topMargin = DisplayUtils.dip2px(getContext(), 86);
                    } else {
                        params.topMargin = DisplayUtils.dip2px(getContext(), 63);
                    }
                }
                setLayoutParams(params);
                // Returning false cancels this draw, so the next frame is drawn with the new
                // margin.
                return false;
            }
        });
    }

    private void showInitialAvatar(AdCommonInfo item) {
        if (!TextUtils.isEmpty(item.brandName)) {
            // The first character of the brand name becomes the avatar letter.
            String text = item.brandName.substring(0, 1);
            if (!TextUtils.isEmpty(text)) {
                brandInitialText.setText(text);
                // mutate() keeps the colour change from reaching other views that share this
                // background. headImageRes is used as a colour resource id.
                GradientDrawable drawable = (GradientDrawable) brandInitialText.getBackground().mutate();
                drawable.setColor(getContext().getResources().getColor(item.headImageRes));
            }
        }
    }
}
