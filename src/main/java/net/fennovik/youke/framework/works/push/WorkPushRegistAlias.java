/*
 * Asks the push service to set an alias and finishes when the matching result comes back.
 * doAsynchWork adds this work as a PushMgr listener and then calls setAlias. onResultPushCommand
 * calls doneAsynchWork only for a "set-alias" reply naming the same alias, and doneAsynchWork
 * removes the listener again.
 */
package net.fennovik.youke.framework.works.push;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.push.PushMgr;
import net.fennovik.youke.framework.push.YoukePushActionListener;
import net.fennovik.youke.framework.worker.WorkWithAsynch;
import net.fennovik.youke.framework.workers.WorkerPush;

public class WorkPushRegistAlias extends WorkWithAsynch implements YoukePushActionListener{
	private static String TAG = WorkPushRegistAlias.class.getSimpleName();

	String alias;
	@SuppressWarnings("unused")
	private WorkPushRegistAlias() {
		super(WorkerPush.class);
		setTimeout(5000);
	}

	public WorkPushRegistAlias(String topic) {
		this();
		this.alias = topic;
	}
	
	@Override
    public void doAsynchWork() {
		Context context = YoukeApplication.getContext();
		PushMgr pushMgr = PushMgr.getInstance(context);
		// Added before setAlias so a reply to that call can reach onResultPushCommand.
		pushMgr.addYoukePushActionListener(this);
		
		pushMgr.setAlias(alias);
	}
	
	@Override
	public synchronized void doneAsynchWork() {
		super.doneAsynchWork();
		
		Context context = YoukeApplication.getContext();
		PushMgr pushMgr = PushMgr.getInstance(context);
		// Removed after the superclass step so later push commands no longer reach this finished
		// work.
		pushMgr.removeYoukePushActionListener(this);
	}
	
	@Override
	public void onResultPushCommand(MiPushCommandMessage message) {
		String command = message.getCommand();
		String topic = "";
		try {
			// A null or empty argument list throws here and leaves topic empty, which fails the
			// match below for any non-empty alias.
			topic = message.getCommandArguments().get(0);
		} catch(Exception e) {
			//do nothing
		}
		
		if ("set-alias".equals(command) && topic.equals(alias)) {
			doneAsynchWork();
		}
	}

}
