/*
 * Profile screen for linking and unlinking the login account (QQ, Sina Weibo, email) and for
 * deleting the user. viewContent reads where LoginMgr says the user is logged in and shows a
 * connect or a disconnect button for each provider. It runs in onStart and again whenever a login,
 * logoff or user-update work stops. QQ linking goes through the Tencent SDK: loginListener passes
 * the SDK result to initOpenidAndToken, which stores the token and openid and starts
 * WorkLoginToYoukeWithSNS. When that work succeeds and no nickname exists, the nickname screen
 * opens. The work listener is attached to both WorkerLogin and WorkerHttp between onStart and
 * onStop.
 */
package net.fennovik.youke.ui.my.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.workers.WorkerLogin;
import net.fennovik.youke.framework.works.user.WorkDeleteUser;
import net.fennovik.youke.framework.works.user.WorkLogInToSNSForYoukeLogin;
import net.fennovik.youke.framework.works.user.WorkLogOffFromSNS;
import net.fennovik.youke.framework.works.user.WorkLoginToYoukeWithSNS;
import net.fennovik.youke.framework.works.user.WorkUpdateUserInfo;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.popup.PopupConfirmCancel;
import net.fennovik.youke.ui.common.scenarios.EmailLoginMgr;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.common.scenarios.ShareMgr;
import net.fennovik.youke.ui.home.activities.MainActivity;

import org.json.JSONObject;

public class MyProfileActivity extends YoukeBaseActivity {
	public static final String WEIBO_DEMO_APP_SECRET = "YOUR_WEIBO_APP_SECRET";
	/**
	 * Passed to Tencent.createInstance on the first QQ connect click.
	 */
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	private Context context;
	View btnConnectQQ;
	View btnDisconnectQQ;
	View btnConnectSinaWeibo;
	View btnDisconnectSinaWeibo;
	View btnConnectEmail;
	View btnDisconnectEmail;
	/**
	 * Set to QQ by the QQ connect click and read by initOpenidAndToken for the login work. Sina
	 * Weibo passes its provider directly instead.
	 */
	private ShareMgr.ShareTo where;
	public static final String SinaWeibo_APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String REDIRECT_URL = "http://www.sina.com";
	public static final String SCOPE = 
			"email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog,"
			+ "invitation_write";
	private Handler handler = new Handler();
	
