/*
 * Declares the custom permission name strings, grouped in a nested permission class.
 */
package net.fennovik.youke;

public final class Manifest {
	public static final class permission {
		public static final String MAPS_RECEIVE = "com.example.SearchMJ.permission.MAPS_RECEIVE";
		public static final String MIPUSH_RECEIVE = "net.fennovik.youke.permission.MIPUSH_RECEIVE";
	}
}
