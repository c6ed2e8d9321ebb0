/*
 * Static helpers that read device identity (brand, model), display density, status bar height and
 * the SIM carrier code. getStatusBarHeight falls back on getDensity when the platform dimension
 * cannot be read.
 */
package com.baidu.fc.devkit;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceUtils
{
	/**
	 * 获取系统Build.BRAND
	 * 
	 * @return String
	 */
	public static String getBrand()
	{
		// A null field yields the literal "unKnown"; otherwise the value is lowercased, so
		// "Samsung" becomes "samsung".
		String brand = Build.BRAND;
		if (brand != null)
			return brand.toLowerCase();
		return "unKnown";
	}

	/**
	 * 获取系统Build.MODEL
	 * 
	 * @return String
	 */
	public static String getModel()
	{
		String model = Build.MODEL;
		if (model != null)
			return model.toLowerCase();
		return "unKnown";
	}

	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight(Context context)
	{
		int statusBarHeight = 0;
		// getIdentifier returns 0 when the dimension is not found, which skips the lookup and
		// leaves the height at 0.
		int resourceId = context.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0)
		{
			try
			{
				statusBarHeight = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
			}
			catch (Exception e)
			{
			}
		}
		// Fallback of 25 dp in pixels; density 2.75 gives (int) 68.75 = 68, while a density of 0
		// keeps the result at 0.
		if (statusBarHeight == 0)
		{
			statusBarHeight = (int) (25 * getDensity(context));
		}
		return statusBarHeight;
	}

	public static float getDensity(Context context)
	{
		DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
		if (metrics != null)
			return metrics.density;
		return 0;
	}

	public static boolean isGm1900()
	{
		String model = Build.MODEL;
		// Called on the constant, equalsIgnoreCase simply returns false for a null model.
		return "GM1900".equalsIgnoreCase(model);
	}

	/**
	 * The SIM's carrier as a code: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 unknown or
	 * no SIM (from the SIM operator's MCC+MNC).
	 */
	public static int getOperatorType(Context context)
	{
		String operator = null;
		try {
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			operator = tm == null ? null : tm.getSimOperator();
		} catch (Exception e) {
			operator = null;
		}
		// A missing service or a thrown exception also ends here; an empty operator string falls
		// to the default case.
		if (operator == null) {
			return 0;
		}
		switch (operator) {
			case "46000":
			case "46002":
			case "46004":
			case "46007":
			case "46008":
				return 1;
			case "46001":
			case "46006":
			case "46009":
				return 2;
			case "46003":
			case "46005":
			case "46011":
				return 3;
			default:
				return 0;
		}
	}
}
