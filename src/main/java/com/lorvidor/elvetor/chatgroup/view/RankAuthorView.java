/*
 * Shows an author avatar with an optional rank badge and a flower count. loadPlaceHolderIcon takes
 * a rank counted from zero and sets a default avatar. loadRankIcon takes a rank counted from one,
 * loads a badge image from a URL, and falls back to bundled badges when that load fails.
 * setFlowerCnt writes large counts in units of ten thousand and hides the flower row when the
 * count is zero.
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
import com.zalretor.libs.glide.ImageLoader2;

import java.text.DecimalFormat;

public class RankAuthorView extends RelativeLayout {

    private View rootView;
    private LinearLayout llFlower;
    private TextView tvFlower;
    private AuthorLayout alAuthor;
    private ImageView ivRank;

    public RankAuthorView(Context context) {
        this(context, null);
    }

    public RankAuthorView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RankAuthorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AuthorLayout getAuthorView() {
        return alAuthor;
    }

    private void init(Context context){
        rootView = View.inflate(context,R.layout.view_author_rank,this);
        llFlower = rootView.findViewById(R.id.ll_flower);
        tvFlower = rootView.findViewById(R.id.tv_flower);
        alAuthor = rootView.findViewById(R.id.al_author);
        ivRank = rootView.findViewById(R.id.iv_rank);

        // Starts at "0"; the flower row's visibility is left to the layout until setFlowerCnt or
        // setFlowerVisible is called.
        tvFlower.setText("0");
    }

    /**
     * Rank counts from zero here: 0 picks the first-place default avatar, 1 the second, and any
     * other value, negatives included, the third.
     */
    public void loadPlaceHolderIcon(int rank){
        int iconResId = (rank == 0 ) ? R.drawable.chatroom_icon_top_1_default
                : (rank == 1 ? R.drawable.chatroom_icon_top_2_default : R.drawable.chatroom_icon_top_3_default);
        getAuthorView().setIconResource(getContext(),iconResId);
    }

    public void loadRankIcon(int rank){

    }

    public void loadRankIcon(int rank , final String iconUrl){
        // Rank counts from one here; zero or below hides the badge with INVISIBLE, which keeps its
        // space in the layout.
        if (rank > 0) {

            int width = Target.SIZE_ORIGINAL;
            // Overriding with SIZE_ORIGINAL makes Glide decode at the source size instead of the
            // view size.
            RequestOptions requestOptions = new RequestOptions().override(width);
            ImageLoader2.with(ivRank).asBitmap().apply(requestOptions)
                    .load(iconUrl)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Fallback badges: ranks 1 and 2 get their own icons, and every other
                            // rank above zero gets the third-place icon.
                            if (rank == 1) {
                                ivRank.setImageResource(R.drawable.chatroom_icon_top_1);
                            } else if (rank == 2) {
                                ivRank.setImageResource(R.drawable.chatroom_icon_top_2);
                            } else {
                                ivRank.setImageResource(R.drawable.chatroom_icon_top_3);
                            }
                            ivRank.setVisibility(VISIBLE);
                            // Returning true stops Glide from replacing the local icon with its
                            // error drawable.
                            return true;
                        }
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            ivRank.setVisibility(VISIBLE);
                            // Returning false lets Glide put the loaded bitmap into ivRank itself.
                            return false;
                        }
                    })
                    .into(ivRank);
        } else {
            ivRank.setVisibility(INVISIBLE);
        }

    }


    public void setFlowerCnt(long flowerCnt){
        // At 100000 and above, integer division cuts the value to one decimal before it is
        // formatted: 123456 / 1000 = 123, and 123 / 10.0 = 12.3, shown as 12.3万.
        if (flowerCnt >= 100000) {
            DecimalFormat df = new DecimalFormat("#.0");
            String format = df.format(flowerCnt / 1000 / 10.0);
            tvFlower.setText(format + "万");
        } else if (flowerCnt >= 10000) {
            DecimalFormat df = new DecimalFormat("#.0");
            String format = df.format(flowerCnt / 100 / 100.0);
            tvFlower.setText(format + "万");
        } else {
            tvFlower.setText(flowerCnt + "");
        }

        if (flowerCnt == 0) {
            llFlower.setVisibility(INVISIBLE);
        } else {
            llFlower.setVisibility(VISIBLE);
        }
    }

    /**
     * Applies a View visibility constant as given; a later setFlowerCnt call overrides it.
     */
    public void setFlowerVisible(int visible){
        llFlower.setVisibility(visible);
    }
}
