/*
 * Named states of video playback, from starting through pause, stop and error.
 */
package com.zalretor.square.ui.adapter.controller;

public enum VideoState {
  Unknown,

  Starting,
  Started,
  Prepared,

  Playing,
  Paused,
  Resuming,
  Stopped,

  Error
}
