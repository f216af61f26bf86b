/*
 * Receives MiPush callbacks and turns them into app actions. All three message callbacks go
 * through getPushData, which parses the JSON content twice with Gson, first as BasePushData to
 * learn the concrete class name and then as that class, and attaches the message's title and
 * description. The class's simple-name prefix picks the callback that acts on it: "Pass" classes
 * run doAction on pass-through arrival, while "Push" classes show a popup on notification arrival
 * and run doAction on click. Command and registration results are forwarded to every listener
 * registered with the PushMgr singleton.
 */
package net.fennovik.youke.framework.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.push.action.BasePushData;

/**
 * 푸쉬메시지 수신기
 */
public class YoukePushMessageReceiver extends PushMessageReceiver {

    /**
     * Log tag
     */
    private static String TAG = YoukePushMessageReceiver.class.getSimpleName();

    /**
     * PUSH서버로 부터 PASS-THROUGH메세지가 도착한경우 처리하는 event
     * Passthrough : 임의의 정의를 위한 push메세지
     *
     * @see net.fennovik.youke.framework.push.action.BasePushData
     *
     * @param context Context 객체
     * @param message PUSH메세지
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.v(TAG, "onReceivePassThroughMessage is called. " + message.toString());
        String logText = context.getString(R.string.recv_passthrough_message, message.getContent());

        boolean isPassThrough = message.isNotified();
        BasePushData basePushData = getPushData(context, message);
        // Only classes whose simple name starts with "Pass" act here; a "Push" class or a null
        // from getPushData is ignored, so a notification-type payload sent as pass-through does
        // nothing.
        if (basePushData != null && basePushData.getClass().getSimpleName().startsWith("Pass")) {
            basePushData.doAction(context);
        }
    }

    /**
     * PUSH서버로 부터 NOTIFICATION메세지를 사용자가 click한경우 처리하는 event
     *
     * @see net.fennovik.youke.framework.push.action.BasePushData
     *
     * @param context Context 객체
     * @param message PUSH메세지
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.v(TAG, "onNotificationMessageClicked is called. " + message.toString());
        String logText = context.getString(R.string.click_notification_message, message.getContent());

        boolean isPassThrough = message.isNotified();

        BasePushData basePushData = getPushData(context, message);
        // The same "Push" prefix rule as on arrival applies, so one payload shows its popup when
        // it arrives and runs doAction only when the user taps it.
        if (basePushData != null && basePushData.getClass().getSimpleName().startsWith("Push")) {
            basePushData.doAction(context);
        }
    }

    /**
     * PUSH서버로 부터 NOTIFICATION메세지를 받은경우 처리하는 event
     *
     * @see net.fennovik.youke.framework.push.action.BasePushData
     *
     * @param context Context 객체
     * @param message PUSH메세지
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.v(TAG, "onNotificationMessageArrived is called. " + message.toString());
        String logText = context.getString(R.string.arrive_notification_message, message.getContent());

        boolean isPassThrough = message.isNotified();
        BasePushData basePushData = getPushData(context, message);
        if (basePushData != null && basePushData.getClass().getSimpleName().startsWith("Push")) {
            basePushData.doPopupShow(context);
        }
    }

    /**
     * User 등록, Alias셋팅, Topic등록/해지 에 대한 결과를 처리하는 event
     *
     * @see net.fennovik.youke.framework.push.PushMgr#initTopic()
     *
     * @param context Context 객체
     * @param message PUSH 서버로부터 Command의 결과응답 메세지
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG, "onCommandResult is called. " + message.toString());
        String command = message.getCommand();

        List<String> arguments = message.getCommandArguments();
        // A null or short argument list leaves cmdArg1 and cmdArg2 null; for example, a
        // one-argument set-alias result gives cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        String logText = "";
        // Result code 0 is treated as success for each command; any other code picks the fail
        // text, filled with the server's reason.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                logText = context.getString(R.string.register_success);
            } else {
                logText = context.getString(R.string.register_fail);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                logText = context.getString(R.string.set_alias_success, cmdArg1);
            } else {
                logText = context.getString(R.string.set_alias_fail, message.getReason());
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                logText = context.getString(R.string.unset_alias_success, cmdArg1);
            } else {
                logText = context.getString(R.string.unset_alias_fail, message.getReason());
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                logText = context.getString(R.string.set_account_success, cmdArg1);
            } else {
                logText = context.getString(R.string.set_account_fail, message.getReason());
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                logText = context.getString(R.string.unset_account_success, cmdArg1);
            } else {
                logText = context.getString(R.string.unset_account_fail, message.getReason());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                logText = context.getString(R.string.subscribe_topic_success, cmdArg1);
            } else {
                logText = context.getString(R.string.subscribe_topic_fail, message.getReason());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                logText = context.getString(R.string.unsubscribe_topic_success, cmdArg1);
            } else {
                logText = context.getString(R.string.unsubscribe_topic_fail, message.getReason());
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                logText = context.getString(R.string.set_accept_time_success, cmdArg1, cmdArg2);
            } else {
                logText = context.getString(R.string.set_accept_time_fail, message.getReason());
            }
        } else {
            // Commands not named above fall back to the server's reason text.
            logText = message.getReason();
        }

        // Listeners get every command result, successful or not, so each must check getCommand and
        // getResultCode itself. getInstance creates PushMgr if none exists yet, and creating it
        // starts push registration and topic work.
        PushMgr pushMgr = PushMgr.getInstance(context);
        pushMgr.notifyYoukePushAction(message);
    }

    /**
     * APP_ID와 APP_KEY를 사용하여 PUSH서버에 등록한 결과응답을 처리하는 event
     *
     * @see net.fennovik.youke.framework.push.PushMgr#registToPushServer()
     *
     * @param context Context 객체
     * @param message PUSH서버로부터 등록한 결과응답 메세지
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG, "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        String logText = "";
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                logText = context.getString(R.string.register_success);
            } else {
                logText = context.getString(R.string.register_fail);
            }
        } else {
            logText = message.getReason();
        }

        // Registration results reach the same listeners as onCommandResult, as the same
        // MiPushCommandMessage type.
        PushMgr pushMgr = PushMgr.getInstance(context);
        pushMgr.notifyYoukePushAction(message);
    }

    /**
     * PUSH메세지의 data를 얻습니다
     * 
     * @param context 프로그람정보를 가지고있는 대상
     * @param message PUSH메세지객체
     * @return 푸쉬정보
     */
    public BasePushData getPushData(Context context, MiPushMessage message) {

        BasePushData basePushData = null;

        // Title and description come from the message itself, not the JSON, and are set on
        // whichever object ends up returned.
        String json = message.getContent();
        String title = message.getTitle();
        String description = message.getDescription();

        String toast = "";

        Gson gson = new Gson();
        try {
            // This first parse serves only to read the class name. When the content is null, Gson
            // returns null, getClazz then throws, and the catch leaves the method returning null.
            basePushData = gson.fromJson(json, BasePushData.class);

            // 구체 클래스는 BasePushData 패키지명 + "s" 패키지에서 찾는다
            final String packageName = BasePushData.class.getPackage().getName() + "s";
            // getClazz must name a class in the package formed by appending "s" to BasePushData's
            // package, so "net.fennovik.youke.framework.push.action" becomes
            // "net.fennovik.youke.framework.push.actions". newInstance needs that class to have an
            // accessible no-argument constructor.
            final String className = packageName + "." + basePushData.getClazz();
            // If the lookup or the instantiation fails, the catch keeps the first-pass
            // BasePushData. It still gets a title and description, but its simple name starts with
            // neither "Pass" nor "Push", so no callback acts on it.
            final Class<?> clazz = Class.forName(className);

            basePushData = (BasePushData)clazz.newInstance();
            // The new instance only names the target class; parsing again fills the subclass's own
            // fields, which the first pass as BasePushData could not hold.
            basePushData = gson.fromJson(json, (Class<BasePushData>)basePushData.getClass());
        } catch (Exception e) {
            // The exception text is kept in toast, and no exception leaves this method.
            toast = e.toString();
        }

        if (!TextUtils.isEmpty(toast)) {
        }

        if (basePushData != null) {
            basePushData.setTitle(title);
            basePushData.setDescription(description);

        }

        return basePushData;
    }
}
