/*
 * Lets the user choose a nickname through a two-step server exchange. A confirm click with 2 to 8
 * characters sends a nickname check. When that check stops with an OK code and a true result, a
 * register request is sent with the profile's id. An OK and true register result closes the
 * screen. Results arrive only while the listener is registered on WorkerHttp, between onStart and
 * onStop, together with the handler created in the constructor.
 */
package net.fennovik.youke.ui.my.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.my.WorkNickNameCheck;
import net.fennovik.youke.framework.works.my.WorkRegisterNickName;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

public class MyNickNameSettingActivity extends YoukeBaseActivity {

	private Handler handler;
	private EditText edtNickName;
	private MyProfileMgr myProfileMgr;
    /**
     * Set by the confirm click and read again when the check result arrives, to build the register
     * request.
     */
    private String nickName;

	public MyNickNameSettingActivity(){
		super();
		handler = new Handler();
	}
	
    private WorkerResultListener mWorkResultListener = new WorkerResultListener() {

		@Override
		public void OnWorkState(Worker worker, Work work, State state) {
			if(work instanceof WorkNickNameCheck){
				if (state == State.Stop) {
					WorkNickNameCheck theWork = (WorkNickNameCheck) work;
					// A non-OK code or a false result ends the flow with no message, and the
					// screen stays open.
					if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						if (theWork.getResponse().getResult() == true) {
							new WorkRegisterNickName(myProfileMgr.getYoukeId(),nickName).start();
						}
					}
				}
			}
			else if(work instanceof  WorkRegisterNickName){
				if (state == State.Stop) {
					WorkRegisterNickName theWork = (WorkRegisterNickName) work;
					if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						if (theWork.getResponse().getResult() == true) {
							finish();
						}
					}
				}
			}
		}
    	
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_nickname_setting_activity);
    	
		init();
		viewContent();
	}
	
	@Override
	public void onStart() {
		super.onStart();

		// The listener is attached only while the activity is started. A result that arrives after
		// onStop is not handled here.
		WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
	}

	@Override
	public void onStop() {
		super.onStop();

		WorkerHttp.getInstance().removeListener(mWorkResultListener);
	}
	
	 // Back only leaves once a nickname has been set
	 @Override  
	 public void onBackPressed() {   
	 // super is not called, so with an empty profile nickname the back key does nothing.
	 if(!StringUtils.isEmpty(myProfileMgr.getKnickName())){
		 finish();
	 }
	}	
	
	private void init(){
		
		myProfileMgr = MyProfileMgr.getInstance(MyNickNameSettingActivity.this);
		
		edtNickName = (EditText)findViewById(R.id.edtKnickName);	
		
		View view = findViewById(R.id.btnConfirmKnickName);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nickName = edtNickName.getText().toString();
				// The length must be 2 to 8. For example, "ab" is sent, while "a" or a 9-character
				// name is ignored with no feedback.
				if(nickName.length()>1 && nickName.length()< 9){
					new WorkNickNameCheck(nickName).start();
				}
			}
		});	
	}
	
	public void viewContent() {
		
		MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(MyNickNameSettingActivity.this);
		// Pre-fills the field with the nickname the profile already has.
		edtNickName.setText(myProfileMgr.getKnickName());
	}
	
}
