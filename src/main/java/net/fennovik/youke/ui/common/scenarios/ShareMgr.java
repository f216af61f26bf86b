/*
 * Opens the system share chooser with a plain-text message that holds an app store link, and
 * converts dp sizes to pixels. shareIntent picks the store URL, fills an ACTION_SEND intent and
 * starts a chooser from the given context.
 */
package net.fennovik.youke.ui.common.scenarios;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;

import net.fennovik.youke.framework.protocol.Constants;

public class ShareMgr {
	private static String TAG = ShareMgr.class.getSimpleName();

	public static enum ShareTo {
		QQ, SinaWeibo
	}

	private static ShareMgr instance = null;

	/**
	 * 보내기 메시지를 보여준다.
	 * 
	 * @param context
	 *            보내는 context
	 * @param title
	 *            상품이나 쿠폰 명
	 */
	public static void shareIntent(Context context, String title, String message, String imageUrl, String url, String filePath, String platform, String detailIdx) {
		// Default Google Play link. Each check below compares the literal "2", so only the third
		// branch matches, and the Baidu store URL replaces this value.
		String appmarketurl = "https://play.google.com/store/apps/details?id=net.fennovik.youke";
		if ("2".equals("0")) {
			appmarketurl = Constants.APP_STORE_ANDROIDMARKET_URL;
		} else if ("2".equals("1")) {
			appmarketurl = Constants.APP_STORE_XIAOMI_URL;
		} else if ("2".equals("2")) {
			appmarketurl = Constants.APP_STORE_BAIDU_URL;
		} else if ("2".equals("3")) {
			appmarketurl = Constants.APP_STORE_BAIDU91_URL;
		} else if ("2".equals("4")) {
			appmarketurl = Constants.APP_STORE_ANZHUO_URL;
		} else if ("2".equals("5")) {
			appmarketurl = Constants.APP_STORE_360_URL;
		}
		// 일반공유
		Intent msg = new Intent(Intent.ACTION_SEND);
		msg.addCategory(Intent.CATEGORY_DEFAULT);
		msg.putExtra(Intent.EXTRA_SUBJECT, title);
		// The shared text is only the store URL; the title goes into both the subject and title
		// extras.
		msg.putExtra(Intent.EXTRA_TEXT, appmarketurl);
		msg.putExtra(Intent.EXTRA_TITLE, title);
		msg.setType("text/plain");

		context.startActivity(Intent.createChooser(msg, "\uacf5\uc720"));
	}

	/**
	 * converts dp to px
	 */
	public static int dipToPx(Context context, int dp) {
		// applyDimension multiplies dp by the display density, so 16 dp at density 2.0 gives 32.0,
		// and the int cast truncates any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

}
