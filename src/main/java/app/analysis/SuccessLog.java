package app.analysis;

import rkrr.rkrJ.rkrj.rkru_2;
import rkrr.rkrJ.rkrj.rkrv_2;

/**
 * Lazy log message for the success action.
 */
public final class SuccessLog extends rkrv_2 implements rkrr.rkrJ.rkri.rkrg {

    public static final SuccessLog instance = new SuccessLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        rkru_2.rkrh(thread, "Thread.currentThread()");
        // Carries the id of the running thread.
        return "success analysis thread id=" + thread.getId();
    }

    public SuccessLog() {
        super(0);
    }
}
