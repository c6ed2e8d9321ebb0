/*
 * A FloatingWindow type for the tracker panel, with no members of its own.
 */
package com.baidu.haokan.debugtools.tracker;

import com.baidu.haokan.debugtools.tracker.multiwindow.FloatingWindow;

public class TrackerWindow extends FloatingWindow {
}
