/*
 * An empty interface, separate from View.OnTouchListener, which is the type
 * VideoPlayerView.setOnTouchListener takes.
 */
package com.lorvidor.elvetor.myvideo;

public interface OnTouchListener {
}
