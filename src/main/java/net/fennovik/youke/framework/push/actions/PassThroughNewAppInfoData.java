/*
 * Handles a new-app-info push by raising the new-app-info flag in the shared new-contents manager
 * and then starting a worker that is given this payload.
 */
package net.fennovik.youke.framework.push.actions;

import android.content.Context;

import net.fennovik.youke.framework.push.action.BasePushData;
import net.fennovik.youke.framework.works.push.WorkPassThroughNewContents;
import net.fennovik.youke.ui.common.scenarios.NewContentsMgr;

public class PassThroughNewAppInfoData extends BasePushData{
	private String version;
	
	public PassThroughNewAppInfoData(){
	}
	
	public PassThroughNewAppInfoData(String version){
		this();
		this.version = version;
	}

	@Override
	public void doAction(Context context) {
		// The flag is set before the worker starts, so it is already raised when the worker runs.
		NewContentsMgr.getInstance(context).setNewAppInfo(true);
		
		new WorkPassThroughNewContents(this).start();
	}
}
