/*
 * A Schedule subtype that adds nothing: its constructor forwards every timing and start argument
 * unchanged to Schedule.
 */
package net.fennovik.youke.framework.schedules;

import net.fennovik.youke.framework.scheduler.Schedule;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Work.Option;

public class ScheduleSyncOffLine extends Schedule {

	public ScheduleSyncOffLine(long startTime, boolean isRepeat, long repeatDuration, Work work, Option optionStart) 
	{
		super(startTime, isRepeat, repeatDuration, work, optionStart);
	}
	
}
