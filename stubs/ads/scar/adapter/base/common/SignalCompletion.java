// Stand-in for the SCAR adapter's task counter (not served): counts open tasks and runs the
// all-done task once every added task is done, or at once when none is open.
package ads.scar.adapter.base.common;

public class SignalCompletion {

    private int openTasks;
    private Runnable onAllDone;

    public synchronized void addTask() {
        openTasks++;
    }

    public void taskDone() {
        Runnable ready;
        synchronized (this) {
            openTasks--;
            ready = openTasks <= 0 ? onAllDone : null;
        }
        if (ready != null) {
            ready.run();
        }
    }

    public void setOnAllDone(Runnable task) {
        boolean now;
        synchronized (this) {
            onAllDone = task;
            now = openTasks <= 0;
        }
        if (now) {
            task.run();
        }
    }
}
