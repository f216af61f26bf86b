package net.fennovik.youke.framework.worker;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Owns one background thread that takes works from the head of the list one at a time. Every
 * registered listener gets Start, Running and Stop for each work.
 */
public class Worker {
	private class WorkerThread extends Thread {

		private Worker worker = null;
		public WorkerThread(Worker worker) {
			this.worker = worker;
			getPriority();
			// 낮은(4) 우선순위로 설정
			setPriority(NORM_PRIORITY - 1);
		}

		public void run() {
			try {
				while (stop == false) {
					synchronized (queue) { // Work들을 저장하는 ArrayList 에 대한 .. 

						if (queue.size() == 0) { //비어있다면 ... (== new Work 가 들어오기전 까지)
							// A wake-up with the list still empty is harmless (removeAll also
							// notifies). The next block rechecks the size and the loop waits
							// again.
							queue.wait(); // queue 객체의 lock 을 풀고 notify 될 때까지 wait 상태로 들어감
						}
					}

					Work work = null;

					// The lock is released between waiting and taking, so other threads may add or
					// remove works in between.
					synchronized (queue) { // Work들을 저장하는 ArrayList 에 대한 .. 

						if (queue.size() > 0) {
							// work를 큐에서 꺼냄
							work = queue.remove(0);
						}
					}

					if (work != null) {
						Log.d(worker.getClass().getSimpleName(), "start : " + work.getClass().getSimpleName());
						//work가 시작됨을 이벤트 처리
						//Work 작업이 시작 되었음을 watch 하는 client 들에게 알리기 위한 Listener functionality
						synchronized (resultListener) {
							for (WorkerResultListener l : resultListener.keySet()) {
								Handler h = resultListener.get(l);
								if (h != null)
									h.post(new PostResult(worker, l, work,
											WorkerResultListener.State.Start));
								else
									new PostResult(worker, l, work,
											WorkerResultListener.State.Start).run();
							}
						}

						// Running is sent straight after Start, before doWork begins.
						synchronized (resultListener) {
							for (WorkerResultListener l : resultListener.keySet()) {
								Handler h = resultListener.get(l);
								if (h != null)
									h.post(new PostResult(worker, l, work,
											WorkerResultListener.State.Running));
								else
									new PostResult(worker, l, work,
											WorkerResultListener.State.Running)
											.run();
							}
						}

						//work가 실행됨을 이벤트 처리
						try {
							// Catching here keeps one failing work from ending the thread or
							// skipping its Stop event.
							work.doWork();
						} catch (Exception e) {
							e.printStackTrace();
						}
						//work가 종료됨을 이벤트 처리
						synchronized (resultListener) {
							for (WorkerResultListener l : resultListener.keySet()) {
								Handler h = resultListener.get(l);
								if (h != null)
									h.post(new PostResult(worker, l, work,
											WorkerResultListener.State.Stop));
								else
									new PostResult(worker, l, work,
											WorkerResultListener.State.Stop)
											.run();
							}
						}

					}
				}

			} catch (InterruptedException e) {
				// An interrupt ends the loop, and this worker then runs no more works.
				e.printStackTrace();
			}
		}
	}

	private static final String TAG = Worker.class.getSimpleName();

	// work 종료를 watch 하는 client 들을 저장하기 위한 HashMap
	private HashMap<WorkerResultListener, android.os.Handler> resultListener = new HashMap<WorkerResultListener, android.os.Handler>();
	// 처리할 Work들을 저장하는 큐
	private ArrayList<Work> queue = new ArrayList<Work>();
	private WorkerThread workerThread = null;
	private boolean stop = false;

	public Worker() {
		workerThread = new WorkerThread(this);
		// The thread starts at construction, so each Worker instance keeps one live thread.
		workerThread.start();
	}

	
	
