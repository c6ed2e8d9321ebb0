/*
 * Shows a Crius-templated popup over an immersive ad video. bindModel resets the state, stores the
 * model as the view tag and renders the crius_pop template. update is then called with the play
 * time and fades the popup in once the popover's show time is reached. Close and href clicks
 * report back through PopViewListener, and the download component is bound to the tagged model.
 * The fields shown, showAnim and hideAnim act as guards so each fade runs once until
 * dismissPopView clears them.
 */
package com.baidu.fc.sdk.immersive.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.devkit.TouchExpandUtils;
import com.baidu.fc.res.R;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.fc.sdk.AdSectorRectangleDownloadView;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.ImmersiveDownloadHolder;
import com.baidu.fc.sdk.crius.CriusDataModel;
import com.baidu.fc.sdk.crius.view.ApkDownloadView;
import com.baidu.fc.sdk.immersive.model.AdImmersiveModel;
import com.baidu.fc.sdk.immersive.model.PopoverModel;
import com.baidu.searchbox.crius.parser.CriusData;

import java.util.Map;

public class AdCriusPopView extends AdCriusBaseView<CriusData> implements View.OnClickListener, PopViewHost<View> {

    public PopViewListener popViewListener;
    public boolean shown = false;
    /**
     * A non-null showAnim means a fade-in has started and blocks another; a non-null hideAnim
     * blocks another fade-out. dismissPopView clears both, and hideWithAnim also clears showAnim.
     */
    public Animation showAnim;
    public Animation hideAnim;

