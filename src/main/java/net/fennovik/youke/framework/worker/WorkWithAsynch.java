package net.fennovik.youke.framework.worker;

import android.util.Log;

public abstract class WorkWithAsynch extends Work {
    private static String TAG = WorkWithAsynch.class.getSimpleName();
    /**
     * Never reset here. Once set, a later doWork on this instance returns without waiting.
     */
    private boolean bAsynchWorkDone = false;

    /**
     * 5초 동안 작업이 끝나지 않으면 timeout
     */
    protected int timeout = 1000 * 5;

    public WorkWithAsynch() {
        super();
    }

    public WorkWithAsynch(Class<?> whichWorker) {
        super(whichWorker);
    }

    /**
     * 비동기로 작업을 하는 함수
     */
    public abstract void doAsynchWork();

    @Override
    public void doWork() {
        long startTime = System.currentTimeMillis();

        //비동기 타입의 doAsynchWork() 호출
        doAsynchWork();
        //비동기 doAsynchWork() 함수 내부에서 doneAsynchWork()을 통해 비동기로 동작한 모든 처리가 완료 되었다고 알리면, 아래 while Loop 탈출
        while (isAsynchWorkDone() == false) {
            // Polls every 100 ms, so the timeout can overrun by up to one interval.
            super.sleep(100);

            if (timeout != TIMEOUT_UNLIMITED
                    && (System.currentTimeMillis() - startTime) > timeout) {
                Log.d(TAG, "TimeOut !!!!");
                doneAsynchWork();
                break;
            }
        }
    }

    /**
     * synchronized so the worker thread's poll sees a flag set from another thread.
     */
    public synchronized void doneAsynchWork() {
        bAsynchWorkDone = true;
    }


    private synchronized boolean isAsynchWorkDone() {
        return bAsynchWorkDone;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

}
