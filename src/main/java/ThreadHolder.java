/**
 * Synchronized so the worker, cancel and get agree on one value; once it is cleared, get stops
 * joining and cancel stops interrupting.
 */
class ThreadHolder { // Thread holder lets us prevent
                                  // premature interrupts

    private Thread thread;

    synchronized void clearThread() {
        thread = null;
    }

    ThreadHolder(Thread thread) {
        this.thread = thread;
    }

    synchronized Thread getThread() {
        return thread;
    }

}
