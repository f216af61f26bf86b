/*
 * Handles a new-notice push by raising the new-notice flag in the shared new-contents manager and
 * then starting a worker that is given this payload.
 */
package net.fennovik.youke.framework.push.actions;

import android.content.Context;

import net.fennovik.youke.framework.push.action.BasePushData;
import net.fennovik.youke.framework.works.push.WorkPassThroughNewContents;
import net.fennovik.youke.ui.common.scenarios.NewContentsMgr;

public class PassThroughNewNoticeData extends BasePushData{
	/**
	 * Notice index, set only by the one-argument constructor.
	 */
	private String idx;
	
	public PassThroughNewNoticeData(){
	}
	
	public PassThroughNewNoticeData(String idx){
		this();
		this.idx = idx;
	}

	@Override
	public void doAction(Context context) {
		NewContentsMgr.getInstance(context).setNewNotice(true);
		
		new WorkPassThroughNewContents(this).start();
	}
}
