/**
 * Runs compute() on a worker thread that the constructor starts, stores its result under this
 * object's lock, and, once compute() returns normally, calls prepare() on the Swing event thread.
 * get() joins whatever thread ThreadHolder still holds until TaskRunner or cancel() empties it,
 * then returns the stored result; cancel() interrupts the worker and empties the holder.
 */
public abstract class BackgroundTask {
    ThreadHolder threadHolder;
    private Thread workerThread;
    private Object result;

    protected synchronized Object getResult() {
        return result;
    }

    public BackgroundTask() {
        final TaskStarter starter = new TaskStarter(this);
        final TaskRunner runner = new TaskRunner(starter, this);
        final Thread thread = new Thread(runner);
        threadHolder = new ThreadHolder(thread);
        thread.start();
    }

    public void prepare() {
        // Optional
    }

    public void cancel() {
        final Thread thread = threadHolder.getThread();
        if (thread != null) {
            thread.interrupt();
        }
        threadHolder.clearThread();
    }

    final synchronized void setResult(final Object result) {
        this.result = result;
    }

    public abstract Object compute();

    public Object get() {
        for (;;) {
            final Thread thread = threadHolder.getThread();
            if (thread == null) {
                return getResult();
            }
            try {
                thread.join();
            } catch (InterruptedException e) {
                // Keeps the caller's interrupt flag set and gives up with null instead of waiting
                // on.
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }

}
