/*
 * Work whose doWork just calls doSynchWork on the worker thread, finishing when it returns.
 */
package net.fennovik.youke.framework.worker;

public abstract class WorkWithSynch extends Work{
	public WorkWithSynch() {
		super();
	}

	public WorkWithSynch(Class<?> whichWorker) {
		super(whichWorker);
	}
	
	/**
	 * 동기로 작업을 하는 함수
	 */
	public abstract void doSynchWork();

	@Override
	public void doWork() {
		doSynchWork();
	}
}
