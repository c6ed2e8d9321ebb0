/*
 * A RelativeLayout that inflates an avatar card with a rank badge and a charm row, and exposes the
 * avatar so callers can load it directly. Callers set a placeholder avatar by rank, an optional
 * remote rank badge with bundled fallbacks, and the charm count with its level icon. All setters
 * work on the views bound once in init.
 */
package com.lorvidor.elvetor.chatgroup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AuthorLayout;
import com.lorvidor.elvetor.util.CharmLevelUtils;
import com.zalretor.libs.glide.ImageLoader2;

import java.text.DecimalFormat;

public class CharmRankAuthorView extends RelativeLayout {

  private View rootView;

  private AuthorLayout alAuthor;

  private ImageView ivRank;
  private LinearLayout llCharm;
  private TextView tvCharm;
  private ImageView ivCharmLevel;

  public CharmRankAuthorView(Context context) {
    this(context, null);
  }

  public CharmRankAuthorView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CharmRankAuthorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public AuthorLayout getAuthorView() {
    return alAuthor;
  }

  private void init(Context context) {
    rootView = View.inflate(context, R.layout.view_author_charm_rank, this);
    llCharm = (LinearLayout) rootView.findViewById(R.id.ll_flower);
    tvCharm = (TextView) rootView.findViewById(R.id.tv_flower);
    alAuthor = (AuthorLayout) rootView.findViewById(R.id.al_author);
    ivRank = (ImageView) rootView.findViewById(R.id.iv_rank);
    ivCharmLevel = (ImageView) rootView.findViewById(R.id.iv_flower_level);

    tvCharm.setText("0");
  }

  /**
   * Counts from zero: 0 and 1 pick the first two placeholders, and any other value, negatives
   * included, gets the third.
   */
  public void loadPlaceHolderIcon(int rank) {
    int placerId;
    if (rank == 0) placerId = R.drawable.chatroom_icon_top_1_default;
    else if (rank == 1) placerId = R.drawable.chatroom_icon_top_2_default;
    else placerId = R.drawable.chatroom_icon_top_3_default;

    getAuthorView().setIconResource(getContext(), placerId);
  }

  /**
   * Loads only for rank > 0. On failure, 1 and 2 map to their badges and anything else gets the
   * third. ivRank is shown once a badge is set and left INVISIBLE otherwise.
   */
  public void loadRankIcon(int rank, String url) {
    if (rank > 0) {
      // Keeps the badge at the image's own pixel size rather than fitting it to the view.
      RequestOptions requestOptions = new RequestOptions().override(Target.SIZE_ORIGINAL);
      ImageLoader2.with(ivRank).asBitmap().apply(requestOptions).load(url)
          .listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                Target<Bitmap> target, boolean isFirstResource) {
              if (rank == 1) ivRank.setImageResource(R.drawable.chatroom_icon_top_1);
              else if (rank == 2) ivRank.setImageResource(R.drawable.chatroom_icon_top_2);
              else ivRank.setImageResource(R.drawable.chatroom_icon_top_3);

              ivRank.setVisibility(View.VISIBLE);

              // Returning true stops Glide from replacing the fallback badge with its error
              // drawable.
              return true;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                DataSource dataSource, boolean isFirstResource) {
              // Returning false lets Glide put the bitmap into ivRank as usual.
              ivRank.setVisibility(View.VISIBLE);

              return false;
            }
          }).into(ivRank);
    } else {
      ivRank.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Counts of 10000 and up are shown in units of 10000 with one decimal, after integer division
   * has truncated the low digits.
   */
  public void setCharmCnt(long charmCnt, int level) {
    if (charmCnt >= 100000) {
      DecimalFormat df = new DecimalFormat("#.0");
      // From 100000 up: 123456 / 1000 = 123, then / 10 = 12.3, shown as 12.3万.
      String dkAmount1 = df.format(((double) (charmCnt / 1000)) / 10);
      tvCharm.setText(dkAmount1 + "万");
    } else if (charmCnt >= 10000) {
      DecimalFormat df = new DecimalFormat("#.0");
      // Below 100000: 12345 / 100 = 123, then / 100 = 1.23, which the one-decimal pattern shows as
      // 1.2万.
      String dkAmount1 = df.format(((double) (charmCnt / 100)) / 100);
      tvCharm.setText(dkAmount1 + "万");
    } else {
      tvCharm.setText(charmCnt + "");
    }

    // If both are zero, the row is hidden but keeps its space. A zero level with a nonzero count
    // hides only the level icon.
    if (charmCnt == 0 && level == 0) {
      llCharm.setVisibility(INVISIBLE);
    } else {
      if (level != 0) {
        ivCharmLevel.setVisibility(VISIBLE);
      } else {
        ivCharmLevel.setVisibility(GONE);
      }
      ivCharmLevel.setImageResource(CharmLevelUtils.getLevelIcon(level));
      llCharm.setVisibility(VISIBLE);
    }
  }

  /**
   * Takes a View visibility constant for the whole charm row; the next setCharmCnt overrides it.
   */
  public void setCharmVisible(int visible) {
    llCharm.setVisibility(visible);
  }
}
