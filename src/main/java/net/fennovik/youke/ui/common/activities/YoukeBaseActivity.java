/*
 * Base activity for the app's screens, adding tab-aware navigation, toolbar lifecycle forwarding,
 * back-key handling and app-wide reactions to finished network works. Each instance keeps the tab
 * it was opened from in myTab, and the gotoActivity methods pass a tab on to the next screen.
 * While the activity is started, two listeners on the shared WorkerHttp route finished works
 * either to the nickname screen or to one of the error popups. A "FinishReceiver" broadcast
 * carries a current tab, and each registered instance uses it with the static allFinish flag in
 * doFinishMe to decide whether to close.
 */
package net.fennovik.youke.ui.common.activities;

import java.util.List;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocol.exception.YoukeNetworkErrorException;
import net.fennovik.youke.framework.protocol.exception.YoukeNoErrorException;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.workers.WorkerLogin;
import net.fennovik.youke.framework.works.featured.WorkSaveAsAggregateFeatured;
import net.fennovik.youke.framework.works.translate.WorkSaveAsAggregateTranslate;
import net.fennovik.youke.framework.works.user.WorkLoginToYoukeWithEmail;
import net.fennovik.youke.framework.works.user.WorkLoginToYoukeWithSNS;
import net.fennovik.youke.ui.chatting.activities.BaseActivity;
import net.fennovik.youke.ui.common.activities.identify.YoukeRoot;
import net.fennovik.youke.ui.common.popup.PopupNetworkClientErrorConfirm;
import net.fennovik.youke.ui.common.popup.PopupNetworkConnectErrorConfirm;
import net.fennovik.youke.ui.common.popup.PopupNetworkErrorConnectConfirmCancel;
import net.fennovik.youke.ui.common.popup.PopupNetworkServerErrorConfirm;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.common.views.BottomToolBarView;
import net.fennovik.youke.ui.common.views.TopToolBarView;
import net.fennovik.youke.ui.home.activities.MainActivity;
import net.fennovik.youke.ui.home.views.HomeMoreView;
import net.fennovik.youke.ui.more.scenarios.SettingMgr;
import net.fennovik.youke.ui.my.activities.EmailAuth3Activity;
import net.fennovik.youke.ui.my.activities.MyNickNameSettingActivity;

public class YoukeBaseActivity extends BaseActivity
{
	private static String TAG = YoukeBaseActivity.class.getSimpleName();
	/**
	 * Extra key read in onCreate and written by every gotoActivity and gotoActivityForResult
	 * method.
	 */
	private static String INTENT_TAB = "tab";

	/**
	 * Tab id this screen belongs to. Every navigation method except gotoActivity(Class, int)
	 * passes it on, so a chain of screens stays on one tab.
	 */
	private int myTab;	

