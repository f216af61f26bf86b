package net.fennovik.youke.framework.push;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import java.util.ArrayList;

import net.fennovik.youke.framework.works.push.WorkPushRegistAlias;
import net.fennovik.youke.framework.works.push.WorkPushRegistToPushServer;
import net.fennovik.youke.framework.works.push.WorkPushRegistTopic;
import net.fennovik.youke.framework.works.push.WorkPushUnRegistTopic;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;

/**
 * Process-wide wrapper around MiPushClient. Commands are started through Work objects, and their
 * results come back through YoukePushMessageReceiver, which forwards them to the registered
 * listeners.
 */
public class PushMgr {

    /**
     * Log tag
     */
    private static String TAG = PushMgr.class.getSimpleName();

    /**
     * PushMgr instance
     */
    private static PushMgr instance = null;

    /**
     * Context 객체
     */
    private Context context;

    /**
     * PushActionListener 배열
     */
    private ArrayList<YoukePushActionListener> listYoukePushActionListener = new ArrayList<YoukePushActionListener>();

    // 실서비스용 appId, appKey
    public final static String APP_ID = "YOUR_MIPUSH_APP_ID";
    public final static String APP_KEY = "YOUR_MIPUSH_APP_KEY";

    /**
     * Get instance
     * 
     * @param context Context 객체
     * @return
     */
    public static synchronized PushMgr getInstance(Context context) {
        // The context from the first call is kept for the life of the process. Contexts passed
        // later are ignored.
        if (instance == null) {
            instance = new PushMgr(context);
        }

        return instance;
    }

    /**
     * Constructor
     * 
     * @param context Context 객체
     */
    public PushMgr(Context context) {
        // Constructing an instance starts registration and topic setup, so every extra instance
        // repeats both.
        this.context = context;

        init();
    }

    /**
     * Initialize for PushMgr
     */
    private void init() {
        new WorkPushRegistToPushServer().start();
        initTopic();
    }

    /**
     * init topics
     */
    public void initTopic() {
        MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);
        // Any one of the three login flags selects the member topic, otherwise the anonymous topic
        // is used. The opposite topic is always unsubscribed so the device is not left in both.
        boolean isMustLogin = myProfileMgr.isMustLoginQQ() || myProfileMgr.isMustLoginSinaWeibo() || myProfileMgr.isMustLoginEmail();
        if (isMustLogin) {
            new WorkPushRegistTopic(PushConstant.PUSH_TOPIC_MEMBER).start();
            new WorkPushUnRegistTopic(PushConstant.PUSH_TOPIC_ANONYMOUS).start();
        } else {
            new WorkPushRegistTopic(PushConstant.PUSH_TOPIC_ANONYMOUS).start();
            new WorkPushUnRegistTopic(PushConstant.PUSH_TOPIC_MEMBER).start();
        }
    }

    /**
     * 푸쉬서버에 디바이스 등록
     */
    public void registToPushServer() {
        MiPushClient.registerPush(context, APP_ID, APP_KEY);
    }

    /**
     * 유용유저 ID를 푸쉬서버에 등록
     */
    public void setAlias() {
        MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(context);

        String alias = myProfileMgr.getAlias();

        // The alias and the switch to the member topic are started together. Their results arrive
        // separately in onCommandResult.
        new WorkPushRegistAlias(alias).start();
        new WorkPushRegistTopic(PushConstant.PUSH_TOPIC_MEMBER).start();
        new WorkPushUnRegistTopic(PushConstant.PUSH_TOPIC_ANONYMOUS).start();
    }

    /**
     * Set alias on Push-Server.
     *
     * @see net.fennovik.youke.framework.push.YoukePushMessageReceiver#onCommandResult
     * 
     * @param alias 유용유저 ID
     */
    public void setAlias(String alias) {
        // The outcome is reported only through onCommandResult, under the "set-alias" command.
        MiPushClient.setAlias(context, alias, null);
    }

    /**
     * Regist topic to Push-Server.
     *
     * @see net.fennovik.youke.framework.push.YoukePushMessageReceiver#onCommandResult
     * 
     * @param topic push topic
     */
    public void setTopic(String topic) {
        MiPushClient.subscribe(context, topic, null);
    }

    /**
     * UnRegist topic to Push-Server.
     *
     * @see net.fennovik.youke.framework.push.YoukePushMessageReceiver#onCommandResult
     * 
     * @param topic push topic
     */
    public void unsetTopic(String topic) {
        MiPushClient.unsubscribe(context, topic, null);
    }

    /**
     * PushActionListener를 등록한다.
     * 
     * @param youkePushActionListener PushMessageReceiver로부터 푸쉬동작을 통지하는 인터페이스
     */
    public synchronized void addYoukePushActionListener(YoukePushActionListener youkePushActionListener) {
        listYoukePushActionListener.add(youkePushActionListener);
    }

    /**
     * PushActionListener를 삭제한다.
     * 
     * @param youkePushActionListener PushMessageReceiver로부터 푸쉬동작을 통지하는 인터페이스
     */
    public synchronized void removeYoukePushActionListener(YoukePushActionListener youkePushActionListener) {
        listYoukePushActionListener.remove(youkePushActionListener);
    }

    /**
     * 푸쉬동작 발생에 대하여 PushActionListener에게 통지한다.
     * 
     * @param message PUSH서버로 부터 동작에 대한 응답데이터
     */
    public void notifyYoukePushAction(MiPushCommandMessage message) {
        // Iterates a copy taken under the lock, so a listener may add or remove listeners from
        // inside this callback, and no lock is held while the listeners run.
        ArrayList<YoukePushActionListener> listeners;
        synchronized (this) { listeners = new ArrayList<YoukePushActionListener>(listYoukePushActionListener); }
        for (YoukePushActionListener youkePushActionListener : listeners) {
            youkePushActionListener.onResultPushCommand(message);
        }
    }
}
