/* Stand-in for the Easemob chat SDK (not available here): the body of a chat message. */
package com.easemob.chat;

public abstract class MessageBody {
}
