/*
 * Thrown by requestSync for any HTTP status other than 200.
 */
package net.fennovik.youke.framework.protocol.exception;

public class YoukeServerErrorException extends Exception{
	public YoukeServerErrorException(String string) {
		super(string);
	}
}
