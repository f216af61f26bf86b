package net.fennovik.youke.framework.push;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;

/**
 * PushAction결과를 PushMessageReceiver로부터 통지하는 인터페이스
 */
public interface YoukePushActionListener {

    /**
     * PushAction결과를 PushMessageReceiver로부터 통지하는 이벤트
     * 
     * @param message PUSH서버로 부터 동작에 대한 응답데이터
     */
    void onResultPushCommand(MiPushCommandMessage message);

}
