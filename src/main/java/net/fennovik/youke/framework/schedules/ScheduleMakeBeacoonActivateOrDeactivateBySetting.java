/*
 * A Schedule subtype with no behaviour of its own: every timing and start argument passes straight
 * to Schedule, so only its type distinguishes it.
 */
package net.fennovik.youke.framework.schedules;

import net.fennovik.youke.framework.scheduler.Schedule;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Work.Option;

public class ScheduleMakeBeacoonActivateOrDeactivateBySetting extends Schedule {

	public ScheduleMakeBeacoonActivateOrDeactivateBySetting(long startTime,
			boolean isRepeat, long repeatDuration, Work work, Option optionStart) {
		super(startTime, isRepeat, repeatDuration, work, optionStart);
	}
	
}
