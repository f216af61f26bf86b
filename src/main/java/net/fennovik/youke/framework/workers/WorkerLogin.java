/*
 * Holds a single WorkerLogin, built the first time getInstance finds the field null and returned
 * as is afterwards.
 */
package net.fennovik.youke.framework.workers;

import net.fennovik.youke.framework.worker.Worker;

public class WorkerLogin extends Worker {
    private static WorkerLogin mInstanceWorkerLogin = null;

    public static WorkerLogin getInstance(){
        if(mInstanceWorkerLogin==null){
            mInstanceWorkerLogin = new WorkerLogin();
        }
        return mInstanceWorkerLogin;
    }
}
