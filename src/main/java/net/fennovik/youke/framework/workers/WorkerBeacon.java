/*
 * Provides one lazily created WorkerBeacon through getInstance. The first call creates it and
 * every later call returns that same object.
 */
package net.fennovik.youke.framework.workers;

import net.fennovik.youke.framework.worker.Worker;

public class WorkerBeacon extends Worker {
    private static WorkerBeacon mInstanceWorkerBeacon = null;
    /**
     * Evaluates to 5000. WorkerPush declares a constant with the same name and the same value.
     */
    public  static final int    TIMEOUT_PUSH_WORK     = 5 * 1000;

    public static WorkerBeacon getInstance(){
        if (mInstanceWorkerBeacon == null) {
            mInstanceWorkerBeacon = new WorkerBeacon();
        }
        return mInstanceWorkerBeacon;
    }
}
