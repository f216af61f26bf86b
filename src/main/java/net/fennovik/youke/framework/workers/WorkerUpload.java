/*
 * Provides the shared WorkerUpload, created on first use. WorkUploadImage passes this class to its
 * base constructor.
 */
package net.fennovik.youke.framework.workers;

import net.fennovik.youke.framework.worker.Worker;

public class WorkerUpload extends Worker {
    private static WorkerUpload mInstanceWorkerUpload = null;

    public static WorkerUpload getInstance() 
    {			
    	if(mInstanceWorkerUpload==null)
    	{		
    		mInstanceWorkerUpload = new WorkerUpload();
    	}		
    	return mInstanceWorkerUpload;		
    }
}
