/*
 * Signs the user up by email: a tap on the send button starts a WorkSendEmailAuth request with the
 * typed address and shows a loading popup. The result comes back through a listener that is
 * registered with WorkerHttp in onStart and removed in onStop. When the request stops, the popup
 * is closed. Only a success code moves on to EmailAuth2Activity and closes this screen; on any
 * other code the user stays here and can try again.
 */
package net.fennovik.youke.ui.my.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.user.WorkSendEmailAuth;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.popup.PopupLoading;

public class EmailAuth1Activity extends YoukeBaseActivity {

	private static String TAG = EmailAuth1Activity.class.getSimpleName();
	EditText edtEmail;

	private PopupLoading popupLoading;

	private Handler handler = new Handler();
	/**
	 * Each work result from WorkerHttp arrives here, delivered with the handler created with the
	 * activity. Other work types and other states are ignored.
	 */
	private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
		@Override
		public void OnWorkState(Worker worker, Work work, State state) {
			if (work instanceof WorkSendEmailAuth && state == State.Stop) {
				popupLoading.dismiss();
				// Only a mailed address goes on to "check your mail".
				if (((WorkSendEmailAuth) work).getResponse().getCode() != Constants.RESPONSE_OK) return;
				gotoActivity(EmailAuth2Activity.class);
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_auth_1_activity);
		init();
		viewContent();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered in onStart and removed in onStop, so the listener only hears results while
		// the activity is started.
		WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
		viewContent();
	}

	@Override
	public void onStop() {
		super.onStop();
		WorkerHttp.getInstance().removeListener(mWorkResultListener);
	}

	private void init() {
		popupLoading = new PopupLoading(this, true, null);
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		View view = findViewById(R.id.btnSendEmail);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
		    public void onClick(View v) {
				// The address is sent exactly as typed, even when the field is empty.
				new WorkSendEmailAuth(edtEmail.getText().toString()).start();
				popupLoading.show();
			}
		});
	}

	public void viewContent() {
	}
}
