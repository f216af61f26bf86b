/*
 * Wraps View.postOnAnimation, which runs the task on the next animation frame and exists only from
 * API 16.
 */
package net.fennovik.youke.ui.chatting.widget.photoview;

import android.annotation.TargetApi;
import android.view.View;

// API 16 이상에서 사용
@TargetApi(16)
public class SDK16 {
	public static void postOnAnimation(View v, Runnable r) {
		v.postOnAnimation(r);
	}
}
