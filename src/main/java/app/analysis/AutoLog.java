package app.analysis;

import rkrr.rkrJ.rkrj.rkru_2;
import rkrr.rkrJ.rkrj.rkrv_2;

/**
 * Lazy log message for the auto action. Its text is the same as StartLog.
 */
public final class AutoLog extends rkrv_2 implements rkrr.rkrJ.rkri.rkrg {

    public static final AutoLog instance = new AutoLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        rkru_2.rkrh(thread, "Thread.currentThread()");
        // Same "start" text as StartLog.
        return "start analysis thread id=" + thread.getId();
    }

    public AutoLog() {
        super(0);
    }
}
