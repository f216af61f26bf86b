/*
 * Calls BeaconMgr.deActivateBeacon whenever the work runs, whatever the beacon setting says, and
 * passes WorkerBeacon.class to the base constructor.
 */
package net.fennovik.youke.framework.works.beacon;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.beacon.BeaconMgr;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.framework.workers.WorkerBeacon;
import net.fennovik.youke.ui.more.scenarios.SettingMgr;

public class WorkMakeBeaconDeactivate extends WorkWithSynch {
	private static String TAG = WorkMakeBeaconDeactivate.class.getSimpleName();
	
	
	public WorkMakeBeaconDeactivate() {
		super(WorkerBeacon.class);
		
	}


	@Override
	public void doSynchWork() {
		Context 				context 		= YoukeApplication.getContext();

		SettingMgr 			settingMgr 	= SettingMgr.getInstance(context);
		BeaconMgr 			beaconMgr 	= BeaconMgr.getInstance(context);
	
		// Deactivation happens even when getUseBeacon would return true.
		beaconMgr.deActivateBeacon();
	}
	
}
