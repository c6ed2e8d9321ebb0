/*
 * Thread-safe string-keyed map that stores each value with the time it was put. A newer put
 * replaces both value and timestamp, and get returns the value regardless of its age.
 */
package com.baidu.haokan.net.dns;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimedCache<T> {
	public Map<String, Entry<T>> map;

	public TimedCache() {
		map = new ConcurrentHashMap<>();
	}

	public void put(String host, T ip) {
		Entry<T> entry = new Entry<>(ip);
		map.put(host, entry);
	}

	public T get(String host) {
		Entry<T> entry = map.get(host);
		if (entry == null) {
			return null;
		}
		return entry.data;
	}

	public static class Entry<T> {
		public long time;
		public T data;

		public Entry(T data) {
			this.time = System.currentTimeMillis();
			this.data = data;
		}
	}

}
