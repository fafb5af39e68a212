/*
 * Worker body that stores compute()'s result and clears the thread holder even if compute throws;
 * in that case the event-thread callback at the end is never queued.
 */
import javax.swing.SwingUtilities;

final class TaskRunner implements Runnable {
    private final BackgroundTask task;
    private final Runnable callback;

    public void run() {
        try {
            task.setResult(task.compute());
        } finally {
            task.threadHolder.clearThread();
        }
        SwingUtilities.invokeLater (callback);
    }

    TaskRunner(final Runnable callback, final BackgroundTask task) {
        this.callback = callback;
        this.task = task;
    }
}
