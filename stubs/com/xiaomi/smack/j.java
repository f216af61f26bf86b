/* Stand-in for a class of the Xiaomi push SDK's connection layer: only the secure-connection default that k.java reads. */
package com.xiaomi.smack;

public class j {
	/** Default for a connection configuration's "secure" flag. */
	public static boolean c_2 = true;
}
