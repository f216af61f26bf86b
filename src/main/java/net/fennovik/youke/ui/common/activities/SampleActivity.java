/*
 * Demo activity that shows a layout and keeps an empty listener attached to the login worker
 * between onStart and onStop. Two private helpers show how to query the local database through
 * DbManager and how to show a confirm popup. The queries are identified by string-resource ids and
 * take an optional parameter map.
 */
package net.fennovik.youke.ui.common.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.db.DbManager;
import net.fennovik.youke.framework.db.dvo.OneDVO;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerLogin;
import net.fennovik.youke.ui.common.popup.PopupConfirm;

public class SampleActivity extends YoukeBaseActivity
{
	private  static String TAG = SampleActivity.class.getSimpleName();
	private Handler handler = new Handler();

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sample_activity);
	}

	@Override public void onStart()
	{
		super.onStart();
		Log.d(TAG, "onStart");
		// Registered in onStart and removed in onStop, so the listener is attached only while the
		// activity is visible.
		WorkerLogin.getInstance().addListener(mWorkResultListener, handler );
	}

	@Override public void onStop()
	{
		super.onStop();
		WorkerLogin.getInstance().removeListener(mWorkResultListener);
	}

	private WorkerResultListener mWorkResultListener = new WorkerResultListener()
	{
		@Override public void OnWorkState(Worker worker, Work work, WorkerResultListener.State state)
		{

		}
	};

	private void sampleAccessDb()
	{
		// Passing null as the parameter map runs the query without any condition.
		DbManager db = DbManager.getInstance(this);
		// query with no condition (no parameter)
		db.executeForBeanList(R.string.t_one_select, null, OneDVO.class);

		// query with condition
		Map<String, Object> param = new HashMap<String, Object>();
		// Map keys name the query's parameters; here phone_num is bound to "333".
		param.put("phone_num", "333");
		OneDVO one = (OneDVO) db.executeForBean(R.string.t_one_select_where_phone_num, param, OneDVO.class);
		one.toString();
	}

	private void samplePopup()
	{
		PopupConfirm popup = new PopupConfirm(this, "test", "message", new DialogInterface.OnClickListener()
		{
			@Override public void onClick(DialogInterface dialog, int which)
			{

			}
		});
		popup.show();
	}

}
