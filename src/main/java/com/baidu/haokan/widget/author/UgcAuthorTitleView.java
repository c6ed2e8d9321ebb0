/*
 * Shows an author's name followed by a row of medal badges, and hides itself when there is no
 * author, or when there is no name and no medals. setData stores the author and error flag, styles
 * the name, clears the medal row and rebuilds it with one inflated badge per non-null medal.
 * bindMedal loads a badge's icon, makes a click open the medal's target scheme and log the click,
 * then styles the badge's label. applySkin reuses the error flag from the last setData call.
 */
package com.baidu.haokan.widget.author;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.AuthorInfo;
import com.baidu.haokan.app.feature.subscribe.author.AuthorLogHelper;
import com.baidu.haokan.app.view.search.FlowLayout;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.rm.utils.DisplayUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

public class UgcAuthorTitleView extends FlowLayout {
    public FlowLayout medalLayout;
    public TextView nameView;
    /**
     * Last author passed to setData; bindMedal reads its id for the click and display logs, and
     * uses "" when it is null.
     */
    public AuthorInfo mAuthorEntity;
    /**
     * Picks the muted name style (18, color_tx6) over the normal one (24, color_tx2), both in
     * setData and in applySkin.
     */
    public boolean mError;

    public UgcAuthorTitleView(Context context) {
        super(context);
        init(context);
    }

    public UgcAuthorTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UgcAuthorTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates into this view itself, so the name view and medal row become children and the
        // lookups below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_ugc_author_title, this);
        nameView = this.findViewById(R.id.ugc_author_name);
        medalLayout = this.findViewById(R.id.ugc_author_medal_layout);
    }

    public void setData(AuthorInfo mAuthorEntity, boolean error) {
        this.mAuthorEntity = mAuthorEntity;
        this.mError = error;
        if (mAuthorEntity == null) {
            setVisibility(GONE);
        } else {
            // Hides only when the name is empty and there are no medals, whether honor is null,
            // its list is null or the list is empty; an empty name with one medal still shows.
            if (TextUtils.isEmpty(mAuthorEntity.name) && (mAuthorEntity.honor == null || mAuthorEntity.honor.getMedals() == null || mAuthorEntity.honor.getMedals().size() <= 0)) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                if (mError) {
                    // setTextSize with a plain number uses sp units.
                    nameView.setTextSize(18);
                    nameView.setTextColor(getResources().getColor(R.color.color_tx6));
                } else {
                    nameView.setTextSize(24);
                    nameView.setTextColor(getResources().getColor(R.color.color_tx2));
                }
                nameView.setText(mAuthorEntity.name);
                // Clearing first stops badges from an earlier author piling up when the view is
                // bound again.
                medalLayout.removeAllViews();
                if (mAuthorEntity.honor != null && mAuthorEntity.honor.getMedals() != null && mAuthorEntity.honor.getMedals().size() > 0) {
                    addMedals(mAuthorEntity.honor.getMedals());
                }
            }
        }
    }

    private void addMedals(ArrayList<Medal> medals) {
        if (medals != null && medals.size() > 0) {
            for (int i = 0; i < medals.size(); i++) {
                View v = createMedalView(medals.get(i));
                if (v != null) {
                    medalLayout.addView(v);
                }
            }
        }
    }

    private View createMedalView(Medal medal) {
        if (medal == null) {
            return null;
        }
        // The badge is inflated without a parent, so its layout params are set by hand; the 6dp
        // right margin spaces neighbouring badges apart.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_medal, null);
        MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.rightMargin = DisplayUtils.dip2pix(getContext(), 6);
        v.setLayoutParams(params);
        bindMedal(medal, v);
        return v;
    }

    public void bindMedal(final Medal medal, View medalView) {
        TextView medalNameTv = medalView.findViewById(R.id.medal_name);
        ImageView mImageView = medalView.findViewById(R.id.medal_icon);
        ImageView arrowImageView = medalView.findViewById(R.id.medal_arrow);
        // Both callbacks return false, so Glide still sets the loaded drawable on the view itself.
        ImageLoaderUtil.displayImage(medal.getIconUrl(), mImageView, new RequestOptions(), new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                // Animated medal icons play only once
                if (resource instanceof GifDrawable) {
                    ((GifDrawable) resource).setLoopCount(1);
                }
                return false;
            }
        });

        // Read once at bind time, so the click log later uses the author that was set when this
        // badge was bound.
        final String authorId = mAuthorEntity == null ? "" : mAuthorEntity.id;
        medalView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new SchemeBuilder(medal.getTarget()).handle(UgcAuthorTitleView.this.getContext());
                AuthorLogHelper.sendMedalClickLog("medal", authorId, medal.getMedalId());
            }
        });
        // A medal without text shows only its icon, and returning here also skips the display log
        // for it.
        if (TextUtils.isEmpty(medal.getText())) {
            medalNameTv.setVisibility(GONE);
            arrowImageView.setVisibility(GONE);
            return;
        }
        if (!TextUtils.isEmpty(medal.getArrowImgUrl())) {
            arrowImageView.setVisibility(VISIBLE);
            ImageLoaderUtil.displayImage(getContext(), medal.getArrowImgUrl(), arrowImageView, new RequestOptions());
        }

        AuthorLogHelper.sendMedalDisplayLog("medal", "authordetail", authorId, medal.getMedalId());
        medalNameTv.setVisibility(VISIBLE);
        medalNameTv.setText(medal.getText());

        try {
            int colorStart;
            int colorEnd;
            String prefixStart = "";
            String prefixEnd = "";
            String prefixfntColor = "";
            // Colors may arrive without a leading '#', so one is added; for example "FF6600" is
            // parsed as "#FF6600". A null or unparseable color throws into the catch below.
            // Because the label's text color is set before the background, a failure in the start
            // or end color leaves both unset, and a failure in the text color leaves the
            // background unset.
            if (!medal.getColorStart().startsWith("#")) {
                prefixStart = "#";
            }
            if (!medal.getColorEnd().startsWith("#")) {
                prefixEnd = "#";
            }
            if (!medal.getTextColor().startsWith("#")) {
                prefixfntColor = "#";
            }
            colorStart = Color.parseColor(prefixStart + medal.getColorStart());
            colorEnd = Color.parseColor(prefixEnd + medal.getColorEnd());
            medalNameTv.setTextColor(Color.parseColor(prefixfntColor + medal.getTextColor()));
            int[] colors = new int[]{colorStart, colorEnd};

            int r = DisplayUtils.dip2pix(getContext(), 10);

            // Only the right-hand corners are rounded
            float[] radio = new float[]{0, 0, r, r, r, r, 0, 0};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            gd.setCornerRadii(radio);
            gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            medalNameTv.setBackground(gd);
        } catch (Exception e) {

        }
    }

    public void applySkin() {
        // Re-applies the name color through the skin helper, using the same error-based choice as
        // setData.
        SkinViewUtils.setTextColor2(getContext(), nameView, mError ? R.color.color_tx6 : R.color.color_tx2);
    }
}
