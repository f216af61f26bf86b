/*
 * Shows the installed version name next to the latest Android version reported by the server, and
 * sets the update button to match. onStart registers a listener on WorkerHttp and then starts
 * WorkGetAppInfo; when that work stops with RESPONSE_OK, the listener passes the server version to
 * viewContent. onStop removes the listener, so results that arrive after that are not shown.
 */
package net.fennovik.youke.ui.more.views;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.more.WorkGetAppInfo;

public class AppInfoFragment extends Fragment {
	private View mainView;
	
	/**
	 * Handed to WorkerHttp together with the listener; it is created when the fragment is
	 * constructed, so it is bound to that thread's looper.
	 */
	private Handler handler = new Handler();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.appinfo_fragment, container, false);
		return mainView;
	}
	
	private void viewContent(String newVersionStr){
		String nowVersionStr = null;
	    try {
	        // If the package lookup fails, nowVersionStr stays null and the label is left blank.
	        PackageInfo i = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
	        nowVersionStr = i.versionName;
	    } catch(PackageManager.NameNotFoundException e) {
	    }
		TextView nowVersion = (TextView) mainView.findViewById(R.id.nowVersion);
		nowVersion.setText(nowVersionStr);
		
		
		TextView newVersion = (TextView) mainView.findViewById(R.id.newVersion);
		newVersion.setText(newVersionStr);
		
		Button button = (Button) mainView.findViewById(R.id.button);
		// An empty server version leaves the button in its layout state. Any mismatch enables it,
		// including an older server value such as "1.0.1" against an installed "1.0.2".
		if(!StringUtils.isEmpty(newVersionStr)){
			if(newVersionStr.equals(nowVersionStr)){
				button.setSelected(false);
				button.setText(getString(R.string.appinfo_newVersion));
				button.setEnabled(false);
			}else{
				button.setSelected(true);
				button.setText(getString(R.string.appinfo_oldVersion));
				button.setEnabled(true);
			}
		}
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        YoukeApplication app = YoukeApplication.getInstance();
		        app.updateFromMarket(getActivity());
			}
		});
	}
	
	private WorkerResultListener mWorkResultListener = new WorkerResultListener(){
		@Override
		public void OnWorkState(Worker worker, Work work, State state) {
			if (work instanceof WorkGetAppInfo) {
				if (state == State.Stop) {
					WorkGetAppInfo theWork = (WorkGetAppInfo) work;
					if(theWork.getResponse().getCode() == Constants.RESPONSE_OK){
						
						viewContent(theWork.getResponse().getResult().getAndroidVersion());
					}
				}
			}
		}
	};
	
    @Override
    public void onStart() {
        super.onStart();
        // Registered before the request starts so the listener exists before the result arrives.
        // onStart runs on every return to the screen, so the version is fetched again each time.
        WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
        new WorkGetAppInfo().start();
    }
    @Override
    public void onStop() {
        super.onStop();
        WorkerHttp.getInstance().removeListener(mWorkResultListener);
    }
}
