/*
 * Registers the app with the push server and finishes when a "register" result arrives.
 * doAsynchWork adds this work as a PushMgr listener and calls registToPushServer only when
 * shouldInit confirms the main process. onResultPushCommand ends the work on any "register"
 * command, and doneAsynchWork then removes the listener.
 */
package net.fennovik.youke.framework.works.push;

import android.app.ActivityManager;
import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import java.util.List;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.push.PushMgr;
import net.fennovik.youke.framework.push.YoukePushActionListener;
import net.fennovik.youke.framework.worker.WorkWithAsynch;
import net.fennovik.youke.framework.workers.WorkerPush;

public class WorkPushRegistToPushServer extends WorkWithAsynch implements YoukePushActionListener{
	private static String TAG = WorkPushRegistToPushServer.class.getSimpleName();

	public WorkPushRegistToPushServer() {
		super(WorkerPush.class);
		// Same timeout of 5000 as the alias and topic works, set on the WorkerPush-bound work.
		setTimeout(5000);
	}
	
	@Override
    public void doAsynchWork() {
		Context context = YoukeApplication.getContext();
		PushMgr pushMgr = PushMgr.getInstance(context);
		pushMgr.addYoukePushActionListener(this);
		
	    // In any other process nothing is sent, yet the listener stays added until doneAsynchWork
	    // runs.
	    if (shouldInit(context)) {
	    	pushMgr.registToPushServer();
	    }
		
	}
	
	@Override
	public synchronized void doneAsynchWork() {
		super.doneAsynchWork();
		
		Context context = YoukeApplication.getContext();
		PushMgr pushMgr = PushMgr.getInstance(context);
		pushMgr.removeYoukePushActionListener(this);
	}
	
	@Override
	public void onResultPushCommand(MiPushCommandMessage message) {
		String command = message.getCommand();
		
	    // No command argument is checked here, unlike the alias and topic works, so any "register"
	    // reply completes this work.
	    if ("register".equals(command)) {
	        doneAsynchWork();
	    }
	}
	
	// true only when running in the app's main process
	private boolean shouldInit(Context context) {
	    // Requires both at once: an entry with this pid and a process name equal to the package
	    // name, the name Android gives an app's default process. A process whose name adds a
	    // suffix to the package name gets false even though its pid matches.
	    ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
	    List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
	    String mainProcessName = context.getPackageName();
	    int myPid = android.os.Process.myPid();
	    for (ActivityManager.RunningAppProcessInfo info : processInfos) {
	        if (info.pid == myPid && mainProcessName.equals(info.processName)) {
	            return true;
	        }
	    }
	    return false;
	}
}
