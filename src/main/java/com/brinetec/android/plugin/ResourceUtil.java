/*
 * Turns a resource type and name into an id in the app's package; the answer is 0 when no such
 * resource exists.
 */
package com.brinetec.android.plugin;

import android.content.Context;

/**
 * Finds the plugin's resources by name in the app's package.
 */
public final class ResourceUtil {

	public static int getIdentifier(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
