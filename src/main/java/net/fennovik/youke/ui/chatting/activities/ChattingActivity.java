/*
 * Shows the chatting_activity layout inside the app's base activity and adds no behaviour of its
 * own.
 */
package net.fennovik.youke.ui.chatting.activities;

import android.os.Bundle;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;

public class ChattingActivity extends YoukeBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatting_activity);
	}
}
