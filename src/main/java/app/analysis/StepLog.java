package app.analysis;

import rkrr.rkrJ.rkrj.rkru_2;
import rkrr.rkrJ.rkrj.rkrv_2;

/**
 * Lazy log message for the step action.
 */
public final class StepLog extends rkrv_2 implements rkrr.rkrJ.rkri.rkrg {

    public static final StepLog instance = new StepLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        rkru_2.rkrh(thread, "Thread.currentThread()");
        // Carries the id of the running thread.
        return "step analysis thread id=" + thread.getId();
    }

    public StepLog() {
        super(0);
    }
}