	/**
	 * Work 작업들을 watch 하는 client 들을 추가하기 위한 함수
	 */
	public void addListener(WorkerResultListener l, android.os.Handler h) {
		synchronized (resultListener) {
			resultListener.put(l, h);
		}
	}

	/**
	 * Work 작업들을 watch 하던 client 들을 제거하기 위한 함수
	 */
	public void removeListener(WorkerResultListener l) {
		synchronized (resultListener) {
			resultListener.remove(l);
		}
	}

	/**
	 * 새로운 Work를 추가하고, 대기 중인 Work thread를 깨움
	 */
	public void addWork(Work work) {
		// 처리할 systemWork를 큐에 넣고, worker를 깨움
		synchronized (queue) {
			queue.add(work);
			queue.notify();
		}
	}

	public void addWorksToFirst(List<Work> works) {
		synchronized (queue) {
			// 순서를 바꾸지 않고 그대로 집어 넣기 위해 마지막 것부터 처음에 Add 하게 된다.
			for (int i = works.size() - 1; i >= 0; i--) {
				queue.add(0, works.get(i));
			}
			queue.notify();
		}
	}

	/**
	 * 새로운 Work를 큐의 맨 앞에 추가하고, 대기 중인 Work thread를 깨움
	 */
	public void addFirst(Work work) {

		synchronized (queue) {
			queue.add(0, work);
			queue.notify();
		}
	}

	/**
	 * 동일한 systemWork가 있다면 기존 work 제거 후, 새 work를 등록
	 */
	public void addAfterRemoveAllSame(Work work) {
		// 동일한 systemWork가 있다면 기존 work 제거 후, 새 work를 등록
		synchronized (queue) {
			Iterator<Work> it = queue.iterator();

			for (; it.hasNext(); ) {
				Work _qWork = it.next();
				// Work.hashCode is the class simple name's hash, so this removes every queued work
				// of that class.
				if (_qWork.hashCode() == work.hashCode()) {
					it.remove();
				}
			}

			queue.add(work);
			queue.notify();
		}
	}

	/**
	 * 동일한 systemWork가 있다면 그 systemWork를 삭제하고, 새로운 systemWork를 맨 앞에 추가
	 */
	public void addFirstAfterRemoveAllSame(Work work) {
		// 동일한 systemWork가 있다면 기존 work 제거 후, 새 work를 등록
		synchronized (queue) {
			Iterator<Work> it = queue.iterator();

			for (; it.hasNext(); ) {
				Work _qWork = it.next();
				if (_qWork.hashCode() == work.hashCode()) {
					it.remove();
				}
			}

			queue.add(0, work);
			queue.notify();
		}
	}

	/**
	 * 동일한 systemWork가 있다면 기존 work 제거 후, 새 work를 등록
	 */
	public void addAfterRemoveAllSameAgument(Work work) {
		// 동일한 systemWork가 있다면 기존 work 제거 후, 새 work를 등록
		synchronized (queue) {
			Iterator<Work> it = queue.iterator();

			for (; it.hasNext(); ) {
				Work _qWork = it.next();
				// Uses equals, which is identity unless the Work subclass overrides it.
				if (_qWork.equals(work)) {
					it.remove();
				}
			}

			// Appends at the tail, unlike the "first" variant, which inserts at the head.
			queue.add(work);
			queue.notify();
		}

	}


	/**
	 * 동일한 systemWork가 있다면 기존 work 제거 후, 새 work를 맨 앞에 등록
	 */
	public void addFirstAfterRemoveAllSameAgument(Work work) {
		// 동일한 systemWork가 있다면 기존 work 제거 후, 새 work를 등록
		synchronized (queue) {
			Iterator<Work> it = queue.iterator();

			for (; it.hasNext(); ) {
				Work _qWork = it.next();
				if (_qWork.equals(work)) {
					it.remove();
				}
			}

			queue.add(0, work);
			queue.notify();
		}

	}

