/**
 * Calls the task's prepare() hook; as TaskRunner's callback it runs on the event thread after
 * compute() returns.
 */
final class TaskStarter implements Runnable {
	private final BackgroundTask task;

	public void run() {
		task.prepare();
	}

	TaskStarter(final BackgroundTask task) {
		this.task = task;
	}
}
