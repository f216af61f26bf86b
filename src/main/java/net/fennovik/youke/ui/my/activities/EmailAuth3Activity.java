/*
 * Finishes email sign-in. The address is read from the launching intent and saved to MyProfileMgr,
 * and a WorkLoginToYoukeWithEmail request is started, all in onCreate. The listener is registered
 * with WorkerHttp from onStart to onStop and waits for that request to stop. On success with no
 * nickname stored yet, it opens MyNickNameSettingActivity. With any result it closes
 * EmailAuth2Activity, if that is still referenced, and then this activity.
 */
package net.fennovik.youke.ui.my.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.user.WorkLoginToYoukeWithEmail;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

public class EmailAuth3Activity extends YoukeBaseActivity {

	private static String TAG = EmailAuth3Activity.class.getSimpleName();
	String email;

	private Handler handler = new Handler();
	private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
		@Override
		public void OnWorkState(Worker worker, Work work, State state) {
			// Whatever the response code, both email screens close once the login stops. Only a
			// successful login with an empty nickname also opens the nickname screen.
			if (work instanceof WorkLoginToYoukeWithEmail && state == State.Stop) {
				WorkLoginToYoukeWithEmail theWork = (WorkLoginToYoukeWithEmail)work;
				if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
					MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(EmailAuth3Activity.this);
					String nickName = myProfileMgr.getKnickName();
					if (TextUtils.isEmpty(nickName)) {
						Intent intent = new Intent(EmailAuth3Activity.this, MyNickNameSettingActivity.class);
						gotoActivity(intent);
					}
				}
				// EmailAuth2Activity.context is a static field, so it is cast and null-checked
				// before finish is called on it.
				if (((EmailAuth2Activity)EmailAuth2Activity.context) != null) ((EmailAuth2Activity)EmailAuth2Activity.context).finish();
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_auth_3_activity);
		init();
		viewContent();
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d(TAG, "onStart");
		WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
	}

	@Override
	public void onStop() {
		super.onStop();
		WorkerHttp.getInstance().removeListener(mWorkResultListener);
	}

	private void init() {
		// Starts as "" so that an intent with neither a URI nor an extra leaves the address empty.
		// In that case no login is started.
		email = "";
		if (getIntent() != null) {
			// A URI in the intent data takes priority. Its "email" query parameter is used, and
			// the "email" extra is only read when there is no URI.
			Uri uri = getIntent().getData();
			if (uri != null) {
				Log.d(TAG, uri.toString());
				Log.d(TAG, uri.getQueryParameter("email"));
				email = uri.getQueryParameter("email");
			}
			else {
				email = getIntent().getStringExtra("email");
			}
		}
		// An empty or null address skips both the profile update and the login. The screen then
		// stays open, because no Stop result will come to close it.
		if (!TextUtils.isEmpty(email)) {
			MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(this);
			myProfileMgr.setEmail(email);
			new WorkLoginToYoukeWithEmail(email).start();
		}
	}

	public void viewContent() {
	}
}
