/*
 * Writes debug text to Logcat under the tag "Youke" in pieces of at most 2000 characters.
 */
package net.fennovik.youke.framework.utils;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "Youke";

	public static void LogD(String _str) {
		final int MAX_LOGSTRING = 2000;
		// For 4500 characters the loop runs for i = 0 to 2 and logs characters 0-2000, 2000-4000
		// and 4000-4500.
		for (int i = 0; i <= _str.length() / MAX_LOGSTRING; i++) {
			int nStart = i * MAX_LOGSTRING;
			int nEnd = (i + 1) * MAX_LOGSTRING;
			nEnd = nEnd > _str.length() ? _str.length() : nEnd;
			Log.d(TAG, _str.substring(nStart, nEnd));
		}
	}
}
