package net.fennovik.youke;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
