/*
 * RecyclerView holder for one tile in a short-video recommendation row: it shows a rounded cover,
 * a duration or series label and a title, and reports taps to a VideoStateListener. The
 * constructor looks up the child views once. bind fills them from position i of the given list. A
 * tap preloads the item's blurred cover and then passes the row index and position to the
 * listener. A static Interceptable hook can take over any method, and the original body is skipped
 * when the hook returns non-null.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.downloader.preload2.CoverPreloader;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.bumptech.glide.load.engine.GlideException;
import com.lorvidor.elvetor.R;

import java.util.List;

public class IndexShortRecommendViewHolder extends RecyclerView.ViewHolder {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public Context context;
    public ImageView image;
    /**
     * Null until setListener is called; until then a tap only preloads the cover.
     */
    public VideoStateListener listener;
    public TextView durationText;
    public MTextView titleText;
    public ConstraintLayout rootLayout;

    /**
     * These static accessors let the anonymous click listener created in bind read the context and
     * listener.
     */
    public static Context getContext(IndexShortRecommendViewHolder indexShortRecommendViewHolder) {
        return indexShortRecommendViewHolder.context;
    }

    public static VideoStateListener getListener(IndexShortRecommendViewHolder indexShortRecommendViewHolder) {
        return indexShortRecommendViewHolder.listener;
    }

    public IndexShortRecommendViewHolder(Context context, View view) {
        super(view);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {context, view};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            // When the hook sets bit 1 of the init flag, the constructor returns before any view
            // lookup, leaving every view field null.
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.context = context;
        this.rootLayout = (ConstraintLayout) view.findViewById(R.id.root_layout);
        this.image = (ImageView) view.findViewById(com.sdk.R.id.image);
        this.durationText = (TextView) view.findViewById(R.id.duration_text);
        this.titleText = (MTextView) view.findViewById(R.id.video_list_item_title);
    }

    public void setListener(VideoStateListener videoStateListener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, videoStateListener) == null) {
            this.listener = videoStateListener;
        }
    }

    /**
     * Renders list.get(i) rather than the videoEntity argument; i2 is forwarded unchanged as the
     * first argument of onVideoSelected.
     */
    public void bind(final VideoEntity videoEntity, final int i, final List<VideoEntity> list, final int i2) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{videoEntity, Integer.valueOf(i), list, Integer.valueOf(i2)}) == null) {
            // Items whose short_recomend_type equals the default size mode return here, so their
            // views keep whatever an earlier binding showed.
            if (list != null && list.get(i) != null && list.get(i).short_recomend_type == IndexImmersiveMode.sizeModeDefault) {
                return;
            }
            if (list == null) {
                return;
            }
            // Clearing any pending Glide request on this recycled image view stops an earlier
            // item's cover from landing after rebinding. The placeholder then shows until the new
            // cover loads.
            HaokanGlide.with(this.context).clear(this.image);
            this.image.setImageResource(R.drawable.bg_rect_corner_12_0fffffff);
            MTextView mTextView = this.titleText;
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the title is 14dp. Lines get 2dp of extra
            // spacing with a multiplier of 1.
            mTextView.setTextSize(1, 14.0f);
            mTextView.setLineSpacing(DisplayUtils.dip2px(this.context, 2.0f), 1.0f);
            final VideoEntity videoEntity2 = list.get(i);
            if (videoEntity2 != null) {
                // Loads short_cover_for_relate with a corner value of 8 and reuses the placeholder
                // drawable for the loading state.
                ImageLoaderUtil.displaySingleRoundImageNoFade(this.context, videoEntity2.short_cover_for_relate, this.image, 8, true, true, true, true, R.drawable.bg_rect_corner_12_0fffffff, new ImageLoaderUtil.LoadListener() {
                    public static Interceptable $ic;
                    public transient FieldHolder $fh;

                    @Override // com.baidu.haokan.utils.ImageLoaderUtil.LoadListener
                    public void onLoadingComplete(Drawable drawable) {
                        Interceptable interceptable2 = $ic;
                        if (interceptable2 == null || interceptable2.invokeL(1048576, this, drawable) == null) {
                        }
                    }

                    @Override // com.baidu.haokan.utils.ImageLoaderUtil.LoadListener
                    public void onLoadingFailed(GlideException glideException, String url) {
                        Interceptable interceptable2 = $ic;
                        if (interceptable2 == null || interceptable2.invokeLL(1048577, this, glideException, url) == null) {
                        }
                    }
                });
                // Long-video types show the series text in the duration slot. Other types show the
                // duration in seconds, formatted by TimeUtils.
                if (VideoDetailLauncher.isLongVideoType(videoEntity2.type)) {
                    this.durationText.setText(videoEntity2.series);
                } else {
                    this.durationText.setText(TimeUtils.formatSecondsString(videoEntity2.duration));
                }
                this.titleText.setText(videoEntity2.title);
                // The new click listener captures list, i and i2 from this call and replaces the
                // one set by the previous binding of this holder.
                this.rootLayout.setOnClickListener(new View.OnClickListener() {
                    public static Interceptable $ic;
                    public transient FieldHolder $fh;

                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        Interceptable interceptable2 = $ic;
                        if (interceptable2 == null || interceptable2.invokeL(1048576, this, view) == null) {
                            CoverPreloader.preload(IndexShortRecommendViewHolder.getContext(IndexShortRecommendViewHolder.this), videoEntity2.gaussian_blur, "feed_preload");
                            // The list is read again when the tap happens, so i is bounds-checked
                            // in case the list has changed size since binding. An out-of-range i
                            // yields null and nothing is selected.
                            VideoEntity selectedEntity = (i < list.size() && i >= 0) ? list.get(i) : null;
                            if (selectedEntity != null) {
                                if (IndexShortRecommendViewHolder.getListener(IndexShortRecommendViewHolder.this) != null) {
                                    IndexShortRecommendViewHolder.getListener(IndexShortRecommendViewHolder.this).onVideoSelected(i2, i, selectedEntity);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                    }
                });
                return;
            }
            // With a null item only the title is cleared. The image keeps the placeholder, and the
            // duration text and click listener keep their previous values.
            this.titleText.setText("");
        }
    }
}
