/*
 * Handles the push for new featured content: doAction sets the new-featured flag in
 * NewContentsMgr, then starts WorkPassThroughNewContents with this payload.
 */
package net.fennovik.youke.framework.push.actions;

import android.content.Context;

import net.fennovik.youke.framework.push.action.BasePushData;
import net.fennovik.youke.framework.works.push.WorkPassThroughNewContents;
import net.fennovik.youke.ui.common.scenarios.NewContentsMgr;

public class PassThroughNewFeaturedData extends BasePushData{
	/**
	 * Set only by the one-argument constructor; the no-argument one leaves it null.
	 */
	private String idx;
	
	public PassThroughNewFeaturedData(){
	}
	
	public PassThroughNewFeaturedData(String idx){
		this();
		this.idx = idx;
	}

	@Override
	public void doAction(Context context) {
		NewContentsMgr.getInstance(context).setNewFeatured(true);
		
		new WorkPassThroughNewContents(this).start();
	}
}
