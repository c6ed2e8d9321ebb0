/*
 * Once the activity becomes translucent, this disables the layout's gesture and slides its content
 * to the height plus the shadow height plus 10, the same target a closing release uses. The layout
 * field must be set before it runs.
 */
package com.jude.swipbackhelper;

class SlideOutTranslucentCallback implements SwipeBackUtils.TranslucentCallback {
    DragBackLayout layout;
    @Override
    public void onTranslucent() {
        layout.setEnableGesture(false);
        layout.setPageTranslucent(true);
        final int finalTop = layout.contentView.getHeight() + layout.shadow.getIntrinsicHeight() + 10;
        layout.dragHelper.smoothSlideViewTo(layout.contentView, 0, finalTop);
        layout.invalidate();
    }
}
