/*
 * Empty marker event carrying no data.
 */
package com.lorvidor.elvetor.eventbus;

public class DaemonPauseEvent {
}
