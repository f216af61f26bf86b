/*
 * Key strings for the agreement prompt, beacon use and offline mode settings.
 */
package net.fennovik.youke.framework.prefers;

/**
 * 설정 관련 preference 키.
 *
 */
public class PreferSettings {

    public static final String SHOW_AGREEMENT = "showAgreement";
    public static final String USE_BEACON = "useBeacon";
    public static final String USE_OFFLINEMODE = "offlineMode";

}
