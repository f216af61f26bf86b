/*
 * Holds a single WorkerHttp, created on the first getInstance call and returned unchanged by every
 * later call.
 */
package net.fennovik.youke.framework.workers;

import net.fennovik.youke.framework.worker.Worker;

public class WorkerHttp extends Worker {
    private static WorkerHttp mInstanceWorkerHttp = null;	

    public static WorkerHttp getInstance(){		
    	if(mInstanceWorkerHttp==null){		
    		mInstanceWorkerHttp = new WorkerHttp();		
    	}		
    	return mInstanceWorkerHttp;		
    }			
}
