/*
 * Calls BeaconMgr.activateBeacon whenever the work runs, and passes WorkerBeacon.class to the base
 * constructor. Unlike WorkMakeBeaconActivateOrDeactivateBySetting, it does not look at the user's
 * beacon setting.
 */
package net.fennovik.youke.framework.works.beacon;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.beacon.BeaconMgr;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.framework.workers.WorkerBeacon;
import net.fennovik.youke.ui.more.scenarios.SettingMgr;

public class WorkMakeBeaconActivate extends WorkWithSynch {
	private static String TAG = WorkMakeBeaconActivate.class.getSimpleName();
	
	
	public WorkMakeBeaconActivate() {
		super(WorkerBeacon.class);
		
	}


	@Override
	public void doSynchWork() {
		Context 				context 		= YoukeApplication.getContext();

		SettingMgr 			settingMgr 	= SettingMgr.getInstance(context);
		BeaconMgr 			beaconMgr 	= BeaconMgr.getInstance(context);
	
		// Activation happens whatever SettingMgr.getUseBeacon would return.
		beaconMgr.activateBeacon();
	}
	
}
