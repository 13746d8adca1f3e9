package com.galbeza.strawberryser.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the phone and the installed app that requests send along.
 */
public class PhoneUtils {

	/**
	 * The app's version name as the manifest gives it (for example "1.0"), which the service lists
	 * send as their version parameter; "" when the package can't be read.
	 */
	public static String getVersion(Context context) {
		try {
			String name = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName is null when the manifest sets none; "" keeps callers from handling
			// null.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
