/*
 * Runs scheduled work on one background HandlerThread. Each Schedule is posted as a delayed
 * message to a handler bound to that thread. When a message arrives, the handler starts the work
 * and, for a repeating schedule, posts the same Schedule again after the repeat interval.
 */
package net.fennovik.youke.framework.scheduler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import net.fennovik.youke.framework.worker.Work;

public class Scheduler {
	private static final String TAG = Scheduler.class.getSimpleName();
	private static Scheduler mSchedulerInstance = null;
	HandlerThread thread = new HandlerThread(Scheduler.class.getSimpleName());
	private SchedulerHandler handler;
	/**
	 * Synchronized so that concurrent first calls create only one instance and one thread.
	 */
	public static synchronized Scheduler getInstance() {
		if (mSchedulerInstance == null) {
			mSchedulerInstance = new Scheduler();
		}
		return mSchedulerInstance;
	}
	
	private Scheduler()
	{
		// The thread must be started before getLooper is called, because getLooper waits for a
		// started thread's looper to exist.
		thread.start();
		handler = new SchedulerHandler(thread.getLooper());
	}

	
	public void addScheduler(Schedule schedule)
	{
		// Every message uses what 0; the Schedule travels in msg.obj so the handler can read it
		// back.
		int what = 0;
		Message newMsg = handler.obtainMessage(what, schedule);
		
		// For example, a start time of 3000 runs the work about three seconds after this call.
		handler.sendMessageDelayed(newMsg, schedule.getStartTime());
	}
	
	private class SchedulerHandler extends Handler {
		
		private Looper looper;
		public SchedulerHandler(Looper looper) 
		{
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			
			Schedule schedule = (Schedule) msg.obj;
			
			Work work = schedule.getWork();
			// start is called on the scheduler thread itself.
			work.start(schedule.getOptionStart());
			
			// The next message is posted only after work.start returns, so each interval is
			// counted from that point; a non-repeating schedule simply drops out here.
			if (schedule.isRepeat() == true)
			{
				int what = 0;
				Message newMsg = handler.obtainMessage(what, schedule);
				handler.sendMessageDelayed(newMsg, schedule.getRepeatDurationTime());
			}
		}
	}
}
