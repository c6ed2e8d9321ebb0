/*
 * Empty class that carries only the deprecated marker and has no behavior.
 */
package com.zalretor.live.business.pullstream.liveroom;

@Deprecated
public class LiveActivity  {
}