	/**
	 * Created with the activity, so the listeners registered in onStart get their callbacks on the
	 * thread that created it.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Static, so one value is shared by every instance. gotoActivity(Class, int) rewrites it, and
	 * doFinishMe reads it in each instance when the finish broadcast arrives.
	 */
	static boolean allFinish = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		
		if (intent != null)
		{
			// With no "tab" extra the screen counts as belonging to the home tab.
			myTab = intent.getIntExtra(INTENT_TAB, R.id.btnHome);
			
			IntentFilter filter = new IntentFilter();
			// Matches broadcasts whose action is the literal string "FinishReceiver", which
			// FinishReceiver.onReceive handles.
			filter.addAction("FinishReceiver");
			registerReceiver(finishReceiver, filter);
		}
	}

	@Override
	protected void onResume()
	{
		// Zero resource ids turn off the window transition animation for this activity change.
		overridePendingTransition(0, 0);
		
		super.onResume();
	}

	@Override
	public void onStart()
	{
		// Listeners live only between onStart and onStop, so stopped activities never react to
		// results. The handler delivers callbacks on this activity's thread. They are added before
		// super.onStart() starts the fragments' requests, so a request that fails at once is seen.
		WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
		WorkerHttp.getInstance().addListener(mWorkerHttpResultListener, handler);
		super.onStart();
		Log.d(TAG, "onStart");
		// The toolbar views are forwarded onStart after super.onStart(). Each is null-checked
		// because not every layout includes them.
		HomeMoreView homeMoreView = getHomeMoreView();
		if (homeMoreView != null)
			homeMoreView.onStart();
		BottomToolBarView bottomToolbar = getBottomToolBar();
		if (bottomToolbar != null)
			bottomToolbar.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		
		// The image cache is cleared each time the activity stops, so cached images do not outlive
		// a screen that is no longer visible.
		ImageLoaderMgr image = ImageLoaderMgr.getInstance(this);
		image.clearCache();
		
		HomeMoreView homeMoreView = getHomeMoreView();
		if (homeMoreView != null)
			homeMoreView.onStop();
		BottomToolBarView bottomToolbar = getBottomToolBar();
		if (bottomToolbar != null)
			bottomToolbar.onStop();
		// Removes exactly the two listeners added in onStart.
		WorkerHttp.getInstance().removeListener(mWorkResultListener);
		WorkerHttp.getInstance().removeListener(mWorkerHttpResultListener);
	}

	/**
	 * Reacts only when an email login work stops with a RESPONSE_OK code. If the stored nickname
	 * is empty it opens the nickname screen through gotoActivity(Intent), which adds myTab.
	 */
	private WorkerResultListener mWorkResultListener = new WorkerResultListener()
	{
		@Override
		public void OnWorkState(Worker worker, Work work, State state)
		{
			if (work instanceof WorkLoginToYoukeWithEmail)
			{
				if (state == State.Stop)
				{
					WorkLoginToYoukeWithEmail theWork = (WorkLoginToYoukeWithEmail) work;
					if (theWork.getResponse().getCode() == Constants.RESPONSE_OK)
					{
						MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(YoukeBaseActivity.this);
						String nickName = myProfileMgr.getKnickName();
						// EmailAuth3Activity opens the nickname screen itself after its own login.
						if (TextUtils.isEmpty(nickName) && !(YoukeBaseActivity.this instanceof EmailAuth3Activity))
						{
							Intent intent = new Intent(YoukeBaseActivity.this, MyNickNameSettingActivity.class);
							gotoActivity(intent);
						}
					}
				}
			}
		}
	};

	/**
	 * Picks an error popup for each stopped work, except the excluded login and export works and
	 * works whose exception is YoukeNoErrorException. A null exception matches neither exception
	 * type, so it reaches the client-error branch.
	 */
	private WorkerResultListener mWorkerHttpResultListener = new WorkerResultListener()
	{
		@Override
		public void OnWorkState(Worker worker, Work work, State state)
		{

			if (state != State.Stop)
				return;

			// 소셜 로그인 시에 네트워크에러시 팝업에 대한 제외
			if (work instanceof WorkLoginToYoukeWithSNS)
				return;
			if (work instanceof WorkLoginToYoukeWithEmail)
				return;

			// 번역하기 작업 export시 에러 무시
			if (work instanceof WorkSaveAsAggregateTranslate)
				return;

			// featured 작업 export시 에러 무시
			if (work instanceof WorkSaveAsAggregateFeatured)
				return;

			// 정상 처리
			Exception e = work.getException();
			if (e instanceof YoukeNoErrorException)
			{
				return;
			}

			if (e instanceof YoukeNetworkErrorException)
			{
				// foregrounds 액티비티가 무엇인지 구한다.
				ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				// Only the top task is asked for, and its top activity's class name is compared
				// with the popup classes so that the same popup is not stacked twice.
				List<RunningTaskInfo> Info = am.getRunningTasks(1);
				ComponentName topActivity = Info.get(0).topActivity;
				String topactivityname = topActivity.getClassName();
				ProtocolMgr protocolMgr = ProtocolMgr.getInstance(YoukeBaseActivity.this);
				SettingMgr mySettingMgr = SettingMgr.getInstance(YoukeBaseActivity.this);
				// The connection popup needs the device offline, offline mode off, and neither
				// connection popup on top. Every other network failure gets the server popup,
				// unless a connection popup or the server popup is already on top.
				if (!protocolMgr.isNetworkStatus(YoukeBaseActivity.this)
					&& !topactivityname.equals(PopupNetworkErrorConnectConfirmCancel.class.getName())
					&& !topactivityname.equals(PopupNetworkConnectErrorConfirm.class.getName())
					&& !mySettingMgr.isOfflineMode())
				{
					Intent popupIntent = new Intent(YoukeBaseActivity.this, PopupNetworkConnectErrorConfirm.class);
					// FLAG_ACTIVITY_NEW_TASK lets the popup start from a listener callback.
					// REORDER_TO_FRONT brings an existing popup instance forward instead of
					// creating another one.
					popupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					popupIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(popupIntent);
				}
				else
				{
					// Reached when the device is online or offline mode is on. For example, a
					// network error while online opens the server popup unless a connection popup
					// or the server popup is already on top.
					if (!topactivityname.equals(PopupNetworkErrorConnectConfirmCancel.class.getName())
						&& !topactivityname.equals(PopupNetworkConnectErrorConfirm.class.getName())
						&& !topactivityname.equals(PopupNetworkServerErrorConfirm.class.getName()))
					{
						Intent popupIntent = new Intent(YoukeBaseActivity.this, PopupNetworkServerErrorConfirm.class);
						popupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						popupIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(popupIntent);
					}
				}
			}
			// 그외 내부 에러인경우
			else
			{
				// foregrounds 액티비티가 무엇인지 구한다.
				ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				List<RunningTaskInfo> Info = am.getRunningTasks(1);
				ComponentName topActivity = Info.get(0).topActivity;
				String topactivityname = topActivity.getClassName();
				// Only the connect-confirm-cancel popup or the client popup itself on top
				// suppresses this popup.
				if (!topactivityname.equals(PopupNetworkErrorConnectConfirmCancel.class.getName())
					&& !topactivityname.equals(PopupNetworkClientErrorConfirm.class.getName()))
				{
					Intent popupIntent = new Intent(YoukeBaseActivity.this, PopupNetworkClientErrorConfirm.class);
					popupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					popupIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(popupIntent);
				}
			}
		}
	};

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Unregisters the receiver registered in onCreate.
		unregisterReceiver(finishReceiver);
	}

	/**
	 * Reads the current tab from BottomToolBarView.CURRENT_TAB. Bundle.getInt returns 0 when that
	 * key is absent.
	 */
	public class FinishReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context _context, Intent intent)
		{
			Bundle bundle = intent.getExtras();
			intent.getAction();
			int currentTab = bundle.getInt(BottomToolBarView.CURRENT_TAB);
			doFinishMe(currentTab);
		}
	}

	private FinishReceiver finishReceiver = new FinishReceiver();
	
	/**
	 * Resets the shared allFinish flag, then sets it true only when the target is MainActivity.
	 * The next finish broadcast is judged in every instance using this value. The given tab
	 * replaces myTab.
	 */
	public void gotoActivity(Class activity, int withTab)
	{
		allFinish = false;
		if (activity == MainActivity.class)
			allFinish = true;
		Intent intent = new Intent(this, activity);
		intent.putExtra(INTENT_TAB, withTab);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	public void gotoActivity(Class activity)
	{
		Intent intent = new Intent(this, activity);
		intent.putExtra(INTENT_TAB, myTab);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}
	
	/**
	 * Copies the caller's intent and adds only the tab. Unlike the other overloads it adds no
	 * REORDER_TO_FRONT flag.
	 */
	public void gotoActivity(Intent _intent)
	{
		Intent intent = new Intent(_intent);
		intent.putExtra(INTENT_TAB, myTab);
		startActivity(intent);
	}

	public void gotoActivity(Class activity, Intent _intent)
	{
		Intent intent = new Intent(this, activity);
		intent.putExtra(INTENT_TAB, myTab);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// The extras are copied after the tab is set, so a "tab" extra in _intent overrides myTab.
		intent.putExtras(_intent);
		startActivity(intent);
	}

	/**
	 * Same as gotoActivity(Class), but the result comes back through onActivityResult with
	 * requestCode.
	 */
	public void gotoActivityForResult(Class activity, int requestCode)
	{
		Intent intent = new Intent(this, activity);
		intent.putExtra(INTENT_TAB, myTab);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivityForResult(intent, requestCode);
	}
	
	public void gotoActivityForResult(Class activity, Intent _intent, int requestCode)
	{
		Intent intent = new Intent(this, activity);
		intent.putExtra(INTENT_TAB, myTab);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtras(_intent);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onBackPressed()
	{
		
		TopToolBarView topToolBar = (TopToolBarView) findViewById(R.id.topToolBar);
		if(topToolBar != null)
		{
			if( topToolBar.onBackPressed() == true)
			{
				return;
			}
		}
		if(this instanceof MainActivity)
		{
			startHandlePressBackeyTwice();
		}
		else
		{
			super.onBackPressed();
		}
	}

	/**
	 * Non-null only during the three-second window after a first back press on MainActivity.
	 */
	CountDownTimer observeSecondBackKey = null;

	private void startHandlePressBackeyTwice()
	{
		// A second press inside the window cancels the timer and finishes the activity.
		if(observeSecondBackKey != null)
		{
			observeSecondBackKey.cancel();
			finish();
		}
		else
		{
			Toast.makeText(this, R.string.app_exit_confirm, Toast.LENGTH_SHORT).show();
			// Three-second window with unused one-second ticks. For example, a press at 0 s shows
			// the toast, a press at 2 s exits, and a press at 4 s only shows the toast again,
			// because onFinish has cleared the timer.
			observeSecondBackKey = new CountDownTimer(3000,1000)
			{

				@Override
				public void onTick(long millisUntilFinished)
				{
					
				}

				@Override
				public void onFinish()
				{
					observeSecondBackKey = null;
				}
			};
			observeSecondBackKey.start();
		}
	}
	
	/**
	 * When homeMoreView is present and shown, BACK slides it out and hides it. In that case super
	 * is not called and false is returned. Other keys, and BACK while the view is hidden, go to
	 * the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;
		
        HomeMoreView view = (HomeMoreView)findViewById(R.id.homeMoreView);
        if(view == null)
        {
        	ret = super.onKeyDown(keyCode, event);
        }
        else if(keyCode == KeyEvent.KEYCODE_BACK)
        {
        	if(view.isShown())
        	{
        		Animation out = AnimationUtils.loadAnimation(view.getContext(), R.anim.push_top_out);
        		view.startAnimation(out);
        		view.setVisibility(View.GONE);
        	}
        	else
        	{
        		ret = super.onKeyDown(keyCode, event);
        	}
        }
        else
        {
        	ret = super.onKeyDown(keyCode, event);
        }
        return ret;
	}
	
    /**
     * Tracing the two conditions: MainActivity never finishes here. Any other screen finishes
     * exactly when myTab differs from currentTab. A screen whose tab matches hides its
     * homeMoreView only if allFinish is true. For example, with currentTab set to the home button,
     * screens on other tabs close and home-tab screens stay open.
     */
    public void doFinishMe(int currentTab)
    {
        if(myTab == currentTab && allFinish == true)
        {
            HomeMoreView homeMoreView = (HomeMoreView)findViewById(R.id.homeMoreView);
            if(homeMoreView != null)
            {
            	homeMoreView.setVisibility(View.GONE);
            }
        }
        else if(!(this instanceof MainActivity))
        {
        	if(this instanceof YoukeRoot)
        	{
        	}
        	if(myTab != currentTab || allFinish == true)
        	{
        		finish();
        	}
        }
    }

    /**
     * Returns the tab this screen was opened with, as read in onCreate.
     */
    public int getMyTab()
    {
        return myTab;
    }
    
    public TopToolBarView getTopToolBar()
    {
		TopToolBarView topToolBar = (TopToolBarView)findViewById(R.id.topToolBar);
		return topToolBar;
    }
    /**
     * Any exception from the lookup or the cast gives null, so callers must null-check the result.
     */
    public BottomToolBarView getBottomToolBar()
    {
    	BottomToolBarView bottomToolBar = null;
    	
    	try{
    		bottomToolBar = (BottomToolBarView)findViewById(R.id.bottomToolBar);
    	}catch(Exception e){}
		return bottomToolBar;
    }
    
    /**
     * Unlike getBottomToolBar, a cast failure is not caught here. A missing view returns null.
     */
    public HomeMoreView getHomeMoreView()
    {
		return (HomeMoreView)findViewById(R.id.homeMoreView);
    }
}
