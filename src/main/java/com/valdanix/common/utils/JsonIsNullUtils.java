/*
 * Reports whether a value is present: false for null and for any object whose text is "null",
 * "[]", "{}" or empty.
 */
package com.valdanix.common.utils;

import android.text.TextUtils;

public class JsonIsNullUtils {
	public static boolean isNotEmpty(Object mObject) {
		return (mObject != null) && !TextUtils.equals(mObject.toString(), "null")
				&& !TextUtils.equals(mObject.toString(), "[]")
				&& !TextUtils.equals(mObject.toString(), "{}")
				&& !TextUtils.equals(mObject.toString(), "");
	}
}
