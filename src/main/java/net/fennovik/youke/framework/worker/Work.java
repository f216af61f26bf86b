/*
 * Base unit of background work: a subclass supplies doWork, and start queues the instance on a
 * Worker whose thread later runs it. The Worker is looked up through WorkerFactory from a worker
 * class, WorkerHttp by default. If no Worker matches, every queueing method does nothing. The
 * class-name hashCode is what the Worker's remove-same operations compare.
 */
package net.fennovik.youke.framework.worker;

import java.util.List;

import net.fennovik.youke.framework.protocol.exception.YoukeNoErrorException;
import net.fennovik.youke.framework.workers.WorkerHttp;

public abstract class Work {

    public enum Option {
        start,
        start_first,
        remove_all_same_and_start,
        remove_all_same_and_start_first,
        remove_all_same_agument_and_start,
        remove_all_same_agument_and_start_first
    }

    private static final String TAG = Work.class.getSimpleName();

    public static final int TIMEOUT_UNLIMITED = 0;

    Worker worker;

    /**
     * Field initializers run before the constructor body, so the no-argument constructor sees
     * WorkerHttp here.
     */
    Class<?> whichWorker = WorkerHttp.class;

    /**
     * Marks success until a subclass records a failure through setException.
     */
    private Exception exception = new YoukeNoErrorException("OK");

    public Work() {
        worker = WorkerFactory.getWorker(whichWorker);
    }

    public Work(Class<?> whichWorker) {
        this.whichWorker = whichWorker;
        worker = WorkerFactory.getWorker(whichWorker);
    }

    public boolean isSameGroup(Work work) {
        return false;
    }

    /**
     * 일을 하는 thread 가 있는 worker에 일을 추가한다.
     */
    public void start() {
        if (worker != null) {
            worker.addWork(this);
        }
    }

    /**
     * Puts the given list at the queue head in its own order; this instance is not added unless it
     * is in the list.
     */
    public void addGroupToFirst(List<Work> groupWork) {
        if (worker != null) {
            worker.addWorksToFirst(groupWork);
        }
    }

    public void start(Option option) {
        if (worker != null) {
            switch (option) {
                case start:
                    worker.addWork(this);
                    break;
                case start_first:
                    worker.addFirst(this);
                    break;
                case remove_all_same_and_start:
                    worker.addAfterRemoveAllSame(this);
                    break;
                case remove_all_same_and_start_first:
                    worker.addFirstAfterRemoveAllSame(this);
                    break;
                case remove_all_same_agument_and_start:
                    worker.addAfterRemoveAllSameAgument(this);
                    break;
                case remove_all_same_agument_and_start_first:
                    worker.addFirstAfterRemoveAllSameAgument(this);
                    break;
                default:
                    break;
            }
        }
    }

    public void removeAll() {
        if (worker != null) {
            worker.removeAll(this);
        }
    }

    /**
     * 실제로 일을 하는 함수 (Work.start() 호출 시, 이 함수가 자동 호출된다.)
     */
    public abstract void doWork();

    /**
     * 잠시 쉬어주는 함수
     */
    protected void sleep() {

        // Interruption is swallowed, so the sleep may end early without notice.
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
        }
    }

    protected void sleep(long mili) {
        try {
            Thread.sleep(mili);
        } catch (InterruptedException e) {
        }
    }


    /**
     * Every instance of one class shares this value, so hashCode-based removal in Worker drops all
     * queued works of that class, while the argument variants compare with equals.
     */
    @Override
    public int hashCode() {

        return this.getClass().getSimpleName().hashCode();
    }

    public Worker getWorker() {
        return worker;
    }

    public Exception getException() {
        return exception;
    }

    protected void setException(Exception exception) {
        this.exception = exception;
    }
}
