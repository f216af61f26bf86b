/*
 * Callback receiving a view's new and previous scroll offsets.
 */
package net.fennovik.youke.ui.common.views;

import android.view.View;

public interface ScrollViewListener {

	void onScrollChanged(View scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
