/*
 * Binds one VideoEntity to a past-shows list row. It sets the title, in a highlight colour when
 * the entity's vid equals selectedVid, sets the formatted duration, and loads the cover through
 * Glide with rounded corners. Child views are looked up once at construction, so each bind only
 * writes values. setSelectedVid has to be called before a row is bound for that row's colour to
 * reflect the selection.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.glide.RoundedCornersTransformation;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

public class PastShowsItemViewHolder extends BaseViewHolder {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public TextView durationView;
    public ImageView coverImage;
    public TextView mTitleTextView;
    public View shadowView;
    public Context mContext;
    /**
     * Vid of the row to highlight. When it is null no row matches, because equals against null
     * returns false.
     */
    public String selectedVid;

    public PastShowsItemViewHolder(Context context, View itemView) {
        super(itemView);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context, itemView};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.mContext = context;
        // Views are found once here and reused by every later bind.
        initView();
    }


    @Override
    public void onBind(int position, Object entity) {
        // The cast requires entity to be a VideoEntity; any other type throws ClassCastException.
        // The hook check is in bindEntity, not here.
        VideoEntity item = (VideoEntity) entity;
        bindEntity(position, item);

    }

    public void setSelectedVid(String selectedVid) {
        if (!($ic != null &&
                $ic.invokeL(1048578, this, selectedVid) != null)) {
            this.selectedVid = selectedVid;
        }
    }

    private void initView() {
        if (!($ic != null &&
                $ic.invokeV(65537, this) != null)) {
            coverImage = (ImageView) findView(R.id.cover_iv);
            mTitleTextView = (TextView) findView(R.id.title_tv);
            durationView = (TextView) findView(R.id.duration_tv);
            shadowView = findView(R.id.shadow_view);
        }
    }

    public void bindEntity(int position, VideoEntity item) {
        if (!($ic != null &&
                $ic.invokeIL(1048576, this, position, item) != null)) {
            // Converts 2 dp to pixels for the corner radius; for example, a density of 2.0 gives 4
            // px.
            int cornerX = DisplayUtils.dip2pix(mContext, 2);
            mTitleTextView.setText(item.title);
            // item.vid has to be non-null. A null selectedVid gives false, so the row gets the
            // grey colour.
            if (item.vid.equals(selectedVid)) {
                mTitleTextView
                        .setTextColor(ContextCompat.getColor(mContext, R.color.color_ff3a2d));
            } else {
                mTitleTextView
                        .setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
            }
            durationView.setText(TimeUtils.formatSecondsString(item.duration));
            RoundedCornersTransformation roundedCornersTransformation =
                    new RoundedCornersTransformation(cornerX, 0,
                            RoundedCornersTransformation.CornerType.ALL);
            RequestOptions requestOption =
                    new RequestOptions().centerCrop().placeholder(R.drawable.feed_bg).transform(roundedCornersTransformation);
            // Loads the cover as a bitmap with a 200 ms cross-fade. Loading into coverImage lets
            // Glide replace an earlier request on this reused view, so a recycled row does not
            // show the previous cover.
            HaokanGlide.with(mContext).asBitmap().load(item.cover_src).apply(requestOption)
                    .transition(new BitmapTransitionOptions().crossFade(200)).into(coverImage);
        }
    }
}
