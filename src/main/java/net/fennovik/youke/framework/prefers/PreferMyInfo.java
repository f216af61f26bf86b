/*
 * Holds the key strings under which the user's token, ids, nickname, chat credentials, linked
 * account ids and profile image data are stored. Each value is the stored key itself, so changing
 * one leaves data saved under the old key unread.
 */
package net.fennovik.youke.framework.prefers;

/**
 * 내 정보 관련 preference 키.
 *
 */
public class PreferMyInfo {

    public static final String YOUKE_TOKEN = "youkeToken";
    public static final String YOUKE_ID = "youkeId";
    /**
     * The key text is "KnickName" with a capital K, so code should use this constant rather than
     * retyping the string.
     */
    public static final String KNICK_NAME = "KnickName";
    public static final String CHATTING_ID = "chattingId";
    public static final String CHATTING_PASSWORD = "chattingPassword";
    // E-mail 필수 로그인, QQ 필수 로그인, Sina Weibo 필수 로그인
    public static final String MUST_LOGIN_E_MAIL = "MustLoginEmail";
    public static final String MUST_LOGIN_QQ = "MustLoginQQ";
    public static final String MUST_LOGIN_SINA_WEIBO = "MustLoginSinaWeibo";
    public static final String E_MAIL = "Email";
    public static final String QQ_ID = "qqId";
    public static final String SINA_WEIBO_ID = "SinaWeibo";
    public static final String PROFILE_IMAGE_ID = "profileImageId";
    public static final String PROFILE_IMAGE_URL = "profileImageUrl";
    public static final String PROFILE_ALIAS = "alias";

}
