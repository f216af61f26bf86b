package net.fennovik.youke.ui.my.activities;

import android.content.Context;
import android.os.Bundle;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;

/**
 * Step 2 of the email sign-in: the authentication mail has been sent, and the user opens the link in
 * it. The link starts EmailAuth3Activity, which finishes this screen through the static context.
 */
public class EmailAuth2Activity extends YoukeBaseActivity {

	/** The screen now showing, or null. */
	public static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_auth_2_activity);
		context = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (context == this) {
			context = null;
		}
	}
}
