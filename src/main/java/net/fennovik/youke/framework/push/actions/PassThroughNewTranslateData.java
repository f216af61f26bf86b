/*
 * Handles a new-translation push by raising the new-translation flag and clearing the
 * downloaded-translation flag, so the translation counts as not yet downloaded, then starting a
 * worker that is given this payload.
 */
package net.fennovik.youke.framework.push.actions;

import android.content.Context;

import net.fennovik.youke.framework.push.action.BasePushData;
import net.fennovik.youke.framework.works.push.WorkPassThroughNewContents;
import net.fennovik.youke.ui.common.scenarios.NewContentsMgr;

public class PassThroughNewTranslateData extends BasePushData{
	private String idx;
	
	public PassThroughNewTranslateData(){
	}
	
	public PassThroughNewTranslateData(String idx){
		this();
		this.idx = idx;
	}

	@Override
	public void doAction(Context context) {
		NewContentsMgr newContentsMgr = NewContentsMgr.getInstance(context);
		// Both flags are set on the one manager instance fetched above.
		newContentsMgr.setNewTranslate(true);
		newContentsMgr.setDownloadTranslate(false);
		
		new WorkPassThroughNewContents(this).start();
	}
}
