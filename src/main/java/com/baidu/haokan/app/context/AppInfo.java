/*
 * Holds app-wide values read once when the class loads: the supported city list from resources and
 * the app version name.
 */
package com.baidu.haokan.app.context;

import com.baidu.haokan.Application;
import com.baidu.haokan.external.kpi.VersionInfo;
import com.lorvidor.elvetor.R;

public class AppInfo {
	public static String[] supportCities = Application.get().getResources().getStringArray(R.array.support_city);
	public static String VERSION = VersionInfo.getVersionName(Application.get());

}