    public AdCriusPopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This runs after the base constructor has created render, so the setting is in place
        // before any rendering.
        render.setIgnoreImageNightMode(true);
    }

    public AdCriusPopView(Context context) {
        this(context, null);
    }

    public AdCriusPopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void showWithAnim() {
        // The guard makes the fade-in start once; update calls at 5000 and 5100 ms start a single
        // animation.
        if (showAnim != null) {
            return;
        }
        showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.ad_pop_view_fade_in);
        showAnim.setDuration(480);
        this.setVisibility(VISIBLE);
        startAnimation(showAnim);
        if (popViewListener != null) {
            popViewListener.onDismiss();
        }
        shown = true;
    }

    @Override
    public void showMessage(String message) {
        // This acts only while the view is not GONE. It hides at once without animation and leaves
        // showAnim set, so no new fade-in starts until dismissPopView runs.
        if (getVisibility() == GONE) {
            return;
        }
        shown = false;
        setVisibility(GONE);
        if (popViewListener != null) {
            popViewListener.onTipClick(message);
        }
    }

    public void hideWithAnim(String message) {
        // showAnim is cleared but shown stays true, so update does not show the popup again;
        // hideAnim stays set after the fade, so repeated hides are ignored until dismissPopView.
        showAnim = null;
        if (hideAnim != null) {
            return;
        }
        if (popViewListener != null) {
            popViewListener.onTipClick(message);
        }
        hideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.ad_pop_view_fade_out);
        hideAnim.setDuration(480);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility becomes GONE only at the end, so the fade-out stays visible while it
                // plays.
                AdCriusPopView.this.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(hideAnim);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_crius_pop_view;
    }

    @Override
    public int getRootViewId() {
        return R.id.ad_crius_root_view;
    }

    @Override
    public int getContainerViewId() {
        return R.id.ad_crius_container_view;
    }

    @Override
    public void onRendered(CriusData data) {
        View view = render.getViewByComponent("closead");
        if (view instanceof ImageView) {
            Drawable closeImage = getResources().getDrawable(R.drawable.ad_pop_close_btn);
            if (closeImage != null) {
                ((ImageView) view).setImageDrawable(closeImage);
            }
            view.setOnClickListener(this);
        }
        bindDownload();
    }

    private void bindDownload() {
        View downloadView = render.getViewByComponent("download");
        // Each check returns silently. The component must be an ApkDownloadView with an
        // ImmersiveDownloadHolder, and the tag must be a model with download info, which bindModel
        // sets before rendering.
        if (!(downloadView instanceof ApkDownloadView)) {
            return;
        }
        ApkDownloadView apkDownloadView = (ApkDownloadView) downloadView;
        if (!(apkDownloadView.getApkDownloadViewHolder() instanceof ImmersiveDownloadHolder)) {
            return;
        }
        if (!(getTag() instanceof AdBaseModel) || ((AdBaseModel) getTag()).getAdDownload() == null) {
            return;
        }
        ImmersiveDownloadHolder downloadViewHolder = (ImmersiveDownloadHolder) apkDownloadView.getApkDownloadViewHolder();
        // A click on the download button marks the tagged model so that autoplay is held back.
        downloadViewHolder.setClickInterceptor(new ImmersiveDownloadHolder.AutoPlayBlockListener() {
            @Override
            public void onBlockAutoPlay() {
                if (getTag() instanceof AdImmersiveModel) {
                    ((AdImmersiveModel) getTag()).hasClickToBlockAutoPlay = true;
                }
            }
        });
        // The real download view is cast without a check, so the holder's view must be an
        // AdSectorRectangleDownloadView.
        AdSectorRectangleDownloadView downloadView1 = (AdSectorRectangleDownloadView) apkDownloadView.getRealDownloadView();
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(getResources().getColor(R.color.ad_color_bg14));
        // The background is a rounded shape whose 8dp corner radius is converted to pixels with
        // the app context.
        gradientDrawable.setCornerRadius(DensityUtils.dip2px(AdEnvironment.instance.get().getContext(), 8));
        downloadView1.setBackground(gradientDrawable);
        downloadViewHolder.bind(getContext(), (AdBaseModel) getTag());
    }

    public void setContainer(ViewGroup container, ViewGroup.LayoutParams params) {
        if (container == null) {
            return;
        }
        // The view is detached from any current parent first, because ViewGroup.addView rejects a
        // child that already has a parent.
        View parent = (View) this.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        if (params != null) {
            container.addView(this, params);
        } else {
            container.addView(this);
        }
        // After each move the popup starts hidden; update makes it visible.
        setVisibility(GONE);
    }

    @Override
    public void setPopViewListener(PopViewListener listener) {
        this.popViewListener = listener;
    }

    @Override
    public void bindModel(AdImmersiveModel adImmersiveModel) {
        // The container is cleared before any early return, so a previous ad's template never
        // stays on screen.
        clearContent();
        if (adImmersiveModel == null || adImmersiveModel.adImmersivePopoverModel == null) {
            setVisibility(GONE);
            return;
        }
        // The tag is set before rendering because onRendered and bindDownload read it.
        setTag(adImmersiveModel);
        CriusDataModel.CriusItem criusPopData = findCriusPop(adImmersiveModel.adImmersivePopoverModel);
        if (criusPopData == null) {
            setVisibility(GONE);
            return;
        }
        renderData(criusPopData.criusData, false);
        adjustCloseButtonPadding();
        // Resets the animation guards and shown so the new ad can fade in from the start.
        dismissPopView();
    }

    /**
     * Returns null unless the popover has a criusMap entry under "crius_pop" with non-null
     * criusData.
     */
    private CriusDataModel.CriusItem findCriusPop(PopoverModel popover) {
        if (popover.criusPopData == null ||
                popover.criusPopData.criusMap == null) {
            return null;
        }
        CriusDataModel.CriusItem pop = popover.criusPopData.criusMap.get("crius_pop");
        if (pop == null ||
                pop.criusData == null) {
            return null;
        }
        return pop;
    }

    @Override
    public void update(int playTime) {
        if (!(getTag() instanceof AdImmersiveModel) ||
                ((AdImmersiveModel) getTag()).adImmersivePopoverModel == null) {
            return;
        }
        CriusDataModel.CriusItem criusPopData = findCriusPop(((AdImmersiveModel) getTag()).adImmersivePopoverModel);
        if (criusPopData == null) {
            return;
        }

        PopoverModel popover = ((AdImmersiveModel) getTag()).adImmersivePopoverModel;
        // show_time is in seconds and playTime in milliseconds. With mShowTime 5 the popup fades
        // in once playTime reaches 5000; a negative show time never shows it.
        boolean isTimeAttenuation = popover.mShowTime >= 0;
        if (isTimeAttenuation && !shown && playTime >= popover.mShowTime * 1000) {
            showWithAnim();
        }
    }

    @Override
    public void dismissPopView() {
        // Cancelling pending animations and nulling them reopens both guards; visibility is not
        // changed here.
        if (showAnim != null) {
            showAnim.cancel();
            showAnim = null;
        }
        if (hideAnim != null) {
            hideAnim.cancel();
            hideAnim = null;
        }
        shown = false;
    }

    private void adjustCloseButtonPadding() {
        View view = render.getViewByComponent("closead");
        if (!(view instanceof ImageView)) {
            return;
        }
        ImageView imageView = (ImageView) view;
        if (imageView.getParent() instanceof View) {
            View parent = (View) imageView.getParent();
            Context context = AdEnvironment.instance.get().getContext();
            // Grows the close button's touch area by 20dp on each side within its parent.
            TouchExpandUtils.setTouchExpansion(parent, imageView,
                    DensityUtils.dip2px(context, 20), DensityUtils.dip2px(context, 20),
                    DensityUtils.dip2px(context, 20), DensityUtils.dip2px(context, 20));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ad_crius_view_close) {
            hideWithAnim("1");
        }
    }

    @Override
    public void onHrefClick(View view, String s, Map<String, String> stringStringMap) {
        if (view.getId() == R.id.ad_crius_view_close) {
            hideWithAnim("1");
            return;
        }
        // The stat area defaults to the hot-area value and is replaced by the component's
        // data-als-stat attribute when that attribute is non-empty.
        String area = Als.Area.HOT_AREA.toString();
        if (stringStringMap != null && !TextUtils.isEmpty(stringStringMap.get("data-als-stat"))) {
            area = stringStringMap.get("data-als-stat");
        }
        if (popViewListener != null) {
            popViewListener.onDialogResult(s, area, false);
        }
    }

    @Override
    public View getPopView() {
        return this;
    }

    public interface CloseListener {
        void close(String message);
    }
}
