/*
 * Handles a new-Q&A push by raising the new-QnA flag in the shared new-contents manager and then
 * starting a worker that is given this payload.
 */
package net.fennovik.youke.framework.push.actions;

import android.content.Context;

import net.fennovik.youke.framework.push.action.BasePushData;
import net.fennovik.youke.framework.works.push.WorkPassThroughNewContents;
import net.fennovik.youke.ui.common.scenarios.NewContentsMgr;

public class PassThroughNewQnAData extends BasePushData{
	/**
	 * Q&A index, set only by the one-argument constructor.
	 */
	private String idx;
	
	public PassThroughNewQnAData(){
	}
	
	public PassThroughNewQnAData(String idx){
		this();
		this.idx = idx;
	}

	@Override
	public void doAction(Context context) {
		NewContentsMgr.getInstance(context).setNewQnA(true);
		
		new WorkPassThroughNewContents(this).start();
	}
}
