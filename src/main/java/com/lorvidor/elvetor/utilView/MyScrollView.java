/*
 * Shows a user's collected videos as a two-column staggered grid of cover images inside a scroll
 * view. After the first layout pass it records the column width and requests the first page of 15.
 * Further pages are requested as scrolling nears the bottom, and each request is keyed by the
 * operation time of the last loaded video. Each response is appended to the shared videos list.
 * Favorite entries become image items placed in whichever column is currently shorter, and the
 * running column heights are kept in two fields. Tapping an item posts a click event and opens the
 * video page with the whole list.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.MyVideoActivity;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.network.collect.CollectedVideoGetReq;
import com.lorvidor.elvetor.param.log.VideoClick;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.libs.glide.ImageLoader2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

public class MyScrollView extends ScrollView {

  private int leftColumnHeight;
  private int rightColumnHeight;
  private LinearLayout leftColumn;
  private LinearLayout rightColumn;
  private LinearLayout loadingView;
  private TextView loadMoreHint;
  private LinearLayout emptyHint;
  private RelativeLayout noMoreLayout;
  private Context context;
  private int itemWidth;
  private boolean autoLoad = true;
  private boolean laidOut;
  private boolean loading;
  private View firstChild;
  private List<VideoData> videos = new ArrayList<>();
  private static int initialIndex = -1;
  private static int viewportHeight;

  /**
   * The tag holds the item's position in videos, which also counts non-favorite entries that got
   * no view. A tag that fails to parse only skips the event post; the video page still opens with
   * the raw tag string.
   */
  private OnClickListener itemClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      if (v instanceof ImageView) {
        Object tag = v.getTag(R.id.collect_video_index);
        String s = tag.toString();
        if (videos != null && videos.size() > 0) {
          try {
            int index = Integer.parseInt(s);
            if (index >= 0) {
              VideoData vli = videos.get(index);
              if (vli != null) {
                EventBus2.getInstance().post(new VideoClick(vli, EMConstant.VideoClickSource.Favorite));
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        MyVideoActivity.startVideoPage(v.getContext(), "0", s, videos, 1);
      }
    }
  };

  public MyScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    pipApi = MainApplication.getInstance().getPip();
  }

  /**
   * Runs only once, guarded by laidOut. Loading waits for layout because addVideoItem scales by
   * itemWidth; with itemWidth 0 the scale would be infinite and every item height would become 0.
   */
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    if (changed && !laidOut) {
      viewportHeight = getHeight();
      firstChild = getChildAt(0);
      itemWidth = leftColumn.getWidth();
      laidOut = true;
      loadCollectedVideos();
    }
  }

  /**
   * Returning 0 here and in the top variant removes the fading shadow at both scroll edges.
   */
  @Override
  protected float getBottomFadingEdgeStrength() {
    return 0.0f;
  }

  @Override
  protected float getTopFadingEdgeStrength() {
    return 0.0f;
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    // Load the next page once the remaining scroll distance is within the column height difference
    View view = getChildAt(getChildCount() - 1);
    // This is how far the content's bottom lies below the visible bottom. For example, bottom
    // 3000, height 1000 and scrollY 1800 give 200, which triggers a load if the columns differ by
    // at least 200 px. With equal columns, a load triggers only at the very end.
    int diff = (view.getBottom() - (getHeight() + getScrollY()));
    if (diff <= Math.abs(leftColumnHeight - rightColumnHeight)) {
      noMoreLayout.setVisibility(GONE);
      loadMoreHint.setVisibility(VISIBLE);
      // Scroll events fire repeatedly, but the loading flag turns extra calls into no-ops while a
      // request is in flight.
      loadCollectedVideos();
    }
    super.onScrollChanged(l, t, oldl, oldt);
  }

  private Pip pipApi;

  private void loadCollectedVideos() {
    if (loading) {
      return;
    }
    // Set before enqueueing and cleared in both callbacks, so at most one page request is
    // outstanding.
    loading = true;
    CollectedVideoGetReq req = null;
    // The cursor is the last entry's operation time, which relies on pages being appended in
    // server order.
    if (!videos.isEmpty()) {
      req = new CollectedVideoGetReq(15L,
          videos.get(videos.size() - 1).getOperationTime());
    } else {
      req = new CollectedVideoGetReq(15L);
    }
    String content = new Gson().toJson(req);
    Call<BaseRsp> call = pipApi.getApi().getCollectedVideos(content);
    RspCall<RealRsp<VideoData[]>> rspCall =
        new RspCall<RealRsp<VideoData[]>>(VideoData[].class) {
          @Override
          public void onReturn(RealRsp<VideoData[]> rsp) {
            // Clears the loading flag and hides both loading indicators before handling the data.
            // An empty page with existing videos shows the no-more footer.
            loading = false;
            loadingView.setVisibility(GONE);
            loadMoreHint.setVisibility(GONE);
            noMoreLayout.setVisibility(GONE);
            if (rsp.data != null && rsp.data.length != 0) {
              // Captured before addAll so that startIndex + i equals each entry's position in
              // videos.
              int startIndex = videos.size();
              videos.addAll(Arrays.asList(rsp.data));
              for (int i = 0; i < rsp.data.length; i++) {
                // Only favorites get a view, but every entry stays in videos so the click indices
                // line up.
                if (rsp.data[i].getFavorite()) {
                  Log.e("MyScrollView", "" + rsp.data[i].getIcon());
                  addVideoItem(rsp.data[i], startIndex + i);
                }
              }
            } else if (videos.size() > 0) {
              noMoreLayout.setVisibility(VISIBLE);
            }
            if (!videos.isEmpty()) {
              emptyHint.setVisibility(GONE);
            }
          }

          @Override
          public void onError(Throwable t) {
            Log.i("MyScrollView", t.toString());
            // On failure the footer shows the no-more state only when something is already listed;
            // an empty list keeps the empty hint.
            loading = false;
            loadingView.setVisibility(GONE);
            loadMoreHint.setVisibility(GONE);
            if (videos.size() > 0) {
              noMoreLayout.setVisibility(VISIBLE);
            }
          }
        };
    pipApi.enqueue(call, rspCall);
  }

  private void addVideoItem(VideoData item, int index) {
    ImageView imageView = new ImageView(context);
    imageView.setBackgroundDrawable(getContext().getResources().getDrawable(
        R.drawable.home_loading_error_bg));
    // Scale the cover to the column width, keeping its aspect ratio
    double scale = item.getLogoWidth() * 1.0 / itemWidth;
    int height = (int) (item.getLogoHeight() / scale);
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(itemWidth, height);
    params.setMargins(5, 5, 5, 5);
    imageView.setLayoutParams(params);
    imageView.setTag(R.id.collect_video_index, String.valueOf(index));
    imageView.setOnClickListener(itemClickListener);
    LinearLayout column = placeInColumn(imageView, height + 10);
    column.addView(imageView);
    // Requests the image at exactly the view's pixel size.
    ImageLoader2.with(context).load(item.getLogo()).override(params.width, params.height)
        .placeholder(R.drawable.production_default_drawable)
        .centerCrop().into(imageView);
  }

  // Picks the shorter column and records the item's top and bottom borders in it
  private LinearLayout placeInColumn(ImageView view, int height) {
    LinearLayout column = null;
    // Ties go to the left column, so the first item lands on the left. The border tags hold the
    // column offsets before and after this item, margins included.
    if (leftColumnHeight <= rightColumnHeight) {
      column = leftColumn;
      view.setTag(R.id.border_top, leftColumnHeight);
      leftColumnHeight += height;
      view.setTag(R.id.border_bottom, leftColumnHeight);
    } else {
      column = rightColumn;
      view.setTag(R.id.border_top, rightColumnHeight);
      rightColumnHeight += height;
      view.setTag(R.id.border_bottom, rightColumnHeight);
    }
    return column;
  }
}
