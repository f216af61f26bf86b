/*
 * Handles an email-confirmation push by opening the email authentication screen with the address
 * and then starting a worker that unregisters the push topic.
 */
package net.fennovik.youke.framework.push.actions;

import android.content.Context;
import android.content.Intent;

import net.fennovik.youke.framework.push.action.BasePushData;
import net.fennovik.youke.framework.works.push.WorkPushUnRegistTopic;
import net.fennovik.youke.ui.my.activities.EmailAuth3Activity;

public class PassThroughMemberConfirmWithEmailData extends BasePushData{
	private String topic;
	private String email;
	
	public PassThroughMemberConfirmWithEmailData(){
	}
	
	public PassThroughMemberConfirmWithEmailData(String topic, String email){
		this();
		this.topic = topic;
		this.email = email;
	}

	@Override
	public void doAction(Context context) {
	    Intent popupIntent = new Intent(context, EmailAuth3Activity.class);
	    // startActivity from a context that is not an activity needs the new-task flag.
	    popupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    popupIntent.putExtra("email", email);
		context.startActivity(popupIntent);
		// The topic and email come only from the two-argument constructor and stay null with the
		// no-argument one.
		new WorkPushUnRegistTopic(topic).start();
	}
}
