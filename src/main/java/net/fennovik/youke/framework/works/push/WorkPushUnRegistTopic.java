/*
 * Unsubscribes the push client from a topic and finishes when the matching result comes back.
 * doAsynchWork adds this work as a PushMgr listener and then calls unsetTopic. onResultPushCommand
 * calls doneAsynchWork only for a reply with the command literal below that names the same topic,
 * and doneAsynchWork removes the listener.
 */
package net.fennovik.youke.framework.works.push;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.push.PushMgr;
import net.fennovik.youke.framework.push.YoukePushActionListener;
import net.fennovik.youke.framework.worker.WorkWithAsynch;
import net.fennovik.youke.framework.workers.WorkerPush;

public class WorkPushUnRegistTopic extends WorkWithAsynch implements YoukePushActionListener{
	private static String TAG = WorkPushUnRegistTopic.class.getSimpleName();

	String topic;
	@SuppressWarnings("unused")
	private WorkPushUnRegistTopic() {
		super(WorkerPush.class);
		setTimeout(5000);
	}

	public WorkPushUnRegistTopic(String topic) {
		this();
		this.topic = topic;
	}
	
	@Override
    public void doAsynchWork() {
		Context context = YoukeApplication.getContext();
		PushMgr pushMgr = PushMgr.getInstance(context);
		// Added before unsetTopic so a reply to that call can reach onResultPushCommand.
		pushMgr.addYoukePushActionListener(this);
		
		pushMgr.unsetTopic(topic);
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
			// A null or empty argument list throws here and leaves the local topic empty.
			topic = message.getCommandArguments().get(0);
		} catch(Exception e) {
			//do nothing
		}
		
		// The command must equal this literal exactly, and the local topic shadows the field,
		// hence this.topic.
		if ("unsubscibe-topic".equals(command) && topic.equals(this.topic)) {
			doneAsynchWork();
		}
	}
}
