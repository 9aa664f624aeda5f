package app.analysis;

import rkrr.rkrJ.rkrj.rkru_2;
import rkrr.rkrJ.rkrj.rkrv_2;

/**
 * Lazy log message for the vpsId action. It says "start", so log lines alone cannot tell it apart
 * from StartLog or AutoLog.
 */
public final class VpsIdLog extends rkrv_2 implements rkrr.rkrJ.rkri.rkrg {

    public static final VpsIdLog instance = new VpsIdLog();

    @Override
    public Object invoke() {
        Thread thread = Thread.currentThread();
        rkru_2.rkrh(thread, "Thread.currentThread()");
        // Same text as StartLog.
        return "start analysis thread id=" + thread.getId();
    }

    public VpsIdLog() {
        super(0);
    }
}
