/*
 * Holds a single WorkerSyncOffLine, built the first time getInstance finds the field null and
 * reused by every later call.
 */
package net.fennovik.youke.framework.workers;

import net.fennovik.youke.framework.worker.Worker;

public class WorkerSyncOffLine extends Worker {
    private static WorkerSyncOffLine mInstanceWorkerSyncOffLine = null;

    public static WorkerSyncOffLine getInstance()
    {
        if(mInstanceWorkerSyncOffLine==null)
        {
            mInstanceWorkerSyncOffLine = new WorkerSyncOffLine();
        }
        return mInstanceWorkerSyncOffLine;
    }
}
