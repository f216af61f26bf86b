package net.fennovik.youke;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** Runs the main looper, and lets the app's worker threads run, until a condition holds. */
public final class Wait {
	private Wait() {}

	public static boolean until(BooleanSupplier done) {
		return until(done, 10000);
	}

	public static boolean until(BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return done.getAsBoolean();
	}

	/** Queues a work on its worker, as the app does, and waits until the worker reports it stopped. */
	public static <W extends Work> W forWork(W work) {
		AtomicBoolean stopped = new AtomicBoolean();
		WorkerResultListener listener = (worker, w, state) -> {
			if (w == work && state == WorkerResultListener.State.Stop) {
				stopped.set(true);
			}
		};
		Worker worker = work.getWorker();
		worker.addListener(listener, null);
		work.start();
		until(stopped::get);
		worker.removeListener(listener);
		return work;
	}

	/** Lets the works the app has queued on its HTTP worker finish, and their answers reach the screens (as a user waits for a screen to load). */
	public static void forQueuedWorks() {
		forWork(new Work() {
			@Override
			public void doWork() {}
		});
		until(() -> true);
	}
}
