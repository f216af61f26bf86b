/*
 * Callback for each work's Start, Running and Stop states from a Worker.
 */
package net.fennovik.youke.framework.worker;

public interface WorkerResultListener {
	public enum State {
		Start, Running, Stop
	};

	public void OnWorkState(Worker worker, Work work, State state);

}
