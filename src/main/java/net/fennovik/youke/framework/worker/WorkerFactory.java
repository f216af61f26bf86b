/*
 * Maps a worker class to its Worker instance by comparing simple class names against six known
 * worker types; works call it from their constructors.
 */
package net.fennovik.youke.framework.worker;

import net.fennovik.youke.framework.workers.WorkerBeacon;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.workers.WorkerLogin;
import net.fennovik.youke.framework.workers.WorkerPush;
import net.fennovik.youke.framework.workers.WorkerSyncOffLine;
import net.fennovik.youke.framework.workers.WorkerUpload;

public class WorkerFactory {

    public static Worker getWorker(Class<?> whichWorker) {

        Worker ret = null;

        // Matching is by simple name, so any class with one of these names selects it; an unknown
        // class returns null, which makes Work's queueing calls do nothing.
        if (whichWorker.getSimpleName().equals(WorkerHttp.class.getSimpleName()) == true) {
            ret = WorkerHttp.getInstance();
        } else if (whichWorker.getSimpleName().equals(WorkerSyncOffLine.class.getSimpleName()) == true) {
            ret = WorkerSyncOffLine.getInstance();
        } else if (whichWorker.getSimpleName().equals(WorkerLogin.class.getSimpleName()) == true) {
            ret = WorkerLogin.getInstance();
        } else if (whichWorker.getSimpleName().equals(WorkerUpload.class.getSimpleName()) == true) {
            ret = WorkerUpload.getInstance();
        } else if (whichWorker.getSimpleName().equals(WorkerPush.class.getSimpleName()) == true) {
            ret = WorkerPush.getInstance();
        } else if (whichWorker.getSimpleName().equals(WorkerBeacon.class.getSimpleName()) == true) {
            ret = WorkerBeacon.getInstance();
        }

        return ret;
    }
}
