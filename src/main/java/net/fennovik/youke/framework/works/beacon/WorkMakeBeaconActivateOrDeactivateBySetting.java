/*
 * Applies the user's beacon setting when the work runs: if SettingMgr.getUseBeacon() is true, the
 * BeaconMgr is activated, otherwise it is deactivated. WorkerBeacon.class is passed to the base
 * constructor, as in the other beacon works.
 */
package net.fennovik.youke.framework.works.beacon;

import android.content.Context;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.beacon.BeaconMgr;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.framework.workers.WorkerBeacon;
import net.fennovik.youke.ui.more.scenarios.SettingMgr;

public class WorkMakeBeaconActivateOrDeactivateBySetting extends WorkWithSynch {
	private static String TAG = WorkMakeBeaconActivateOrDeactivateBySetting.class.getSimpleName();
	
	
	public WorkMakeBeaconActivateOrDeactivateBySetting() {
		super(WorkerBeacon.class);
		
	}


	@Override
	public void doSynchWork() {
		Context 				context 		= YoukeApplication.getContext();

		SettingMgr 			settingMgr 	= SettingMgr.getInstance(context);
		BeaconMgr 			beaconMgr 	= BeaconMgr.getInstance(context);
	
		// Every run ends in exactly one of the two calls, so the beacon state follows whatever the
		// setting holds at that moment.
		if (settingMgr.getUseBeacon() == true) { 
			beaconMgr.activateBeacon();
		} else {
			beaconMgr.deActivateBeacon();
		}
	}
	
}
