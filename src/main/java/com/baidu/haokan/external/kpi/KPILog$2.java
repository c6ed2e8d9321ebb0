/*
 * Runnable that passes its captured URL array to KPILog.doReportUrls.
 */
package com.baidu.haokan.external.kpi;

public final class KPILog$2 implements Runnable {
	public final String[] urls;

	public KPILog$2(String[] urls) {
		this.urls = urls;
	}

	@Override
	public void run() {
		KPILog.doReportUrls(urls);
	}
}
