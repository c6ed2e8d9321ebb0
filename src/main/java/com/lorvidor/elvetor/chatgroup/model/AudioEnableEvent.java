/*
 * Holds an on/off flag and a message for an audio-enable change; both setters return the same
 * instance, so a caller can build and adjust it in one chained expression.
 */
package com.lorvidor.elvetor.chatgroup.model;

public class AudioEnableEvent {
	private boolean enable;
	private String msg;

	public AudioEnableEvent(boolean enable, String msg) {
		this.enable = enable;
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public AudioEnableEvent setMsg(String msg) {
		this.msg = msg;
		return this;
	}

	public boolean isEnable() {
		return enable;
	}

	public AudioEnableEvent setEnable(boolean enable) {
		this.enable = enable;
		return this;
	}
}
