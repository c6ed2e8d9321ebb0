package com.baidu.fc.devkit;

import android.content.Context;
import android.view.View;

/**
 * Clean API for expanding touch delegates around a {@link View}.
 * <p>
 * An {@link ExpandedTouchDelegate} extends <code>TouchDelegate</code> to let
 * parent {@link View}s forward touch events to their children even when the
 * event is outside the target's true bounds.
 */
public class TouchExpandUtils
{
	/**
	 * Add touch expansion to a given <code>View</code>. Multiple calls with
	 * different child views are additive instead of destructive. Adds
	 * touch expander to existing <code>TouchDelegate</code> for direct
	 * manipulation
	 * 
	 * @param parent
	 *              The parent <code>View</code> that supplies the touch
	 *              delegate that manages all children.
	 * @param child
	 *              The child <code>View</code> whose bounds are being expanded.
	 * @param left
	 *              Left expansion value in px
	 * @param top
	 *              Top expansion value in px
	 * @param right
	 *              Right expansion value in px
	 * @param bottom
	 *              Bottom expansion value in px
	 */
	public static void setTouchExpansion(View parent, View child, int left, int top, int right, int bottom)
	{
		// Safety Checks
		if (child == null || parent == null)
		{
			// A null parent or child makes the call a no-op, with no delegate installed or
			// changed.
			return;
		}

		// Modify existing TouchDelegate if one exists
		if (parent.getTouchDelegate() instanceof ExpandedTouchDelegate)
		{
			((ExpandedTouchDelegate) parent.getTouchDelegate()).putArea(child, left, top, right, bottom);
		}
		else
		{
			// Any other delegate already on the parent, including a plain TouchDelegate, is
			// replaced rather than combined. A parent with no delegate also lands here, because
			// instanceof is false for null.
			parent.setTouchDelegate(new ExpandedTouchDelegate(child, left, top, right, bottom));
		}
	}

	/**
	 * Add touch expansion to a given <code>View</code>, optionally in DP.
	 * Multiple calls with different child views are additive instead of
	 * destructive. Adds touch expander to existing <code>TouchDelegate</code>
	 * for direct manipulation
	 * 
	 * @param context
	 *              Context required for conversions
	 * @param parent
	 *              The parent <code>View</code> that supplies the touch
	 *              delegate that manages all children.
	 * @param child
	 *              The child <code>View</code> whose bounds are being expanded.
	 * @param dp
	 *              If <code>1</code> all other values are considered DP,
	 *              otherwise pixels.
	 * @param left
	 *              Left expansion value
	 * @param top
	 *              Top expansion value
	 * @param right
	 *              Right expansion value
	 * @param bottom
	 *              Bottom expansion value
	 */
	public static void setTouchExpansionDp(Context context, View parent, View child, int dp, int left, int top, int right,
			int bottom)
	{
		// Only the exact value 1 means DP. Any other flag passes the values through unchanged as
		// pixels.
		if (dp == 1)
		{
			left = DensityUtils.dip2px(context, left);
			top = DensityUtils.dip2px(context, top);
			right = DensityUtils.dip2px(context, right);
			bottom = DensityUtils.dip2px(context, bottom);
		}

		// Converted or not, the values reach the shared px path. Calling again with the same child
		// replaces its earlier expansion rather than adding to it.
		setTouchExpansion(parent, child, left, top, right, bottom);
	}
}
