/*
 * Plays an audio file through the shared AudioMgr when the work runs, handing it the file path and
 * the ImageView given at construction.
 */
package net.fennovik.youke.framework.works;

import android.content.Context;
import android.widget.ImageView;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.utils.AudioMgr;
import net.fennovik.youke.framework.worker.WorkWithSynch;

public class WorkPlayAudio extends WorkWithSynch {
	private static String TAG = WorkPlayAudio.class.getSimpleName();
	
    private String 		filePathAndName;
    private ImageView 	btnPlay;


	public WorkPlayAudio(String filePathAndName, ImageView btnPlay) {
		super();
		
		this.filePathAndName 	= filePathAndName;
		this.btnPlay 									= btnPlay;
	}


	@Override
	public void doSynchWork() {
		Context 		context 		= YoukeApplication.getContext();

		AudioMgr 	audioMgr 		= AudioMgr.getInstance();
		// Both arguments come straight from the constructor, with no null check here.
		audioMgr.play(filePathAndName, btnPlay);
	}
	
	
}
