/*
 * Holds the timing for one unit of work: the delay before the first run, whether it repeats, the
 * interval between repeats, and the start option passed to the work. start() hands the object to
 * the shared Scheduler, which reads these getters each time the schedule fires.
 */
package net.fennovik.youke.framework.scheduler;

import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Work.Option;

public class Schedule {
	/**
	 * Delay in milliseconds before the first run; it is passed directly to sendMessageDelayed.
	 */
	private long mStartTime = 0;
	private boolean mIsRepeat = true;
	/**
	 * Gap in milliseconds between runs; it is read only when mIsRepeat is true.
	 */
	private long mRepeatDurationTime = 0;
	private Work mWork;
	private Option mOptionStart = Option.start;
	
	public Schedule(long startTime, boolean isRepeat, long repeatDuration, Work work, Option optionStart) {
		this.mStartTime = startTime;
		this.mIsRepeat = isRepeat;
		this.mRepeatDurationTime = repeatDuration;
		this.mWork = work;
		this.mOptionStart = optionStart;
	}
	
	/**
	 * @return the startTime
	 */
	public long getStartTime() {
		return mStartTime;
	}
	/**
	 * @return the isRepeat
	 */
	public boolean isRepeat() {
		return mIsRepeat;
	}
	/**
	 * @return the repeatDurationTime
	 */
	public long getRepeatDurationTime() {
		return mRepeatDurationTime;
	}
	/**
	 * @return the work
	 */
	public Work getWork() {
		return mWork;
	}
	public Option getOptionStart() {
		return mOptionStart;
	}
	public void setmOptionStart(Option mOptionStart) {
		this.mOptionStart = mOptionStart;
	}
	

	/**
	 * Each call posts another delayed message, so calling start twice runs the work on two
	 * independent timelines.
	 */
	public void start(){
		Scheduler.getInstance().addScheduler(this);
	}
}
