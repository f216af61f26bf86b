/*
 * Holds a BasePushData item in a synchronous work whose private constructor binds it to
 * WorkerPush.
 */
package net.fennovik.youke.framework.works.push;

import net.fennovik.youke.framework.push.action.BasePushData;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.framework.workers.WorkerPush;

public class WorkPassThroughNewContents extends WorkWithSynch {
	private static String TAG = WorkPassThroughNewContents.class.getSimpleName();

	BasePushData passThrough;
	@SuppressWarnings("unused")
	private WorkPassThroughNewContents() {
		super(WorkerPush.class);
	}

	public WorkPassThroughNewContents(BasePushData passThrough) {
		// this() must come first so WorkerPush reaches the superclass constructor before
		// passThrough is stored.
		this();
		this.passThrough = passThrough;
	}
	
	@Override
	public void doSynchWork() {
	}
}
