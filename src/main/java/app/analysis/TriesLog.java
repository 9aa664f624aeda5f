package app.analysis;

import rkrr.rkrJ.rkrj.rkru_2;
import rkrr.rkrJ.rkrj.rkrv_2;

/**
 * Lazy log message for the tries action, built only when the logger asks for it.
 */
public final class TriesLog extends rkrv_2 implements rkrr.rkrJ.rkri.rkrg {

    public static final TriesLog instance = new TriesLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        rkru_2.rkrh(thread, "Thread.currentThread()");
        // Records the thread id so the log shows where the action actually ran.
        return "tries analysis thread id=" + thread.getId();
    }

    public TriesLog() {
        super(0);
    }
}
