/* Stand-in for the Xiaomi MiPush SDK: a message delivered by the push service (pass-through or notification). */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String messageId;
	private final String content;
	private final String title;
	private final String description;
	private final boolean notified;
	private final String topic;
	private final String alias;

	public MiPushMessage(String messageId, String content, String title, String description, boolean notified, String topic, String alias) {
		this.messageId = messageId;
		this.content = content;
		this.title = title;
		this.description = description;
		this.notified = notified;
		this.topic = topic;
		this.alias = alias;
	}

	public String getMessageId() {
		return messageId;
	}

	/** Payload the sender set (the app parses it as JSON). */
	public String getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	/** true for a notification shown by the service, false for a pass-through message. */
	public boolean isNotified() {
		return notified;
	}

	public String getTopic() {
		return topic;
	}

	public String getAlias() {
		return alias;
	}

	@Override
	public String toString() {
		return "MiPushMessage{messageId=" + messageId + ", title=" + title + ", description=" + description
				+ ", notified=" + notified + ", topic=" + topic + ", alias=" + alias + ", content=" + content + "}";
	}
}