    private WorkerResultListener mWorkResultListener = new WorkerResultListener() {

		@Override
		public void OnWorkState(Worker worker, Work work, State state) {
			
			// The class-name prefix "WorkLog" matches WorkLogInToSNSForYoukeLogin,
			// WorkLogOffFromSNS and WorkLoginToYoukeWithSNS. Any stop refreshes the buttons,
			// whether or not it succeeded. The checks below are separate ifs, so a login work both
			// refreshes and may open the nickname screen.
			if(work.getClass().getSimpleName().startsWith("WorkLog") || work instanceof WorkUpdateUserInfo || work instanceof WorkLogOffFromSNS){
				if (state == State.Stop) {
					viewContent();
				}	
			}

			if(work instanceof WorkDeleteUser){
				// A failed delete leaves the user on this screen.
				if (state == State.Stop && ((WorkDeleteUser) work).getResponse().getCode() == Constants.RESPONSE_OK) {
					// Once the backend deleted the user, goes to the home screen.
					finish();
					((YoukeBaseActivity) context).gotoActivity(MainActivity.class,R.id.btnHome);
				}	
			}
			
			if(work instanceof WorkLoginToYoukeWithSNS){
				if (state == State.Stop) {
					WorkLoginToYoukeWithSNS theWork = (WorkLoginToYoukeWithSNS) work;
					if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
						String nickName = myProfileMgr.getKnickName();
						// A null or empty nickname after an SNS login sends the user to pick one.
						if(TextUtils.isEmpty(nickName)){
							Intent intent = new Intent(context, MyNickNameSettingActivity.class);
							gotoActivity(intent);
						}
					}
				}	
			}
		}
    	
    };
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_profile_activity);
    	
		init();
	}
	
	@Override
	public void onStart() {
		super.onStart();

		// Both workers report to the same listener, and viewContent then brings the buttons up to
		// date after returning from other screens.
		WorkerLogin.getInstance().addListener(mWorkResultListener, handler);
		WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
		viewContent();
	}

	@Override
	public void onStop() {
		super.onStop();

		WorkerLogin.getInstance().removeListener(mWorkResultListener);
		WorkerHttp.getInstance().removeListener(mWorkResultListener);
	}
	
	/**
	 * Created lazily on the first QQ connect click. initOpenidAndToken is reached only through
	 * that login, so the instance exists by then.
	 */
	private Tencent mTencent;
	
	private void init(){
		context = this;
		
		btnConnectQQ = findViewById(R.id.btnConnectQQ);
		btnConnectQQ.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				where = ShareMgr.ShareTo.QQ;
				if (mTencent == null) {
					mTencent = Tencent.createInstance(QQ_APP_ID, context);
				}
				// With a valid session the SDK is logged out first, so a fresh authorization runs
				// either way.
				if (!mTencent.isSessionValid()) {
					mTencent.login(MyProfileActivity.this, "all",
							loginListener);
					Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
				} else {
					mTencent.logout(context);
					mTencent.login(MyProfileActivity.this, "all",
							loginListener);
				}
			}
		});	
		
		btnDisconnectQQ = findViewById(R.id.btnDisconnectQQ);
		btnDisconnectQQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both disconnect buttons start the same WorkLogOffFromSNS with no provider
				// argument.
				new WorkLogOffFromSNS().start();
			}
		});	
		
		btnConnectSinaWeibo = findViewById(R.id.btnConnectSinaWeibo);
		btnConnectSinaWeibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new WorkLogInToSNSForYoukeLogin(ShareMgr.ShareTo.SinaWeibo).start();
			}
		});	
		
		btnDisconnectSinaWeibo = findViewById(R.id.btnDisconnectSinaWeibo);
		btnDisconnectSinaWeibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new WorkLogOffFromSNS().start();
			}
		});	
		

		btnConnectEmail = findViewById(R.id.btnConnectEmail);
		btnConnectEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EmailLoginMgr emailLoginMgr = EmailLoginMgr.getInstance(context);
				emailLoginMgr.logIn(MyProfileActivity.this);
			}
		});	
		
		btnDisconnectEmail = findViewById(R.id.btnDisconnectEmail);
		btnDisconnectEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EmailLoginMgr emailLoginMgr = EmailLoginMgr.getInstance(context);
				// No work result is awaited for email logoff, so the buttons are refreshed right
				// after.
				emailLoginMgr.logOff();
				viewContent();
			}
		});	
		
		View btnLeaveYouke = findViewById(R.id.btnLeaveYouke);
		btnLeaveYouke.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion starts only on the positive button, and the negative button just closes
				// the dialog.
				PopupConfirmCancel popup = new PopupConfirmCancel(
						MyProfileActivity.this, "",
						context.getResources().getString(R.string.my_leave),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									// Yes button clicked.
									new WorkDeleteUser().start();
									break;

								case DialogInterface.BUTTON_NEGATIVE:
									// No button clicked.
									break;
								}
							}
						});
				popup.show();

			}
		});	
		
	}
	
	/**
	 * Each provider is checked on its own against the same login-source string. For example, a
	 * value equal to ShareTo.QQ.toString() shows QQ's disconnect button and the connect buttons
	 * for Weibo and email.
	 */
	public void viewContent() {
		
		LoginMgr loginMgr = LoginMgr.getInstance(context);
		
		String whereLogin = loginMgr.getLoginedWhere();
		if(whereLogin.equals(ShareMgr.ShareTo.QQ.toString())){
			btnConnectQQ.setVisibility(View.GONE);
			btnDisconnectQQ.setVisibility(View.VISIBLE);
		}else{
			btnConnectQQ.setVisibility(View.VISIBLE);
			btnDisconnectQQ.setVisibility(View.GONE);
		}
		
		if(whereLogin.equals(ShareMgr.ShareTo.SinaWeibo.toString())){
			btnConnectSinaWeibo.setVisibility(View.GONE);
			btnDisconnectSinaWeibo.setVisibility(View.VISIBLE);
		}else{
			btnConnectSinaWeibo.setVisibility(View.VISIBLE);
			btnDisconnectSinaWeibo.setVisibility(View.GONE);
		}

		if(whereLogin.equals(LoginMgr.WhereToEmail)){
			btnConnectEmail.setVisibility(View.GONE);
			btnDisconnectEmail.setVisibility(View.VISIBLE);
		}else{
			btnConnectEmail.setVisibility(View.VISIBLE);
			btnDisconnectEmail.setVisibility(View.GONE);
		}

	}
	
    /**
     * Only doComplete is overridden, so SDK errors and cancels do nothing.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
            initOpenidAndToken(values);
        }
    };
    
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
        	// Null or empty JSON responses stop here, so doComplete sees only a non-empty object.
        	if (null == response) {
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				return;
			}
            doComplete((JSONObject)response);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {

        }
    }
    
    
    /**
     * A missing key makes getString throw. The catch then swallows it, and no login starts. All
     * three values must also be non-empty before anything is stored.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);

        		// This local shadows the context field and uses the application context for the
        		// profile manager.
        		Context context = YoukeApplication.getContext();
        		MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
        		myProfileMgr.setQQid(openId);

        		// where is QQ here, because only the QQ click leads to this method.
        		new WorkLoginToYoukeWithSNS(where).start();
            }
        } catch (Exception e) {
        }
    }
}
