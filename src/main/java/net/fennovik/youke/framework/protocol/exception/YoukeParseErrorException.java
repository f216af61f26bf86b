/*
 * Thrown by requestSync when reading or Gson-mapping the response body fails.
 */
package net.fennovik.youke.framework.protocol.exception;

public class YoukeParseErrorException extends Exception {
	public YoukeParseErrorException(String string) {
		super(string);
	}
}
