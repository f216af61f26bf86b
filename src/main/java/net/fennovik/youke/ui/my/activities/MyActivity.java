/*
 * Shows the user's own page: nickname, round profile photo and a list built from MyMgr. A tap on
 * the photo either picks a new image, when logged in, or asks the user to log in. The picked image
 * is uploaded with WorkUploadUserProfilePhoto while a loading popup is shown. One listener is
 * registered with the login, HTTP and upload workers from onStart to onStop. When a matching work
 * stops, it redraws the page from MyProfileMgr through viewContent and closes the popup.
 */
package net.fennovik.youke.ui.my.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.UploadImageReq;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.workers.WorkerLogin;
import net.fennovik.youke.framework.workers.WorkerUpload;
import net.fennovik.youke.framework.works.user.WorkGetUserInfo;
import net.fennovik.youke.framework.works.user.WorkUpdateUserInfo;
import net.fennovik.youke.framework.works.user.WorkUploadUserProfilePhoto;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.activities.identify.YoukeRoot;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.common.popup.PopupLoading;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.my.adapters.MyAdapter;
import net.fennovik.youke.ui.my.scenarios.MyMgr;

public class MyActivity extends YoukeBaseActivity implements YoukeRoot {
	private static String TAG = MyActivity.class.getSimpleName();

	private PopupLoading popupLoading;
	private ImageView ivPhoto;
	private TextView tvKnickName;
	private MyAdapter myAdapter;

	private Handler handler = new Handler();
	private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
		@Override
		public void OnWorkState(Worker worker, Work work, State state) {
			// Matching on the simple class name prefix "WorkLog" catches any work class whose name
			// starts with it, such as WorkLoginToYoukeWithEmail, without naming each one. On a
			// successful upload the popup stays up, and one of these Stop events closes it.
			if ((work.getClass().getSimpleName().startsWith("WorkLog") || work instanceof WorkUpdateUserInfo || work instanceof WorkGetUserInfo) && state == State.Stop) {
				MyActivity.this.viewContent();
				MyActivity.this.popupLoading.dismiss();
			}
			if (work instanceof WorkUploadUserProfilePhoto && state == State.Stop && ((WorkUploadUserProfilePhoto) work).getResponse().getCode() != Constants.RESPONSE_OK) {
				popupLoading.dismiss(); // a failed upload starts no profile update to wait for
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_activity);
		init();
		viewContent();
	}

	@Override
	public void onStart() {
		super.onStart();
		WorkerLogin.getInstance().addListener(mWorkResultListener, handler);
		WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
		WorkerUpload.getInstance().addListener(mWorkResultListener, handler);
		// Redrawn on every start, so profile changes made on other screens show up when the user
		// comes back.
		viewContent();
	}

	@Override
	public void onStop() {
		super.onStop();
		WorkerLogin.getInstance().removeListener(mWorkResultListener);
		WorkerHttp.getInstance().removeListener(mWorkResultListener);
		WorkerUpload.getInstance().removeListener(mWorkResultListener);
	}

	private void init() {
		this.popupLoading = new PopupLoading(this, true, null);
		tvKnickName = (TextView)findViewById(R.id.tvKnickName);
		ivPhoto = (ImageView)findViewById(R.id.ivPhoto);
		ivPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity itself serves as the context for the login prompt.
				Context context = MyActivity.this;
				LoginMgr loginMgr = LoginMgr.getInstance(MyActivity.this);
				if (loginMgr.isLogined()) {
					Intent i = new Intent("youke.ACTION_PICK");
					// Request code 100 is matched again in onActivityResult. The picker's result
					// must carry the file path in the "single_path" extra.
					startActivityForResult(i, 100);
				}
				else {
					PopupConfirmLogin popupConfirmLogin = new PopupConfirmLogin(context);
					popupConfirmLogin.show();
				}
			}
		});

		View view = findViewById(R.id.linearMyProfile);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked view's context is this activity, which extends YoukeBaseActivity, so
				// the cast gives access to gotoActivity.
				YoukeBaseActivity baseActivity = (YoukeBaseActivity)v.getContext();
				baseActivity.gotoActivity(MyProfileActivity.class);
			}
		});

		ListView listView = (ListView)findViewById(R.id.listView);
		MyMgr.getInstance(this);
		ArrayList<MyAdapter.My> listMy = MyMgr.getMyList();

		myAdapter = new MyAdapter(this, listMy);
		listView.setAdapter(myAdapter);
	}

	public void viewContent() {
		ImageLoaderMgr imgLoader = ImageLoaderMgr.getInstance(this);
		MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(this);
		tvKnickName.setText(myProfileMgr.getKnickName());

		String path = myProfileMgr.getProfileImageUrl();
		// With a URL, the image is loaded into ivPhoto as a round image with icon_profile passed
		// along. With an empty URL, the fixed icon_profile_photo drawable is shown instead.
		if (!StringUtils.isEmpty(path)) {
			imgLoader.DisplayRoundImage(this, path, ivPhoto, R.drawable.icon_profile);
		}
		else {
			ivPhoto.setImageResource(R.drawable.icon_profile_photo);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick returns a result other than RESULT_OK, so no upload starts and no popup
		// is shown.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			String all_path = data.getStringExtra("single_path");
			// The picked file is uploaded as a User image with type "png". The popup is then shown
			// until the listener sees the upload fail or a profile-related work stop.
			new WorkUploadUserProfilePhoto(this, new File(all_path), UploadImageReq.UploadType.User, "png").start();
			popupLoading.show();
		}
	}
}
