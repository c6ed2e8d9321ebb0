/*
 * Backs a paging list with one page per category batch from a FeedDataStore. Each page is a
 * FeedColumnCategoryViewHolder that shows the batch's first-video logo, the category title, its
 * follow state and the batch's videos. Pages from index 2 onward are bound after a delay on the
 * main thread. updateHolderState then records which page a holder shows. When a recycled holder
 * switches category, it trims the batch the holder left on a background thread and puts the cut
 * videos back into VideoCache. pendingPosition is set from outside and turns on animation for the
 * next bind of that page.
 */
package com.lorvidor.elvetor.libs.feed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.adstrategy.util.AdStrategyChecker;
import com.lorvidor.elvetor.commonlib.BackgroundExecutor;
import com.lorvidor.elvetor.commonlib.ErrorUtil;
import com.lorvidor.elvetor.commonlib.ImageLoadUtil;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.util.CategoryCache;
import com.lorvidor.elvetor.util.VideoCache;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedViewColumnAdapter extends RecyclerView.Adapter {
    /**
     * Posts to the main looper, so deferred binds run on the thread that may touch views.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private FeedDataStore dataSource;
    private Context context;
    private FeedColumnController host;
    /**
     * The page that should animate on its next bind, or null when there is none; it is cleared
     * once used, so the animation happens once.
     */
    Integer pendingPosition;

    public FeedViewColumnAdapter(Context context, FeedDataStore dataSource, FeedColumnController host) {
        this.dataSource = dataSource;
        this.context = context;
        this.host = host;
    }

    public void appendVideos(List<VideoData> videos) {
        dataSource.addVideos(videos);
    }

    public FeedColumnCategoryViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_category, parent, false);
        return new FeedColumnCategoryViewHolder(view, this.context);
    }

    public void bindHolder(final FeedColumnCategoryViewHolder holder, final int position) {
        // Pages 0 and 1 bind at once. Later pages wait 48 ms, and the check inside drops the bind
        // if the holder was recycled to another position meanwhile, e.g. posted for 5 but now
        // showing 7.
        if (position >= 2) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (holder.getAdapterPosition() == position) {
                        bindHolderNow(holder, position);
                    }
                }
            }, 48);
        } else {
            bindHolderNow(holder, position);
        }
    }

    private void bindHolderNow(final FeedColumnCategoryViewHolder holder, final int position) {
        // A reused holder whose tip was shifted right is put back at its resting x; negative
        // offsets are left as they are.
        if (holder.tipLayout.getTranslationX() > 0) {
            holder.tipLayout.setTranslationX(0);
        }

        holder.tipLayout.setVisibility(View.VISIBLE);

        if (holder.getLottieTip() != null) {
            holder.getLottieTip().setVisibility(View.GONE);
        }

        holder.columnHeader.setVisibility(View.VISIBLE);
        if (holder.categoryTitle != null) {
            holder.categoryTitle.setShadowLayer(0, 0, 0, 0);
        }

        // The logo and fallback title come from the first video of this page's batch. A batch
        // without one gets the empty-video image instead.
        FeedBatch batch = dataSource.getBatch(position);
        VideoData data = batch.getFirstVideo();
        if (data != null) {
            int viewportWidth = host.recyclerView.getWidth();
            holder.tipImage.setLayoutParams(createLogoParams(data.getLogoWidth(), data.getLogoHeight(), viewportWidth));

            loadLogo(data.getLogo(), holder.tipImage);
            holder.downloadVideo(data);
        } else {
            holder.tipImage.setImageDrawable(context.getResources().getDrawable(R.drawable
                    .ic_feed_empty_video));
        }

        // With a cached category, the follow state and title come from it. Otherwise the video's
        // own category text fills in (empty without a video) and the holder requests the category.
        final CategoryData category = CategoryCache.getInstance().getCategory(batch.getCategoryId());
        if (category != null) {
            if (holder.followButton != null) {
                holder.followButton.setSelected(category.getIsFollowed());
            }
            if (holder.categoryTitle != null) {
                holder.bindTitle(holder.categoryTitle, category);
            }
        } else {
            holder.categoryTitle.setText(data == null ? "" : data.getCategory());
            holder.requestCategory(batch.getCategoryId());
        }
        updateHolderState(batch, holder, position);
    }

    private void updateHolderState(FeedBatch batch, final FeedColumnCategoryViewHolder holder, final int position) {
        // Comparing the boxed value with an int unboxes it, which is why the null check comes
        // first.
        if (pendingPosition != null && pendingPosition == position) {
            holder.animationEnabled = true;
            pendingPosition = null;
        } else {
            holder.animationEnabled = false;
        }

        // Only a holder moving to a different page is updated. The old index, selection limit,
        // loading flag and batch are copied first, because the lines below overwrite them and
        // scheduleRefresh needs the old values.
        if (holder.categoryIndex != position) {
            final int sourceIndex = holder.categoryIndex;
            holder.categoryIndex = position;
            final int maxSelectedIndex = holder.maxSelectedIndex;
            final boolean loadingMore = holder.loadingMore;
            final FeedBatch batch1 = holder.categoryData;
            if (batch == null || batch.getSize() == 0) {
                holder.tipLayout.setVisibility(View.GONE);
            } else if (batch.getSize() == 1 && !batch.isLoaded()) {
                holder.loadingMore = true;
                holder.maxSelectedIndex = 1;
                List<VideoData> addingVideos = VideoCache.getInstance().getCachedVideos(batch.getCategoryId());
                if (addingVideos != null && batch.getVideo(0).getObject() == null) {
                    batch.videos.addAll(addingVideos);
                }
                holder.firstPage = addingVideos != null ? addingVideos.size() : 0;
            } else {
                holder.loadingMore = false;
            }
            // The new batch is bound first; then the batch this holder showed before is trimmed
            // using the saved values.
            holder.bindCategory(batch);
            scheduleRefresh(batch1, sourceIndex, maxSelectedIndex, loadingMore);
        }
    }

    private void scheduleRefresh(final FeedBatch batch, final int sourceIndex, final int maxSelectedIndex, final boolean loadingMore) {
        // Acts only when the holder had shown a page before (index above -1) and was loading more
        // there; the trim runs on BackgroundExecutor.
        if (sourceIndex > -1 && loadingMore) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    trimVideos(batch, maxSelectedIndex);
                }
            });
        }
    }

    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
    }

    /**
     * Cuts everything from maxSelectedIndex to the end: with maxSelectedIndex 1 and five videos,
     * entries 1 to 4 go and entry 0 stays. Removed non-ad videos are saved back to VideoCache, and
     * any exception is printed and swallowed.
     */
    private void trimVideos(FeedBatch batch, int maxSelectedIndex) {
        try {
            List<VideoData> toRemove = new ArrayList<>();
            for (int i = maxSelectedIndex; i < batch.videos.size(); i++) {
                toRemove.add(batch.videos.get(i));
            }
            batch.videos.removeAll(toRemove);
            for (VideoData video : toRemove) {
                if (!AdStrategyChecker.isAd(video)) {
                    VideoCache.getInstance().saveVideo(video, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full-width params with the height scaled to keep the logo's aspect ratio. For example, a
     * 200x100 logo in a 1080-wide list gives 200/1080 ≈ 0.185, and 100/0.185 = 540 px high,
     * centred in the parent.
     */
    private RelativeLayout.LayoutParams createLogoParams(int logoWidth, int logoHeight, int viewportWidth) {
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(viewportWidth, (int) (logoHeight / ((float) logoWidth / viewportWidth)));
        logoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return logoParams;
    }

    /**
     * Does nothing when ImageLoadUtil.canLoad refuses the context. The start time is taken before
     * the request, so a failure event carries the elapsed milliseconds and the error message.
     */
    public void loadLogo(String logo, final ImageView image) {
        if (ImageLoadUtil.canLoad(context)) {
            final long loadTime = System.currentTimeMillis();
            com.zalretor.libs.glide.a_2.a(context).a(logo)
                    .a(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                    Target<Drawable> target,
                                                    boolean isFirstResource) {
                            // The message stays empty when Glide reports the failure without an
                            // exception.
                            String errorMsg = "";
                            if (e != null) {
                                errorMsg = ErrorUtil.getMessage(e);
                            }
                            Map<String, Object> params = new HashMap<>();
                            params.put("duration", System.currentTimeMillis() - loadTime);
                            params.put("extra", errorMsg);
                            EventLogger.getInstance().logEvent(context, "video_logo_load_fail", "column", params);
                            // Returning false leaves Glide's normal failure handling for the
                            // target in place.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the drawable on the image as usual.
                            return false;
                        }
                    })
                    .a(true).into(image);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds every holder through createHolder.
        bindHolder((FeedColumnCategoryViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every page uses the same layout.
        return 0;
    }

    @Override
    public int getItemCount() {
        return dataSource.getBatchCount();
    }
}
