/*
 * Runs the given work once, 3000 ms after start(), with the remove_all_same_and_start option; the
 * repeat interval is never read.
 */
package net.fennovik.youke.framework.schedules;

import net.fennovik.youke.framework.scheduler.Schedule;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Work.Option;

public class ScheduleRetryLogin extends Schedule {

	public ScheduleRetryLogin(Work work) {
		super(3000, false, 3000, work, Option.remove_all_same_and_start);
	}
	
}
