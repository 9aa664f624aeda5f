package app.analysis;

import rkrr.rkrJ.rkrj.rkru_2;
import rkrr.rkrJ.rkrj.rkrv_2;

/**
 * Lazy log message for the start action. VpsIdLog and AutoLog share the same text.
 */
public final class StartLog extends rkrv_2 implements rkrr.rkrJ.rkri.rkrg {

    public static final StartLog instance = new StartLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        rkru_2.rkrh(thread, "Thread.currentThread()");
        // Same text as VpsIdLog and AutoLog.
        return "start analysis thread id=" + thread.getId();
    }

    public StartLog() {
        super(0);
    }
}
