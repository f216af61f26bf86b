/*
 * Thrown by requestSync when executing the POST fails, with the failure's text.
 */
package net.fennovik.youke.framework.protocol.exception;

public class YoukeNetworkErrorException extends Exception {
	public YoukeNetworkErrorException(String string) {
		super(string);
	}
}
