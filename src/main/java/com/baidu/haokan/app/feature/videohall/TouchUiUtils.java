/*
 * Holds two ItemTouchUIUtil implementations that render an ItemTouchHelper drag by setting the
 * view's translation to dX and dY, and reset it to zero in clearView. The elevation variant also
 * lifts the active view one unit above its highest sibling. It stores the previous elevation in a
 * view tag between onDraw and clearView, so the value is captured once per gesture and restored
 * afterwards.
 */
package com.baidu.haokan.app.feature.videohall;

import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchUIUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ufosdk.R;

public class TouchUiUtils {

    static class TranslationTouchUi implements ItemTouchUIUtil {

        public TranslationTouchUi() {
        }

        @Override
        public void clearView(final View view) {
            view.setTranslationX(0f);
            view.setTranslationY(0f );
        }

        /**
         * Nothing is prepared on selection; all visual changes happen in onDraw.
         */
        @Override
        public void onSelected(final View view) {
        }

        @Override
        public void onDraw(final Canvas c, final RecyclerView recyclerView, final View view,
                           final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            view.setTranslationX(dX);
            view.setTranslationY(dY );

        }

        @Override
        public void onDrawOver(final Canvas c, final RecyclerView recyclerView,
                               final View view, final float dX, final float dY, final int actionState,
                               final boolean isCurrentlyActive) {
        }
    }

    static class ElevationTouchUi extends TranslationTouchUi {

        public ElevationTouchUi() {
        }

        /**
         * Highest elevation among the list's other children, or 0 when there are none; the dragged
         * view is skipped so its own raise is not counted.
         */
        private static float findMaxElevation(final RecyclerView recyclerView, final View itemView) {
            final int childCount = recyclerView.getChildCount();
            float max = 0;
            for (int i = 0; i < childCount; i++) {
                final View child = recyclerView.getChildAt(i);
                if (child == itemView) {
                    continue;
                }
                final float elevation = ViewCompat.getElevation(child);
                if (elevation > max) {
                    max = elevation;
                }
            }
            return max;
        }

        @Override
        public void onDraw(final Canvas c, final RecyclerView recyclerView, final View view,
                           final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            if (isCurrentlyActive) {
                Object originalElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
                // A missing tag means this gesture has not raised the view yet; later frames find
                // the tag and keep the first raise. With siblings at 2 and 4, the view goes to 5.
                if (originalElevation == null) {
                    originalElevation = ViewCompat.getElevation(view);
                    final float newElevation = 1f + findMaxElevation(recyclerView, view);
                    ViewCompat.setElevation(view, newElevation);
                    view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
                }
            }
            super.onDraw(c, recyclerView, view, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void clearView(final View view) {
            final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
            // The tag holds the boxed float from ViewCompat.getElevation; any other value leaves
            // the elevation unchanged.
            if (tag != null && tag instanceof Float) {
                ViewCompat.setElevation(view, (Float) tag);
            }
            // Clearing the tag lets the next gesture record a fresh original elevation.
            view.setTag(R.id.item_touch_helper_previous_elevation, null);
            super.clearView(view);
        }
    }
}
