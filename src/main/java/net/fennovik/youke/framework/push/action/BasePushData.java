package net.fennovik.youke.framework.push.action;

import android.content.Context;

/**
 * Payload of a push message. clazz is the simple name of the concrete class in the push.actions package;
 * title and description come from the message itself. Subclasses override the actions they take.
 */
public class BasePushData implements PushAction {
	private String clazz;
	private String title;
	private String description;

	public BasePushData() {
	}

	public String getClazz() {
		return clazz;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void doAction(Context context) {
	}

	@Override
	public void doPopupShow(Context context) {
	}
}
