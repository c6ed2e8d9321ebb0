package com.baidu.fc.devkit;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * This extension of {@link TouchDelegate} only claims {@link MotionEvent}s
 * that fall within the expanded area of a {@link View} it manages. It tracks
 * touch slop so that it can determine when touch events are still close
 * enough to the components it manages. It keeps references to its child
 * <code>View</code>s, so it can redirect touch events to the actual View
 * center point.
 * 
 * @see TouchDelegate
 * @see TouchExpandUtils
 */
public class ExpandedTouchDelegate extends TouchDelegate
{

	/**
	 * @param child
	 *              the child <code>View</code> whose bounds are being expanded.
	 * @param left
	 *              Left expansion value in px
	 * @param top
	 *              Top expansion value in px
	 * @param right
	 *              Right expansion value in px
	 * @param bottom
	 *              Bottom expansion value in px
	 */
	public ExpandedTouchDelegate(View child, int left, int top, int right, int bottom)
	{
		// The base class gets an empty Rect; all hit testing uses touchAreas in the onTouchEvent
		// override, and the delegate view passed here is only the first child.
		super(new Rect(), child);

		// Later children are added through putArea on the same instance, so one parent delegate
		// can serve several children.
		putArea(child, left, top, right, bottom);
	}

	/**
	 * Store the Expanded Touch information
	 * 
	 * @param child
	 *              the child <code>View</code> whose bounds are being expanded.
	 * @param left
	 *              Left expansion value in px
	 * @param top
	 *              Top expansion value in px
	 * @param right
	 *              Right expansion value in px
	 * @param bottom
	 *              Bottom expansion value in px
	 */
	public void putArea(View child, int left, int top, int right, int bottom)
	{
		// The Rect stays empty until updateBounds fills it on the first touch event. The map is
		// keyed by View, so registering the same child again replaces its earlier expansion.
		TouchArea touchArea = new TouchArea(new Rect(), left, top, right, bottom);
		// Save area for the child view
		touchAreas.put(child, touchArea);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Update bounds
		updateBounds();

		// Touch delegate result
		boolean touchResult = false;

		// Get Touch Location
		int x = (int) event.getRawX();
		// Raw coordinates are screen-based, which matches the getLocationOnScreen values used to
		// build the bounds.
		int y = (int) event.getRawY();

		// These carry over from one child to the next
		boolean sendToDelegate = false;
		boolean hit = true;

		// Check every TouchDelegates that have been added
		for (Map.Entry<View, TouchArea> entry : touchAreas.entrySet())
		{
			// Get View
			View child = entry.getKey();

			// Skip if child is hidden
			if (child.getVisibility() != View.VISIBLE)
			{
				continue;
			}

			// Get TouchArea
			TouchArea touchArea = entry.getValue();

			// DOWN decides which areas own the gesture. MOVE and UP reach only areas marked
			// touched on DOWN.
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				if (touchArea.bounds.contains(x, y))
				{
					touchArea.touched = true;
					sendToDelegate = true;
				}
				else
				{
					touchArea.touched = false;
					sendToDelegate = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				sendToDelegate = touchArea.touched;
				// Leaving the slop-grown rectangle turns the rest of the gesture into a miss. For
				// example, with bounds.left 100 and slop 16, x = 90 still hits.
				if (sendToDelegate && !touchArea.expandedBounds.contains(x, y))
				{
					hit = false;
				}
				break;
			// Cancel is still forwarded to a touched child so it can reset, and the flag is
			// cleared for the next gesture.
			case MotionEvent.ACTION_CANCEL:
				sendToDelegate = touchArea.touched;
				touchArea.touched = false;
				break;
			}

			// Touch Event dispatch to child
			if (sendToDelegate)
			{
				// If hit send proper values
				if (hit)
				{
					// set the new touch point in the center of the child view
					event.setLocation(child.getWidth() / 2, child.getHeight() / 2);
				}
				// Otherwise enforce failure by pushing the (X,Y) coordinates
				// well outside the Views bounds
				else
				{
					// With slop 16 the point becomes (-32, -32), twice the slop outside the
					// child's top-left corner, so the child sees the pointer as having left it.
					float offset = -touchArea.slop * 2;
					event.setLocation(offset, offset);
				}
				// The event is relocated in place, so the caller's event keeps the child-local
				// coordinates after this returns.
				touchResult = child.dispatchTouchEvent(event);
			}

			// If touch handled then break
			if (touchResult)
			{
				// Only the first child that handles the event gets it. HashMap order is
				// unspecified, so the winner among overlapping areas is not fixed.
				break;
			}
		}

		return touchResult;
	}

	/**
	 * Generates values used during touch event handling. Called on every
	 * touch event.
	 */
	private void updateBounds()
	{
		// Update bounds. Get locations to handle view grouping.
		for (Map.Entry<View, TouchArea> entry : touchAreas.entrySet())
		{
			// Get View
			View child = entry.getKey();
			// Get on-screen location
			int[] loc = new int[2];
			// Screen location includes every ancestor's offset, so children nested deeper than the
			// parent still line up with raw touch coordinates.
			child.getLocationOnScreen(loc);
			// Get width and height
			int boundsWidth = child.getMeasuredWidth();
			int boundsHeight = child.getMeasuredHeight();

			// Get TouchArea
			TouchArea touchArea = entry.getValue();

			// Example: a child at screen x 200 with width 50, left 10 and right 20 gives bounds
			// from 190 to 270.
			touchArea.bounds.left = loc[0] - touchArea.leftExpand;
			touchArea.bounds.right = loc[0] + boundsWidth + touchArea.rightExpand;
			touchArea.bounds.top = loc[1] - touchArea.topExpand;
			touchArea.bounds.bottom = loc[1] + boundsHeight + touchArea.bottomExpand;
			touchArea.slop = ViewConfiguration.get(child.getContext()).getScaledTouchSlop();
			touchArea.expandedBounds = new Rect(touchArea.bounds);
			// A negative inset grows the Rect outward by the slop on every side.
			touchArea.expandedBounds.inset(-touchArea.slop, -touchArea.slop);
		}
	}

	/**
	 * Struct class to store a Views touch delegate information
	 */
	private class TouchArea
	{
		public TouchArea(Rect bounds, int left, int top, int right, int bottom)
		{
			this.leftExpand = left;
			this.bounds = bounds;
			this.topExpand = top;
			this.rightExpand = right;
			this.bottomExpand = bottom;
		}

		// On-screen bounds of the child with the expansion applied
		public Rect bounds;
		// The expanded bounds grown further by the touch slop
		public Rect expandedBounds;
		// If the touch delegate has been previously touched
		public boolean touched;
		// The expansion applied to the top of the view
		public int topExpand;
		// The expansion applied to the bottom of the view
		public int bottomExpand;
		// The expansion applied to the left of the view
		public int leftExpand;
		// The expansion applied to the right of the view
		public int rightExpand;
		// Touch Space Threshold (see {@link ViewConfiguration#getScaledTouchSlop()})
		public int slop;
	}

	// Save all touch area in a map
	public final Map<View, TouchArea> touchAreas = new HashMap<View, TouchArea>();
}
