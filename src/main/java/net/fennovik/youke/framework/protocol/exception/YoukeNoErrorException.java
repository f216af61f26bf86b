/*
 * Checked exception whose no-argument constructor sets the message to "OK".
 */
package net.fennovik.youke.framework.protocol.exception;

public class YoukeNoErrorException extends Exception{
	public YoukeNoErrorException(){
		super("OK");
	}
	public YoukeNoErrorException(String string){
		super(string);
	}
}
