/*
 * Provides one lazily created WorkerPush through getInstance. The field is assigned only when it
 * is null, so all callers share the same instance.
 */
package net.fennovik.youke.framework.workers;

import net.fennovik.youke.framework.worker.Worker;

public class WorkerPush extends Worker {
    private static WorkerPush mInstanceWorkerPush     = null;
    /**
     * Evaluates to 5000, the same value as WorkerBeacon's constant of this name.
     */
    public  static final int  TIMEOUT_PUSH_WORK 	 = 5 * 1000;

    public static WorkerPush getInstance(){
        if (mInstanceWorkerPush == null) {
            mInstanceWorkerPush = new WorkerPush();
        }
        return mInstanceWorkerPush;
    }
}