	/**
	 * ArrayList 에 있는 같은 종류의 work 제거(실행 중인것은 영향을 끼치지 않음)
	 */
	public void removeAll(Work work) {
		int removeCount = 0;
		synchronized (queue) {
			Iterator<Work> it = queue.iterator();

			for (; it.hasNext(); ) {
				Work _qWork = it.next();
				if (_qWork.hashCode() == work.hashCode()) {
					it.remove();
					removeCount++;
				}
			}

			queue.notify();
		}

		Log.d(TAG, ":removeAll() - removeCount = " + removeCount);


	}

	/**
	 * ArrayList 에 있는 모든 work 제거(실행 중인것은 영향을 끼치지 않음)
	 */
	public void removeAll() {
		int removeCount = 0;
		synchronized (queue) {
			Iterator<Work> it = queue.iterator();

			for (; it.hasNext(); ) {
				Work work = it.next();
				it.remove();
				removeCount++;
			}
			queue.notify();
		}

		Log.d(TAG, ":removeAll() - removeCount = " + removeCount);
	}

	/**
	 * 이 워커에 _work 가 있는지 판단한다.
	 */
	public boolean hasWork(Class _work) {
		boolean ret = false;

		if (_work != null) {

			synchronized (queue) {
				for (Work work : queue) {
					String workName = work.getClass().getSimpleName();
					String _workName = _work.getSimpleName();

					Log.d(TAG, "_workName = " + _workName + " , workName = " + workName);
					if (workName.equals(_workName)) {
						ret = true;
						Log.d(TAG, "hasWork::true");
						break;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * 이 워커에 _work 가 몇개나 있는지 알려준다.
	 */
	public int getCountOfWork(Class _work) {
		int retCount = 0;

		if (_work != null) {

			synchronized (queue) {
				for (Work work : queue) {
					String workName = work.getClass().getSimpleName();
					String _workName = _work.getSimpleName();

					Log.d(TAG, "getCountOfWork::_workName = " + _workName + " , workName = "
							+ workName);
					if (workName.equals(_workName)) {
						retCount++;
						Log.d(TAG, "getCountOfWork::++");
					}
				}
			}
		}
		return retCount;
	}


	/**
	 * Counts by equals, unlike getCountOfWork, which counts by class name.
	 */
	public int getCountOfSameWork(Work _work) {
		int retCount = 0;

		if (_work != null) {

			synchronized (queue) {
				for (Work work : queue) {
					String workName = work.getClass().getSimpleName();
					String _workName = _work.getClass().getSimpleName();

					Log.d(TAG, "getCountOfWork::_workName = " + _workName + " , workName = "
							+ workName);

					if (work.equals(_work)) {
						retCount++;
						Log.d(TAG, "getCountOfWork::++");
					}
				}
			}
		}
		return retCount;
	}


	public int getCountOfGroupWork(Work _work) {
		int retCount = 0;

		if (_work != null) {

			synchronized (queue) {
				for (Work work : queue) {
					String workName = work.getClass().getSimpleName();
					String _workName = _work.getClass().getSimpleName();

					Log.d(TAG, "getCountOfWork::_workName = " + _workName + " , workName = "
							+ workName);

					if (work.isSameGroup(_work)) {
						retCount++;
						Log.d(TAG, "getCountOfWork::++");
					}
				}
			}
		}
		return retCount;
	}

	public void stop() {

	}

	/**
	 * Holds the same Work object, so a posted callback may run after the work has moved on. For
	 * example, a Start callback may only run once doWork has finished.
	 */
	class PostResult implements Runnable {
		Worker worker;
		WorkerResultListener l;
		Work work;
		WorkerResultListener.State state;

		public PostResult(Worker worker, WorkerResultListener l, Work work,
						  WorkerResultListener.State state) {
			this.worker = worker;
			this.l = l;
			this.work = work;
			this.state = state;
		}

		@Override
		public void run() {
			l.OnWorkState(worker, work, state);
		}
	}
}
