/*
 * Shows a CategoryData item as a title-only row: the constructor hides two views and resets the
 * title typeface, and bind sets the text, tag and click listener. Non-normal categories get a
 * right-hand drawable chosen by their tag. Normal ones have their compound drawables cleared, and
 * every bind applies the title color again.
 */
package com.lorvidor.elvetor.bar.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.R;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvidor.elvetor.param.CategoryData;

public class VideoTopicViewHolder extends RecyclerView.ViewHolder {
    private View rootView;
    private TextView titleView;

    private View.OnClickListener clickListener;
    private Context context;

    // Tag drawables indexed by CategoryData.getTag(); index 0 has none
    private static final int[] TAG_DRAWABLES = {
            0,
            2131230921,
            2131230922,
            2131230923,
    };

    public VideoTopicViewHolder(View itemView) {
        super(itemView);

        this.rootView = itemView;
        this.context = itemView.getContext();

        TextView attitudeView = (TextView) itemView.findViewById(2131297311);
        attitudeView.setVisibility(View.GONE);

        // R here is the imported android.support.v4.R, so this id comes from that class rather
        // than the app's.
        titleView = (TextView) itemView.findViewById(R.id.title);
        titleView.setTypeface(Typeface.DEFAULT);

        TextView tvAvatar = (TextView) itemView.findViewById(2131296740);
        tvAvatar.setVisibility(View.GONE);
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * The listener is attached only inside bind, so it must be set before binding to take effect.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @SuppressLint("SetTextI18n")
    public void bind(CategoryData data) {
        // The data is stored as the root view's tag so the click listener can read the bound item
        // from the clicked view.
        rootView.setTag(data);
        rootView.setOnClickListener(clickListener);
        titleView.setText(data.getCategory());

        applyCategoryStyle(data);
    }

    private void applyCategoryStyle(CategoryData data) {
        if (!data.isNormal()) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getTagDrawable(data), null);
        } else {
            // Clearing matters because holders are recycled; a row reused from a non-normal item
            // would otherwise keep its tag drawable.
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        Resources resources = rootView.getContext().getResources();
        titleView.setTextColor(resources.getColor(2131099713));
    }

    private Drawable getTagDrawable(CategoryData data) {
        // getTag() must be between 0 and 3; a larger or negative value throws
        // ArrayIndexOutOfBoundsException.
        int resId = TAG_DRAWABLES[data.getTag()];
        return context.getResources().getDrawable(resId);
    }
}
