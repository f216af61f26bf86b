package net.fennovik.youke.framework.push;

/**
 * XIAOMI 푸쉬 클라이언트 SDK 상수 클래스
 */
public class PushConstant {

    /**
     * Log tag
     */
    private static String TAG = PushConstant.class.getSimpleName();

    /**
     * PushMgr keeps a device subscribed to one of these two topics and drops the other.
     */
    public static final String PUSH_TOPIC_MEMBER = "member";
    public static final String PUSH_TOPIC_ANONYMOUS = "anonymous";

}
